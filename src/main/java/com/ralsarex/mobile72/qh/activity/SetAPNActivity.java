/*
 * Shows whether the APN that ApnUtility reports as current is the Yidong one and offers automatic
 * or manual switching. setAPNState rewrites four text views from ApnUtility's answers. It runs
 * from onCreate, the refresh button and the auto button, and from a handler message posted one
 * second after each onResume and removed in onStop. The auto button stops the Yidong APN when it
 * is current and otherwise calls setapn(true). The manual button calls setapn(false), which opens
 * the system APN settings.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.utils.ApnUtility;

public class SetAPNActivity extends SchoolActivity {
	
	private TextView apn_state_tv;
	private TextView apn_auto_state;
	private TextView apn_manual_tv;
	private TextView apn_auto_set;
	
	private SharedPreferences mSp;
	
	//right btn click listener
	private View.OnClickListener mSetClickListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
            setAPNState();
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setapn);
		apn_state_tv = (TextView)findViewById(R.id.apn_state_tv);
		apn_auto_state = (TextView)findViewById(R.id.apn_auto_state);
		apn_manual_tv = (TextView)findViewById(R.id.apn_manual_tv);
		apn_auto_set = (TextView)findViewById(R.id.apn_auto_set);
		
		setTitle(R.string.apn_setting);
		setRightTextButton(getString(R.string.refresh), mSetClickListener);
		
		 // Below API 14 the automatic row stays visible; from API 14 on it is hidden.
		 if(!needsetapn()){
			 findViewById(R.id.set_apn_auto_ll).setVisibility(View.GONE);
		 }
		 
		findViewById(R.id.set_apn_auto)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle: when the Yidong APN is current it is stopped, otherwise setapn(true)
				// makes it the default; the labels are then refreshed.
				if(ApnUtility.getinstance(getApplicationContext()).IsCurrentYidongApn()){
					ApnUtility.getinstance(getApplicationContext()).StopYidongApn();
				}else{
					setapn(true);
				}
				setAPNState();
			}
		});
		 
		findViewById(R.id.set_apn_manual)
		 .setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						setapn(false);
				}
			});
	 
		 setAPNState();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Removing first keeps at most one refresh pending when the screen resumes repeatedly.
		handler.removeMessages(MSG_SETAPNSTATE);
		handler.sendEmptyMessageDelayed(MSG_SETAPNSTATE,1000);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops a pending refresh so setAPNState does not run after the screen stops.
		handler.removeMessages(MSG_SETAPNSTATE);
	}
	private int MSG_SETAPNSTATE = 1;
	/**
	 * Created without a looper argument, so it runs on the thread that built the activity, and
	 * setAPNState can touch views there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_SETAPNSTATE){
				setAPNState();
			}
		}
	};
	
	/**
	 * The status text is red when the Yidong APN is current and grey otherwise. The manual label
	 * depends on whether that APN already exists.
	 */
	private void setAPNState(){
		if(ApnUtility.getinstance(getApplicationContext()).IsCurrentYidongApn()){
			apn_state_tv.setTextColor(Color.rgb(255, 0, 0));
			apn_state_tv.setText(R.string.apn_used);
			apn_auto_state.setText(R.string.apn_autocacel_state);
			apn_auto_set.setText(R.string.apn_autocacel);
		}else{
			apn_state_tv.setTextColor(Color.rgb(128, 128, 105));
			apn_state_tv.setText(R.string.apn_unused);
			apn_auto_state.setText(R.string.apn_autoset_state);
			apn_auto_set.setText(R.string.apn_autoset);
		}
		
		if(ApnUtility.getinstance(getApplicationContext()).ISYiDongExisted()){
			apn_manual_tv.setText(R.string.apn_manual_select);
		}else{
			apn_manual_tv.setText(R.string.apn_manual_add);
		}
	}
	
	//flag :true auto,false manual
	private void setapn(boolean flag){
		Uri uri = Uri.parse("content://telephony/carriers");  
		ContentResolver resolver = this.getContentResolver();  
		Cursor c = resolver.query(uri,new String[]{  
				"_id", "name", "apn" }, "apn like '%hljxxt.hl%'", null,  
				null);
		int apn_id = -1;
		if(c!=null){
	        if(c.moveToNext()) {  
	            apn_id = c.getShort(c.getColumnIndex("_id"));  
	            String c_name = c.getString(c.getColumnIndex("name"));  
	            String c_apn = c.getString(c.getColumnIndex("apn"));  
	            Log.d("APN", "" + apn_id + c_name + c_apn);
	        }else{
	        	apn_id = ApnUtility.getinstance(getApplicationContext()).AddYidongApn();
	        }
	        c.close();
        }else{
        	apn_id = ApnUtility.getinstance(getApplicationContext()).AddYidongApn();
        }
		if(flag){
			if(apn_id!=-1)
				ApnUtility.getinstance(getApplicationContext()).setDefaultApn(apn_id);
		}else{
			Intent intent  = new Intent(Settings.ACTION_APN_SETTINGS); 
			startActivity(intent);  
		}
		
	}
	/**
	 * True only below API level 14; for example, 13 gives true and 14 gives false.
	 */
	public static boolean needsetapn(){
		
		if(Build.VERSION.SDK_INT<14){//4.0
			return true;
		}
		return false;
	}
}
