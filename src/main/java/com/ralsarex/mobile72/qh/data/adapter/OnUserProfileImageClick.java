/*
 * Callback for taps on a user's avatar, given the view and user.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.view.View;

import com.ralsarex.mobile72.qh.data.shequ.User;

public interface OnUserProfileImageClick {
	public void onClick(View view, User user);
}
