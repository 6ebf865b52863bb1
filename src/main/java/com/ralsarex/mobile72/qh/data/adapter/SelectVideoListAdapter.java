/*
 * Selection list of local video resources with thumbnails, using the shared binding and only
 * naming the video row layout.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.LocalThumbResource;

import java.util.List;

public class SelectVideoListAdapter extends SelectLocalResourceListAdapter<LocalThumbResource> {

    public SelectVideoListAdapter(Context context, List<LocalThumbResource> filelist) {
        super(context, filelist);
    }

    @Override
    protected int getItemLayoutResource() {
        return R.layout.res_video_item_layout2;
    }
}
