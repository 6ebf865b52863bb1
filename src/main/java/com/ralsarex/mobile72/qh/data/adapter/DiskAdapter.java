/*
 * Shows a list of network-disk files as rows with the file name, an icon chosen by file extension,
 * upload time, size in kilobytes, and whether a matching file is already in the download
 * workspace. A flag set at construction picks one of two modes: private mode shows each file's
 * shared state, and public mode shows a delete control only on files whose creator id matches the
 * current user. Callers fill the list with add and clear, and drop rows by id with remove. Tapping
 * delete asks for confirmation and then passes the file to the DiskFileDeleter callback, which
 * does the real deletion.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.NetDiskFile;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DiskAdapter extends BaseAdapter {

	private Context context;
	private List<NetDiskFile> disks = new ArrayList<NetDiskFile>();
	/**
	 * Fixed at construction; getView branches on it for every row.
	 */
	private boolean privateDisk;
	private DiskFileDeleter mDiskFileDeleter;
	private LayoutInflater inflater;
	private Account account;
	/**
	 * Set only in public mode and left at 0 in private mode; getView compares it with each file's
	 * creator id to decide whether to show delete.
	 */
	private long myUserId;

	public DiskAdapter(Context context, boolean privateDisk,
			DiskFileDeleter mDiskFileDeleter) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.privateDisk = privateDisk;
		this.mDiskFileDeleter = mDiskFileDeleter;
		account = SchoolApp.getInstance().getAccountManager().getAccount();
		if (!privateDisk) {
			// Accounts of user type 3 are matched by their account id, and all other accounts by
			// their user id.
			if (account.getUserType() == 3) {
				myUserId = account.getId();
			} else {
				myUserId = SchoolApp.getInstance().getAccountManager()
						.getAccount().getUserId();
			}
		}
	}

	/**
	 * 
	 * 描述：清楚显示内容
	 */
	public void clear() {
		disks.clear();
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 描述：添加更多内容
	 * 
	 * @param append
	 *            true追加，false 清空原来的数据
	 */
	public void add(List<NetDiskFile> data, boolean append) {
		// With append false the new data replaces the old rows instead of following them.
		if (!append) {
			disks.clear();
		}
		disks.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 描述：删除一条
	 */
	public boolean remove(long id) {
		// Stops at the first matching id and returns true; if no row has that id, nothing changes
		// and it returns false.
		for (int i = 0; i < disks.size(); i++) {
			if (id == disks.get(i).getId()) {
				disks.remove(i);
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * 描述：返回第一个id，即最小id，取末尾元素
	 */
	public long getMinid() {
		// Reads the id of the last element, so the result depends on the order in which rows were
		// added; an empty list gives 0.
		return disks != null && disks.size() > 0 ? disks.get(getCount() - 1)
				.getId() : 0;
	}

	@Override
	public int getCount() {
		return disks.size();
	}

	@Override
	public NetDiskFile getItem(int position) {
		return disks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The file's own id is used as the item id rather than its position.
		return disks.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.network_disk_list_item,
					null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.file_name);
			holder.timeTv = (TextView) convertView.findViewById(R.id.file_uploadtime);
			holder.sizeTv = (TextView) convertView.findViewById(R.id.file_size);
			holder.typeTv = (TextView) convertView.findViewById(R.id.file_type);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.sharedView = convertView.findViewById(R.id.file_shared);
			holder.downloadedView = convertView.findViewById(R.id.file_downloaded);
			holder.unShareView = convertView.findViewById(R.id.file_unshare);
			holder.unDownloadView = convertView.findViewById(R.id.file_undownload);
			holder.deleteView = convertView.findViewById(R.id.file_delete);
			convertView.setTag(holder);
		}
		NetDiskFile diskFile = disks.get(position);
		
		// 标题
		holder.titleTv.setText(diskFile.getFile_desc());
		// 文件类型，设置类型和图标
		String filename = diskFile.getFile_url();
		// The text after the last dot of the URL is taken, e.g. "docs/a.pdf" gives "pdf"; with no
		// dot, lastIndexOf returns -1 and the whole URL is used.
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		if (extension != null) {
			holder.typeTv.setText(extension);
			// Matching is case-sensitive, so "JPG" takes the unknown branch.
			if (extension.equals("png") || extension.equals("jpg")
					|| extension.equals("jpeg") || extension.equals("gif")
					|| extension.equals("bmp")) {
				holder.icon.setImageResource(R.drawable.diskfile_pic);
			} else if (extension.equals("mp3")) {
				holder.icon.setImageResource(R.drawable.diskfile_music);
			} else if (extension.equals("doc")) {
				holder.icon.setImageResource(R.drawable.diskfile_word);
			} else if (extension.equals("txt")) {
				holder.icon.setImageResource(R.drawable.diskfile_word);
			} else if (extension.equals("ppt")) {
				holder.icon.setImageResource(R.drawable.diskfile_ppt);
			} else if (extension.equals("pdf")) {
				holder.icon.setImageResource(R.drawable.diskfile_pdf);
			} else if (extension.equals("mp4") || extension.equals("3gp") || extension
					.equals("avi")) {
				holder.icon.setImageResource(R.drawable.diskfile_video);
			} else {
				// For unknown types the label is cleared, so only the generic icon shows.
				holder.icon.setImageResource(R.drawable.diskfile_unknown);
				holder.typeTv.setText("");
			}
		}
		// 上传时间
		holder.timeTv.setText(diskFile.getUpload_time());
		// 文件大小
		long ksize = diskFile.getSize()/1024;
		holder.sizeTv.setText(ksize + "K");
		
		// 是否已下载
		boolean fileExisted = FileUtil.doesExisted(
				SchoolApp.getInstance().getWorkspaceDownload().getAbsolutePath(),
				diskFile.getFile_desc(), diskFile.getSize());
		// Each branch sets both indicators of a pair, so a recycled row never keeps the previous
		// row's state; the shared pair below works the same way.
		if (fileExisted) {
			holder.downloadedView.setVisibility(View.VISIBLE);
			holder.unDownloadView.setVisibility(View.GONE);
		}else {
			holder.downloadedView.setVisibility(View.GONE);
			holder.unDownloadView.setVisibility(View.VISIBLE);
		}
		
		// 私有网盘显示分享	&	公有网盘显示删除（只能删除自己上传的文件）
		if (privateDisk) {
			if (diskFile.isShare()) {
				holder.sharedView.setVisibility(View.VISIBLE);
				holder.unShareView.setVisibility(View.GONE);
			}else  {
				holder.sharedView.setVisibility(View.GONE);
				holder.unShareView.setVisibility(View.VISIBLE);
			}
		}else  {
			// Only the uploader sees delete in public mode.
			if (myUserId == diskFile.getCreaterUserId()) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
			}
		}
		
		// A new listener is attached on every bind, so a recycled row deletes the file it now
		// shows.
		holder.deleteView.setOnClickListener(new DeleteListener(diskFile));
		return convertView;
	}
	
	/**
	 * 
	 * 描述：删除按钮监听
	 */
	class DeleteListener implements View.OnClickListener {
		private NetDiskFile diskFile;
		public DeleteListener(NetDiskFile diskFile) {
			this.diskFile = diskFile;
		}
		
		@Override
		public void onClick(View v) {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle("提示");
			dialog.setMessage("确定要删除吗？");
			dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A null deleter makes confirmation just close the dialog.
					if (mDiskFileDeleter != null) {
						mDiskFileDeleter.deleteDiskFile(diskFile);
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Caches the row's child views between binds; stored as the row's tag.
	 */
	class ViewHolder {
		TextView titleTv, timeTv, sizeTv, typeTv;
		ImageView icon;
		View sharedView, unShareView, downloadedView, unDownloadView, deleteView;
	}
	
	public interface DiskFileDeleter {
		void deleteDiskFile(NetDiskFile diskFile);
	}
}
