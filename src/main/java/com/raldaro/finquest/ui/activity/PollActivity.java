package com.raldaro.finquest.ui.activity;

import com.raldaro.finquest.ui.adaptors.ViewPagerAdaptorPoll;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One poll, passed by InsightNews as JSON text in extra "strAll", on the poll list screen.
 * Without that extra it is PollListActivity itself and loads every poll.
 */
public class PollActivity extends PollListActivity {

    /**
     * Parses the one poll with the same rules as the list, so a poll that lacks a key gives an
     * empty pager.
     */
    @Override
    protected void methodGetPoll() {
        String strAll = getIntent().getStringExtra("strAll");
        if (strAll == null) {
            super.methodGetPoll();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(new JSONObject(strAll));
            viewPager.setAdapter(new ViewPagerAdaptorPoll(getMatchPoll(jsonArray), this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
