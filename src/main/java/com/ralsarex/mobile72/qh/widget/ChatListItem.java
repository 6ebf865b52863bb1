package com.ralsarex.mobile72.qh.widget;

import com.ralsarex.mobile72.qh.Consts;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.utils.FaceUtils2;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One conversation row, filled from a cursor. init must run on the row before bindView, because
 * init sets the column indexes that bindView reads.
 */
public class ChatListItem extends LinearLayout {
	private static final String TAG = "ChatListItem";
	
	private ImageView mAvatarView;
	private TextView mBuddyNameView;
	private TextView mMsgTextView;
	private TextView mDateView;
	private TextView mUnreadCountView;
	Context mContext;
	private ImageView unread_iv;

	// column index for the cursor
	private int mBuddyNameColunm;
    private int mBuddyIdColumn;
    private int mUserIdColumn;
    private int mMsgBodyColumn;
    private int mIsInBoundColumn;
    private int mMsgTypeColumn;
    private int mChatTypeColumn;
    private int mSenderNameColumn;
    private int mSentTimeColumn;
    private int mRecieveTimeColumn;
    private int mSenderUserTypeColumn;
    private int mUnreadCountColumn;


	public ChatListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mAvatarView = (ImageView) findViewById(R.id.avatar);
		mBuddyNameView = (TextView) findViewById(R.id.buddy_name);
		mMsgTextView = (TextView) findViewById(R.id.msg_text);
		mDateView = (TextView) findViewById(R.id.date);
		mUnreadCountView = (TextView) findViewById(R.id.unread_count);
		unread_iv = (ImageView)findViewById(R.id.unread_iv);
	}

    /**
     * These fields are set while the view is being constructed, so SchoolApp must be set up before
     * any row is inflated.
     */
    SchoolApp mSchoolApp = SchoolApp.getInstance();
    AccountManager mAccountManager = mSchoolApp.getAccountManager();
    Account account = mAccountManager.getAccount();
    DataSource mDataSource = mSchoolApp.getDataSource();

	/**
	 * Resolves every column index and sets the avatar. It throws IllegalArgumentException if any
	 * named column is missing from the cursor.
	 */
	public void init(Cursor cursor) {
        mBuddyIdColumn = cursor.getColumnIndexOrThrow("buddy_id");
        mMsgBodyColumn = cursor.getColumnIndexOrThrow("msg_body");
        mRecieveTimeColumn = cursor
                .getColumnIndexOrThrow("msg_receive_time");
        mSentTimeColumn = cursor
                .getColumnIndexOrThrow("msg_sent_time");
        mIsInBoundColumn = cursor
                .getColumnIndexOrThrow("msg_is_inbound");
        mMsgTypeColumn = cursor.getColumnIndexOrThrow("msg_type");
        mChatTypeColumn = cursor.getColumnIndexOrThrow("chat_type");
        mUserIdColumn = cursor.getColumnIndexOrThrow("user_id");
        mUnreadCountColumn = cursor.getColumnIndexOrThrow("unread_count");
        mBuddyNameColunm = cursor.getColumnIndexOrThrow("buddy_name");
        mSenderUserTypeColumn = cursor.getColumnIndexOrThrow("sender_user_type");
        mSenderNameColumn = cursor.getColumnIndexOrThrow("sender_name");
        
        int chattype = cursor.getInt(mChatTypeColumn);
        long buddyId = cursor.getLong(mBuddyIdColumn);
        int senderUserType;
        senderUserType = cursor.getInt(mSenderUserTypeColumn);
        // Chat type 0 loads an avatar from a URL built from buddyId. Type 1 shows the fixed group
        // image at 100x100. Any other type leaves the avatar as it was.
        if (chattype == 0) {//单聊
			String avaterUrl="http://" + Consts.HOST + ":8089/classSpace/upload/header/mid/"+buddyId+".jpg";
			ImageUtils.displayAvatar(avaterUrl, mAvatarView, senderUserType);
        }else if(chattype==1){
	        	Picasso.with(mContext).load(R.drawable.icon_group_avatar).resize(100, 100)
	            .into(mAvatarView);
	            //获取昵称
	            String senderName=cursor.getString(mSenderNameColumn);
	            if(!TextUtils.isEmpty(senderName)){
	            	new StringBuilder(senderName).append(":").toString();
	            }
        }
	}

	/**
	 * Uses the column indexes set by init on this row.
	 */
	public void bindView(Cursor cursor) {
		Resources rs = getResources();
        ImageView avatarView = mAvatarView;
        TextView buddyNameView = mBuddyNameView;
        TextView msgTextView = mMsgTextView;
        TextView dateView = mDateView;
        long buddyId = cursor.getLong(mBuddyIdColumn);
        String msgBody = cursor.getString(mMsgBodyColumn);
        long receivedTime = cursor.getLong(mRecieveTimeColumn);
        int isInBoundFlag = cursor.getInt(mIsInBoundColumn);
        int unreadcount = cursor.getInt(mUnreadCountColumn);
        int msgType = cursor.getInt(mMsgTypeColumn);
        String buddyName = cursor.getString(mBuddyNameColunm);
        int senderUserType;
        senderUserType = cursor.getInt(mSenderUserTypeColumn);
        buddyNameView.setText(buddyName);

        String contentString = "";
        
        // Types 1, 4 and 5 show the body with face codes replaced. Types 2 and 3 show a fixed
        // label. Any other type leaves the text view with whatever it held before.
        switch (msgType) {
            case 1:
            	msgBody = cursor.getString(mMsgBodyColumn);
                msgTextView.setText(contentString+FaceUtils2.replaceFace(mContext, msgBody));
                break;
            case 2:
                msgTextView.setText(contentString + rs.getString(R.string.audio));
                break;
            case 3:
                msgTextView.setText(contentString + rs.getString(R.string.pic));
                break;
            case 4:
                msgBody = cursor.getString(mMsgBodyColumn);
                msgTextView.setText(FaceUtils2.replaceFace(mContext, msgBody));
                break;
            case 5:
                msgBody = cursor.getString(mMsgBodyColumn);
                msgTextView.setText(FaceUtils2.replaceFace(mContext, msgBody));
                break;
            default:
                break;
        }

        // Inbound rows show the receive time and outbound rows show the sent time. The value goes
        // to Date, so it is read as milliseconds since the epoch.
        boolean isInBound = (isInBoundFlag == 1);
        long dateToDisply = 0;
        dateToDisply = isInBound ? receivedTime : cursor.getLong(mSentTimeColumn);
        
        SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm:ss");
        Date dt = new Date(dateToDisply);
        String sDateTime = Utilities.getRelativeDate(mContext,dt); 

        dateView.setText(sDateTime);
        
		// Types 1 to 3 show a number badge, and types 4 and 5 show only the dot image. Other types
		// leave both views as they were.
		if (unreadcount > 0) {
			switch (msgType) {
			case 1:
			case 2:
			case 3:
				unread_iv.setVisibility(View.GONE);
				mUnreadCountView.setVisibility(View.VISIBLE);
				mUnreadCountView.setBackgroundResource(R.drawable.unread_bg0);
				mUnreadCountView.setText(String.valueOf(unreadcount));
				break;
			case 4:
			case 5:
				unread_iv.setVisibility(View.VISIBLE);
				mUnreadCountView.setVisibility(View.GONE);
			default:
				break;
			}
		} else {
			// Both indicators are hidden, so a row that is shown again keeps no earlier badge.
			mUnreadCountView.setVisibility(View.GONE);
			unread_iv.setVisibility(View.GONE);
		}

	}

}
