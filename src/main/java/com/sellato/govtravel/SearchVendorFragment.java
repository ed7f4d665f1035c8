/*
 * Filters the vendor list held in MainActivity.AllVendorList by keyword, business type, county and
 * district, and shows the matches in a full-screen dialog. onCreateView wires the views, loads
 * county names from the tab_city table plus built-in district lists, and runs a first search.
 * Later changes to the search text, the type spinner or the county and district bars update shared
 * fields (SearchKey, currentVendorType, ChosenMenuIndex, ChosenSubMenuIndex, countyarealist) and
 * call doSearch. doSearch rebuilds resultlist and reattaches the adapter. All adapters read those
 * same fields, so selection state and results live in the fragment. A banner ad is added to the
 * layout's ad container on creation and again after a configuration change.
 */
package com.sellato.govtravel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clickforce.ad.AdSize;
import com.clickforce.ad.AdView;
import com.clickforce.ad.Listener.AdViewListener;
import com.sellato.govtravel.ImageLoader.ImageLoader;
import com.sellato.govtravel.utility.MyUtility;
import com.google.android.gms.ads.NativeExpressAdView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchVendorFragment  extends DialogFragment {
    View m_view;

    Button btn_back;
    EditText et_search;
    /**
     * Last keyword used; the empty default matches every vendor, because contains("") is always
     * true, so the first search lists all vendors of the selected type.
     */
    String SearchKey="";

    TextView tv_summary;
    RecyclerView listview;
    /**
     * Rebuilt from scratch by every doSearch call and read by MyAdapter by position, so it must
     * only change while the adapter is detached.
     */
    ArrayList<VendorInfo> resultlist=new ArrayList<VendorInfo>();
    /**
     * Filled once per InitCountyInfo call without being cleared, so another onCreateView on the
     * same instance appends a second set; the county lookup stops at the first match.
     */
    ArrayList<CoutyAreaInfo> allcoutyarealist=new ArrayList<CoutyAreaInfo>();

    AsyncTask asynctask=null;

    LayoutInflater mLayoutInflater;
    MyAdapter contentadapter;
    MenuAdapter menuadapter;
    SubMenuAdapter submenuadapter;
    HListView menubar=null;
    HListView submenubar=null;
    /**
     * Index 0 is the nationwide entry added in InitCountyInfo and the rest come from tab_city;
     * ChosenMenuIndex indexes this list.
     */
    ArrayList<String> countylist=new ArrayList<String>();
    /**
     * Points at the CoutyAreas list of the chosen county, not a copy, and index 0 is always "全區".
     * It stays empty until a county with districts is picked. After picking a county without
     * districts, the previous list stays assigned, but the bar is hidden and ChosenSubMenuIndex is
     * 0, so doSearch ignores it.
     */
    ArrayList<String> countyarealist=new ArrayList<String>();
    int ChosenMenuIndex=0;//預設是全國
    int ChosenSubMenuIndex=0;//預設是全部

    Spinner sp_type;
    /**
     * Spinner positions map straight onto this array; index 0 disables the type filter through the
     * startsWith test in doSearch, and every other entry must equal VendorInfo.type exactly to
     * match.
     */
    String[] vendortypelist=new String[]{
            "全部行業",
            "旅行業",
            "旅宿業",
            "交通運輸業",
            "觀光遊樂業",
            "其他業別-服飾",
            "其他業別-餐飲",
            "其他業別-美容護膚",
            "其他業別-農特產及手工藝品",
            "其他業別-藝文圖書",
            "其他業別-加油站",
            "其他業別-皮鞋皮件",
            "其他業別-其它觀光服務",
            "其他業別-商圈及其他",
            "其他業別-體育用品",
            "其他業別"
    };
    String currentVendorType="全部行業";
    /**
     * The Spinner reports a selection once when its adapter is attached; this flag swallows that
     * first call, because onCreateView has already searched.
     */
    boolean bspinnerfirst=true;

    //每隔多少筆插入一個廣告位置
    final int ADFREQUENCY=9999999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the view exists so ShowVendorDetail-style guards elsewhere can see this
        // dialog is open; onDestroy resets it.
        bCreated = true;
        context = getActivity();
        // Built once per fragment, so the same adapter and its ImageLoader are reused by every
        // search and by view recreation.
        contentadapter = new MyAdapter(getActivity());
        super.onCreate(savedInstanceState);
    }
    Context context;

    AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog title bar; a window feature must be requested before the dialog's
        // content is set, which is why this runs first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        m_view = inflater.inflate(R.layout.searchvendor, container, false);

        mLayoutInflater=inflater;

        btn_back=(Button)m_view.findViewById(R.id.btn_back);
        et_search=(EditText)m_view.findViewById(R.id.et_search);
        tv_summary=(TextView)m_view.findViewById(R.id.tv_summary);
        listview=(RecyclerView) m_view.findViewById(R.id.listview_result);
        menubar=(HListView)m_view.findViewById(R.id.listview_menu);
        submenubar=(HListView)m_view.findViewById(R.id.listview_submenu);

        btn_back.setOnClickListener(new ClickListener_back());

        sp_type=(Spinner)m_view.findViewById(R.id.sp_type);

        tv_summary.setText("共 0  筆搜尋結果");


        // Needs m_view already inflated, because SetupAD looks up the ad container inside it.
        SetupAD();

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_text, vendortypelist);
        adapter.setDropDownViewResource(R.layout.spinner_text);
        sp_type.setAdapter(adapter);


        // Must run before the menu adapters are attached below, since MenuAdapter.getCount reads
        // countylist.
        InitCountyInfo();//這裡會把各縣市的地區一次算好，之後就只要取用就好

        // Runs with the empty default key and "全部行業", so it shows every vendor.
        doSearch(SearchKey);

        // Added after the first search so that search is not repeated; from here on every
        // keystroke rescans the whole vendor list.
        et_search.addTextChangedListener(new TextWatcher_search());



        // Stays hidden until OnClickListener_menu finds a county that has a district list.
        submenubar.setVisibility(View.GONE);
        menuadapter=new MenuAdapter();
        submenuadapter=new SubMenuAdapter();
        menubar.setAdapter(menuadapter);
        submenubar.setAdapter(submenuadapter);


        Button btn_clear=(Button) m_view.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the first-call check, so the initial selection still sets the type
                // even though it does not search.
                currentVendorType=vendortypelist[position];
                if(bspinnerfirst){
                    bspinnerfirst=false;
                }else{
                    doSearch(SearchKey);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        MainActivity.GA_SendScreen("/商店檢索頁");
        return m_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists, to make it fill the screen; the
        // transparent background replaces the white one set in onCreateView.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    /**
     * Static, so it is shared by every instance of this class; true from onCreate until onDestroy.
     */
    public static boolean bCreated=false;


    /**
     * Reads the first column of every tab_city row as a county name, prefixed by the nationwide
     * entry. If the table is empty, countylist is left untouched and the county bar shows nothing.
     * An exception while reading is printed and the rows read so far are kept. Afterwards,
     * district lists are built for six counties; their CoutyName values must equal the tab_city
     * names for OnClickListener_menu to find them.
     */
    void InitCountyInfo() {
        //先撈資料庫
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(MainActivity.DB_PATH + MainActivity.DB_NAME_DST, null );
        Cursor cur = db.rawQuery("select * from tab_city", null);
        if(cur.getCount()>0) {
            countylist.clear();
            countylist.add("全國");
            try {
                while (cur.moveToNext()) {
                    String city_name = cur.getString(0);
                    countylist.add(city_name);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cur.close();
        db.close();

        CoutyAreaInfo taipei = new CoutyAreaInfo();
        taipei.CoutyName="台北市";
        taipei.CoutyAreas=new ArrayList<String>(Arrays.asList("全區","中正區","大同區","中山區","松山區","大安區","萬華區","信義區","士林區","北投區","內湖區","南港區","文山區"));//全部項目都有一個"全區可選"
        allcoutyarealist.add(taipei);


        CoutyAreaInfo newtaipei = new CoutyAreaInfo();
        newtaipei.CoutyName="新北市";
        newtaipei.CoutyAreas=new ArrayList<String>(Arrays.asList("全區","板橋區","新莊區","中和區","永和區","土城區","樹林區","三峽區","鶯歌區","三重區","蘆洲區","五股區","泰山區","林口區","淡水區","金山區","八里區","萬里區","石門區","三芝區","瑞芳區","汐止區","平溪區","貢寮區","雙溪區","深坑區","石碇區","新店區","坪林區","烏來區"));//全部項目都有一個"全區可選"
        allcoutyarealist.add(newtaipei);

        CoutyAreaInfo taoyuan = new CoutyAreaInfo();
        taoyuan.CoutyName="桃園市";
        taoyuan.CoutyAreas=new ArrayList<String>(Arrays.asList("全區","桃園區","中壢區","平鎮區","八德區","楊梅區","蘆竹區","大溪區","龍潭區","龜山區","大園區","觀音區","新屋區","復興區"));//全部項目都有一個"全區可選"
        allcoutyarealist.add(taoyuan);

        CoutyAreaInfo taichung = new CoutyAreaInfo();
        taichung.CoutyName="台中市";
        taichung.CoutyAreas=new ArrayList<String>(Arrays.asList("全區","中區" ,"東區","南區","西區","北區" ,"北屯區" ,"西屯區","南屯區", "太平區","大里區","霧峰區","烏日區","豐原區","后里區","石岡區","東勢區","和平區","新社區","潭子區","神岡區","大雅區","大肚區","沙鹿區","龍井區","梧棲區","清水區","大甲區","外埔區","大安區"));//全部項目都有一個"全區可選"
        allcoutyarealist.add(taichung);

        CoutyAreaInfo tainan = new CoutyAreaInfo();
        tainan.CoutyName="台南市";
        // Some entries start with a space; doSearch trims the district name, so " 南區" still
        // becomes "南區" for matching, while the button shows the text as written.
        tainan.CoutyAreas=new ArrayList<String>(Arrays.asList("全區" ,"中西區","東區"," 南區","北區", "安平區", "安南區", "永康區", "歸仁區","新化區"," 左鎮區","玉井區" ,"楠西區" ,"南化區" ,"仁德區","關廟區", "龍崎區", "官田區", "麻豆區"," 佳里區", "西港區", "七股區","將軍區", "學甲區", "北門區","新營區", "後壁區", "白河區", " 東山區", "六甲區","下營區", "柳營區" ,"鹽水區", "善化區", "大內區", "山上區", "新市區","安定區"));
        allcoutyarealist.add(tainan);

        CoutyAreaInfo kaohsiung = new CoutyAreaInfo();
        kaohsiung.CoutyName="高雄市";
        kaohsiung.CoutyAreas=new ArrayList<String>(Arrays.asList("全區", "楠梓區", "左營區", "鼓山區", "三民區", "鹽埕區", "前金區", "新興區","苓雅區", "前鎮區", "旗津區", "小港區", "鳳山區","大寮區", "鳥松區", "林園區","仁武區","大樹區","大社區","岡山區","路竹區","橋頭區","梓官區","彌陀區","永安區","燕巢區","田寮區","阿蓮區","茄萣區","湖內區","旗山區","美濃區","內門區","杉林區","甲仙區","六龜區","茂林區","桃源區","那瑪夏區"));
        allcoutyarealist.add(kaohsiung);
    }

    /**
     * Chooses one of four branches by county and district selection. All branches share two tests.
     * The keyword must occur in the name or address (case-insensitive) or in the phone or
     * addr_city (as written). The type must match, or "全部行業" must be chosen. The scan runs on the
     * calling thread over the whole AllVendorList.
     */
    void doSearch(String keyword){


        listview.setAdapter(null);//讓列表顯示為空白，然後再開始檢索row data
        resultlist.clear();
        // No district filter applies when no district list is loaded or "全區" (index 0) is
        // selected.
        if (countyarealist.size() == 0 || ChosenSubMenuIndex == 0) {//不分鄉鎮市區
            if (ChosenMenuIndex == 0) {//亦不分縣市
                for (int i = 0; i < MainActivity.AllVendorList.size(); i++) {//可以透過搜尋輸入旅行社地址、電話、名稱
                    if (
                            (MainActivity.AllVendorList.get(i).name.toLowerCase().contains(keyword.toLowerCase())
                                    || MainActivity.AllVendorList.get(i).addr.toLowerCase().contains(keyword.toLowerCase())
                                    || MainActivity.AllVendorList.get(i).phone.contains(keyword)
                                    || MainActivity.AllVendorList.get(i).addr_city.contains(keyword))
                                    && (MainActivity.AllVendorList.get(i).type.equals(currentVendorType)||currentVendorType.startsWith("全部行業"))
                        ) {
                        resultlist.add(MainActivity.AllVendorList.get(i));
                    }
                }
            } else {//要分縣市
                for (int i = 0; i < MainActivity.AllVendorList.size(); i++) {//可以透過搜尋輸入旅行社地址、電話、名稱
                    if (
                            MainActivity.AllVendorList.get(i).addr_city.equals(countylist.get(ChosenMenuIndex))
                                    && (MainActivity.AllVendorList.get(i).name.toLowerCase().contains(keyword.toLowerCase())
                                    || MainActivity.AllVendorList.get(i).addr.toLowerCase().contains(keyword.toLowerCase())
                                    || MainActivity.AllVendorList.get(i).phone.contains(keyword)
                                    || MainActivity.AllVendorList.get(i).addr_city.contains(keyword))
                                    && (MainActivity.AllVendorList.get(i).type.equals(currentVendorType)||currentVendorType.startsWith("全部行業"))
                        ) {
                        resultlist.add(MainActivity.AllVendorList.get(i));
                    }
                }
            }
        } else if (ChosenMenuIndex == 0) {//要分鄉鎮市區但不分縣市,直接比對地址開頭
            for (int i = 0; i < MainActivity.AllVendorList.size(); i++) {
                if (
                        MainActivity.AllVendorList.get(i).addr.substring(0, 8).contains(countyarealist.get(ChosenSubMenuIndex))
                                && (MainActivity.AllVendorList.get(i).name.toLowerCase().contains(keyword.toLowerCase())
                                || MainActivity.AllVendorList.get(i).addr.toLowerCase().contains(keyword.toLowerCase())
                                || MainActivity.AllVendorList.get(i).phone.contains(keyword)
                                || MainActivity.AllVendorList.get(i).addr_city.contains(keyword))
                                && (MainActivity.AllVendorList.get(i).type.equals(currentVendorType)||currentVendorType.startsWith("全部行業"))
                    ) {
                    resultlist.add(MainActivity.AllVendorList.get(i));
                }
            }
        } else {//要分鄉鎮市區,且有設定縣市
            String countyname;
            for (int i = 0; i < MainActivity.AllVendorList.size(); i++) {//可以透過搜尋輸入旅行社地址、電話、名稱
                if (MainActivity.AllVendorList.get(i).addr_city.equals(countylist.get(ChosenMenuIndex))) {
                    // Keeps the text before the first "區". A one-character result gets "區" back so
                    // it cannot match longer names: "北區" becomes "北區" again, whereas a bare "北"
                    // would also match "北屯區"; "北屯區" becomes "北屯".
                    countyname=countyarealist.get(ChosenSubMenuIndex).split("區")[0].trim();
                    if(countyname.length()==1){
                        countyname+="區";
                    }
                    String targetarea;
                    // Takes address characters 3 to 7, after a three-character county name, and
                    // cuts after the first "區". For example, an address starting "台中市西屯區台灣" gives
                    // "西屯區". Without a "區", the five characters are kept as they are.
                    if(MainActivity.AllVendorList.get(i).addr.substring(3, 8).contains("區")){
                        targetarea=MainActivity.AllVendorList.get(i).addr.substring(3, 8).split("區")[0]+"區";
                    }else{
                        targetarea=MainActivity.AllVendorList.get(i).addr.substring(3, 8);
                    }
                    // The containment test below would otherwise accept "安南區" for "南區", because
                    // one contains the other.
                    if((countyname.contains("南區") && targetarea.contains("安南區"))){
                        //選南區時排除安南區

                    }else{
                        if (targetarea.contains(countyname)
                                && (MainActivity.AllVendorList.get(i).name.toLowerCase().contains(keyword.toLowerCase())
                                || MainActivity.AllVendorList.get(i).addr.toLowerCase().contains(keyword.toLowerCase())
                                || MainActivity.AllVendorList.get(i).phone.contains(keyword)
                                || MainActivity.AllVendorList.get(i).addr_city.contains(keyword))
                                && (MainActivity.AllVendorList.get(i).type.equals(currentVendorType)||currentVendorType.startsWith("全部行業"))
                        ) {
                            resultlist.add(MainActivity.AllVendorList.get(i));
                        }
                    }
                }
            }
        }
        tv_summary.setText("共 " + resultlist.size() + " 筆搜尋結果.");

        // Reattaching the adapter makes RecyclerView rebind every row from the new resultlist, and
        // a fresh LinearLayoutManager starts the list at the top.
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.setAdapter(contentadapter);
    }

    @Override
    public void onDestroyView() {
        // Detaches all three lists from their adapters before the view is destroyed;
        // contentadapter itself is kept for reuse.
        menubar.setAdapter(null);
        submenubar.setAdapter(null);
        listview.setAdapter(null);
        m_view = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        bCreated=false;
        super.onDestroy();
    }
    /**
     * Removes the fragment with a transaction on the activity's fragment manager, after detaching
     * the lists the same way onDestroyView does.
     */
    public class ClickListener_back implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            menubar.setAdapter(null);
            submenubar.setAdapter(null);
            listview.setAdapter(null);
            getActivity().getSupportFragmentManager().beginTransaction().remove(SearchVendorFragment.this).commit();
        }

    }

    /**
     * Converts dp to pixels with rounding; at density 1.5, 3 dp gives 3*1.5+0.5 = 5.0, so 5 px.
     */
    public int DPPixels(int p)
    {
        final float scale = this.getResources().getDisplayMetrics().density;
        return  (int) (p * scale + 0.5f);
    }

    /**
     * Converts pixels to dp by truncation; at 480 dpi, 100 px gives 100/3.0 = 33.3, so 33 dp. It
     * uses the context captured in onCreate.
     */
    public int convertPixelsToDp(int px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }
    /**
     * Opens the detail dialog only when VendorDetailFragment's static flag shows none is open, so
     * repeated taps do not stack dialogs.
     */
    void ShowVendorDetail(VendorInfo v){
        if(!VendorDetailFragment.bCreated){
            VendorDetailFragment vendorDetailFragment=new VendorDetailFragment();
            vendorDetailFragment.setData(v);
            vendorDetailFragment.show(getActivity().getSupportFragmentManager(), "VendorDetailFragment");//Show Page
        }
    }

    /**
     * Shows vendor rows, with ad rows interleaved according to ADFREQUENCY. getItemCount adds one
     * slot per full ADFREQUENCY results, and onBindViewHolder maps a list position back to a
     * resultlist index.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ImageLoader imageLoader;

        MyAdapter(Context context) {
            imageLoader=new ImageLoader(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            View inflatedView;

            // View type 0 is an ad row; the ViewHolder constructor still looks up the vendor ids,
            // which find nothing in the ad layout, so only adviewcontainer is used for those rows.
            if(viewType==0){
                inflatedView= LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead, parent, false);
                viewHolder=new ViewHolder(inflatedView);

                viewHolder.adviewcontainer = (RelativeLayout) inflatedView.findViewById(R.id.adviewcontainer);
            }else{

                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchvendor_item, parent, false);
                viewHolder= new ViewHolder(inflatedView);
            }
            return viewHolder;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            int orientation=Configuration.ORIENTATION_UNDEFINED;
            TextView tvA0, tvA1, tvA2,tvA3,tvA4,tvB0, tvB1, tvB2,tvB3,tvB4;
            Button btnA,btnB;
            TextView tv_section;
            RelativeLayout relativelayoutA,relativelayoutB;
            ImageView posterA,posterB;

            RelativeLayout adviewcontainer;
            NativeExpressAdView adView;
            AdView insideAdView;

            /**
             * Only the A-side vendor views are looked up here; these are the ones onBindViewHolder
             * fills.
             */
            public ViewHolder(View v) {
                super(v);
                tvA0 = (TextView) v.findViewById(R.id.tvA0);
                tvA1 = (TextView) v.findViewById(R.id.tvA1);
                tvA2 = (TextView) v.findViewById(R.id.tvA2);
                tvA3 = (TextView) v.findViewById(R.id.tvA3);

                relativelayoutA=(RelativeLayout) v.findViewById(R.id.relativelayoutA);
                posterA=(ImageView)v.findViewById(R.id.posterA);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if ((position % ADFREQUENCY) == 0 && position!=0) {
                return 0;//廣告INDEX
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Ad rows are only emptied here; no ad view is added to them.
            if(holder.getItemViewType()==0){

                try{

                    holder.adviewcontainer.removeAllViews();

                }catch(Exception e){
                    e.printStackTrace();
                }

            }else{
                // Subtracts the number of ad rows before this position; with 9999999, position 5
                // maps to 5, and position 10000000 maps to 9999999.
                final int modifiedpos=position-(position/ADFREQUENCY);
                holder.relativelayoutA.setVisibility(View.VISIBLE);

                holder.tvA0.setText(resultlist.get(modifiedpos).name);
                holder.tvA1.setText(resultlist.get(modifiedpos).type);
                holder.tvA2.setText(resultlist.get(modifiedpos).phone);
                holder.tvA3.setText(resultlist.get(modifiedpos).addr);

                // The loader is shared by all rows, so the scale type is set again before every
                // DisplayImage call.
                imageLoader.ScaleForReady= ImageView.ScaleType.FIT_CENTER;
                imageLoader.DisplayImage(MyUtility.GetVendorBannerByName(resultlist.get(modifiedpos)),holder.posterA);



                holder.relativelayoutA.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads resultlist when tapped, using the index captured at bind time;
                        // each search reattaches the adapter, so rows are rebound before their
                        // indexes go stale.
                        ShowVendorDetail(resultlist.get(modifiedpos));
                    }

                });

            }
        }

        @Override
        public int getItemCount() {
            return resultlist.size()+(resultlist.size()/ADFREQUENCY);
        }
    }



    public class TextWatcher_search implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText's full text rather than the changed span; the clear button also
            // passes through here, because it empties the same field.
            SearchKey = et_search.getText().toString();
            doSearch(SearchKey);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }



    //Menu======================================================================
    public class MenuAdapter extends BaseAdapter {
        /**
         * Created when the adapter is built in onCreateView, so the fragment must be attached to
         * its activity at that point.
         */
        LayoutInflater    inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @Override
        public int getCount() {
            return countylist.size();
        }

        /**
         * The selected county uses its own view type, and getViewTypeCount returns 2, so recycled
         * views keep the correct layout after notifyDataSetChanged.
         */
        @Override
        public int getItemViewType(int position) {
            if(ChosenMenuIndex==position){//目前選擇的
                return 1;
            }else{
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if(convertView==null) {
                holder=new ViewHolder();
                if(getItemViewType(position)==0) {
                    convertView=inflater.inflate(R.layout.menu_item, null);
                }else{
                    convertView=inflater.inflate(R.layout.menu_item_selected, null);
                }
                holder.btn=(Button)convertView.findViewById(R.id.button);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            // A new listener is set on every call because a recycled view can be shown for a
            // different position.
            holder.btn.setOnClickListener(new OnClickListener_menu(position));

            holder.btn.setText( countylist.get(position));

            return convertView;
        }

        class ViewHolder {
            Button btn;
        }
    }

    /**
     * On a new county, it resets the district to "全區", redraws the bar, and hides the district
     * bar. It then shows that bar only if the county has a district list, refreshes it, and
     * searches with the current text. The early return makes repeat taps do nothing.
     */
    class OnClickListener_menu implements View.OnClickListener{
        int index=0;
        public OnClickListener_menu(int index){
            this.index=index;
        }
        @Override
        public void onClick(View v) {

            if(ChosenMenuIndex==index){//若是目前選擇
                return;
            }else{//沒選也沒關係，先選起來
                ChosenMenuIndex=index;
                ChosenSubMenuIndex=0;//每選一個新縣市都要把底下那層全部項目
                menuadapter.notifyDataSetChanged();
                submenubar.setVisibility(View.GONE);
                for(int i=0;i<allcoutyarealist.size();i++){
                    if(allcoutyarealist.get(i).CoutyName.equals(countylist.get(ChosenMenuIndex))){//鎖定哪一個縣市
                        // Swaps the list SubMenuAdapter reads, which is why notifyDataSetChanged
                        // is called on it afterwards.
                        countyarealist=allcoutyarealist.get(i).CoutyAreas;//填入目標地區底下的鄉鎮市區
                        submenubar.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                submenuadapter.notifyDataSetChanged();
                SearchKey = et_search.getText().toString();
                doSearch(SearchKey);
            }
        }
    }

    /**
     * Same pattern as the county listener, except the district change only redraws the district
     * bar and searches again.
     */
    class OnClickListener_Submenu implements View.OnClickListener{
        int index=0;
        public OnClickListener_Submenu(int index){
            this.index=index;
        }
        @Override
        public void onClick(View v) {

            if(ChosenSubMenuIndex==index){//若是目前選擇,那就沒事
                return;
            }else{//沒選也沒關係，先選起來
                ChosenSubMenuIndex=index;
                submenuadapter.notifyDataSetChanged();
                SearchKey = et_search.getText().toString();
                doSearch(SearchKey);
            }
        }
    }


    public class SubMenuAdapter extends BaseAdapter {
        int index=0;
        LayoutInflater    inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @Override
        public int getCount() {
            // Counts whatever list countyarealist points at now, so it changes when a county is
            // picked.
            return countyarealist.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(ChosenSubMenuIndex==position){//目前選擇的
                return 1;
            }else{
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if(convertView==null) {
                holder=new ViewHolder();
                if(getItemViewType(position)==0) {
                    convertView=inflater.inflate(R.layout.menu_item, null);
                }else{
                    convertView=inflater.inflate(R.layout.menu_item_selected, null);
                }
                holder.btn=(Button)convertView.findViewById(R.id.button);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.btn.setOnClickListener(new OnClickListener_Submenu(position));

            holder.btn.setText( countyarealist.get(position));

            return convertView;
        }

        class ViewHolder {
            Button btn;
        }
    }
    //End Menu====================================================================


   class CoutyAreaInfo{
       String CoutyName;
       /**
        * Index 0 is always "全區", which doSearch treats as no district filter.
        */
       ArrayList<String> CoutyAreas;
   }

   //Load AD
   public void onConfigurationChanged(Configuration newConfig) {

       super.onConfigurationChanged(newConfig);
       // Removes the current ad view from its container before SetupAD creates and adds a new one,
       // so only one banner stays in the layout.
       View adContainer = m_view.findViewById(R.id.adviewcontainer);
       RelativeLayout parent=(RelativeLayout) mAdView.getParent();
       parent.removeView(mAdView);
       parent.removeView(adContainer);
       if (contentadapter != null) {
           contentadapter.notifyDataSetChanged();
       }

       SetupAD();


   }

    /**
     * Creates a banner, adds it to the ad container, centres it, and requests an ad of size
     * MA320X100; the banner is shown only when loading succeeds. Any exception is printed, so the
     * search screen still works without an ad.
     */
    void SetupAD()
    {
        try {

            mAdView = new AdView(getActivity());
            RelativeLayout adviewcontainer = (RelativeLayout) m_view.findViewById(R.id.adviewcontainer);
            adviewcontainer.addView(mAdView);

            // addView has already given the banner its container's default layout params, so this
            // cast to RelativeLayout.LayoutParams works and the centring rule can be added.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mAdView.setLayoutParams(layoutParams);
            mAdView.getAd(10353 , AdSize.MA320X100 , true);
            mAdView.outputDebugInfo = true;
            mAdView.setOnAdViewLoaded(new AdViewListener() {
                @Override
                public void OnAdViewLoadSuccess() {
                    try{
                        Log.d("Ad Response Result", "成功請求廣告");
                        mAdView.show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnAdViewLoadFail() {
                    Log.d("Ad Response Result", "請求廣告失敗");


                }

                @Override
                public void OnAdViewClickToAd() {

                }
            });


        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }
    }

}
