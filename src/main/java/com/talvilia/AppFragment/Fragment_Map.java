/*
 * Shows a zoomable venue map image and lets the user pick a start and an end place from two
 * spinners that share one list of place names. Once both are chosen, showRoute looks up a point
 * list in the map_points.json asset, draws it as a path and animates the view to one end of it.
 * Separately, a local broadcast with the action "facility" replaces the pins on the map with a
 * fixed set for the facility number it carries. onAttach must run first, because mActivity is the
 * context used to load the asset, build the adapters and register the receiver.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.talvilia.Model.MapPin;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;
import com.talvilia.widgets.ScaleMapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Map extends Fragment {
    Activity mActivity;
    ScaleMapView imageView;
    /**
     * Route points from the last lookup, replaced on every showRoute call whose two endpoints
     * differ.
     */
    ArrayList<PointF> sPoints;
    Spinner spinner_maps_source;
    Spinner spinner_maps_destination;
    /**
     * Raw JSON text of the map_points.json asset, parsed again on each getPoints call.
     */
    String map_points;
    /**
     * Names of the chosen start and end places. The empty string means not chosen yet, and each
     * keeps its last value even if its spinner goes back to Select.
     */
    String fromEx = "";
    String toEx = "";
    ArrayList<MapPin> MapPins  = new ArrayList<>();
    /**
     * Place names shown by both spinners, with index 0 as the Select placeholder. A name's index
     * also builds the lookup key in getPoints, so reordering or inserting entries changes which
     * routes are found.
     */
    List<String> list = new ArrayList<String>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // Receives pin updates while the fragment lives and is paired with the unregister call in
        // onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver,
                new IntentFilter("facility"));

        map_points = FileUtils.loadJSONFromAsset(mActivity, "map_points.json");
        // The list must be filled before widgets builds the adapters, which wrap this same list.
        getPathList();
        widgets(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the receiver stops getting facility
        // broadcasts once the fragment is destroyed.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
    }

    private void widgets(View rootView) {

        imageView=(ScaleMapView)rootView.findViewById(R.id.imageView);
        imageView.setImage(ImageSource.resource(R.mipmap.aahar_map_view_new));

          spinner_maps_source =(Spinner)rootView.findViewById(R.id.spinner_maps_source);
        // Both adapters wrap the same list object, so the two spinners offer identical entries in
        // identical order.
        ArrayAdapter<String> spinnerArrayAdapterSource = new ArrayAdapter<String>( mActivity,R.layout.view_spinner_textview,list);
        spinnerArrayAdapterSource.setDropDownViewResource(R.layout.view_spinner_dropdown_textview);
        spinner_maps_source.setAdapter(spinnerArrayAdapterSource);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            spinner_maps_source.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.bg_outline_spinners));
        }
        spinner_maps_destination=(Spinner)rootView.findViewById(R.id.spinner_maps_destination);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mActivity,R.layout.view_spinner_textview,list);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown_textview);
        spinner_maps_destination.setAdapter(spinnerArrayAdapter);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            spinner_maps_destination.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.bg_outline_spinners));
        }

        // Position 0 is the Select placeholder and is ignored. A route is drawn only after both
        // endpoints have been set, and changing either one afterwards redraws it.
        spinner_maps_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0){
                    fromEx=list.get(position);
                    if(!toEx.equals("")){
                        showRoute();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the source listener with the roles of fromEx and toEx swapped.
        spinner_maps_destination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0){
                    toEx=list.get(position);
                    if(!fromEx.equals("")){
                        showRoute();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; otherwise mActivity stays null, and everything in
        // onCreateView uses it.
        if(context instanceof Activity)
            mActivity=(Activity)context;
    }

    /**
     * reset is called first, so when both endpoints are the same place the previous route is
     * cleared and nothing is drawn.
     */
    private void showRoute(){
        imageView.reset();
        if(!fromEx.equals(toEx)){

                        // An empty result comes from a pair with no key in the asset or from a
                        // parse failure inside getPoints.
                        sPoints = getPoints(fromEx, toEx);
                        if (sPoints.size() == 0) {
                            Toast.makeText(mActivity, "No Path found", Toast.LENGTH_LONG).show();
                        } else {
                                imageView.setPath(sPoints);
                                float maxScale = imageView.getMaxScale();
                                float minScale = imageView.getMinScale();
                                // Halfway between the view's scale limits; for example, a minimum
                                // of 1 and a maximum of 3 gives 2.
                                float midscale = minScale + (maxScale - minScale) / 2;

                                PointF center;
                                // Centres on the first route point when spinner_maps_destination sits
                                // above spinner_maps_source in the list, otherwise on the last point.
                                if (spinner_maps_destination.getSelectedItemPosition() < spinner_maps_source.getSelectedItemPosition()) {
                                    if (sPoints.size() != 0)
                                        center = sPoints.get(0);
                                    else
                                        center = new PointF(100, 100);
                                } else {
                                    if (sPoints.size() != 0) {
                                        center = sPoints.get(sPoints.size() - 1);
                                    } else
                                        center = new PointF(100, 100);
                                }
                                // The zoom and pan to the chosen end of the route run over 750
                                // milliseconds.
                                imageView.animateScaleAndCenter(midscale, center).withDuration(750).start();
                        }

        }

    }

    /**
     * Builds the lookup key from the two places' list indices plus 6, smaller number first. Hall
     * 09 (index 3) to Hall 07 (index 1) gives 9 and 7, so the key is "7-9", and choosing them the
     * other way round gives the same key. The value under that key must be an array of [x, y]
     * number pairs, each turned into one PointF.
     */
    private ArrayList<PointF> getPoints(String fromEx, String toEx){

        ArrayList<PointF> pointFs=new ArrayList<>();
        int from=list.indexOf(fromEx)+6;
        int to=list.indexOf(toEx)+6;
        String path;
        if(from<to){
            path= from+"-"+to;
        }else{
            path=to+"-"+from;
        }
      JSONArray jsonArray= null;
        try {
            JSONObject jsonObject = new JSONObject(map_points);
            jsonArray = jsonObject.getJSONArray(path);
            for (int i=0;i<jsonArray.length();i++){
                JSONArray points=jsonArray.getJSONArray(i);
                pointFs.add(new PointF((float) points.getDouble(0),(float)points.getDouble(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A path with at least two points gets its last point appended again, so it ends with two
        // equal points; an empty or single-point list is returned as is.
        if (pointFs.size() > 1) {
            pointFs.add(pointFs.get(pointFs.size() - 1));
        }
        return pointFs;
    }

    /**
     * Fills list in a fixed order; clearing it first keeps a repeated call from duplicating
     * entries.
     */
    private void getPathList(){
        list.clear();
        list.add("Select");

        list.add("Hall 07");
        list.add("Hall 08");
        list.add("Hall 09");
        list.add("Hall 10");
        list.add("Hall 11");
        list.add("Hall 12");
        list.add("Hall 12A");
        list.add("Hall 14");
        list.add("Hall 15");
        list.add("Hall 18");

        list.add("Hanger 7A");
        list.add("Hanger 23");
        list.add("Hanger 24");
        list.add("Hanger 27");

        list.add("Registration/Gate-1");
        list.add("Registration/Gate-2");
        list.add("Registration/Gate-5");
        list.add("Registration/Gate-7");
        list.add("Registration/Gate-10");


    }
    /**
     * Expects a Bundle extra named "bundle" holding an int "facility". The current pins are always
     * dropped first, so a facility value other than 0, 1 or 2 leaves the map with no pins.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(MapPins.size()!=0){
                MapPins.clear();
            }
            Bundle bundle = intent.getBundleExtra("bundle");

                int facility = bundle.getInt("facility");
                switch (facility){
                    case 0:
                        // Each pin takes two coordinates and a third argument equal to the case
                        // number.
                        MapPins.add(new MapPin(651, 1102.5f,0));
                        MapPins.add(new MapPin(777,864.5f,0));
                        MapPins.add(new MapPin(777,962.5f,0));


                        MapPins.add(new MapPin(850.5f,794.5f,0));
                        MapPins.add(new MapPin(1186.5f,794.5f,0));

                        MapPins.add(new MapPin(1298.5f,668.5f,0));
                        MapPins.add(new MapPin(1372,668.5f,0));

                        MapPins.add(new MapPin(1442,658,0));

                        MapPins.add(new MapPin(1543.5f,1221.5f,0));

                        MapPins.add(new MapPin(1750,584.5f,0));
                        MapPins.add(new MapPin(1505,402.5f,0));
                        MapPins.add(new MapPin(1470,465.5f,0));
                        break;
                    case 1:

                        MapPins.add(new MapPin(1337.0f,1291.5f,1));
                        MapPins.add(new MapPin(840.0f,1277.5f,1));
                        MapPins.add(new MapPin(1631,304.5f,1));
                        break;
                    case 2:
                        MapPins.add(new MapPin(434,1270.5f,2));
                        MapPins.add(new MapPin(738.5f,1267.0f,2));
                        MapPins.add(new MapPin(952,948.5f,2));
                        MapPins.add(new MapPin(1204.0f,1260,2));
                        MapPins.add(new MapPin(1743,269.5f,2));
                        MapPins.add(new MapPin(1564.5f,948.5f,2));
                        break;
                }
                // Reset comes before the new pins are set, the same order showRoute uses before
                // drawing a path.
                imageView.reset();
                imageView.setPins(MapPins);


        }
    };


}
