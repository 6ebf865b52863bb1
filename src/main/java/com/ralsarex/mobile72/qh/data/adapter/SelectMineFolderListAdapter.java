/*
 * Selection list over plain java.io.File entries: each row shows the name, a size and
 * modified-time line, a type icon chosen from the file extension, and a check mark. The owner sets
 * the chosen row with setCurrentSelectedPositiong and gets its absolute path string from
 * getSelectedFilePath. The check is drawn from the same index during getView, so visible rows
 * change only when the list is redrawn.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FileUtil;

import java.io.File;
import java.util.List;

public class SelectMineFolderListAdapter extends BaseAdapter implements SelectableFileList, SelectableList {
    private List<File> filelist;
    /**
     * Index of the chosen row, or -1 when none is chosen.
     */
    private int currentSelectedPosition = -1;
    private LayoutInflater inflater;

    public SelectMineFolderListAdapter(Context context, List<File> filelist) {
        this.filelist = filelist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filelist.size();
    }

    @Override
    public File getItem(int position) {
        return filelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is inflated anew, so the holder cast only ever sees a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.res_mine_item_layout, null);
            holder.fileNameTv = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileDetailTv = (TextView) convertView.findViewById(R.id.file_detail);
            holder.fileThumbImg = (ImageView) convertView.findViewById(R.id.file_thumbnail);
            holder.checkView = convertView.findViewById(R.id.check_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        File file = filelist.get(position);
        holder.fileNameTv.setText(file.getName());
        // Size and time are read from the file on each bind and formatted by the app's helpers,
        // then joined by four spaces.
        String fileSize = FileUtil.showNetDiskFileSize(file.length());
        String fileTime = DateUtils.getTimeStingByMinute(file.lastModified());
        holder.fileDetailTv.setText(fileSize + "    " + fileTime);
        // The checks are case-sensitive and the first match wins, so "A.JPG" or "a.docx" fall
        // through to the unknown icon.
        if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")
                || file.getName().endsWith(".gif")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_pic);
        } else if (file.getName().endsWith(".mp3")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_music);
        } else if (file.getName().endsWith(".doc")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_word);
        } else if (file.getName().endsWith(".txt")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_txt);
        } else if (file.getName().endsWith(".ppt")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_ppt);
        } else if (file.getName().endsWith(".pdf")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_pdf);
        } else if (file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp") || file.getName().endsWith(".avi")) {
            holder.fileThumbImg.setImageResource(R.drawable.wangpan_video);
        }else {
        	holder.fileThumbImg.setImageResource(R.drawable.wangpan_unknow); 
        }

        if (position == currentSelectedPosition) {
            holder.checkView.setBackgroundResource(R.drawable.diskfile_checked);
        } else {
            holder.checkView.setBackgroundResource(R.drawable.diskfile_uncheck);
        }
        return convertView;
    }

    @Override
    public String getSelectedFilePath() {
        // Returns null while nothing is selected; otherwise the chosen file's path, which has to
        // be a valid index into the list.
        return (currentSelectedPosition >= 0) ? filelist.get(currentSelectedPosition).getPath() : null;
    }

    @Override
    public void setCurrentSelectedPositiong(int position) {
        currentSelectedPosition = position;
    }

    class ViewHolder {
        TextView fileNameTv;
        TextView fileDetailTv;
        ImageView fileThumbImg;
        View checkView;
    }
}
