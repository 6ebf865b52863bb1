/*
 * Backs a two-level expandable list of contact groups and their contacts, and tracks which
 * contacts are selected by flipping the selected flags on the shared SmsContact and
 * SmsContactGroup objects. Group check-box clicks, child row clicks and selecteGroupContact change
 * those flags and then call setSelectedList. setSelectedList rebuilds the selected-contact list,
 * the comma-joined id and name strings and each group's all-selected flag, and
 * notifyDataSetChanged redraws the rows. In MULTI mode each click toggles one contact; in RADIO
 * mode the last picked contact is remembered so that a new pick clears it. Callers read the
 * outcome through getDataString, getDataNameString and getSelectListTels.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.SelectContactActivity;
import com.ralsarex.mobile72.qh.data.SmsContact;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter1 extends BaseExpandableListAdapter {

    private static final String TAG = "ContactListAdapter1";

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Filled by setSmsContactGroups. addAll copies references, so the selection flags set here
     * land on the caller's contact objects.
     */
    private List<SmsContactGroup> mGroups = new ArrayList<SmsContactGroup>();

    /**
     * ONLY_GROUP makes getChildrenCount report 0, so no child rows are shown and the loops that go
     * through getChildrenCount skip every contact.
     */
    private ShowMode1 mShowMode;
    private ChooseMode1 mChooseMode;

    private boolean mCanChooseGroup;

    /**
     * Number of groups whose flag setSelectedList set to true, recomputed on each call.
     */
    private int numGroupAll;

    /**
     * Selected contacts in group order, then contact order; it is cleared and refilled by
     * setSelectedList only.
     */
    private List<SmsContact> isSeleckedList = new ArrayList<SmsContact>();
    private ArrayList<String> isSeleckedTels = new ArrayList<String>();
    /**
     * Joined ids and names of the selected contacts, for example ids 3 and 7 named A and B give
     * "3,7" and "A,B". Both strings are empty when nothing is selected.
     */
    private StringBuilder builder = new StringBuilder();
    private StringBuilder builder2 = new StringBuilder();
    private String dataString = "";
    private String dataNames = "";

    /**
     * 显示模式
     *
     */
    public enum ShowMode1 {
        ONLY_GROUP, All
    }

    /**
     * 选择模式
     *
     */
    public enum ChooseMode1 {
        RADIO, MULTI
    }

    public ContactListAdapter1(Context context, ShowMode1 showMode, ChooseMode1 chooseMode,
                               boolean canChooseGroup) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mShowMode = showMode;
        mChooseMode = chooseMode;
        mCanChooseGroup = canChooseGroup;
    }

    public ContactListAdapter1(Context context, ShowMode1 showMode) {
        // Defaults to multi-select with group choosing enabled.
        this(context, showMode, ChooseMode1.MULTI, true);
    }

    public List<SmsContactGroup> getSmsContactGroups() {
        // Returns the live internal list, so edits made through it skip notifyDataSetChanged.
        return mGroups;
    }

    public void setShowMode(ShowMode1 showMode) {
        mShowMode = showMode;
        notifyDataSetChanged();
    }

    public void setChooseMode(ChooseMode1 chooseMode) {
        mChooseMode = chooseMode;
        notifyDataSetChanged();
    }

    /**
     * @return 发送方式
     */
    public int getSendMode() {
        return 0;
    }

    /**
     * 是否空
     *
     * @return 是否空
     */
    @Override
    public boolean isEmpty() {
        return mGroups.isEmpty();
    }

    /**
     * 设置联系人分组信息
     *
     * @param contacts 联系人分组
     */
    public void setSmsContactGroups(List<SmsContactGroup> contacts) {
        // The list is cleared before copying, and a null argument makes addAll throw
        // NullPointerException.
        mGroups.clear();
        mGroups.addAll(contacts);
        notifyDataSetChanged();
    }

    private OnContactSelectedChangedListener mListener;

    public void setOnContactSelectedChangedListener(
            OnContactSelectedChangedListener listener) {
        mListener = listener;
    }

    /**
     * 选择或取消第0到pos个分组及其联系人
     *
     * @param selected 是否选中
     */
    public void selecteGroupContact(boolean selected, int pos) {
        // Covers groups 0 through pos inclusive, so pos 2 touches groups 0, 1 and 2. pos must be
        // below getGroupCount or get throws IndexOutOfBoundsException.
        for (int i = 0; i < pos + 1; i++) {
            mGroups.get(i).setSelected(selected);
            for (int j = 0; j < mGroups.get(i).getContact().size(); j++) {
                mGroups.get(i).getContact().get(j).setSelected(selected);
            }
        }
        // Recomputes the group flags from the contacts, so the flags set in the loop above only
        // last if the contacts agree.
        setSelectedList();
        notifyDataSetChanged();
    }

    public void setSelectedList() {
        int groupNum = mGroups.size();
        int num = 0;
        numGroupAll = 0;
        isSeleckedList.clear();
        for (int i = 0; i < groupNum; i++) {
            // Starts true, so a group with no contacts ends up selected and counts toward
            // numGroupAll.
            boolean isAllSelected = true;
            for (SmsContact item : mGroups.get(i).getContact()) {
                if (item.isSelected()) {
                    isSeleckedList.add(item);
                    Log.e(TAG, item.getName());
                    num++;
                } else {
                    isAllSelected = false;
                }
            }
            mGroups.get(i).setSelected(isAllSelected);
            if (mGroups.get(i).isSelected()) {
                numGroupAll++;
            }
        }
        Log.e(TAG, "numGroupAll==" + numGroupAll);
        // Uses the flag to put a comma before every entry except the first.
        if (num > 0) {
            builder = new StringBuilder();
            builder2 = new StringBuilder();
            boolean flag = false;
            for (int i = 0; i < isSeleckedList.size(); i++) {
                if (flag) {
                    builder.append(",");
                    builder2.append(",");
                } else {
                    flag = true;
                }
                builder.append(isSeleckedList.get(i).getId());
                builder2.append(isSeleckedList.get(i).getName());
            }
            dataString = builder.toString();
            dataNames = builder2.toString();
        } else {
            dataString = "";
            dataNames = "";
        }
        // With no groups, 0 equals 0 and the box is still checked. This method only ever checks
        // the shared static box and never clears it.
        if (numGroupAll == groupNum) {
            SelectContactActivity.mCheckBoxAll.setChecked(true);
        }
    }

    public ArrayList<String> getSelectListTels() {
        // Rebuilt from the last setSelectedList result on each call and returned as the same list
        // instance, so an earlier caller's list changes too.
        isSeleckedTels.clear();
        for (int i = 0; i < isSeleckedList.size(); i++) {
            isSeleckedTels.add(isSeleckedList.get(i).getTelphone());
        }
        return isSeleckedTels;
    }

    public String getDataString() {
        return dataString;
    }

    public String getDataNameString() {
        return dataNames;
    }

    /**
     * Contact picked in RADIO mode by onChildCheckBoxClick, null after it is unpicked. Contacts
     * selected by other paths are not tracked here.
     */
    private SmsContact mCheckedContact;

    public int getGroupCount() {
        return mGroups.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Returns 0 in ONLY_GROUP mode or when the group's contact list is null.
        return mShowMode == ShowMode1.ONLY_GROUP ? 0 : mGroups
                .get(groupPosition).getContact() != null ? mGroups.get(
                groupPosition).getContact().size() : 0;
    }

    private String isSelectedGroupNum(int groupPosition) {
        // Builds a "selected/total" label, e.g. 2 of 5 selected contacts gives "2/5".
        int isSeleckedNum = 0;
        for (SmsContact item : mGroups.get(groupPosition).getContact()) {
            if (item.isSelected()) {
                isSeleckedNum++;
            }
        }
        String str = isSeleckedNum + "/" + mGroups.get(groupPosition).getContact().size();
        return str;
    }

    public SmsContactGroup getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public SmsContact getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getContact().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 组和子项的ID不稳定
     *
     * @return false
     */
    public boolean hasStableIds() {
        return false;
    }


    /**
     * 判断某个Group是否全选择
     *
     * @param groupPosition
     * @return
     */
    public boolean isGroupSelectedAll(int groupPosition) {
        // Counts through getChildrenCount, so in ONLY_GROUP mode or for an empty group it returns
        // true.
        int cc = getChildrenCount(groupPosition);
        for (int i = 0; i < cc; i++) {
            SmsContact child = getChild(groupPosition, i);
            if (!child.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 遍历某个Group的子项，始终返回true
     *
     * @param groupPosition
     * @return
     */
    public boolean isAllNoOrder(int groupPosition) {
        int cc = getChildrenCount(groupPosition);
        for (int i = 0; i < cc; i++) {
            getChild(groupPosition, i);
        }
        return true;
    }

    /**
     * 选择当前Group
     *
     * @param groupPosition
     * @param flag
     */
    private void chooseGroup(int groupPosition, boolean flag) {
        // Sets only the children. The group flag and the selected list stay as they were until
        // setSelectedList runs.
        int cc = getChildrenCount(groupPosition);
        for (int i = 0; i < cc; i++) {
            SmsContact child = getChild(groupPosition, i);
            child.setSelected(flag);
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled row to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_contact_group,
                    parent, false);
        }
        TextView groupName = (TextView) convertView
                .findViewById(R.id.contact_group_name_tv);
        groupName.setText(mGroups.get(groupPosition).getName());
        CheckBox ck = (CheckBox) convertView
                .findViewById(R.id.contact_group_cb);
        // 是多选模式Group可以选择并且Group有子类，则显示
        if (mChooseMode == ChooseMode1.MULTI
                && mGroups.get(groupPosition).getContact().size() > 0) {
            // The listener is rebound on every bind so that the captured groupPosition matches
            // this row.
            ck.setVisibility(View.VISIBLE);
            ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group flag is flipped first, so the listener and this group's contacts
                    // both receive the new state. The listener runs before any contact flags
                    // change.
                    mGroups.get(groupPosition).setSelected(
                            !mGroups.get(groupPosition).isSelected());
                    //更新contact列表
                    if (mListener != null) {
                        mListener
                                .onContactGroupSelectedChanged(
                                        mGroups.get(groupPosition)
                                                .isSelected(), groupPosition);
                    }
                    for (SmsContact contact : mGroups.get(groupPosition).getContact()) {
                        contact.setSelected(mGroups.get(groupPosition).isSelected());
                    }
                    // The group flag is then recomputed from its contacts, so it stays as flipped
                    // only when the group has contacts.
                    setSelectedList();
                    notifyDataSetChanged();
                }
            });
            // setChecked does not fire the OnClickListener, so this only reflects the current
            // group flag.
            ck.setChecked(mGroups.get(groupPosition).isSelected());
        } else {
            // A recycled row may still hold a listener bound to another group position.
            ck.setOnClickListener(null);
            ck.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void onGroupCheckBoxClick(int groupPosition, SmsContactGroup group) {
        // Sets the children to the opposite of the group's current flag, without updating the flag
        // or the selected list.
        chooseGroup(groupPosition, !group.isSelected());
        notifyDataSetChanged();
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_contact_child,
                    parent, false);
        }

        // A contact reached through getChild, so selection changes affect the shared object.
        final SmsContact item = getChild(groupPosition, childPosition);
        CheckBox ck = (CheckBox) convertView
                .findViewById(R.id.contact_child_cb);
        TextView name = (TextView) convertView
                .findViewById(R.id.contact_child_name_tv);
        name.setText(item.getName());
        ck.setChecked(item.isSelected());
        // The whole row takes the click; the check box only shows item's state.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChildCheckBoxClick(item);
            }
        });
        return convertView;
    }

    private void onChildCheckBoxClick(SmsContact item) {
        // 根据不同模式，选择相应的操作
        if (mChooseMode == ChooseMode1.MULTI) {
            // 多选则切换选中状态并刷新选中列表
            item.setSelected(!item.isSelected());
            setSelectedList();
            notifyDataSetChanged();
        } else if (mChooseMode == ChooseMode1.RADIO) {
            // 单选：再次点击取消选中，否则取消之前选中的项并选中当前项
            if (item.isSelected()) {
                item.setSelected(false);
                mCheckedContact = null;
                setSelectedList();
                notifyDataSetChanged();
            } else {
                if (mCheckedContact != null) {
                    mCheckedContact.setSelected(false);
                }
                item.setSelected(true);
                mCheckedContact = item;
                setSelectedList();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 所有孩子都是可选择的
     *
     * @return true表示孩子都是可选择的
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself as selectable.
        return true;
    }

    /**
     * 联系人勾选监听接口
     *
     */
    public interface OnContactSelectedChangedListener {
        /**
         * 勾选联系人分组
         *
         * @param selected 是否勾选
         * @param groupPosition
         */
        public void onContactGroupSelectedChanged(boolean selected,
                                                  int groupPosition);
    }
}
