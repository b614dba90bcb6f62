package gnnt.MEBS.shareSDK;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int ShareWindowStyle = 0x7f0e00c7;
        public static final int Animation = 0x7f0e0002;

        private style() {
        }
    }

    public static final class string {
        private string() {
        }

        public static final int share_default_title = 0x7f0d0409;
        public static final int share_url_code = 0x7f0d0410;
        public static final int share_error = 0x7f0d040a;
        public static final int share_cancel = 0x7f0d0408;
        public static final int app_name = 0x7f0d0060;
        public static final int share_name_qq = 0x7f0d040b;
        public static final int share_name_qzone = 0x7f0d040c;
        public static final int share_name_sina_weibo = 0x7f0d040d;
        public static final int share_name_weixin_session = 0x7f0d040e;
        public static final int share_name_weixin_timeline = 0x7f0d040f;
        public static final int share_url_copy = 0x7f0d0411;
    }

    public static final class layout {
        private layout() {
        }

        public static final int item_share = 0x7f0a00ee;
        public static final int share_layout = 0x7f0a0155;
    }

    public static final class id {
        private id() {
        }

        public static final int img_logo = 0x7f0801a5;
        public static final int tv_title = 0x7f080842;
        public static final int btn_cancel = 0x7f08003d;
        public static final int tv_platform_name = 0x7f0807cb;
        public static final int grid_platform = 0x7f08014e;
        public static final int view_null = 0x7f0808c0;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_cornor_normal = 0x7f070064;
        public static final int ssdk_oks_classic_code = 0x7f070279;
        public static final int ssdk_oks_classic_qzone = 0x7f07027c;
        public static final int ssdk_oks_classic_wechatmoments = 0x7f07027f;
        public static final int selector_item = 0x7f070210;
        public static final int ssdk_oks_classic_sinaweibo = 0x7f07027d;
        public static final int ssdk_oks_classic_qq = 0x7f07027b;
        public static final int btn_cornor_pressed = 0x7f070065;
        public static final int ssdk_oks_classic_wechat = 0x7f07027e;
        public static final int ic_launcher = 0x7f070175;
        public static final int shadow = 0x7f070214;
        public static final int ssdk_oks_classic_copy = 0x7f07027a;
        public static final int btn_corner = 0x7f070063;
    }

    public static final class color {
        private color() {
        }

        public static final int light_gray = 0x7f05008a;
    }

    public static final class anim {
        private anim() {
        }

        public static final int slide_in_bottom = 0x7f010013;
        public static final int fade_out = 0x7f010012;
        public static final int fade_in = 0x7f010011;
        public static final int slide_out_bottom = 0x7f010016;
    }
}
