package com.peltetra.core.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.soldano.entity.VipFloatEntity;

/**
 * The floating button: its icon (red packet, VIP B, VIP A or the plain one) and a short message
 * beside it.
 */
public class FloatMenuView extends LinearLayout {
    private static final int TYPE_PLAIN = 0;
    private static final int TYPE_RED_PACKET = 1;
    private static final int TYPE_VIP_A = 2;
    private static final int TYPE_VIP_B = 3;
    private static final String[] ICONS = {"ry_float_icon", "ry_float_red_packet", "ry_float_vip_a", "ry_float_vip_b"};

    public static boolean isRedPacketIcon;

    final ImageView icon;
    final TextView msg;
    int iconType = TYPE_PLAIN;

    FloatMenuView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ry_float_menu"), this);
        icon = findViewById(ResourceUtil.getViewId(context, "iv_float_icon"));
        msg = findViewById(ResourceUtil.getViewId(context, "tv_float_msg"));
        refreshIcon();
    }

    /**
     * Keeps the red-packet flag and redraws the button's icon.
     */
    public static void setFloatIconView(Context context, boolean isRedPacket) {
        isRedPacketIcon = isRedPacket;
        FloatViewManager.getFloatManager(context).menuView.refreshIcon();
    }

    /**
     * The red-packet icon while that flag is set, else the VIP B or A icon the cached entity asks
     * for, else the plain one.
     */
    void refreshIcon() {
        VipFloatEntity entity = SPUtils.get(getContext(), "vip_float_entity", VipFloatEntity.class);
        if (isRedPacketIcon) {
            iconType = TYPE_RED_PACKET;
        } else if (entity != null && entity.needShowBIcon()) {
            iconType = TYPE_VIP_B;
        } else if (entity != null && entity.needShowAIcon()) {
            iconType = TYPE_VIP_A;
        } else {
            iconType = TYPE_PLAIN;
        }
        icon.setImageResource(ResourceUtil.getDrawableId(getContext(), ICONS[iconType]));
    }
}
