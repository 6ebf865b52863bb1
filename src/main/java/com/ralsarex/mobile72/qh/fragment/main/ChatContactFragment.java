/*
 * Shows the account's contacts as an expandable, pull-to-refresh list of groups and members,
 * filtered by a search box, and opens a chat with the tapped member. The fragment and its adapter
 * share one list object: the adapter is built over mGroups, so setIMContactGroups refills the same
 * list that filterPerson walks. Group data comes in two ways, through onUpdate under code 228 or
 * from the local data source through LoadContacts, and both replace the list's contents. After an
 * update, onUpdate reapplies the current search text and onSyncEnd settles the progress, list and
 * empty views. Entries whose isShow() is false keep their positions but are drawn as blank views.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.NewChatActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactFragment extends SchoolFragment {
    private static final String TAG = "ChatContactFragment";

    public static ChatContactFragment newInstance() {
        ChatContactFragment fragment = new ChatContactFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the host window first appears, even though this
        // screen has a search box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Hands the key to each group's filterChildren over the shared list, then redraws. The adapter
     * reads isShow() on groups and members when it builds rows, so filtering hides rows without
     * removing any data.
     */
    public void filterPerson(String searchkey) {
        for (int i = 0; i < mGroups.size(); i++) {
            ClazzWorkContactGroup group = mGroups.get(i);
            group.filterChildren(searchkey);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected TextView mEmpty;
    private PullToRefreshExpandableListView mListView;
    protected View mProgressBar;
    /**
     * This same list instance is handed to the adapter, so the adapter's refills show up here and
     * filterPerson filters what is on screen.
     */
    private List<ClazzWorkContactGroup> mGroups = new ArrayList<ClazzWorkContactGroup>();
    /**
     * Null until onActivityCreated. filterPerson, onUpdate and the helpers that call isEmpty all
     * dereference it, so they must not run before then.
     */
    private ChatContactPersonAdapter mAdapter;
    private EditText searchET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.chat_contact_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmpty = (TextView) view.findViewById(android.R.id.empty);
        mListView = (PullToRefreshExpandableListView) view.findViewById(R.id.base_pull_list);
        mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mProgressBar = view.findViewById(R.id.progress_container);
        searchET = (EditText) view.findViewById(R.id.search_edittext);
        // Drops the built-in expand arrow; getGroupView draws its own indicator image instead.
        mListView.getRefreshableView().setGroupIndicator(null);
        // Starts with the progress view visible until a load settles the screen.
        showProgressBar(true);
    }

    private PullToRefreshBase.OnRefreshListener<ExpandableListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            syncSmsContact();
        }
    };

    private ExpandableListView.OnChildClickListener mOnChildItemClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Looks the contact up by group and child index. Hidden children still hold their
            // positions, so the indices map straight onto group_members.
            ClazzWorkContact contact = (ClazzWorkContact) (parent
                    .getExpandableListAdapter().getChild(groupPosition, childPosition));

            // Clears the image memory cache, then opens a chat with the contact's id, name and
            // role. It finishes the host activity so that activity does not stay beneath the chat,
            // and returning true marks the click as handled.
            ImageUtils.clearMemoryCache();
            Intent intent = NewChatActivity.getIntent(getActivity(), contact.id, contact.name, 0, contact.role);
            startActivity(intent);
            getActivity().finish();
            return true;
        }

    };
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Refilters with the full current text after each edit.
            String searchKey = editable.toString();
            filterPerson(searchKey);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here because the list view it attaches to is looked up in
        // onViewCreated, which runs before this method.
        mAdapter = new ChatContactPersonAdapter(mGroups);
        mListView.setOnRefreshListener(mOnRefreshListener);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.getRefreshableView().setOnChildClickListener(mOnChildItemClickListener);
        mListView.getRefreshableView().setGroupIndicator(null);
        // A pull runs refreshContacts through this listener.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                refreshContacts();
            }
        });
        // A transparent child divider with zero height keeps member rows flush against each other.
        mListView.getRefreshableView().setChildDivider(this.getResources().getDrawable(R.drawable.transparent));
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.setPullToRefreshEnabled(true);
        searchET.addTextChangedListener(searchTextWatcher);
        // Requests the first load as soon as the list is wired up.
        refreshContacts();
    }

    private String getMDSign() {
        String mdsign = getAccount().getMdsign();
        return mdsign;
    }

    /**
     * Starts the group-check task through the task manager with an empty argument. Group lists are
     * consumed in onUpdate under code 228.
     */
    private void refreshContacts() {
        getTaskManager().getCheckGroupTask("");
    }

    /**
     * Feeds the expandable list from the shared group list. Every member stays in the child count,
     * and each row decides its own visibility from isShow().
     */
    class ChatContactPersonAdapter extends BaseExpandableListAdapter {

        private List<ClazzWorkContactGroup> mGroups;

        ChatContactPersonAdapter(List<ClazzWorkContactGroup> groups) {
            mGroups = groups;
        }

        @Override
        public int getGroupCount() {
            return mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts all members, visible or not, so child positions stay aligned with
            // group_members. A null member list counts as 0.
            List<ClazzWorkContact> contacts = mGroups.get(groupPosition).group_members;
            return contacts == null ? 0 : contacts.size();
        }

        /**
         * Counts only members whose isShow() is true, for the header label. For example, a group
         * with 5 members of which 2 match the search reports 2 while still holding 5 child rows.
         */
        public int getVisibleChildrenCount(int groupPosition) {
            List<ClazzWorkContact> contacts = mGroups.get(groupPosition).group_members;
            int count = 0;
            if (contacts == null)
                count = 0;
            else {
                for (int i = 0; i < contacts.size(); i++) {
                    ClazzWorkContact contact = contacts.get(i);
                    if (contact.isShow()) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public ClazzWorkContactGroup getGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        @Override
        public ClazzWorkContact getChild(int groupPosition, int childPosition) {
            List<ClazzWorkContact> contacts = mGroups.get(groupPosition).group_members;
            return contacts != null ? contacts.get(childPosition) : null;
        }

        /**
         * Every group reports id 0, and hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            List<ClazzWorkContact> contacts = mGroups.get(groupPosition).group_members;
            // The child id is the contact id, or 0 when the group has no member list.
            return contacts != null ? contacts.get(childPosition).id : 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            View view;
            ClazzWorkContactGroup group = getGroup(groupPosition);
            // A hidden group is drawn as an empty zero-size View. A visible group row is inflated
            // fresh on every call, without recycling convertView.
            if (group.isShow()) {
                view = getActivity().getLayoutInflater().inflate(R.layout.chat_contact_list_person_group_item, parent, false);
                ImageView mgroupimage = (ImageView) view.findViewById(R.id.group_indicator);
                // Shows the gray normal icon when collapsed and the gray pressed icon when
                // expanded, in place of the indicator removed in onViewCreated.
                if (!isExpanded)
                    mgroupimage.setBackgroundResource(R.drawable.icon_et_indicator_normal_gray);
                else
                    mgroupimage.setBackgroundResource(R.drawable.icon_et_indicator_pressed_gray);
                TextView nameTv = (TextView) view.findViewById(R.id.group_name);
                TextView countTv = (TextView) view.findViewById(R.id.group_count_tv);
                int num = this.getVisibleChildrenCount(groupPosition);
                nameTv.setText(group.group_name);
                // The header shows the visible member count followed by 人, so the number shrinks
                // as the search narrows.
                countTv.setText(String.valueOf(num) + "人");
            } else {
                view = new View(getActivity());
                view.layout(0, 0, 0, 0);
            }

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            View view;
            ClazzWorkContact contact = getChild(groupPosition, childPosition);
            L.d(ChatContactFragment.this, "groupposition:" + groupPosition + ",childposition:" + childPosition);
            L.d(ChatContactFragment.this, contact.toString());
            EntityHolder holder = null;
            if (contact.isShow()) {
                // Recycles only views that carry an EntityHolder tag. The blank views returned for
                // hidden rows have no tag, so they are never reused as contact rows.
                if (convertView != null && convertView.getTag() instanceof EntityHolder) {
                    holder = (EntityHolder) convertView.getTag();
                    view = convertView;
                } else {
                    view = getActivity().getLayoutInflater().inflate(R.layout.chat_contact_list_person_child_item, parent, false);
                    holder = new EntityHolder();
                    holder.avatarView = (ImageView) view.findViewById(R.id.avatar_image);
                    holder.nameView = (TextView) view.findViewById(R.id.name_text);
                    holder.online_tv = (TextView) view.findViewById(R.id.chat_contact_online_tv);
                    holder.setup_tv = (TextView) view.findViewById(R.id.chat_contact_setup_tv);
                    view.setTag(holder);

                }
                // The avatar URL is derived from the contact id, and contact.type is passed to the
                // image loader with it.
                String avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(contact.id);
                ImageUtils.displayAvatar(avaterUrl, holder.avatarView, contact.type);
                holder.nameView.setText(contact.name);
                if (contact.online) {
                    holder.online_tv.setTextColor(getResources().getColor(R.color.blue));
                    holder.online_tv.setText("在线");
                } else {
                    holder.online_tv.setText("离线");
                    holder.online_tv.setTextColor(getResources().getColor(R.color.gray_text));
                }

                // setup_tag values 0 and 1 select the two install labels; any other value leaves
                // the label text unchanged.
                int tag = contact.setup_tag;
                if (tag == 0) {
                    holder.setup_tv.setText("未安装校讯通客户端");
                } else if (tag == 1) {
                    holder.setup_tv.setText("已安装校讯通客户端");
                }

            } else {
                // Each hidden contact gets a fresh blank View so it takes up no visible space.
                view = new View(getActivity());
                view.layout(0, 0, 0, 0);
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Replaces the shared list's contents in place rather than swapping the reference, so the
         * fragment's mGroups and this adapter keep pointing at one list.
         */
        public void setIMContactGroups(List<ClazzWorkContactGroup> groups) {
            mGroups.clear();
            mGroups.addAll(groups);
            notifyDataSetChanged();
            // Of all the rows the list reports, only index 0 is expanded, so after a refill just
            // the first group opens. With no rows, nothing expands.
            int count = mListView.getRefreshableView().getCount();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    mListView.getRefreshableView().expandGroup(i);
                }
            }
        }

    }

    class LabelHolder {
        TextView nameView;
        TextView numView;
    }

    /**
     * View holder stored in a contact row's tag, so getChildView can reuse the row.
     */
    class EntityHolder {
        ImageView avatarView;
        TextView nameView;
        TextView online_tv;
        TextView setup_tv;
    }

    public PullToRefreshExpandableListView getList() {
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
     * Swaps the list for the progress view only while the adapter has no groups, so a reload over
     * existing data leaves the list on screen.
     */
    private void showProgressIfNeed() {
        if (mAdapter.isEmpty()) {
            showList(false);
            showProgressBar(true);
            showEmpty(false);
        }
    }

    /**
     * Settles the screen after a load: the list is shown, progress is hidden, the empty view
     * appears only when there are no groups, and the pull state ends.
     */
    private void onSyncEnd() {
        showList(true);
        showProgressBar(false);
        showEmpty(mAdapter.isEmpty());
        mListView.onRefreshComplete();
    }

    /**
     * Only adjusts the views; it starts no request of its own.
     */
    private void syncSmsContact() {
        showProgressIfNeed();
    }

    @Override
    public void onUpdate(int what, BaseData date, boolean successed) {
        // Code 228 carries the group list. Progress and the pull state are cleared whether or not
        // the call succeeded.
        if (what == 228) {
            showProgressBar(false);
            mListView.onRefreshComplete();
            // Anything other than a successful CommonRet with a non-null list leaves the current
            // groups untouched.
            if (successed && date instanceof CommonRet) {
                CommonRet<List<ClazzWorkContactGroup>> result
                        = (CommonRet<List<ClazzWorkContactGroup>>) date;
                if (result.list != null) {
                    List<ClazzWorkContactGroup> resGroups = result.list;
                    Log.e(TAG, resGroups.size() + " size ");
                    mAdapter.setIMContactGroups(resGroups);
                    // Reapplies the text still in the search box, so a refresh does not undo the
                    // active filter.
                    filterPerson(searchET.getText().toString());
                    // The pull state ends; an empty result shows the empty view.
                    onSyncEnd();

                    // Contacts changed, notify the chat service
                    try {
                        // A RemoteException from the chat service is printed and otherwise
                        // ignored; the list has already been updated.
                        mSchoolApp.getChatService().notifyAccountModify();
                    } catch (RemoteException ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
    }

    private void syncContactsSucced(BaseData result) {

        loadLocalContacts(false);
    }

    /**
     * Reads groups from the local data source off the main thread. firstload decides whether an
     * empty local result should start a sync.
     */
    private void loadLocalContacts(boolean firstload) {
        L.d(this, "loadLocalContacts");
        new LoadContacts(firstload).execute();

    }

    private class LoadContacts extends AsyncTask<Integer, Void, List<ClazzWorkContactGroup>> {

        boolean firstload = true;

        public LoadContacts(boolean firstload) {
            this.firstload = firstload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query and shows progress only if nothing is
            // displayed yet.
            showProgressIfNeed();
        }

        @Override
        protected List<ClazzWorkContactGroup> doInBackground(Integer... params) {
            return mDataSource.getContactGroups(getAccount().getAccountName(), false);
        }

        @Override
        protected void onPostExecute(List<ClazzWorkContactGroup> result) {
            mAdapter.setIMContactGroups(result);
            // On a first load with no local groups, the list is put into its refreshing state and
            // syncSmsContact is called. In every other case, onSyncEnd settles the screen.
            if (firstload && mAdapter.isEmpty()) {
                mListView.setRefreshing();
                syncSmsContact();
            } else {
                onSyncEnd();
            }
        }
    }

    /**
     * Writes groups to the local data source in the background, then reloads them from there with
     * firstload set to false.
     */
    private class SaveContactTask extends AsyncTask<Void, Void, Boolean> {
        private List<ClazzWorkContactGroup> groups;

        SaveContactTask(List<ClazzWorkContactGroup> groups) {
            this.groups = groups;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            mDataSource.insertContact(getAccount().getAccountName(), groups);
            // Always returns true, so onPostExecute always reloads. Exceptions from insertContact
            // are not caught here.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                loadLocalContacts(false);
            }
        }
    }

}
