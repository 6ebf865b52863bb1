/*
 * Shows the members of one group and lets the viewer act on them according to role codes. onCreate
 * reads the role and buddyid extras, builds the list screen and calls loadMember, which asks the
 * task manager for the member list. Results come back through onUpdate under the codes 229, 230
 * and 234; after a successful 230 or 234 the list is loaded again. The adapter draws each
 * ClazzWorkContact by its role code and wires buttons to AuditFriend or kickMember. The adapter
 * shares the mGroups list with the activity.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.qh.fragment.main.ChatContactTabOnlyOneFragment;
import com.ralsarex.mobile72.qh.task.clazzwork.AuditGroupMemberTask;
import com.ralsarex.mobile72.qh.task.clazzwork.GroupMemberListTask;
import com.ralsarex.mobile72.qh.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.CharacterParser;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;
import com.ralsarex.mobile72.qh.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends SchoolActivity {

    private static final String TAG = "GroupMemberListActivity";

    private ChatFriendsDataAdapter mAdapter;
    protected TextView mEmpty;
    private PullToRefreshListView mListView;
    protected View mProgressBar;
    private Context mContext;
    private SearchEditText mSearchEditText;
    private CharacterParser characterParser;
    private int mScreentWidth;
    /**
     * The adapter receives this exact list instance, so setIMFriendsDatas refills mGroups in
     * place.
     */
    private List<ClazzWorkContact> mGroups = new ArrayList<ClazzWorkContact>();
    private AuditGroupMemberTask auditGroupMemberTask;
    private GroupMemberListTask groupMemberListTask;
    /**
     * Used as the group id in every task call: loading, auditing and removing members.
     */
    private long mBuddyId;
    private String group_id;
    /**
     * onCreate reads back the keys "role" and "buddyid", so the names used here must stay in step
     * with it.
     */
    public static Intent getIntent(Context from,int role,long buddyid) {
        Intent intent = new Intent(from, GroupMemberListActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("buddyid", buddyid);
        return intent;
    }

    /**
     * The viewer's own role code, not a member's; loadMember and the 3000 branch of getView
     * compare it against 1000.
     */
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // getInt and getLong return 0 for a missing key. finish() does not end onCreate, so
        // without extras the layout is still set and a load is requested with id "0" and role "0".
        if(extras != null){
        	role = extras.getInt("role");
        	mBuddyId = extras.getLong("buddyid");
        }else{
        	finish();
        }
        mApp = SchoolApp.getInstance();
        setContentView(R.layout.base_pull_load_list_search_group_layout);

        TextView title = (TextView) findViewById(R.id.title_name);
        title.setVisibility(View.VISIBLE);
        title.setText("成员列表");
        mEmpty = (TextView) findViewById(android.R.id.empty);
        mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        // With pull-to-refresh off, the rows change only when loadMember's results arrive in
        // onUpdate.
        mListView.setPullToRefreshEnabled(false);
        mProgressBar = findViewById(R.id.progress_container);
        DisplayMetrics dm = new DisplayMetrics();
        characterParser = CharacterParser.getInstance();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreentWidth = dm.widthPixels;
        LinearLayout ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);
        mSearchEditText = (SearchEditText) findViewById(R.id.filter_search);
        mSearchEditText.setVisibility(View.GONE);
        
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The adapter is attached before any data arrives, so the list starts empty until the 229
        // result fills it.
        mAdapter = new ChatFriendsDataAdapter(mGroups);
        mListView.getRefreshableView().setAdapter(mAdapter);
        loadMember(String.valueOf(mBuddyId), String.valueOf(role));
    }
    
    /**
     * The adapter passes "1" from the 同意 (agree) button and "2" from the 拒绝 (reject) button as
     * seletstate, with mBuddyId as the group id.
     */
    private void AuditFriend(String group_id,String user_id,String seletstate){
    	getTaskManager().getAuditGroupMemberTask(group_id, user_id,seletstate);
    }
    
    /**
     * Maps the viewer's role string to the flag sent with the request. For example, role 1000
     * becomes "1000" in onCreate and then "1", while 3000, 0 or any other value becomes "0".
     */
    private void loadMember(String id,String role){
    	final String groupRole;
    	if(role.equals("1000")){
    		groupRole = "1";
    	}else{
    		groupRole = "0";
    	}
    	getTaskManager().getGroupMemberListTask(id,groupRole);
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // The base class handles the update first, then each code is checked on its own.
        super.onUpdate(what, data, successed);
        if (what == 229) {
            if (successed) {
                if (data instanceof GroupMemberList) {
                    GroupMemberList result = (GroupMemberList) data;
                    // A null or empty list only shows a toast. The adapter keeps whatever rows it
                    // already had, so an earlier list stays on screen after a reload that returns
                    // nothing.
                    if(result.list==null || result.list.size()==0){
                        UIUtilities.showToast(mContext, "亲，木有成员哟！");
                    }else {
                        mAdapter.setIMFriendsDatas(result.list);

                    }
                }
            }else{
                UIUtilities.showToast(mContext, "亲，木有成员哟！");
            }
        }
        // Codes 230 and 234 are handled the same way. A Result toasts its summary whether or not
        // the call succeeded, but only success triggers a reload. Any other data type shows "操作失败"
        // (operation failed), even when successed is true.
        if(what == 230){
        	if(data instanceof Result){
        		Result result = (Result) data;
        		if(successed){
        			loadMember(String.valueOf(mBuddyId), String.valueOf(role));
        		}
        		UIUtilities.showToast(mContext, result.getSummary());
        	}else{
        		UIUtilities.showToast(mContext, "操作失败");
        	}
        }
        if(what == 234){
        	if(data instanceof Result){
        		Result result = (Result) data;
        		if(successed){
        			loadMember(String.valueOf(mBuddyId), String.valueOf(role));
        		}
        		UIUtilities.showToast(mContext, result.getSummary());
        	}else{
        		UIUtilities.showToast(mContext, "操作失败");
        	}
        }
    }
    
    HjQuitGroupTask quitGroupTask;
    /**
     * The group id is mBuddyId as a string. The confirm dialog in getView calls this only after
     * the user presses 确定.
     */
    private void kickMember(String goup_id,String user_id){
		getTaskManager().getHjQuitGroupTask(goup_id, user_id);
	}

    class EntityHolder {
        ImageView avatarView;
        TextView nameView;
    }

    class LabelHolder {
        TextView nameView;
        TextView numView;
    }

    /**
     * Reads from and writes to the list passed to the constructor, so its contents and the
     * activity's mGroups are always the same.
     */
    class ChatFriendsDataAdapter extends BaseAdapter {
        private List<ClazzWorkContact> groups;
        private HorizontalScrollView hSView_tmp = null;

        private ChatFriendsDataAdapter(List<ClazzWorkContact> labels) {
            groups = labels;
        }

        @Override
        public int getCount() {

            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the contact's id field, not from the row position.
            return groups.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.contact_address_item, parent,
                        false);
            }
            final ViewHolder holder = new ViewHolder();
            ClazzWorkContact data = (ClazzWorkContact) getItem(position);
            holder.tvContent = (TextView) convertView.findViewById(R.id.friend_name);
            holder.tvContent.setText(data.getname());
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar_image);
            String avatarUrl = AvatarUrlUtils.getMiddleAvatarUrl(data.userid);
            ImageUtils.displayAvatar(avatarUrl, holder.avatarIv);
            holder.btOne = (Button) convertView.findViewById(R.id.onebt);
            holder.btTwo = (Button) convertView.findViewById(R.id.twobt);
            holder.btThree = (Button) convertView.findViewById(R.id.threebt);
            holder.ontBt = (LinearLayout) convertView.findViewById(R.id.ll_onebt);
            holder.twoBt = (LinearLayout) convertView.findViewById(R.id.ll_towbt);
            holder.setupTv = (TextView) convertView.findViewById(R.id.group_member_setup_tv);
            holder.onlineTv = (TextView) convertView.findViewById(R.id.group_member_online_tv);
            holder.data = data;
            convertView.setTag(holder);
            holder.data = data;
            // Switches on the member's own role code. Each branch sets the one-button container or
            // the two-button container visible and hides the other. The default case hides both,
            // so unknown codes show no action button.
            switch (data.role) {
                case -1:// 等待验证
                    holder.ontBt.setVisibility(View.VISIBLE);
                	holder.twoBt.setVisibility(View.GONE);
                    holder.btOne.setText("等待验证");
                    // btOne is disabled here, so a remove listener left over from a recycled row
                    // cannot fire.
                    holder.btOne.setEnabled(false);
                    
                    break;
                case -2://同意、拒绝
                	holder.ontBt.setVisibility(View.GONE);
                	holder.twoBt.setVisibility(View.VISIBLE);
                	holder.btTwo.setText("同意");
                	holder.btTwo.setEnabled(true);
                	holder.btThree.setText("拒绝");
                	holder.btThree.setEnabled(true);
                	// These listeners capture the holder created in this call, so the buttons
                	// always act on this row's contact.
                	holder.btTwo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AuditFriend(String.valueOf(mBuddyId), String.valueOf(holder.data.userid), "1");
						}
					});
                	holder.btThree.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AuditFriend(String.valueOf(mBuddyId), String.valueOf(holder.data.userid), "2");
						}
					});
                	break;
                case 1000:// 群主
                	holder.ontBt.setVisibility(View.VISIBLE);
                	holder.twoBt.setVisibility(View.GONE);
                    holder.btOne.setText("群主");
                    holder.btOne.setEnabled(false);
                    
                	break;
                case 3000:// 成员
                	// Only a viewer whose own role is 1000 gets an enabled remove button on a 3000
                	// member. For example, a viewer with role 3000 sees a disabled 成员 (member)
                	// label instead.
                	if(role == 1000){
                		holder.ontBt.setVisibility(View.VISIBLE);
                    	holder.twoBt.setVisibility(View.GONE);
                        holder.btOne.setText("移除");
                        holder.btOne.setEnabled(true);
                        holder.btOne.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Removing a member asks for confirmation first; the negative
								// button only dismisses the dialog.
								CustomDialog dialog = new CustomDialog(mContext);
				                dialog.setTitle("移除成员");
				                dialog.setMessage("您确定要移除成员吗？");
				                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	kickMember(String.valueOf(mBuddyId),String.valueOf(holder.data.userid));
				                        if (dialog != null) {
				                            dialog.dismiss();
				                        }
				                    }
				                });
				                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                        if (dialog != null) {
				                            dialog.dismiss();
				                        }
				                    }
				                });
				                dialog.show();
							}
						});
                	}else{
                		holder.ontBt.setVisibility(View.VISIBLE);
                    	holder.twoBt.setVisibility(View.GONE);
                        holder.btOne.setText("成员");
                        holder.btOne.setEnabled(false);
                        // The empty listener replaces any remove listener this recycled button
                        // carried from another row.
                        holder.btOne.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {

							}
						});
                	}
                	break;
                    
            	default:
            		holder.ontBt.setVisibility(View.GONE);
                	holder.twoBt.setVisibility(View.GONE);
                	break;
            }
            // Only tags 0 and 1 set the text. Any other value leaves setupTv showing the recycled
            // row's earlier text or the layout's default.
            int tag = data.setup_tag;
            if(tag == 0){
            	holder.setupTv.setText("未安装校讯通客户端");
            }else if(tag == 1){
            	holder.setupTv.setText("已安装校讯通客户端");
            }
            
            // Online members show 在线 (online) in blue, others show 离线 (offline) in gray. Both text
            // and color are set each time so recycled rows do not keep stale styling.
            if(data.online){
            	holder.onlineTv.setTextColor(getResources().getColor(R.color.blue));
            	holder.onlineTv.setText("在线");
            }else{
            	holder.onlineTv.setTextColor(getResources().getColor(R.color.gray_text));
            	holder.onlineTv.setText("离线");
            }
            return convertView;
           
        }

        /**
         * Replaces the contents in place rather than swapping the list reference, which keeps
         * mGroups and the adapter in step. addAll throws on a null list, which onUpdate avoids by
         * checking for null first.
         */
        public void setIMFriendsDatas(List<ClazzWorkContact> datas) {
            groups.clear();
            groups.addAll(datas);
            notifyDataSetChanged();
        }

    }

    /**
     * getView fills the text, image, button, container and data fields on every call and stores
     * the holder as the row's tag.
     */
    class ViewHolder {
        public TextView tvContent;
        public ImageView avatarIv;
        public LinearLayout twoBt;
        public LinearLayout ontBt;
        public View action;
        public View content;
        public Button btOne;
        public Button btTwo;
        public Button btThree;
        public ClazzWorkContact data;
        public HorizontalScrollView hSView;
        public TextView setupTv;
        public TextView onlineTv;
    }

    /**
     * Looks the fragment up by its class name as tag. If none is found, a new instance is built
     * from role and mBuddyId and returned without being added to the fragment manager.
     */
    private ChatContactTabOnlyOneFragment getChatContactTabFragment() {
        ChatContactTabOnlyOneFragment fragment = (ChatContactTabOnlyOneFragment) getSupportFragmentManager()
                .findFragmentByTag(ChatContactTabOnlyOneFragment.class.getName());
        if (fragment == null) {
            fragment = ChatContactTabOnlyOneFragment.newInstance(role, mBuddyId);
        }
        return fragment;
    }
}
