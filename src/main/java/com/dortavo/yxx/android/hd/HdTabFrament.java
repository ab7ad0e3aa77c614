/*
 * Hosts the three-tab interaction screen: a title bar with a settings button and a pop-up menu,
 * above a ViewPager whose pages are child fragments built by hdPagerAdapter and linked to a
 * PagerSlidingTabStrip. Building the view is deferred: onCreateView inflates the layout once and
 * marks it prepared, and lazyLoad runs initView only when the fragment is both prepared and
 * visible, and only once. The application's open type picks the starting page in initView. When it
 * equals 1, onResume forces a switch to page 1 and then resets it to 0.
 */
package com.dortavo.yxx.android.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.jsxx.imc.android.ReceiveFragment;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.hd.hh.HuDongHuihuaFragment;
import com.dortavo.yxx.android.hd.lxr.HuDongLianXiRenFragment;
import com.dortavo.yxx.android.hd.tz.HuDongTongZhiFragment;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.android.setting.SettingActivity;
import com.dortavo.yxx.android.utils.AppMethod;
import com.dortavo.yxx.android.view.PagerSlidingTabStrip;
import com.dortavo.yxx.android.view.TitleMenuBean;
import com.dortavo.yxx.android.view.TitltPopMenu;

import java.util.ArrayList;
import java.util.List;

public class HdTabFrament extends BaseFragment{


    private static final String ARG_POSITION = "position";
    /**
     * Set once the layout is inflated; lazyLoad refuses to build before this, since initView looks
     * up views inside mFragmentView.
     */
    private boolean isPrepared;
    /**
     * Guards lazyLoad so initView runs at most once per instance, even though both onCreateView
     * and onVisible call it.
     */
    private boolean mHasLoadedOnce;
    /**
     * The title pop-up last opened, or null before the first tap; the item listener and onStop
     * dismiss its window.
     */
    private TitltPopMenu menu;
    private SharedPreferences spZyse;

    private PagerSlidingTabStrip tabs;
    private hdPagerAdapter adapter;
    private ViewPager pager;
    /** Each instance inflates its view once, while this field is null, and reuses it. */
    public View mFragmentView;

    /**
     * Stores the position in the arguments bundle so it survives fragment re-creation, which uses
     * the no-argument constructor as done here.
     */
    public static HdTabFrament newInstance(int position) {
        HdTabFrament fragment = new HdTabFrament();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onVisible() {
        // Covers the case where the view was inflated while hidden: lazyLoad then returned early,
        // and becoming visible is the next chance to build it.
        if (!mHasLoadedOnce) {
            lazyLoad();
        }
        super.onVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and the lazyLoad attempt happen only on the first call; later calls return the
        // same view tree, so pager and tabs keep their state.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.hd_tab_main, container, false);
            isPrepared = true;
            lazyLoad();
        }
        // The kept view may still be attached to an earlier container, and Android throws
        // IllegalStateException when a view that has a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pager is null until initView has run, so a resume before the lazy load does nothing here
        // and initView applies the open type itself.
        if (pager != null) {
            ZnpcApplication myApp = ((ZnpcApplication) getActivity().getApplication());
            int openType = myApp.getOpenType();
            // Only open type 1 triggers a jump, to the second tab (index 1); resetting it to 0
            // makes the jump happen once, so later resumes keep the user's tab.
            if (openType == 1) {
                pager.setCurrentItem(openType);
                myApp.setOpenType(0);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initView() {
        initTitle();

        tabs = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.hd_tabs);
        tabs.setShouldExpand(true);
        pager = (ViewPager) mFragmentView.findViewById(R.id.hd_pager);
        // With three pages, a limit of 1 keeps each neighbour of the current page alive, so from
        // the middle tab all three stay created.
        pager.setOffscreenPageLimit(1);
        // The page fragments are children of this fragment, so the jump in onResume can add a page.
        adapter = new hdPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        ZnpcApplication myApp = ((ZnpcApplication) getActivity().getApplication());
        int openType = myApp.getOpenType();
        // Starts on the page whose index equals the open type; with 0 that is the first tab.
        pager.setCurrentItem(openType);
        // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0, truncated by
        // the int cast.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
    }

    public void initTxTitle() {
        Button btnTx = (Button) mFragmentView.findViewById(R.id.bt_user_mes);
        btnTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTitle() {
        // The preferences are handed to MainActivity.menuSettingListener
        // when a menu entry is picked.
        spZyse = getActivity().getSharedPreferences("znpc_sp", Context.MODE_PRIVATE);
        initTxTitle();
        TextView userName = (TextView) mFragmentView.findViewById(R.id.edTitleText);
        // The name is set only when a user is logged in; otherwise the layout's own text stays.
        if (LoginUser.user != null){
            userName.setText(LoginUser.user.getUserName());
        }
        Button btKm = (Button) mFragmentView.findViewById(R.id.btKm);
        btKm.setVisibility(View.GONE);
        ImageButton btChoose = (ImageButton) mFragmentView.findViewById(R.id.btchoose);
        btChoose.setOnClickListener(new View.OnClickListener() {
            // Built once with the click listener and passed to every pop-up it creates; picking an
            // entry forwards the chosen bean, not its index, so the varying list length does not
            // matter.
            AdapterView.OnItemClickListener chooseClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    TitleMenuBean bean = (TitleMenuBean) parent.getItemAtPosition(position);
                    MainActivity.menuSettingListener(bean, getActivity(), spZyse);
                    if (menu != null) {
                        menu.window.dismiss();
                    }
                }

            };

            @Override
            public void onClick(View v) {
                List<TitleMenuBean> datas = new ArrayList<>();
                menuSettingList(datas);
                // The pop-up width is half the first value from getWidthandHeight, e.g. 1080
                // becomes 540; the int cast drops any fraction, so 1081 also gives 540.
                int popwidth = AppMethod.getWidthandHeight(getActivity())[0];
                popwidth = (int) (popwidth * 0.5);
                // A new pop-up is created on each tap and replaces the reference in menu, so only
                // the latest one is dismissed by the item listener or onStop.
                menu = new TitltPopMenu(v, getActivity(), datas,
                        chooseClickListener, popwidth);
            }
        });
    }

    protected void menuSettingList(List<TitleMenuBean> datas) {
        String[] childName = AppMethod.getChildPreference(getActivity()
                .getBaseContext());
        // The child-switching entry comes first and only when the first stored child preference is
        // non-empty, so the list has six entries or five.
        if (!childName[0].equals("") && childName != null) {
            TitleMenuBean qhhz = TitleMenuBean.setBean(
                    R.drawable.icon_titlemenu_qhhz, "切换孩子");
            datas.add(qhhz);
        }

        TitleMenuBean ewmsl = TitleMenuBean.setBean(
                R.drawable.icon_titlemenu_ewm, "二维码登录");
        datas.add(ewmsl);

        TitleMenuBean fqql = TitleMenuBean.setBean(
                R.drawable.icon_titlemenu_cjq, "发起群聊");
        datas.add(fqql);

        TitleMenuBean jrqz = TitleMenuBean.setBean(
                R.drawable.icon_titlemenu_czq, "加入群组");
        datas.add(jrqz);

        TitleMenuBean jhy = TitleMenuBean.setBean(
                R.drawable.icon_titlemenu_jhy, "加好友");
        datas.add(jhy);

        TitleMenuBean exit = TitleMenuBean.setBean(
                R.drawable.icon_titlemenu_exit, "安全退出");
        datas.add(exit);
    }



    public String[] getTtitles() {
        return new String[] {"通知", "会话", "联系人"};
    }

    public class hdPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read once when the adapter is built; their count, three, fixes getCount and
         * the valid positions for getItem and getPageTitle.
         */
        String[] TITLES = getTtitles();

        public hdPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {


            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already in the child FragmentManager; positions outside 0 to 2 fall through and
            // return null.
            ReceiveFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HuDongTongZhiFragment.newInstance(0);
                    break;
                case 1:
                    fragment = HuDongHuihuaFragment.newInstance(1);
                    break;
                case 2:
                    fragment = HuDongLianXiRenFragment.newInstance(2);
                    break;

            }
            return fragment;
        }

    }

    @Override
    protected void lazyLoad() {
        // All three must hold: initView needs the inflated view, runs only while visible, and must
        // not run twice.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        initView();
        mHasLoadedOnce = true;
    }

    @Override
    public void onStop() {
        // Dismisses the last pop-up, if any, so it does not stay shown while the fragment is
        // stopped.
        if (menu != null) {
            menu.window.dismiss();

        }
        super.onStop();
    }
}
