/*
 * Plays one video in a VideoView. getIntent packs a relative video path and a title, and onCreate
 * turns the path into an absolute http address on Consts.HOST, attaches a MediaController and an
 * error handler, and starts playback. Missing extras or an empty path close the activity before
 * any layout is set.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.BaseActivity;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.video.MediaController;
import com.ralsarex.mobile72.qh.widget.video.VideoView;

 public class VideoPlayActivity extends BaseActivity implements Consts{

	    private VideoView mVideoView;
	    private String video_url;
	    private String video_title;
	    
	    private static final String VIDEO_URL = "videourl";
	    private static final String VIDEO_TITLE = "videotitle";

	    private static final String VIDEO_TYPE = "mp4";

	    public static  Intent getIntent(Context from, String url, String title) {
	        Intent intent = new Intent(from, VideoPlayActivity.class);
	        intent.putExtra(VIDEO_URL, url);
	        intent.putExtra(VIDEO_TITLE, title);
	        return intent;
	    }
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			  Bundle extras = getIntent().getExtras();
		        if (extras == null) {
		            L.e(this, "extras is null");
		            finish();
		        } else {
		        	video_url= extras.getString(VIDEO_URL);
		        	video_title= extras.getString(VIDEO_TITLE);
		        	if(TextUtils.isEmpty(video_url)){
		        		L.e(this, "video_url is null");
		        		finish();
		        	}
		        	else {
		        		setContentView(R.layout.videoplay);
		        		video_url="http://" + Consts.HOST + ":4885/xyt"+video_url.replace("video", VIDEO_TYPE).replace("flv", VIDEO_TYPE);
		        		
		        		mVideoView = (VideoView) findViewById(R.id.videoview);
		                mVideoView.setMediaController(new MediaController(this));
		                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		                    
		                    @Override
		                    public boolean onError(MediaPlayer mp, int what, int extra) {
		                        Toast.makeText(VideoPlayActivity.this, R.string.videoview_error_text_invalid_progressive_playback, Toast.LENGTH_SHORT).show();
		                        finish();
		                        return true;
		                    }
		                });
		                
		                // The title and URI are set before start, so playback begins from the
		                // rewritten address.
		                mVideoView.setTitle(video_title);
		                mVideoView.setVideoURI(Uri.parse(video_url));
		                mVideoView.start();
		            
		        	}
		        }
			
		}


}
