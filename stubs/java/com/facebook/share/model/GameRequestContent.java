/*
 * Stand-in for the Facebook SDK's GameRequestContent (facebook-android-sdk 4.x). Its parts are
 * public for tests to read.
 */
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    public final String title;
    public final String message;
    public final Filters filters;
    public final ActionType actionType;
    public final String objectId;
    public final String data;
    public final List<String> recipients;

    GameRequestContent(Builder b) {
        title = b.title;
        message = b.message;
        filters = b.filters;
        actionType = b.actionType;
        objectId = b.objectId;
        data = b.data;
        recipients = b.recipients;
    }

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    public enum ActionType {
        SEND
    }

    public static final class Builder {
        String title;
        String message;
        Filters filters;
        ActionType actionType;
        String objectId;
        String data;
        List<String> recipients;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
