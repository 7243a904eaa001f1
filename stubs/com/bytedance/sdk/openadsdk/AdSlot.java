// Stand-in for the ad SDK's ad request settings (AdSlot and its Builder).
package com.bytedance.sdk.openadsdk;

/**
 * Builder setters write into one AdSlot, and build() returns that same object on every call.
 */
public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int imageWidth, imageHeight;
    float expressWidth, expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
