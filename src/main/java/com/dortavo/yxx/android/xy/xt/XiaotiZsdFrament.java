/*
 * Shows a list of DataKmZsd records grouped by the value of getZwqk, with one list row per group
 * and one nested line per record. The screen loads lazily and only once: lazyLoad needs the
 * inflated view (isPrepared) and a visible fragment, and mHasLoadedOnce stops it from running
 * again. initValues first looks in the global cache from XueYeShuJvHuanCun. On a miss it calls
 * XscxService.queryKmzsd_M on a ProgressExecutor and stores the result in the cache. initValue2
 * then sorts the records into ordered groups in zsdParentList, which ZsdAdapter draws.
 * Pull-to-refresh reruns initValues, so a cached entry is shown again without a server call.
 */
package com.dortavo.yxx.android.xy.xt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.view.colorprogressbar.ColorProgressBar;
import com.dortavo.yxx.android.xy.xy.XueYeShuJvHuanCun;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.ListWrap;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class XiaotiZsdFrament extends BaseFragment {

    /**
     * Set true once mFragmentView has been inflated; lazyLoad does nothing until it is set.
     */
    private boolean isPrepared;
    /**
     * Set at the end of lazyLoad so the view setup and first load run once per fragment instance;
     * onVisible also checks it.
     */
    private boolean mHasLoadedOnce;
    /**
     * Inflated on the first onCreateView and returned again on later calls, so the views and the
     * adapter survive view recreation.
     */
    private View mFragmentView;

    private DataKmZf kmzf;
    private ListView lvZsd;
    private SwipeRefreshLayout srlRefresh;

    private ZsdAdapter adapter;
    /**
     * Outer list holding one inner list per non-empty group, in display order; the same instance
     * is given to ZsdAdapter and read directly by its getView.
     */
    private List<List<DataKmZsd>> zsdParentList;
    /**
     * Holds the last wrapper taken from the cache or returned by the service; execute assigns it
     * on the background side.
     */
    ListWrap<DataKmZsd> lxiaoti;

    public static XiaotiZsdFrament newInstance(int position) {
        XiaotiZsdFrament xiaotiZsdFrament = new XiaotiZsdFrament();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        xiaotiZsdFrament.setArguments(bundle);
        return xiaotiZsdFrament;
    }

    @Override
    protected void onVisible() {
        // Covers the case where the view was created while the fragment was hidden, so the load in
        // onCreateView returned early.
        if (!mHasLoadedOnce) {
            lazyLoad();
        }
        super.onVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call this inflates and marks the view prepared, then tries lazyLoad; that
        // load only runs if isVisible is already true, otherwise onVisible triggers it later.
        if (null == mFragmentView) {
            mFragmentView = inflater.inflate(R.layout.xiaoti_zsd, container, false);

            isPrepared = true;

            lazyLoad();
        }

        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        // A reused view can still be attached to its previous parent, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        if (null != parent) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void lazyLoad() {
        // All three conditions are needed: the view must exist, the fragment must be visible, and
        // the load must not have run yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Precondition: the host activity's intent carries a DataKmZf under "data"; initView and
        // initValues read fields from it straight away.
        kmzf = (DataKmZf) getActivity().getIntent().getSerializableExtra("data");
        // Order matters: initView creates the adapter, zsdParentList and srlRefresh, which
        // initValues and initListener use.
        initView();
        initValues();
        initData();
        initListener();

        mHasLoadedOnce = true;
    }

    private void initView() {
        TextView tvTitle = (TextView) mFragmentView.findViewById(R.id.edTitleText);
        ImageButton ibBack = (ImageButton) mFragmentView.findViewById(R.id.btBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tvTitle.setText(kmzf.getMc());
        lvZsd = (ListView) mFragmentView.findViewById(R.id.lv_xy_zsd);
        zsdParentList = new ArrayList<>();
        // The adapter shares the zsdParentList instance, so clearing and refilling that list and
        // then calling notifyData keeps both in step.
        adapter = new ZsdAdapter(getActivity(), zsdParentList);
        lvZsd.setAdapter(adapter);
        srlRefresh = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.srl_xueye_zsd);
    }

    private void initValues() {
        // The spinner stays on until initValue2 or doException turns it off.
        srlRefresh.setRefreshing(true);
        {
            final int testh = kmzf.getTesth();
            final String ksh = kmzf.getKsh();
            final String kmhh = kmzf.getKmh();
            //先从全局缓存中取出数据，如果没有数据再去从服务器端加载
            lxiaoti = XueYeShuJvHuanCun.getKmZsdListMap().get(testh + "," + kmhh + "," + ksh + "," + MyLoginUser.getUserid());
            if (lxiaoti == null) {
                // execute fetches and caches on the executor; the list it returns is passed to
                // doResult, which groups it.
                ProgressExecutor<List<DataKmZsd>> peFenXi = new ProgressExecutor<List<DataKmZsd>>(null) {
                    @Override
                    public List<DataKmZsd> execute() throws Exception {
                        lxiaoti = ClientFactory.createService(XscxService.class).queryKmzsd_M(testh, kmhh, ksh);
                        //存入全局缓存中
                        XueYeShuJvHuanCun.getKmZsdListMap().put(testh + "," + kmhh + "," + ksh + "," + MyLoginUser.getUserid(), lxiaoti);
                        return lxiaoti.getList();
                    }

                    @Override
                    public void doException(Exception ex) {
                        // On failure the groups are cleared so the list shows empty, the spinner
                        // stops and a toast asks the user to refresh.
                        zsdParentList.clear();
                        adapter.notifyData(zsdParentList);
                        srlRefresh.setRefreshing(false);
                        DialogUtils.showShortToast(XiaotiZsdFrament.this.getActivity(), "获取知识点数据出错，请刷新！");
                    }

                    @Override
                    public void doResult(List<DataKmZsd> lxiaotiList) {
                        initValue2(lxiaotiList);
                    }
                };
                peFenXi.start();
            } else {
                // Cache hit: grouping runs at once, without the executor.
                initValue2(lxiaoti.getList());
            }
        }
    }

    private void initValue2(List<DataKmZsd> lxiaotiList) {
        List<DataKmZsd> yxList = new ArrayList<>();
        List<DataKmZsd> lhList = new ArrayList<>();
        List<DataKmZsd> jbjList = new ArrayList<>();
        List<DataKmZsd> brList = new ArrayList<>();
        // Each record goes into at most one bucket by exact match on getZwqk; a record with any
        // other value, null included, is dropped.
        for (DataKmZsd zsd : lxiaotiList) {
            if ("优秀".equals(zsd.getZwqk())) {
                yxList.add(zsd);
            } else if ("良好".equals(zsd.getZwqk())) {
                lhList.add(zsd);
            } else if ("有待加强".equals(zsd.getZwqk())) {
                jbjList.add(zsd);
            } else if ("薄弱".equals(zsd.getZwqk())) {
                brList.add(zsd);
            }
        }

        // Groups are added in the order "薄弱", "有待加强", "良好", "优秀", and empty groups are skipped, so
        // a position does not map to a fixed group: with only "良好" and "薄弱" records, position 0 is
        // "薄弱" and position 1 is "良好".
        zsdParentList.clear();
        if (!brList.isEmpty()) {
            zsdParentList.add(brList);
        }
        if (!jbjList.isEmpty()) {
            zsdParentList.add(jbjList);
        }
        if (!lhList.isEmpty()) {
            zsdParentList.add(lhList);
        }
        if (!yxList.isEmpty()) {
            zsdParentList.add(yxList);
        }
        adapter.notifyData(zsdParentList);
        srlRefresh.setRefreshing(false);
    }

    private void initData() {

    }

    private void initListener() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reruns only initValues, so the views, adapter and listener from lazyLoad are
                // kept.
                initValues();
            }
        });
    }

    /**
     * Adapter with one row per group; each row holds a label, a fixed score header and one
     * inflated line per record in that group.
     */
    class ZsdAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater minflater;
        private List<List<DataKmZsd>> data;

        public ZsdAdapter(Context c, List<List<DataKmZsd>> data) {
            this.mContext = c;
            this.minflater = LayoutInflater.from(c);
            if (null != data) {
                this.data = data;
            } else {
                this.data = new ArrayList<>();
            }
        }

        /**
         * Swaps the reference and redraws; the callers here always pass zsdParentList itself.
         */
        private void notifyData(List<List<DataKmZsd>> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // data must stay the same list as zsdParentList, because getView reads the outer field
            // while the count comes from data.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The holder caches the three child views on a newly inflated row; a recycled row gets
            // them back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = minflater.inflate(R.layout.xiaoti_zsd_item, null);
                holder.tvCd = (TextView) convertView.findViewById(R.id.tv_xy_zsd_zwqk);
                holder.tvDf = (TextView) convertView.findViewById(R.id.tv_xy_zsd_df);
                holder.layoutZsdList = (LinearLayout) convertView.findViewById(R.id.layout_zsdlist);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            List<DataKmZsd> zsdList = zsdParentList.get(position);
            String zwqk = "";
            // The label comes from the first record, which holds because initValue2 adds only
            // non-empty groups whose records all share one getZwqk value; "有待加强" is displayed as
            // "加把劲".
            if ("有待加强".equals(zsdList.get(0).getZwqk())) {
                zwqk = "加把劲";
            } else {
                zwqk = zsdList.get(0).getZwqk();

            }
            holder.tvCd.setText(zwqk);
            // The label chooses the text color, and any other label falls back to R.color.bl.
            if (zwqk.equals("优秀")) {
                holder.tvCd.setTextColor(getActivity().getResources().getColor(R.color.fuse_green));
            } else if (zwqk.equals("薄弱")) {
                holder.tvCd.setTextColor(getActivity().getResources().getColor(R.color.fuse_red));
            } else if (zwqk.equals("良好")) {
                holder.tvCd.setTextColor(getActivity().getResources().getColor(R.color.zhuse_blue));
            } else if (zwqk.equals("加把劲")) {
                holder.tvCd.setTextColor(getActivity().getResources().getColor(R.color.fuse_orange));
            } else {
                holder.tvCd.setTextColor(getActivity().getResources().getColor(R.color.bl));
            }
            String dfTitle = "<font color=\"#35a3dd\">得分</font>/<font color=\"#f2b366\">班均分</font>/满分";
            holder.tvDf.setText(Html.fromHtml(dfTitle));

            // A recycled row still holds the lines of the group it showed before, so they are
            // removed before this group's lines are added.
            holder.layoutZsdList.removeAllViews();
            for (int i = 0; i < zsdList.size(); i++) {
                DataKmZsd zsd = zsdList.get(i);
                LinearLayout zsdLayout = (LinearLayout) minflater.inflate(R.layout.xiaoti_zsd_item_item, null);
                TextView tvZsdMc = (TextView) zsdLayout.findViewById(R.id.tv_xy_zsd_item_mc);
                tvZsdMc.setText(zsd.getJc());
                TextView tvZsdDf = (TextView) zsdLayout.findViewById(R.id.tv_xy_zsd_item_df);
                // Each line shows getCj, getBpjf and getMf joined by slashes, colored the same way
                // as the header above.
                String cj = "<font color=\"#35a3dd\">" + zsd.getCj() + "</font>";
                String bjf = "<font color=\"#f2b366\">" + zsd.getBpjf() + "</font>";
                String mf = zsd.getMf();
                String df = cj + "/" + bjf + "/" + mf;
                tvZsdDf.setText(Html.fromHtml(df));
                //加载进度条
                ColorProgressBar cpbDf = (ColorProgressBar) zsdLayout.findViewById(R.id.cpb_xy_zsd_item_df);
                // The bar takes the three values parsed as floats, e.g. "100", "72.5" and "80"
                // give max 100.0, class value 72.5 and own value 80.0; a null or non-numeric
                // string makes parseFloat throw.
                cpbDf.setMaxPoint(Float.parseFloat(zsd.getMf()));
                cpbDf.setBjfPoint(Float.parseFloat(zsd.getBpjf()));
                cpbDf.setGrPoint(Float.parseFloat(zsd.getCj()));
                holder.layoutZsdList.addView(zsdLayout);
            }
            return convertView;
        }


        class ViewHolder {
            private TextView tvCd;//知识点的程度
            private TextView tvDf;//知识点的得分
            private LinearLayout layoutZsdList;//知识点列表中的layout布局
        }
    }

}
