/*
 * Shows a confirm dialog that the back key and outside taps cannot close. It has a title, a
 * message, an optional note and one or two buttons. Callers fill the fields through the setters
 * before the first show. onCreate inflates the layout, and initView copies those fields into the
 * views once, so setter calls made after the dialog is created change nothing on screen. Each
 * button dismisses the dialog unless the caller supplies its own listener, which replaces that
 * default.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;

/**
 * 提示框
 */
public class RyAlertDialog extends RyComDialog {

    private String mTitle;
    private String mMessage;
    private String mMark;
    private String mPositiveText;
    private String mNegativeText;

    /**
     * Only setNegativeButton sets this to true, and initView only ever makes the button visible,
     * never hides it.
     */
    private boolean mShowNegativeButton = false;

    /**
     * Default positive action. setPositiveButton replaces it only when given a non-null listener.
     */
    private View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener mNegativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //默认点击也是关闭弹窗
            dismiss();
        }
    };

    public RyAlertDialog(Context context, String mTitle) {
        super(context);

        this.mTitle = mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the dialog's context before inflating, so the inflated views resolve
        // their attributes against it.
        getContext().setTheme(ResourceUtil.getStyleId(getContext(), "ry_style_dialog"));
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_alert_dialog"), null);
        setContentView(view);
        // Because the dialog cannot be cancelled, the button listeners are the only way it closes.
        setCancelable(false);

        initView();
    }

    private void initView() {

        TextView title = findViewById(ResourceUtil.getViewId(getContext(), "title"));
        TextView message = findViewById(ResourceUtil.getViewId(getContext(), "tv_message"));
        TextView mark = findViewById(ResourceUtil.getViewId(getContext(), "tv_mark"));
        Button positiveBtn = findViewById(ResourceUtil.getViewId(getContext(), "btn_agree"));
        Button negativeBtn = findViewById(ResourceUtil.getViewId(getContext(), "btn_disagree"));

        // A null or empty value leaves whatever text the layout already provides.
        if (!TextUtils.isEmpty(mMessage)) {
            message.setText(mMessage);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        // The note view is made visible only when a note was supplied.
        if (!TextUtils.isEmpty(mMark)) {
            mark.setText(mMark);
            mark.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mPositiveText)) {
            positiveBtn.setText(mPositiveText);
        }

        if (!TextUtils.isEmpty(mNegativeText)) {
            negativeBtn.setText(mNegativeText);
        }

        if (mShowNegativeButton) {
            negativeBtn.setVisibility(View.VISIBLE);
        }

        // The listeners are read here, so one set after onCreate is never attached.
        positiveBtn.setOnClickListener(mPositiveClickListener);
        negativeBtn.setOnClickListener(mNegativeClickListener);
    }


    public void setMessage(String message) {
        mMessage = message;
    }

    public void setMark(String mark) {
        mMark = mark;
    }

    /**
     * Empty text or a null listener keeps the previous value, so passing null keeps the default
     * dismiss action.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {

        if (!TextUtils.isEmpty(text)) {
            mPositiveText = text;
        }

        if (listener != null) {
            mPositiveClickListener = listener;
        }

    }

    /**
     * Calling this is what makes the negative button appear, even when the text is empty and the
     * listener is null.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {

        mShowNegativeButton = true;

        if (!TextUtils.isEmpty(text)) {
            mNegativeText = text;
        }

        if (listener != null) {
            mNegativeClickListener = listener;
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
