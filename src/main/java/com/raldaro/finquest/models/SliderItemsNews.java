/*
 * Carries one item's text fields plus two int tallies, all set at once by the constructor and each
 * replaceable through its own setter. Getter names differ from field names: getImages reads
 * image_url, getIds reads str_id, getQuestions reads str_Question, getNos reads strNo and getYess
 * reads strYes.
 */
package com.raldaro.finquest.models;

public class SliderItemsNews {

    private String image_url, newsTitle, newsDesc, links, catname, str_id, str_Question, strStatussAns;
    /**
     * Despite the str prefix these are ints, so they cannot be null and need no parsing.
     */
    private int strNo, strYes;

    /**
     * strNo comes before strYes in the argument list, and both are ints, so passing them the wrong
     * way round compiles without error.
     */
    public SliderItemsNews(String image_url, String newsTitle, String newsDesc, String links, String catname, String str_id,
                           String str_Question, int strNo, int strYes, String strStatussAns){
        this.image_url = image_url;
        this.newsTitle = newsTitle;
        this.newsDesc = newsDesc;
        this.catname = catname;
        this.links = links;
        this.str_id = str_id;
        this.str_Question = str_Question;
        this.strNo = strNo;
        this.strYes = strYes;
        this.strStatussAns = strStatussAns;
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

    public String getQuestions(){ return str_Question; }

    public void setQuestions(String str_Question){ this.str_Question = str_Question; }

    public int getNos(){ return strNo; }

    /**
     * No range check: negative values are stored as given.
     */
    public void setNos(int strNo){ this.strNo = strNo; }

    public int getYess(){ return strYes; }

    public void setYess(int strYes){ this.strYes = strYes; }

    public String getStatussAns(){ return strStatussAns; }

    public void setStatussAns(String strStatussAns){ this.strStatussAns = strStatussAns; }

}
