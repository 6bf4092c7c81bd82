/*
 * Serializable user record of id, name, email, phone, image, authId and loginType strings; name,
 * image and the phone field can be changed after construction.
 */
package models;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String id;
    private String name;
    private String email;
    private String phone;
    private String image;
    private String authId;
    private String loginType;

    public UserInfo(String id, String name, String email, String phone, String image, String authId, String loginType) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.image = image;
        this.authId = authId;
        this.loginType = loginType;
    }

    public String getId() {
        return id;
    }

    /**
     * Alias of getId.
     */
    public String getUid() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads the same image field as getImage.
     */
    public String getPhoto() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuthId() {
        return authId;
    }

    /**
     * Reads the phone field, so phone and birthday share one slot.
     */
    public String getBirthday() {
        return phone;
    }

    /**
     * Overwrites phone, so getPhone afterwards returns the birthday text.
     */
    public void setBirthday(String birthday) {
        this.phone = birthday;
    }
}
