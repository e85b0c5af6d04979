package com.soldano.entity;

public class VipFloatEntity {

    public Info getInfo() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public String getUid() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void setUid(String uid) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void setStartTime(long startTime) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public boolean needShowAIcon() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public boolean needShowBIcon() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void setFloatAClickFlag(boolean clicked) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void setFloatBClickFlag(boolean clicked) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public static class Info {
        public String getId() {
            throw new UnsupportedOperationException("[widgets]");
        }

        public IconInfo getaInfo() {
            throw new UnsupportedOperationException("[widgets]");
        }

        public IconInfo getbInfo() {
            throw new UnsupportedOperationException("[widgets]");
        }
    }

    public static class IconInfo {
        public String getJump_url() {
            throw new UnsupportedOperationException("[widgets]");
        }
    }
}
