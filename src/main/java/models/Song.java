/*
 * Serializable song record built by one constructor from string fields and a Boolean favourite
 * flag, with tempId and userRating set afterwards. Many getters and setters are aliases over a
 * single field: url sits behind getUrl, getDownloadUrl and setLocalPath, and image behind four
 * getters and three setters. A write through any alias therefore changes what all the other
 * aliases of that field return.
 */
package models;

import java.io.Serializable;

public class Song implements Serializable {

    private String id;
    private String catIds;
    private String catNames;
    private String catImages;
    private String artistName;
    private String artistId;
    private String url;
    private String image;
    private String imageSmall;
    private String imageMedium;
    private String title;
    private String subTitle;
    private String duration;
    private String description;
    private String lyrics;
    private String totalRate;
    private String averageRate;
    private String views;
    private String downloads;
    private String comments;
    private String type;
    /**
     * Boxed, so it can hold null; isFavorite then returns null, and unboxing that result in a
     * condition throws NullPointerException.
     */
    private Boolean isFavourite;
    /**
     * The constructor does not set it, so it stays null until setTempId or setFileName writes it.
     */
    private String tempId;
    /**
     * Starts as an empty string rather than null, so reading it before any rating is set yields
     * empty text.
     */
    private String userRating = "";

    public Song(String id, String catIds, String catNames, String catImages, String artistName, String artistId,
                String url, String image, String imageSmall, String imageMedium, String title, String subTitle,
                String duration, String description, String lyrics, String totalRate, String averageRate,
                String views, String downloads, String comments, String type, Boolean isFavourite) {
        this.id = id;
        this.catIds = catIds;
        this.catNames = catNames;
        this.catImages = catImages;
        this.artistName = artistName;
        this.artistId = artistId;
        this.url = url;
        this.image = image;
        this.imageSmall = imageSmall;
        this.imageMedium = imageMedium;
        this.title = title;
        this.subTitle = subTitle;
        this.duration = duration;
        this.description = description;
        this.lyrics = lyrics;
        this.totalRate = totalRate;
        this.averageRate = averageRate;
        this.views = views;
        this.downloads = downloads;
        this.comments = comments;
        this.type = type;
        this.isFavourite = isFavourite;
    }

    public String getId() {
        return id;
    }

    /**
     * Alias of getId, as is getSongId.
     */
    public String getSid() {
        return id;
    }

    public String getSongId() {
        return id;
    }

    public String getCatIds() {
        return catIds;
    }

    /**
     * Returns the whole catIds string; nothing here splits it.
     */
    public String getCategoryId() {
        return catIds;
    }

    public String getCatNames() {
        return catNames;
    }

    public String getCategoryName() {
        return catNames;
    }

    /**
     * The third getter over catNames.
     */
    public String getCategory() {
        return catNames;
    }

    public String getCatImages() {
        return catImages;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtist() {
        return artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return url;
    }

    /**
     * Overwrites url, so getUrl and getDownloadUrl then return this path and the earlier link is
     * not kept.
     */
    public void setLocalPath(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getCoverUrl() {
        return image;
    }

    /**
     * Reads the image field, the same value that getImage returns.
     */
    public String getFilePath() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Writes image, as setImage and setLocalImage also do.
     */
    public void setCachedImage(String image) {
        this.image = image;
    }

    public void setLocalImage(String image) {
        this.image = image;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    /**
     * Reads imageSmall, not image.
     */
    public String getBackgroundUrl() {
        return imageSmall;
    }

    public String getImageMedium() {
        return imageMedium;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubtitle() {
        return subTitle;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getTotalRate() {
        return totalRate;
    }

    /**
     * The same totalRate field as getTotalRate.
     */
    public String getRatingCount() {
        return totalRate;
    }

    public String getAverageRate() {
        return averageRate;
    }

    public String getAverageRating() {
        return averageRate;
    }

    public String getRating() {
        return averageRate;
    }

    /**
     * Replaces averageRate, which is read back by getAverageRate, getAverageRating and getRating.
     */
    public void setRating(String averageRate) {
        this.averageRate = averageRate;
    }

    public String getViews() {
        return views;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getComments() {
        return comments;
    }

    public String getCommentCount() {
        return comments;
    }

    public String getType() {
        return type;
    }

    public Boolean isFavorite() {
        return isFavourite;
    }

    public void setFavorite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    /**
     * Writes tempId, the same field that setTempId writes.
     */
    public void setFileName(String tempId) {
        this.tempId = tempId;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }
}
