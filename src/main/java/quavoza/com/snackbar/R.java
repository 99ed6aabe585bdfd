package quavoza.com.snackbar;

public final class R {
    public static final class color {
        public static final int snackBarBackgroundColor = 2131558479;
        public static final int snackBarColorNotificationError = 2131558480;
        public static final int snackBarColorNotificationSuccess = 2131558481;
        public static final int snackBarColorNotificationWaring = 2131558482;
        public static final int snackBarTextColor = 2131558483;
        public static final int colorPrimaryDark = 2131558422;
        public static final int colorAccent = 2131558420;
    }

    public static final class dimen {
        public static final int snack_bar_icon_delete_padding = 2131296398;
        public static final int snack_bar_text_message_padding_right = 2131296402;
        public static final int snack_bar_text_message_padding_top = 2131296403;
        public static final int snack_bar_text_message_padding_bottom = 2131296400;
        public static final int snack_bar_text_message_padding_left = 2131296401;
        public static final int snack_bar_line_px = 2131296399;
    }

    public static final class id {
        public static final int snack_bar_message_container = 2131624125;
        public static final int snack_bar_content_message = 2131624124;
        public static final int snack_bar_btn_close = 2131624127;
        public static final int snack_bar_tv_message = 2131624126;
        public static final int snack_bar_divider = 2131624128;
    }

    public static final class layout {
        public static final int snackbar_bottom_layout = 2130968640;
        public static final int snackbar_top_layout = 2130968641;
    }

    public static final class mipmap {
        public static final int snack_bar_icon_delete = 2130903050;
        public static final int ic_launcher = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2131230773;
    }
}
