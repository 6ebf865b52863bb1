package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MainBaseFragment extends SchoolFragment implements AdapterView.OnItemClickListener {

	private GridView mGridView;
	private static MainGridAdapter mAdapter;

	private Context mContext;
	private View view;

	public static List<MainGridItem> toList(int[][] arr) {
		List<MainGridItem> list = new ArrayList<MainGridItem>(arr.length);
		for (int i = 0; i < arr.length; i++) {
			list.add(new MainGridItem(arr[i][0], arr[i][1]));
		}
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_gridview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mGridView == null) {
			mGridView = (GridView) view.findViewById(R.id.main_gridview);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new MainGridAdapter(getActivity());
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

	}

	public static MainGridAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
	}

	@Override
	public void onResume() {
		super.onResume();

		int currenttheme = SkinManager.getCurrentTheme();
		if (theme != currenttheme) {
			theme = currenttheme;
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	public static class MainGridAdapter extends BaseAdapter {
		private List<MainGridItem> data = new ArrayList<MainGridItem>();
		private LayoutInflater layoutInflater;

		public MainGridAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		public void loadItems(List<MainGridItem> items) {
			data.clear();
			data.addAll(items);
			this.notifyDataSetChanged();
		}

		public void addItem(MainGridItem item) {
			data.add(item);
			this.notifyDataSetChanged();
		}

		public void clearItems() {
			data.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public MainGridItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.fragment_main_grid_item, parent, false);
			}
			int num = data.size();
			if (position == 0 || position == num - 1 || (position == num - 2 && num > 6)) {
				convertView.findViewById(R.id.main_grid_item_bg).setBackgroundResource(R.drawable.main_grid_item_bg);
			}
			MainGridItem item = getItem(position);
			TextView textView = (TextView) convertView.findViewById(R.id.grid_item_text);
			int textId = item.textResid;
			textView.setText(textId);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
			imageView.setImageResource(item.imageResid);
			TextView numberView = (TextView) convertView.findViewById(R.id.grid_item_number);
			int number = item.number;
			if (number > 0) {
				if (number > 99) {
					numberView.setText("99+");
				} else {
					numberView.setText(String.valueOf(number));
				}
				numberView.setVisibility(View.VISIBLE);
			} else {
				numberView.setVisibility(View.GONE);
			}
			return convertView;
		}

		public void setnum(int position, int num) {
			if (position >= 0 && position < getCount()) {
				getItem(position).number = num;
				this.notifyDataSetChanged();
			}
		}
	}

	public static class MainGridItem {
		/**
		 * 图标资源id 文字资源id
		 */
		public final int imageResid, textResid;
		/**
		 * 未读新消息的数量
		 */
		public int number;

		public MainGridItem(final int textResid, final int imageResid) {
			this(textResid, imageResid, -1);
		}

		public MainGridItem(final int textResid, final int imageResid, final int number) {
			super();
			this.imageResid = imageResid;
			this.textResid = textResid;
			this.number = number;
		}
	}

}
