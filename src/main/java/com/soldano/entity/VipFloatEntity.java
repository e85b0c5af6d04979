package com.soldano.entity;

import android.text.TextUtils;

/**
 * The getVIPSdkInfo answer (info: id, aInfo, bInfo), kept under vip_float_entity with the uid it
 * belongs to, the time it was last taken up and whether each icon was clicked.
 */
public class VipFloatEntity {
    private Info info;
    private String uid;
    private long startTime;
    private boolean floatAClickFlag;
    private boolean floatBClickFlag;

    public Info getInfo() {
        return info;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * An icon shows while it has a page to open and has not been clicked.
     */
    public boolean needShowAIcon() {
        return info != null && hasUrl(info.aInfo) && !floatAClickFlag;
    }

    public boolean needShowBIcon() {
        return info != null && hasUrl(info.bInfo) && !floatBClickFlag;
    }

    private static boolean hasUrl(IconInfo iconInfo) {
        return iconInfo != null && !TextUtils.isEmpty(iconInfo.jump_url);
    }

    public void setFloatAClickFlag(boolean clicked) {
        floatAClickFlag = clicked;
    }

    public void setFloatBClickFlag(boolean clicked) {
        floatBClickFlag = clicked;
    }

    public static class Info {
        private String id;
        private IconInfo aInfo;
        private IconInfo bInfo;

        public String getId() {
            return id;
        }

        public IconInfo getaInfo() {
            return aInfo;
        }

        public IconInfo getbInfo() {
            return bInfo;
        }
    }

    public static class IconInfo {
        private String jump_url;

        public String getJump_url() {
            return jump_url;
        }
    }
}
