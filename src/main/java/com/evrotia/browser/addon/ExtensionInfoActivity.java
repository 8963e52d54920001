package com.evrotia.browser.addon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 插件的信息界面继承该界面，由{@link #onCreate(Bundle)}进行加载
 * 
 * 
 */
public abstract class ExtensionInfoActivity extends FragmentActivity implements View.OnClickListener
{
	// Container all the views
	private LinearLayout container;

	// Extension icon image
	private ImageView iconView;

	// Extension title
	private TextView titleView;

	// Preference & About page layout
	private PagerTabStrip tabStrip;

	// ViewPager
	ViewPager viewPager;

	// Adapter
	FragmentPagerAdapter pagerAdapter;

	// The tab which be selected when initializing
	private int initialTab = 0;

	/**
	 * Host package from the extension_host_package extra; null when the launching intent lacks it.
	 */
	private String hostPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout
		setContentView(LayoutResources.extensionInfoLayout);

		Intent intent = getIntent();
		hostPackage = intent.getStringExtra("extension_host_package");
		// The preference action opens tab 0 and the about action tab 1; any other action keeps the
		// default 0.
		if ("com.evrotia.browser.extension.preference".equals(intent.getAction())) {
			initialTab = 0;
		} else if ("com.evrotia.browser.extension.about".equals(intent.getAction())) {
			initialTab = 1;
		}

		// Find views
		container = (LinearLayout) findViewById(ResourceIds.container);
		// Taps on the container finish the activity; see onClick.
		container.setOnClickListener(this);

		// Icon image
		iconView = (ImageView) findViewById(ResourceIds.iconView);
		iconView.setImageDrawable(this.getExtensionInfoIcon());

		// Title
		titleView = (TextView) findViewById(ResourceIds.titleView);
		titleView.setText(this.getExtensionInfoTitle());

		setupViewPager();
	}
	
	/**
	 * 设置界面，配置一些颜色
	 */
	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(ResourceIds.viewPager);

		// Get Preference & About pager adapter
		pagerAdapter = this.getViewPagerAdapter();
		// A null adapter leaves the pager empty, and onActivityResult then forwards nothing.
		if (pagerAdapter != null) {
			viewPager.setAdapter(pagerAdapter);
		}

		// Pager strip
		tabStrip = (PagerTabStrip) findViewById(ResourceIds.tabStrip);
		tabStrip.setTextColor(getResources().getColor(ColorRes.titleColor));
		// Side tab titles drawn at full opacity, so their color below is not dimmed.
		tabStrip.setNonPrimaryAlpha(1f);
		// Strip bg color
		tabStrip.setBackgroundColor(getResources().getColor(ColorRes.backgroundColor));
		// Underline long
		tabStrip.setDrawFullUnderline(true);
		// Under line color
		tabStrip.setTabIndicatorColor(getResources().getColor(ColorRes.indicatorColor));

		// reflect mPrevText and mNextText to change their text color
		try {
			// mPrevText and mNextText are private fields of PagerTitleStrip, the superclass of
			// PagerTabStrip; getSuperclass reaches them only when tabStrip is exactly a
			// PagerTabStrip. On failure the side titles keep the setTextColor color.
			Field field = tabStrip.getClass().getSuperclass().getDeclaredField("mPrevText");
			field.setAccessible(true);
			TextView text = (TextView) field.get(tabStrip);
			text.setTextColor(getResources().getColor(ColorRes.tabTextColor));
			field = tabStrip.getClass().getSuperclass().getDeclaredField("mNextText");
			field.setAccessible(true);
			text = (TextView) field.get(tabStrip);
			text.setTextColor(getResources().getColor(ColorRes.tabTextColor));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Done after the adapter is set, so the tab chosen from the intent action is selected.
		viewPager.setCurrentItem(initialTab);
	}

	/**
	 * 插件信息界面显示的标题
	 */
	public abstract String getExtensionInfoTitle();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pagerAdapter != null) {
			// instantiateItem hands back the page the pager holds, also after a restart, where
			// getItem would build a new, unattached one
			((Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()))
					.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceIds.container) {
			this.finish();
		}
	}

	/**
	 * 插件的logo，插件信息界面的logo显示的就是这个
	 */
	public abstract Drawable getExtensionInfoIcon();

	
	public abstract FragmentPagerAdapter getViewPagerAdapter() ;
	
	/**
	 * Host package from the launching intent, possibly null.
	 */
	public String getNextBrowserPackageName() {
		return hostPackage;
	}
}
