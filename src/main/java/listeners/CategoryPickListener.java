/*
 * Click handler for a category that receives only its position in the list.
 */
package listeners;

public interface CategoryPickListener {
    void onClick(int position);
}
