/*
 * Only holds the nested comparator; the outer class has no state or behaviour of its own.
 */
package com.dortavo.yxx.android.xy.xt;

import com.dortavo.znfx.xscx.shared.model.DataKmSt;

import java.util.Comparator;

/**
 * Holder of the item-number comparator that XiaotiXtFrament sorts its items with.
 */
public class XiaotTab1Activity {

	/** By 小题号: ascending with flag true, descending with false. */
	public static class ComparatorXth implements Comparator<DataKmSt> {
		private boolean flag;

		public ComparatorXth(boolean flag) {
			this.flag = flag;
		}

		@Override
		public int compare(DataKmSt a, DataKmSt b) {
			// Integer.compare cannot overflow, unlike subtracting; negating flips the order, so 3
			// against 5 gives −1 ascending and 1 descending.
			int c = Integer.compare(a.getXth(), b.getXth());
			return flag ? c : -c;
		}
	}
}
