/*
 * Event carrying a public, mutable buffering flag and a type string.
 */
package models;

public class TimerEvent {

    public Boolean buffering;
    public String type;

    public TimerEvent(Boolean buffering, String type) {
        this.buffering = buffering;
        this.type = type;
    }
}
