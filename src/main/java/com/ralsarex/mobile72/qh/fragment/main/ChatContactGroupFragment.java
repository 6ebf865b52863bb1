/*
 * Lists the account's groups in a pull-to-refresh list; each row shows an avatar chosen by group
 * type and the group name with a member count. Tapping a row opens a chat for that group. The
 * fragment and its adapter share one list object, which setIMContactGroups refills in place. A
 * refresh is requested on every resume and on each pull. Group lists handled in onUpdate under
 * code 228 replace the contents, then onSyncEnd settles the progress, list and empty views, and
 * the chat service is told the account changed.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.NewChatActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactGroupFragment extends SchoolFragment {

    private static String TAG = "ChatContactGroupFragment";

    public static ChatContactGroupFragment newInstance() {
        ChatContactGroupFragment fragment = new ChatContactGroupFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected TextView mEmpty;
    private PullToRefreshListView mListView;
    protected View mProgressBar;
    /**
     * This same list instance is handed to the adapter, so refills through the adapter show up
     * here.
     */
    private List<ClazzWorkContactGroup> mGroups = new ArrayList<ClazzWorkContactGroup>();
    /**
     * Null until onActivityCreated. onUpdate and the helpers that call isEmpty depend on it, so
     * they must not run before then.
     */
    private ChatContactGroupAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.base_pull_load_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmpty = (TextView) view.findViewById(android.R.id.empty);
        mListView = (PullToRefreshListView) view.findViewById(R.id.base_pull_list);
        mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mProgressBar = view.findViewById(R.id.progress_container);
        showProgressBar(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests groups each time the fragment resumes, not only on first display.
        refreshContacts();
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshContacts();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter index is position minus one, so a tap at position 1 opens group 0. Opens
            // a chat with the group's id, name and role; unlike the contact screen, the host
            // activity is not finished.
            ClazzWorkContactGroup contact = (ClazzWorkContactGroup) mAdapter.getItem(position - 1);
            Intent intent = NewChatActivity.getIntent(getActivity(), contact.group_id, contact.group_name, contact.role);
            startActivity(intent);
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new ChatContactGroupAdapter(mGroups);
        // Item clicks and pulls are wired on the pull-to-refresh wrapper, while the adapter goes
        // on the inner ListView.
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnRefreshListener(mOnRefreshListener);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setPullToRefreshEnabled(true);
    }

    private String getMDSign() {
        String mdsign = getAccount().getMdsign();
        return mdsign;
    }

    private void refreshContacts() {
        // Starts the group-check task with an empty argument. Group lists are consumed in onUpdate
        // under code 228.
        getTaskManager().getCheckGroupTask("");
    }

    class ChatContactGroupAdapter extends BaseAdapter {
        private List<ClazzWorkContactGroup> mGroups;

        ChatContactGroupAdapter(List<ClazzWorkContactGroup> groups) {
            mGroups = groups;
        }

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses group_id as the row id.
            return mGroups.get(position).group_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView as is, without a holder, and looks up its child views on every
            // call.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.chat_contact_list_group_item, parent, false);
            }
            ClazzWorkContactGroup group = (ClazzWorkContactGroup) getItem(position);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar_image);
            // Type 1 selects the self avatar icon; every other type uses the general group icon.
            if (group.type == 1) {
                avatar.setImageResource(R.drawable.icon_group_avatar_self);
            } else {
                avatar.setImageResource(R.drawable.icon_group_avatar);
            }

            TextView nameTv = (TextView) convertView.findViewById(R.id.tab_group_name_tv);
            // The count shown is group_members_count plus one. For example, a group reporting 4
            // members is labelled with its name, a dash and 5人.
            nameTv.setText(group.group_name + " - " + (group.group_members_count + 1) + "人");


            return convertView;
        }

        /**
         * Clears and refills the shared list in place, so the fragment's mGroups sees the same
         * contents.
         */
        public void setIMContactGroups(List<ClazzWorkContactGroup> groups) {
            mGroups.clear();
            mGroups.addAll(groups);
            notifyDataSetChanged();
        }

    }

    class LabelHolder {
        TextView nameView;
        TextView numView;
    }

    class EntityHolder {
        ImageView avatarView;
        TextView nameView;
    }

    public PullToRefreshListView getList() {
        return mListView;
    }

    public void setEmpty(int resId) {
        mEmpty.setText(resId);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showList(boolean show) {
        mListView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showEmpty(boolean show) {
        mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps in the progress view only while nothing is listed yet.
     */
    private void showProgressIfNeed() {
        if (mAdapter.isEmpty()) {
            showList(false);
            showProgressBar(true);
            showEmpty(false);
        }
    }

    /**
     * Ends a load: the list is visible, progress is hidden, the empty view appears only when there
     * are no groups, and the pull state finishes.
     */
    private void onSyncEnd() {
        showList(true);
        showProgressBar(false);
        showEmpty(mAdapter.isEmpty());
        mListView.onRefreshComplete();
    }

    @Override
    public void onUpdate(int what, BaseData date, boolean successed) {
        // Progress and the pull state end for every code-228 update. Groups are replaced only on
        // success with a CommonRet holding a non-null list.
        if (what == 228) {
            showProgressBar(false);
            mListView.onRefreshComplete();
            if (successed && date instanceof CommonRet) {
                CommonRet<List<ClazzWorkContactGroup>> result
                        = (CommonRet<List<ClazzWorkContactGroup>>) date;
                if (result.list != null) {
                    List<ClazzWorkContactGroup> resGroups = result.list;
                    mAdapter.setIMContactGroups(resGroups);
                    // The refresh ends; an empty result shows the empty view.
                    onSyncEnd();

                    // Contacts changed, notify the chat service
                    try {
                        // A RemoteException is printed and ignored; the list update has already
                        // happened.
                        mSchoolApp.getChatService().notifyAccountModify();
                    } catch (RemoteException ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
    }

}
