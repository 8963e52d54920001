/*
 * Watches the post text box so that the remaining-character count, the send button, tag
 * highlighting and the mention popup keep up with the text. onTextChanged only records the latest
 * text, and afterTextChanged does the work in order: count, hashtag highlighting, mention
 * suggestions, then mention highlighting. Highlighting calls setText, which fires this watcher
 * again, so the two formatting flags stop that nested call from highlighting again.
 * mentionStartIndex remembers between calls that a mention is in progress, and -1 means none.
 */
package com.evrotia.browser.extension.twitter.view;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;

import com.evrotia.browser.extension.R;
import com.evrotia.browser.extension.util.Global;

import java.util.ArrayList;

class ShareTextWatcher implements TextWatcher {
    final TwitterShareActivity activity;

    private int hashIndex;
    private boolean hashtagFormatting = false;
    private boolean mentionFormatting = false;
    private int selectionStart;
    private int selectionEnd;
    private CharSequence lastText;
    private int mentionStartIndex = -1;

    ShareTextWatcher(TwitterShareActivity activity) {
        this.activity = activity;
        hashtagFormatting = false;
        mentionFormatting = false;
        mentionStartIndex = -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
        if (hashtagFormatting || (!mentionFormatting)) {

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing happens until onTextChanged has stored text at least once.
        if (lastText == null) {
            return;
        }

        // Four characters are held back as well as the link's length. For example, 100 typed
        // characters with urlLength 23 leave 140 - 100 - 23 - 4 = 13, and any negative value
        // disables sending and turns the counter red.
        int count = 140 - s.length() - activity.urlLength - 4;
        activity.countView.setText(count + "");
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();

        if (count < 0) {
            activity.sendButton.setEnabled(false);
            activity.sendButton.setTextColor(activity.getResources().getColor(R.color.twitter_send_text_color_gray));
            activity.countView.setTextColor(activity.getResources().getColor(R.color.twitter_count_red));
        } else {
            activity.sendButton.setEnabled(true);
            activity.sendButton.setTextColor(activity.getResources().getColor(R.color.twitter_share_black));
            activity.countView.setTextColor(activity.getResources().getColor(R.color.twitter_share_gray));
        }

        String source = lastText.toString();
        int sourceLength = source.length();
        // Entered whenever the text contains a "#" anywhere.
        if (source.lastIndexOf("#") >= 0 || (sourceLength > 0 && source.substring(sourceLength - 1).equals("#"))) {

            // 高亮正在输入的 @ 或 #
            if (hashtagFormatting) {
                // This return happens during the nested call caused by setText below, and it also
                // skips the mention handling for that call.
                return;
            }

            hashIndex = source.lastIndexOf("#");

            // Needs a character after the last "#". The text is re-highlighted when isLetter
            // accepts that character and the text ends in a space: "hi #tag " gives hashIndex 3,
            // the character "t" and a final space.
            if (sourceLength >= hashIndex + 2) {

                boolean isLetter = TwitterShareActivity.isLetter(source
                        .substring(hashIndex + 1, hashIndex + 2));
                boolean hasNextSpace = source.substring(sourceLength - 1,
                        sourceLength).equals(" ");
                if (isLetter && hasNextSpace) {

                    SpannableString highlighted = activity.highlightTags(source);

                    hashtagFormatting = true;
                    activity.contentEdit.setText(highlighted);
                    hashtagFormatting = false;
                    activity.contentEdit.invalidate();
                    // setText moves the cursor, so it is put back at the end of the text.
                    activity.contentEdit.setSelection(sourceLength);

                }

            }

        }

        if (sourceLength > 0 && source.substring(sourceLength - 1).equals("@")) {
            mentionStartIndex = sourceLength - 1;

            int linesUpToCursor = activity.getCurrentCursorLine(activity.contentEdit) + 1;
            int offsetX = activity.getCurrentCursorLineWidth(activity.contentEdit);
            int offsetY = linesUpToCursor * activity.getFontHeight(Global.dip2px(15)) + Global.dip2px(35) + Global.dip2px(30);

            // 读取缓存的关注用户列表
            activity.focusUserList = activity.preferences.getString("focus_user_list", "");
            // The cached list replaces selectedUsers only when it is non-empty, but the adapter is
            // refreshed either way.
            if (activity.focusUserList != null && activity.userAdapter != null) {
                if (!activity.focusUserList.equals("")) {
                    activity.selectedUsers = activity.parseUserList(activity.focusUserList);
                }
                activity.userAdapter.changeData(activity.selectedUsers);
            }

            // The popup opens only when there is at least one user and it is not already showing.
            if (activity.selectedUsers != null && activity.selectedUsers.size() != 0 && !activity.userPopup.isShowing()) {
                activity.userPopup.showAtLocation(activity.contentEdit, Gravity.NO_GRAVITY, offsetX, offsetY);
            }

            activity.setListViewHeightBasedOnChildren(activity.userListView);
        } else if (sourceLength > 0 && activity.selectedUsers != null && mentionStartIndex != -1) {
            // A last character that isBackspace accepts ends the mention: the popup closes and the
            // index goes back to -1.
            if (!activity.isBackspace(source.substring(sourceLength - 1))
                    && mentionStartIndex + 1 <= sourceLength) {
                ArrayList newData = new ArrayList();

                int userListCount = activity.friendUsers.size();
                String typedName = source.substring(source.lastIndexOf("@") + 1);
                String selectedName = null;
                for (int i = 0; i < userListCount; i++) {
                    selectedName = activity.friendUsers.get(i).getmUserName();
                    // Any name containing the typed letters matches, a name starting with them too.
                    if (selectedName.indexOf(typedName) >= 0
                            && !newData.contains(activity.friendUsers.get(i))) {
                        newData.add(activity.friendUsers.get(i));
                    }
                }

                // With no match the popup closes but the mention stays open, so later typing can
                // match again.
                if (newData.size() != 0) {
                    activity.userAdapter.changeData(newData);
                    activity.addSelectedUsers(newData);
                    
                    if (!activity.userPopup.isShowing()) {
                        int linesUpToCursor = activity.getCurrentCursorLine(activity.contentEdit) + 1;

                        int offsetY = linesUpToCursor * activity.getFontHeight(Global.dip2px(15)) + Global.dip2px(35) + Global.dip2px(30);

                                    int offsetX = activity.getCurrentCursorLineWidth(activity.contentEdit);
                        activity.userPopup.showAtLocation(activity.contentEdit, Gravity.NO_GRAVITY, offsetX, offsetY);

                    }
                    
                } else {
                    activity.userPopup.dismiss();
                }

                activity.setListViewHeightBasedOnChildren(activity.userListView);
            } else {
                activity.userPopup.dismiss();
                mentionStartIndex = -1;
            }
        } else {
            // Any other text closes the popup.
            activity.userPopup.dismiss();
        }

        // Mentions are highlighted by the same rule as hashtags: a letter after the last "@" and a
        // trailing space. The flag again stops the nested setText call from repeating it.
        if (!mentionFormatting) {

            int mention = source.lastIndexOf("@");

            // Needs an "@" with at least one character after it.
            if (mention >= 0 && sourceLength >= mention + 2) {

                boolean isLetter = TwitterShareActivity.isLetter(source.substring(mention + 1, mention + 2));
                boolean hasNextSpace = source.substring(sourceLength - 1, sourceLength).equals(" ");

                if (isLetter && hasNextSpace) {
                    SpannableString highlighted = activity.highlightTags(source);

                    mentionFormatting = true;
                    activity.contentEdit.setText(highlighted);
                    mentionFormatting = false;
                    activity.contentEdit.invalidate();
                    activity.contentEdit.setSelection(sourceLength);

                }
            }
        }

    }
}
