/*
 * Drives a two-group expandable list in which an account picks a school grade and a textbook
 * version, and reads and saves that choice through DataSource. The constructor loads the stored
 * condition to fill the group captions. The public listener fields do the rest, and the owner has
 * to register them on the same ExpandableListView. Group clicks go through OnlyExpandSelectGroup
 * so at most one group is open, while the expand and collapse listeners mirror state into isOpen
 * for the arrow. A child click saves both fields, rewrites the caption, closes the group and
 * refreshes the list.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.data.ResourceConditionClass;
import com.ralsarex.mobile72.qh.datasource.DataSource;

/**
 * 资源设置列表适配器
 */
public class ResourceSettingListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private  LayoutInflater mInflater;
    private TextView mtxtCaption;
    private ImageView mArrow;
    private  ExpandableListView mExpandableListView;
    private DataSource mDataSource;
    /**
     * Group captions, rewritten in place when a choice is loaded or made; index 0 is grade and
     * index 1 is version, matching the rows of listchilds.
     */
    private  String[] listgroups = { "所处年级:未选择","教材版本:未选择"};
    /**
     * Fixed choices per group; a grade is stored as its 1-based position in the first row, so a
     * stored "13" maps to index 12, which is 小学.
     */
    private  String[][] listchilds = {
            { "小学一年级","小学二年级","小学三年级","小学四年级","小学五年级","小学六年级","初中一年级","初中二年级","初中三年级","高中一年级","高中二年级","高中三年级","小学","初中","高中"},
            {"人教版","沪教版","苏教版","北师版" }
            };
    /**
     * Expanded state per group, sized to the group count and indexed by group position; only the
     * expand and collapse listeners write it.
     */
    private boolean[] isOpen = new boolean[listgroups.length];
    boolean isLastRow = false;
    /**
     * Group opened through OnlyExpandSelectGroup, or -1 when none is open.
     */
    private int mlastSelecedGroup = -1;
    private ResourceConditionClass mResourceCondition;
    private String mAccountName;
    
    class EntityHolder {
        TextView txtChild;
    }

    public ResourceSettingListAdapter(Context context,DataSource datasource,String accountname,ExpandableListView expandableListView) {
        this.context = context;
        mDataSource = datasource;
        mAccountName = accountname;
        mExpandableListView = expandableListView;
        mInflater = LayoutInflater.from(context);
        // A null result means nothing is stored for this account, so a blank condition is used and
        // the default captions stay.
        mResourceCondition = mDataSource.getResourceConditionClass(mAccountName);
        if(mResourceCondition == null){
            mResourceCondition = new ResourceConditionClass();
        }else{
            // The stored grade must be a numeric string; -1 marks no grade, and any other value N
            // shows entry N-1, e.g. "3" gives getChild(0, 2), 小学三年级.
            if(Integer.parseInt(mResourceCondition.getSelectedGrade()) == -1){
                listgroups[0] = "所处年级:未选择";
            }else{                
                listgroups[0] = "所处年级:"+getChild(0, (Integer.parseInt(mResourceCondition.getSelectedGrade())-1)).toString();
            }
            
            if(mResourceCondition.getSelectedVersion() == null||"".equals(mResourceCondition.getSelectedVersion())){
                listgroups[1] = "教材版本:未选择";
            }else{
                listgroups[1] = "教材版本:"+mResourceCondition.getSelectedVersion() ;
            }
        }
    }

    public OnGroupClickListener onGroupClickListener = new OnGroupClickListener() {

        public boolean onGroupClick(ExpandableListView parent, View v,
                int groupPosition, long id) {
            OnlyExpandSelectGroup(groupPosition);
            // Returning true consumes the click, so the list does not toggle the group by itself
            // and OnlyExpandSelectGroup alone decides.
            return true;
        }
    };

    /**
     * With none open it expands the clicked group; clicking the open one collapses it and resets
     * to -1; clicking another collapses the old one first, e.g. 0 open then click 1 leaves only 1
     * open.
     */
    private void OnlyExpandSelectGroup(int groupPosition) {
        if (mlastSelecedGroup == -1) {
            mExpandableListView.expandGroup(groupPosition);
            mlastSelecedGroup = groupPosition;
        } else if(mlastSelecedGroup == groupPosition) {
            mExpandableListView.collapseGroup(mlastSelecedGroup);
            mlastSelecedGroup = -1;
        }else{
            mExpandableListView.collapseGroup(mlastSelecedGroup);
            mExpandableListView.expandGroup(groupPosition);
            mlastSelecedGroup = groupPosition;
        }
    }

    public OnGroupCollapseListener onGroupCollapseListener = new OnGroupCollapseListener() {

        public void onGroupCollapse(int groupPosition) {
            isOpen[groupPosition] = false;
        }
    };

    public OnGroupExpandListener onGroupExpandListener = new OnGroupExpandListener() {

        public void onGroupExpand(int groupPosition) {
            isOpen[groupPosition] = true;
        }
    };

    public OnChildClickListener onChildClickListener = new OnChildClickListener() {

        
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            // Reloads the stored condition so the field not being edited is saved back with its
            // persisted value.
            mResourceCondition = mDataSource.getResourceConditionClass(mAccountName);
            if(mResourceCondition == null){
                mResourceCondition = new ResourceConditionClass();
            }
            if(groupPosition == 0){
                listgroups[0] = "所处年级:" + (String) getChild(groupPosition, childPosition);
                // Saves the grade as childPosition+1, the form the constructor undoes, e.g. 高中一年级
                // at position 9 is stored as "10"; a missing version is saved as an empty string.
                mDataSource.insertResourceCondition(mAccountName, (mResourceCondition.getSelectedVersion() ==null) ? "" :mResourceCondition.getSelectedVersion(), String.valueOf(childPosition+1));            
            }else{
                listgroups[1] = "教材版本:" + (String) getChild(groupPosition, childPosition);
                // Keeps the stored grade, or saves "-1" when there is none, which the constructor
                // reads back as unselected.
                mDataSource.insertResourceCondition(mAccountName,(String) getChild(groupPosition, childPosition), (mResourceCondition.getSelectedGrade() ==null) ? "-1":mResourceCondition.getSelectedGrade());
            }
            getGroupView(groupPosition, true, null, parent);
            // The clicked child's group is normally the tracked open one, so this collapses it and
            // resets the tracker to -1.
            OnlyExpandSelectGroup(groupPosition);
            notifyDataSetChanged();
            return false;
           
        }
    };

    
    public Object getChild(int groupPosition, int childPosition) {
        return (String) listchilds[groupPosition][childPosition];
    }

    
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        EntityHolder holder;
        // Reuses a recycled row only when it carries an EntityHolder; otherwise it inflates a
        // child row and caches its text view in the tag.
        if (convertView == null || !(convertView.getTag() instanceof EntityHolder)) {
            convertView = mInflater.inflate(R.layout.resource_setting_child_items, parent, false);
            holder= new EntityHolder();
            holder.txtChild = (TextView) convertView.findViewById(R.id.txt_res_child);
            convertView.setTag(holder);
        } else {
        	holder = (EntityHolder) convertView.getTag();
        }
        holder.txtChild.setText(getChild(groupPosition, childPosition).toString());
        holder.txtChild.setTextColor(context.getResources().getColor(R.color.black));        
        return convertView;
    }

    
    public int getChildrenCount(int groupPosition) {
        return listchilds[groupPosition].length;
    }

    
    public Object getGroup(int groupPosition) {
        return (String) listgroups[groupPosition];
    }

    
    public int getGroupCount() {
        return listgroups.length;
    }

    
    public long getGroupId(int groupPosition) {
        return listgroups.length;
    }

    
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.resource_setting_group_items, parent, false);
        }
        mtxtCaption = (TextView) convertView.findViewById(R.id.txt_res_caption);
        mtxtCaption.setText((String) getGroup(groupPosition));
        mArrow = (ImageView) convertView.findViewById(R.id.res_arrow_down);
        // The arrow follows isOpen, kept by the expand and collapse listeners, rather than the
        // isExpanded argument.
        if (isOpen[groupPosition]) {
            mArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.sms_month_arrow_up));
        }else{
            mArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.sms_month_arrow));
        }
        return convertView;
    }

    
    public boolean hasStableIds() {
        return false;
    }

    
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
