/*
 * Shows one vendor's details in a dialog: text fields, a map image that doubles as a picture
 * carousel, a banner ad and a row of action buttons. setData must be called before the dialog is
 * shown, because onCreateView and the background task read vinfo directly. onCreateView fills the
 * views, wires the buttons, sizes the map once the first layout pass is done, and starts
 * AsyncTask_LoadData. That task builds PictureUrlList off the UI thread, with the location map
 * first and then up to nine image-search results, and then binds the prev, next and tap handlers,
 * which share picindex. Favourites live in SharedPreferences under "FavoriteStoreList" as
 * '#'-separated vendor ids, which the favourite button reads and rewrites.
 */
package com.sellato.govtravel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.clickforce.ad.AdSize;
import com.clickforce.ad.AdView;
import com.clickforce.ad.Listener.AdViewListener;
import com.sellato.govtravel.ImageLoader.ImageLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

@SuppressLint("ValidFragment")
public class VendorDetailFragment extends DialogFragment {

	//ClickForce 廣告版位 ID
	private static final int CLICKFORCE_AD_ID = 0;

	/**
	 * Replaced by setData; it must hold the vendor before onCreateView runs, since every view and
	 * URL here is built from its fields.
	 */
	VendorInfo vinfo = new VendorInfo();
	LayoutInflater mLayoutInflater;
	Button btn_favorite, btn_prev, btn_next;
    Boolean bFavoriteChanged = false;
    
    View m_view;
    private ProgressDialog pd;
    ImageLoader imageloader;
    /**
     * Static, so it is shared by all instances: set in onCreate and cleared in onDestroy, it tells
     * other code whether a detail dialog is currently alive.
     */
    public static boolean bCreated = false;
    AdView mAdView = null;
    /**
     * Entry 0 is always the static location map; the rest come from FetchVendorPictures. The
     * background thread fills it, and the UI handlers read it only after onPostExecute. picindex
     * is the entry currently shown.
     */
    ArrayList<PictureUrl> PictureUrlList = new ArrayList<PictureUrl>();
    int picindex = 0;
    
    /**
     * thumb is what the carousel displays and original what the enlarged dialog displays; an empty
     * string marks a value that was never filled.
     */
    class PictureUrl
    {
    	String thumb = "";
    	String original = "";
    	
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		imageloader = new ImageLoader(getActivity());
		imageloader.stub_id = R.drawable.markeronmap;//這張圖作為暫時顯示的圖片
		bCreated = true;
		super.onCreate(savedInstanceState);	
	}
 
    public static VendorDetailFragment newInstance() {
        return new VendorDetailFragment();
    }
    
    AsyncTask asynctask = null;
    @Override
	public void onDestroy() {
    	// The favourite button may have changed the stored list, so the map's favourite markers
    	// are refreshed. Cancelling the task means its onPostExecute is not delivered against a
    	// destroyed view.
    	MapActivity.UpdateMyStoreMarkers(); 
		bCreated = false;
		if(asynctask != null)
			asynctask.cancel(true);
		super.onDestroy();
	}
    
	public void setData(VendorInfo info){		
		vinfo = info;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// A window feature has to be requested before the dialog receives its content view, which
    	// happens after onCreateView returns, so it cannot move later.
    	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);   	
    	getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));    
    	
    	mLayoutInflater = inflater;
    	m_view = mLayoutInflater.inflate(R.layout.vendor_detail, container,false);
    	
    	// SetupAD looks up the ad container inside m_view, so it has to run after the inflate
    	// above.
    	SetupAD();
    	
    	btn_prev = (Button) m_view.findViewById(R.id.btn_prev);
    	btn_next = (Button) m_view.findViewById(R.id.btn_next);
    	picindex = 0;
    	   
((TextView)m_view.findViewById(R.id.tv_name)).setText(vinfo.name);
((TextView)m_view.findViewById(R.id.tv_type)).setText(vinfo.type);
((TextView)m_view.findViewById(R.id.tv_phone)).setText(vinfo.phone);
((TextView)m_view.findViewById(R.id.tv_addr)).setText(vinfo.addr);
   // With no link, the field shows a placeholder and gets no click listener, so tapping it does
   // nothing.
   if(vinfo.url.equals(""))
	   ((TextView)m_view.findViewById(R.id.tv_url)).setText("未提供");
   else
   {
	   ((TextView)m_view.findViewById(R.id.tv_url)).setText(vinfo.url);
	   ((TextView)m_view.findViewById(R.id.tv_url)).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the web dialog only when none is already showing, so repeated taps do not
			// stack copies.
			if( !WebViewDialogFragment.bCreated)
	     	{
				WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();  
	     		webViewDialogFragment.setData(vinfo.name, vinfo.url);
	     		webViewDialogFragment.show(getActivity().getSupportFragmentManager(), "WebViewDialogFragment");	    				
	     	}
		}
	   });
   }
   
        //收藏
         btn_favorite = (Button) m_view.findViewById(R.id.btn_favorite);
         btn_favorite.setOnClickListener( new OnClickListener_favorite());
         
         
      //對官網按鈕加入動畫效果   
         ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
         scaleAnimation.setDuration(500);  
         scaleAnimation.setRepeatCount(Animation.INFINITE);  
         scaleAnimation.setRepeatMode(Animation.REVERSE);    
         final Button btn_official = ((Button)m_view.findViewById(R.id.btn_offical));
        btn_official.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The official-site button opens detail_url, while the link text field above opens
			// vinfo.url.
			GoOfficialWebsite(vinfo);
			}
		});   
        
        btn_official.startAnimation(scaleAnimation);//Start Animation!!!   
        
         
         ((Button)m_view.findViewById(R.id.btn_streetview)).setOnClickListener( new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				 // The street-view screen receives the coordinates as strings under these bundle
 				 // keys, together with the name and address for display.
 				 Intent intent = new Intent();
   	    		  Bundle bundle = new Bundle();
   	    		  bundle.putString("latitude", vinfo.latitude);
   	    		  bundle.putString("longitude", vinfo.longitude);
   	    		  bundle.putString("name", vinfo.name);
   	    		  bundle.putString("addr", vinfo.addr);
   	    		  
   	    		  intent.putExtras( bundle);
   	    		  intent.setClass( getActivity(), SplitStreetViewPanoramaAndMapActivity.class);
   	    		  startActivity(intent);
 			}
         });
         
         
         
         ((Button)m_view.findViewById(R.id.btn_search)).setOnClickListener( new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				GoSearchWebsite(vinfo);
  			}
          });
         
        //資料回報功能
        ((Button)m_view.findViewById(R.id.btn_locationerror)).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DoVendorErrorLocationReport(vinfo);
			}
		});
         
         
        //關閉視窗
        ((Button)m_view.findViewById(R.id.btn_cancel)).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				 // Removing the fragment through a transaction destroys it, which runs onDestroy
				 // and so the marker refresh and task cancellation.
				 FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			     fragTransaction.remove(VendorDetailFragment.this);
			     fragTransaction.commit();
			}
		});
      
        // The view's width is unknown until layout. The map is sized to that width minus 20dp,
        // with a height of two-thirds of it; for example, 1080 px at density 3 gives 1080-60 =
        // 1020 by 680. The listener then removes itself, because global layout fires again on
        // every relayout.
        m_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
					int height = m_view.getHeight();
					int width = m_view.getWidth();
					ImageView iv_map = (ImageView) m_view.findViewById(R.id.iv_map);		
				    iv_map.getLayoutParams().width = width - DPPixels(20);
			    	iv_map.getLayoutParams().height =   iv_map.getLayoutParams().width*2/3;
			    	
				    // A zoom-17 static map centred on a single marker at the vendor's coordinates,
				    // with a 520x340 size that roughly matches the 3:2 box set above.
				    String url = "https://maps.googleapis.com/maps/api/staticmap?language=tw&sensor=false&zoom=17&size=520x340&key=YOUR_GOOGLE_MAPS_API_KEY&markers="+vinfo.latitude+","+vinfo.longitude;		    	
			    	imageloader.DisplayImage( url,iv_map);
				
					removeOnGlobalLayoutListener(m_view,this);
					}
				});
       
        updateFavoriteButtonStatus();       
        // doInBackground ignores its argument; the handle is kept so onDestroy can cancel the
        // task.
        asynctask = new AsyncTask_LoadData().execute("");//在非同步任務中下載資料
        return m_view;
    
    }
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	
	@Override
	public void onResume(){
	    super.onResume();
	}
	
	
	/**
	 * Creates the ad view, centres it in the container, requests a 320x50 ad and shows it once
	 * loading succeeds. Every exception is printed and swallowed, so an ad failure never stops the
	 * dialog from opening.
	 */
	void SetupAD()
	{
		try{    				
    		mAdView = new AdView(getActivity());
    		RelativeLayout adlayout = (RelativeLayout) m_view.findViewById(R.id.adviewcontainer);
    		adlayout.addView(mAdView);
    		// addView without explicit params gives the child the parent's default params type,
    		// which is why the cast to RelativeLayout.LayoutParams holds.
    		RelativeLayout.LayoutParams adlayoutParam = (RelativeLayout.LayoutParams)mAdView.getLayoutParams();
    		adlayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    		mAdView.setLayoutParams(adlayoutParam);
    		  //建立Adview
    		    mAdView.getAd(CLICKFORCE_AD_ID, AdSize.MA320X50, true);
    		    mAdView.outputDebugInfo = true;
    		    //輸出Debug資訊開始
    		    mAdView.setOnAdViewLoaded(new AdViewListener(){
    		    @Override 
    		    public void OnAdViewLoadSuccess() {
    		    	try
    		    	{
    		            Log.d("Ad Response Result", "成功請求廣告");
    		            mAdView.show();         
    		        }
    		    	catch(Exception e) {e.printStackTrace();}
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
	catch(Exception e)  	{e.printStackTrace();}
	
	}
	
	 /**
	  * Runs the network work off the UI thread, then binds the carousel handlers on the UI thread
	  * once PictureUrlList is complete.
	  */
	 private class AsyncTask_LoadData extends AsyncTask<String, Integer, Integer>
	    {
	    	
	    	@Override
	    	protected Integer doInBackground(String... args) {
	    		// A task cancelled before it starts skips the network entirely.
	    		if(isCancelled() == false)		
	    		{
	    			// Uses the same URL the layout listener loaded, so entry 0 matches the image
	    			// already on screen; clearing the list first keeps a rerun from appending
	    			// duplicates.
	    			String url = "https://maps.googleapis.com/maps/api/staticmap?language=tw&sensor=false&zoom=17&size=520x340&key=YOUR_GOOGLE_MAPS_API_KEY&markers="+vinfo.latitude+","+vinfo.longitude;							
	    			//第一張圖為商店位置的地圖
	    			PictureUrlList.clear();
	    			PictureUrl picture = new PictureUrl();
	    			picture.thumb = url; picture.original =  url;
	    			PictureUrlList.add(picture);
	    			
	    			// Appends the search results after the map entry; this blocking HTTP call is
	    			// allowed here only because it runs on the worker thread.
	    			FetchVendorPictures(vinfo.name);	    				    			
	    		}
	    		    		    		
	    		return 0;
	    	}
	    	
	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    	}       	
	        @Override
	        protected void onPostExecute(Integer result) {
	        
	        	// onPostExecute runs on the UI thread. It switches later loads to FIT_CENTER,
	        	// shows the current entry and starts loading the neighbouring entries into the two
	        	// preload views.
	        	if(isCancelled() == false)
	        	{    		
				final ImageView iv_map = (ImageView) m_view.findViewById(R.id.iv_map);					
				imageloader.ScaleForReady = ImageView.ScaleType.FIT_CENTER;
				imageloader.DisplayImage( PictureUrlList.get(picindex).thumb,iv_map);				
				 Log.d("ct", PictureUrlList.get(picindex).thumb);
				 
				 if(picindex+1 < PictureUrlList.size())
				 	imageloader.DisplayImage( PictureUrlList.get(picindex+1).thumb,(ImageView) m_view.findViewById(R.id.iv_preload_next));
				 if(picindex-1 >= 0)
				 	imageloader.DisplayImage( PictureUrlList.get(picindex-1).thumb,(ImageView) m_view.findViewById(R.id.iv_preload_prev));
				
				 btn_next.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Wraps around: with 4 entries, next from index 3 goes to 0. The toast
						// shows a 1-based position, here "1/4".
						if(picindex < PictureUrlList.size()-1 )
								picindex++;
						else
							picindex = 0;
						imageloader.DisplayImage( PictureUrlList.get(picindex).thumb,iv_map);
						Toast.makeText(getActivity(),Integer.toString(picindex+1)+"/"+Integer.toString(PictureUrlList.size()), Toast.LENGTH_SHORT).show();
						 if(picindex+1 < PictureUrlList.size())
							 	imageloader.DisplayImage( PictureUrlList.get(picindex+1).thumb,(ImageView) m_view.findViewById(R.id.iv_preload_next));
							 if(picindex-1 >= 0)
							 	imageloader.DisplayImage( PictureUrlList.get(picindex-1).thumb,(ImageView) m_view.findViewById(R.id.iv_preload_prev));
					}
				});
					
				 btn_prev.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Wraps the other way: prev from index 0 with 4 entries goes to 3, and the
						// toast shows "4/4".
						if(picindex > 0 )
								picindex--;
						else
							picindex = PictureUrlList.size()-1;
						imageloader.DisplayImage( PictureUrlList.get(picindex).thumb,iv_map);
						Toast.makeText(getActivity(),Integer.toString(picindex+1)+"/"+Integer.toString(PictureUrlList.size()), Toast.LENGTH_SHORT).show();
						 if(picindex+1 < PictureUrlList.size())
						 	imageloader.DisplayImage( PictureUrlList.get(picindex+1).thumb,(ImageView) m_view.findViewById(R.id.iv_preload_next));
						 if(picindex-1 >= 0)
						 	imageloader.DisplayImage( PictureUrlList.get(picindex-1).thumb,(ImageView) m_view.findViewById(R.id.iv_preload_prev));
					}
				});
				
				// Tapping the image opens a cancelable dialog with the vendor's name and address
				// and a square image of screen width minus 10dp. Tapping that image closes the
				// dialog.
				iv_map.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						 final Dialog pictureDialog = new Dialog(getActivity());						 		
						 pictureDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
						 pictureDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.purepicture, null));			
							 pictureDialog.setCanceledOnTouchOutside(true);
							 pictureDialog.setCancelable(true);
							 pictureDialog.show();																
							 
							 TextView textView = (TextView)pictureDialog.findViewById(R.id.tv1); 
							 textView.setText(vinfo.name);
							 textView = (TextView)pictureDialog.findViewById(R.id.tv2); 
							 textView.setText(vinfo.addr);
							 
							 ImageView modalView = (ImageView)pictureDialog.findViewById(R.id.imageview);
							 modalView.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.mScreenWidth-DPPixels(10), MainActivity.mScreenWidth-DPPixels(10)));
							 
							 // The map entry is reloaded at 640x640 to fill the square. Other
							 // entries use original, or fall back to thumb when original still
							 // holds its empty default.
							 String url = "https://maps.googleapis.com/maps/api/staticmap?language=tw&sensor=false&zoom=17&size=640x640&key=YOUR_GOOGLE_MAPS_API_KEY&markers="+vinfo.latitude+","+vinfo.longitude;
							 //第一張為地圖，其餘顯示原始尺寸的圖片
							 if(picindex == 0)
								 imageloader.DisplayImage( url,modalView);
							 else if(PictureUrlList.get(picindex).original == "")
								 imageloader.DisplayImage( PictureUrlList.get(picindex).thumb,modalView);
							 else
								 imageloader.DisplayImage( PictureUrlList.get(picindex).original,modalView);
							 
							 modalView.setOnClickListener( new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									pictureDialog.dismiss();										
								}
							});
					}
				});
	        	}
	        	
	        	super.onPostExecute(result);
	        }
	    }
	
	
	/**
	 * Fetches the Google image-search page for the vendor name with a desktop browser user agent.
	 * For each div.rg_di result, the text of its single div.rg_meta is parsed as JSON, and "ou" is
	 * used as both thumb and original. On an IOException nothing is appended, so the list keeps
	 * only the map.
	 */
	void FetchVendorPictures(String vendorname)
	{
		try	{
		    Elements links = Jsoup.connect("https://www.google.com/search?tbm=isch&hl=zh-TW&safe=active&q="+URLEncoder.encode(vendorname))
		     .userAgent("Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; WOW64; Trident/6.0)")
		     .get().select("div.rg_di");
		    
		    for(int i=0;i<links.size();i++)
		    {
		    	PictureUrl picture = new PictureUrl();
		    	try {
		    		// When the result does not have exactly one meta block, the empty string makes
		    		// the JSONObject constructor throw. The entry is still added below, with both
		    		// URLs left empty.
		    		JSONObject json = new  JSONObject(links.get(i).select("div.rg_meta").size() == 1 ? links.get(i).select("div.rg_meta").get(0).text() : "");
		    		  picture.thumb = json.getString("ou");       
		    		  picture.original = picture.thumb;		    		  
		    		}
		    	catch (JSONException e) {
		    		e.printStackTrace();
		    		}
		    	
		    	 if(picture.thumb == "") 
		    		 picture.thumb = picture.original;
		    	 
		    	PictureUrlList.add(picture) ;
		    	
		    	// The check runs after the add, so indices 0 through 8 are kept: at most nine
		    	// pictures, plus the map, gives ten entries.
		    	if(i > 7 )
		    		break;
		   		
		    }
		    }
		catch(IOException e)  	{e.printStackTrace();}
		 		
	}

    /**
     * Runs once the dialog window exists: full screen width, height wrapped to the content, and a
     * transparent background so only the layout's own drawing shows.
     */
    @Override
    public void onStart() {
        super.onStart();

        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    
    
    /**
     * Sets the heart icon to filled or empty according to whether this vendor's id appears in the
     * stored list. An empty preference splits into one empty entry, which is compared like any
     * other.
     */
    void updateFavoriteButtonStatus()
    {
    	String fav = MainActivity.settings.getString("FavoriteStoreList", "");    	
    	String[] favArray = fav.split("#");    	
    	
    	boolean bFound = false;
    	for(int i=0; i< favArray.length; i++)
    	{
    		// Both sides go through GetVendorIdFromDetailUrl because the list stores ids, while
    		// vinfo carries a full detail URL; the loop stops at the first match.
    		if(MainActivity.GetVendorIdFromDetailUrl(vinfo.detail_url).equals(MainActivity.GetVendorIdFromDetailUrl(favArray[i])))
    		{
    			bFound = true;
    			break;
    		}    		
    	}
    	
    	if(bFound == true)
    		btn_favorite.setBackgroundResource(R.drawable.heart_love);
    	else
    		btn_favorite.setBackgroundResource(R.drawable.heart_none);    	
    }
    
    
    
    class OnClickListener_favorite implements View.OnClickListener
	{

		@Override
		public void onClick(View arg0) {
			bFavoriteChanged = true;
			
	    	String fav = MainActivity.settings.getString("FavoriteStoreList", "");    	
	    	String[] favArray = fav.split("#");        		
	    	boolean bFound = false;
	    	for(int i=0; i< favArray.length; i++)
	    	{
	    		if(MainActivity.GetVendorIdFromDetailUrl(vinfo.detail_url).equals(MainActivity.GetVendorIdFromDetailUrl(favArray[i])))
	    		{
	    			bFound = true;
	    			break;
	    		}    		
	    	}
	    	
    	// Rebuilds the list from every other entry, each written as its id plus '#'; for example,
    	// "12#34#56#" with 34 removed becomes "12#56#". Any repeated copies of this id are dropped
    	// as well. The marker is removed from the map before the commit.
    	if(bFound  == true)	    		
    	{    			    		
    		//將此商店從清單中移除，清單是字串，所以透過文字相加，並且放入SharedPreferences 永久儲存
    		
    		String str = "";
    		String[] origin_store = fav.split("#");
    		for(int i=0; i< origin_store.length; i++) {
    			if(!MainActivity.GetVendorIdFromDetailUrl(origin_store[i]).equals(MainActivity.GetVendorIdFromDetailUrl(vinfo.detail_url)))
    				str = str + MainActivity.GetVendorIdFromDetailUrl(origin_store[i]) + "#";    		
 	    	}    		 
    		Log.d("ct", "remove fav res="+str);
    		//把此商店的marker從地圖上移除
    		MapActivity.RemoveMystoreMarkerFromMap(vinfo);
    		MainActivity.settings.edit().putString("FavoriteStoreList", str).commit();   		
    		Toast.makeText(getActivity(), "已移除商店收藏", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		//將此商店新增到清單
    		String str = fav + MainActivity.GetVendorIdFromDetailUrl(vinfo.detail_url) + "#";   		   		
    		MainActivity.settings.edit().putString("FavoriteStoreList", str).commit();
    		Toast.makeText(getActivity(), "已加入商店收藏", Toast.LENGTH_SHORT).show();
    	}
    	
    	// Re-reads the saved list, so the icon reflects what was actually committed.
    	updateFavoriteButtonStatus();
		}
	}
    
    /**
     * Below API 16 only the older removeGlobalOnLayoutListener name exists, so the call is chosen
     * by SDK level.
     */
    @SuppressLint("InlinedApi")
	public static  void removeOnGlobalLayoutListener(View v,ViewTreeObserver.OnGlobalLayoutListener listener){
        if( Build.VERSION.SDK_INT < 16 ) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
    
    
    /**
     * Shows a reminder toast and opens detail_url in the web dialog, unless a web dialog is
     * already open.
     */
    void GoOfficialWebsite(VendorInfo vinfo)
  	{
    	if( !WebViewDialogFragment.bCreated)
    	{
 			Toast.makeText(getActivity(), "為確保您的消費權益，消費前請與店家再次確認", Toast.LENGTH_SHORT).show();
      		WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
      		webViewDialogFragment.setData(vinfo.name, vinfo.detail_url);
      		webViewDialogFragment.show(getActivity().getSupportFragmentManager(), "WebViewDialogFragment");	    				
      	}
  	}

    
    //透過google 搜尋的方式協助使用者
    void GoSearchWebsite(VendorInfo vinfo)
  	{
  		// The search key is the name plus the first two characters of the address, e.g. "ABC 台北".
  		// A shorter or missing address makes substring throw; the exception is ignored and the
  		// name alone is searched.
  		String searchKey = vinfo.name;
  		try	{
  			searchKey += " " + vinfo.addr.substring(0,2);//縣市別
  			}
  		catch(Exception e) {}
  		
  		String searchUrl = "https://www.google.com.tw/search?q="+URLEncoder.encode(searchKey);
    	if( !WebViewDialogFragment.bCreated)
    	{
      		WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
      		webViewDialogFragment.setData(vinfo.name, searchUrl);
      		webViewDialogFragment.show(getActivity().getSupportFragmentManager(), "WebViewDialogFragment");	    				
      	}

  		
  	}
       
    /**
     * Asks the user to confirm that the vendor is not at the shown location. On "yes" it opens an
     * email chooser whose body is the name, address, latitude and longitude separated by tabs; if
     * no app can handle the intent, a toast says so.
     */
    void DoVendorErrorLocationReport(final VendorInfo vinfo)

   	{
   		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
   		builder.setTitle("特約商店地點錯誤回報");
   		builder.setMessage("特約商店："+vinfo.name+"\n\n地址："+vinfo.addr+"\n\n並不在目前地圖上的位置?");           	
   		
   		// Built once, before the dialog is shown, and declared final so the button listener can
   		// capture it.
   		final String bodyText = vinfo.name+"\t"+vinfo.addr+"\t"+vinfo.latitude+"\t"+vinfo.longitude+"\t";
   		builder.setPositiveButton("是的，不在該位置", new DialogInterface.OnClickListener() {
   		public void onClick(DialogInterface dialog, int which) {
   		 Intent i = new Intent(Intent.ACTION_SEND); 			    
				i.setType("message/rfc822"); 
				i.putExtra(Intent.EXTRA_EMAIL , new String[]{ "feedback@app.example"}); 
				
				i.putExtra(Intent.EXTRA_SUBJECT, "國旅卡APP各式問題回報-地點"); 
				i.putExtra(Intent.EXTRA_TEXT, bodyText); 
				
				 try{ 
				  startActivity(Intent.createChooser(i, "Send mail...")); 
				  } 
				 catch(ActivityNotFoundException ex)
				 { 
				 	Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show(); 
   				}

   		dialog.dismiss();
   		
   		}
   		});
   		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
   		public void onClick(DialogInterface dialog, int which) {
   			dialog.dismiss();
   		}
   		});
   		builder.show();
   	}
       

    /**
     * Converts dp to pixels with the screen density, adding 0.5 to round to nearest; 10dp at
     * density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
     */
    public int DPPixels(int dp)
	{
	  final float scale = getActivity().getResources().getDisplayMetrics().density;
	// convert the DP into pixel
	  return (int)(dp * scale + 0.5f);
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    	// Detaches the current ad view before SetupAD builds and adds a new one, so the container
    	// does not hold both.
    	View adContainer = m_view.findViewById(R.id.adviewcontainer);
    	RelativeLayout parent = (RelativeLayout)mAdView.getParent();
    	parent.removeView(mAdView); 
    	parent.removeView(adContainer); 
    	
    	      	SetupAD();
    }
	
	/*
	 * 將文字內容寫入外部儲存空間 Notes 目錄下的指定檔案
	 */
	public void generateNoteOnSD(String sFileName, String sBody){
	    try
	    {
	        // Creates the Notes directory on external storage if it is missing, including any
	        // parent directories.
	        File root = new File(Environment.getExternalStorageDirectory(), "Notes");
	        if (!root.exists())
	        {
	            root.mkdirs();
	        }
	        File noteFile = new File(root, sFileName);
	        // FileWriter is opened without the append flag, so an existing file of this name is
	        // replaced. close runs in finally even if the write fails, and the IOException is only
	        // printed.
	        FileWriter writer = new FileWriter(noteFile);
	        try {
	            writer.append(sBody);
	            writer.flush();
	        } finally {
	            writer.close();
	        }

	    }
	    catch(IOException e)
	    {
	         e.printStackTrace();        
	    } 
	}

}
