/*
 * Stand-in for the Facebook SDK's ShareLinkContent (facebook-android-sdk 4.x, with the title,
 * description and image setters that 5.0 removed). Its parts are public for tests to read.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public final String contentTitle;
    public final Uri contentUrl;
    public final String contentDescription;
    public final Uri imageUrl;

    ShareLinkContent(Builder b) {
        contentTitle = b.contentTitle;
        contentUrl = b.contentUrl;
        contentDescription = b.contentDescription;
        imageUrl = b.imageUrl;
    }

    public static final class Builder {
        String contentTitle;
        Uri contentUrl;
        String contentDescription;
        Uri imageUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
