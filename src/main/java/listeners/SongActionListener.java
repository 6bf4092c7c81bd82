/*
 * Hooks for a song list: a click by position, and onListEmpty with no arguments.
 */
package listeners;

public interface SongActionListener {
    void onItemClick(int position);

    void onListEmpty();
}
