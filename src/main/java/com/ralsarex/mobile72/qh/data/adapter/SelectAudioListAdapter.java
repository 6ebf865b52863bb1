/*
 * Selection list of local audio resources that reuses the shared row binding and check logic and
 * only names the audio row layout.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.AudioResource;

import java.util.List;

public class SelectAudioListAdapter extends SelectLocalResourceListAdapter<AudioResource> {

    public SelectAudioListAdapter(Context context, List<AudioResource> filelist) {
        super(context, filelist);
    }

    @Override
    protected int getItemLayoutResource() {
        return R.layout.res_audio_item_layout;
    }
}
