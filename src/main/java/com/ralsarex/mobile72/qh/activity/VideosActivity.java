/*
 * Lists videos in a pull-to-refresh list and opens the chosen one in VideoPlayActivity. onCreate
 * configures the list and starts the first load through doGet, which asks the task manager for
 * videos. Both the first load and every pull-down refresh end in onUpdate, which stops the
 * spinners and hands the result to onSucced or onRequestFail.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListVideoResult;
import com.ralsarex.mobile72.qh.data.Video;
import com.ralsarex.mobile72.qh.data.adapter.VideoListAdapter;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

public class VideosActivity  extends SchoolListActivity{

	 /**
	  * Holds the videos shown in mList; onSucced fills it from each successful result.
	  */
	 VideoListAdapter mAdapter;
	    
	    public static Intent getIntent(Context from) {
	        Intent intent = new Intent(from, VideosActivity.class);
	        return intent;
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		mAdapter = new VideoListAdapter(this);
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mList.setAdapter(mAdapter);
        mList.setOnRefreshListener(mOnRefreshListener);
        setEmpty(R.string.no_videos);
        setTitle(R.string.video_list);

        showProgressBar(true);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter bound to the list, so each one is a Video whose URL
                // and title are passed on to the player.
                Video video = (Video) ((Adapter)parent.getAdapter()).getItem(position);
                startActivity(VideoPlayActivity.getIntent(VideosActivity.this,video.getVideoUrl(),video.getTitle()));
                
            }
        });
	   doGet();
	}
	
	private void doGet()
	{
		getTaskManager().getVideo();
	}

	 @Override
	    public void onUpdate(int callbackId, BaseData result, boolean succed) {
	        // The progress bar and refresh indicator are cleared before success is checked, so
	        // neither stays up after a failed request.
	        if (callbackId == 52) {
	            showProgressBar(false);
	            mList.onRefreshComplete();
	            if (!succed) {
	                onRequestFail(result);
	            } else {
	                onSucced(result);
	            }
	        }
	    }
	 
	 private void onSucced(BaseData data) {
	        L.d(this, "onSucced");
	        ListVideoResult result = (ListVideoResult) data;
	        mAdapter.add(result.getmVideoList(), false);
	        // The empty view appears only when the adapter still holds no video after the add.
	        if (mAdapter.isEmpty()) {
	            showEmpty(true);
	        }
	    }

	 /**
	  * An instance field initializer, so the listener exists before onCreate registers it; a pull
	  * from the start reloads through doGet.
	  */
	 private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	           doGet();
	        }
	    };
}
