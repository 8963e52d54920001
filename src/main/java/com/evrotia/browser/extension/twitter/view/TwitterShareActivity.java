package com.evrotia.browser.extension.twitter.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.browser.extension.R;
import com.evrotia.browser.extension.util.Global;
import com.evrotia.browser.extension.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits and sends a tweet made of the page title (or the saved draft) and the page link. Extras
 * title and url come from Extension.startShare. Typing "@" offers the followed users cached in
 * focus_user_list.
 */
public class TwitterShareActivity extends Activity {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, well within int range.
     */
    private static final int USER_LIST_REFRESH_INTERVAL = 24 * 60 * 60 * 1000;

    TwitterConnect connect;
    // Users shown in the mention popup; MentionItemClickListener maps clicked positions into it.
    ArrayList<UserInfo> selectedUsers;
    // The full followed-user list that typed letters after "@" are matched against.
    ArrayList<UserInfo> friendUsers;
    String focusUserList;
    UserListAdapter userAdapter;
    ListView userListView;
    PopupWindow userPopup;
    EditText contentEdit;
    EditText linkEdit;
    TextView countView;
    Button sendButton;
    int urlLength;
    String draftTitle;
    String draftText;
    boolean loggedIn;
    SharedPreferences preferences;

    // Whether the last change to contentEdit removed text; set by DeleteWatcher.
    private boolean lastEditDeleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_share);
        Global.setScale(this);

        preferences = getSharedPreferences("twitter_preferences", Activity.MODE_PRIVATE);
        loggedIn = preferences.getBoolean("is_login_twitter_status", false);

        selectedUsers = new ArrayList<UserInfo>();
        friendUsers = new ArrayList<UserInfo>();

        contentEdit = (EditText) findViewById(R.id.twitter_share_content);
        linkEdit = (EditText) findViewById(R.id.twitter_share_link);
        countView = (TextView) findViewById(R.id.twitter_share_count);
        sendButton = (Button) findViewById(R.id.twitter_share_send);
        Button cancelButton = (Button) findViewById(R.id.twitter_share_cancel);

        View popupView = getLayoutInflater().inflate(R.layout.twitter_user_popup, null);
        userListView = (ListView) popupView.findViewById(R.id.twitter_user_list);
        userAdapter = new UserListAdapter(this, selectedUsers);
        userAdapter.setOnItemClickListener(new MentionItemClickListener(this));
        userListView.setAdapter(userAdapter);
        View closeView = popupView.findViewById(R.id.twitter_user_popup_close);
        closeView.setOnClickListener(new MentionDismissClickListener(this));
        // 200dp in pixels wide. The height follows the list, sized by
        // setListViewHeightBasedOnChildren.
        userPopup = new PopupWindow(popupView, Global.dip2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);

        sendButton.setOnClickListener(new ShareSendClickListener(this));
        cancelButton.setOnClickListener(new ShareCancelClickListener(this));

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // A draft kept from an earlier send or a failed share takes the title's place.
        String draft = preferences.getString("share_content", "");
        if (!TextUtils.isEmpty(draft)) {
            title = draft;
        }

        linkEdit.setText(url);
        // A missing url extra sets empty text, which makes urlLength 0. Later edits to linkEdit do
        // not change urlLength.
        urlLength = linkEdit.getText().length();

        // DeleteWatcher goes first so isBackspace is up to date when ShareTextWatcher runs.
        contentEdit.addTextChangedListener(new DeleteWatcher());
        contentEdit.addTextChangedListener(new ShareTextWatcher(this));
        // Setting the text through the watcher fills the counter from the start.
        contentEdit.setText(title);
        // Puts the cursor at the end so typing continues after the title.
        contentEdit.setSelection(contentEdit.getText().length());

        // Only signed-in users refresh the followed list. With no saved time, 0 is passed as the
        // last save.
        if (loggedIn && Util.isTimeIntervalEnough(preferences.getLong("save_user_list_time", 0), USER_LIST_REFRESH_INTERVAL)) {
            FocusUserListTask task = new FocusUserListTask(this);
            task.execute("");
        }
    }

    /**
     * Colours every #tag and @name (the marker followed by letters, digits or "_").
     */
    SpannableString highlightTags(String text) {
        SpannableString result = new SpannableString(text);
        int color = getResources().getColor(R.color.extension_info_water_color_twitter);
        int length = text.length();
        int i = 0;
        while (i < length) {
            char c = text.charAt(i);
            if (c == '#' || c == '@') {
                int end = i + 1;
                while (end < length && isTagChar(text.charAt(end))) {
                    end++;
                }
                // A lone marker is left plain. Example: "#a#b" colours "#a" and "#b" separately,
                // and "##a" colours only "#a".
                if (end > i + 1) {
                    result.setSpan(new ForegroundColorSpan(color), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i = end;
            } else {
                i++;
            }
        }
        return result;
    }

    private static boolean isTagChar(char c) {
        // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * True when every character of the string is a letter.
     */
    static boolean isLetter(String str) {
        // An empty string is false. Letters are tested one char at a time, so a letter outside the
        // Basic Multilingual Plane fails.
        if (str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetter(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The line the cursor is on, counted from 0; 0 before the field has been laid out.
     */
    int getCurrentCursorLine(EditText editText) {
        Layout layout = editText.getLayout();
        if (layout == null) {
            return 0;
        }
        // With a range selected, this is the line where the range starts.
        return layout.getLineForOffset(editText.getSelectionStart());
    }

    /**
     * The width in pixels of the cursor's line up to the cursor; 0 before the field has been laid
     * out.
     */
    int getCurrentCursorLineWidth(EditText editText) {
        Layout layout = editText.getLayout();
        if (layout == null) {
            return 0;
        }
        int selectionStart = editText.getSelectionStart();
        int lineStart = layout.getLineStart(layout.getLineForOffset(selectionStart));
        CharSequence lineText = editText.getText().subSequence(lineStart, selectionStart);
        // Measured with the field's own paint; padding is not included.
        return (int) editText.getPaint().measureText(lineText.toString());
    }

    /**
     * The height of a line of text drawn at the given size in pixels.
     */
    int getFontHeight(int size) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Rounded up: ascent -11.2 and descent 3.0 give 14.2, returned as 15.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /**
     * Splits the cached list (screen names joined with ",") into users; friendUsers is refreshed
     * with the full list.
     */
    ArrayList<UserInfo> parseUserList(String userList) {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        // An empty middle entry is kept: "a,,b" gives three names, the second of them empty.
        // Trailing empties are dropped. An empty string still gives one name.
        String[] names = userList.split(",");
        for (int i = 0; i < names.length; i++) {
            users.add(new UserInfo(names[i]));
        }
        // friendUsers gets its own copy of the parsed list.
        friendUsers = new ArrayList<UserInfo>(users);
        return users;
    }

    /**
     * Sets the list's height to the sum of its rows so it can sit in a wrap-content popup.
     */
    void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // Zero specs mean UNSPECIFIED, so each row takes its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 48 px with a 1 px divider give 146. With no rows the height is 0.
        params.height = totalHeight + listView.getDividerHeight() * (count > 0 ? count - 1 : 0);
        listView.setLayoutParams(params);
    }

    /**
     * Whether the last edit of the text deleted characters rather than adding them.
     */
    boolean isBackspace(String lastChar) {
        return lastEditDeleted;
    }

    /**
     * Makes selectedUsers the list now shown in the popup.
     */
    void addSelectedUsers(List<UserInfo> users) {
        // selectedUsers becomes a copy of users.
        selectedUsers = new ArrayList<UserInfo>(users);
    }

    /**
     * Broadcasts the text to the add-on, in the extra named like the action.
     */
    void sendBroadcast(String info, String action) {
        Intent intent = new Intent(action);
        intent.addCategory("com.evrotia.browser.twitter");
        // Receivers read the text from the extra keyed by the action string.
        intent.putExtra(action, info);
        sendBroadcast(intent);
    }

    void notifyShareSuccess() {
        // Success and failure share one action, so only the text tells them apart.
        sendBroadcast(getResources().getString(R.string.twitter_share_success), "com.evrotia.browser.twitter.shared.info");
    }

    void notifyShareFailure() {
        sendBroadcast(getResources().getString(R.string.twitter_share_failed), "com.evrotia.browser.twitter.shared.info");
    }

    /**
     * Records whether each change to contentEdit removes text.
     */
    private class DeleteWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A replacement counts as a delete when it is shorter. Example: selecting 3 chars and
            // typing 1 gives count 3 and after 1, so true. A same-length replacement gives false.
            lastEditDeleted = after < count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
