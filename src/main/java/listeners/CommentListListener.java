/*
 * Callback for comments: onStart, and onEnd with status strings and the Comment list.
 */
package listeners;

import java.util.ArrayList;

import models.Comment;

public interface CommentListListener {
    void onStart();

    void onEnd(String result, String success, String msg, ArrayList<Comment> comments);
}
