/*
 * Shows the favourite stores in a full-screen dialog. LoadMyStores turns each FavoriteStoreList
 * entry into the first store in MainActivity.AllVendorList with the same vendor id.
 * MyStoresAdapter binds those stores to searchvendor_item rows and fetches each banner through
 * this fragment's ImageLoader. A row tap calls MainActivity.ShowVendorDetail. The list is built
 * once, when the view is created, so favourites changed while the dialog is open appear only after
 * it is opened again.
 */
package com.sellato.govtravel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellato.govtravel.ImageLoader.ImageLoader;
import com.sellato.govtravel.utility.MyUtility;

import java.util.ArrayList;

/**
 * The stores whose ids are in preference FavoriteStoreList ("id#id#"), in the order they were
 * added. A row opens VendorDetailFragment.
 */
public class MyStoresFragment extends DialogFragment {

    /**
     * Static, set in onCreate and cleared in onDestroy; the test base resets it, because it
     * outlives the fragment.
     */
    public static boolean bCreated = false;

    ArrayList<VendorInfo> mystorelist = new ArrayList<VendorInfo>();
    ImageLoader imageloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bCreated = true;
        // Made in onCreate because onBindViewHolder needs it for every row.
        imageloader = new ImageLoader(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this happens
        // here and not in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = inflater.inflate(R.layout.mystores, container, false);

        // Fills mystorelist before the adapter is attached, since getItemCount reads the list
        // directly.
        LoadMyStores();
        RecyclerView listview = (RecyclerView) view.findViewById(R.id.listview_result);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.setAdapter(new MyStoresAdapter());

        ((Button) view.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window takes this size only once the dialog is started, so the full-screen
        // layout is set here.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        bCreated = false;
        super.onDestroy();
    }

    void LoadMyStores() {
        // Emptied first, so calling this again does not list a store twice.
        mystorelist.clear();
        String[] favArray = MainActivity.settings.getString("FavoriteStoreList", "").split("#");
        for (String fav : favArray) {
            // The break keeps only the first matching store for each entry. An entry with no
            // matching store adds nothing. The rows follow the order of the favourites, not the
            // order of AllVendorList.
            for (VendorInfo v : MainActivity.AllVendorList) {
                // Both sides go through GetVendorIdFromDetailUrl, so an entry saved as a full
                // detail url and one saved as a bare id both match.
                if (MainActivity.GetVendorIdFromDetailUrl(v.detail_url).equals(MainActivity.GetVendorIdFromDetailUrl(fav))) {
                    mystorelist.add(v);
                    break;
                }
            }
        }
    }

    /**
     * Reads mystorelist live, with no notify calls, so changes to the list show only when rows are
     * bound again.
     */
    class MyStoresAdapter extends RecyclerView.Adapter<MyStoresAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvA0, tvA1, tvA2, tvA3;
            ImageView posterA;

            ViewHolder(View v) {
                super(v);
                tvA0 = (TextView) v.findViewById(R.id.tvA0);
                tvA1 = (TextView) v.findViewById(R.id.tvA1);
                tvA2 = (TextView) v.findViewById(R.id.tvA2);
                tvA3 = (TextView) v.findViewById(R.id.tvA3);
                posterA = (ImageView) v.findViewById(R.id.posterA);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.searchvendor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final VendorInfo v = mystorelist.get(position);
            holder.tvA0.setText(v.name);
            holder.tvA1.setText(v.type);
            holder.tvA2.setText(v.phone);
            holder.tvA3.setText(v.addr);
            // DisplayImage reads ScaleForReady at call time, so the scale is set before each call.
            imageloader.ScaleForReady = ImageView.ScaleType.FIT_CENTER;
            // DisplayImage records this url as the latest one for the holder's ImageView, so a
            // recycled row ignores a late picture meant for its previous store.
            imageloader.DisplayImage(MyUtility.GetVendorBannerByName(v), holder.posterA);
            // Set again on every bind, so a recycled holder opens the store it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).ShowVendorDetail(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mystorelist.size();
        }
    }
}
