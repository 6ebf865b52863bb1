/*
 * Wraps the given adapter in a HeaderAdapter. The HeaderAdapter places each header at the start of
 * its own row, fills the rest of that row with Spacer cells and shifts the real items after them.
 * The column count is read after each measure, and when it changes the wrapper is notified so the
 * header rows are laid out again. Changes in the wrapped adapter reach the grid through an
 * observer that the wrapper registers.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose header views (added before setAdapter) scroll with the grid and span its full
 * width: each header fills one row, the row's other cells are empty spaces of the same height.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> headers = new ArrayList<View>();
	private HeaderAdapter headerAdapter;
	/**
	 * The last measured column count, at least 1; each header row takes this many cells.
	 */
	private int columns = 1;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		headers.add(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerAdapter != null) {
			// Stops the previous wrapped adapter from notifying the grid once it is replaced.
			headerAdapter.adapter.unregisterDataSetObserver(headerAdapter.observer);
		}
		headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getNumColumns may report less than 1, so at least one column is assumed.
		int n = Math.max(1, getNumColumns());
		if (n != columns) {
			columns = n;
			if (headerAdapter != null) {
				headerAdapter.notifyDataSetChanged();
			}
		}
	}

	/** A header's cell: as wide as the grid. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's content width, so the header spans every column instead of a single
			// cell.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** The other cells of a header's row: as high as the header. */
	private static class Spacer extends View {
		private final View header;

		Spacer(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Matches the header's last measured height so the whole row stays even.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final android.database.DataSetObserver observer;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			observer = new android.database.DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
			adapter.registerDataSetObserver(observer);
		}

		private int headerCells() {
			// For example, 2 headers in 3 columns give 6 cells: positions 0 and 3 hold the
			// headers, positions 1, 2, 4 and 5 hold spacers, and position 6 is adapter item 0.
			return headers.size() * columns;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells are disabled, so the grid has to ask isEnabled for each position.
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header and spacer views get no view type, so the grid does not recycle them into the
			// wrapped adapter's getView.
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			View header = headers.get(position / columns);
			if (position % columns != 0) {
				return new Spacer(getContext(), header);
			}
			// A header that is already wrapped is returned in its existing cell; otherwise it is
			// first removed from any other parent, since a view can have only one parent.
			if (header.getParent() instanceof FullWidthLayout) {
				return (View) header.getParent();
			}
			FullWidthLayout cell = new FullWidthLayout(getContext());
			if (header.getParent() != null) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			cell.addView(header);
			return cell;
		}
	}
}
