/*
 * Builds an about screen for an extension: a publicity image, a description with one highlighted
 * phrase, and version, about and feedback lines, each with a coloured title prefix. Subclasses
 * supply the description pattern, highlighted phrase, colour and image through the abstract
 * methods. onCreateView inflates the scroll layout and looks up the views, then setupText fills
 * them and registers this fragment as the click listener for the about and feedback lines. onClick
 * routes those clicks either to a feedback email or to the about page, which opens in the browser
 * package read from the host activity.
 */
package com.evrotia.browser.addon.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrotia.browser.addon.ExtensionInfoActivity;
import com.evrotia.browser.addon.LayoutResources;
import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.addon.StringResources;
import com.evrotia.browser.addon.util.PackageUtils;

import java.util.Locale;

public abstract class ExtensionInfoFragment extends Fragment implements OnClickListener {

	private ScrollView scrollView;
	/** 描述信息title */
	private TextView titleView;
	/** 版本号 */
	private TextView versionView;
	/** 关于下一浏览器 */
	private TextView aboutView;
	/** 反馈信息 */
	private TextView feedbackView;

	private ImageView publicityImage;

	/**
	 * Package that the about-page intent is restricted to; onCreateView sets it only when the host
	 * is an ExtensionInfoActivity, otherwise it keeps its initial value.
	 */
	private String nextBrowserPackage = "";

	public abstract String getExtensionDescription();

	public abstract String getLightContent();

	public abstract int getLightColor();

	public abstract Drawable getExtensionPublicityPlan();

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The package is read here, before any click can reach openAboutPage, which depends on it.
		if (getActivity() instanceof ExtensionInfoActivity) {
			nextBrowserPackage = ((ExtensionInfoActivity) getActivity())
					.getNextBrowserPackageName();
		}

		scrollView = (ScrollView) inflater.inflate(
				LayoutResources.LAYOUT_EXTENSION_SCROLL, null);
		titleView = (TextView) scrollView
				.findViewById(ResourceIds.EXTENSION_TEXT);
		versionView = (TextView) scrollView
				.findViewById(ResourceIds.ABOUT_VERSION);
		aboutView = (TextView) scrollView.findViewById(ResourceIds.ABOUT_LIST);
		feedbackView = (TextView) scrollView
				.findViewById(ResourceIds.FEEDBACK_LIST);
		publicityImage = (ImageView) scrollView
				.findViewById(ResourceIds.PUBLICITY_IMAGE);
		/* 宣传图 */
		publicityImage.setImageDrawable(getExtensionPublicityPlan());
		setupText();
		return scrollView;
	}

	private void setupText() {
		// Example: a pattern "Try %s today" with light content "Fast" gives "Try Fast today";
		// indexOf then yields start 4 and end 8, and those four characters get the colour and the
		// 1.42x size.
		String s = String.format(getExtensionDescription(),
				getLightContent());
		int start = s.indexOf(getLightContent());
		int end = start + getLightContent().length();

		SpannableString descriptionSpan = new SpannableString(s);
		// start is -1 when the formatted text does not contain the phrase, and the description is
		// then shown unstyled; when it appears more than once, only the first occurrence is
		// styled.
		if (start != -1) {
			descriptionSpan.setSpan(
					new ForegroundColorSpan(getLightColor()),
					start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descriptionSpan.setSpan(new RelativeSizeSpan(1.42f),
					start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		titleView.setText(descriptionSpan);

		String versionTitle = getString(StringResources.ABOUT_VERSION_TITLE);

		// 版本信息
		SpannableString versionSpan = new SpannableString(versionTitle
				+ PackageUtils.getVersionName(getActivity()));
		// Only the title prefix, from 0 to its length, is coloured; the appended version name
		// keeps the default style, and the about and feedback lines below follow the same pattern.
		versionSpan.setSpan(new ForegroundColorSpan(getLightColor()),
				0, versionTitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		versionView.setText(versionSpan);

		// 关于
		String aboutText = getString(StringResources.ABOUT_TITLE);
		SpannableString aboutSpan = new SpannableString(aboutText
				+ getString(StringResources.ABOUT_NEXT_BROWSER));
		aboutSpan.setSpan(new ForegroundColorSpan(getLightColor()), 0,
				aboutText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		aboutView.setText(aboutSpan);
		aboutView.setOnClickListener(this);

		// 反馈
		String feedbackText = getString(StringResources.FEEDBACK_TITLE);
		SpannableString feedbackSpan = new SpannableString(
				feedbackText
						+ getString(StringResources.FEEDBACK_LIST));
		feedbackSpan.setSpan(new ForegroundColorSpan(getLightColor()), 0,
				feedbackText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		feedbackView.setText(feedbackSpan);
		feedbackView.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Dispatch is by view id, so only the two lines registered in setupText trigger an action
		// and any other id is ignored.
		int id = v.getId();

		/* 意见反馈 */
		if (id == ResourceIds.FEEDBACK_LIST) {
			sendFeedbackEmail();
		}

		/* 关于 */
		else if (id == ResourceIds.ABOUT_LIST) {
			openAboutPage();
		}
	}

	// HTC devices get a mailto SENDTO intent, others a SEND intent
	private void sendFeedbackEmail() {
		String model = Build.MODEL.toLowerCase(Locale.getDefault());
		Intent intent = new Intent();
		if (model.contains("htc")) {
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"
					+ getString(StringResources.EMAIL)));
		} else {
			// This branch replaces the intent created above with a SEND intent, passing the
			// address as a one-element EXTRA_EMAIL array and adding a subject.
			final String email = getString(StringResources.EMAIL);
			final String[] receiver = { email };

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, receiver);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(StringResources.EMAIL_TITLE));
		}
		// Put Hardware Informations
		intent.putExtra(
				Intent.EXTRA_TEXT,
				new StringBuffer()
						.append("\n")
						.append("\n")
						.append(getString(StringResources.EMAIL_API_VERSION_TITLE))
						.append(Build.VERSION.SDK)
						.append("\n") // SDK version
						.append(getString(StringResources.EMAIL_DEVICE_TYPE_TITLE))
						.append(Build.MODEL)
						.append("\n") // Phone make and model
						.append(getString(StringResources.EMAIL_APP_VERSION_TITLE))
						// app version
						.append(PackageUtils
								.getVersionName(getActivity()
										.getApplicationContext())).append("\n")
						.toString());
		// When no installed app handles the email intent, startActivity throws
		// ActivityNotFoundException and the user is sent to the about page instead, which also
		// finishes the host activity.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openAboutPage();
		}
	}

	/**
	 * Sends a VIEW intent limited to nextBrowserPackage, with this app's package name in the
	 * next_browser_extension extra, and then finishes the host activity.
	 */
	private void openAboutPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(nextBrowserPackage);
		intent.putExtra("next_browser_extension",
				getActivity().getPackageName());
		intent.setData(Uri.parse("http://addon-home.example/about"));
		startActivity(intent);
		getActivity().finish();
	}
}
