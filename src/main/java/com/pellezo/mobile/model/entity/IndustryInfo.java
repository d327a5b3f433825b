/*
 * Parses a record with an id, a display value and an optional industry object. The industry
 * object's levelOneIndustry and levelTwoIndustry entries, the same keys Industry.toJsonString
 * writes, each become an Industry.
 */
package com.pellezo.mobile.model.entity;

import java.io.Serializable;

import org.json.JSONObject;

public final class IndustryInfo implements Serializable{

    private int id;


    private String value;




    /**
     * Each level stays null unless its key is present in the industry object.
     */
    private Industry  levelOneIndustry;
    private Industry levelTwoIndustry;

    public Industry getLevelOneIndustry() {
        return levelOneIndustry;
    }

    public Industry getLevelTwoIndustry() {
        return levelTwoIndustry;
    }

    public String getValue() {
        return value;
    }

    public IndustryInfo parseJson(JSONObject json)
    {
        if(json!= null){
            id = json.optInt("id");
            value = json.optString("val");

            JSONObject industryJso = json.optJSONObject("industry");
            if (industryJso != null){
                if(industryJso.has("levelOneIndustry")){
                    levelOneIndustry = new Industry();
                    // has() only checks that the key exists; if it holds a non-object,
                    // optJSONObject returns null and the new Industry keeps its defaults.
                    levelOneIndustry.fillFromJson(industryJso.optJSONObject("levelOneIndustry"));
                }


                if(industryJso.has("levelTwoIndustry")){
                    levelTwoIndustry = new Industry();
                    levelTwoIndustry.fillFromJson(industryJso.optJSONObject("levelTwoIndustry"));
                }
            }



        }
        return this;
    }




}
