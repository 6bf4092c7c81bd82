/*
 * Serializable holder of an artist's id, name and two image links, all set once in the
 * constructor; there are no setters.
 */
package models;

import java.io.Serializable;

public class Artist implements Serializable {

    private String id;
    private String name;
    private String image;
    private String imageThumb;

    public Artist(String id, String name, String image, String imageThumb) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.imageThumb = imageThumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the image field; getThumbUrl reads the separate imageThumb field.
     */
    public String getPhotoUrl() {
        return image;
    }

    public String getThumbUrl() {
        return imageThumb;
    }
}
