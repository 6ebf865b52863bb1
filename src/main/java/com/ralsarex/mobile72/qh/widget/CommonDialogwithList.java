package com.ralsarex.mobile72.qh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;

import java.util.List;

/**
 * A bottom-styled dialog that lists CommonDialogItem entries. Tapping a row calls that item's
 * OnClick and does not dismiss the dialog.
 */
public class CommonDialogwithList extends Dialog{
	private ListView listView;
	private Context context;
	private boolean cancelable=true;		//对话框是否可以取消
	private String title;
	private boolean titleIsVisible=true;
	//value of name
	private List<CommonDialogItem> valueList;
	private ArrayAdapter<CommonDialogItem> mAdapter;
	
	public CommonDialogwithList(Context context) {
		super(context,R.style.MyDialogStyleBottom);
		this.context=context;		
	}
	
	/**
	 * 
	 * @param context			context
	 * @param valueList			items to list
	 * @param cancelable		can be canceled or not
	 * @param titleText			title
	 * @param titleIsVisible	show the title or not
	 */
	public CommonDialogwithList(Context context,List<CommonDialogItem> valueList,final boolean cancelable,String titleText,boolean titleIsVisible) {
		this(context);
		this.cancelable=cancelable;
		this.title=titleText;
		this.titleIsVisible=titleIsVisible;
		this.valueList=valueList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_common_list);
		
		RelativeLayout titleLayout=(RelativeLayout)findViewById(R.id.relativelayout1);
		TextView titleTextView=(TextView)findViewById(R.id.title);
		listView=(ListView)findViewById(R.id.contentListView);
		
		// ArrayAdapter with only a resource id needs dialog_common_list_item to be a TextView, and
		// it labels each row with the item's toString.
		mAdapter =new ArrayAdapter<CommonDialogItem>(context,R.layout.dialog_common_list_item,valueList);
		
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				valueList.get(position).OnClick();
			}
		});
		
		//设置title内容
		if(!TextUtils.isEmpty(title)){
			titleTextView.setText(title);
		}
		
		// Hides the whole header, not just the text. An empty title keeps the layout's own text.
		if(!titleIsVisible){
			titleLayout.setVisibility(View.GONE);
		}
		
		// One flag controls both the back key and touching outside the dialog.
		setCanceledOnTouchOutside(cancelable);
		setCancelable(cancelable);
	}
	
	@Override
	public void dismiss() {
		// mAdapter is only set in onCreate, so it is skipped if the dialog was never created.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.dismiss();
	}
}
