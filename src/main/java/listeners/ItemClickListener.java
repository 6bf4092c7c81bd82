/*
 * Click handler that receives a row's position together with its id string.
 */
package listeners;

public interface ItemClickListener {
    void onClick(int position, String id);
}
