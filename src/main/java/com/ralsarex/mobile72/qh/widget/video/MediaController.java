package com.ralsarex.mobile72.qh.widget.video;

import android.content.Context;

/**
 * The player's controls (play/pause, seek bar), which also tell the title of what plays.
 */
public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}

	public void setTitle(String title) {
		setContentDescription(title);
	}
}
