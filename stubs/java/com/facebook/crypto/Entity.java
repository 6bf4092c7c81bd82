// Stand-in for Facebook Conceal 1.x (com.facebook.conceal:conceal, com.facebook.crypto.*): its native
// library exists only for Android ABIs and cannot run on the JVM, so this replacement does the same
// job through javax.crypto (AES-GCM).
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Names what is encrypted. The name is bound to the data: a stream only decrypts under the entity it
 * was encrypted with.
 */
public class Entity {

    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    byte[] getBytes() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
