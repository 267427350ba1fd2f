/*
 * Runs the exhibitor browsing flow inside one child container, R.id.exhibitor_container. The
 * category, sub category, exhibitor list and details screens are each added there through
 * ViewUtils.addFragment with the child fragment manager, and the child screens reach the show
 * methods through getParentFragment. When its view is created, it parses an ad configuration JSON
 * from its "url" argument into five parallel lists indexed by category name. Each move to a sub
 * category or exhibitor list looks up the chosen name, picks a random ad and a random banner for
 * it, and passes them with their matching nav urls in the new screen's arguments.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Adapter.ExhibitorCategoryAdapter;
import com.talvilia.Model.ExhibitorCategoryModel;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Fragment_Exhibitor extends Fragment {

    Activity mActivity;
    RecyclerView recycler_view_exhibitor;

    ExhibitorCategoryAdapter exhibitorAdapter;
    ArrayList<ExhibitorCategoryModel> exhibitorModels = new ArrayList<>();

    /**
     * Holds the names from each element's "category" field. Index i here is the same category as
     * index i of the four lists below, since getAdsUrl adds one entry to every list per element.
     */
    ArrayList<String> adCategory = new ArrayList<>();
    /**
     * Holds the ad image urls for each category; an empty inner list means that category has no
     * ads.
     */
    ArrayList<ArrayList<String>> arrayAds = new ArrayList<>();
    /**
     * Holds nav urls for each category, paired with arrayAds by inner index so that ad k opens nav
     * url k; this list may be shorter than its ad list.
     */
    ArrayList<ArrayList<String>> arrayAds_nav_url = new ArrayList<>();
    /**
     * Holds banner urls for each category, paired by inner index with arrayBannerAds_nav_url in
     * the same way as the ads above.
     */
    ArrayList<ArrayList<String>> arrayBannerAds = new ArrayList<>();
    ArrayList<ArrayList<String>> arrayBannerAds_nav_url = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exhibitor, container, false);
        // A restored or kept child screen stays; only an empty container gets the categories.
        if (getChildFragmentManager().findFragmentById(R.id.exhibitor_container) == null)
            showCategoryFragment();
        // Rebuilds the ad lists from the arguments on each view creation; they are read later,
        // when a child screen's click calls showSubCategoryFragment or showExhibitorListFragment.
        getAdsUrl();
        return rootView;
    }

    /**
     * to display category fragment
     */
    public void showCategoryFragment(){
        ViewUtils.addFragment(new Fragment_Exhibitor_Category(), true,null,
                "frag_exhibitor_category", getChildFragmentManager(),
                R.id.exhibitor_container);
    }

    /**
     * to show sub category fragment
     * @param category_name category name
     */
    public void showSubCategoryFragment(String category_name){
        final Bundle bundle = new Bundle();
        bundle.putString("category_name",category_name);

        // The ad configuration is keyed by name, so a category missing from it gives -1 and the
        // sub category screen gets only "category_name", with no ad keys.
        int position = adCategory.indexOf(category_name);

        if (position != -1) {
            // When the name is found, all four keys are put, so an absent ad or banner reaches the
            // screen as "" rather than null.
            String ads = "",ads_nav_url = "", bannerAds= "",bannerAds_nav_url = "";
            if (arrayAds.get(position).size() != 0) {
                // One random index picks both the ad and its nav url. Example: with 3 ads and 2
                // nav urls, index 2 selects the third ad, and since 2 is not below 2 the nav url
                // stays "".
                int array_position = AndyUtils.getRandomNumber(0, arrayAds.get(position).size());
                ads = arrayAds.get(position).get(array_position);
                if (arrayAds_nav_url.get(position).size() != 0 && array_position < arrayAds_nav_url.get(position).size())
                    ads_nav_url = arrayAds_nav_url.get(position).get(array_position);
            }

            // The banner and its nav url are chosen the same way, with an index drawn separately
            // from the ad's.
            if (arrayBannerAds.get(position).size() != 0) {
                int banner_ad_position = AndyUtils.getRandomNumber(0, arrayBannerAds.get(position).size());
                bannerAds = arrayBannerAds.get(position).get(banner_ad_position);
                if (arrayBannerAds_nav_url.get(position).size() != 0 && banner_ad_position < arrayBannerAds_nav_url.get(position).size())
                    bannerAds_nav_url = arrayBannerAds_nav_url.get(position).get(banner_ad_position);
            }

            bundle.putString("url", ads);
            bundle.putString("nav_url", ads_nav_url);
            bundle.putString("banner", bannerAds);
            bundle.putString("banner_nav_url", bannerAds_nav_url);
        }

        ViewUtils.addFragment(new Fragment_Exhibitor_SubCategory(), true,bundle,
                "frag_exhibitor_sub_category", getChildFragmentManager(),
                R.id.exhibitor_container);
    }

    /**
     *to display exhibitor details sceen
     * @param bundle bundle
     */
    public void showExhibitorDetails(Bundle bundle){

        Fragment_Exhibitor_Details fragment = new Fragment_Exhibitor_Details();
        fragment.setArguments(bundle);

        // The bundle is set as the details screen's arguments and is also handed to
        // ViewUtils.addFragment.
        ViewUtils.addFragment(fragment,true,bundle,"frag_exhibitor_sub_category",
                getChildFragmentManager(),R.id.exhibitor_container);
    }

    /**
     * to display exhibitor list of a sub category
     * @param category_name category name
     * @param sub_category_name sub category name
     */
    public void showExhibitorListFragment(String category_name, String
            sub_category_name){
        Fragment exhibitor_list = new Fragment_Exhibitor_list();
        Bundle bundle = new Bundle();
        bundle.putString("category_name",category_name);
        bundle.putString("sub_category_name",sub_category_name);

        // Here the ad configuration is looked up by the sub category name, not the category name,
        // so a sub category needs its own entry in the ad JSON to get ads.
        int position = adCategory.indexOf(sub_category_name);

        if (position != -1) {
            String ads = "", ads_nav_url="";
            // Unlike showSubCategoryFragment, keys are put only when there is something to pick.
            // "url" and "nav_url" are put only for a non-empty ad list, and "banner_nav_url" only
            // when a paired nav url exists, so missing keys read as null in the list screen.
            if (arrayAds.get(position).size() != 0) {
                int ad_position = AndyUtils.getRandomNumber(0, arrayAds.get(position).size());
                ads = arrayAds.get(position).get(ad_position);
                bundle.putString("url", ads);

                if (arrayAds_nav_url.get(position).size() != 0 && ad_position < arrayAds_nav_url.get(position).size())
                    ads_nav_url = arrayAds_nav_url.get(position).get(ad_position);

                bundle.putString("nav_url", ads_nav_url);
            }

            if (arrayBannerAds.get(position).size() != 0) {
                int banner_ad_position = AndyUtils.getRandomNumber(0, arrayBannerAds.get(position).size());
                String bannerAds = arrayBannerAds.get(position).get(banner_ad_position);

                if (arrayBannerAds_nav_url.get(position).size() != 0 && banner_ad_position < arrayBannerAds_nav_url.get(position).size()) {
                    String bannerAds_nav_url = arrayBannerAds_nav_url.get(position).get(banner_ad_position);
                    bundle.putString("banner_nav_url", bannerAds_nav_url);
                }

                bundle.putString("banner",bannerAds);
            }
        }

        // The arguments are set directly on the fragment, and null is passed as the bundle to
        // addFragment.
        exhibitor_list.setArguments(bundle);
        ViewUtils.addFragment(exhibitor_list,true,null,"frag_exhibitor_list",getChildFragmentManager(),R.id.exhibitor_container);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            this.mActivity = (Activity) context;
    }

    public void getDummyData(){

        exhibitorModels.add(new ExhibitorCategoryModel("234", "F & B Equipment (Preparation / Processing / Packaging)"));
        exhibitorModels.add(new ExhibitorCategoryModel("234", "Hospitality Solutions"));
        exhibitorModels.add(new ExhibitorCategoryModel("234", "Food Products / Beverages / Ingredients / Additives"));
    }

    public void getAdsUrl(){
        // Without arguments, the lists keep whatever they held, which is empty on a new instance.
        if (getArguments() == null) return;
        // "url" holds a JSON array string. Each element is an object with a required "category"
        // string and optional "ad_urls", "ad_urls_nav_url", "banner" and "banner_nav_url" string
        // arrays.
        String Ads = getArguments().getString("url");
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(Ads);

            // Clearing all five lists first stops a repeated onCreateView from appending duplicate
            // entries for each category.
            arrayAds.clear();
            arrayAds_nav_url.clear();
            adCategory.clear();
            arrayBannerAds.clear();
            arrayBannerAds_nav_url.clear();

            for (int i=0;i<jsonArray.length();i++){

                adCategory.add(jsonArray.getJSONObject(i).getString("category"));

                // A missing key still adds an empty list, so the per-category index stays aligned
                // across all five lists.
                ArrayList<String> ads = new ArrayList<>();
                if (jsonArray.getJSONObject(i).has("ad_urls")){
                    JSONArray jsonArrayAds = jsonArray.getJSONObject(i).getJSONArray("ad_urls");

                    for (int k=0;k<jsonArrayAds.length();k++){
                        ads.add(jsonArrayAds.getString(k));
                    }
                }
                arrayAds.add(ads);

                ArrayList<String> ads_url = new ArrayList<>();
                if (jsonArray.getJSONObject(i).has("ad_urls_nav_url")){
                    JSONArray jsonArrayAds_url = jsonArray.getJSONObject(i).getJSONArray("ad_urls_nav_url");

                    for (int k=0;k<jsonArrayAds_url.length();k++){
                        ads_url.add(jsonArrayAds_url.getString(k));
                    }
                }
                arrayAds_nav_url.add(ads_url);

                ArrayList<String> bannerAds = new ArrayList<>();
                if (jsonArray.getJSONObject(i).has("banner")){
                    JSONArray jsonArrayBannerAds = jsonArray.getJSONObject(i).getJSONArray("banner");

                    for (int k=0;k<jsonArrayBannerAds.length();k++){
                        bannerAds.add(jsonArrayBannerAds.getString(k));
                    }
                }
                arrayBannerAds.add(bannerAds);

                ArrayList<String> bannerAds_url = new ArrayList<>();
                if (jsonArray.getJSONObject(i).has("banner_nav_url")){
                    JSONArray jsonArrayBannerAds_url = jsonArray.getJSONObject(i).getJSONArray("banner_nav_url");

                    for (int k=0;k<jsonArrayBannerAds_url.length();k++){
                        bannerAds_url.add(jsonArrayBannerAds_url.getString(k));
                    }
                }
                arrayBannerAds_nav_url.add(bannerAds_url);
            }
        } catch (JSONException e) {
            // On a parse error, the stack trace is printed and parsing stops; entries added before
            // the error stay in the lists.
            e.printStackTrace();
        }
    }
}
