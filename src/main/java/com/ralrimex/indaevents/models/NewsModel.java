/*
 * Holds one news item read from JSON and tells whether its publication date still lies ahead.
 */
package com.ralrimex.indaevents.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsModel implements Serializable {
    public Integer id;
    public String title;
    public String image;
    public String description;
    @SerializedName("created_at") public String date;
    @SerializedName("public_from") public String publicationDate;
    public String link;
    public Boolean featured;
    public Integer order;


    /**
     * Parses publicationDate as yyyy.MM.dd, which yields local midnight of that day, so the result
     * is true only while that whole day is still to come. An unparseable date gives false.
     */
    public  Boolean showInFuture(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date date = formatter.parse(this.publicationDate);

            if(date != null) {
                return  date.after(new Date());
            }
        } catch (ParseException e) {
            return false;
        }
        return false;
    }
}
