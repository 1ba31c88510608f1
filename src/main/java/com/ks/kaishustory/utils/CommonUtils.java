/*
 * Adds page-level helpers to CommonBaseUtils: starting activities, screen and keyboard queries,
 * click throttling, number and time formatting for lists, saving images to the gallery, QR code
 * generation, share media, filtering playable stories, and dialogs that lead to purchase or
 * membership pages. Starting an activity adds FLAG_ACTIVITY_NEW_TASK whenever the context is not
 * an Activity. All three click-throttle intervals share one static timestamp. The dialog helpers
 * build AlertDialogs directly and pass navigation to KsRouterHelper.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 页面、列表常用的方法
 */
public class CommonUtils extends CommonBaseUtils {

    /**
     * The content types accepted by isSupportedType; matching is exact and case-sensitive, so a
     * type that is missing here, or spelled in another case, is unsupported.
     */
    private static final String[] SUPPORTED_TYPES = {"ablum", "column_story", "column_wk", "fm", "funland", "member_buy",
            "member_center", "packs", "product", "product_ablum", "product_camp", "product_mmwk", "product_mmwk_ablum",
            "product_story", "product_wkvideo_ablum", "product_yearpackage", "special", "static_pic", "story",
            "subscribe_album_column", "subscribe_mmwk", "subscribe_mmwk_column", "subscribe_story", "web", "youzan_web"};

    /**
     * Time of the last click that passed the throttle; all isFastClick variants share it, so a
     * click that passes one of them restarts the window for the others.
     */
    private static long lastClickTime;

    public static void startActivity(Class<?> clazz, Context context) {
        Intent intent = new Intent(context, clazz);
        // Android refuses to start an activity from a non-Activity context unless NEW_TASK is set,
        // so the flag is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds the flag to the caller's own intent object.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(clazz, context);
    }

    public static void startActivityByType(Class<?> clazz, Context context, int type) {
        Intent intent = new Intent(context, clazz);
        // The int goes under the extra key "type" for the started page.
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Pixels from the application resources' display metrics, while isNavigationBarShow uses the
     * display's real metrics.
     */
    public static int getScreenW() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenH() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isNavigationBarShow(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The navigation bar counts as shown when the gap between the real screen bottom and the
        // content bottom is bigger than the status bar height; before layout the content bottom is
        // 0 and the result is false. Example: real height 2340, content bottom 2214 and a status
        // bar of 63 give a gap of 126, which is more than 63, so true.
        return content != null && content.getBottom() > 0 && dm.heightPixels - content.getBottom() > getStatusBarHeight(activity);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only on the focused view; with nothing focused it does nothing.
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // Example with 500 ms: clicks at t, t+300 and t+600 return false, true, false; the blocked
        // click doesn't move lastClickTime, so t+600 is measured from t.
        boolean fast = now - lastClickTime < interval;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * 500毫秒内的重复点击
     */
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastClick1s() {
        return isFastClick(1000);
    }

    public static boolean isFastClick2s() {
        return isFastClick(2000);
    }

    /**
     * 播放次数：过万显示为"x.x万"
     */
    public static String playcountExchange(long count) {
        // Example: 9999 stays 9999, 12345 gives 1.2万, 20000 gives 2万 because #.# drops a trailing
        // .0, and 150000000 gives 1.5亿.
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return new DecimalFormat("#.#").format(count / 10000.0) + "万";
        }
        return new DecimalFormat("#.#").format(count / 100000000.0) + "亿";
    }

    /**
     * The same scheme in thousands and millions: 999 stays 999, 1500 gives 1.5k, 2000000 gives 2m.
     */
    public static String countFormatInEn(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return new DecimalFormat("#.#").format(count / 1000.0) + "k";
        }
        return new DecimalFormat("#.#").format(count / 1000000.0) + "m";
    }

    /**
     * 去掉末尾多余的0，例如 12.50 -> 12.5，3.00 -> 3
     */
    public static String getEffectiveNum(double num) {
        // Converting through String.valueOf uses the double's short decimal text rather than its
        // exact binary value, so 0.1 stays 0.1.
        return new BigDecimal(String.valueOf(num)).stripTrailingZeros().toPlainString();
    }

    public static String getEffectiveNum(String num) {
        try {
            return getEffectiveNum(Double.parseDouble(num));
        } catch (Exception e) {
            // Unparsable input comes back unchanged, and null comes back as an empty string.
            return num == null ? "" : num;
        }
    }

    /**
     * 保留两位小数，去掉末尾的0
     */
    public static String getNewFormatDouble1204(double num) {
        // Example: 12.5 gives 12.5, 3.0 gives 3 and 1.006 gives 1.01.
        return new DecimalFormat("0.##").format(num);
    }

    public static String getNewFormatDouble1204(String num) {
        try {
            return getNewFormatDouble1204(Double.parseDouble(num));
        } catch (Exception e) {
            // Any parse failure, null included, gives "0".
            return "0";
        }
    }

    /**
     * Same formatting as getNewFormatDouble1204, but returns the caller's fallback when parsing
     * fails.
     */
    private static String getDoubleString(String num, String defaultValue) {
        try {
            return getNewFormatDouble1204(Double.parseDouble(num));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getDoubleStringDefault9999(String num) {
        return getDoubleString(num, "9999");
    }

    public static String getDoubleStringDefault0(String num) {
        return getDoubleString(num, "0");
    }

    public static String getStandardFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String getStandardFormatTime(String time) {
        try {
            // A numeric string is read as epoch milliseconds; anything else comes back unchanged,
            // and null comes back as an empty string.
            return getStandardFormatTime(Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time == null ? "" : time;
        }
    }

    public static String getOnlyMonthDayFormatTime(long time) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * 列表里的时间(yyyy-MM-dd HH:mm:ss)：今天只显示时分，今年显示月日，更早显示年月日
     */
    public static String getCommonItemTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // A string in any other pattern fails to parse and comes back unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            Date now = new Date();
            // Example: a time earlier today shows as 09:30, one earlier this year as 03-15, and
            // one from an earlier year as the full date.
            if (isSameDate(date, now)) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.CHINA);
            // Years are compared as formatted strings in the default time zone.
            if (year.format(date).equals(year.format(now))) {
                return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        // Joined with single spaces; an empty list gives an empty string.
        return TextUtils.join(" ", list);
    }

    /**
     * 能力标签名超过4个字时截断
     */
    public static String handleAbilityTagName(String tagName) {
        if (tagName == null) {
            return "";
        }
        // Length counts UTF-16 units, so a five-character Chinese tag keeps its first four
        // characters.
        return tagName.length() > 4 ? tagName.substring(0, 4) : tagName;
    }

    /**
     * The result depends only on contenttype: null or empty gives false, otherwise it must equal
     * one of SUPPORTED_TYPES.
     */
    public static boolean isSupportedType(String contenttype, String contentid) {
        if (TextUtils.isEmpty(contenttype)) {
            return false;
        }
        for (String type : SUPPORTED_TYPES) {
            if (type.equals(contenttype)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedType(String contenttype, int contentid) {
        return isSupportedType(contenttype, String.valueOf(contentid));
    }

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    public static void writeObjectToFile(Object obj) {
        // Saves under the fixed master file name in the app's files directory.
        writeObjectToFile(obj, GlobalConstant.MASTER_FILE_NAME);
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus .fileprovider and has to match the FileProvider
        // declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 图片存到相册所在目录，并通知媒体库，告诉用户是否已保存
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        boolean saved = writeImageToGallery(context, bitmap, fileName);
        // The toast is shown for both outcomes before the result is returned.
        ToastUtil.showMessage(saved ? "已保存到相册" : "保存异常");
        return saved;
    }

    private static boolean writeImageToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // Writes to a kaishu folder under the shared Pictures directory, creating it when missing;
        // if it can't be created the result is false.
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "kaishu");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always JPEG at quality 100, whatever extension the file name has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
        // The scanner broadcast makes the file show up in the gallery, and it is sent only after
        // the write succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // The file is named after the current millisecond plus .jpg.
        return saveImageToGallery(context, bitmap, System.currentTimeMillis() + ".jpg");
    }

    public static boolean addImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts a MediaStore row first; if the resolver returns no uri the method returns false.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // The result is compress's own success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap createQRImage(String url, int width, int height) {
        // The code is always square with side width, no margin and black modules.
        return createQRImage(url, width, 0, Color.BLACK);
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQRImage(String url, int width, int margin, int color) {
        // An empty URL or a width of zero or less gives null instead of an exception; so does any
        // encoding failure.
        if (TextUtils.isEmpty(url) || width <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // MARGIN is the quiet zone in modules; QRCodeWriter scales the code by a whole number
            // to fit width, so a little padding can remain even at 0.
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, width, hints);
            // One ARGB int per pixel in row order; set modules get the given color and all others
            // white, so the background is opaque.
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 分享音频
     */
    public static UMusic createUmMedia(String voiceUrl, String title, String targetUrl, String description, UMImage thumb) {
        UMusic music = new UMusic(voiceUrl);
        music.setTitle(title);
        music.setmTargetUrl(targetUrl);
        music.setDescription(description);
        // The thumbnail is set only when one is given.
        if (thumb != null) {
            music.setThumb(thumb);
        }
        return music;
    }

    /**
     * 列表里能播放的故事：免费的，或已可收听的付费故事
     */
    public static ArrayList<StoryBean> getCanPlayData(List<StoryBean> list) {
        ArrayList<StoryBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (StoryBean story : list) {
            // Null entries are dropped, as are stories that still need buying.
            if (story != null && !MemberStoryPlayUtils.isNeedToBuy(story)) {
                result.add(story);
            }
        }
        return result;
    }

    /**
     * 上次播放到的位置(毫秒)
     */
    public static long getPlayingProgress(StoryBean story) {
        if (story == null) {
            return 0;
        }
        // Reads the cached progress for this story id; a missing entry, an empty value or a
        // non-numeric value gives 0.
        StoryBean cached = PlayingProgressCacheHelper.getInstance().getStoryProgressByStoryId(story.getStoryid());
        if (cached == null || TextUtils.isEmpty(cached.getInprogress())) {
            return 0;
        }
        try {
            return Long.parseLong(cached.getInprogress());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Plays with no purchase check, unlike CommonNetRepUtil.clickStory; the playing list becomes
     * this one story.
     */
    public static void clickStory(StoryBean story, Context context) {
        if (story == null) {
            return;
        }
        List<StoryBean> list = new ArrayList<>();
        list.add(story);
        PlayingControlHelper.setPlayingList(list);
        PlayingControlHelper.setPlayFrom(0);
        PlayingControlHelper.play(context);
    }

    public static void jumpAdBanner(AdBanner adBanner, Context context) {
        // Passes an empty string as the third argument.
        KaishuJumpUtils.commonNormalSkip(context, adBanner, "");
    }

    /**
     * 打开故事的文稿页
     */
    public static void getAudioDocument(Context context, int articleId, int albumId, int productId, String fromPage) {
        KsRouterHelper.documentWebView(articleId, albumId, productId, fromPage);
    }

    public static void getAudioDocument(Context context, int articleId, String fromPage) {
        // Album and product ids default to 0.
        getAudioDocument(context, articleId, 0, 0, fromPage);
    }

    public static void getAudioDocument(Context context, int articleId) {
        getAudioDocument(context, articleId, 0, 0, "");
    }

    /**
     * 提示需购买后收听，确定后进入商品详情
     */
    public static void showVipProductDetailActivity(Context context, String title, String message, String positive, CommonProductsBean product, String sourceCode) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    // With a null product the confirm button only closes the dialog.
                    if (product != null) {
                        // Passes the product's own type along with the source code.
                        KsRouterHelper.vipProductDetail(product, 0, product.getProducttype(), sourceCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showjumpDialog(Context context, String message, CommonProductsBean product, String sourceCode) {
        showVipProductDetailActivity(context, "提醒", message, "去看看", product, sourceCode);
    }

    /**
     * 会员已过期时提示续费
     */
    public static void vipTimeExceptionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提醒")
                .setMessage("您的会员已过期，续费后可继续收听")
                .setPositiveButton("去续费", (dialog, which) -> KsRouterHelper.openMember("vipTimeException"))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 使用移动网络下载前提示
     */
    public static void show3GDownloadTipDialog(Context context, View.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提醒")
                .setMessage("当前为非wifi网络，继续下载将消耗流量")
                .setPositiveButton("继续下载", null)
                .setNegativeButton("取消", null)
                .create();
        // getButton returns null until the dialog is shown, so the confirm handler is replaced in
        // the show listener; it dismisses the dialog before running onConfirm.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            // With a null onConfirm the button only closes the dialog.
            if (onConfirm != null) {
                onConfirm.onClick(v);
            }
        }));
        dialog.show();
    }

    /**
     * 记下登录用户的礼帽信息，供领取礼物的页面读取
     */
    public static void initHatGiftInfo(MasterUser masterUser) {
        // Does nothing without a user or when nobody is logged in; otherwise stores the user's id
        // under key_hat_gift_user.
        if (masterUser == null || !LoginController.isLogined()) {
            return;
        }
        SPUtils.put("key_hat_gift_user", masterUser.getUserid());
    }
}
