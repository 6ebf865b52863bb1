/*
 * Base list adapter for picking one local file: each row shows the resource's name, an optional
 * size and time line, an optional thumbnail and a check mark. Subclasses supply only the row
 * layout. The owner marks a row with setCurrentSelectedPositiong and reads its path back with
 * getSelectedFilePath. getView draws the check from that same index, so visible rows show a new
 * choice only after the list is redrawn.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.LocalResource;
import com.ralsarex.mobile72.qh.data.ThumbnailResource;
import com.ralsarex.mobile72.qh.task.local.ShowThumbnailTask;

import java.util.List;

public abstract class SelectLocalResourceListAdapter<T extends LocalResource> extends BaseAdapter implements SelectableFileList, SelectableList {
    private List<T> filelist;
    /**
     * Index of the chosen row, or -1 when nothing is chosen.
     */
    private int currentSelectedPosition = -1;
    private LayoutInflater inflater;

    public SelectLocalResourceListAdapter(Context context, List<T> filelist) {
        this.filelist = filelist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filelist.size();
    }

    @Override
    public LocalResource getItem(int position) {
        return filelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is inflated anew so the holder cast below always has a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(getItemLayoutResource(), null);
            LogUtils.e("高度1" + convertView.getMeasuredHeight());
            holder.fileNameTv = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileDetailTv = (TextView) convertView.findViewById(R.id.file_detail);
            holder.fileThumbImg = (ImageView) convertView.findViewById(R.id.file_thumbnail);
            holder.checkView = convertView.findViewById(R.id.check_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalResource file = filelist.get(position);
        holder.fileNameTv.setText(file.getName());
        // The detail view is optional per layout; when present it shows size and time separated by
        // four spaces, only one of them when the other is null, or empty text.
        if(holder.fileDetailTv != null){
            StringBuilder builder = new StringBuilder();
            if(file.getFileSize() != null){
                builder.append(file.getFileSize());
            }
            if(file.getModifyTime() != null){
                if(builder.length() > 0){
                    builder.append("    ");
                }
                builder.append(file.getModifyTime());
            }
            if(builder.length() > 0){
                holder.fileDetailTv.setText(builder.toString());
            } else {
                holder.fileDetailTv.setText("");
            }
        }
        // Thumbnails load only when the layout has an image view and the resource implements
        // ThumbnailResource.
        if (holder.fileThumbImg != null && file instanceof ThumbnailResource) {
            // A recycled row may still be loading the image of an earlier item, and cancelling it
            // keeps that stale image from landing in the reused view.
            if (holder.thumbTask != null && !holder.thumbTask.isCancelled()) {
                holder.thumbTask.cancel(true);
            }
            holder.thumbTask = new ShowThumbnailTask(((ThumbnailResource)file).getThumbPath(), file.getFilePath(), holder.fileThumbImg);
            // From API 11 the task runs on the shared thread pool so several rows load in
            // parallel; older versions use plain execute.
            if (Build.VERSION.SDK_INT >= 11) {
                holder.thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                holder.thumbTask.execute(new String[0]);
            }
        }
        if (position == currentSelectedPosition) {
            holder.checkView.setBackgroundResource(R.drawable.diskfile_checked);
        } else {
            holder.checkView.setBackgroundResource(R.drawable.diskfile_uncheck);
        }
        LogUtils.e("高度2" + convertView.getMeasuredHeight());
        return convertView;
    }

    @Override
    public String getSelectedFilePath() {
        // Returns null while nothing is selected; a set index is used as is, so it has to lie
        // within the list.
        return (currentSelectedPosition >= 0) ? filelist.get(currentSelectedPosition).getFilePath() : null;
    }

    @Override
    public void setCurrentSelectedPositiong(int position) {
        currentSelectedPosition = position;
    }
    
    /**
     * The returned layout must contain file_name and check_view, since those are used without a
     * null check.
     */
    protected abstract int getItemLayoutResource();

    class ViewHolder {
        TextView fileNameTv;
        TextView fileDetailTv;
        ImageView fileThumbImg;
        ShowThumbnailTask thumbTask;
        View checkView;
    }
}
