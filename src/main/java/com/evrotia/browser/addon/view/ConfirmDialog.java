/*
 * A two-button confirmation dialog configured through chained setters before it is first shown;
 * onCreate then inflates the layout, copies the stored texts into the views and sizes the
 * container. The texts are read only in onCreate, so setting them afterwards does not update the
 * views. Either button dismisses the dialog and then reports to the listener.
 */
package com.evrotia.browser.addon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.browser.addon.IdRes;
import com.evrotia.browser.addon.LayoutRes;
import com.evrotia.browser.addon.LayoutResources;
import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.addon.util.PackageUtils;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private Button positiveButton;
    private Button negativeButton;
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private String positiveText;
    private String negativeText;
    private String titleText;
    private String messageText;
    private DialogInterface.OnClickListener actionListener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public ConfirmDialog(Context context) {
        this(context, IdRes.viewId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.confirmDialog);
        contentView = findViewById(ResourceIds.dialogContainer);
        // Uses the shorter screen side so the width is the same in both orientations, minus the
        // dimension on each side: 1080 by 1920 with a 48 px dimension gives 1080 - 96 = 984.
        contentView.getLayoutParams().width = (int) (Math.min(PackageUtils.getScreenWidth(getContext()),
                PackageUtils.getScreenHeight(getContext())) - 2 * getContext().getResources().getDimension(
                LayoutRes.extensionInfoLayout));
        positiveButton = (Button) findViewById(ResourceIds.positiveButton);
        positiveButton.setOnClickListener(this);
        // An empty or null text keeps the label from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        negativeButton = (Button) findViewById(ResourceIds.negativeButton);
        negativeButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        titleView = (TextView) findViewById(ResourceIds.title);
        titleView.setText(titleText);
        messageView = (TextView) findViewById(ResourceIds.message);
        messageView.setText(messageText);
    }

    /**
     * Returns Dialog rather than ConfirmDialog, so a chain that calls this first loses the title
     * and message setters.
     */
    public Dialog setActionListener(DialogInterface.OnClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public ConfirmDialog setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public ConfirmDialog setMessageText(String text) {
        this.messageText = text;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before calling out, so the listener runs with the dialog already closing.
        dismiss();
        int id = view.getId();
        if (id == ResourceIds.positiveButton) {
            if (actionListener != null) {
                // Reports which as 0 for positive and 1 for negative, not DialogInterface's
                // BUTTON_ constants, so listeners must compare against 0 and 1.
                actionListener.onClick(this, 0);
            }
        } else if (id == ResourceIds.negativeButton) {
            if (actionListener != null) {
                actionListener.onClick(this, 1);
            }
        }
    }
}
