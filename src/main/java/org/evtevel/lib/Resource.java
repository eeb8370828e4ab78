package org.evtevel.lib;

import com.zallarix.thtw.gp.R;

/**
 * The engine's resource ids, taken from the app's R.
 */
public class Resource {
    public static final class string {
        public static final int title_add_shortcut = R.string.title_add_shortcut;
        public static final int msg_add_shortcut = R.string.msg_add_shortcut;
        public static final int dialog_yes = R.string.dialog_yes;
        public static final int dialog_no = R.string.dialog_no;
        public static final int error_msg_title = R.string.error_msg_title;
        public static final int msg_sdcard_nomem = R.string.msg_sdcard_nomem;
        public static final int msg_internal_nomem = R.string.msg_internal_nomem;
    }

    public static final class Style {
        public static final int Theme_AppCompat_Light_Dialog_Alert = android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
    }

    public static final class DrawableRes {
        public static final int guanbi = R.drawable.guanbi;
    }

    public static final class layout {
        public static final int inputbox_input_bar = R.layout.inputbox_input_bar;
    }

    public static final class id {
        public static final int left_layout = R.id.left_layout;
        public static final int right_layout = R.id.right_layout;
        public static final int input_et = R.id.input_et;
    }
}
