/*
 * Shows a grid of class-space features whose tiles depend on the user's role. onCreateView turns
 * either the teacher table or the parent table into grid items through MainBaseFragment.toList and
 * loads them into the adapter. A user who is neither teacher nor parent gets an empty grid.
 * onItemClick maps the clicked position straight to a POS_ constant, so the row order in both
 * tables must match those constants.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.AlbumActivity;
import com.ralsarex.mobile72.qh.activity.ContactsActivity;
import com.ralsarex.mobile72.qh.activity.DiscussAreaActivity;
import com.ralsarex.mobile72.qh.activity.DynamicListActivity;
import com.ralsarex.mobile72.qh.activity.NetworkDiskListActivity;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceFragment extends SchoolFragment implements
        AdapterView.OnItemClickListener {

    private static final String TAG = "ClassSpaceFragment";
    private GridView mGridView;
    private MainBaseFragment.MainGridAdapter mAdapter;
    private View v;
    /**
     * These positions index rows of TEACHER and PARENT; reordering a table without changing them
     * would open the wrong screen.
     */
    private static final int POS_NETWORK_DISK = 0;
    private static final int POS_DISCUSS_AREA = 1;
    private static final int POS_ALBUM = 2;
    private static final int POS_PERSONAL_ALBUM = 3;
    private static final int POS_CONTACTS = 4;
    /**
     * Each row is a pair of a label string resource and an icon drawable resource, and the row
     * index is the tile's grid position.
     */
    private static final int[][] TEACHER = {
            { R.string.personal_network_disk, R.drawable.ic_network_disk },
            { R.string.discuss_area, R.drawable.ic_discuss_area },
            { R.string.album, R.drawable.ic_album },
            { R.string.personal_album, R.drawable.ic_personalalbum },
            { R.string.address_book, R.drawable.ic_contacts } };

    /**
     * Same first four rows as TEACHER but without the address-book row, so parents see four tiles
     * and no tile at position 4.
     */
    private static final int[][] PARENT = {
            { R.string.personal_network_disk, R.drawable.ic_network_disk },
            { R.string.discuss_area, R.drawable.ic_discuss_area },
            { R.string.album, R.drawable.ic_album },
            { R.string.personal_album, R.drawable.ic_personalalbum } };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
        v = inflater.inflate(R.layout.fragment_class_pace, null);
        mGridView = (GridView) v.findViewById(R.id.class_pace_gridview);
        mAdapter = new MainBaseFragment.MainGridAdapter(getActivity());
        // Stays empty when isTeacher and isParent are both false.
        List<MainBaseFragment.MainGridItem> itemList = new ArrayList<MainBaseFragment.MainGridItem>();// 数据源
        if (isTeacher()){
            itemList = MainBaseFragment.toList(TEACHER);
        }else if(isParent()){
            itemList = MainBaseFragment.toList(PARENT);
        }
       
        mAdapter.loadItems(itemList); //加载item
        mGridView.setAdapter (mAdapter); 
        mGridView.setOnItemClickListener(this);
        return v;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is the row index in whichever table was loaded, e.g. tapping the third tile
        // gives 2, which is POS_ALBUM.
        switch (position) {
            case POS_NETWORK_DISK:
            	startActivity(new Intent(getSchoolActivity(),com.ralsarex.mobile72.qh.activity.NetworkDiskMineListActivity.class)); 
                break;
            case POS_DISCUSS_AREA:
            	startActivity(new Intent(getSchoolActivity(),DiscussAreaActivity.class));
                break;
            case POS_ALBUM:
            {
                Intent intent=new Intent(getSchoolActivity(),AlbumActivity.class);
                // Both album tiles open AlbumActivity and differ only in this extra: 0 here, 1 for
                // the personal album.
                intent.putExtra("album_type", 0);
                startActivity(intent);
                break;
            }
            case POS_PERSONAL_ALBUM:{
                Intent intent=new Intent(getSchoolActivity(),AlbumActivity.class);
                intent.putExtra("album_type", 1);
                startActivity(intent);
                break;
            }
            case POS_CONTACTS:{
            	// Parents go to DynamicListActivity built by its own factory, and others go to
            	// ContactsActivity.
            	if(isParent()){
                    startActivity(DynamicListActivity.getIntent(getSchoolActivity(), false, true)); 
                }else{
                    startActivity(new Intent(getSchoolActivity(),ContactsActivity.class)); 
                }
                break;
            }
        }
    }
}
