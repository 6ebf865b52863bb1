/*
 * Builds the school home screen: a list of threads fed by the shared ThreadsManager, topped by a
 * header. The header holds an advertisement ViewPager and a notice fragment chosen by whether the
 * user is a teacher. onCreateView sets up the header, starts the ad request, registers this
 * fragment as a thread listener and binds the list, and onDestroyView unregisters it. Thread
 * changes arrive through updated, which refills the list's data. Task results arrive through
 * onUpdate, which either fills the ad pager or opens a web page, and a tap on an ad opens its URL
 * or starts a further request.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.McWebViewActivity;
import com.ralsarex.mobile72.qh.data.Advertisement;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.EduProductResult;
import com.ralsarex.mobile72.qh.data.ListAdResult;
import com.ralsarex.mobile72.qh.data.adapter.ThreadListAdapter;
import com.ralsarex.mobile72.qh.data.model.ThreadItem;
import com.ralsarex.mobile72.qh.fragment.SchoolFragment;
import com.ralsarex.mobile72.qh.task.ThreadsManager;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校主页
 * 
 */
public class HomeSchoolInteractFragment extends SchoolFragment implements View.OnClickListener,
        ThreadsManager.ThreadsUpdateListener {
    private static final String TAG = "HomeSchoolInteractFragment-家校互动 ";
    public static final String UI_ACTION = "com.ralsarex.mobile72.qh.fragment.main.HomeSchoolInteractFragment.refreshUIReceiver";

    private View view;
    private ListView mListView;

    private ThreadsManager mThreadsManager;

    /**
     * Backing list handed to ThreadListAdapter; updated clears and refills this same instance
     * rather than replacing it, so the adapter keeps reading current data.
     */
    private ArrayList<ThreadItem> displayThreadList;
    private ThreadListAdapter mAdapter;

    private View headerView;

    private ImagePagerAdapter advAdapter; // 广告适配器
    public ViewPager mViewPager;
    /**
     * Data read directly by ImagePagerAdapter's getCount and instantiateItem, so every change here
     * must be followed by advAdapter.notifyDataSetChanged.
     */
    private List<Advertisement> advertisements = new ArrayList<Advertisement>();

    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_school_interact, null);

        mContext = getApplicationContext();
        // The header is inflated and set up before addHeaderView and setAdapter below; on older
        // ListView versions a header added after setAdapter is rejected.
        headerView = inflater.inflate(R.layout.header_home_view, null);
        initHeaderView();

        mListView = (ListView) view.findViewById(R.id.home_listView1);

        mListView.addHeaderView(headerView);

        // Threadsmanager
        mThreadsManager = ThreadsManager.initInstance(getActivity());
        // This registration is paired with the removal in onDestroyView, so the manager does not
        // keep calling a fragment whose view is gone.
        if (mThreadsManager != null) {
            mThreadsManager.addThreadsUpdateListener(this);
        }

        // Seeds the list with the threads the manager already holds, so the screen is filled
        // before the next updated callback arrives.
        displayThreadList = new ArrayList<ThreadItem>();
        if (mThreadsManager.getThreadList() != null) {
            displayThreadList.addAll(mThreadsManager.getThreadList());
        }
        mAdapter = new ThreadListAdapter(getActivity(), displayThreadList);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mThreadsManager.removeThreadsUpdateListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initHeaderView() {
        // The pager starts empty: getCount returns zero until onSucced fills the list.
        advertisements.clear();
        mViewPager = (ViewPager) headerView.findViewById(R.id.fragment1_viewpager);
        advAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(advAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        getAdPicture(); // 请求广告

        // 教师动态效果
        if (isTeacher()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment1_notice_ll, new NoticeTeacherFragment())
                    .commit();

        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment1_notice_ll, new NoticeParentFragment())
                    .commit();
        }
    }

    /**
     * 请求广告
     */
    public void getAdPicture() {
        getTaskManager().getAdPicture();
    }

    @Override
    public void onClick(View v) {
    }

    // implements ThreadsUpdateListener
    @Override
    public void updated(ArrayList<ThreadItem> threadList) {
        // Clearing and then calling addAll keeps the adapter's list instance, and the notify call
        // afterwards makes the ListView redraw with the new threads.
        displayThreadList.clear();
        displayThreadList.addAll(threadList);
        mThreadsManager.getThreadList();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // Both request codes send failures to onRequestFail; on success each casts the payload to
        // the result type its request returns.
        if (what == 81) { // 广告
            if (!successed) {
                onRequestFail(data);
            } else {
                onSucced(data);
            }

        } else if (what == 90) { // eduProduct
            if (!successed) {
                onRequestFail(data);
            } else {
                // Opens the product page by passing its URL to McWebViewActivity under the same
                // addurl key that a type 1 advertisement uses.
                EduProductResult mEduProductResult = (EduProductResult) data;
                Intent intent = new Intent(mContext, McWebViewActivity.class);
                intent.putExtra("addurl", mEduProductResult.getUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * 处理广告请求的成功消息
     * 
     * @param data
     */
    private void onSucced(BaseData data) {
        L.d(this, "onSucced");
        ListAdResult adResult = (ListAdResult) data;
        // One or more ads fill the pager, while a null result or a count of zero hides it instead,
        // and nothing in this class makes it visible again.
        if (adResult != null && adResult.getmCount() >= 1) {
            advertisements.clear();
            advertisements.addAll(adResult.getmAdList());
            advAdapter.notifyDataSetChanged();
        } else {
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 广告控件adapter
     * 
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {

            return advertisements.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Each page is freshly inflated, and position is captured as final so the click
            // handler reads the ad at that index when tapped.
            View inview = inflater.inflate(R.layout.single_imageview, null, false);
            final ImageView imageView = (ImageView) inview.findViewById(R.id.single_imageview);
            ImageUtils.displayWebImage(advertisements.get(position).getPicUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Type 1 opens the ad's addUrl in the web view. Type 2 with interface name
                    // eduProduct passes the ad's params to getEduProduct. Any other type or
                    // interface name is ignored on tap.
                    if (advertisements.get(position).getType().equals("1")) {// 网址链接
                        Intent intent = new Intent(mContext, McWebViewActivity.class);
                        intent.putExtra("addurl", advertisements.get(position).getAddUrl());
                        startActivity(intent);
                    } else if (advertisements.get(position).getType().equals("2")) {// 接口
                        if (advertisements.get(position).getInterfaceName().equals("eduProduct")) {// 微商
                            getTaskManager().getEduProduct(advertisements.get(position).getParams());
                        }
                    }
                }

            });
            ((ViewPager) view).addView(inview, 0);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    public void setUnreadSms(int totalUnread) {

    }
}
