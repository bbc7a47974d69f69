/*
 * Carries nine String values for one item, all set together by the constructor and each
 * replaceable later through its own setter. Getter names differ from field names: getImages reads
 * image_url, getIds reads str_id, getIsSaved reads strIsSaved, getMainObject reads jsonObject and
 * getArticleType reads strArticleType.
 */
package com.raldaro.finquest.models;

public class SliderItems {

    private String image_url, newsTitle, newsDesc, links, catname, str_id, strIsSaved, jsonObject, strArticleType;

    /**
     * Arguments are matched by position, with links before catname; since all nine are Strings,
     * swapping two of them still compiles but stores each value in the other field.
     */
    public SliderItems(String image_url, String newsTitle, String newsDesc, String links, String catname, String str_id, String strIsSaved, String jsonObject, String strArticleType){
        this.image_url = image_url;
        this.newsTitle = newsTitle;
        this.newsDesc = newsDesc;
        this.catname = catname;
        this.links = links;
        this.str_id = str_id;
        this.strIsSaved = strIsSaved;
        this.jsonObject = jsonObject;
        this.strArticleType = strArticleType;
    }

    public String getImages(){
        return image_url;
    }

    public void setImages(String image_url){
        this.image_url = image_url;
    }

    public String getTitle(){
        return newsTitle;
    }

    public void setTitle(String newsTitle){
        this.newsTitle = newsTitle;
    }

    public String getDesc(){
        return newsDesc;
    }

    public void setDesc(String newsDesc){
        this.newsDesc = newsDesc;
    }

    public String getCatName(){
        return catname;
    }

    public void setCatName(String catname){
        this.catname = catname;
    }

    public String getLinks(){
        return links;
    }

    public void setLinks(String links){
        this.links = links;
    }

    public String getIds(){ return str_id; }

    public void setIds(String str_id){ this.str_id = str_id; }

    public String getIsSaved(){ return strIsSaved; }

    public void setIsSaved(String strIsSaved){ this.strIsSaved = strIsSaved; }

    /**
     * Returns a String, not a parsed object; callers that need JSON must parse it themselves.
     */
    public String getMainObject(){ return jsonObject; }

    public void setMainObject(String jsonObject){ this.jsonObject = jsonObject; }

    public String getArticleType(){ return strArticleType; }

    public void setArticleType(String strArticleType){ this.strArticleType = strArticleType; }

}
