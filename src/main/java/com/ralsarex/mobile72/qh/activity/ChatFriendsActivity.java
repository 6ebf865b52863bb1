/*
 * Builds a two-level contact picker from the local contact table for the current account, and
 * returns the chosen contact to the calling activity. LoadTask reads and groups the rows off the
 * UI thread through getContacts, then installs ChatFriendsAdapter with the result. Each top-level
 * Group holds a flat child list in which a LabelItem header is followed by the EntityItem rows of
 * its sub-group. The adapter reports these as two child view types so recycled rows keep the right
 * layout. Tapping an entity row sets RESULT_OK with the contact under the "contact" extra and
 * closes the screen.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.im.bean.Contact;
import com.ralsarex.mobile72.qh.im.provider.Ws;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFriendsActivity extends SchoolActivity {
    private ExpandableListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_contact_friends);
        setTitle(R.string.contact);

        mList = (ExpandableListView) findViewById(R.id.expandable_list);
        // Label rows are part of the child list too, so the type check decides. A label tap
        // returns false and does nothing; only an entity tap sets the result and finishes.
        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                boolean handled = false;
                Item item = (Item) parent.getExpandableListAdapter().getChild(groupPosition,
                        childPosition);
                if (item instanceof EntityItem) {
                    handled = true;
                    EntityItem entityItem = (EntityItem) item;
                    Contact c = entityItem.contact;
                    Intent data = new Intent();
                    data.putExtra("contact", c);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                return handled;
            }
        });
        // The query and grouping run in the background; the list has no adapter until
        // onPostExecute runs.
        new LoadTask().execute();
    }

    /**
     * Returns exactly two groups, in a fixed order: contacts of type 1 under the R.string.friends
     * title, then contacts of type 2 under R.string.classes. Contacts of any other type are left
     * out. Within each group, contacts are bucketed by group name into labelled runs.
     */
    private List<Group> getContacts() {
        List<Group> groups = new ArrayList<Group>();
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor cursor = getContentResolver().query(Ws.ContactTable.CONTENT_URI, null,
                "account_name=?", new String[] {
                    getAccountName()
                }, null);
        // Rows are read by count rather than by checking moveToNext, so each of the rowNums
        // positions is converted exactly once, starting from the first.
        int rowNums = cursor.getCount();
        Log.d(getClass().getSimpleName(), "contents result = " + rowNums);
        cursor.moveToFirst();
        for (int i = 0; i < rowNums; i++) {
            contacts.add(Contact.fromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        List<Contact> friendsContact = new ArrayList<Contact>();
        for (Contact c : contacts) {
            if (c.getContactType() == 1) {
                friendsContact.add(c);
            }
        }
        // Buckets by getGroupName, keeping query order inside a bucket. Because a HashMap is used,
        // the order of the labelled runs is not defined and can differ between loads.
        Map<String, List<Contact>> map = new HashMap<String, List<Contact>>();
        for (Contact c : friendsContact) {
            if (map.containsKey(c.getGroupName())) {
                List<Contact> list = map.get(c.getGroupName());
                list.add(c);
            } else {
                List<Contact> list = new ArrayList<Contact>();
                map.put(c.getGroupName(), list);
                list.add(c);
            }
        }
        // Each key adds its label, then its contacts, and the label's count is set from the bucket
        // size. Buckets "A" with 2 contacts and "B" with 1 give five children: label A (2), two
        // entities, label B (1), one entity.
        Group group = new Group();
        group.name = getString(R.string.friends);
        group.groups = new ArrayList<Item>();
        for (String key : map.keySet()) {
            LabelItem label = new LabelItem(key);
            group.groups.add(label);
            List<Contact> list = map.get(key);
            for (Contact c : list) {
                group.groups.add(new EntityItem(c));
            }
            label.num = list.size();
        }
        groups.add(group);

        List<Contact> classContact = new ArrayList<Contact>();
        for (Contact c : contacts) {
            if (c.getContactType() == 2) {
                classContact.add(c);
            }
        }
        // The map is replaced, not cleared, so class buckets never mix with friend buckets. The
        // same label-then-entities layout follows.
        map = new HashMap<String, List<Contact>>();
        for (Contact c : classContact) {
            if (map.containsKey(c.getGroupName())) {
                List<Contact> list = map.get(c.getGroupName());
                list.add(c);
            } else {
                List<Contact> list = new ArrayList<Contact>();
                map.put(c.getGroupName(), list);
                list.add(c);
            }
        }
        group = new Group();
        group.name = getString(R.string.classes);
        group.groups = new ArrayList<Item>();
        for (String key : map.keySet()) {
            LabelItem label = new LabelItem(key);
            group.groups.add(label);
            List<Contact> list = map.get(key);
            for (Contact c : list) {
                group.groups.add(new EntityItem(c));
            }
            label.num = list.size();
        }
        // Both groups are added even when empty, so the list always shows two headers, and an
        // empty one has no children.
        groups.add(group);
        return groups;
    }

    /**
     * A top-level header. Its name is shown in the group row, and groups is the flat mix of labels
     * and entities under it.
     */
    static class Group {
        String name;
        List<Item> groups;
    }

    /**
     * LABEL and ENTITY double as the adapter's child view types. They must stay within
     * 0..getChildTypeCount()-1 for row recycling to work.
     */
    static class Item {
        static int LABEL = 0;
        static int ENTITY = 1;
        int type;

        public Item(int type) {
            this.type = type;
        }
    }

    /**
     * Sub-group header. num is filled in after its entities are added and is shown through
     * R.string.number_format.
     */
    static class LabelItem extends Item {
        String name;
        int num;

        public LabelItem(String name) {
            super(Item.LABEL);
            this.name = name;
        }
    }

    static class EntityItem extends Item {
        Contact contact;

        public EntityItem(Contact contact) {
            super(Item.ENTITY);
            this.contact = contact;
        }
    }

    /**
     * Reads the list built by getContacts without copying it.
     */
    class ChatFriendsAdapter extends BaseExpandableListAdapter {
        private List<Group> mGroups;

        ChatFriendsAdapter(List<Group> groups) {
            mGroups = groups;
        }

        @Override
        public int getGroupCount() {
            return mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mGroups.get(groupPosition).groups.size();
        }

        @Override
        public Group getGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        @Override
        public Item getChild(int groupPosition, int childPosition) {
            return mGroups.get(groupPosition).groups.get(childPosition);
        }

        /**
         * Every id is 0 and hasStableIds is false, so the list cannot rely on ids to keep track of
         * rows.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.chat_contact_group_item, parent,
                        false);
            }
            Group group = getGroup(groupPosition);
            TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
            nameView.setText(group.name);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            Item item = getChild(groupPosition, childPosition);
            // The tag checks make sure a recycled view is only reused for a row of its own kind.
            // Otherwise the matching layout is inflated and a new holder is attached.
            if (getChildType(groupPosition, childPosition) == Item.LABEL) {
                LabelItem labelItem = (LabelItem) item;
                LabelHolder holder;
                if (convertView != null && convertView.getTag() instanceof LabelHolder) {
                    holder = (LabelHolder) convertView.getTag();
                } else {
                    convertView = getLayoutInflater().inflate(R.layout.chat_contact_label_item,
                            parent, false);
                    holder = new LabelHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
                    holder.numView = (TextView) convertView.findViewById(R.id.num_text);
                    convertView.setTag(holder);
                }
                holder.nameView.setText(labelItem.name);
                holder.numView.setText(getString(R.string.number_format, labelItem.num));
            } else if (getChildType(groupPosition, childPosition) == Item.ENTITY) {
                EntityItem entityItem = (EntityItem) item;
                EntityHolder holder;
                if (convertView != null && convertView.getTag() instanceof EntityHolder) {
                    holder = (EntityHolder) convertView.getTag();
                } else {
                    convertView = getLayoutInflater()
                            .inflate(R.layout.chat_contact_item, parent, false);
                    holder = new EntityHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image);
                    convertView.setTag(holder);
                }
                holder.nameView.setText(entityItem.contact.getName());
                // The avatar is loaded from the contact's URL through ImageUtils each time the row
                // is bound.
                ImageUtils.displayAvatar(entityItem.contact.getAvatarUrl(), holder.avatarView);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Label rows cannot be selected; only entity rows react to taps.
            return getChild(groupPosition, childPosition).type != Item.LABEL;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).type;
        }

    }

    /**
     * getContacts runs on a worker thread, and the adapter is set in onPostExecute on the UI
     * thread.
     */
    class LoadTask extends AsyncTask<Void, Void, List<Group>> {

        @Override
        protected List<Group> doInBackground(Void... params) {
            return getContacts();
        }

        @Override
        protected void onPostExecute(List<Group> result) {
            mList.setAdapter(new ChatFriendsAdapter(result));
        }

    }

    /**
     * The view holders cache a row's subviews in its tag. This avoids calling findViewById again
     * each time the row is bound.
     */
    class LabelHolder {
        TextView nameView;
        TextView numView;
    }

    class EntityHolder {
        TextView nameView;
        ImageView avatarView;
    }
}
