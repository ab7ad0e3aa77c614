/*
 * onCreate reads the subject, then a ProgressExecutor queries each cached exam and collects a
 * label and three values for each exam where that subject appears; doResult builds one LineData
 * per series and hands them to LineChart01View. labels and series are filled in step, so index i
 * of every series belongs to the exam at labels index i, which the tap callback relies on.
 */
package com.dortavo.yxx.android.xy.xy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.utils.AppMethod;
import com.dortavo.yxx.android.view.xlc.ChartCallBack;
import com.dortavo.yxx.android.view.xlc.LineChart01View;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.Vxsks;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.LineData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.event.click.BarPosition;
import org.xclcharts.event.click.PointPosition;

/**
 * 科目追踪: the subject passed as "km" across the exams XueyeActivity cached, oldest first, as
 * lines of the student's score and the class and school averages.
 */
public class Zhuizhong_KemuActivity_2 extends Activity {
	/**
	 * Series names in the order their values go into series, matched by index with COLORS.
	 */
	private static final String[] SERIES = { "个人", "班平均", "校平均" };
	private static final int[] COLORS = { Color.parseColor("#009acd"), Color.parseColor("#7acda1"),
			Color.parseColor("#DAA520") };
	private DataKmZf kmzf;
	private final LinkedList<String> labels = new LinkedList<String>();
	private final List<LinkedList<Double>> series = new ArrayList<LinkedList<Double>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuizhong_kemu_activity_2);
		// Required: its name is read at once, and its subject number and full marks are read
		// later.
		kmzf = (DataKmZf) getIntent().getSerializableExtra("km");
		PlainScreenActivity.titleBar(this, kmzf.getMc() + "追踪");
		new ProgressExecutor<Void>(this) {
			@Override
			public Void execute() throws Exception {
				// The same student as XueyeActivity: a parent's chosen child, otherwise the user.
				String sId = MyLoginUser.isParent() ? AppMethod.getStudent(MyLoginUser.getParent(),
						Zhuizhong_KemuActivity_2.this).getId() : MyLoginUser.getUserid();
				// One list per entry of SERIES, so series.get(i), both in the loop below and in
				// doResult, belongs to SERIES[i].
				for (int i = 0; i < SERIES.length; i++) {
					series.add(new LinkedList<Double>());
				}
				List<Vxsks> tests = XueYeShuJvHuanCun.getListTest();
				// Walking backwards puts the exam at the last cached index first on the x axis.
				for (int i = tests.size() - 1; i >= 0; i--) {
					Vxsks ks = tests.get(i);
					// One remote query per exam returns every subject's result for this student;
					// only the result whose kmh equals the passed subject's is kept, so an exam
					// without that subject adds no point.
					for (DataKmZf zf : ClientFactory.createService(XscxService.class).queryKs_M(ks.getTesth(), sId,
							ks.getKszt())) {
						if (kmzf.getKmh().equals(zf.getKmh())) {
							labels.add(ks.getTestmc());
							series.get(0).add(number(zf.getCj()));
							series.get(1).add(number(zf.getBpjf()));
							series.get(2).add(number(zf.getXpjf()));
						}
					}
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				LinkedList<LineData> data = new LinkedList<LineData>();
				for (int i = 0; i < SERIES.length; i++) {
					data.add(new LineData(SERIES[i], series.get(i), COLORS[i]));
				}
				// A missing full mark becomes 0; with full marks "150", initView gets 150, 0 and
				// 30 as its three numbers.
				double max = Double.parseDouble(kmzf.getMf() == null ? "0" : kmzf.getMf());
				LineChart01View chart = (LineChart01View) findViewById(R.id.lc_zhuizhong_kemu);
				chart.initView(labels, data, kmzf.getMc(), max, 0, max / 5, callBack);
				// Asks for a redraw so the chart shows the data just given.
				chart.invalidate();
			}
		}.start();
	}

	/**
	 * Keeps a missing value as null rather than 0, so it stays distinct from a real zero; a
	 * non-numeric string throws NumberFormatException out of execute.
	 */
	private static Double number(String s) {
		return s == null ? null : Double.valueOf(s);
	}

	/** A tap on a point shows its exam, line and value. */
	private ChartCallBack callBack = new ChartCallBack() {
		@Override
		public void lineCallBack(PointPosition record, String name) {
			// The code reads getDataID as the line index into SERIES and series, and
			// getDataChildID as the point index into labels and that line, so (2, 1) gives the
			// third exam's label and its class average.
			if (record != null) {
				DialogUtils.showShortToast(Zhuizhong_KemuActivity_2.this, labels.get(record.getDataChildID()) + " "
						+ SERIES[record.getDataID()] + "：" + series.get(record.getDataID()).get(record.getDataChildID()) + "分");
			}
		}

		// Only lineCallBack acts here; the other three methods are empty.
		@Override
		public void radarCallBack(PointPosition record) {
		}

		@Override
		public void pieCallBack(ArcPosition record) {
		}

		@Override
		public void barCallBack(BarPosition record, String name) {
		}
	};
}
