/*
 * Hosts one ChatContactGroupFragment in group_container under the R.string.parent_group title.
 * getNotifyIntent builds an intent that opens this screen with the "from_notify" marker stored
 * under EXTRAS_NOTIFY.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.fragment.main.ChatContactGroupFragment;

public class ChatsGroupActivity extends SchoolActivity {

    private static String TAG = "ChatsGroupActivity";

    private Context mContext;

    private static final String EXTRAS_NOTIFY = "extras_notify";

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, ChatsGroupActivity.class);
        intent.putExtra(EXTRAS_NOTIFY, "from_notify");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_empty);
        mContext = this;
        // The fragment is added only on first creation. After a re-creation the fragment manager
        // restores it itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.group_container,
                    getChatsFrgment(),
                    ChatContactGroupFragment.class.getName());
            ft.commit();
        }
        setTitle(R.string.parent_group);
    }

    private View.OnClickListener mOnClickTitleRight = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent newGroupIntent = new Intent();
            newGroupIntent.setClass(mContext, NewGroupInfo.class);
            startActivity(newGroupIntent);
        }
    };

    /**
     * Looks the fragment up by its class-name tag, the same tag used in replace. A new instance is
     * created only if none is attached.
     */
    private ChatContactGroupFragment getChatsFrgment() {
        ChatContactGroupFragment chatsFrgment = (ChatContactGroupFragment) getSupportFragmentManager()
                .findFragmentByTag(ChatContactGroupFragment.class.getName());
        if (chatsFrgment == null) {
            chatsFrgment = ChatContactGroupFragment.newInstance();
        }
        return chatsFrgment;
    }

}
