/*
 * Serializable record of one comment: its id, author name and id, avatar, text and date, all
 * strings fixed at construction.
 */
package models;

import java.io.Serializable;

public class Comment implements Serializable {

    private String id;
    private String userName;
    private String userId;
    private String userImage;
    private String text;
    private String date;

    public Comment(String id, String userName, String userId, String userImage, String text, String date) {
        this.id = id;
        this.userName = userName;
        this.userId = userId;
        this.userImage = userImage;
        this.text = text;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The avatar link comes from the userImage field.
     */
    public String getAvatarUrl() {
        return userImage;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the date exactly as passed in; nothing here parses or formats it.
     */
    public String getDate() {
        return date;
    }
}
