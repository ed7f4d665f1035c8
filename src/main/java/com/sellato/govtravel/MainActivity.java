/*
 * Hosts the app's home screen: it wires the tiles to in-app web-page dialogs, vendor search, the
 * map screen and the MyStoresFragment dialog, and it starts a background task that copies the
 * bundled SQLite vendor database into a private folder and loads every vendor row into the static
 * AllVendorList. The tiles that need vendor data check the static isdone_AllVendorList_done flag,
 * which FetchAllDataFromDB sets here. Until it is set, those tiles only show a wait message.
 * SharedPreferences in the static settings field hold the copied database's version marker and the
 * colon-separated city and type exclusion lists, which FetchDataFromDB turns into a query. Banner
 * and interstitial ads are set up during onCreate and destroyed in onDestroy, and every permission
 * result restarts the startup task.
 */
package com.sellato.govtravel;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.androidmapsextensions.Marker;
import com.sellato.govtravel.ImageLoader.ImageLoader;
import com.sellato.govtravel.utility.FindCounty;
import com.sellato.govtravel.utility.MyUtility;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.ui.IconGenerator;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registered as the interstitial's listener in onCreate; only onAdLoaded acts, and the other ad
 * callbacks have empty bodies.
 */
public class MainActivity extends AppCompatActivity implements InterstitialAdExtendedListener {
    /**
     * Static handle to the latest instance, set first in onCreate; click listeners and menu
     * handlers use it for package info and to open web dialogs.
     */
    public static Context mcontext;
    public static ProgressDialog mpDialog;
    static IconGenerator iconFactory;
    /**
     * Private folder that InitDB empties and refills. Both database names are equal, so the file
     * copied under DB_NAME_SRC is the one later opened under DB_NAME_DST; changing one name
     * without the other separates the copy from the reads.
     */
    public static String DB_PATH= "/data/data/com.sellato.govtravel/mydb/";
    public static String DB_NAME_SRC = "govtravel.db";
    public static String DB_NAME_DST = "govtravel.db";
    /**
     * Assigned in onCreate before the startup task runs; the keys used here are DB_EXISTENCE,
     * filtercity and filtervendortype.
     */
    public static SharedPreferences settings;
    public static ArrayList<VendorInfo> AllVendorList = new ArrayList<VendorInfo>();//所有的vendorinfo都先取出存放在這裡(從database)
    static ArrayList<VendorInfo> vendorlist = new ArrayList<VendorInfo>();//過濾縣市與分類後由database取出的vendor

    public static HashMap<VendorInfo, Marker> markerhashmap = new HashMap<VendorInfo, com.androidmapsextensions.Marker>();  // vendorinfo 對應到地圖上的 marker

    /**
     * Set to true by FetchAllDataFromDB once the table has been read, and also after a read error.
     * From then on it makes further full loads return at once; while it is false, the find, map
     * and my-stores entries refuse to open.
     */
    public static Boolean isdone_AllVendorList_done = false;

    /**
     * Defaults only; onCreate overwrites both with the display width and the display height minus
     * the status bar.
     */
    public static int mScreenWidth = 1920;
    public static int mScreenHeight = 1080;

    PopupWindow m_popupWindow;

    private static final long MIN_TIME = 400;
    private static final float MIN_DISTANCE = 1000;
    private LocationManager locationManager;
    private LinearLayout adBannerLayout;

    ImageLoader imageloader;

    TextView tv_loading, tv_problem;
    RelativeLayout rl_loadingwindow;

    boolean[] multichoicedialog_boolean_boolean;
    CharSequence[] multichoicedialog_name_CharSequence;

    static int foodmodecount = 0;

    boolean bMapCluster = true;
    boolean bKanbanDisplay = false;  //看板显示模式
    LatLng latlng_CurrentPosition = new LatLng(0,0);

    ArrayList<VendorInfo> ShowBriefVendorList = new ArrayList<VendorInfo>();

    final int CLUSTERSIZE = 50;
    final int CLUSTERSIZEMINSIZE = 2;
    boolean IsMapUpdating = false;
    boolean cancelloading = false;
    ArrayList<String> Filterlist_city = new ArrayList<String>();
    ArrayList<String> Filterlist_vendortype = new ArrayList<String>();
    AsyncTask asynctask_systemstart = null;

    boolean bGooglePlayServices = false;
    String VersionName = "";
    private LinearLayout adView;
    AdView mAdView;

    private Context context = this;
    boolean LocationChangedBefore_asynctask_InitApp = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so the listeners and menu handlers created later can reach
        // the activity through the static field.
        mcontext = this;
        if (savedInstanceState != null) {
            Log.d("ct", "onCreate get the savedInstanceState");
        } else {
        }
        setContentView(R.layout.activity_main);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        mScreenWidth = displayMetrics.widthPixels;

        // Usable height leaves out the status bar, e.g. a 2340 px display with a 63 px bar gives
        // 2277.
        mScreenHeight = displayMetrics.heightPixels - getStatusBarHeight() ;

        // After recreation the fragment manager restores dialogs that were open. Each is looked up
        // by the tag it was shown with and dismissed, so the home screen starts with none showing.
        DialogFragment webViewDialogFragment  = (DialogFragment)getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        if(webViewDialogFragment != null)
            webViewDialogFragment.dismiss();

        DialogFragment searchVendorFragment  = (DialogFragment)getSupportFragmentManager().findFragmentByTag("SearchVendorFragment");
        if(searchVendorFragment != null)
            searchVendorFragment.dismiss();

        DialogFragment vendorDetailFragment  = (DialogFragment)getSupportFragmentManager().findFragmentByTag("VendorDetailFragment");
        if(vendorDetailFragment != null)
                vendorDetailFragment.dismiss();

        // The banner is added to adviewcontainer from the inflated layout, so this call must come
        // after setContentView.
        SetupAD();

        imageloader = new ImageLoader(this);

        // Must be assigned before RequestPermissionAndStart below, because the startup task's
        // InitDB reads and writes these preferences.
        settings = getSharedPreferences("govtravel_Preference", 0);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // VersionName also serves as the database version marker in InitDB; if the lookup
            // throws, it stays empty.
            VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {}

        Boolean checkinternet = MyUtility.checkInternet(this);
        // Only warns; startup goes on offline because vendor data comes from the bundled database,
        // not the network.
        if (!checkinternet)
        { new AlertDialog.Builder(this)
                .setTitle("國旅卡APP")
                .setIcon(R.drawable.appicon)
                .setMessage("網路無法連線，請確認您的網路設定")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }) .show();
        }

        if (Build.VERSION.SDK_INT > 9) {
            // Allowing everything keeps StrictMode from flagging disk or network work done on the
            // main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();StrictMode.setThreadPolicy(policy);
        }

        rl_loadingwindow = (RelativeLayout) findViewById(R.id.rl_loadingwindow);
        // Hidden until the startup task's onPreExecute shows it.
        rl_loadingwindow.setVisibility(View.GONE);

        LinearLayout ll_qna = (LinearLayout) findViewById(R.id.ll_qna);
        LinearLayout ll_find = (LinearLayout) findViewById(R.id.ll_find);
        LinearLayout ll_map = (LinearLayout) findViewById(R.id.ll_map);
        LinearLayout ll_my = (LinearLayout) findViewById(R.id.ll_my);
        LinearLayout ll_news = (LinearLayout) findViewById(R.id.ll_news);
        LinearLayout ll_announcement = (LinearLayout) findViewById(R.id.ll_announcement);

        LinearLayout ll_problem = (LinearLayout) findViewById(R.id.ll_problem);
        // Each web-page tile checks WebViewDialogFragment.bCreated first, so a second tap cannot
        // stack another web dialog while one exists.
        ll_problem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WebViewDialogFragment.bCreated == false) {
                    WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                    webViewDialogFragment.setData("國民旅遊卡問題申訴", "http://travel.nccc.com.tw/chinese/argue/argue.htm");
                    webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                }
            }
        });

        ll_news .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String googlesearch = "https://www.google.com.tw/search?lr=lang_zh-TW&num=100&tbs=lr:lang_1zh-TW,sbd:1&tbm=nws&source=lnt&sa=X&q=";
                // The fixed search term is URL-encoded and appended as the query parameter; the
                // one-argument encode uses the platform default charset.
                String mainSearchItem = URLEncoder.encode("國旅卡");
                googlesearch += mainSearchItem;

                if (WebViewDialogFragment.bCreated == false) {
                    WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                    webViewDialogFragment.setData("國旅卡相關新聞", googlesearch);
                    webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                }
            }
        });

        ll_announcement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WebViewDialogFragment.bCreated == false) {
                    WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                    webViewDialogFragment.setData("國旅卡最新消息", "http://travel.nccc.com.tw/chinese/news/news.htm");
                    webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                }
            }
        });

        ll_qna.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenFacebookGroup(mcontext);
            }
        });

        // The search, map and my-stores tiles all wait for the startup load; until the flag is set
        // they only show a toast.
        ll_find.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isdone_AllVendorList_done==false)
                    Toast.makeText(getApplicationContext(), "特約商店資料初始化中，請稍候", Toast.LENGTH_SHORT).show();
                else
                    SearchVendor();
            }
        });

        // The map also needs location and storage permission, which is checked or requested inside
        // RequestPermissionAndOpenMap.
        ll_map .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 if (isdone_AllVendorList_done==false)
                    Toast.makeText(getApplicationContext(), "特約商店資料初始化中，請稍候", Toast.LENGTH_SHORT).show();
                else
                    RequestPermissionAndOpenMap();
            }
        });

        ll_my .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 if (isdone_AllVendorList_done==false)
                    Toast.makeText(getApplicationContext(), "特約商店資料初始化中，請稍候", Toast.LENGTH_SHORT).show();
                else
                    EnterMyStoresFragment();
            }
        });

        // Rate prompt settings: eligible from install day zero after three launches, with a
        // two-day reminder interval and a later button. monitor records this launch before the
        // conditions are checked on the next line.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();
        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

        // Starts the database copy and load right away when the permissions are held; otherwise it
        // asks for them, and onRequestPermissionsResult starts the task instead.
        RequestPermissionAndStart();

        AudienceNetworkAds.initialize(this);

        // The interstitial reports to this activity; with the video cache flag, onAdLoaded fires
        // once the ad is ready and decides whether to show it.
        FBinterstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = FBinterstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .build();

        FBinterstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad only when the load time in milliseconds is a multiple of 7, e.g. 700 shows
        // and 701 does not, so roughly one load in seven is displayed.
        Long date1  = new Date().getTime();
        if((date1 % 7)==0)
            FBinterstitialAd.show();
    }

    @Override
    public void onInterstitialActivityDestroyed() {
    }

    @Override
    public void onRewardedAdCompleted() {
    }

    @Override
    public void onRewardedAdServerFailed() {
    }

    @Override
    public void onRewardedAdServerSucceeded() {
    }

    /**
     * Asks for the same three permissions as the methods below but starts nothing itself; any
     * result still reaches onRequestPermissionsResult.
     */
    private void RequestPermission() {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (!EasyPermissions.hasPermissions(this, perms)) {
            // All requests here share code 888, so onRequestPermissionsResult cannot tell which
            // request produced a result.
            EasyPermissions.requestPermissions(this, "國旅卡APP之地圖功能，使用時需要您的授權來存放資訊，以讓APP正常使用。", 888, perms);
        }
    }

    /**
     * With all three permissions granted, the map activity opens at once. Otherwise the request is
     * made and the user must tap the tile again, because the result callback only restarts the
     * startup task.
     */
    public void RequestPermissionAndOpenMap() {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (EasyPermissions.hasPermissions(this, perms)) {

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MapActivity.class);
            startActivity(intent);

        }
        else {
            EasyPermissions.requestPermissions(this, "國旅卡APP之地圖功能，使用時需要您的授權來存放資訊，以讓APP正常使用。", 888, perms);
        }
    }

    public void RequestPermissionAndStart() {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (EasyPermissions.hasPermissions(this, perms)) {

            // The execute argument is ignored by doInBackground; the returned task is kept in
            // asynctask_systemstart.
            asynctask_systemstart = new AsyncTask_SystemStart().execute("");

        }
        else {
            EasyPermissions.requestPermissions(this, "國旅卡APP之地圖功能，使用時需要您的授權來存放資訊，以讓APP正常使用。", 888, perms);
        }
    }

    /**
     * Static so onAdLoaded and onDestroy reach the same instance; it is created in onCreate.
     */
    public static InterstitialAd FBinterstitialAd;
    /**
     * Builds a rectangle banner 250 dp high, adds it to adviewcontainer and requests an ad. Any
     * exception, such as a missing container, is printed, and the screen carries on without a
     * banner.
     */
    void SetupAD()
    {

        try {

            mAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            ViewGroup adContainer = findViewById(R.id.adviewcontainer);
            adContainer.addView(mAdView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            // Request an ad
            mAdView.loadAd(mAdView.buildLoadAdConfig().withAdListener(adListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the settings prompt only when both the GPS and the network provider report disabled; a
     * provider whose check throws counts as disabled.
     */
    void CheckLocationEnable() {
        LocationManager service = (LocationManager)getSystemService(LOCATION_SERVICE);
        boolean enabled_gps = false;
        try {enabled_gps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);} catch (Exception e) {}
        boolean enabled_wifi = false;
        try {enabled_wifi = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);} catch (Exception e) {}

        boolean checkenable = false;
        if(!enabled_gps && !enabled_wifi)
            checkenable = true;

        if (checkenable)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("系統之 位置服務 未啟動，是否前往設定？");
            builder.setPositiveButton("設定", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("返回", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            builder.show();
        }
    }

    /**
     * Builds the city exclusion list from the user's position. Each of the 22 listed cities that
     * the position does not fall in is joined with ':' in array order and stored as filtercity.
     * The return value tells whether that stored string changed.
     */
    boolean SetupFilterByLocationReturnifDiff(Location cur_location)
    {
        boolean bDiff;
        // This order fixes the order of the stored string, so reordering the array changes the
        // string and makes the next call report a difference.
        String[] allcity = {"台東縣", "花蓮縣", "苗栗縣", "雲林縣", "高雄市", "南投縣", "嘉義縣", "宜蘭縣", "屏東縣", "新北市", "桃園市", "台中市", "台北市", "台南市", "金門縣", "連江縣", "澎湖縣", "嘉義市", "基隆市", "彰化縣", "新竹市", "新竹縣"};

        Location loc = null;
        // Without fine or coarse permission, the passed-in location is ignored and the last known
        // fixes are tried in the order GPS, network, passive.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loc = cur_location;
        }
        if(loc==null) loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(loc==null) loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(loc==null) loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if(loc!=null)
        {
            FindCounty findCounty = new FindCounty();
            // Example: if the lookup returns only 台北市, the other 21 names are joined, starting
            // 台東縣:花蓮縣:苗栗縣, so only vendors in 台北市 pass FetchDataFromDB's city filter.
            ArrayList<String> citynamelist = findCounty.GetCountyName(new LatLng(loc.getLatitude(), loc.getLongitude()));

            String citynames = "";
            for (int k = 0 ; k< allcity.length; k++)
            {
                boolean bequal = false;
                for(int l=0;l<citynamelist.size();l++)
                    if(allcity[k].equals(citynamelist.get(l) ))
                    {
                        bequal = true;
                        break;
                    }
                if(!bequal)//if not contained, then filter
                {
                    if(!citynames.equals(""))
                        citynames += ":";
                    citynames += allcity[k];
                }
            }
            // Writing only on change means an unchanged position returns false and leaves the
            // preferences untouched.
            String filterstringinpreference = settings.getString("filtercity","");
            if(filterstringinpreference.equals(citynames))
                bDiff = false;
            else
            {
                settings.edit().putString("filtercity", citynames).commit();
                bDiff = true;
            }
        }
        else
        {
            // With no fix from any source, 台中市 is treated as the current city, so every other city
            // is excluded.
            ArrayList<String> citynamelist = new ArrayList<String>();
            citynamelist.add("台中市");

            String citynames = "";
            for (int k = 0 ; k< allcity.length; k++)
            {
                boolean bequal = false;
                for(int l=0;l<citynamelist.size();l++)
                    if(allcity[k].equals(citynamelist.get(l) ))
                    {
                        bequal = true;
                        break;
                    }
                if(!bequal)//if not contained, then filter
                {
                    if(!citynames.equals(""))
                        citynames += ":";
                    citynames += allcity[k];
                }
            }
            String filterstringinpreference = settings.getString("filtercity","");
            if(filterstringinpreference.equals(citynames))
                bDiff = false;
            else
            {
                settings.edit().putString("filtercity", citynames).commit();
                bDiff = true;
            }
        }
        return bDiff;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; returns 0 when the resource
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        GA_SendScreen("/程式結束");
        // Both ads are created during onCreate and are destroyed here before the superclass call.
        mAdView.destroy();
        FBinterstitialAd.destroy();
        super.onDestroy();

    }

    /**
     * Maps a tab_vendor row by column position 0 to 8, so the table's columns must stay in the
     * order name, url, type, phone, addr, addr_city, latitude, longitude, detail_url. A null name,
     * type or phone becomes an empty string, and a url of "0" also becomes empty.
     */
    VendorInfo GetVendorInfo(Cursor cursor) {
        VendorInfo vendorinfo = new VendorInfo();
        vendorinfo.name = cursor.getString(0);
        if (vendorinfo.name == null) vendorinfo.name = "";
        vendorinfo.url = cursor.getString(1);
        vendorinfo.type = cursor.getString(2);
        if (vendorinfo.type == null) vendorinfo.type = "";
        vendorinfo.phone = cursor.getString(3);
        if (vendorinfo.phone == null) vendorinfo.phone = "";
        vendorinfo.addr = cursor.getString(4);
        vendorinfo.addr_city = cursor.getString(5);
        vendorinfo.latitude = cursor.getString(6);
        vendorinfo.longitude = cursor.getString(7);
        vendorinfo.detail_url = cursor.getString(8);
        if (vendorinfo.url.equals("0"))
            vendorinfo.url = "";
        return vendorinfo;
    }

    /**
     * Loads every tab_vendor row into AllVendorList; the flag check at the top makes every later
     * call return at once.
     */
    void FetchAllDataFromDB() {
        if( isdone_AllVendorList_done )
            return;

        SQLiteDatabase myDataBase = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME_DST, null);

        Cursor cursor ;
        // select * relies on the column order that GetVendorInfo reads by index.
        String query = "select * from tab_vendor";
        cursor = myDataBase.rawQuery(query, null);
        // With an empty table, the list keeps its old contents and the flag stays false, so the
        // search, map and my-stores tiles keep refusing to open.
        if (cursor.getCount() > 0) {
            AllVendorList.clear();

            try {
                while (cursor.moveToNext()) {
                    VendorInfo vendorinfo = GetVendorInfo(cursor);
                    AllVendorList.add(vendorinfo);
                }
                isdone_AllVendorList_done = true;

            } catch (Exception e) {
                e.printStackTrace();
                isdone_AllVendorList_done = true;
            }
        }
        cursor.close();
        myDataBase.close();
    }

    /**
     * Rebuilds vendorlist from tab_vendor, leaving out each vendor type and city listed in
     * preferences. Values are bound as query arguments rather than written into the SQL text.
     */
    void FetchDataFromDB() {

        //consider the filtervendortype
        String filtervendortype_string = settings.getString("filtervendortype", "");
        // Splitting an empty preference gives one empty element, which the loops below treat as no
        // filter and stop at once.
        String[] filtervendortype = filtervendortype_string.split(":");

        //consider the location
        String filtercity_string = settings.getString("filtercity", "");
        String[] filtercity = filtercity_string.split(":");

        String query = "select * from tab_vendor";
        ArrayList<String> queryArgs = new ArrayList<String>();
        SQLiteDatabase myDataBase = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME_DST, null);

        Cursor cursor ;

        boolean bFirstAlreadyComplete = false;
        // Example: filtervendortype A:B and filtercity C give "select * from tab_vendor where type
        // != ? and type != ? and addr_city != ?" with the arguments A, B, C.
        for (int j = 0; j < filtervendortype.length; j++) {
            if (j == 0) {
                if (filtervendortype[0].equals("") == false) {
                    query += " where type != ?";
                    queryArgs.add(filtervendortype[j]);
                    bFirstAlreadyComplete = true;
                }
                else break;
            } else {
                query += " and type != ?";
                queryArgs.add(filtervendortype[j]);
            }
        }

        for (int i = 0; i < filtercity.length; i++) {
            if (i == 0) {
                if (filtercity[0].equals("") == false) {
                    // The city clauses open with where only if no type clause came first;
                    // otherwise they continue with and.
                    if (bFirstAlreadyComplete == false) {
                        query += " where addr_city != ?";
                        bFirstAlreadyComplete = true;
                    } else
                        query += " and addr_city != ?";
                    queryArgs.add(filtercity[i]);
                }
                else break;
            } else
            {
                query += " and addr_city != ?";
                queryArgs.add(filtercity[i]);
            }
        }

        cursor = myDataBase.rawQuery(query, queryArgs.toArray(new String[0]));
        // When no row matches, vendorlist keeps its previous contents instead of being emptied.
        if (cursor.getCount() > 0) {
            vendorlist.clear();

            try {
                while (cursor.moveToNext()) {

                    VendorInfo vendorinfo = GetVendorInfo(cursor);
                    vendorlist.add(vendorinfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        myDataBase.close();
    }

    /**
     * Copies the bundled database from assets whenever the stored DB_EXISTENCE value differs from
     * the current version name, so each new app version replaces the old copy.
     */
    void InitDB() {
        Log.d("ct","start InitDB");
        String dbstatus = settings.getString("DB_EXISTENCE", "");
        if (!dbstatus.equals(VersionName)) {
            ImageLoader imageloader = new ImageLoader(this);
            // Cached images are cleared together with the old database.
            imageloader.clearCache();
            try {
                File dir = new File(DB_PATH);
                // On first run the folder does not exist, so list returns null; the resulting
                // exception is swallowed, and the folder is created below.
                String[] children = dir.list();
                for (int i = 0; i <children.length; i++)
                {
                    File newfile = new File(dir, children[i]);
                    newfile.delete();
                }
            } catch (Exception e) {
            }

            Log.d("ct","startcopydb");
            File storage = new File(DB_PATH);
            if (!storage.exists())
                storage.mkdir();
            try{
                InputStream myInput = getBaseContext().getAssets().open(DB_NAME_SRC); // Open your local db as the input stream
                String outFileName = DB_PATH + DB_NAME_SRC;                           // Path to the db copy
                OutputStream myOutput = new FileOutputStream( outFileName);           // Open the db copy as the output stream
                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns no more bytes.
                while( (length = myInput.read(buffer))>0 )
                {
                    myOutput.write(buffer, 0, length);
                }
                // Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();
                Log.d("ct", "endcopydb");

                // The version is stored only after the copy completes; if the copy throws, the
                // marker stays stale and the copy is tried again on the next start.
                settings.edit().putString("DB_EXISTENCE", VersionName).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("ct", "end InitDB");
    }

    /**
     * Extracts each entry of zipName under targetDir, which needs a trailing separator because
     * entry names are appended to it directly. Paths that already exist are skipped, and directory
     * entries are created. An I/O error is printed and ends the extraction.
     */
    private void unZip(String zipName, String targetDir) {
        FileInputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(zipName);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[4096];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                File f = new File(targetDir + filename);
                if (f.exists()) {
                    continue;
                }
                if (ze.isDirectory()) {
                    f.mkdirs();
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(f);
                BufferedOutputStream baos = new BufferedOutputStream(fout, 4096);
                // Reads the current entry to its end in 4096-byte chunks; getNextEntry then moves
                // on to the following entry.
                while ((count = zis.read(buffer, 0, 4096)) != -1) {
                    baos.write(buffer, 0, count);
                }
                baos.flush();
                baos.close();
            }
            zis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise.
        actionBar.setHomeButtonEnabled(true);

        getMenuInflater().inflate(R.menu.main, menu);
        // For each item whose title contains one of the known labels, the title is rebuilt with a
        // 20 dp icon drawn over its first character and aligned to the text bottom.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().contains("分享國旅卡APP")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_share);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                // DPPixels(20) sets the icon bounds, e.g. 53 px square at density 2.625.
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            } else if (menu.getItem(i).getTitle().toString().contains("特約商店篩選")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_filter2);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            } else if (menu.getItem(i).getTitle().toString().contains("國旅卡APP粉絲團")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_facebook);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            }
            else if (menu.getItem(i).getTitle().toString().contains("國旅卡問題詢問FB")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_facebook);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            }
            else if (menu.getItem(i).getTitle().toString().contains("給予評分")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_upvote);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            }
            else if (menu.getItem(i).getTitle().toString().contains("APP推薦")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_upvote);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            }
            else if (menu.getItem(i).getTitle().toString().contains("相關網頁資訊連結")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_relatedlink);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            }
            else if (menu.getItem(i).getTitle().toString().contains("國旅卡相關新聞")) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_menu_news);
                SpannableStringBuilder builder = new SpannableStringBuilder(menu.getItem(i).getTitle().toString());
                drawable.setBounds(0, 0, DPPixels(20), DPPixels(20));
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(i).setTitle(builder);
            }


        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Each branch handles one menu id; true is returned for every item, including ids matched
        // by no branch.
        int id = item.getItemId();
        String message = "";

        if (id == R.id.action_share){
            ShareApp();
        }
        else if (id == R.id.action_about){
            String appVersionName = "";
            GA_SendScreen("/關於本程式");
            try {
                appVersionName = mcontext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The about text begins with the installed version name, followed by the disclaimers
            // and the privacy policy text.
            message = "關於國旅卡APP：" + appVersionName + "\n\n" +
                    "1.國旅卡APP將國旅卡特約商店資訊以地圖方式呈現，方便國旅卡用戶於消費時參考使用。\n\n" +
                    "2.免責聲明：本APP內之國民旅遊卡特約商店資訊僅供參考，不保證其資料即時與正確性，請於實際消費前與店家再次確認，以確保您的消費權益。\n\n" +
                    "3.關於特約商店地點資訊：本程式之特約商店地址經緯度轉換由Google自動化工具所提供；特約商店所屬的各直轄市之行政區域，則以特約商店所登錄之位置進行自動化判斷，若有誤差煩請見諒。\n\n" +
                    "4.關於圖片：本程式所連結顯示之特約商店商標圖案之取得來源為網路上之公開圖片連結。特約商店詳細頁面內的相關圖片為透過Google圖片搜尋所取得，僅供參考。\n\n" +
                    "5.其它：本程式使用Google Analytics工具，以匿名方式搜集本APP各功能使用狀況、當機毀損狀況以及特約商店狀態等資訊，做為未來改版參考。\n\n\n\n" +
                    "關於隱私權政策\n\n" +
                    "非常歡迎您光臨「Example Dev's APP產品服務網站」（以下簡稱本網站），為了讓您能夠安心使用本APP及網站的各項服務與資訊，特此向您說明本網站的隱私權保護政策，以保障您的權益，請您詳閱下列內容：\n\n" +
                    "一、隱私權保護政策的適用範圍\n\n" +
                    "隱私權保護政策內容，包括本網站如何處理在您使用網站服務時收集到的個人識別資料。隱私權保護政策不適用於本網站以外的相關連結網站，也不適用於非本網站所委託或參與管理的人員。\n\n" +
                    "二、個人資料的蒐集、處理及利用方式\n\n" +
                    "當您造訪本網站或使用本網站所提供之功能服務時，我們將視該服務功能性質，請您提供必要的個人資料，並在該特定目的範圍內處理及利用您的個人資料；非經您書面同意，本網站不會將個人資料用於其他用途。\n\n" +
                    "本網站在您使用服務信箱、問卷調查等互動性功能時，會保留您所提供的姓名、電子郵件地址、聯絡方式及使用時間等。\n\n" +
                    "於一般瀏覽時，伺服器會自行記錄相關行徑，包括您使用連線設備的IP位址、使用時間、使用的瀏覽器、瀏覽及點選資料記錄等，做為我們增進網站服務的參考依據，此記錄為內部應用，決不對外公佈。\n\n" +
                    "為提供精確的服務，我們會將收集的問卷調查內容進行統計與分析，分析結果之統計數據或說明文字呈現，除供內部研究外，我們會視需要公佈統計數據及說明文字，但不涉及特定個人之資料。\n\n" +
                    "三、資料之保護\n\n" +
                    "本網站主機均設有防火牆、防毒系統等相關的各項資訊安全設備及必要的安全防護措施，加以保護網站及您的個人資料採用嚴格的保護措施，只由經過授權的人員才能接觸您的個人資料，相關處理人員皆簽有保密合約，如有違反保密義務者，將會受到相關的法律處分。\n\n" +
                    "如因業務需要有必要委託其他單位提供服務時，本網站亦會嚴格要求其遵守保密義務，並且採取必要檢查程序以確定其將確實遵守。\n\n" +
                    "四、網站對外的相關連結\n\n" +
                    "本網站的網頁提供其他網站的網路連結，您也可經由本網站所提供的連結，點選進入其他網站。但該連結網站不適用本網站的隱私權保護政策，您必須參考該連結網站中的隱私權保護政策。\n\n" +
                    "五、與第三人共用個人資料之政策\n\n" +
                    "本網站絕不會提供、交換、出租或出售任何您的個人資料給其他個人、團體、私人企業或公務機關，但有法律依據或合約義務者，不在此限。\n\n" +
                    "前項但書之情形包括不限於：\n\n" +
                    "經由您書面同意。\n\n" +
                    "法律明文規定。\n\n" +
                    "為免除您生命、身體、自由或財產上之危險。\n\n" +
                    "與公務機關或學術研究機構合作，基於公共利益為統計或學術研究而有必要，且資料經過提供者處理或蒐集著依其揭露方式無從識別特定之當事人。\n\n" +
                    "當您在網站的行為，違反服務條款或可能損害或妨礙網站與其他使用者權益或導致任何人遭受損害時，經網站管理單位研析揭露您的個人資料是為了辨識、聯絡或採取法律行動所必要者。\n\n" +
                    "有利於您的權益。\n\n" +
                    "本網站委託廠商協助蒐集、處理或利用您的個人資料時，將對委外廠商或個人善盡監督管理之責。\n\n" +
                    "六、Cookie之使用\n\n" +
                    "為了提供您最佳的服務，本網站會在您的電腦中放置並取用我們的Cookie，若您不願接受Cookie的寫入，您可在您使用的瀏覽器功能項中設定隱私權等級為高，即可拒絕Cookie的寫入，但可能會導至網站某些功能無法正常執行 。\n\n" +
                    "七、隱私權保護政策之修正\n\n" +
                    "本網站隱私權保護政策將因應需求隨時進行修正，修正後的條款將刊登於網站上。";
            new AlertDialog.Builder(this)
                    .setTitle("國旅卡APP")
                    .setIcon(R.drawable.appicon)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
        else if (id == R.id.action_rate){
            message = "您的支持與鼓勵，將是開發維護本服務的最大動力^_^";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

            // A market link opens the store app, and the flags keep it out of history and in its
            // own task. If no activity handles the link, the web store page opens instead.
            Uri uri = Uri.parse("market://details?id=" + mcontext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mcontext.getPackageName())));
            }
        }
        else if (id == R.id.action_faecbook){
            OpenFacebook(mcontext);
        }
        else if (id == R.id.action_govjob){

            try {
                // Each entry for another app follows the same pattern: the store-app link first,
                // then the web page when no activity handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellato.govjob"));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.govjob")));
            }

        }
        else if (id == R.id.action_twtv){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellato.freetv"));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.freetv")));
            }

        }
        else if (id == R.id.action_directcpc){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellato.directcpc"));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.directcpc")));
            }

        }
        else if (id == R.id.action_job){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellato.govjob"));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.govjob")));
            }
        }
        else if (id == R.id.action_recite){

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellato.recite"));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.recite")));
            }
        }
        else if (id == R.id.action_jprecite){

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sellato.jprecite"));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellato.jprecite")));
            }
        }
        else if (id == R.id.action_feedback) {

            Intent feedback = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to email apps; if none is installed, a
            // toast is shown instead.
            feedback.setType("message/rfc822");
            feedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
            feedback.putExtra(Intent.EXTRA_SUBJECT, "國旅卡APP各式問題回報");
            try {
                startActivity(Intent.createChooser(feedback, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    public void ShareApp() {
        // Plain-text share of the app name and its store page, which the user sends through
        // whichever app they pick.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra( Intent.EXTRA_SUBJECT, "國旅卡APP");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "國旅卡APP https://play.google.com/store/apps/details?id=com.sellato.govtravel");
        startActivity(sendIntent);
    }

    public void OpenFacebookGroup(Context context) {

        // Opens the group page in the in-app web dialog unless a web dialog already exists.
        if (WebViewDialogFragment.bCreated == false) {
            WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
            webViewDialogFragment.setData("國旅卡討論區", "https://www.facebook.com/groups/104377276264052");
            webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
        }
    }

    public void OpenFacebook(Context context) {

        if (WebViewDialogFragment.bCreated == false) {
            WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
            webViewDialogFragment.setData("國旅卡APP", "http://www.facebook.com/govtravel");
            webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
        }
    }

    void EnterMyStoresFragment() {
        // Repeats the tile's readiness check, so direct calls also wait for the startup load.
        if (isdone_AllVendorList_done==false) {
            Toast.makeText(this, "系統資料初始化中，請稍候", Toast.LENGTH_SHORT).show();
            return ;
        }

        if (MyStoresFragment.bCreated == false) {
            MyStoresFragment myStoresFragment = new MyStoresFragment();
            myStoresFragment.show(getSupportFragmentManager(), "MyStoresFragment");
        }
    }


    void SearchVendor() {
        if (isdone_AllVendorList_done==false) {
            Toast.makeText(this, "系統資料初始化中，請稍候", Toast.LENGTH_SHORT).show();
            return ;
        }

        if (SearchVendorFragment.bCreated == false) {
            SearchVendorFragment searchVendorFragment = new SearchVendorFragment();
            searchVendorFragment.show(getSupportFragmentManager(), "SearchVendorFragment");
        }
    }

    /**
     * Passes the vendor to the detail dialog through setData before show; calls made while a
     * detail dialog exists are ignored.
     */
    void ShowVendorDetail(VendorInfo vendorinfo) {
        if (VendorDetailFragment.bCreated == false) {
            VendorDetailFragment vendorDetailFragment = new VendorDetailFragment();
            vendorDetailFragment.setData(vendorinfo);
            vendorDetailFragment.show(getSupportFragmentManager(), "VendorDetailFragment");
        }
    }

    /**
     * True for 2000 ms after a first back press; a second press within that window closes the
     * activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "再按一次返回鍵離開國旅卡APP", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the flag reset runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    /**
     * Returns the text between "Id=" and the next "&", e.g. "detail.aspx?Id=123&t=1" gives "123".
     * Input without "Id=" is returned unchanged. The value is cut at indexOf("&"), so an "&" is
     * expected after the id.
     */
    public static String GetVendorIdFromDetailUrl(String detail_url) {
        String vendorid = detail_url;
        if ( vendorid.indexOf("Id=") != -1) {
            vendorid = vendorid.substring(vendorid.indexOf("Id=") + 3);
            vendorid = vendorid.substring(0, vendorid.indexOf("&"));
        }
        return vendorid;
    }


    /**
     * Rounds to the nearest pixel: 20 dp at density 2.625 gives 52.5 + 0.5 = 53.
     */
    public int DPPixels(int dp){

        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The banner and its container are detached, the old banner destroyed and a new one built
     * through SetupAD. mAdView must already be attached here, because its parent is used directly.
     */
    @Override
     public void  onConfigurationChanged (Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
        View adContainer = findViewById(R.id. adviewcontainer) ;
        // The cast requires the banner's parent, adviewcontainer, to be a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) mAdView.getParent() ;
        parent.removeView(mAdView) ;
        mAdView.destroy() ;
        parent.removeView(adContainer) ;
        SetupAD() ;
    }

    /**
     * Runs after every permission result, whatever the request code or grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);


            // Starts the startup task again. A repeat run copies nothing while the version marker
            // matches and skips the full load once the flag is set.
            asynctask_systemstart = new AsyncTask_SystemStart().execute("");

    }

      /**
       * Startup work in three steps. It empties the map state and shows the loading overlay on the
       * UI thread, then copies and reads the database on a background thread, and finally hides
       * the overlay.
       */
      private class AsyncTask_SystemStart extends AsyncTask<String, Integer, Integer> {
          @Override
          protected Integer doInBackground(String... params) {

              // The copy must finish before the read, because FetchAllDataFromDB opens the copied
              // file.
              InitDB();
              FetchAllDataFromDB();

              return 0;
          } // 回传doInBackground一个Integer

          @Override
          protected void onPreExecute() {
              // The marker map and brief list are emptied on the UI thread before the vendor data
              // is loaded.
              markerhashmap.clear();
              ShowBriefVendorList.clear();

              rl_loadingwindow.setVisibility(View.VISIBLE);
              super.onPreExecute();
          }


          @Override
          protected void onPostExecute(Integer result) {

              // The overlay is hidden whether or not the load succeeded, since both database
              // methods only print their errors.
              rl_loadingwindow.setVisibility(View.GONE);
              super.onPostExecute(result);
          }
      }

    public static  void GA_SendScreen (String button)
    { return;}

}
