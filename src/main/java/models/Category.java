/*
 * Serializable record of a category's id, name, image and song count, all strings fixed at
 * construction.
 */
package models;

import java.io.Serializable;

public class Category implements Serializable {

    private String id;
    private String name;
    private String image;
    private String songCount;

    public Category(String id, String name, String image, String songCount) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.songCount = songCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The cover link is the image field.
     */
    public String getCoverUrl() {
        return image;
    }

    /**
     * Returns the count string as given, unparsed, so non-numeric text passes straight through.
     */
    public String getCount() {
        return songCount;
    }
}
