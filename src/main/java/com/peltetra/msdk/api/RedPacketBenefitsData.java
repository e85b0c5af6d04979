package com.peltetra.msdk.api;

/**
 * Whether the red-packet benefits entrance is open, as the benefits status last said.
 */
public class RedPacketBenefitsData {
    private static final RedPacketBenefitsData INSTANCE = new RedPacketBenefitsData();
    private volatile boolean isEntranceOpen;

    public static RedPacketBenefitsData getInstance() {
        return INSTANCE;
    }

    public void setIsEntranceOpen(boolean isEntranceOpen) {
        this.isEntranceOpen = isEntranceOpen;
    }
}
