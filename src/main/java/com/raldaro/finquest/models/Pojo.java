/*
 * Holds one record's worth of values as plain mutable fields, each reached only through its own
 * getter and setter pair. Nothing here parses, validates or converts: every setter stores its
 * argument as given and every getter returns the stored value, so callers fill an instance field
 * by field and read it back later. Almost all values are Strings, even ones named as prices,
 * counts and dates; only PCount and NCount are ints, and two fields hold org.json objects. No
 * static or shared state exists, so each instance stands alone.
 */
package com.raldaro.finquest.models;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pojo {

    /**
     * Each String field starts as null and stays null until its setter runs, so a getter called on
     * a fresh instance returns null.
     */
    private String newscat;
    private String active_Status;
    private String name;
    private String values;
    private String statuss;
    private String desc;
    private String images;
    private String id;
    /**
     * prices is kept as text exactly as set; nothing here checks or converts its format.
     */
    private String prices;
    private String durations;
    /**
     * vidCount and pdfCount are also text, so callers that need numbers must parse them and deal
     * with values that do not parse.
     */
    private String vidCount;
    private String pdfCount;
    /**
     * Nothing ties s_Date to e_Date: either can be set alone, in any order, and no check compares
     * them.
     */
    private String s_Date;
    private String e_Date;
    private String lessonName;
    private String videos;
    private String PDFUrl;
    private String buyStatus;
    private String languages;
    private String types;
    /**
     * Each month field, jan to dec, has its own setter and getter. No method here links them or
     * keeps them in any order.
     */
    private String jan;
    private String feb;
    private String mar;
    private String apr;
    private String may;
    private String jul;
    private String aug;
    private String sep;
    private String oct;
    private String nov;
    private String dec;
    private String jun;
    private String title;
    private String links;
    private String questions;
    /**
     * PCount and NCount are ints, so unlike the String fields they start at 0; a getter returning
     * 0 cannot tell an unset count from one set to zero.
     */
    private int PCount;
    private int NCount;
    private String statussAns;
    /**
     * imageArrays and allJson start as null and hold whatever org.json references their setters
     * last received.
     */
    private JSONArray imageArrays;
    private JSONObject allJson;

    /**
     * Leaves every field at its Java default, so callers must set each value before they read it
     * back.
     */
    public Pojo() {

    }

    /**
     * Setters overwrite without checks; passing null puts a String field back to its starting
     * state.
     */
    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setValues(String values){
        this.values = values;
    }

    public String getValues(){
        return values;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

    public String getDesc(){
        return desc;
    }

    public void setImages(String images){
        this.images = images;
    }

    public String getImages(){
        return images;
    }

    public void setStatuss(String statuss){
        this.statuss = statuss;
    }

    public String getStatuss(){
        return statuss;
    }

    public void setPrices(String prices){
        this.prices = prices;
    }

    public String getPrices(){
        return prices;
    }

    public void setDurations(String durations){
        this.durations = durations;
    }

    public String getDurations(){
        return durations;
    }

    public void setVidCount(String vidCount){
        this.vidCount = vidCount;
    }

    public String getVidCount(){
        return vidCount;
    }

    public void setPdfCount(String pdfCount){
        this.pdfCount = pdfCount;
    }

    public String getPdfCount(){
        return pdfCount;
    }

    public void setS_Date(String s_Date){
        this.s_Date = s_Date;
    }

    public String getS_Date(){
        return s_Date;
    }

    public void setE_Date(String e_Date){
        this.e_Date = e_Date;
    }

    public String getE_Date(){
        return e_Date;
    }

    public void setLessonName(String lessonName){
        this.lessonName = lessonName;
    }

    public String getLessonName(){
        return lessonName;
    }

    public void setVideos(String videos){
        this.videos = videos;
    }

    public String getVideos(){
        return videos;
    }

    public void setPDFUrl(String PDFUrl){
        this.PDFUrl = PDFUrl;
    }

    public String getPDFUrl(){
        return PDFUrl;
    }

    public void setLanguages(String languages){
        this.languages = languages;
    }

    public String getLanguages(){
        return languages;
    }

    public void setTypes(String types){
        this.types = types;
    }

    public String getTypes(){
        return types;
    }

    public void setJan(String jan){
        this.jan = jan;
    }

    public String getJan(){
        return jan;
    }

    public void setFeb(String feb){
        this.feb = feb;
    }

    public String getFeb(){
        return feb;
    }

    public void setMar(String mar){
        this.mar = mar;
    }

    public String getMar(){
        return mar;
    }

    public void setApr(String apr){
        this.apr = apr;
    }

    public String getApr(){
        return apr;
    }

    public void setMay(String may){
        this.may = may;
    }

    public String getMay(){
        return may;
    }

    public void setJul(String jul){
        this.jul = jul;
    }

    public String getJul(){
        return jul;
    }

    public void setAug(String aug){
        this.aug = aug;
    }

    public String getAug(){
        return aug;
    }

    public void setSep(String sep){ this.sep = sep; }

    public String getSep(){
        return sep;
    }

    public void setOct(String oct){
        this.oct = oct;
    }

    public String getOct(){
        return oct;
    }

    public void setNov(String nov){ this.nov = nov; }

    public String getNov(){
        return nov;
    }

    public void setDec(String dec){
        this.dec = dec;
    }

    public String getDec(){
        return dec;
    }

    public void setJun(String jun){
        this.jun = jun;
    }

    public String getJun(){
        return jun;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public void setLinks(String links){
        this.links = links;
    }

    public String getLinks(){
        return links;
    }

    public void setNewscat(String newscat){
        this.newscat = newscat;
    }

    public String getNewscat(){
        return newscat;
    }

    public void setQuestions(String questions){
        this.questions = questions;
    }

    public String getQuestions(){
        return questions;
    }

    public void setBuyStatus(String buyStatus){
        this.buyStatus = buyStatus;
    }

    public String getBuyStatus(){
        return buyStatus;
    }

    /**
     * Stores the caller's JSONArray itself, not a copy, so changes made through either reference
     * are seen by getImageArrays.
     */
    public void setImageArrays(JSONArray imageArrays){
        this.imageArrays = imageArrays;
    }

    /**
     * Hands out the stored reference, so a caller editing the returned array changes this
     * instance's data as well.
     */
    public JSONArray getImageArrays(){
        return imageArrays;
    }

    public void setActive_Status(String active_Status){
        this.active_Status = active_Status;
    }

    public String getActive_Status(){
        return active_Status;
    }

    /**
     * Keeps the given JSONObject by reference, the same way setImageArrays keeps its array.
     */
    public void setAllJson(JSONObject allJson){
        this.allJson = allJson;
    }

    /**
     * Returns the held object itself; edits to it change this instance too.
     */
    public JSONObject getAllJson(){
        return allJson;
    }

    public void setStatussAns(String statussAns){
        this.statussAns = statussAns;
    }

    public String getStatussAns(){
        return statussAns;
    }

    /**
     * Any int is accepted, negatives included; no range is enforced.
     */
    public void setPCount(int PCount){
        this.PCount = PCount;
    }

    public int getPCount(){
        return PCount;
    }

    /**
     * Same as setPCount: the value is stored unchecked.
     */
    public void setNCount(int NCount){
        this.NCount = NCount;
    }

    public int getNCount(){
        return NCount;
    }

}
