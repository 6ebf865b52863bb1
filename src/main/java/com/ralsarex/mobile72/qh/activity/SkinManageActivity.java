/*
 * Shows the available themes in a grid and applies the one the user picks. ITEMS holds each
 * theme's name and swatch, and a row's index doubles as its theme number: onCreate gives item i a
 * themetype of i, and onItemClick stores the tapped position in the static theme_selected. The
 * adapter reads that same field to place the check mark, so notifyDataSetChanged is enough to move
 * it. Only the apply button writes the choice to SkinManager; going back discards it. Both paths
 * start a new SettingActivity.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.DecorTitleActivity;
import com.ralsarex.mobile72.qh.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤功能：不同主题颜色切换
 * 
 */
public class SkinManageActivity extends DecorTitleActivity implements
        android.widget.AdapterView.OnItemClickListener {

    private GridView main_gridview;

    private SkinGridAdapter adapter;

    private Button changethemeButton;

    /**
     * Static so the static nested adapter can read it. It is reseeded from SkinManager in each
     * onCreate, so an unapplied choice does not carry into the next visit.
     */
    private static int theme_selected = 0;

    /**
     * Each row is {name string, swatch drawable}, and the row index is the value later passed to
     * SkinManager.setCurrentTheme. For example, row 2 (green) becomes themetype 2.
     */
    private static final int[][] ITEMS = new int[][] {
            {
                    R.string.skin_blue, R.drawable.skin_btn_blue
            },
            {
                    R.string.skin_orange, R.drawable.skin_btn_orange
            },
            {
                    R.string.skin_green, R.drawable.skin_btn_green
            },};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skinmanager);
        setTitle(R.string.change_theme);
        theme_selected = SkinManager.getCurrentTheme();
        main_gridview = (GridView) findViewById(R.id.skin_gridview);
        changethemeButton = (Button) findViewById(R.id.changtheme_btn);
        adapter = new SkinGridAdapter(this);
        main_gridview.setAdapter(adapter);
        main_gridview.setOnItemClickListener(this);
        List<SkinGridItem> items = new ArrayList<SkinGridItem>();
        for (int i = 0; i < ITEMS.length; i++) {
            final SkinGridItem item2 = new SkinGridItem(ITEMS[i][0], ITEMS[i][1], i);
            items.add(item2);
        }
        adapter.loadItems(items);
        changethemeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Persists the highlighted index, then replaces this screen with a new
                // SettingActivity, since settings finished itself when it opened this one.
                SkinManager.setCurrentTheme(theme_selected);
                startActivity(new Intent(SkinManageActivity.this, SettingActivity.class));
                finish();

            }
        });

    }

    /**
     * Back also starts SettingActivity before the base handling, for the same reason;
     * theme_selected is not saved on this path.
     */
    @Override
    public boolean onBackEvent() {
        startActivity(new Intent(this, SettingActivity.class));
        return super.onBackEvent();
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SettingActivity.class));
         super.onBackPressed();
     }

    public static class SkinGridAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        private java.util.List<SkinGridItem> data = new java.util.ArrayList<SkinGridItem>();

        public SkinGridAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the whole list and redraws the grid; onCreate loads the three ITEMS entries
         * this way once.
         */
        public void loadItems(List<SkinGridItem> items) {
            data.clear();
            data.addAll(items);
            notifyDataSetChanged();
        }

        public void addItem(SkinGridItem item) {
            data.add(item);
            notifyDataSetChanged();
        }

        public void clearItems() {
            data.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public SkinGridItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // skin_item is inflated only when there is no recycled view. A reused view has every
            // field reset below, including the check mark's visibility, so state from another
            // position never shows.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.skin_item, parent, false);
            }

            final SkinGridItem item = getItem(position);
            final TextView textView = (TextView) convertView.findViewById(R.id.theme_name);
           final int textId =  item.textResid;
            textView.setText(textId);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.theme_color);
            imageView.setImageResource(item.imageResid);
            ImageView iv_selected = (ImageView) convertView.findViewById(R.id.theme_selected);
            // The check mark appears only on the cell whose themetype equals theme_selected. For
            // example, after tapping position 1 only the orange cell shows it.
            if (theme_selected == item.themetype) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    public static class SkinGridItem {

        public final int imageResid;

        public final int textResid;

        public final int themetype;

        public SkinGridItem(final int textResid, final int imageResid, final int themetype) {
            this.imageResid = imageResid;
            this.textResid = textResid;
            this.themetype = themetype;
        }

        /**
         * Items built this way get themetype -1, which never equals a position stored by
         * onItemClick, so a tap never marks them.
         */
        public SkinGridItem(final int textResid, final int imageResid) {
            this(textResid, imageResid, -1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position works as a theme number because onCreate built item i with themetype i.
        // Only the highlight changes until the apply button is pressed.
        theme_selected = position;
        adapter.notifyDataSetChanged();
    }

}
