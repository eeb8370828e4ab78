package com.renletra;

import com.zallarix.thtw.gp.R;

/**
 * The resources of these screens, by the names the code uses, pointing at the app's own R (the
 * generated com.renletra.R holds the same ids).
 */
public final class AppResources {

    /** Layouts. */
    public static final class Layout {
        public static final int sdk_activity_web_withinput = R.layout.sdk_activity_web_withinput;
        public static final int sdk_base_buttons_menu_for_round_corner = R.layout.sdk_base_buttons_menu_for_round_corner;
        public static final int sdk_chat_tool_item = R.layout.sdk_chat_tool_item;
        public static final int sdk_face_item = R.layout.sdk_face_item;
        public static final int sdk_function_view = R.layout.sdk_function_view;
        public static final int sdk_function_view_item = R.layout.sdk_function_view_item;
        public static final int sdk_page_head_bar = R.layout.sdk_page_head_bar;
        public static final int sdk_photo_folder_item = R.layout.sdk_photo_folder_item;
        public static final int sdk_photo_item = R.layout.sdk_photo_item;
        public static final int sdk_photo_prepare_item = R.layout.sdk_photo_prepare_item;
        public static final int sdk_photo_prepare_view = R.layout.sdk_photo_prepare_view;
        public static final int sdk_text_image_item_layout = R.layout.sdk_text_image_item_layout;
        public static final int sdk_webview_file_choose_menu = R.layout.sdk_webview_file_choose_menu;
    }

    /** View ids. */
    public static final class Id {
        public static final int base_buttons_menu_item_1 = R.id.base_buttons_menu_item_1;
        public static final int base_buttons_menu_item_2 = R.id.base_buttons_menu_item_2;
        public static final int base_buttons_menu_item_3 = R.id.base_buttons_menu_item_3;
        public static final int base_buttons_menu_item_4 = R.id.base_buttons_menu_item_4;
        public static final int base_buttons_menu_item_5 = R.id.base_buttons_menu_item_5;
        public static final int base_buttons_menu_item_6 = R.id.base_buttons_menu_item_6;
        public static final int base_buttons_menu_item_7 = R.id.base_buttons_menu_item_7;
        public static final int base_buttons_menu_item_8 = R.id.base_buttons_menu_item_8;
        public static final int base_buttons_menu_item_9 = R.id.base_buttons_menu_item_9;
        public static final int checkbox_select_item = R.id.checkbox_select_item;
        public static final int content = R.id.content;
        public static final int counter = R.id.counter;
        public static final int cover = R.id.cover;
        public static final int edit_msg = R.id.edit_msg;
        public static final int face = R.id.face;
        public static final int function = R.id.function;
        public static final int gifview_image = R.id.gifview_image;
        public static final int grid = R.id.grid;
        public static final int imageView_delete = R.id.imageView_delete;
        public static final int imageView_folder = R.id.imageView_folder;
        public static final int imageView_photo = R.id.imageView_photo;
        public static final int input_bar = R.id.input_bar;
        public static final int iv = R.id.iv;
        public static final int iv_choose = R.id.iv_choose;
        public static final int left_button = R.id.left_button;
        public static final int loading_back = R.id.loading_back;
        public static final int loading_bar = R.id.loading_bar;
        public static final int loading_close = R.id.loading_close;
        public static final int loading_progress = R.id.loading_progress;
        public static final int loading_progressbar = R.id.loading_progressbar;
        public static final int name = R.id.name;
        public static final int page_head_bar = R.id.page_head_bar;
        public static final int photo_select = R.id.photo_select;
        public static final int point_list = R.id.point_list;
        public static final int right_button_1 = R.id.right_button_1;
        public static final int right_button_2 = R.id.right_button_2;
        public static final int right_button_3 = R.id.right_button_3;
        public static final int rl = R.id.rl;
        public static final int rl_face_preview = R.id.rl_face_preview;
        public static final int rl_iv = R.id.rl_iv;
        public static final int rl_left_button = R.id.rl_left_button;
        public static final int rl_refresh = R.id.rl_refresh;
        public static final int rl_right_button_1 = R.id.rl_right_button_1;
        public static final int rl_right_button_2 = R.id.rl_right_button_2;
        public static final int rl_right_button_3 = R.id.rl_right_button_3;
        public static final int rl_tv = R.id.rl_tv;
        public static final int send = R.id.send;
        public static final int take_photo = R.id.take_photo;
        public static final int textView_folder_count = R.id.textView_folder_count;
        public static final int textView_folder_name = R.id.textView_folder_name;
        public static final int title = R.id.title;
        public static final int tool = R.id.tool;
        public static final int tv = R.id.tv;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_face_sign = R.id.tv_face_sign;
        public static final int tv_refresh = R.id.tv_refresh;
        public static final int v_sep_line = R.id.v_sep_line;
        public static final int webbroswer = R.id.webbroswer;
        public static final int webbroswer_view = R.id.webbroswer_view;
    }

    /** Strings. */
    public static final class ResString {
        public static final int web_sdk_at = R.string.web_sdk_at;
        public static final int web_sdk_click_to_refresh = R.string.web_sdk_click_to_refresh;
        public static final int web_sdk_click_to_retry = R.string.web_sdk_click_to_retry;
        public static final int web_sdk_copy_failed = R.string.web_sdk_copy_failed;
        public static final int web_sdk_copy_success = R.string.web_sdk_copy_success;
        public static final int web_sdk_file_not_exist = R.string.web_sdk_file_not_exist;
        public static final int web_sdk_intent_sys_app_failed = R.string.web_sdk_intent_sys_app_failed;
        public static final int web_sdk_mention_max_upload_size = R.string.web_sdk_mention_max_upload_size;
        public static final int web_sdk_network_error = R.string.web_sdk_network_error;
        public static final int web_sdk_photo = R.string.web_sdk_photo;
        public static final int web_sdk_photo_per = R.string.web_sdk_photo_per;
        public static final int web_sdk_pick_photo = R.string.web_sdk_pick_photo;
        public static final int web_sdk_picture_cant_download_or_sd_cant_read = R.string.web_sdk_picture_cant_download_or_sd_cant_read;
        public static final int web_sdk_picture_read_failed = R.string.web_sdk_picture_read_failed;
        public static final int web_sdk_picture_too_large = R.string.web_sdk_picture_too_large;
        public static final int web_sdk_save_path_not_found = R.string.web_sdk_save_path_not_found;
        public static final int web_sdk_save_to_phone = R.string.web_sdk_save_to_phone;
        public static final int web_sdk_sdcard_not_found = R.string.web_sdk_sdcard_not_found;
        public static final int web_sdk_ssl_cancel = R.string.web_sdk_ssl_cancel;
        public static final int web_sdk_ssl_continue = R.string.web_sdk_ssl_continue;
        public static final int web_sdk_ssl_error = R.string.web_sdk_ssl_error;
        public static final int web_sdk_take_photo = R.string.web_sdk_take_photo;
        public static final int web_sdk_zhang = R.string.web_sdk_zhang;
    }

    /** Animations. */
    public static final class AnimRes {
        public static final int sdk_base_slide_remain = R.anim.sdk_base_slide_remain;
        public static final int sdk_base_slide_right_in = R.anim.sdk_base_slide_right_in;
    }

    /** Drawables. */
    public static final class Drawable2 {
        public static final int sdk_add_icon = R.drawable.sdk_add_icon;
        public static final int sdk_base_buttons_menu_round_corner_button_bottom = R.drawable.sdk_base_buttons_menu_round_corner_button_bottom;
        public static final int sdk_base_buttons_menu_round_corner_button_normal = R.drawable.sdk_base_buttons_menu_round_corner_button_normal;
        public static final int sdk_base_buttons_menu_round_corner_button_only_one = R.drawable.sdk_base_buttons_menu_round_corner_button_only_one;
        public static final int sdk_base_buttons_menu_round_corner_button_top = R.drawable.sdk_base_buttons_menu_round_corner_button_top;
        public static final int sdk_blank_face = R.drawable.sdk_blank_face;
        public static final int sdk_btn_del_face = R.drawable.sdk_btn_del_face;
        public static final int sdk_btn_return_nor2 = R.drawable.sdk_btn_return_nor2;
        public static final int sdk_chat_face_bg = R.drawable.sdk_chat_face_bg;
        public static final int sdk_chat_tool_collapse_bg = R.drawable.sdk_chat_tool_collapse_bg;
        public static final int sdk_chat_tool_expand_bg = R.drawable.sdk_chat_tool_expand_bg;
        public static final int sdk_page_indicator_focused = R.drawable.sdk_page_indicator_focused;
        public static final int sdk_page_indicator_unfocused = R.drawable.sdk_page_indicator_unfocused;
        public static final int sdk_send_face = R.drawable.sdk_send_face;
        public static final int sdk_tool_at_bg = R.drawable.sdk_tool_at_bg;
        public static final int sdk_tool_photo_bg = R.drawable.sdk_tool_photo_bg;
        public static final int sdk_tool_picture_bg = R.drawable.sdk_tool_picture_bg;
    }

    /** Colours. */
    public static final class Color2 {
        public static final int sdk_blue = R.color.sdk_blue;
        public static final int sdk_light_white = R.color.sdk_light_white;
        public static final int sdk_lightblue = R.color.sdk_lightblue;
        public static final int sdk_white = R.color.sdk_white;
    }

    /** Styles. */
    public static final class StyleIds {
        public static final int menu_pop = R.style.menu_pop;
    }

    /** Attributes of PageHeadBar. */
    public static final class Styleable {
        public static final int[] PageHeadBar_SDK = R.styleable.PageHeadBar_SDK;
        public static final int PageHeadBar_SDK_sdkLeftBtnSrc = R.styleable.PageHeadBar_SDK_sdkLeftBtnSrc;
        public static final int PageHeadBar_SDK_sdkLeftBtnVisible = R.styleable.PageHeadBar_SDK_sdkLeftBtnVisible;
        public static final int PageHeadBar_SDK_sdkRightBtn1ImageStyle = R.styleable.PageHeadBar_SDK_sdkRightBtn1ImageStyle;
        public static final int PageHeadBar_SDK_sdkRightBtn1Src = R.styleable.PageHeadBar_SDK_sdkRightBtn1Src;
        public static final int PageHeadBar_SDK_sdkRightBtn1Text = R.styleable.PageHeadBar_SDK_sdkRightBtn1Text;
        public static final int PageHeadBar_SDK_sdkRightBtn1TextColor = R.styleable.PageHeadBar_SDK_sdkRightBtn1TextColor;
        public static final int PageHeadBar_SDK_sdkRightBtn1Visible = R.styleable.PageHeadBar_SDK_sdkRightBtn1Visible;
        public static final int PageHeadBar_SDK_sdkRightBtn2ImageStyle = R.styleable.PageHeadBar_SDK_sdkRightBtn2ImageStyle;
        public static final int PageHeadBar_SDK_sdkRightBtn2Src = R.styleable.PageHeadBar_SDK_sdkRightBtn2Src;
        public static final int PageHeadBar_SDK_sdkRightBtn2Text = R.styleable.PageHeadBar_SDK_sdkRightBtn2Text;
        public static final int PageHeadBar_SDK_sdkRightBtn2TextColor = R.styleable.PageHeadBar_SDK_sdkRightBtn2TextColor;
        public static final int PageHeadBar_SDK_sdkRightBtn2Visible = R.styleable.PageHeadBar_SDK_sdkRightBtn2Visible;
        public static final int PageHeadBar_SDK_sdkRightBtn3ImageStyle = R.styleable.PageHeadBar_SDK_sdkRightBtn3ImageStyle;
        public static final int PageHeadBar_SDK_sdkRightBtn3Src = R.styleable.PageHeadBar_SDK_sdkRightBtn3Src;
        public static final int PageHeadBar_SDK_sdkRightBtn3Text = R.styleable.PageHeadBar_SDK_sdkRightBtn3Text;
        public static final int PageHeadBar_SDK_sdkRightBtn3TextColor = R.styleable.PageHeadBar_SDK_sdkRightBtn3TextColor;
        public static final int PageHeadBar_SDK_sdkRightBtn3Visible = R.styleable.PageHeadBar_SDK_sdkRightBtn3Visible;
        public static final int PageHeadBar_SDK_sdkTitleText = R.styleable.PageHeadBar_SDK_sdkTitleText;
    }
}
