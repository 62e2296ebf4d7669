/*
 * Gives the web and API root addresses from the kuaigou.web and kuaigou.api system properties,
 * with one shared default for both.
 */
package cn.pritera.kgbase;

/**
 * 快购的网址，由设置 kuaigou.web、kuaigou.api（Java 系统属性）给出
 */
public class KgHttp {

    private static final String DEFAULT_URL = "http://shop.example/";

    /**
     * 快购 web 页面的根地址，以 "/" 结尾
     */
    public static String getKuaigouWebAPI() {
        return withSlash(System.getProperty("kuaigou.web", DEFAULT_URL));
    }

    /**
     * 快购接口的根地址，以 "/" 结尾
     */
    public static String getKuaigouAPI() {
        return withSlash(System.getProperty("kuaigou.api", DEFAULT_URL));
    }

    private static String withSlash(String url) {
        // Adds a slash only when it is missing, so callers can append paths directly.
        return url.endsWith("/") ? url : url + "/";
    }
}
