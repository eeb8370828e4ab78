/*
 * Works out which vendor ROM the device runs and whether its screen has a notch, and adjusts how
 * windows use the cutout area. isRomType runs getprop for a fixed list of properties once and
 * caches the first match in the static romName, so every is* check after the first is a string
 * comparison. Vendor notch checks reach hidden classes and methods by reflection and report false
 * when they are absent. getNotchInfo combines these: on API 28 and above it first asks the
 * platform for a cutout, and otherwise it picks a vendor check by ROM type.
 */
package com.evtevel.extend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;

public class NotchUtils {
    /**
     * The raw property text from the last probe. It is written during detection and not read here.
     */
    private static String romProp;
    /**
     * The cached ROM family. Null until the first isRomType call, and set once after that.
     */
    private static String romName;

    public static boolean isEmui() {
        return isRomType(EMUI);
    }

    public static boolean isNoRom() {
        return isRomType(EMPTY);
    }

    public static boolean isVivo() {
        return isRomType(VIVO);
    }

    public static boolean isOppo() {
        return isRomType(OPPO);
    }

    /**
     * Probes in a fixed order, and the first non-empty property fixes romName: the EMPTY probe,
     * then EMUI, OPPO, VIVO and SMARTISAN, then "FLYME" in Build.DISPLAY, and last the uppercased
     * manufacturer. For example, if the EMUI property is set, isOppo() caches "EMUI" and returns
     * false, and a later isEmui() returns true without starting another process.
     */
    public static boolean isRomType(String romTpe) {
        if (null != romName) {
            return romName.equals(romTpe);
        }

        romProp = getSystemProperty(EMPTY);
        if (!TextUtils.isEmpty(romProp)) {
            romName = EMPTY;
            return romName.equals(romTpe);
        }
        romProp = getSystemProperty(ROMTYPE_EMUI);
        if (!TextUtils.isEmpty(romProp)) {
            romName = EMUI;
            return romName.equals(romTpe);
        }
        romProp = getSystemProperty(ROMTYPE_OPPO);
        if (!TextUtils.isEmpty(romProp)) {
            romName = OPPO;
            return romName.equals(romTpe);
        }

        romProp = getSystemProperty(ROMTYPE_VIVO);
        if (!TextUtils.isEmpty(romProp)) {
            romName = VIVO;
            return romName.equals(romTpe);
        }

        romProp = getSystemProperty(ROMTYPE_SMARTISAN);
        if (!TextUtils.isEmpty(romProp)) {
            romName = SMARTISAN;
            return romName.equals(romTpe);
        }

        romProp = Build.DISPLAY;
        if (!TextUtils.isEmpty(romProp) && romProp.toUpperCase(Locale.ENGLISH).contains(FLYME)) {
            romName = FLYME;
            return romName.equals(romTpe);
        }

        // Fallback: the manufacturer itself becomes the family, so a maker reported as "oppo"
        // gives "OPPO" and makes isOppo true even without the OPPO property.
        romProp = Build.UNKNOWN;

        if (null != Build.MANUFACTURER) {
            romName = Build.MANUFACTURER.toUpperCase(Locale.ENGLISH);
        } else {
            romName = EMPTY;
        }
        return romName.equals(romTpe);
    }

    /**
     * Runs the shell command "getprop <name>" and returns the first line of its output. It returns
     * null when the command fails with IOException or prints nothing.
     */
    public static String getSystemProperty(String propName) {
        String line;

        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();

        } catch (IOException ex) {
            Log.e(EMPTY, "Unable to read prop " + propName, ex);
            line = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽
    private static final String ROMTYPE_EMUI = "ro.build.version.emui";
    private static final String ROMTYPE_OPPO = "ro.build.version.opporom";
    private static final String ROMTYPE_VIVO = "ro.vivo.os.version";
    private static final String ROMTYPE_SMARTISAN = "ro.smartisan.version";
    private static final String VIVO = "VIVO";
    private static final String EMUI = "EMUI";
    private static final String OPPO = "OPPO";
    private static final String EMPTY = "";
    private static final String FLYME = "FLYME";
    private static final String SMARTISAN = "SMARTISAN";

    public static class SystemPropertyHelper {

        /**
         * Reflected methods cached in static fields so the class lookup happens once.
         * getPropMethod is not set here.
         */
        public static Method getIntMethod = null;
        public static Method getPropMethod = null;

        /**
         * Calls the hidden android.os.SystemProperties.getInt by reflection. Any failure, such as
         * a missing class or method, is logged and defvalue is returned.
         */
        public static int getSystemPropertyInt(String key, int defvalue) {

            int value = defvalue;

            try {
                if (getIntMethod == null) {
                    Class<?> cls = Class.forName("android.os.SystemProperties");
                    getIntMethod = cls.getMethod("getInt", String.class, int.class);
                }

                value = (Integer) getIntMethod.invoke(null, key, defvalue);
            } catch (Exception e) {
                Log.e("SystemPropertiesInvoke", "Platform error: " + e.toString());
            }

            return value;
        }

    }

    /**
     * 判断华为是否有刘海
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded through the context's class loader. On devices without it
            // an exception is thrown and the result is false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            if (get != null) {
                // hasNotchInScreen is called as a static method, so the receiver passed to invoke
                // is ignored.
                return (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示 / 隐藏凹槽区域
     * 参数为String类型，可以为display_short_edges / display_never
     */
    public static void setHuaweiDisplayCutout(Window window, String isShow) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Wraps the window's current layout params in the vendor LayoutParamsEx class and adds or
        // clears FLAG_NOTCH_SUPPORT on that wrapper. Any other string changes nothing. Reflection
        // errors are thrown to the caller.
        final int FLAG_NOTCH_SUPPORT = 0x00010000;
        WindowManager.LayoutParams attrs = window.getAttributes();
        Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
        Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);  //获得构造函数
        Object layoutParamsExObj = con.newInstance(attrs);                                    //创建对象
        if (isShow.equals("display_short_edges")) {
            Method method1 = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method1.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } else if (isShow.equals("display_never")) {
            Method method2 = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method2.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        }
    }

    /**
     * 获取凹槽区域大小 [width, height]
     */
    public static int[] getHuaweiNotchSize(Activity activity) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        activity.getClassLoader();
        Class HwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
        // getNotchSize returns a two-element array of width and height. On devices without the
        // vendor class, ClassNotFoundException is thrown to the caller.
        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
        return (int[]) get.invoke(HwNotchSizeUtil);
    }

    /**
     * OPPO判断是否有刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        PackageManager pm = context.getPackageManager();
        String mFeature = "com.oppo.feature.screen.heteromorphism";

        boolean hs = false;
        // True only when the package manager reports this vendor feature name as present.
        hs = pm.hasSystemFeature(mFeature);
        return hs;
    }

    /**
     * VIVO判断是否有凹槽
     */
    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader forName = context.getClassLoader();

            Class<?> fTFeature = forName.loadClass("android.util.FtFeature");
            // Scans the declared methods for isFeatureSupport by name, ignoring case, and calls
            // the first match as a static method with the groove flag. If there is no match or an
            // exception occurs, the result is false.
            Method[] methods = fTFeature.getDeclaredMethods();
            if (methods != null) {
                boolean bl = false;
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            bl = (boolean) method.invoke(fTFeature, NOTCH_IN_SCREEN_VOIO);
                            return bl;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取系统属性，值为1时返回true
     */
    public static boolean isNotchHiddenByProperty(Context context) {
        // Only the value 1 counts as true. The default 0 and any other value give false.
        int notch = SystemPropertyHelper.getSystemPropertyInt("", 0);
        return notch == 1;
    }

    /**
     * 判断系统设置 force_black 是否开启
     */
    public static boolean isForceBlackEnabled(Context context) {
        // Settings.Global exists only from API 17, so older devices report false. The setting
        // defaults to 0 when it is absent.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;
        }
        return false;
    }

    /**
     * 设置使用刘海区域
     * 参数为 String类型，为 display_short_edges 时使用凹槽区域显示
     */
    public static void applyExtraWindowFlags(Window window, String isShow) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Only "display_short_edges" has an effect. It calls the hidden Window.addExtraFlags by
        // reflection with a fixed value, and errors are thrown to the caller.
        if (isShow.equals("display_short_edges")) {//使用凹槽
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, 1792);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context c) {
        int height = 0;
        Resources resources = c.getResources();
        // The height is read from the framework dimension named status_bar_height. If the resource
        // is not found, getIdentifier returns 0 and the method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        return height;
    }

    /**
     * 安卓P判断是否有刘海
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static boolean hasDisplayCutout(Activity activity) {
        boolean ret = false;
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so calling this too early
        // reports no cutout.
        if (decorView != null && Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 设置刘海屏显示
     * 传递值 display_never / display_short_edges / display_default
     * 可以保持默认显示或者是都不显示凹槽区域或者使用凹槽区域
     */
    public static void setDisplayCutoutMode(Window window, String isShow) {
        // The values 2, 1 and 0 match the platform's NEVER, SHORT_EDGES and DEFAULT cutout modes.
        // An unknown string leaves the mode as it was, but the attributes are still written back
        // to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        if (isShow.equals("display_never")) {
            lp.layoutInDisplayCutoutMode = 2;
        } else if (isShow.equals("display_short_edges")) {
            lp.layoutInDisplayCutoutMode = 1;
        } else if (isShow.equals("display_default")) {
            lp.layoutInDisplayCutoutMode = 0;
        }
        window.setAttributes(lp);
    }

    /**
     * 汇总各种情况，返回是否有刘海
     */
    public static Hashtable<String, String> getNotchInfo(Context ctx) {
        // The result always has "model" and "isHasNotch" as string values. "isHideNotch" is added
        // only in the EMPTY-family case.
        Hashtable<String, String> retInfo = new Hashtable<String, String>();

        boolean is_android_p = false;
        is_android_p = Build.VERSION.SDK_INT >= 28;
        if (is_android_p) {
            // On API 28 and above, ctx must be an Activity because it is cast here. When no cutout
            // is found, the code goes on to the vendor checks instead of returning.
            boolean isnotch = NotchUtils.hasDisplayCutout((Activity) ctx);
            if (isnotch) {
                retInfo.put("model", "android P");
                retInfo.put("isHasNotch", String.valueOf(isnotch));
                return retInfo;
            }
        }
        // The first of these calls runs ROM detection, and the later ones read the cached romName.
        // A family not listed, including FLYME, SMARTISAN and manufacturer names, is reported as
        // "else" with no notch.
        if (NotchUtils.isOppo()) {
            retInfo.put("model", "oppo");
            retInfo.put("isHasNotch", String.valueOf(NotchUtils.hasOppoNotch(ctx)));
        } else if (NotchUtils.isVivo()) {
            retInfo.put("model", "vivo");
            retInfo.put("isHasNotch", String.valueOf(NotchUtils.hasVivoNotch(ctx)));
        } else if (NotchUtils.isNoRom()) {
            retInfo.put("model", "");
            retInfo.put("isHasNotch", String.valueOf(NotchUtils.isNotchHiddenByProperty(ctx)));
            retInfo.put("isHideNotch", String.valueOf(NotchUtils.isForceBlackEnabled(ctx)));
        } else if (NotchUtils.isEmui()) {
            retInfo.put("model", "emui");
            retInfo.put("isHasNotch", String.valueOf(NotchUtils.hasHuaweiNotch(ctx)));
        } else {
            retInfo.put("model", "else");
            retInfo.put("isHasNotch", "false");
        }

        return retInfo;
    }


}
