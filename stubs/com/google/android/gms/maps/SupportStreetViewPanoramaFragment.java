// Stand-in for Google's map SDK (play-services-maps, which no registry here serves): SupportStreetViewPanoramaFragment. Its
// view is a plain TextView; the panorama is handed out once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private StreetViewPanorama panorama;
    private final ArrayList<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        panorama = new StreetViewPanorama(view);
        for (OnStreetViewPanoramaReadyCallback callback : waiting)
            callback.onStreetViewPanoramaReady(panorama);
        waiting.clear();
        return view;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama != null)
            callback.onStreetViewPanoramaReady(panorama);
        else
            waiting.add(callback);
    }
}
