/*
 * Shows ContactsFragment2 in the container, together with a phone-number field and a send button
 * that asks the task manager to send an invitation to that number. onUpdate ignores every task
 * result, so this screen gives no success or failure feedback for the invitation.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.fragment.main.ContactsFragment2;

public class ContactsActivity extends SchoolActivity {

    private Button mButton;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsactivity);
        setTitle(R.string.address_book);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, new ContactsFragment2());
        ft.commit();
        mButton = (Button) findViewById(R.id.send_btn);
        mEditText = (EditText) findViewById(R.id.input_comment);
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is trimmed first, so input made only of spaces counts as empty and
                // gets the prompt toast instead of a request.
                String telnum = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(telnum)) {
                    Toast.makeText(ContactsActivity.this, "请输入邀请电话", Toast.LENGTH_SHORT).show();
                } else {
                    getTaskManager().clientInviteByTel(telnum);
                }
            }
        });
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
    }
}
