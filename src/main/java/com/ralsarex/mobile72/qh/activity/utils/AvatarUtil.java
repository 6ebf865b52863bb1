/*
 * Picks avatar drawables for ImageViews and keeps the choice in view tags: setAvatar cycles
 * through five avatars, while a discussion avatar is picked at random once per view and then
 * reused.
 */
package com.ralsarex.mobile72.qh.activity.utils;

import android.widget.ImageView;

import com.ralsarex.mobile72.qh.R;

import java.util.Random;

public class AvatarUtil {
	private static int[] avatarres = { R.drawable.avatar_0,
			R.drawable.avatar_1, R.drawable.avatar_2,
			R.drawable.avatar_3, R.drawable.avatar_4 };
	public static int[] discussavatars = {
			R.drawable.avatar_0,R.drawable.avatar_1};

	public static void setAvatar(ImageView mAvatarView) {
		if (mAvatarView != null) {
			int i = 0;
			// The tag holds the index shown last time, e.g. 2 becomes 3, and 4 or more wraps to 0;
			// a missing or non-Integer tag starts at 0.
			if (mAvatarView.getTag(R.id.user_avatar) != null) {
				try {
					i = (Integer) mAvatarView.getTag(R.id.user_avatar);
					if (i >= avatarres.length - 1) {
						i = 0;
					} else {
						i++;
					}
				} catch (Exception e) {
				}
			}
			mAvatarView.setTag(R.id.user_avatar, i);
			mAvatarView.setImageResource(avatarres[i]);
		}
	}
	
	public static void setDiscussAvatar(ImageView discussavatar){
		if(discussavatar != null){
			int i = getDicussAvatarIndex(discussavatar);
			discussavatar.setImageResource(discussavatars[i]);
		}
	}
	
	public static int getDicussAvatarIndex(ImageView discussavatar){
		int i;
		int id = discussavatar.getId();
		i = createRandom(0,1);
		// Keyed by the view's own id; the random pick is stored only on the first call, and later
		// calls return the stored index.
		if(discussavatar.getTag(id) != null ){
			try {
				i = (Integer) discussavatar.getTag(id);
			} catch (Exception e) {
			}
		}else{
			discussavatar.setTag(id, i);
		}
		return i;
	}
	
	public static int createRandom(int imin,int imax){
        Random random = new Random();
        return random.nextInt(imax - imin + 1) + imin;
	}
}
