/*
 * Groups unrelated Android helpers: saving a full-page WebView capture as a JPEG, testing network
 * and Google Play services availability, opening the store listing for this package, choosing a
 * banner image URL for a vendor, and restarting the process. The class has no fields, so the
 * methods share no state and can be called in any order; each takes the Context or Activity it
 * works on. Several report their outcome only through toasts or through log entries under the tag
 * "ct", not through a return value.
 */
package com.sellato.govtravel.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sellato.govtravel.VendorInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.FileOutputStream;

/**
 * Has no fields; WebsiteSnapShot and launchMarket are instance methods and need an instance, while
 * the other three are static and need none.
 */
public class MyUtility {
    
    /**
     * Installs a client whose finish callback renders the loaded page into a bitmap and writes it
     * as a JPEG, then starts loading url. The method returns at once and the capture runs later
     * from the callback. The client is set before loadUrl so the callback is in place for this
     * load; it also replaces any client set earlier on the same view.
     */
    void WebsiteSnapShot(final Context ctx, WebView wv, String url) {

        wv.setWebViewClient(new WebViewClient() {

            // Every run writes to the same file name, so each later capture overwrites the file
            // left by an earlier one.
            @Override
            public void onPageFinished(WebView webView, String url) {

                try {
                    // The picture covers the whole page content, not just the visible area. At 4
                    // bytes per pixel in ARGB_8888, a 1080 x 5000 page needs 21,600,000 bytes of
                    // bitmap memory. A page of zero width or height throws here.
                    Picture picture = webView.capturePicture();
                    // The bitmap takes the picture's own width and height, so its size follows the
                    // page content rather than the view.
                    Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                            picture.getHeight(), Bitmap.Config.ARGB_8888);
                    // The canvas draws straight into the bitmap b, so after picture.draw the
                    // bitmap holds the rendered page.
                    Canvas c = new Canvas(b);

                    picture.draw(c);
                    FileOutputStream fos = new FileOutputStream("mnt/sdcard/yahoo3.jpg");
                    // Quality 80 on the 0 to 100 JPEG scale trades file size against detail; JPEG
                    // stores no alpha, so the ARGB transparency is dropped on writing.
                    b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.close();

                    // The toast appears only when compress and close both finish without
                    // throwing. Any exception is printed and ends the callback with no toast.
                    Toast.makeText(ctx, "web pic captured", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // Loading is asynchronous; the snapshot exists only after onPageFinished has run on the
        // client installed above.
        wv.loadUrl(url);
    }






    /**
     * Returns true only when there is an active network that reports both connected and available.
     * Each false path logs which check failed, so the log tells the two failure cases apart.
     */
    public static boolean checkInternet(Context context){

        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the first test
        // handles before any method is called on info.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Log.d("ct","info == null || !info.isConnected()");
            return false;
        }
        // Reached only for a connected network, so this test can still reject a network that is
        // connected but reported unavailable.
        if (!info.isAvailable()) {
            Log.d("ct","!info.isAvailable()");
            return false;
        }
        Log.d("ct","info.isAvailable()");
        return true;

    }


    /**
     * Returns true only when the status is SUCCESS. Otherwise it shows the Play services error
     * dialog and returns false straight away, without waiting for the user to act on the dialog,
     * so a false result does not mean the user has seen or dismissed it yet.
     */
    public static boolean checkGooglePlayServices(final Activity activity){
        // Check Google Play Service available
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS)
            return true;
        else {
            // Google Play Services are not available


            // Getting the error dialog to show to the user
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 0);

            // Set on cancel listener to exit app if dialog is canceled
            errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog finishes the same activity that was passed in, so
                    // after a false result that activity may end once the user cancels.
                    activity.finish();
                }
            });
            errorDialog.show();

            return false;
        }
    }


    /**
     * Builds a market-scheme URI from this app's own package name and asks the system to view it,
     * which opens the store listing for this app when a store app is installed.
     */
    public void launchMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // market scheme; the catch turns that into a long toast instead of a crash.
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Maps a vendor to a banner image URL by testing the lowercased name against a fixed series of
     * rules, and falls back to the vendor type when no name rule matches. The first rule that
     * matches wins, so the order of the branches decides the result. A null vendorInfo, a null
     * name, or no match at all yields the empty string.
     */
    public static String GetVendorBannerByName(VendorInfo vendorInfo) {

        // Stays empty unless a branch assigns it, which makes the empty string the return value
        // for every early exit and for an unmatched vendor.
        String result = "";

        if (vendorInfo==null)
            return result;

        String name = vendorInfo.name;

        if (name==null)
            return result;

        // Lowering the name and each Latin pattern makes Latin matches case-insensitive; for
        // example "ABC Shop" becomes "abc shop" and matches a pattern given as "ABC". Chinese and
        // Japanese patterns have no case and are unchanged.
        name = name.toLowerCase();

        // Prefix rules come first, so a name that starts with one of these prefixes takes its
        // specific banner even if it also contains a generic keyword tested further down.
        if (name.startsWith("中油")) {
            result = "https://img.epochtimes.com.tw/upload/images/2017/11/05/293330_medium.jpg";
        } else if (name.startsWith("台灣大車隊")) {
            result = "http://ext.pimg.tw/enjoyoff/fa9aa7ef049424d49301fc029eb933ba.png";
        } else if (name.startsWith("統一精工")) {
            result = "https://www.7-11.com.tw/30/PIC/logo/smile.gif";
        } else if (name.startsWith("DECATHLON".toLowerCase())) {
            result = "http://static.decathlon.tw/skin/frontend/enterprise/decathlon_tw/img/logo.png";
        } else if (name.startsWith("GoHiking".toLowerCase())) {
            result = "https://d3gjxtgqyywct8.cloudfront.net/o2o/image/2ee8eb15-f858-4eff-966d-b7801a4891b1.jpg";
        } else if (name.startsWith("Hang Ten".toLowerCase()) || name.startsWith("HangTen".toLowerCase())) {
            result = "https://images1.novica.net/pictures/10/a9407_7.jpg";
        } else if (name.startsWith("PIZZA HUT".toLowerCase()) || name.startsWith("PIZZAHUT".toLowerCase())) {
            result = "http://twcoupon.com/images/logo/p_pizzahut.png";
        } else if (name.startsWith("全國加油站".toLowerCase())) {
            result = "https://s3.goodlife.tw/system/att/000/010/392/image/1466437245.jpg";
        } else if (name.startsWith("台灣鐵路管理局".toLowerCase())) {
            result = "https://upload.wikimedia.org/wikipedia/commons/thumb/f/f1/ROC_Taiwan_Railways_Administration_Logo.svg/768px-ROC_Taiwan_Railways_Administration_Logo.svg.png";
        } else if (name.startsWith("貴族世家".toLowerCase())) {
            result = "http://twcoupon.com/images/logo/p_noble.png";
        } else if (name.startsWith("百威旅行社".toLowerCase())) {
            result = "http://www.bwt.com.tw/eWeb_bestway/public/images/bestway_travel.png";
        } else if (name.startsWith("和運租車".toLowerCase())) {
            result = "https://upload.wikimedia.org/wikipedia/zh/8/8e/Easyrent-Logo.png";
        } else if (name.startsWith("雄獅旅行社".toLowerCase())) {
            result = "https://upload.wikimedia.org/wikipedia/zh/thumb/1/13/Lion_travel_logo.png/220px-Lion_travel_logo.png";
        } else if (name.startsWith("86小舖".toLowerCase())) {
            result = "https://s8.pimg.tw/avatar/eightsix86shop/0/0/zoomcrop/50x50.png?v=1407206784";
        } else if (name.startsWith("a.s.o".toLowerCase())) {
            result = "http://pk.ixpanel.com/images/pk/201108/0820/Aso.png";
        } else if (name.startsWith("BESO".toLowerCase())) {
            result = "http://diz36nn4q02zr.cloudfront.net/webapi/images/t/512/512/ShopIcon/2240/0/202517";
        } else if (name.startsWith("bigtrain".toLowerCase())) {
            result = "http://d1n6pk67leuy4e.cloudfront.net/webapi/images/t/512/512/ShopIcon/1097/0/183602";
        } else if (name.startsWith("birkenstock".toLowerCase())) {
            result = "http://cdn.childrensalon.com/media/catalog/product/cache/0/small_image/512x512/9df78eab33525d08d6e5fb8d27136e95/2/7/27875-a.jpg";
        } else if (name.startsWith("btu".toLowerCase())) {
            result = "http://d1n6pk67leuy4e.cloudfront.net/webapi/images/t/512/512/ShopIcon/1019/0/183033";
        } else if (name.startsWith("daphne".toLowerCase())) {
            result = "https://lh3.googleusercontent.com/drqnx-_kYUK69ebKG9x3WSPY9C_YYDLqGgYENceENqjI7QUrbPguBhFqC8Apb-rsfXA=w300";
        } else if (name.startsWith("dk-".toLowerCase())) {
            result = "http://www.dk-shoes.com.tw/adminsystem/uploadfiles/images/201509301452288.jpg";
        } else if (name.startsWith("easy shop".toLowerCase()) || name.startsWith("easyshop".toLowerCase())) {
            result = "http://www.mittw.org.tw/Files/Promotion/2012125131432_easy%20shop.jpg";
        } else if (name.startsWith("山隆通運".toLowerCase())) {
            result = "http://slc-new.slc.com.tw/mgr/upfile/170313111850_9-3-1.jpg";
        } else if (name.startsWith("MAMAWAY".toLowerCase())) {
            result = "https://yt3.ggpht.com/-UaXKTC3Dwh0/AAAAAAAAAAI/AAAAAAAAAAA/hpXeQopAmTE/s900-c-k-no-mo-rj-c0xffffff/photo.jpg";
        } else if (name.startsWith("桃花源餐廳".toLowerCase())) {
            result = "http://www.peach-restaurant.com.tw/store_img/2/pic_ss9.jpg";
        } else if (name.startsWith("耐途耐".toLowerCase())) {
            result = "http://www.taolife.com.tw/store/1298800776_1.JPG";
        } else if (name.contains("誠品") && vendorInfo.type.startsWith("藝文圖書業")) {
            result = "https://truth.bahamut.com.tw/s01/201707/ee99b54c63f9677aa421d7866b7f3d2a.JPG";
        } else if (name.startsWith("桃客旅行社".toLowerCase())) {
            result = "https://pic.pimg.tw/royalcruiser/1169012244.jpg";
        } else if (name.startsWith("定食8".toLowerCase())) {
            result = "http://www.citylink.tw/songshan/wp-content/uploads/%E6%9D%BE%E5%B1%B1-%E5%AE%9A%E9%A3%9F8-720.jpg";
        } else if (name.startsWith("丹堤咖啡".toLowerCase())) {
            result = "http://www.dante.com.tw/template/img/about_brand.jpg";
        } else if (name.startsWith("五福旅行社".toLowerCase())) {
            result = "https://www.feib.com.tw/UpFiles/creditcard/images/store/1020124/card_store_g_20110601_3.jpg";
        } else if (name.startsWith("怡客咖啡".toLowerCase())) {
            result = "http://www.greatmalloutlet.com/store/images/201407/goods_img/138_P_1406142176930.png";
        } else if (name.startsWith("台亞".toLowerCase())) {
            result = "https://www.happygocard.com.tw/official/upload/merchant/14cf439557e0000054d5.jpg";
        } else if (name.startsWith("福懋".toLowerCase())) {
            result = "https://onelife.tw/images/logo/114.jpg";
        } else if (name.startsWith("燦星國際旅行社".toLowerCase())) {
            result = "http://event.cts.com.tw/tangbeauty/beijing/images/startravellogo.JPG";
        } else if (name.startsWith("歐都納".toLowerCase())) {
            result = "https://www.hanshin.com.tw/upload/brand/brand_20160225054828_0.jpg";
        } else if (name.startsWith("爭鮮迴轉壽司".toLowerCase())) {
            result = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQZgOLbQrEBmtw1usJYn6EZJ1akk_uYjJscMiTRlTDLo5pnI_cB";
        } else if (name.startsWith("いちにち一膳".toLowerCase())) {
            result = "http://uds.gnst.jp/rest/img/1hd0jg5r0000/s_009b.jpg?t=1417178693";
        } else if (name.startsWith("ととや日式串燒居酒屋".toLowerCase())) {
            result = "http://iphoto.ipeen.com.tw/photo/comment/200903/cgm7f13708b967ac97e6bdefe0bd80ac5ca185.jpg";
        } else if (name.startsWith("國光汽車客運".toLowerCase())) {
            result = "http://img.ltn.com.tw/2015/new/mar/18/images/bigPic/400_400/221.jpg";
        } else if (name.startsWith("千葉火鍋".toLowerCase())) {
            result = "http://pic.pimg.tw/blogger-c/1351176535-799648131.png";
        } else if (name.startsWith("traveler".toLowerCase())) {
            result = "http://pic.pimg.tw/blogger-b/1325051184-3187923937.jpg";
        } else if (name.startsWith("NET".toLowerCase()) || name.startsWith("NET".toLowerCase())) {
            result = "http://asia-static.s3.amazonaws.com/hotdeals/sponsor_logo/2011062711153724310_200X200.jpg";
        } else if (name.contains("汽車旅館".toLowerCase())) {
            result = "http://www.iconshock.com/img_jpg/REALVISTA/real_estate/jpg/256/motel_icon.jpg";
        } else if (name.startsWith("漁拓企業股份有限公司")) {
            result = "http://www.etuoh.com/00/web/images/index_logo_anime.gif";
        } else if (name.startsWith("聚－")) {
            result = "http://lh6.ggpht.com/-Z9k6KUsLMJs/Tr-3mQd5MEI/AAAAAAAAMSc/SHz0WeYUtyo/DSC02064_thumb8.jpg?imgmax=800";
        } else if (name.startsWith("西堤牛排")) {
            result = "https://tshop.r10s.com/07e/aaf/8c98/1ef3/4084/58cd/ac50/1175e787262c600c7376cd.jpg";
        } else if (name.startsWith("陶板屋")) {
            result = "https://tshop.r10s.com/071/1c8/a7c0/13ac/608d/5856/b073/11dae79a022c600c73774e.jpg";
        } else if (name.startsWith("王品牛排")) {
            result = "http://pic.pimg.tw/blogger-d/1394525092-1291070894_l.jpg";
        } else if (name.contains("上善若水海鮮鍋物")) {
            result = "https://i.imgur.com/Ccmw7px.jpg";
        } else if (name.contains("全國電子")) {
            result = "https://yt3.ggpht.com/a/AGF-l78PuKE6qDfNa8ArYXy2OT4UrxSQTuB7CO4qtA=s900-c-k-c0xffffffff-no-rj-mo";
        } else if (name.contains("航空".toLowerCase())) {
            result = "http://flight-radar.net/wp-content/uploads/2015/08/vluchten-volgen.png";
        } else if (name.contains("牛排".toLowerCase())) {
            result = "http://www.omahasteaks.com/gifs/990x594/fi004.jpg";
        } else if (name.contains("溫泉".toLowerCase())) {
            result = "http://img.ltn.com.tw/2016/new/dec/5/images/bigPic/400_400/236.jpg";
        } else if (name.contains("民宿".toLowerCase())) {
            result = "http://findicons.com/files/icons/1909/islands_vol_1/128/home.png";
        } else if (name.contains("酒廠".toLowerCase())) {
            result = "http://a3.att.hudong.com/11/39/19300278439724134104394656738_s.jpg";
        } else if (name.contains("飯店".toLowerCase())) {
            result = "https://image.flaticon.com/icons/png/128/201/201426.png";
        } else if (name.contains("海鮮".toLowerCase())|| name.contains("海產".toLowerCase())) {
            result = "https://www.clevelandcrossingapartments.com/images/blog/seafood.jpg";
        } else if (name.contains("輪胎".toLowerCase())) {
            result = "http://img.ltn.com.tw/Upload/auto/page/2015/05/14/150514-2608-1-VMabj.jpg";
        } else if (vendorInfo.type.startsWith("觀光遊樂業")) {
            result = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRV_mIMs-CuSUy0i_XQtB30afC59VZcyRq4I25qJN3oM3JF3vCRZQ";
        } else if (vendorInfo.type.startsWith("旅行業")) {
            result = "http://admin.taiwan.net.tw/upload/contentFile/auser/b/annual_statistical_2011_htm/Chinese/htm/images/LOGO.gif";
        } else if (vendorInfo.type.startsWith("旅宿業")) {
            result = "http://www.sunmooninn.com/upload/download_files/2de80926d77872ab848a421b6730b684.jpg";
        } else if (vendorInfo.type.startsWith("其他業別-餐飲")) {
            result = "http://www.ptes.hcc.edu.tw/ezfiles/37/1037/attach/30/pta_13222_4812630_25289.jpg";
        } else if (vendorInfo.type.startsWith("其他業別-加油站")) {
            result = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRXaINimOqc1tZxyNjG91aUXPynZTNqEetby1PxqXSvIzZOES2wGA&s";
        } else if (vendorInfo.type.startsWith("其他業別-體育用品")) {
            result = "http://slideshow-studio.com/slideshow/files/2013/05/sports-slideshow-song.jpg";
        } else if (vendorInfo.type.startsWith("其他業別-皮鞋皮件")) {
            result = "http://pic.pimg.tw/blogger-a/e88870f8cad755e8bbbc70cf197d4132.jpg";
        } else if (vendorInfo.type.startsWith("其他業別-藝文圖書")) {
            result = "http://www.ncafroc.org.tw/Upload/LOGO2009111901.jpg";
        } else if (vendorInfo.type.startsWith("其他業別-服飾")) {
            result = "https://www.ikea.com/PIAimages/0352244_PE538452_S5.JPG";
        } else if (vendorInfo.type.startsWith("其他業別-農特產及手工藝品")) {
            result = "https://qrc.afa.gov.tw/ViewQRCodeTraceManageSelfImg.173401?fileName=%E8%BE%B2%E6%9C%83%E6%A8%99%E8%AA%8C.jpg";
        } else if (vendorInfo.type.startsWith("交通運輸業")) {
            result = "http://icons.iconarchive.com/icons/iconblock/remixed/128/bus-icon.png";
        }

            // Returns either one URL chosen above or the empty string; callers can test for the
            // empty string to detect that no banner applies.
            return result;

    }

    /**
     * Schedules the app's launch activity to start about 100 ms from now, then ends the process
     * with System.exit(0). Each missing piece (a null context, package manager or launch intent)
     * is logged with its own message and leaves the process running. The method returns normally
     * only on those failure paths.
     */
    public static void doRestart(Context context) {

        Log.d("ct","doRestart");
        try {
            //check if the context is given
            if (context != null) {
                //fetch the packagemanager so we can get the default launch activity
                // (you can replace this intent with any other activity if you want
                PackageManager pm = context.getPackageManager();
                //check if we got the PackageManager
                if (pm != null) {
                    //create the intent with the default start activity for your application
                    Intent mStartActivity = pm.getLaunchIntentForPackage(
                            context.getPackageName()
                    );
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, and in that case there is nothing to schedule.
                    if (mStartActivity != null) {
                        // FLAG_ACTIVITY_CLEAR_TOP makes the relaunch clear activities above the
                        // launch activity if an instance of it is still in the task.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //create a pending intent so the application is restarted after System.exit(0) was called.
                        // We use an AlarmManager to call this intent in 100ms
                        int mPendingIntentId = 223344;
                        // The request code 223344 identifies this pending intent.
                        // FLAG_CANCEL_CURRENT cancels any existing pending intent with the same
                        // code and intent, so a repeated restart schedules only the newest one.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm is held by the system AlarmManager service, not by this
                        // process, so it still fires after System.exit. RTC uses wall-clock time
                        // and does not wake the device if it is asleep.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        //kill the application
                        System.exit(0);
                    } else {
                        // Logged when the package has no launch intent; the process keeps running
                        // and nothing is scheduled.
                        Log.e("ct", "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    // Logged when getPackageManager returned null; no alarm is set and the app
                    // continues.
                    Log.e("ct", "Was not able to restart application, PM null");
                }
            } else {
                // Logged when the caller passed a null context; the method returns without doing
                // anything else.
                Log.e("ct", "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            // Any exception from the steps above ends up here and is logged without its message or
            // stack trace, so the log does not show which step threw.
            Log.e("ct", "Was not able to restart application");
        }



    }

}
