package com.peltetra.msdk.api;

public class RedPacketBenefitsData {

    public static RedPacketBenefitsData getInstance() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void setIsEntranceOpen(boolean isEntranceOpen) {
        throw new UnsupportedOperationException("[widgets]");
    }
}
