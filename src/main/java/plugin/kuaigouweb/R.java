package plugin.kuaigouweb;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int shape_fahuo=0x7f020000;
        public static final int weixin_chat_titlebar_return_btn_selector=0x7f020001;
    }
    public static final class id {
        public static final int chat_wx_titlebar_left_return=0x7f07000c;
        public static final int chat_wx_titlebar_right_iv=0x7f07000e;
        public static final int chat_wx_titlebar_title_tv=0x7f07000d;
        public static final int dialog_hint_content=0x7f070002;
        public static final int dialog_hint_left_btn=0x7f070004;
        public static final int dialog_hint_ll_btn=0x7f070003;
        public static final int dialog_hint_right_btn=0x7f070006;
        public static final int dialog_hint_split_line=0x7f070005;
        public static final int plugin_kg_web_progresswebview=0x7f070001;
        public static final int plugin_kg_web_ptrframelayout=0x7f070000;
        public static final int ptr_classic_header_rotate_view=0x7f07000a;
        public static final int ptr_classic_header_rotate_view_header_last_update=0x7f070009;
        public static final int ptr_classic_header_rotate_view_header_text=0x7f070007;
        public static final int ptr_classic_header_rotate_view_header_title=0x7f070008;
        public static final int ptr_classic_header_rotate_view_progressbar=0x7f07000b;
    }
    public static final class layout {
        public static final int activity_kuaigouweb=0x7f040000;
        public static final int dialog_hint=0x7f040001;
        public static final int plugin_mainapk_ptr_classic_default=0x7f040002;
        public static final int title_webview=0x7f040003;
    }
    public static final class mipmap {
        public static final int ic_fenxiang=0x7f030000;
        public static final int ic_titlebar_return_disable_red=0x7f030001;
        public static final int ic_titlebar_return_normal_red=0x7f030002;
        public static final int plugin_mainapk_ptr_rotate_arrow=0x7f030003;
        public static final int share_logo=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {

        /**  dialog 样式 */
        public static final int dialog_show_style=0x7f060000;
    }


}
