/*
 * Shows a per-question analysis list for one subject, loaded the first time the fragment has both
 * its view and visibility. The subject record comes from the hosting activity's intent extra
 * "data", and its test, student and subject numbers drive a service query run through a
 * ProgressExecutor. The result is sorted and shown through an inner adapter. Swipe-to-refresh
 * reruns the query, two header labels re-sort the list in alternating directions, and tapping a
 * row opens a detail activity with the whole list. The adapter, the sort handlers and the click
 * handler all read the xiaotiData field, so each sees whatever list the latest load stored.
 */
package com.dortavo.yxx.android.xy.xt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.R;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;

import eb.android.AndroidUtils;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.ListWrap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class XiaotiXtFrament extends BaseFragment {

	/**
	 * Set once the view exists; lazyLoad refuses to run before then because initView reads views
	 * from mFragmentView.
	 */
	private boolean isPrepared;
	/**
	 * Set after the first full load, so later visibility changes neither re-query nor attach
	 * listeners again; refreshes call initData directly instead.
	 */
	private boolean mHasLoadedOnce;
	/**
	 * Cached across onCreateView calls so the same view tree, adapter and sort state are reused.
	 */
	private View mFragmentView;

	private static final String ARG_POSITION = "position";

	private LayoutInflater mInflater1;
	private ListView mListView1;
	/**
	 * Null until the first result arrives; each load replaces it rather than changing it in place.
	 */
	private List<DataKmSt> xiaotiData;
	private DataAdapter1 adapter;


	private String xth;
	private String sth;
	private String ksh;
	private String dth;
	private String kgda;
	private String kmhh;

	private TextView tvTh;
	private TextView tvZwqk;
	private DataKmZf kmzf;

	private int testh;
	/**
	 * True means the next header click sorts with flag true and shows the up arrow; every click
	 * flips it.
	 */
	private boolean thFlag = true;
	private boolean zwztFlag = true;

	private SwipeRefreshLayout srlRefresh;

	/**
	 * 创建带位置参数的实例
	 */
	public static XiaotiXtFrament newInstance(int index) {
		XiaotiXtFrament fragment = new XiaotiXtFrament();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_POSITION, index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onVisible() {
		// Covers the fragment becoming visible after its view was created; lazyLoad repeats this
		// check along with the other two.
		if (!mHasLoadedOnce) {
			lazyLoad();
		}
		super.onVisible();
	}

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
	        // Inflated only once; a later call may find the cached view still attached to its old
	        // parent, and a view can have only one parent, so it is detached before being
	        // returned.
	        if (mFragmentView == null) {
	            mFragmentView = inflater.inflate(R.layout.xiaoti_fenxi, container, false);
	            isPrepared = true;
	            // Covers the case where the fragment is already visible when its view is first
	            // created.
	            lazyLoad();
	        }
	        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
	        if (parent != null) {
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
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// Needs the activity's intent to carry extras holding a DataKmZf under "data"; if there
		// are no extras, this line throws.
		kmzf = (DataKmZf) getActivity().getIntent().getExtras().get("data");
		// The order matters: initData uses srlRefresh and mListView1 found by initView, and
		// initListener comes last.
		initView();
		initData();
		initListener();
		mHasLoadedOnce = true;
	}

	private void initView() {
		mListView1 = (ListView) mFragmentView.findViewById(R.id.lv_xiaotifenxi);
		TextView tvTitle = (TextView) mFragmentView.findViewById(R.id.edTitleText);
		ImageButton ibBack = (ImageButton) mFragmentView.findViewById(R.id.btBack);
		tvTitle.setText(kmzf.getMc());
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
			}
		});
		srlRefresh = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.srl_xueye_xt);
		tvTh = (TextView) mFragmentView.findViewById(R.id.tv_th);
		tvZwqk = (TextView) mFragmentView.findViewById(R.id.tv_zwzt);
	}

	// 初始化数据
	private void initData() {
		testh = kmzf.getTesth();
		ksh = kmzf.getKsh();
		kmhh = kmzf.getKmh();
		// The spinner stays on until doResult or doException turns it off.
		srlRefresh.setRefreshing(true);
		ProgressExecutor<ListWrap<DataKmSt>> peFenXi = new ProgressExecutor<ListWrap<DataKmSt>>(null) {
			@Override
			public ListWrap<DataKmSt> execute() throws Exception {
				return ClientFactory.createService(XscxService.class).queryKmst_M(
						testh, kmhh, ksh);
			}

			@Override
			public void doResult(ListWrap<DataKmSt> lxiaoti) {
				if (lxiaoti != null) {
					xiaotiData = lxiaoti.getList();
					// The initial order is PriceComparator(true), ascending by grdfl.
					Collections.sort(xiaotiData, new PriceComparator(true));
				} else {
					DialogUtils.showShortToast(getActivity(), "该科目没有小题分析");
					xiaotiData = new ArrayList<>();
				}
				if (xiaotiData != null && xiaotiData.size() > 0) {
					// Each non-empty load builds a new adapter over the new list.
					adapter = new DataAdapter1();
					mListView1.setAdapter(adapter);
				} else {
					// An adapter from an earlier load reads this emptied list, so it must be notified.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// With no wrapper at all, the same toast has already shown above.
					if (lxiaoti != null) {
						DialogUtils.showShortToast(getActivity(), "该科目没有小题分析");
					}
				}
				srlRefresh.setRefreshing(false);
			}

			@Override
			public void doException(Exception ex) {
				DialogUtils.showShortToast(getActivity(), "获取小题数据出错，请刷新");
				srlRefresh.setRefreshing(false);
			}
		};
		peFenXi.start();
	}

	private void initListener() {
		mListView1.setOnItemClickListener(new ItemClickEvent());
		// getView inflates rows with this inflater, so it must be set before the list draws any
		// row.
		mInflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only the query is rerun; views and listeners from the first load stay in place.
				initData();
			}
		});
		
		tvTh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XiaotTab1Activity.ComparatorXth sort = new XiaotTab1Activity.ComparatorXth(thFlag);
				if (xiaotiData != null) {
					Collections.sort(xiaotiData, sort);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// First click: flag true, sort with true, up arrow, flag becomes false; the second
				// click sorts with false and shows the down arrow.
				if (thFlag) {
					setDrawableRight(tvTh, R.drawable.select_up);
					thFlag = false;
				} else {
					setDrawableRight(tvTh, R.drawable.select_down);
					thFlag = true;
				}
			}
		});
		
		tvZwqk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sorts by grdfl, as the initial load does; because that load already used true,
				// the first click here gives the same order.
				PriceComparator grdfl = new PriceComparator(zwztFlag);
				if (xiaotiData != null) {
					Collections.sort(xiaotiData, grdfl);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (zwztFlag) {
					setDrawableRight(tvZwqk, R.drawable.select_up);
					zwztFlag = false;
				} else {
					setDrawableRight(tvZwqk, R.drawable.select_down);
					zwztFlag = true;
				}

			}
		});
	}

	/**
	 * 设置TextView右边图片
	 * @param myTextview
	 * @param drawables
	 */
	private void setDrawableRight(TextView myTextview, int drawables) {
		Drawable drawable = getResources().getDrawable(drawables);
		// setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
		// its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
		myTextview.setCompoundDrawables(null, null, drawable, null);// 画在右边
	}

	/**
	 * Holds one row's looked-up views on the row via its tag, so recycled rows skip findViewById.
	 */
	class ViewHolderXiaoti {
		TextView tvXth;
		TextView tvMf;
		TextView tvBjf;
		TextView tvZwqk;
	}

	// 小题分析适配器
	private class DataAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field on every call, so after a reload or sort the count follows whatever
			// list is currently stored there.
			return xiaotiData.size();
		}

		@Override
		public Object getItem(int position) {
			// No item or id is exposed; the click handler indexes xiaotiData by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderXiaoti holder;
			if (convertView == null) {
				convertView = mInflater1.inflate(R.layout.xiaoti_fenxi_item, null);
				holder = new ViewHolderXiaoti();
				holder.tvXth = ((TextView) convertView.findViewById(R.id.tv_fenxi_xtfx_xth));
				holder.tvMf = ((TextView) convertView.findViewById(R.id.tv_fenxi_xtfx_mf));
				holder.tvBjf = ((TextView) convertView.findViewById(R.id.tv_fenxi_xtfx_bjf));
				holder.tvZwqk = ((TextView) convertView.findViewById(R.id.tv_fenxi_xtfx_zwqk));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderXiaoti) convertView.getTag();
			}
			// When the position is out of range, a recycled row keeps the text it last showed.
			if (position >= 0 && position < xiaotiData.size()) {
				DataKmSt row = xiaotiData.get(position);
				// Overwrites the shared xth field for every drawn row; the click handler sets it
				// again before using it.
				xth = row.getXth() + "";
				String cj = row.getCj() == null ? "" : row.getCj().toString();
				holder.tvXth.setText(xth+"");
				holder.tvMf.setText(row.getMf() == null ? "" : row.getMf().toString());
				
				double bpjf = 0d;
				// Null or empty bpjf counts as 0; any other text must parse as a double, otherwise
				// parseDouble throws NumberFormatException. Example: "85.5" shows as cj, then " /
				// ", then decimalDouble(85.5).
				if (row.getBpjf()==null || "".equals(row.getBpjf())) {
					bpjf = 0d;
				}else {
					bpjf = Double.parseDouble(row.getBpjf());
				}
				holder.tvBjf.setText(cj+" / "+ AndroidUtils.decimalDouble(bpjf));
				String zwqk = row.getZwqk() == null ? "" : row.getZwqk().toString();
				holder.tvZwqk.setText(zwqk);
				// Four known labels get their own colours, one of which also has its text
				// replaced; any other value, including empty, uses the default colour.
				if (zwqk.equals("优秀")) {
					holder.tvZwqk.setTextColor(getActivity().getResources().getColor(R.color.fuse_green));
				} else if (zwqk.equals("薄弱")) {
					holder.tvZwqk.setTextColor(getActivity().getResources().getColor(R.color.fuse_red));
				} else if (zwqk.equals("良好")) {
					holder.tvZwqk.setTextColor(getActivity().getResources().getColor(R.color.zhuse_blue));
				} else if (zwqk.equals("有待 加强")) {
					holder.tvZwqk.setText("加把劲");
					holder.tvZwqk.setTextColor(getActivity().getResources().getColor(R.color.fuse_orange));
				} else {
					holder.tvZwqk.setTextColor(getActivity().getResources().getColor(R.color.bl));
				}
			}

			// Alternates row backgrounds: position 0 gets listview_color_2, position 1 gets
			// listview_color_1.
			if (position % 2 != 0) {
				convertView.setBackgroundResource(R.drawable.listview_color_1);
			} else {
				convertView.setBackgroundResource(R.drawable.listview_color_2);
			}

			return convertView;
		}

	}

	// 列表每行的点击事件监听器
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no header rows, so the click position is used directly as the list
			// index.
			DataKmSt row = xiaotiData.get(position);
			xth = String.valueOf(row.getXth());
			sth = row.getSth() + "";
			dth = row.getDth();
			String zdda = row.getZdda();
			// A null answer is replaced with placeholder text.
			if (zdda == null) {
				kgda = "暂时没有答案";
			} else {
				kgda = zdda;
			}
			/* Start XiaotiDtkActivity */
			Intent intent = new Intent(getActivity(), XiaotiDtkActivity.class);
			intent.putExtra("xth", xth);
			intent.putExtra("sth", sth);
			intent.putExtra("dth", dth);
			intent.putExtra("testh", testh);
			intent.putExtra("kmhh", kmhh);
			intent.putExtra("ksh", ksh);
			intent.putExtra("position", position);
			intent.putExtra("isDtk", false);
			// The full list and the position go to the detail screen; the cast throws
			// ClassCastException unless the stored list implements Serializable.
			intent.putExtra("list", (Serializable) xiaotiData);
			startActivity(intent);
		}
	}

	static class PriceComparator implements Comparator<DataKmSt> {
		private boolean flag;

		public PriceComparator(boolean flag) {
			this.flag = flag;
		}

		@Override
		public int compare(DataKmSt a, DataKmSt b) {
			// Compares rows numerically by grdfl: flag true is ascending, false is descending. For
			// values 60 and 80, true puts 60 first and false puts 80 first.
			Double aa = new Double(a.getGrdfl());
			Double bb = new Double(b.getGrdfl());
			return flag ? aa.compareTo(bb) : bb.compareTo(aa);
		}
	}
}
