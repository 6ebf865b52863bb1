/*
 * Shows one discuss post (author, relative date, text with faces replaced, optional image,
 * optional forwarded post) with its praise and comment counts, and hosts a praises tab and a
 * comments tab as fragments in one container. The post comes from SchoolApp's current discuss, or
 * from the intent extra when none is held, and this single mDiscuss object is what every later
 * handler reads and mutates. Tab clicks hide the fragment remembered in lastFragment and then add
 * or show the chosen one. Praising goes through the task manager and returns in onUpdate. Writing
 * a comment starts DiscussWriteCommentActivity for a result, which onActivityResult folds into the
 * count and the comments fragment.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lib.exception.SchoolException;
import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.fragment.discuss.DiscussCommentsFragment;
import com.ralsarex.mobile72.qh.fragment.discuss.DiscussPraisesFragment;
import com.ralsarex.mobile72.qh.task.network.GetDiscussDetailTask;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FaceUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

public class DiscussDetailActivity extends SchoolActivity {

    private static final String TAG = DiscussDetailActivity.class.getSimpleName();

    /**
     * Intent extra key for the Discuss; onCreate reads it back with getSerializable only when
     * SchoolApp holds no current discuss.
     */
    private static final String EXTRAS_DISSCUSS = "extras_discuss";
    private static final int COMMENT_REQUEST_CODE = 53; // 关于评论想要监听activity

    private Discuss mDiscuss;

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mDateView;
    private TextView mContentView;
    private ImageView mContentImage;

    private View mForwardView;
    private TextView mForwardNameView;
    private TextView mForwardDateView;
    private TextView mForwardContentView;
    private ImageView mForwardContentImage;

    private View mPraiseIndicator;
    private View mCommentIndicator;
    private TextView mPraiseCountView;
    private TextView mCommentCountView;
    private ImageView mPraiseBtn;
    private View mCommentBtn;
    
    /**
     * The discuss is read back with getSerializable, so it travels in the intent as a Serializable
     * extra.
     */
    public static Intent getIntent(Context from, Discuss discuss) {
        Intent intent = new Intent(from, DiscussDetailActivity.class);
        intent.putExtra(EXTRAS_DISSCUSS, discuss);
        return intent;
    }

    /**
     * The overloads taking a View search only inside that subtree, such as the forward layout; the
     * others search the whole activity content.
     */
    private TextView textView(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    private TextView textView(int id) {
        return (TextView) findViewById(id);
    }

    private ImageView imageView(View view, int id) {
        return (ImageView) view.findViewById(id);
    }

    private ImageView imageView(int id) {
        return (ImageView) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss_detail);
        setTitle(R.string.discuss_detail);

        // A launch with no extras at all finishes at once, even if SchoolApp already holds a
        // current discuss.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            L.e(this, "extras is null");
            finish();
            return;
        }

        // The discuss held by SchoolApp takes priority and the intent extra is only a fallback; if
        // both are null, setupViews returns early and nothing is filled in.
        mDiscuss = SchoolApp.getInstance().getCurrentDiscuss();
        if (mDiscuss == null) {
            mDiscuss = (Discuss) extras.getSerializable(EXTRAS_DISSCUSS);
        }
        Log.e(TAG, "头像 地址 ：" + (mDiscuss == null ? null : mDiscuss.getAvatarUrl()));
        mAvatarView = imageView(R.id.avatar_image);
        mNameView = this.textView(R.id.name_text);
        mDateView = this.textView(R.id.date_text);
        mContentView = this.textView(R.id.content_text);
        mContentImage = this.imageView(R.id.content_image);

        mForwardView = this.findViewById(R.id.forward_discuss_layout);
        mForwardNameView = this.textView(mForwardView, R.id.forward_name_text);
        mForwardDateView = this.textView(mForwardView, R.id.forward_date_text);
        mForwardContentView = this.textView(mForwardView, R.id.forward_content_text);
        mForwardContentImage = this.imageView(mForwardView, R.id.forward_content_image);

        mPraiseIndicator = this.findViewById(R.id.praise_indicator);
        mCommentIndicator = this.findViewById(R.id.comment_indicator);
        mPraiseCountView = (TextView) findViewById(R.id.praise_count_text);
        mCommentCountView = (TextView) findViewById(R.id.comment_count_text);

        mPraiseBtn = (ImageView) findViewById(R.id.praise_btn);
        mCommentBtn = findViewById(R.id.comment_btn);

        // The clicked indicator is disabled and the other enabled; a disabled view delivers no
        // clicks, so the selected tab cannot be clicked again until the other tab is chosen.
        mPraiseIndicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPraiseIndicator.setEnabled(false);
                mCommentIndicator.setEnabled(true);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        DiscussPraisesFragment.class.getSimpleName());

                // The fragment last shown is hidden, or a restored comments fragment when none was
                // shown yet. Each tab's fragment is created once and
                // then reused with show(), so its list state is kept when switching tabs.
                Fragment otherFragment = getSupportFragmentManager().findFragmentByTag(
                        DiscussCommentsFragment.class.getSimpleName());
                // lastFragment is an activity field that survives between clicks; the
                // comments-fragment fallback only applies before any tab click in this instance.
                if (lastFragment != null) {
                    ft.hide(lastFragment);
                } else if (otherFragment != null) {
                    ft.hide(otherFragment);
                }

                // Each fragment is tagged with its class simple name, and onUpdate and
                // onActivityResult look it up by that same tag to push new praises and comments
                // into it.
                if (fragment == null) {
                    LogUtils.e("DiscussPraisesFragment空");
                    fragment = DiscussPraisesFragment.newInstance(mDiscuss.getId());
                    ft.add(R.id.fragment_container, fragment, DiscussPraisesFragment.class
                            .getSimpleName());
                } else {
                    LogUtils.e("DiscussPraisesFragment非空");
                    ft.show(fragment);
                }

                ft.commit();
                lastFragment = fragment;
            }
        });

        mCommentIndicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommentIndicator.setEnabled(false);
                mPraiseIndicator.setEnabled(true);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        DiscussCommentsFragment.class.getSimpleName());

                // Unlike the praise tab, only lastFragment is hidden here; there is no fallback
                // lookup of a restored praises fragment.
                if (lastFragment != null) {
                    ft.hide(lastFragment);
                }

                if (fragment == null) {
                    LogUtils.e("DiscussCommentsFragment空");
                    fragment = DiscussCommentsFragment.newInstance(mDiscuss.getId());
                    ft.add(R.id.fragment_container, fragment, DiscussCommentsFragment.class
                            .getSimpleName());
                } else {
                    LogUtils.e("DiscussCommentsFragment非空");
                    ft.show(fragment);
                }
                ft.commit();
                lastFragment = fragment;
            }
        });

        mPraiseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button stays disabled until onUpdate re-enables it on failure, so repeated
                // taps do not send a second praise while one is pending; an already praised
                // discuss sends nothing.
                if (!mDiscuss.isPraised()) {
                    mPraiseBtn.setEnabled(false);
                    getTaskManager().praiseDiscusses(mDiscuss.getId());
                }
            }
        });

        mCommentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendToCommentsActivity();
            }
        });

        setupViews();

    }

    /**
     * Null until the first tab click; since setupViews clicks the praise tab, it normally holds
     * the praises fragment once setup has run.
     */
    private Fragment lastFragment;

    /**
     * Fills every view from mDiscuss and then selects the praises tab; it does nothing, not even
     * selecting a tab, when mDiscuss is null.
     */
    private void setupViews() {
        if (mDiscuss == null)
            return;

        ImageUtils.clearMemoryCache();
        ImageUtils.clearDiskCache();
        ImageUtils.displayAvatar(mDiscuss.getAvatarUrl(), mAvatarView);
        mNameView.setText(mDiscuss.getUserName());
        mDateView.setText(DateUtils.getRelativeDate(mDiscuss.getCreatedAt()));
        mContentView.setText(FaceUtils.replaceFace(this, mDiscuss.getContent()));

        // The content image stays in its layout visibility unless the URL is non-empty; tapping it
        // opens the full-size viewer.
        final String imageUrl = mDiscuss.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            mContentImage.setVisibility(View.VISIBLE);
            ImageUtils.displayWebImage(mDiscuss.getImageUrl(), mContentImage);
            mContentImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewBigImage(mDiscuss.getImageUrl());
                }
            });
        }

        // an id of 0 means there is no forwarded discuss
        final Discuss forwardDiscuss = mDiscuss.getForwardedDiscuss();
        if (forwardDiscuss.getId() != 0) {
            mForwardView.setVisibility(View.VISIBLE);
            mForwardNameView.setText(forwardDiscuss.getUserName());
            mForwardDateView.setText(DateUtils.getRelativeDate(forwardDiscuss.getCreatedAt()));
            mForwardContentView.setText(FaceUtils.replaceFace(this, forwardDiscuss.getContent()));

            // Same pattern as the main image, but the click handler uses the captured
            // forwardImageUrl rather than re-reading the discuss.
            final String forwardImageUrl = forwardDiscuss.getImageUrl();
            if (!TextUtils.isEmpty(forwardImageUrl)) {
                mForwardContentImage.setVisibility(View.VISIBLE);
                ImageUtils.displayWebImage(forwardDiscuss.getImageUrl(), mForwardContentImage);
                mForwardContentImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewBigImage(forwardImageUrl);
                    }
                });
            }
        }

        // Counts are shown through format string resources that take the number as their argument.
        mPraiseCountView.setText(getString(R.string.praise_format, mDiscuss.getPraiseCount()));
        mCommentCountView.setText(getString(R.string.comment_format, mDiscuss.getCommentCount()));
        // An already praised discuss shows the filled icon and a disabled button, so the praise
        // click handler is never reached for it.
        if (mDiscuss.isPraised()) {
            mPraiseBtn.setImageResource(R.drawable.blog_been_praised);
            mPraiseBtn.setEnabled(false);
        }

        // Runs the praise indicator's click listener, which creates or shows the praises fragment
        // as the first tab.
        mPraiseIndicator.performClick();
    }

    private void viewBigImage(String url) {
        startActivity(BigImageActivity.getViewIntent(this, Uri.parse(url)));
    }

    /**
     * Opens WriteDiscussActivity with this discuss id and the account's class id.
     */
    private void sendToForwardActivity() {
        startActivity(WriteDiscussActivity.getIntent(this, mDiscuss.getId(),
                getAccount().getClassId()));
    }

    /**
     * COMMENT_REQUEST_CODE lets onActivityResult recognise the reply from the comment editor.
     */
    private void sendToCommentsActivity() {
        startActivityForResult(DiscussWriteCommentActivity.getIntent(this, mDiscuss.getId()),
                COMMENT_REQUEST_CODE);
    }

    /**
     * Only the praise task result (what 249) is handled; success, a non-Result payload, a non-1
     * result and a failure each update the button and counts differently.
     */
    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // 249: praise discuss task
        if (what == 249) {
            if (successed) {
                if (data instanceof Result) {
                    Result result = (Result) data;
                    UIUtilities.showToast(this, result.getSummary());
                    // A result of 1 counts as praised: for example a count of 4 becomes 5 and is
                    // re-rendered, the icon switches, and the button stays disabled from the
                    // click; any other result re-enables it.
                    if (result.getResult() == 1) {
                        mDiscuss.setPraised(true);
                        mDiscuss.setPraiseCount(mDiscuss.getPraiseCount() + 1);
                        mPraiseCountView.setText(getString(R.string.praise_format, mDiscuss.getPraiseCount()));
                        mPraiseBtn.setImageResource(R.drawable.blog_been_praised);

                        // The praises fragment only exists if that tab was created; when present,
                        // the current user is appended and its empty state hidden.
                        DiscussPraisesFragment fragment = (DiscussPraisesFragment) getSupportFragmentManager()
                                .findFragmentByTag(DiscussPraisesFragment.class.getSimpleName());
                        if (fragment != null) {
                            fragment.addMe();
                            fragment.showEmpty(false);
                        }
                    } else {
                        onRequestFail(data);
                        mPraiseBtn.setEnabled(true);
                    }
                } else {
                    onRequestFail(data);
                    mPraiseBtn.setEnabled(true);
                }
            } else {
                // On failure the payload is cast to RemoteErrorData; the server's exact message
                // text is compared to detect a discuss that was already praised.
                RemoteErrorData error = (RemoteErrorData) data;
                Exception exception = error.getException();
                // the server reports an already praised discuss as an error
                if (exception instanceof SchoolException
                        && exception.getMessage().equals("您已经点过赞!")) {
                    // That case is treated locally like a successful praise, with the same count,
                    // icon and fragment updates, and the server message is shown as the toast.
                    mDiscuss.setPraised(true);
                    mDiscuss.setPraiseCount(mDiscuss.getPraiseCount() + 1);
                    mPraiseCountView.setText(getString(R.string.praise_format, mDiscuss.getPraiseCount()));
                    mPraiseBtn.setImageResource(R.drawable.blog_been_praised);

                    DiscussPraisesFragment fragment = (DiscussPraisesFragment) getSupportFragmentManager()
                            .findFragmentByTag(DiscussPraisesFragment.class.getSimpleName());
                    if (fragment != null) {
                        fragment.addMe();
                        fragment.showEmpty(false);
                    }
                    UIUtilities.showToast(this, exception.getMessage());
                } else {
                    onRequestFail(data);
                    mPraiseBtn.setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running GetDiscussDetailTask when the activity goes away.
        getTaskManager().stopTask(GetDiscussDetailTask.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMENT_REQUEST_CODE) {
            // Only an OK result with data changes anything; a cancelled editor leaves the count
            // untouched. A count of 2 becomes 3.
            if (resultCode == RESULT_OK && data != null) {
                int commentCount = mDiscuss.getCommentCount() + 1;
                mDiscuss.setCommentCount(commentCount);
                mCommentCountView
                        .setText(getString(R.string.comment_format, commentCount));

                final String comment = data.getStringExtra(
                        DiscussWriteCommentActivity.EXTRAS_COMMENT_CONTENT);
                // The text is appended only if non-empty and only if the comments fragment was
                // already created by a tab click.
                if (!TextUtils.isEmpty(comment)) {
                    DiscussCommentsFragment fragment = (DiscussCommentsFragment) getSupportFragmentManager()
                            .findFragmentByTag(DiscussCommentsFragment.class.getSimpleName());
                    if (fragment != null) {
                        fragment.addMyComment(comment);
                        fragment.showEmpty(false);
                    }
                }
            }
        }
    }
}
