/*
 * Holds a title bar over a radio group that switches the shared R.id.container between a contact
 * list and a group list, each held by a child fragment. onCreate commits the contact list first.
 * The radio listener added in onActivityCreated replaces the container and shows the create button
 * only on the group tab; that button opens NewGroupInfo. Each tab's getter reuses a child found by
 * its class-name tag or makes a new one. When onUpdate gets what equal to 228 and a CommonRet with
 * a list, it stores the groups and mdsign for the account and tells the chat service the account
 * changed; other failures go to onRequestFail.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.NewGroupInfo;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;

import java.util.List;

public class ChatContactTabFragment extends SchoolFragment {


	/**
	 * Key under which newInstance stores the from string in the arguments.
	 */
	private static final String EXTRAS_NOTIFY = "extras_notify";
	private static String TAG="ChatContactTabFragment";
	private View mProgressBar;

	private ChatContactFragment chatContactFragment;
	private ChatContactGroupFragment chatGroupFragment;
	/**
	 * A fresh transaction is begun before each replace because a FragmentTransaction can be
	 * committed only once.
	 */
	private FragmentTransaction transaction;
	private RadioGroup radio;
	private TextView title_name;
	private TextView title_btn_left;
	private TextView title_btn_right;

	public static ChatContactTabFragment newInstance(String from) {
		ChatContactTabFragment mFragment = new ChatContactTabFragment();
		Bundle b = new Bundle();
		b.putString(EXTRAS_NOTIFY, from);
		mFragment.setArguments(b);
		return mFragment;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The contact tab is the one shown first; R.id.container lies in the layout that
		// onCreateView inflates.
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
		title_name = (TextView)view.findViewById(R.id.title_name);
		title_btn_left = (TextView) view.findViewById(R.id.title_btn_left);
		title_btn_left.setText("返回");
		title_btn_right = (TextView) view.findViewById(R.id.title_btn_right_text);
		title_btn_right.setText("创建");
		mProgressBar = view.findViewById(R.id.progress_container);
		// The progress view starts hidden; onUpdate hides it again once a reply arrives.
		showProgressBar(false);
		title_btn_left.setVisibility(View.VISIBLE);
		// The right button starts hidden to match the contact tab shown first; the radio listener
		// turns it on only for the group tab.
		title_btn_right.setVisibility(View.GONE);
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
		title_btn_right.setOnClickListener(mOnClickTitleRight);
   	    radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab sets its own title, swaps its child into the container and sets whether
				// the create button is visible; other ids change nothing.
				switch (checkedId) {
				case R.id.chat_contact_group:
					title_name.setText(R.string.chat_contact_group);
					transaction = getChildFragmentManager().beginTransaction();
					chatGroupFragment = getChatGroupFragment();
					transaction.replace(R.id.container, chatGroupFragment);
					transaction.commit();
					title_btn_right.setVisibility(View.VISIBLE);
					break;
				case R.id.chat_contact:
					title_name.setText(R.string.chat_contact);
					transaction = getChildFragmentManager().beginTransaction();
					chatContactFragment = getChatContactFragment();
					transaction.replace(R.id.container, chatContactFragment);
					transaction.commit();
					title_btn_right.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
    }

	/**
	 * Reuses a child the child manager holds under this class name as a tag, otherwise creates a
	 * new one.
	 */
	private ChatContactGroupFragment getChatGroupFragment() {
		ChatContactGroupFragment mFragment = (ChatContactGroupFragment) getChildFragmentManager()
				.findFragmentByTag(ChatContactGroupFragment.class.getName());
		if (mFragment == null) {
			mFragment = ChatContactGroupFragment.newInstance();
		}
		return mFragment;
	}

	private ChatContactFragment getChatContactFragment() {
		ChatContactFragment mFragment = (ChatContactFragment) getChildFragmentManager()
				.findFragmentByTag(ChatContactFragment.class.getName());
		if (mFragment == null) {
			mFragment = ChatContactFragment.newInstance();
		}
		return mFragment;
	}
	private void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * A RemoteException from the chat service counts as not ready, which shows a toast instead of
	 * syncing; when it is ready the account is synced and getCheckGroupTask is given the stored
	 * mdsign.
	 */
	private void refreshContacts() {
		mAccountManager.getAccount().getUserId();
		boolean ready = false;
		try {
			ready = SchoolApp.getInstance().getChatService().ready();
		} catch (RemoteException e) {
			ready = false;
			e.printStackTrace();
		}
		if (!ready) {
			Toast.makeText(mSchoolApp, "聊天服务器尚未登录", Toast.LENGTH_SHORT).show();
		} else {
			mAccountManager.sync(false);
			getTaskManager().getCheckGroupTask(getMDSign());
		}
	}
	
	private View.OnClickListener mOnClickTitleLeft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back finishes the hosting activity instead of popping a back stack.
			getActivity().finish();
		}
	};
	private View.OnClickListener mOnClickTitleRight = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			 Intent  intent = new Intent();
			 intent.setClass(getActivity(), NewGroupInfo.class);
			 startActivity(intent);
		}
	};
	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		super.onUpdate(what, date, successed);
		// 检查群组任务的返回
		if (what == 228) {
			// The progress view is hidden whether the request succeeded or failed.
			showProgressBar(false);
			if (successed) {
				// A success whose data is not a CommonRet is ignored without any message.
				if (date instanceof CommonRet) {
					@SuppressWarnings("unchecked")
					CommonRet<List<ClazzWorkContactGroup>> result = (CommonRet<List<ClazzWorkContactGroup>>) date;
					// A null list skips all three steps, so mdsign is stored only together with
					// the groups it came with.
					if (result.list != null) {
						getDataSource().insertContact(mAccountManager.getAccount().getAccountName(), result.list);
						getDataSource().updateMDSign(getAccount().getAccountName(),
								result.mdsign);
						try {
							// A RemoteException is only logged, and the groups and mdsign saved
							// above are kept.
							mSchoolApp.getChatService().notifyAccountModify();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				onRequestFail(date);
			}
		}
	}
	
	/**
	 * Returns the mdsign stored on the current account, which refreshContacts passes on.
	 */
	private String getMDSign() {
		String mdsign = getAccount().getMdsign();
		return mdsign;
	}
}
