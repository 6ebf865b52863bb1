/*
 * Displays one message passed in through its launch intent and offers actions that depend on the
 * box the message came from. getIntent packs the message and its box number as extras. onCreate
 * reads them back, fills the content, date and name views, wires the reply and favorite buttons,
 * then asks the task manager to mark the message read. Favorite and cancel-favorite requests show
 * a progress dialog, and onUpdate closes it when the task calls back, then reports the failure or
 * shows a success toast.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Sms;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.CancelFavoriteSmsTask;
import com.ralsarex.mobile72.qh.task.network.FavoriteSmsTask;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

import java.util.Calendar;

public class SmsDetailActivity extends SchoolActivity{

    private TextView mNamesLabel;
    private TextView mNamesView;
    private TextView mDateView;
    private View mNamesLayout;
    private View mSmsToolLayout;
    private TextView mSmsContentView;
    private Button mForwardBtn;
    private Button mReplyBtn;
    
    /**
     * Message on display; onCreate sets it from the intent extras, and later methods read its id,
     * sender and receiver from it.
     */
    private Sms mSms;
    /**
     * Box number from the intent; it decides which name is shown, which top-right button appears
     * and which reply type is sent.
     */
    private int mSmsBox;
    
    private static final String EXTRAS_SMS = "extras_sms";
    private static final String EXTRAS_SMS_BOX = "extras_sms_box";

    /**
     * The sms goes in as an extra that onCreate reads back with getSerializable, so both sides
     * depend on the same EXTRAS_SMS and EXTRAS_SMS_BOX keys.
     */
    public static <T extends Sms> Intent getIntent(Context from, T sms, int smsBoxType) {
        Intent intent = new Intent(from, SmsDetailActivity.class);
        intent.putExtra(EXTRAS_SMS, sms);
        intent.putExtra(EXTRAS_SMS_BOX, smsBoxType);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_detail);
        setTitle(R.string.sms_detail);
        
        Bundle extras = getIntent().getExtras();
        // finish does not end onCreate, so the view setup sits in the else branch to keep it from
        // running without a message.
        if (extras == null) {
            L.e(this, "extras is null");
            finish();
        } else {
            mSms = (Sms) extras.getSerializable(EXTRAS_SMS);
            mSmsBox = extras.getInt(EXTRAS_SMS_BOX);
            
            mSmsContentView = (TextView) findViewById(R.id.sms_content);
            mSmsContentView.setText(mSms.getContent());
            
            mDateView = (TextView) findViewById(R.id.sms_date);
            mDateView.setText(mSms.getTimestamp());

            mNamesView = (TextView) findViewById(R.id.sms_names);
            mNamesLabel = (TextView) findViewById(R.id.sms_names_label);
            mNamesLayout = findViewById(R.id.sms_names_layout);
            mSmsToolLayout = findViewById(R.id.sms_tool_layout);
            mForwardBtn = (Button) findViewById(R.id.sms_forward_btn);
            // Forward is hidden for every box, while reply starts out visible whatever the box.
            mForwardBtn.setVisibility(View.GONE);
            
            mReplyBtn = (Button) findViewById(R.id.sms_reply_btn);
            mReplyBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                  sendToReplyActivity();
                }
            });
            mReplyBtn.setVisibility(View.VISIBLE);
            
            if (mSmsBox == 1 || mSmsBox == 4) {
                // received message: show sender, allow adding to favorites
                mNamesLabel.setText(R.string.sender);
                mNamesView.setText(mSms.getSender());
                setRightTextButton(getString(R.string.fav), new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        doFavorite();
                    }
                });
            } else if (mSmsBox == 2 || mSmsBox == 5) {
                // sent message: show receiver, no tools
                mNamesLabel.setText(R.string.receiver);
                mNamesView.setText(mSms.getReceiver());
                mSmsToolLayout.setVisibility(View.GONE);
            } else if (mSmsBox == 3 || mSmsBox == 6) {
                // favorite message: allow removing from favorites
			    if (mSms.getSenderId() != 0)
			    {
			    	 // A non-zero sender id picks the sender label and name; a sender id of 0 goes
			    	 // to the else branch and shows the receiver instead.
			    	 mNamesLabel.setText(R.string.sender);
			         mNamesView.setText(mSms.getSender());
                } 
			    else
			    {
			        mNamesLabel.setText(R.string.receiver);
                    mNamesView.setText(mSms.getReceiver());
                }
                setRightTextButton(getString(R.string.cancel_fav), new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        doCancelFavorite();
                    }
                });

                mReplyBtn.setVisibility(View.VISIBLE);
            } else if (mSmsBox == 7) {
                // Box 7 hides both the names row and the tool row; a box number outside 1 to 7
                // keeps the layout defaults and gets no top-right button.
                mNamesLayout.setVisibility(View.GONE);
                mSmsToolLayout.setVisibility(View.GONE);
            }
            // Runs for every box once the views are filled, and marks this message read by its id.
            getTaskManager().readMsg(mSms.getId());
        }
    }
    
    @Override
    public void onUpdate(int callbackId, BaseData result, boolean succed) {  
        // Each task branch dismisses its own progress dialog first, so the dialog closes whether
        // the request failed or succeeded.
        if (callbackId == 30) {
            dismissDialog(FavoritingDialogFragment.class);
            if (!succed) {
                onRequestFail(result);
            } else {
                onFavoriteSucced();
            }
        } else if (callbackId == 31) {
            dismissDialog(CancelingFavoriteDialogFragment.class);
            if (!succed) {
                onRequestFail(result);
            } else {
                onUnFavoriteSucced();
            }
        } else if (callbackId == 223) {
        	  // After the read status is set, the message count is requested again for the
        	  // account's user type and name and for the current month, formatted from
        	  // Calendar.getInstance by DateUtils.
        	  L.d(this, "set sms read status complete!");
        	 
        	  mTaskManager.getsmsCount(getAccount().getUserType(),SmsCountUtils.getinstance(getApplication()),getAccount().getAccountName(),
        	  DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
        }
    }
    
    private void onFavoriteSucced() {
        UIUtilities.showToast(SmsDetailActivity.this, R.string.favorite_succed);
    }
    
    private void onUnFavoriteSucced() {
        UIUtilities.showToast(SmsDetailActivity.this, R.string.cancel_favorite_succed);
    }
    
    
    /**
     * Maps the box to a reply type: boxes 1, 2 and 3 give 2, and every other box keeps 1, so box 5
     * sends type 1. The reply always goes to the message's sender id and sender name, even in
     * boxes where the receiver is shown.
     */
    private void sendToReplyActivity() {
        int type = 1;
        switch (mSmsBox) {
            case 1:
            case 2:
            case 3:
                type = 2;
                break;
            case 4:
            case 5:
            case 6:    
                type = 1;
            default:
                break;
        }
        long receiverid=mSms.getSenderId();
        Intent intent = WriteSmsActivity.getReplySmsIntent(this, mSms.getId(), String.valueOf(receiverid), mSms.getSender(), type);
        
        startActivity(intent);
    }

    
    /**
     * The progress dialog is shown before the request starts; onUpdate dismisses it when the
     * favorite task calls back, and cancelling the dialog stops FavoriteSmsTask.
     */
    private void doFavorite() {
        showDialog(FavoritingDialogFragment.class);
       getTaskManager().favoriteSms(mSms);
    }

    
    /**
     * Same pattern as doFavorite, but the request needs only the message id, and cancelling the
     * dialog stops CancelFavoriteSmsTask.
     */
    private void doCancelFavorite() {
        showDialog(CancelingFavoriteDialogFragment.class);
        getTaskManager().cancelFavoriteSms(mSms.getId());
    }

    
    /**
     * A public static nested class, so the framework can recreate the fragment; cancelling it
     * stops the running FavoriteSmsTask.
     */
    public static class FavoritingDialogFragment extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.favoriting);
        }

        @Override
        protected void onCancel() {
            mTaskManager.stopTask(FavoriteSmsTask.class);
        }
    }
    

    /**
     * Progress dialog for the cancel-favorite request; cancelling it stops CancelFavoriteSmsTask.
     */
    public static class CancelingFavoriteDialogFragment extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.canceling_favorite);
        }

        @Override
        protected void onCancel() {
            mTaskManager.stopTask(CancelFavoriteSmsTask.class);
        }
    }
}
