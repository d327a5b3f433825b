package com.pellezo.mobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Builds a {@link JwAlertDialog}: title, message, icon, a list of items and up to three buttons.
 * An item or button click calls its listener and then closes the dialog.
 */
public class AlertDialogBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int iconId;
    private CharSequence[] items;
    private DialogInterface.OnClickListener itemsListener;
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private boolean cancelable = true;
    private DialogInterface.OnDismissListener dismissListener;

    private static final int[] BUTTONS = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL };

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    public AlertDialogBuilder setMessageRes(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder setMessageResource(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    /** The listener gets the index of the clicked item. */
    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemsListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(0, text, listener);
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setButton(0, context.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(1, text, listener);
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setButton(1, context.getText(textId), listener);
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(2, text, listener);
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setButton(2, context.getText(textId), listener);
    }

    /** Up to three buttons in the given order; the listener gets the index of the clicked button. */
    public AlertDialogBuilder setButtons(CharSequence[] texts, final DialogInterface.OnClickListener listener) {
        for (int i = 0; i < texts.length && i < 3; i++) {
            final int index = i;
            setButton(i, texts[i], listener == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick(dialog, index);
                }
            });
        }
        return this;
    }

    private AlertDialogBuilder setButton(int slot, CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[slot] = text;
        buttonListeners[slot] = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public JwAlertDialog create() {
        final JwAlertDialog dialog = new JwAlertDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        if (iconId != 0) {
            dialog.setIcon(iconId);
        }
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setView(list);
        }
        for (int i = 0; i < 3; i++) {
            if (buttonTexts[i] != null) {
                dialog.setButton(BUTTONS[i], buttonTexts[i], buttonListeners[i]);
            }
        }
        dialog.setCancelable(cancelable);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    public JwAlertDialog build() {
        return create();
    }

    public JwAlertDialog show() {
        JwAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
