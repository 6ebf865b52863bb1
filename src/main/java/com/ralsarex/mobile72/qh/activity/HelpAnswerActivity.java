/*
 * Displays the answer to one help question, taking the text from the "answer" extra that
 * launchActivity puts into the Intent.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

public class HelpAnswerActivity extends SchoolActivity{
    private final static String TAG = "HelpAnswerActivity";
	
	private Context mContext;
	private TextView mAnswerTV;
	
	private String answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_answer);
		mContext = this;
		setTitle(getResources().getString(R.string.help_answer));
		
		mAnswerTV = (TextView) findViewById(R.id.answerTV);
		
		// Reads back the extra written by launchActivity; no other data source is used.
		answer = getIntent().getStringExtra("answer");
		
		mAnswerTV.setText(answer);
	}

	
    /**
     * Callers must use this method, or set the same "answer" extra, for the screen to show any
     * text.
     */
    public static void launchActivity(Context cxt, String answer) {
    	Intent intent = new Intent(cxt, HelpAnswerActivity.class);
    	intent.putExtra("answer", answer);
        cxt.startActivity(intent);
    }
}
