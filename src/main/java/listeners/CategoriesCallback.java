/*
 * Callback for categories: onStart, and onEnd with status strings and a Category list.
 */
package listeners;

import java.util.ArrayList;

import models.Category;

public interface CategoriesCallback {
    void onStart();

    void onEnd(String result, String success, String msg, ArrayList<Category> categories);
}
