/*
 * Serializable id and name pair; both getters return the name.
 */
package models;

import java.io.Serializable;

public class SearchItem implements Serializable {

    private String id;
    private String name;

    public SearchItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public String getText() {
        return name;
    }
}
