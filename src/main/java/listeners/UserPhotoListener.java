/*
 * Callback for a user photo: onStart, and onResult with status strings and the photo.
 */
package listeners;

public interface UserPhotoListener {
    void onStart();

    void onResult(String result, String success, String msg, String photo);
}
