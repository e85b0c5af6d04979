package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;

/**
 * Red-packet benefit popup: the money, the title, the text and the official account of the
 * level the player reached; the close icon closes it.
 */
public class RyRedPacketDialog extends RyComDialog {
    private final Bundle mData;

    public RyRedPacketDialog(Context context, Bundle data) {
        super(context);
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_red_packet_dialog"), null);
        setContentView(view);
        setCancelable(false);
        setText(view, "tv_money", mData.getString("money"));
        setText(view, "tv_title", mData.getString("detail_title"));
        setText(view, "tv_content", mData.getString("detail_content"));
        setText(view, "tv_account", mData.getString("official_account"));
        view.findViewById(ResourceUtil.getViewId(getContext(), "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setText(View view, String id, String text) {
        ((TextView) view.findViewById(ResourceUtil.getViewId(getContext(), id))).setText(text);
    }
}
