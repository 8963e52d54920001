/*
 * Settings page showing the Twitter login state, with rows to log in, log out (after a
 * confirmation dialog), rate the add-on and uninstall it. The state comes from the private
 * "twitter_preferences" store. A saved username means logged in. Otherwise a login-status flag
 * decides, and TwitterConnect supplies the name. Login is launched through the host activity with
 * request code 1, and onActivityResult refreshes the name and state on RESULT_OK. updateLoginState
 * is the single place that switches the layout between its two modes.
 */
package com.evrotia.browser.extension.twitter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.browser.addon.ExtensionInfoActivity;
import com.evrotia.browser.addon.view.ConfirmDialog;
import com.evrotia.browser.extension.twitter.view.TwitterConnect;
import com.evrotia.browser.extension.twitter.view.TwitterLoginActivity;
import com.evrotia.browser.extension.util.Util;

public class SettingFragment extends Fragment implements
		DialogInterface.OnClickListener, View.OnClickListener {
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private String nextBrowserPackageName = "";
	private LinearLayout loginLayout;
	private LinearLayout loginButtonLayout;
	private LinearLayout logoutLayout;
	private TextView userNameView;
	private TextView rateView;
	private TextView uninstallView;

	private ConfirmDialog logoutDialog;
	private SharedPreferences preferences ;
	/**
	 * Name shown in the header; showUserName may overwrite it with the placeholder string, and
	 * logOut clears it.
	 */
	private String userName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.activity_extension_twitter_settings, null, false);
		Configuration configuration = getResources().getConfiguration();
		if (configuration != null) {
			orientation = configuration.orientation;
		}
		
		if (getActivity() instanceof ExtensionInfoActivity) {
			nextBrowserPackageName = ((ExtensionInfoActivity) getActivity()).getNextBrowserPackageName();
		}
		
		// The login flow is expected to write "username" and "is_login_twitter_status" to this
		// same store.
		preferences = getActivity().getSharedPreferences("twitter_preferences", Activity.MODE_PRIVATE);
		loginLayout = (LinearLayout) scrollView.findViewById(R.id.login);
		
		loginButtonLayout = (LinearLayout) loginLayout.findViewById(R.id.login_button);
		loginButtonLayout.setOnClickListener(this);

		userNameView = (TextView) loginLayout.findViewById(R.id.login_user_name);
		logoutLayout = (LinearLayout) loginLayout.findViewById(R.id.logout_account);
		logoutLayout.setOnClickListener(this);

		rateView = (TextView) loginLayout.findViewById(R.id.setting_rate);
		rateView.setOnClickListener(this);

		uninstallView = (TextView) loginLayout.findViewById(R.id.setting_uninstall);
		uninstallView.setOnClickListener(this);
		
        // Three cases: a saved name means logged in with that name; no name but the status flag
        // set means logged in with the name from TwitterConnect; neither means logged out.
        userName = preferences.getString("username", "");
        Log.d("twitter", "mUserName = " + userName);
        if (TextUtils.isEmpty(userName)) {
        	if (preferences.getBoolean("is_login_twitter_status", false)) {
        		TwitterConnect twitterConnect = new TwitterConnect(getActivity());
				userName = twitterConnect.getUserName();

				updateLoginState(true);
        	} else {
        		updateLoginState(false);
        	}
        } else {
        	updateLoginState(true);
        }
		
		return scrollView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
	}
	
	private void startLogin() {
		Intent intent = new Intent(getActivity(), TwitterLoginActivity.class);
		intent.putExtra("notice_type_key", 2);
		// Started on the host activity, so this fragment's onActivityResult runs only if that
		// activity passes the result on; value 2 marks a launch from settings.
		getActivity().startActivityForResult(intent, 1);
	}
	
	private void showUserName() {
		// An empty name becomes the placeholder text, and that text is stored back in userName as
		// well.
		if (TextUtils.isEmpty(userName)) {
			userName = getString(R.string.login_twitter_user_name);
		}
		userNameView.setText(userName);
	}
	
	private void reloadUserName() {
		// Can read an empty name, but onActivityResult follows with updateLoginState(true), whose
		// showUserName turns the empty name into the placeholder.
		userName = preferences.getString("username", "");
		userNameView.setText(userName);
	}
	
	private void updateLoginState(boolean isLogin) {
		if (isLogin) {
			logoutLayout.setVisibility(View.VISIBLE);
			// The login row is disabled while logged in, so a second login cannot be started until
			// logout enables it again.
			loginButtonLayout.setEnabled(false);
			showUserName();
		} else {
			logoutLayout.setVisibility(View.GONE);
			loginButtonLayout.setEnabled(true);
			userNameView.setText(getString(R.string.share_twitter_not_login_info));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("twitter", "登录完成，回到设置界面");
		if (resultCode == Activity.RESULT_OK) {
			Log.d("twitter", "登录完成，刷新设置界面");
			reloadUserName();	
			updateLoginState(true);
		}
	}

	private void logOut() {
		userName = "";
		// The cached name is cleared first, so a later showUserName falls back to the placeholder
		// rather than the old account.
		Util.logOut(getActivity());		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button: {
			startLogin();
			break;
		}
		case R.id.logout_account: {
			// Built once on first use and reused; the fragment itself handles the dialog's button
			// callback.
			if (logoutDialog == null) {
				logoutDialog = new ConfirmDialog(getActivity());
				logoutDialog.setTitleText(getString(R.string.share_twitter_logout_account_title));
				logoutDialog.setMessageText(getString(R.string.share_twitter_logout_account_message));
				logoutDialog.setActionListener(this);
			}

			logoutDialog.show();
			break;
		}
		case R.id.setting_rate: {
			String marketUrl = "market://details?id=" + getActivity().getPackageName();
			boolean needToast = true;
			// The toast shows when the Play Store app is not installed or toGoogleMarket reports
			// failure.
			if (Util.isApplicationExist(getActivity(), "com.android.vending")) {
				if (Util.toGoogleMarket(getActivity(), marketUrl)) {
					needToast = false;
				}
			}
			if (needToast) {
				Toast.makeText(getActivity(), R.string.rate_market_no, Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.setting_uninstall: {
			String packageUrl = "package:" + getActivity().getPackageName();
			Uri destination = Uri.parse(packageUrl);
			// ACTION_DELETE with a package URI asks the system to uninstall this add-on's own
			// package.
			Intent intent = new Intent(Intent.ACTION_DELETE, destination);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// the confirm dialog reports its confirm action as 0
		if (which == 0) {
			// Any other button value leaves the login state as it is.
			logOut();
			updateLoginState(false);
		}
	}

}
