/*
 * Shows the account's teacher familiarity numbers in a pull-to-refresh list, backed by a local
 * data source that is refreshed from the server. On creation LoadTask reads the local rows, and if
 * there are none it calls syncContact. The server reply arrives in onUpdate, SaveTask writes it
 * locally, and LoadTask reads it back, so the list is filled from the local store rather than
 * straight from the reply. A tap dials the row's dn through the hosting P2pDialActivity, and a
 * long press offers edit or delete. A deleted row is removed locally only when the matching reply
 * succeeds, using the index kept in deleteposition.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.P2pDialActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.EditFamiliarityNumResult;
import com.ralsarex.mobile72.qh.data.ListTeacherFamiliarityNumberResult;
import com.ralsarex.mobile72.qh.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.qh.fragment.SchoolListFragment;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class TeacherFNumFragment extends SchoolListFragment {

    /**
     * 新增or编辑
     */
    public static final int REQUEST_FAMILIARITYNUMEDIT = 100;

    private static final int MENU_EDIT = 1;
    private static final int MENU_DELETE = 2;

    private List<TeacherFamiliarityNumber> mContacts = new ArrayList<TeacherFamiliarityNumber>();
    private ItemsAdapter mAdapter;
    /**
     * Adapter index of the row whose delete request is pending; onUpdate reads it when the edit
     * reply arrives, so it must still point at the same row then.
     */
    private int deleteposition;

    /**
     * Only pulling down triggers a sync; pull-up does nothing.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            syncContact();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mList.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new ItemsAdapter();
        mList.setAdapter(mAdapter);
        // Registers the inner ListView, not the pull-to-refresh wrapper, so onContextItemSelected
        // receives its AdapterContextMenuInfo positions.
        registerForContextMenu(mList.getRefreshableView());
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the inner ListView include header views, so the header count is
                // subtracted to get the index into mContacts; with one header, a tap at position 3
                // reads mContacts.get(2).
                int headerCount = mList.getRefreshableView().getHeaderViewsCount();
                ((P2pDialActivity)getActivity()).dop2pdial(0,mContacts.get(position - headerCount).getDn());
            }
        });
        // Local data is shown first; the network is used only if the local store is empty or the
        // user pulls down.
        loadLocal();
    }

    private void loadLocal() {
        new LoadTask().execute();
    }

    public void syncContact() {
        // Shows the progress bar only when the adapter has nothing to show, then starts the
        // refresh animation and the server query whose reply comes back through onUpdate.
        showProgressIfNeed();
        mList.setRefreshing();
        getTaskManager().QueryFamiliarityNumberRequest();
    }

    private void saveToLocal(List<TeacherFamiliarityNumber> groups) {
        new SaveTask(groups).execute();
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // Only callback codes 70 and 71 are handled here; other codes are ignored. For code 70 a
        // failure ends the sync at once, while success hands off to onScucced, which ends it later
        // through SaveTask or LoadTask.
        if(what == 70){
            if (!successed) {
                onRequestFail(data);
                onSyncEnd();
            } else {
                onScucced(data);
            }
        }else if(what == 71){
            if (!successed) {
                // A failed edit leaves mContacts untouched, and no onSyncEnd call is made here.
                onRequestFail(data);
            } else {
                EditFamiliarityNumResult editResult = (EditFamiliarityNumResult)data;
                //如果是删除操作
                if(editResult.edittype == 1){
                    // The row is removed from the local store before it leaves mContacts, since
                    // deleteposition indexes into mContacts and is read twice here.
                    getDataSource().deleteTeacherFamiliarityNumbers(getAccountName(), mContacts.get(deleteposition));
                    mContacts.remove(deleteposition);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void onScucced(BaseData data) {
        ListTeacherFamiliarityNumberResult result = (ListTeacherFamiliarityNumberResult) data;
        // The reply is not shown directly; it is saved first and then reloaded from the local
        // store.
        saveToLocal(result.getList());
    }

    private class LoadTask extends AsyncTask<Void, Void, List<TeacherFamiliarityNumber>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressIfNeed();
        }

        @Override
        protected List<TeacherFamiliarityNumber> doInBackground(Void... params) {
            return getDataSource().getTeacherFamiliarityNumbers(getAccountName());
        }

        @Override
        protected void onPostExecute(List<TeacherFamiliarityNumber> result) {
            // A null or empty local result starts a server sync instead of clearing the list, so
            // the rows already shown stay visible until new data arrives.
            if (result != null && result.size() > 0) {
                mContacts.clear();
                mContacts.addAll(result);
                mAdapter.notifyDataSetChanged();
                onSyncEnd();
            }else{
                syncContact();
            }
        }
    }

    private class SaveTask extends AsyncTask<Void, Void, Boolean> {

        private List<TeacherFamiliarityNumber> mList;

        public SaveTask(List<TeacherFamiliarityNumber> data) {
            mList = data;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return getDataSource().insertTeacherFamiliarityNumbers(getAccountName(), mList);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A successful save of a non-empty list reloads from the local store; a failed save or
            // an empty reply just ends the refresh, leaving the current rows in place.
            if (result && mList != null && mList.size() > 0) {
                loadLocal();
            } else {
                onSyncEnd();
            }
        }
    }

    private void showProgressIfNeed() {
        showEmpty(false);
        // When rows are already shown, the list stays visible during refresh and only the
        // pull-to-refresh header shows progress.
        if (mAdapter.isEmpty()) {
            showList(false);
            showProgressBar(true);
        }
    }

    private void onSyncEnd() {
        showList(true);
        showProgressBar(false);
        // The empty view is shown only when the adapter still has no rows after the sync.
        showEmpty(mAdapter.isEmpty());
        mList.onRefreshComplete();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.edit_fn);
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete_fn);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        AdapterView.AdapterContextMenuInfo info = null;
        try {
            // A menu info that is not an AdapterContextMenuInfo makes the cast throw, and the item
            // is reported as not handled.
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (Exception e1) {
            return false;
        }
        
        int headerCount = mList.getRefreshableView().getHeaderViewsCount();
        TeacherFamiliarityNumber number = mContacts.get(info.position - headerCount);
        switch (item.getItemId()) {
            case MENU_EDIT:
                startEditActivity(number);
                break;
            case MENU_DELETE:
                // Saved so the reply in onUpdate knows which row to remove; the first argument 1
                // is the edit type that onUpdate checks for deletion.
                deleteposition = info.position - headerCount;
                getTaskManager().EditFamiliarityNumRequest(1,number.getRelation(),number.getDn(),number.getNumber());
                break;
        }
        // The return value comes from the superclass even when this method acted on the item.
        handled = super.onContextItemSelected(item);
        return handled;
    }
    
    /**
     * Opens the editor for an existing number, or for a new one when given null. A new entry is
     * refused when five rows already exist. Otherwise it gets the lowest slot from 1 to 5 that no
     * row uses yet; for example, rows numbered 1, 2 and 4 give the new entry number 3.
     */
    public void startEditActivity(TeacherFamiliarityNumber number){
        Intent intent = null;
        //新增
        if(number == null){
            if(mContacts.size() >= 5){
                UIUtilities.showToast(getActivity(), R.string.teacher_familiarity_number_is_full);
                return;
            }
            intent = new Intent("com.ralsarex.mobile72.qh.familiaritynum.add");
            number = new TeacherFamiliarityNumber();
            for(int i = 1; i <= 5; i++){
                boolean find = false;
                for(TeacherFamiliarityNumber n : mContacts){
                    if(i == n.getNumber()){
                        find = true;
                        break;
                    }
                }
                if(!find){
                    number.setNumber(i);
                    break;
                }
            }
        }else{
            intent = new Intent("com.ralsarex.mobile72.qh.familiaritynum.update");
        }
        // The same extra key carries the number for both add and update.
        intent.putExtra("number", number);
        startActivityForResult(intent, REQUEST_FAMILIARITYNUMEDIT);
    }
    
    private class ItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mContacts.size();
        }

        @Override
        public TeacherFamiliarityNumber getItem(int position) {
            return mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.p2puser_item, parent, false);
                holder = new ChildViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.tel = (TextView) convertView.findViewById(R.id.relation);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            TeacherFamiliarityNumber contact = getItem(position);
            // The view with id name shows the relation, and the view with id relation shows the
            // dn.
            holder.name.setText(contact.getRelation());
            holder.tel.setText(contact.getDn());
            return convertView;
        }

        class ChildViewHolder {
            TextView name;
            TextView tel;
        }
    }
}
