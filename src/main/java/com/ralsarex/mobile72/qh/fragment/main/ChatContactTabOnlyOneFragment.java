/*
 * Shows a single-pane contact list: the radio group is hidden and the container holds only a
 * ChatContactOneGroupFragment built from this fragment's role and buddy id. newInstance puts both
 * values in the arguments and onCreate reads them back before creating the child, which copies
 * them into its own arguments. onActivityCreated sets the title and the back button and replaces
 * the container once more. The back button finishes the hosting activity.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;

public class ChatContactTabOnlyOneFragment extends SchoolFragment {


	private static final String EXTRAS_NOTIFY = "extras_notify";
	private static final String EXTRAS_ROLE = "extras_role";
	/**
	 * Argument keys shared by newInstance and onCreate; changing one without the other would make
	 * onCreate read defaults.
	 */
	private static final String EXTRAS_BUDDY_ID = "extras_buddy_id";

	private ChatContactOneGroupFragment chatContactFragment;
	private FragmentTransaction transaction;
	private RadioGroup radio;
	private TextView title_name;
	private TextView title_btn_left;
	/**
	 * Per instance, like mBuddyId. It is taken from the arguments, and it is
	 * read when the child is first created.
	 */
	private int mRole = 0;
	private long mBuddyId; // 消息接收方的id

	/**
	 * The arguments hold an empty string under EXTRAS_NOTIFY. Role and buddy id are kept in
	 * the arguments too.
	 */
	public static ChatContactTabOnlyOneFragment newInstance(int role,long buddyid) {
		ChatContactTabOnlyOneFragment mFragment = new ChatContactTabOnlyOneFragment();
		Bundle b = new Bundle();
		b.putString(EXTRAS_NOTIFY, "");
		b.putInt(EXTRAS_ROLE, role);
		b.putLong(EXTRAS_BUDDY_ID, buddyid);
		mFragment.setArguments(b);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The arguments must be read before getChatContactFragment, because the child copies mRole
		// and mBuddyId when it is created; reading them afterwards would give the child 0 and 0.
		Bundle args = getArguments();
		if (args != null) {
			// getInt and getLong return 0 when the key is missing, the same as the field defaults.
			mRole = args.getInt(EXTRAS_ROLE);
			mBuddyId = args.getLong(EXTRAS_BUDDY_ID);
		}
		transaction = getChildFragmentManager().beginTransaction();
		// 创建一个要跳转的界面
		chatContactFragment = getChatContactFragment();
		// 把跳转界面添加进去
		transaction.replace(R.id.container, chatContactFragment);
		transaction.commit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_chatcontacttab, container,
				false);
		SkinManager.SetViewBackground(view, R.id.commen_title);
		radio = (RadioGroup) view.findViewById(R.id.chat_radio);
		// The radio group is hidden because this variant offers only the one list.
		radio.setVisibility(View.GONE);
		title_name = (TextView)view.findViewById(R.id.title_name);
		title_btn_left = (TextView) view.findViewById(R.id.title_btn_left);
		title_btn_left.setText("返回");
		title_btn_left.setVisibility(View.VISIBLE);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title_name.setText(R.string.chat_contact);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title_btn_left.setOnClickListener(mOnClickTitleLeft);
		title_name.setText(R.string.chat_contact);
		// The container is replaced again with whatever getChatContactFragment returns; when the
		// tag lookup finds nothing, that is a new child built from the same role and buddy id.
		transaction = getChildFragmentManager().beginTransaction();
		chatContactFragment = getChatContactFragment();
		transaction.replace(R.id.container, chatContactFragment);
		transaction.commit();
    }
	
	private ChatContactOneGroupFragment getChatContactFragment() {
		ChatContactOneGroupFragment mFragment = (ChatContactOneGroupFragment) getChildFragmentManager()
				.findFragmentByTag(ChatContactOneGroupFragment.class.getName());
		if (mFragment == null) {
			// The child gets an empty reward text and this instance's role and buddy id.
			mFragment = ChatContactOneGroupFragment.newInstance("",mRole,mBuddyId);
		}
		return mFragment;
	}
	
	/**
	 * Back finishes the hosting activity instead of popping a back stack.
	 */
	private View.OnClickListener mOnClickTitleLeft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};
}
