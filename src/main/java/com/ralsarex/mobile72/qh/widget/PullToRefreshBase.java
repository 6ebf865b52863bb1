/*
 * Stacks a header, a refreshable view made by the subclass, and a footer in a vertical layout. The
 * header and footer start at zero height. The parent intercepts a vertical drag that passes the
 * touch slop, but only when the mode allows that direction and the subclass reports it is at that
 * edge. It then grows the header or footer to half the finger's travel. Releasing at or past the
 * threshold marks it refreshing and calls the listener. onRefreshComplete(), or a later pull, sets
 * both back to zero height. mRefreshing blocks new pulls until onRefreshComplete() clears it.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A view that refreshes when it is pulled down at its start, or loads more when pulled up at its
 * end. A pull past the header's height on release starts the refresh; onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * MANUAL_REFRESH_ONLY and DISABLED both turn touch pulls off. The difference is that only
	 * DISABLED is remembered and restored by setPullToRefreshEnabled.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/**
		 * This is an alias, not a separate constant: it is the same object as PULL_FROM_START, so
		 * comparisons and start() treat them as one.
		 */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

		boolean start() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean end() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Holds the mode to restore when pulling is enabled again. It stays null until the first
	 * disable.
	 */
	private Mode mModeBeforeDisabled;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private float mDownY;
	/**
	 * Points to the header or footer being dragged in the current gesture. A null value means the
	 * parent is not handling the gesture.
	 */
	private LoadingLayout mPulling;
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is 56 dp, for example 112 px at density 2. The same height is also
		// used as the header's height while it shows as refreshing.
		mThreshold = (int) (56 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		// The subclass builds the inner view from the same attributes. This happens before the ID
		// is cleared, so only this outer view keeps the XML id.
		mRefreshableView = createRefreshableView(context, attrs);
		// The attributes carry this view's id; the inner view keeps none of its own.
		mRefreshableView.setId(View.NO_ID);
		// The header and footer are given zero height here, so they stay hidden until show()
		// changes it. A weight of 1 lets the inner view take all the remaining space.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * Repeated calls are harmless: disabling twice keeps the first saved mode. Enabling before any
	 * disable leaves a non-DISABLED mode unchanged.
	 */
	public void setPullToRefreshEnabled(boolean enable) {
		if (!enable && mMode != Mode.DISABLED) {
			mModeBeforeDisabled = mMode;
			mMode = Mode.DISABLED;
		} else if (enable && mMode == Mode.DISABLED) {
			mMode = mModeBeforeDisabled != null ? mModeBeforeDisabled : Mode.PULL_FROM_START;
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public void setLoadingDrawable(Drawable drawable) {
		getLoadingLayoutProxy().setLoadingDrawable(drawable);
	}

	/** Sets labels and pictures of the header and the footer at once. */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence label) {
				mHeader.setPullLabel(label);
				mFooter.setPullLabel(label);
			}

			public void setRefreshingLabel(CharSequence label) {
				mHeader.setRefreshingLabel(label);
				mFooter.setRefreshingLabel(label);
			}

			public void setLastUpdatedLabel(CharSequence label) {
				mHeader.setLastUpdatedLabel(label);
				mFooter.setLastUpdatedLabel(label);
			}

			public void setReleaseLabel(CharSequence label) {
				mHeader.setReleaseLabel(label);
				mFooter.setReleaseLabel(label);
			}

			public void setLoadingDrawable(Drawable drawable) {
				mHeader.setLoadingDrawable(drawable);
				// The footer gets a new Drawable from the same constant state, so the header and
				// footer each hold their own instance instead of sharing one.
				mFooter.setLoadingDrawable(drawable == null ? null : drawable.getConstantState().newDrawable());
			}

			public void setTextTypeface(Typeface tf) {
				mHeader.setTextTypeface(tf);
				mFooter.setTextTypeface(tf);
			}
		};
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Shows the header refreshing and then, once shown, calls the listener as a pull from the start
	 * would; does nothing while a refresh runs.
	 */
	public void setRefreshing() {
		if (!mRefreshing) {
			mRefreshing = true;
			mHeader.show(mThreshold, true);
			// The listener runs on a later pass of the UI loop, not inside this call, so the
			// header's new height is laid out first.
			post(new Runnable() {
				public void run() {
					callRefreshListener(true);
				}
			});
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.show(0, false);
		mFooter.show(0, false);
	}

	private void startRefresh(LoadingLayout layout) {
		mRefreshing = true;
		layout.show(mThreshold, true);
		callRefreshListener(layout == mHeader);
	}

	/**
	 * Only one listener is called. If both listener types are set, the single-callback one wins
	 * and OnRefreshListener2 is skipped.
	 */
	private void callRefreshListener(boolean fromStart) {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, or in a mode without touch pulls, every touch goes straight to the
		// child views.
		if (mRefreshing || mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mPulling = null;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// dy is measured from the down point. Moving down more than the slop (say 12 px
			// against an 8 px slop) picks the header, but only if the child is at its start. Once
			// a side is picked, it stays picked until the gesture ends.
			float dy = event.getY() - mDownY;
			if (dy > mTouchSlop && mMode.start() && isReadyForPullStart()) {
				mPulling = mHeader;
			} else if (dy < -mTouchSlop && mMode.end() && isReadyForPullEnd()) {
				mPulling = mFooter;
			}
		}
		// Returning true takes the gesture away from the child, so the following events come to
		// onTouchEvent.
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPulling == null) {
			return super.onTouchEvent(event);
		}
		// Halving the travel makes the pull feel resistant. A 240 px drag gives a 120 px header,
		// which is past a 112 px threshold, so the release label shows.
		int distance = (int) Math.abs(event.getY() - mDownY) / 2;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mPulling.show(distance, false);
			mPulling.setPulled(distance >= mThreshold);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL never starts a refresh, even past the threshold. Only a real finger lift
			// does.
			if (distance >= mThreshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefresh(mPulling);
			} else {
				mPulling.show(0, false);
			}
			mPulling = null;
			break;
		}
		return true;
	}

	/** The label, picture and spinner shown above or below the refreshable view. */
	private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final ImageView mImage;
		private final ProgressBar mProgress;
		private final TextView mLabel;
		private final TextView mUpdated;
		/**
		 * These are the built-in labels, used until getLoadingLayoutProxy sets others.
		 */
		private CharSequence mPullLabel = "下拉刷新";
		private CharSequence mReleaseLabel = "松开刷新";
		private CharSequence mRefreshingLabel = "正在载入…";

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			mImage = new ImageView(context);
			mProgress = new ProgressBar(context);
			mProgress.setVisibility(GONE);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			mLabel = new TextView(context);
			mUpdated = new TextView(context);
			mUpdated.setVisibility(GONE);
			texts.addView(mLabel);
			texts.addView(mUpdated);
			addView(mImage);
			addView(mProgress);
			addView(texts);
		}

		/**
		 * Changes the height through the existing LayoutParams object, so requestLayout is needed
		 * for the new height to take effect. While refreshing, the spinner replaces the picture.
		 */
		void show(int height, boolean refreshing) {
			getLayoutParams().height = height;
			mProgress.setVisibility(refreshing ? VISIBLE : GONE);
			mImage.setVisibility(refreshing ? GONE : VISIBLE);
			mLabel.setText(refreshing ? mRefreshingLabel : mPullLabel);
			requestLayout();
		}

		void setPulled(boolean pastThreshold) {
			mLabel.setText(pastThreshold ? mReleaseLabel : mPullLabel);
		}

		public void setPullLabel(CharSequence label) {
			mPullLabel = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			mRefreshingLabel = label;
		}

		public void setLastUpdatedLabel(CharSequence label) {
			mUpdated.setText(label);
			// Passing null hides the last-updated line instead of showing it empty.
			mUpdated.setVisibility(label == null ? GONE : VISIBLE);
		}

		public void setReleaseLabel(CharSequence label) {
			mReleaseLabel = label;
		}

		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}

		public void setTextTypeface(Typeface tf) {
			mLabel.setTypeface(tf);
			mUpdated.setTypeface(tf);
		}
	}
}
