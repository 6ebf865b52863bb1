/*
 * Shows the signed-in user's avatar, display name and current class, and lets the user switch
 * class through a popup menu that writes the choice into the account. When the account has never
 * synced its teacher classes, they are fetched from the server, saved locally by SaveTask and
 * loaded into a fresh popup; parents' classes come straight from the account. A parent's name is
 * shown as the selected child's name with a parent suffix. The avatar view and an upload flag are
 * static, so a successful upload reported in onUpdate is picked up by the next onResume of any
 * instance, which clears the image caches and reloads the avatar.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListTeacherClass;
import com.ralsarex.mobile72.qh.data.TeacherClass;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.widget.PopMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends SchoolFragment {

    private static final String TAG = "UserInfoFragment";
    /**
     * Static so that the static clearCache can cancel a pending load on it; all instances share
     * the field, which holds the most recently created view.
     */
    private static ImageView mAvatarView;
    /**
     * Set when callback code 58 succeeds and cleared by onResume after the avatar is reloaded.
     */
    public static boolean ISUPLOADSUCC = false;

    private TextView mUserNameView;
    private TextView mUserClassesView;
    private View mLoadingBar;
    private View mArrowDownView;
    private View mClasesContainerView;
    private ArrayList<PopMenu.UserClass> mData = new ArrayList<PopMenu.UserClass>();
    private PopMenu mPopMenu;
    private Animation mRotateUpAnima;
    private Animation mRotateDownAnima;
    private View view;
    /**
     * Static, so when the user is neither teacher nor parent, loadAvatarPhoto reuses the URL
     * computed by an earlier call.
     */
    private static String avaterUrl ="";

    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        return fragment;
    }
    
    public static void clearCache() {
        // Cancels the pending display on the shared avatar view before wiping both the disk and
        // memory caches of the ImageLoader singleton, so the next load fetches the image again.
        ImageLoader.getInstance().cancelDisplayTask(mAvatarView);
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_user_info,
                container, false);
        // Runs before mAvatarView is reassigned, so the cancel applies to the view left by an
        // earlier instance, if any.
        clearCache();
        mAvatarView = (ImageView) view.findViewById(R.id.info_user_avatar);
        mUserNameView = (TextView) view.findViewById(R.id.user_name);
        mUserClassesView = (TextView) view.findViewById(R.id.user_classes);
        mLoadingBar = view.findViewById(R.id.loading_bar);
        mArrowDownView = view.findViewById(R.id.arrow_down);
        mClasesContainerView = view.findViewById(R.id.user_classes_container);

        loadAvatarPhoto();

        mRotateUpAnima = AnimationUtils.loadAnimation(getSchoolActivity(), R.anim.arrow_up);
        mRotateDownAnima = AnimationUtils.loadAnimation(getSchoolActivity(), R.anim.arrow_down);
        loadUserClass();

        try {
            if (isParent()) {
                // Uses the first parent class entry; an empty or null array makes this throw, and
                // the catch below leaves the name view as inflated.
                mUserNameView.setText(new StringBuilder(String.valueOf(getAccount().getParentClass()[0].getChildName())).append("的家长")
                        .toString());
            } else {
                mUserNameView.setText(SchoolApp.getInstance().getAccountManager().getAccount().getUserName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mUserClassesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mArrowDownView.startAnimation(mRotateDownAnima);

                // The listener is set again on every click. It uses the clicked index directly in
                // the same class array that loadUserClass passed to addItems, so the two must stay
                // in the same order.
                mPopMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        mPopMenu.dismiss();
                        mArrowDownView.startAnimation(mRotateUpAnima);
                        if (isTeacher()) {
                            mUserClassesView.setText(getAccount().getTeacherClass()[index].getName());
                            getAccount().setClassId(getAccount().getTeacherClass()[index].getId());
                            getAccount().setClassName(getAccount().getTeacherClass()[index].getName());
                        } else if (isParent()) {
                            mUserClassesView.setText(getAccount().getParentClass()[index].getClassName());
                            getAccount().setClassId(getAccount().getParentClass()[index].getClassId());
                            getAccount().setClassName(getAccount().getParentClass()[index].getClassName());
                            // Switching class as a parent also switches the account's user id to
                            // that class's child.
                            getAccount().setUserId(getAccount().getParentClass()[index].getChildId());
                            mUserNameView.setText(new StringBuilder(String.valueOf(getAccount().getParentClass()[index].getChildName()))
                                    .append("的家长").toString());
                        }
                    }
                });

                mPopMenu.showAsDropDown(v, 200, 100);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
            // Reapplied on every resume from the account's stored class name, so a class changed
            // while the fragment was paused shows up.
            String oriClassName = getAccount().getClassName();
            mUserClassesView.setText(oriClassName);

            int currenttheme = SkinManager.getCurrentTheme();
            // The background is reset only when the skin has changed since this fragment last
            // checked; theme is inherited state.
            if(theme != currenttheme){
                theme = currenttheme;
                SkinManager.SetViewBackground(getView(), R.id.main_title);
            }
            if (ISUPLOADSUCC) {
                clearCache();
                loadAvatarPhoto();
                ISUPLOADSUCC = false;
            }
    }

    private void loadAvatarPhoto() {
        try {
            if (isTeacher()) {
                // Teachers use the numeric user id and parents the account name. A value that is
                // not a number makes Long.valueOf throw; the catch below handles it and no avatar
                // is displayed.
                avaterUrl = AvatarUrlUtils.getLargeAvatarUrl(Long.valueOf(getAccountManager().getAccount()
                        .getUserId()));
            } else if (isParent()) {
                avaterUrl = AvatarUrlUtils.getLargeAvatarUrl(Long.valueOf(getAccountManager().getAccount()
                        .getAccountName()));
            }
            ImageUtils.displayAvatar(avaterUrl, mAvatarView, getAccount().getUserType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUserClass() {
        // A new popup is built over mData on each call, replacing the previous one.
        mPopMenu = new PopMenu(getActivity(), mData);
        if (isTeacher()) {
            // A last sync time of zero means teacher classes were never synced, so they are
            // fetched instead of read from the account.
            if (getAccount().getLastSyncTeacherClass() == 0) {
                syncTeacherClass();
            } else {
                mPopMenu.addItems(getAccount().getTeacherClass());
            }
        } else if (isParent()) {
            mPopMenu.addItems(getAccount().getParentClass());
        }
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // Codes 2 and 58 are checked independently; other codes are ignored.
        if (what == 2) {
            if (successed) {
                onGetTeacherClassSucced(data);
            } else {
                onGetTeacherClassFail();
            }
        }
        if (what == 58) {
            if (successed) {
                ISUPLOADSUCC = true;
            }
        }
    }

    private void onGetTeacherClassSucced(BaseData data) {
        // The loading bar is hidden and the class row shown again whether the fetch succeeds or
        // fails.
        mLoadingBar.setVisibility(View.GONE);
        mClasesContainerView.setVisibility(View.VISIBLE);
        ListTeacherClass list = (ListTeacherClass) data;
        new SaveTask(list.getTeacherClass()).execute();
    }

    private void onGetTeacherClassFail() {
        mLoadingBar.setVisibility(View.GONE);
        mClasesContainerView.setVisibility(View.VISIBLE);
    }

    private void syncTeacherClass() {
        mClasesContainerView.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.VISIBLE);
        mTaskManager.getTeacherClass();
    }

    private class SaveTask extends AsyncTask<Void, Void, Boolean> {

        private List<TeacherClass> list;

        public SaveTask(List<TeacherClass> list) {
            this.list = list;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread. The sync time is recorded and the account manager synced
            // only after the insert succeeds, and a failed insert leaves the popup unchanged.
            boolean succed = mDataSource.insertTeacherClass(getAccount().getAccountName(), list);
            if (succed) {
                mDataSource.updateAccountSyncTeacherClassTime(getAccount().getAccountName(),
                        System.currentTimeMillis());
                mAccountManager.sync(false);
            }
            return succed;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Rebuilds the popup from the account after the save.
                loadUserClass();
            }
        }

    }

}
