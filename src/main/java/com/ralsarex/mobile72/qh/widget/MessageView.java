/*
 * Defines a LinearLayout subclass that is built from XML through the constructor that takes an
 * AttributeSet. Its only behaviour is keeping the context as an Activity and turning off focus
 * once inflation finishes. The view and column-index fields are declared but are never assigned in
 * this class.
 */
package com.ralsarex.mobile72.qh.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MessageView extends LinearLayout {

	@SuppressWarnings("unused")
	private Activity mActivity;
	private View mMessageView;
	private TextView mDateText;
	private ProgressBar mLeftProgressBar;
	private ImageView mLeftImageView;
	private LinearLayout mConentLayout;
	private TextView mNameText;
	private LinearLayout mContentWraper;
	private ImageView mRightImageView;
	private ProgressBar mRightProgressBar;
	private TextView mMessageText;
	private ImageView mMessagePic;
	@SuppressWarnings("unused")
	private int mMimeTypeColumn;
	private int mBuddyIdColumn;
	@SuppressWarnings("unused")
	private int mIdColumn;
	private int mSentTimeColumn;
	private int mBodyColumn;
	private int mType;
	private int mIsInBoundColumn;
	@SuppressWarnings("unused")
	private int mReceiveTimeColumn;
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the view to be inflated with an Activity context. Any other Context
		// throws a ClassCastException here.
		mActivity = (Activity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // Clearing both flags after the children are inflated stops this view from taking focus
        // either by key navigation or by touch.
        setFocusable(false);
        setFocusableInTouchMode(false);
	}
}
