/*
 * Builds ViewPager pages from SliderInsightList items, each page holding a RecyclerView of banner
 * images with a dot indicator and one-item snapping. instantiateItem turns the item's JSON array
 * into Pojo images through getArrayList_Banner and hands them to an InsightAdaptor. It then adds
 * the view and returns it as the page key, which isViewFromObject matches by identity and
 * destroyItem removes.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.models.SliderInsightList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdaptorInsight extends PagerAdapter {
    ArrayList<SliderInsightList> sliderItems;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Rebuilt for each page, so it holds only the banners of the most recently created page.
     */
    private ArrayList<Pojo> alBanner;

    public ViewPagerAdaptorInsight(ArrayList<SliderInsightList> sliderItems, Context context) {
        this.sliderItems = sliderItems;
        this.context = context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.layout_insight,container,false);
        RecyclerView rvInsight = view.findViewById(R.id.rv_insight);

        alBanner = new ArrayList<>();
        rvInsight.setAdapter(new InsightAdaptor(context,getArrayList_Banner(sliderItems.get(position).getAllData())));
        // Logs each page's full data array at verbose level every time the page is instantiated.
        Log.v("ViewPagerAdaptorInsight",sliderItems.get(position).getAllData().toString());
        rvInsight.setNestedScrollingEnabled(false);
        // Nested scrolling is off, so the list takes no part in its parents' nested scrolling.
        // Fixed size tells it that adapter changes never resize it.
        rvInsight.setHasFixedSize(true);

        final int radius = context.getResources().getDimensionPixelSize(R.dimen.radius);
        final int dotsHeight = context.getResources().getDimensionPixelSize(R.dimen.dots_height);
        final int color =  ContextCompat.getColor(context, R.color.theme_color);
        final int color2 =  ContextCompat.getColor(context, R.color.white);
        rvInsight.addItemDecoration(new DotsIndicatorDecoration(radius, radius * 4, dotsHeight, color2, color));
        // PagerSnapHelper makes each swipe rest on one banner at a time.
        new PagerSnapHelper().attachToRecyclerView(rvInsight);


        container.addView(view);
        return view;
    }

    /**
     * Copies each entry's "image" into a new Pojo. Entries that are not objects or lack the key
     * are skipped, so the list can be shorter than the array.
     */
    private ArrayList<Pojo> getArrayList_Banner(JSONArray json_Banner) {
        alBanner = new ArrayList<>();

        for (int i = 0; i < json_Banner.length(); i++) {
            try {
                JSONObject obj = json_Banner.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setImages(obj.getString("image"));
                alBanner.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alBanner;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page root from layout_insight must be a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout)object);
    }
}
