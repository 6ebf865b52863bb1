/*
 * Shows the current class's contacts in a two-section expandable list, teachers first and parents
 * second, and lets the user dial, text or chat with each one. onResume compares the account name,
 * class id and status saved in the "test" preferences with the current account and class. When
 * they differ, it asks the task manager for the list. onUpdate takes the reply with code 252: it
 * fills the adapter, saves the lists through mDataSource and writes the account, class and status
 * 0 back to the preferences. onStop sets the status to 1, so the next onResume loads the list
 * again.
 */
package com.ralsarex.mobile72.qh.fragment.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.NewChatActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.LinkmanGroup;
import com.ralsarex.mobile72.qh.data.LinkmanMember;
import com.ralsarex.mobile72.qh.data.LinkmanResult;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class LinkmanFragment extends SchoolFragment {

	private static final String TAG = LinkmanFragment.class.getSimpleName();
	
	private View view, mProgressBar;
	/**
	 * Group header titles; getGroupCount returns this array's length, so the list shows exactly
	 * two groups: position 0 is teachers and position 1 is parents.
	 */
	private String[] groups = new String[] {"联系教师", "联系家长"};
	
	private LinkmanAdapter mAdapter;
	
	private PullToRefreshExpandableListView mEPListView;
	
	/**
	 * Last lists received in onUpdate; they go both to the adapter and to mDataSource.
	 */
	private List<LinkmanGroup> defaultGroups, createGroups;
	private List<LinkmanMember> teacherList, parentList;
	
	/**
	 * Keys in the "test" preferences. LOGIN_STATUS is 0 after a successful load, 1 after onStop,
	 * and -1 when nothing has been written yet.
	 */
	private static final String CLASS_ID = "classid";
	private static final String ACCOUNT_NAME = "account_name";
	private static final String LOGIN_STATUS = "login_status";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_linkman, null);
		
		// Must come after the inflate, because initView looks up its child views in this view.
		initView();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences sharedPreferences= getActivity().getSharedPreferences("test", 0);  
        // On a first run the defaults are class 0, an empty account name and status -1. The empty
        // name differs from any non-empty current account name, so a load follows.
        long classId = sharedPreferences.getLong(CLASS_ID, 0); 
        String accountName = sharedPreferences.getString(ACCOUNT_NAME, "");
        int loginStatus = sharedPreferences.getInt(LOGIN_STATUS, -1);
        
        // Reload when the cached list belongs to another account or class, or the fragment was stopped
        if(accountName == null ){
        	requestLinkman();
        }else{
	        // Example: after a load for the same account and class, the status is 0 and nothing
	        // reloads. After onStop sets it to 1, the next resume reloads even though account and
	        // class match.
	        if ( !accountName.equals(getAccountName()) || classId != getAccount().getClassId() || loginStatus == 1){
				requestLinkman();
	        }
        }
		
	}
	
	private void requestLinkman(){
		// The spinner is shown before the request; onUpdate hides it on both success and failure.
		showProgressBar(true);
		getLinkman();
	}
	
	private void getLinkman() {
		// The class id is sent as its decimal string; onUpdate handles code 252 as this list's
		// reply.
		getTaskManager().getLinkmanTask(String.valueOf(getAccount().getClassId()));
	}

	private void initView() {
		mProgressBar = view.findViewById(R.id.progress_container);
		
		mEPListView = (PullToRefreshExpandableListView) view.findViewById(R.id.base_pull_expandablelist);
		// The group indicator is removed because getGroupView draws its own arrow. The divider is
		// one pixel of the gray text colour.
		mEPListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.gray_text));
        mEPListView.getRefreshableView().setDividerHeight(1);
        mEPListView.getRefreshableView().setGroupIndicator(null);  
        // Pull-to-refresh is turned off, so reloads come only from onResume.
        mEPListView.setMode(PullToRefreshBase.Mode.DISABLED);
        
		// The adapter starts with empty lists and gets filled by the add methods in onUpdate.
		mAdapter = new LinkmanAdapter();
		mEPListView.getRefreshableView().setAdapter(mAdapter);
	}
	
	public void showProgressBar(boolean isShow) {

		// GONE also removes the container from layout, so the list takes its space.
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// Only code 252 is handled here; other codes go only to the superclass.
		if(what == 252){
			if (successed) {
				// On success the data is cast to LinkmanResult; another type would throw
				// ClassCastException.
				LinkmanResult result = (LinkmanResult) data;
				defaultGroups = result.getDefaultGroupList();
				createGroups = result.getCreateGroupList();
				teacherList = result.getTeacherList();
				parentList = result.getParentList();
				
				// Each add method clears its list before copying, so a null list from the result
				// empties that section.
				mAdapter.addDefaultGsroup(defaultGroups);
				mAdapter.addSelfGsroup(createGroups);
				mAdapter.addTeachers(teacherList);
				mAdapter.addParents(parentList);
		        
		        mDataSource.insertLinkman(getAccountName(), teacherList, parentList, defaultGroups, createGroups);
		        
		        // Records which account and class the list now matches, with status 0, so onResume
		        // skips reloading until one of them changes or onStop runs. commit writes
		        // synchronously before returning.
		        SharedPreferences mySharedPreferences= getActivity().getSharedPreferences("test", 0);  
		        SharedPreferences.Editor editor =mySharedPreferences.edit();  
		        editor.putLong(CLASS_ID, getAccount().getClassId());
		        editor.putString(ACCOUNT_NAME, getAccountName());
		        editor.putInt(LOGIN_STATUS, 0);
		        editor.commit();  
			}else{
				// On failure the preferences stay as they were, so whatever triggered this request
				// triggers another one on the next resume.
				UIUtilities.showToast(getActivity(),"失败");
			}
			
			showProgressBar(false);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		SharedPreferences mySharedPreferences= getActivity().getSharedPreferences("test", 0);  
		SharedPreferences.Editor editor =mySharedPreferences.edit();  
		// Status 1 forces a reload on the next onResume, whatever the account and class.
		editor.putInt(LOGIN_STATUS, 1);
		editor.commit();  
	}
	
	/**
	 * Maps group 0 to teachers and group 1 to parents. The four lists are owned by the adapter,
	 * and each add method replaces their contents with a copy.
	 */
	class LinkmanAdapter extends BaseExpandableListAdapter {
        
		/**
		 * These fields are overwritten by each getChildView call; click handlers use the captured
		 * final member, not these fields.
		 */
		private ImageView avatarView;
        private TextView nameView;
        private ImageView callView;
        private ImageView messageView;
        private ImageView noteView;
        private TextView statusView;
        
        List<LinkmanGroup> dGroups = new ArrayList<LinkmanGroup>();
        List<LinkmanGroup> sGroups = new ArrayList<LinkmanGroup>();
        List<LinkmanMember> teachers = new ArrayList<LinkmanMember>();
        List<LinkmanMember> parents = new ArrayList<LinkmanMember>();
        
        @Override
        public Object getChild(int groupPosition, int childPosition) {
        	// Positions other than 0 and 1 return null.
        	if (groupPosition == 0) {
	        	return teachers.get(childPosition);
        	} else if (groupPosition == 1) {
        		return parents.get(childPosition);
        	} else if (groupPosition == 2) {
            	return null;
        	} else if (groupPosition == 3) {
            	return null;
        	} else {
            	return null;
        	}
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child id is 0; hasStableIds returns false, so the list does not rely on these
            // ids.
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
        	if (groupPosition == 0){
        		return teachers.size();
        	} else if (groupPosition == 1) {
        		return parents.size();
        	} else if (groupPosition == 2) {
        		return 0;
        	} else if (groupPosition == 3) {
        		return 0;
        	} else {
        		return 0;
        	}
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
        	// A new row is inflated on every call; convertView is never reused.
        	convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_linkman_child, parent, false);
        	
        	avatarView = (ImageView) convertView.findViewById(R.id.child_item_avatar_iv);
            nameView = (TextView) convertView.findViewById(R.id.child_item_name_tv);
            callView = (ImageView) convertView.findViewById(R.id.child_item_call_iv);
            messageView = (ImageView) convertView.findViewById(R.id.child_item_message_iv);
            noteView = (ImageView) convertView.findViewById(R.id.child_item_note_iv);
            statusView = (TextView) convertView.findViewById(R.id.oreder_status_text);
            
            if (groupPosition == 0) {
            	// The row shows the teacher's name and a middle-size avatar looked up from the
            	// user id.
            	callView.setVisibility(View.VISIBLE);
            	final LinkmanMember teacherLists = (LinkmanMember) getChild(groupPosition, childPosition);
            	nameView.setText(teacherLists.getName());
            	
            	ImageUtils.displayAvatar(AvatarUrlUtils.getMiddleAvatarUrl(teacherLists.getUserid()), avatarView, 0);
            	
            	callView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A phone that is empty or is the literal text "null" counts as missing,
						// and only a toast is shown.
						if (teacherLists.getPhone().equals("")||teacherLists.getPhone().equals("null")) {
							UIUtilities.showToast(getActivity(),"用户木有登记电话号码...");
						}else{
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call. NEW_TASK is added because the intent is started from
							// the activity outside the fragment.
							Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + teacherLists.getPhone())); 
							phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(phoneIntent);
						}
					}
				});
				
				messageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The chat opens with the user id parsed as a long, so a non-numeric id
						// throws NumberFormatException. Teachers pass 1 as the last argument and
						// parents pass 2.
						startActivity(NewChatActivity.getIntent(getActivity(), Long.valueOf(teacherLists.getUserid()), teacherLists.getName(),  0, 1));
					}
				});
				
				noteView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (teacherLists.getPhone().equals("")||teacherLists.getPhone().equals("null")) {
							UIUtilities.showToast(getActivity(),"用户木有登记电话号码...");
						}else{
							// ACTION_SENDTO with a smsto: URI opens a messaging app addressed to
							// that number.
							Uri uri = Uri.parse("smsto:"+teacherLists.getPhone()); 
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri); 
							startActivity(intent);
						}
					}
				});
		
        	} else if (groupPosition == 1) {
        		callView.setVisibility(View.VISIBLE);
        		final LinkmanMember parentLists = (LinkmanMember) getChild(groupPosition, childPosition);
        		nameView.setText(parentLists.getName());
        		
        		statusView.setVisibility(View.VISIBLE);
        		// Only the status string "1" shows the ordered label and background; any other
        		// value shows the not-ordered one.
        		if (parentLists.getStatus().equals("1")) {
        			statusView.setText("已订购");
        			statusView.setBackground(getResources().getDrawable(R.drawable.order_true_bg));
        		}else{
        			statusView.setText("未订购"); 
        			statusView.setBackground(getResources().getDrawable(R.drawable.order_false_bg));
        		}
        		
        		ImageUtils.displayAvatar(AvatarUrlUtils.getMiddleAvatarUrl(parentLists.getUserid()), avatarView, 0);
        		
            	callView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (parentLists.getPhone().equals("")||parentLists.getPhone().equals("null")) {
							UIUtilities.showToast(getActivity(),"用户木有登记电话号码...");
						}else{
							Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + parentLists.getPhone())); 
							phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(phoneIntent);
						}
					}
				});
				
				messageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(NewChatActivity.getIntent(getActivity(), Long.valueOf(parentLists.getUserid()), parentLists.getName(),  0, 2));
					}
				});
				
				noteView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (parentLists.getPhone().equals("")||parentLists.getPhone().equals("null")) {
							UIUtilities.showToast(getActivity(),"用户木有登记电话号码...");
						}else{
							Uri uri = Uri.parse("smsto:"+parentLists.getPhone()); 
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri); 
							startActivity(intent);
						}
					}
				});
            } else if (groupPosition == 2) {
            	callView.setVisibility(View.GONE);
            	final LinkmanGroup groupLists = (LinkmanGroup) getChild(groupPosition, childPosition);
            	nameView.setText(groupLists.getName());
            	
            	avatarView.setBackgroundResource(R.drawable.group_avatar_class);
                
                messageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(NewChatActivity.getIntent(getActivity(), Long.valueOf(groupLists.getId()), groupLists.getName(),  3000, groupLists.getUserList().size()));
					}
				});
            } else if (groupPosition == 3) {
            	callView.setVisibility(View.GONE);
            	final LinkmanGroup createLists = (LinkmanGroup) getChild(groupPosition, childPosition);
            	nameView.setText(createLists.getName());
            	
            	avatarView.setBackgroundResource(R.drawable.group_avatar_self);
                
                messageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(NewChatActivity.getIntent(getActivity(), Long.valueOf(createLists.getId()), createLists.getName(),  0));
					}
				});
            }
            
            return convertView;
        }

        class ChildHolder {
            ImageView avatarView;
            TextView nameView;
            ImageView callView;
            ImageView messageView;
            ImageView noteView;
        }
        
        @Override
        public Object getGroup(int groupPosition) {
            // Returns null; getGroupView reads titles straight from groups, not through this
            // method.
            return null;
        }

        @Override
        public int getGroupCount() {
            return groups.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	// Group rows reuse convertView, and a GroupHolder kept in its tag saves repeating the
        	// view lookups.
        	GroupHolder groupHolder;  
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_linkman_group, parent, false);
				groupHolder = new GroupHolder();
				groupHolder.gHeaderImg = (ImageView) convertView.findViewById(R.id.group_item_avatar_img);
				groupHolder.gName = (TextView) convertView.findViewById(R.id.group_item_name_tv);
				groupHolder.gImg = (ImageView) convertView.findViewById(R.id.group_item_indicator_iv); 
				convertView.setTag(groupHolder);
			}else{
				groupHolder = (GroupHolder) convertView.getTag();
			}
			
			groupHolder.gName.setText(groups[groupPosition]);
			// A recycled row may have belonged to a group in the other state, so the arrow is set
			// on every call.
			if (isExpanded) {
				groupHolder.gImg.setBackgroundResource(R.drawable.icon_arrow_down);
			} else {
				groupHolder.gImg.setBackgroundResource(R.drawable.icon_arrow_gray);
			}
			return convertView;
        }

        class  GroupHolder
        {
            ImageView gHeaderImg;
            TextView gName;
            ImageView gImg;
        }
        
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Whole child rows are not selectable; the call, message and note icons handle their
            // own clicks.
            return false;
        }

        public void addDefaultGsroup(List<LinkmanGroup> defaultGroup) {
        	// The list is cleared before the null check, so a null list leaves it empty. Each add
        	// method calls notifyDataSetChanged, so onUpdate's four calls refresh the list four
        	// times.
        	dGroups.clear();
        	if(defaultGroup != null){
        		dGroups.addAll(defaultGroup);
        	}
        	notifyDataSetChanged();
        }
        
        public void addSelfGsroup(List<LinkmanGroup> selfGroup) {
        	sGroups.clear();
        	if(selfGroup != null){
        		sGroups.addAll(selfGroup);
        	}
        	notifyDataSetChanged();
        }
        
        public void addTeachers(List<LinkmanMember> t) {
        	// Same replace-then-notify steps as addDefaultGsroup, here for the teacher rows in
        	// group 0.
        	teachers.clear();
        	if(t != null){
        		teachers.addAll(t);
        	}
        	notifyDataSetChanged();
        }
        
        public void addParents(List<LinkmanMember> p) {
        	// Same replace-then-notify steps, here for the parent rows in group 1.
        	parents.clear();
        	if(p != null){
        		parents.addAll(p);
        	}
        	notifyDataSetChanged();
        }
    }
	
}
