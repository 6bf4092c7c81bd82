package models;

import java.io.Serializable;

public class PrivacyInfo implements Serializable {

    private String privacy;
    private String copyright;

    public PrivacyInfo(String privacy, String copyright) {
        this.privacy = privacy;
        this.copyright = copyright;
    }

    public String getPrivacy() {
        return privacy;
    }

    /**
     * Reads the same privacy field as getPrivacy, under a second name.
     */
    public String getPrivacyPolicy() {
        return privacy;
    }

    public String getCopyrightText() {
        return copyright;
    }
}
