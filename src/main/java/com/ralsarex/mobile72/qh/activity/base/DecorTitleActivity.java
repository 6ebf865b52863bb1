/*
 * Title-bar base. Both setContentView overrides call init after the layout is set. init looks for
 * the commen_title container and, only if it exists, applies the skin background, binds the back
 * button, the centre title and the two right-side text views, and copies the leftViewName extra
 * into the back button. Before setContentView the view fields are null, so setTitle and the
 * right-button setters do nothing. The right-side slots fill in order, and a third request throws.
 */
package com.ralsarex.mobile72.qh.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.skin.SkinManager;

/**
 * 含有标题栏的基础的 TitleActivity. 提供了实现标题栏的基本方法.
 */
public class DecorTitleActivity extends BaseActivity {

	public static final String EXTRAS_LEFT_VIEW_NAME = "leftViewName";
	protected TextView centerView;
	protected TextView leftView;
	protected TextView rightViewText;
	protected TextView rightViewText2;
	protected ViewGroup vg;

	/**
	 * Delegates to onBackEvent so subclasses change back behaviour by overriding that method, not
	 * this listener.
	 */
	protected View.OnClickListener mBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackEvent();
		}
	};

	private void init(Intent intent) {
		vg = (ViewGroup) findViewById(R.id.commen_title);

		// Layouts without the title container skip all binding; on a first layout the view fields
		// then stay null and the setters below silently do nothing.
		if (vg != null) {
			// 初始化Skin
			SkinManager.SetBackground(this, R.id.commen_title);

			// 初始的 View
			onCreateLeftView();
			onCreateCenterView();
			onCreateRightView();

			setLeftViewName(intent);
		}
	}

	/**
	 * 初始化Center View.
	 */
	public View onCreateCenterView() {
		centerView = (TextView) findViewById(R.id.title_name);
		if (centerView != null) {
			// Selected state is what a TextView needs for marquee scrolling, when its layout
			// enables that.
			centerView.setSelected(true);
			return centerView;
		} else {
			return null;
		}
	}

	/**
	 * 初始化Left View.
	 */
	public View onCreateLeftView() {
		leftView = (TextView) findViewById(R.id.title_btn_left);
		if (leftView != null) {
			leftView.setOnClickListener(mBackListener);
			return leftView;
		} else {
			return null;
		}
	}

	/**
	 * 初始化Right View.
	 */
	public View onCreateRightView() {
		// Either lookup may return null; only rightViewText is returned.
		rightViewText = (TextView) findViewById(R.id.title_btn_right_text);

		rightViewText2 = (TextView) findViewById(R.id.title_btn_right_text2);

		return rightViewText;
	}

	/**
	 * 当点击左上角返回按钮时调用.
	 * 
	 * @return true:事件已处理.false:事件未处理, 默认调用 finish()
	 */
	public boolean onBackEvent() {
		// The return value is ignored by mBackListener, and finish() always runs here, so
		// subclasses must override to keep the screen open.
		finish();
		return false;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		init(getIntent());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		init(getIntent());
	}

	/**
	 * 用Intent中的leftViewName设置leftView的文字.
	 * 如果leftView不是Textview,则无效.
	 */
	protected void setLeftViewName(Intent intent) {
		if (leftView != null && (leftView instanceof TextView)) {
			TextView tv = (TextView) leftView;

			// The text changes only when the extra is present; otherwise the layout's own text
			// stays.
			if (intent == null || intent.getExtras() == null || intent.getExtras().getString(EXTRAS_LEFT_VIEW_NAME) == null) {
				// do nothing
			} else {
				String leftText = intent.getExtras().getString(EXTRAS_LEFT_VIEW_NAME);

				tv.setText(leftText);
			}
		}
	}

	public void resetRightButton() {
		if (rightViewText != null && rightViewText2 != null) {
			rightViewText.setVisibility(View.GONE);
			rightViewText2.setVisibility(View.GONE);
		}
	}

	/**
	 * For the first slot drawid is a drawable used as the background; for the second it is passed
	 * to getString and shown as text. Example: the first call fills rightViewText, the second
	 * fills rightViewText2, and a third throws UnsupportedOperationException. Nothing happens
	 * unless both views exist.
	 */
	public void setRightButton(int drawid, View.OnClickListener listener) {
		if (rightViewText != null && rightViewText2 != null) {
			if (rightViewText2.getVisibility() == View.VISIBLE) {// 不能设置两个及以上
				throw new UnsupportedOperationException("totle have two button");
			}

			if (rightViewText.getVisibility() == View.VISIBLE) {
				rightViewText2.setVisibility(View.VISIBLE);
				rightViewText2.setText(getString(drawid));
				rightViewText2.setEnabled(true);

				if (listener != null) {
					rightViewText2.setOnClickListener(listener);
				}
			} else {// 设置一个按钮
				rightViewText.setVisibility(View.VISIBLE);

				rightViewText.setBackgroundDrawable(getResources().getDrawable(drawid));
				rightViewText.setEnabled(true);

				if (listener != null) {
					rightViewText.setOnClickListener(listener);
				}
			}
		}
	}

	/**
	 * Writes straight into the second slot whatever the first holds; a later setRightButton call
	 * then throws, since rightViewText2 is visible.
	 */
	public void setRightTextButton(String name, View.OnClickListener listener) {
		if (rightViewText2 != null) {
			rightViewText2.setVisibility(View.VISIBLE);
			rightViewText2.setText(name);
			rightViewText2.setEnabled(true);

			if (listener != null) {
				rightViewText2.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Routed through setTitle(CharSequence) so the text goes into the centre view rather than the
	 * window title.
	 */
	@Override
	public void setTitle(int id) {
		setTitle(getString(id));
	}

	public void setTitle(int id, View.OnClickListener listener) {
		setTitle(getString(id));
		if (centerView != null && listener != null) {
			centerView.setOnClickListener(listener);
		}
	}

	/**
	 * super is not called, so the window's own title is never changed; the call has no effect
	 * until centerView is bound.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (centerView != null && (centerView instanceof TextView)) {
			TextView tv = (TextView) centerView;
			tv.setText(title);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
