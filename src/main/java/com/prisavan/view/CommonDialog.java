/*
 * Builds a two-button prompt from the dialog_common layout. bindButton wires both buttons and
 * passes 0 for the left and 1 for the right to the shared listener interface, so one listener can
 * serve both.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.fendarix.R;

/**
 * 提示框：标题（可无）、内容和左右两个按钮，点任一按钮关闭
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, String title, String message, String leftText,
                        OnButtonClickListener leftListener, String rightText, OnButtonClickListener rightListener) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view entirely.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        bindButton(R.id.dialog_left, 0, leftText, leftListener);
        bindButton(R.id.dialog_right, 1, rightText, rightListener);
    }

    private void bindButton(int id, int position, String text, OnButtonClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog closes before the listener runs, and a null listener only closes it.
            dismiss();
            if (listener != null) {
                listener.onButtonClick(position, v);
            }
        });
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position, View btn);
    }
}
