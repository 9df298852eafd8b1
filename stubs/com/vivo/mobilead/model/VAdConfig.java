/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): the start's settings.
 */
package com.vivo.mobilead.model;

/**
 * Built only through Builder; the media id is the one setting with a getter.
 */
public final class VAdConfig {
    private final String mediaId;
    private final boolean debug;

    private VAdConfig(String mediaId, boolean debug) {
        this.mediaId = mediaId;
        this.debug = debug;
    }

    public String getMediaId() {
        return mediaId;
    }

    public static final class Builder {
        private String mediaId;
        private boolean debug;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(mediaId, debug);
        }
    }
}
