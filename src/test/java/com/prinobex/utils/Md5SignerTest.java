package com.prinobex.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class Md5SignerTest {
    @Test
    public void signIsMd5OfSecretAndSalt() {
        JsonObject json = new Gson().toJsonTree(new Md5Signer()).getAsJsonObject();
        String salt = json.get("salt").getAsString();
        assertEquals(Md5Signer.md5("SIGN_SECRET_PLACEHOLDER" + salt), json.get("sign").getAsString());
    }
}
