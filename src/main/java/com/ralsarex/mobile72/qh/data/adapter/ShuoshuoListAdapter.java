/*
 * Fills each row with a post that belongs to one fixed user: that user's avatar and nickname, the
 * post text with face codes replaced, a relative time and a comment count. Tapping the count
 * passes that post to mOnCommentCountClickListener when one is set.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ralsarex.mobile72.qh.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.qh.data.shequ.User;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FaceUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.text.MessageFormat;

public class ShuoshuoListAdapter extends CommonListAdapter<ShuoShuo>{
	private User mUser;
	
	public ShuoshuoListAdapter(User user, Activity ctx) {
		super(ctx);
		mUser = user;
	}
	
	@Override
	public void bindView(int position, CommonViewHolder holder, final ShuoShuo data) {
		
		Log.d("bindView===", "mUser.profile_url:"+mUser.profile_url);
		Log.d("bindView===", "AvatarUrlUtils.getSmallAvatarUrl(mUser.profile_url):"+AvatarUrlUtils.getSmallAvatarUrl(mUser.profile_url));
		// Every row shows the same avatar, taken from the small-avatar URL of mUser.profile_url
		// and from mUser.type.
		ImageUtils.displayAvatar(AvatarUrlUtils.getSmallAvatarUrl(mUser.profile_url), holder.profileView, mUser.type);
		holder.titleView.setText(mUser.nickname);
		holder.contentView.setText(FaceUtils.replaceFace(mCtx, data.message));
		holder.dateView.setText(DateUtils.getRelativeDate(data.time));
		// For example, comment_count 3 shows as 评论(3).
		holder.commentCountView.setText(MessageFormat.format("评论({0})", data.comment_count));
		// Rebound on each bind so a recycled row reports the post it now shows.
		holder.commentCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnCommentCountClickListener != null) {
					mOnCommentCountClickListener.OnClick(data);
				}
			}
		});
	}

}
