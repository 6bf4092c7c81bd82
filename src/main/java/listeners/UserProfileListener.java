/*
 * Callback for a profile: onStart, and onEnd with status, user id, name, phone and photo.
 */
package listeners;

public interface UserProfileListener {
    void onStart();

    void onEnd(String result, String success, String msg, String userId, String name, String phone, String photo);
}
