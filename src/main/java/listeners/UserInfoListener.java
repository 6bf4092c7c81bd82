/*
 * Callback for user info: onStart, and onResult with status, user id, name, email and authId.
 */
package listeners;

public interface UserInfoListener {
    void onStart();

    void onResult(String result, String success, String msg, String userId, String name, String email, String authId);
}
