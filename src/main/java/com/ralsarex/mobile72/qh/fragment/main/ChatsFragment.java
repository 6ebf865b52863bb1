/*
 * Shows the chat thread list under a title bar. The left button finishes the host activity and the
 * right button opens ChatContactActivity. Each onResume builds a new list and adapter, seeds them
 * from ThreadsManager's current threads, and registers this fragment for updates when mTaskManager
 * is set. updated() then refills that same list in place. onPause unregisters the listener, so
 * callbacks are expected only between resume and pause, and showempty keeps the empty label in
 * step with the adapter.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.ChatContactActivity;
import com.ralsarex.mobile72.qh.data.adapter.ThreadListAdapter;
import com.ralsarex.mobile72.qh.data.model.ThreadItem;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.task.ThreadsManager;

import java.util.ArrayList;

public class ChatsFragment extends SchoolFragment implements ThreadsManager.ThreadsUpdateListener{
	private static final String TAG = "ChatsFragment";
	private static final String EXTRAS_NOTIFY = "extras_notify";
	private View view;
	private ContentResolver cr;
	Button box,box1;
	float startY,endY;
	int itemnum;
	private float startX,endX;
	private ListView mListView;
	private ThreadListAdapter mAdapter;
	private ThreadsManager mThreadsManager;
	public static int pos;
	private Context mContext;
	private TextView empty;
	private TextView title_btn_left;
	private View mArrowDownView;
	private Animation mRotateDownAnima,mRotateUpAnima;
	private RelativeLayout title_name_layout;
	private TextView title_btn_right;
	/**
	 * The adapter holds this exact list object, so updated() changes its contents rather than
	 * replacing it.
	 */
	private ArrayList<ThreadItem> displayThreadList;
	public static ChatsFragment newInstance(){
		ChatsFragment mChatsFragment = new ChatsFragment();
		return mChatsFragment;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState( outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		view = inflater.inflate(R.layout.chat_history_list,container,false);
		SkinManager.SetViewBackground(view,R.id.commen_title);
		
		TextView mTitleView = (TextView) view.findViewById(R.id.title_name);
		mTitleView.setText("聊天记录");
		title_btn_left = (TextView) view.findViewById(R.id.title_btn_left);
		title_btn_left.setText(R.string.back);
		title_btn_left.setVisibility(View.VISIBLE);
		title_btn_left.setOnClickListener(mOnClickTitleLeft);
		title_btn_right = (TextView) view.findViewById(R.id.title_btn_right_text);
		title_btn_right.setText("发起");
		title_btn_right.setVisibility(View.VISIBLE);
		title_btn_right.setOnClickListener(mOnClickTitleRigth);
		mListView = (ListView) view.findViewById(R.id.list);
		
		empty = (TextView) view.findViewById(R.id.empty);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mThreadsManager = ThreadsManager.getInstance(getActivity());
		if (mTaskManager != null) {
			mThreadsManager.addThreadsUpdateListener(this);
		}
		
		// A new list is made on every resume, so threads shown before a pause are dropped and
		// reloaded from ThreadsManager; the adapter is built over this list, so items added on the
		// next line after its construction still appear.
		displayThreadList = new ArrayList<ThreadItem>();
		mAdapter = new ThreadListAdapter(getSchoolActivity(), displayThreadList);
		displayThreadList.addAll(ThreadsManager.getInstance(getActivity()).getCurrentThreads());
		mListView.setAdapter(mAdapter);
		
		// Runs after the adapter is set, because showempty reads the adapter's count.
		showempty();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Added again by onResume, which also reloads the list.
		mThreadsManager.removeThreadsUpdateListener(this);
	}
	
	private View.OnClickListener mOnClickTitleLeft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};
	
	private View.OnClickListener mOnClickTitleRigth = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), ChatContactActivity.class));
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * The adapter count decides visibility: with zero threads the empty label shows, and with one
	 * or more it is removed from layout with GONE.
	 */
	private void showempty(){
		if(mAdapter.getCount()>0)
			empty.setVisibility(View.GONE);
		else
			empty.setVisibility(View.VISIBLE);
	
	}
	@Override
	public void updated(ArrayList<ThreadItem> threadList) {
		// Clearing and refilling, rather than assigning a new list, keeps the adapter pointing at
		// the data it displays.
		displayThreadList.clear();
		displayThreadList.addAll(threadList);
		// The list was changed outside the adapter, so it must be told to redraw.
		mAdapter.notifyDataSetChanged();
		showempty();
	}
	
	
}
