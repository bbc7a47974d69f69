/*
 * Holds one image address plus optional text fields, read and written through getters and setters
 * whose names differ from the fields: getImages reads image_url and getIds reads str_id.
 */
package com.raldaro.finquest.models;

public class SliderInsight {

    private String image_url, newsTitle, newsDesc, links, catname, str_id;

    /**
     * Only image_url is set here; the other five fields stay null until their setters run.
     */
    public SliderInsight(String image_url){
        this.image_url = image_url;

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
    public String getIds(){
        return str_id;
    }

    public void setIds(String str_id){
        this.str_id = str_id;
    }
}
