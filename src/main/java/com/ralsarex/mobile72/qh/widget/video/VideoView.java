package com.ralsarex.mobile72.qh.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plays a video from a URI; its controller shows the title set here.
 */
public class VideoView extends android.widget.VideoView {

	private MediaController mController;
	private String mTitle;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(MediaController controller) {
		mController = controller;
		super.setMediaController(controller);
		setTitle(mTitle);
	}

	public void setTitle(String title) {
		mTitle = title;
		if (mController != null) {
			mController.setTitle(title);
		}
	}
}
