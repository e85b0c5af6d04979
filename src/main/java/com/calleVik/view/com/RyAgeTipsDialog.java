/*
 * Shows a non-cancelable dialog with a fixed age-rating notice and a close icon that dismisses it.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;

public class RyAgeTipsDialog extends RyComDialog {

    private int mType;

    public RyAgeTipsDialog(Context context, int type) {
        super(context);
        mType = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the layout is inflated so the views pick it up; every resource
        // is looked up by name through ResourceUtil.
        getContext().setTheme(ResourceUtil.getStyleId(getContext(), "ry_style_dialog"));
        View parentView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_age_tips_dialog"), null);
        setContentView(parentView);
        // The back key and outside taps cannot dismiss the dialog, so iv_close is the way out in
        // this code.
        setCancelable(false);
        ImageView close = parentView.findViewById(ResourceUtil.getViewId(getContext(),
                "iv_close"));
        TextView content = parentView.findViewById(ResourceUtil.getViewId(getContext(),
                "tv_content"));
        // The notice is written inline rather than taken from a string resource, and it is the
        // same whatever type was passed.
        content.setText("(1）本游戏是一款动作角色扮演类游戏,适用于年满16周岁及以上的用户,建议未成年人在家长监护下使用游戏产品。\n" +
                "(2）游戏有丰富多样的玩法,包含角色养成、竞技等，需要投入一定的时间和精力。\n" +
                "(3）本游戏中有用户实名认证系统,未成年人的用户将接受以下管理:\n" +
                "未成年用户仅可在周五、周六、周日和法定节假日的每日20时至21时体验1小时的网络游戏服务。\n" +
                "游戏中部分玩法和道具需要付费。16周岁以上的未成年人用户,单次充值金额不得超过100元人民币,每月充值金额累计不得超过400元人民币。\n" +
                "(4）本游戏玩法轻松易上手，玩家可修习各式剑意，驭飞剑驰骋沙场斩敌破阵。闯荡各类秘境副本，搜集丰厚养成资源，有助玩家修为节节攀升。");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
