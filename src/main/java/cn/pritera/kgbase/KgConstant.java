package cn.pritera.kgbase;

public class KgConstant {

    /** 应用版本号，加在 WebView 的 userAgent 后 */
    public static final int APP_VERSIONCODE = 1;
}
