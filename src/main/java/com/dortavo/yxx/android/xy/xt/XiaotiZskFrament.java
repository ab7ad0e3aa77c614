/*
 * Shows DataKmZsk records grouped by getZwqk on the same layouts that the knowledge-point screen
 * uses, with one list row per group and a nested line per record. Loading happens once, lazily,
 * when the view is inflated and the fragment is visible. Unlike XiaotiZsdFrament, this fragment
 * keeps no cache. Every load and every pull-to-refresh calls XscxService.queryKmzsk_M on a
 * ProgressExecutor. doResult then sorts the records into ordered groups in zskParentList for
 * ZsdAdapter to draw. A null or empty result shows a toast and leaves the list empty.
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
import com.dortavo.yxx.android.view.colorprogressbar.ColorProgressBar;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsk;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class XiaotiZskFrament extends BaseFragment {

    /**
     * Marks that mFragmentView exists; lazyLoad returns early until it does.
     */
    private boolean isPrepared;
    /**
     * Guards lazyLoad so the view setup and listener registration run once per instance.
     */
    private boolean mHasLoadedOnce;
    private View mFragmentView;

    private DataKmZf kmzf;
    private ListView lvZsd;
    private SwipeRefreshLayout srlRefresh;

    private ZsdAdapter adapter;
    /**
     * One inner list per non-empty group in display order; shared with the adapter and read by
     * getView directly.
     */
    private List<List<DataKmZsk>> zskParentList;

    public static XiaotiZskFrament newInstance(int position) {
        XiaotiZskFrament xiaotiZskFrament = new XiaotiZskFrament();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        xiaotiZskFrament.setArguments(bundle);
        return xiaotiZskFrament;
    }

    @Override
    protected void onVisible() {
        // Loads on first becoming visible when onCreateView ran while the fragment was still
        // hidden.
        if (!mHasLoadedOnce) {
            lazyLoad();
        }
        super.onVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; later calls reuse it, and lazyLoad here runs only if the
        // fragment is already visible.
        if (null == mFragmentView) {
            mFragmentView = inflater.inflate(R.layout.xiaoti_zsd, container, false);

            isPrepared = true;

            lazyLoad();
        }

        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        // A reused view may still sit in its old parent, and Android refuses to add a view that
        // already has a parent.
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
        // Requires an inflated view and a visible fragment, and skips if a load has already run.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Precondition: the activity intent holds a DataKmZf under "data", which the title and the
        // query both read.
        kmzf = (DataKmZf) getActivity().getIntent().getSerializableExtra("data");
        // initView must run first, since initValues and initListener use srlRefresh and the
        // adapter that it creates.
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
        zskParentList = new ArrayList<>();
        // Passing the zskParentList instance keeps the adapter and the grouping step on one shared
        // list.
        adapter = new ZsdAdapter(getActivity(), zskParentList);
        lvZsd.setAdapter(adapter);
        srlRefresh = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.srl_xueye_zsd);
    }

    private void initValues() {
        // The spinner runs until doResult or doException turns it off.
        srlRefresh.setRefreshing(true);


        ProgressExecutor<List<DataKmZsk>> peFenXi = new ProgressExecutor<List<DataKmZsk>>(null) {
            @Override
            public List<DataKmZsk> execute() throws Exception {
                // The query parameters are read from kmzf inside execute, on each load and
                // refresh.
                int testh = kmzf.getTesth();
                String ksh = kmzf.getKsh();
                String kmhh = kmzf.getKmh();
                // There is no cache, so each refresh goes to the service again.
                return ClientFactory.createService(XscxService.class).queryKmzsk_M(testh, kmhh, ksh).getList();
            }

            @Override
            public void doException(Exception ex) {
                // On error the list is emptied, the spinner stopped and a toast asks the user to
                // refresh.
                zskParentList.clear();
                adapter.notifyData(zskParentList);
                srlRefresh.setRefreshing(false);
                DialogUtils.showShortToast(XiaotiZskFrament.this.getActivity(), "获取知识块数据出错，请刷新！");
            }

            @Override
            public void doResult(List<DataKmZsk> lxiaoti) {
                // An empty or null result still shows the toast; null is replaced by an empty list
                // so the loop below runs zero times and the screen ends up empty.
                if (lxiaoti == null || lxiaoti.isEmpty()) {
                    DialogUtils.showShortToast(XiaotiZskFrament.this.getActivity(), "没有找到知识块数据");
                    if (lxiaoti == null) {
                        lxiaoti = new ArrayList<>();
                    }
                }
                List<DataKmZsk> yxList = new ArrayList<>();
                List<DataKmZsk> lhList = new ArrayList<>();
                List<DataKmZsk> jbjList = new ArrayList<>();
                List<DataKmZsk> brList = new ArrayList<>();
                // Exact match on getZwqk picks one of four buckets; records with any other value,
                // or null, are left out.
                for (DataKmZsk zsd : lxiaoti) {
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
                // Display order is "薄弱", "有待加强", "良好", "优秀", with empty groups skipped, so a
                // result holding only "优秀" records gives one row at position 0.
                zskParentList.clear();
                if (!brList.isEmpty()) {
                    zskParentList.add(brList);
                }
                if (!jbjList.isEmpty()) {
                    zskParentList.add(jbjList);
                }
                if (!lhList.isEmpty()) {
                    zskParentList.add(lhList);
                }
                if (!yxList.isEmpty()) {
                    zskParentList.add(yxList);
                }
                srlRefresh.setRefreshing(false);
                adapter.notifyData(zskParentList);
            }
        };
        peFenXi.start();
    }

    private void initData() {

    }

    private void initListener() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats only the fetch and grouping; the views and adapter from
                // lazyLoad stay in place.
                initValues();
            }
        });
    }

    /**
     * One row per group: a colored label, a fixed header and one line per DataKmZsk record.
     */
    class ZsdAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater minflater;
        private List<List<DataKmZsk>> data;

        public ZsdAdapter(Context c, List<List<DataKmZsk>> data) {
            this.mContext = c;
            this.minflater = LayoutInflater.from(c);
            if (null != data) {
                this.data = data;
            } else {
                this.data = new ArrayList<>();
            }
        }

        /**
         * Replaces the list reference and redraws; both callers pass zskParentList.
         */
        private void notifyData(List<List<DataKmZsk>> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // data and zskParentList must remain one list, since the count comes from data but
            // getView reads zskParentList.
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
            // New rows get a holder with their three child views; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = minflater.inflate(R.layout.xiaoti_zsd_item, null);
                holder.tvCd = (TextView) convertView.findViewById(R.id.tv_xy_zsd_zwqk);
                holder.tvDf = (TextView) convertView.findViewById(R.id.tv_xy_zsd_df);
                holder.layoutZskList = (LinearLayout) convertView.findViewById(R.id.layout_zsdlist);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            List<DataKmZsk> zskList = zskParentList.get(position);
            String zwqk = "";
            // The label comes from the group's first record; every group holds at least one record
            // and all its records share one getZwqk value, and "有待加强" is shown as "加把劲".
            if ("有待加强".equals(zskList.get(0).getZwqk())) {
                zwqk = "加把劲";
            } else {
                zwqk = zskList.get(0).getZwqk();

            }
            holder.tvCd.setText(zwqk);
            // The text color follows the label, with R.color.bl for any label not listed.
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

            // Clears the lines left from the group this recycled row showed before.
            holder.layoutZskList.removeAllViews();
            for (int i = 0; i < zskList.size(); i++) {
                DataKmZsk zsd = zskList.get(i);
                LinearLayout zsdLayout = (LinearLayout) minflater.inflate(R.layout.xiaoti_zsd_item_item, null);
                TextView tvZsdMc = (TextView) zsdLayout.findViewById(R.id.tv_xy_zsd_item_mc);
                // Lines here show getMc, where the knowledge-point screen shows getJc.
                tvZsdMc.setText(zsd.getMc());
                TextView tvZsdDf = (TextView) zsdLayout.findViewById(R.id.tv_xy_zsd_item_df);
                String cj = "<font color=\"#35a3dd\">" + zsd.getCj() + "</font>";
                String bjf = "<font color=\"#f2b366\">" + zsd.getBpjf() + "</font>";
                String mf = zsd.getMf();
                String df = cj + "/" + bjf + "/" + mf;
                tvZsdDf.setText(Html.fromHtml(df));
                //加载进度条
                ColorProgressBar cpbDf = (ColorProgressBar) zsdLayout.findViewById(R.id.cpb_xy_zsd_item_df);
                // The three strings are parsed as floats for the bar, e.g. "50" gives 50.0; a null
                // or non-numeric value makes parseFloat throw.
                cpbDf.setMaxPoint(Float.parseFloat(zsd.getMf()));
                cpbDf.setBjfPoint(Float.parseFloat(zsd.getBpjf()));
                cpbDf.setGrPoint(Float.parseFloat(zsd.getCj()));
                holder.layoutZskList.addView(zsdLayout);
            }
            return convertView;
        }


        class ViewHolder {
            private TextView tvCd;//知识块的程度
            private TextView tvDf;//知识块的得分
            private LinearLayout layoutZskList;//知识块列表中的layout布局
        }
    }

}
