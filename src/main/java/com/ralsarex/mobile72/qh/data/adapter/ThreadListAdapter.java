package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.NewChatActivity;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.LinkmanGroup;
import com.ralsarex.mobile72.qh.data.LinkmanMember;
import com.ralsarex.mobile72.qh.data.model.ThreadItem;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.FaceUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.Utilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 消息列表的适配器
 */
public class ThreadListAdapter extends ArrayAdapter<ThreadItem> {

    private static final String TAG = "ThreadListAdapter";

    private Context context;

    private CustomDialog dialog;

    private SchoolApp mApp;

    /**
     * Passes 0 as the layout id because getView inflates thread_list_item itself. The one dialog
     * built here is reused by every row's long press.
     */
    public ThreadListAdapter(Context context, ArrayList<ThreadItem> threadList) {
        super(context, 0, threadList);
        this.context = context;
        dialog = new CustomDialog(context);
        mApp = SchoolApp.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadItem item = getItem(position);
        // Recycled rows keep their ViewHolder in the tag, so inflation and view lookup only happen
        // for rows that are new.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.thread_list_item, parent, false);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();

        if (vh == null) {
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        vh.setData(item);
        return convertView;
    }

    /**
     * Holds one row's views and is that row's click and long-click listener. Both handlers act on
     * the threadItem and intent left by the latest setData call.
     */
    class ViewHolder implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {

        ThreadItem threadItem;
        Intent intent;
        private View chtaLL;
        ImageView avatarIcon;
        TextView unreadTextView;
        TextView dateText;
        TextView buddyNameTextView;
        TextView contentTextView;

        public ViewHolder(View view) {
            if (view == null) {
                return;
            }

            chtaLL = view.findViewById(R.id.thread_relativelayout);
            avatarIcon = (ImageView) view.findViewById(R.id.thread_avatar);
            unreadTextView = (TextView) view.findViewById(R.id.unread_count);
            dateText = (TextView) view.findViewById(R.id.date);
            buddyNameTextView = (TextView) view.findViewById(R.id.buddy_name);
            contentTextView = (TextView) view.findViewById(R.id.thread_text);
            chtaLL.setOnClickListener(this);
            chtaLL.setOnLongClickListener(this);
        }

        @SuppressWarnings("deprecation")
        public void setData(ThreadItem threadItem) {
            this.threadItem = threadItem;
            switch (threadItem.getThreadType()) {
                case 0:
                    contentTextView.setVisibility(View.VISIBLE);
                    dateText.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buddyNameTextView.getLayoutParams();
                    // Passing 0 removes CENTER_VERTICAL from the name, so it sits above the
                    // content and date text made visible above.
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    String frontString = "";

                    LinkmanMember linkman = threadItem.getLinkman();
                    // Chat type 0 takes its name, avatar and intent from the linkman. Any other
                    // chat type uses the group and puts the sender's name before the message text.
                    if (threadItem.getChattype() == 0) {
                        if (linkman != null) {
                            intent = NewChatActivity.getIntent(context, threadItem.getBuddyId(), linkman.getName(),
                                    threadItem.getChattype(), -1);
                            buddyNameTextView.setText(linkman.getName());
                            String avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(linkman.getUserid());
                            // An empty role is shown as role 0. A non-numeric role makes
                            // Integer.valueOf throw NumberFormatException.
                            ImageUtils.displayAvatar(avaterUrl, avatarIcon,
                                    Integer.valueOf(TextUtils.isEmpty(linkman.getRole()) ? "0" : linkman.getRole()));
                        } else {
                            buddyNameTextView.setText("未知用户");
                            // Cancels before setting the local image so a pending load for this
                            // recycled view cannot replace the placeholder.
                            ImageUtils.cancelDisplay(avatarIcon);
                            avatarIcon.setImageResource(R.drawable.avatar_2);
                        }
                    } else {
                        if (linkman != null) {
                            frontString = linkman.getName();
                        }
                        int msgType = threadItem.getMsgType();
                        LinkmanGroup linkmanGroup = threadItem.getGroup();
                        if (linkmanGroup != null) {
                            // The group id string is parsed with Long.valueOf, and the group's
                            // role is passed on to the chat screen.
                            intent = NewChatActivity.getIntent(context, Long.valueOf(linkmanGroup.getId()), linkmanGroup.getName(),
                                    linkmanGroup.getRole());
                            Log.d(TAG + ">>groupContact", "group_id:" + linkmanGroup.getId() + ";group_name:" + linkmanGroup.getName() + ";group_role:"
                                    + linkmanGroup.getRole());
                            // Group type 1 gets its own icon. Every other type, or a missing
                            // group, uses the generic group icon.
                            if (linkmanGroup.getType() == 1) {
                                ImageUtils.cancelDisplay(avatarIcon);
                                avatarIcon.setImageResource(R.drawable.icon_group_avatar_self);

                            } else {
                                ImageUtils.cancelDisplay(avatarIcon);
                                avatarIcon.setImageResource(R.drawable.icon_group_avatar);
                            }

                        } else {
                            ImageUtils.cancelDisplay(avatarIcon);
                            avatarIcon.setImageResource(R.drawable.icon_group_avatar);
                        }
                    }
                    // Adds the sender prefix, e.g. name "X" becomes "X:". It stays empty for chat
                    // type 0 or when there is no linkman.
                    if (!TextUtils.isEmpty(frontString)) {
                        frontString += ":";
                    }
                    // Types 1 to 3 get the prefix, and audio and picture show a fixed label
                    // instead of the body. Types 4 and 5 show the body alone. Any other type
                    // leaves the previous text.
                    switch (threadItem.getMsgType()) {
                        case 1:

                            contentTextView.setText(frontString + FaceUtils.replaceFace(context, threadItem.getMsgBody()));
                            break;
                        case 2:

                            contentTextView.setText(frontString + context.getResources().getString(R.string.audio));
                            break;
                        case 3:
                            contentTextView.setText(frontString + context.getResources().getString(R.string.pic));
                            break;
                        case 4:
                            contentTextView.setText(FaceUtils.replaceFace(context, threadItem.getMsgBody()));

                            break;
                        case 5:

                            contentTextView.setText(FaceUtils.replaceFace(context, threadItem.getMsgBody()));

                            break;
                    }

                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
                    Date dt = new Date(threadItem.getDateTime());
                    // The shown date comes from getRelativeDate, not from the formatter above.
                    String sDateTime = Utilities.getRelativeDate(context, dt);
                    dateText.setText(sDateTime);

                    // The badge is hidden at zero or below and capped above 99, e.g. 150 shows
                    // "99+".
                    int unreadcount = threadItem.getUnreadcount();
                    if (unreadcount <= 0) {
                        unreadTextView.setVisibility(View.GONE);
                    } else if (unreadcount > 99) {
                        unreadTextView.setVisibility(View.VISIBLE);
                        unreadTextView.setText("99+");
                    } else {
                        unreadTextView.setVisibility(View.VISIBLE);
                        unreadTextView.setText(String.valueOf(unreadcount));
                    }
                    break;

                default:
                    break;

            }
        }

        @Override
        public void onClick(View v) {
            if (intent != null) {
                context.startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(View v) {

            switch (threadItem.getThreadType()) {
                case 0:

                    Account account = SchoolApp.getInstance().getAccountManager().getAccount();
                    // With no account the delete cannot be scoped, so the press is not consumed.
                    if (account == null)
                        return false;
                    // Prevents a second dialog while one is already visible.
                    if (!dialog.getDialog().isShowing()) {
                        dialog.setTitle("删除").setMessage("确定删除该聊天以及所有聊天记录?").setCancelable(false)
                                .setCanceledOnTouchOutside(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes messages matching this account, buddy and chat
                                        // type. Then it removes the thread row matching account,
                                        // buddy and message types 1, 3 and 2.
                                        context.getContentResolver().delete(Ws.MessageTable.CONTENT_URI,
                                                "account_name=? AND buddy_id=? AND chat_type=?",
                                                new String[] { account.getAccountName(), String.valueOf(threadItem.getBuddyId()) , String.valueOf(threadItem.getChattype())});
                                        String msgtype = "(1,3,2)";
                                        context.getContentResolver().delete(Ws.ThreadTable.CONTENT_URI,
                                                "account_name=? AND buddy_id=? AND msg_type in " + msgtype,
                                                new String[] { account.getAccountName(), String.valueOf(threadItem.getBuddyId()) });
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        return true;
                    }
                    break;
            }
            return false;
        }

    }
}
