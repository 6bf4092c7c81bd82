/*
 * Callback for one comment: onStart, and onEnd with status strings, id, text and date.
 */
package listeners;

public interface CommentListener {
    void onStart();

    void onEnd(String result, String success, String msg, String commentId, String comment, String date);
}
