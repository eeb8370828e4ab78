package com.zallarix.speech;

/**
 * Settings of voice file uploads.
 */
class UploadSettings {
    /** The option that each upload's FileTarget carries: a plain file. */
    static final int defaultOption = 0;
}
