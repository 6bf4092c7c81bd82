/*
 * Serializable playlist record holding an id, a name, an sid string and a list of cover strings.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

public class Playlist implements Serializable {

    private String id;
    private String name;
    private String sid;
    private ArrayList<String> covers;

    public Playlist(String id, String name, String sid, ArrayList<String> covers) {
        this.id = id;
        this.name = name;
        this.sid = sid;
        this.covers = covers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the same name field as getName.
     */
    public String getTitle() {
        return name;
    }

    /**
     * Returns the held list object itself, so changes a caller makes to it show up here.
     */
    public ArrayList<String> getCoverIds() {
        return covers;
    }
}
