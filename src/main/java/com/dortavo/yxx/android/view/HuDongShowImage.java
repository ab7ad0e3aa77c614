/*
 * Builds a viewer with one page per file. paths comes from the list extra, or is just the single
 * path when the list is missing or lacks it, so the opened picture is always among the pages. The
 * pager, the n/N title and the forward button all index into paths with the pager's current item.
 * Each page decodes its file afresh whenever the pager instantiates it.
 */
package com.dortavo.yxx.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.hh.chat.ChatForward;

import java.util.ArrayList;

/**
 * Shows the chat picture at "path" and pages through the pictures of "imgTotalNumPath"; the title
 * bar's button forwards the picture on screen through ChatForward.
 */
public class HuDongShowImage extends Activity {
	private ArrayList<String> paths;
	private ViewPager pager;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hu_dong_show_image);
		final String path = getIntent().getStringExtra("path");
		paths = getIntent().getStringArrayListExtra("imgTotalNumPath");
		// For example, a list of three that does not contain path becomes a one-item list holding
		// path, so the title shows 1/1.
		if (paths == null || !paths.contains(path)) {
			paths = new ArrayList<String>();
			paths.add(path);
		}
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnForward = (Button) findViewById(R.id.btn_top_ok);
		btnForward.setText("转发");
		btnForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuDongShowImage.this, ChatForward.class);
				// Forwards the picture on screen, not the one first opened; the huihuatype extra
				// is passed on as hhType, with 0 when it is absent.
				intent.putExtra("path", paths.get(pager.getCurrentItem()));
				intent.putExtra("hhType", getIntent().getIntExtra("huihuatype", 0));
				intent.putExtra("type", "img");
				startActivity(intent);
			}
		});
		pager = (ViewPager) findViewById(R.id.vp_show_image);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(HuDongShowImage.this);
				// Full-size decode with no sampling; decodeFile gives null for an unreadable file,
				// and that page stays blank.
				iv.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// Set after the adapter so the index is valid; for example, a path at index 2 opens on the
		// third picture.
		pager.setCurrentItem(paths.indexOf(path));
		// Called directly because the title must show even when the pager stays on page 0 and no
		// selection event fires.
		showTitle();
	}

	private void showTitle() {
		// Pager positions start at 0, so position 2 of 5 reads 3/5.
		tvTitle.setText((pager.getCurrentItem() + 1) + "/" + paths.size());
	}
}
