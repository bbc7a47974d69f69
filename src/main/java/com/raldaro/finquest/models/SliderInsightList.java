/*
 * Wraps one JSONArray, kept by reference rather than copied, so changes to the caller's array show
 * through getAllData.
 */
package com.raldaro.finquest.models;

import org.json.JSONArray;

public class SliderInsightList {

    private JSONArray jsonObject1;

    public SliderInsightList(JSONArray jsonObject1){
        this.jsonObject1 = jsonObject1;

    }

    public JSONArray getAllData(){
        return jsonObject1;
    }

    public void setAllData(JSONArray jsonObject1){
        this.jsonObject1 = jsonObject1;
    }

}
