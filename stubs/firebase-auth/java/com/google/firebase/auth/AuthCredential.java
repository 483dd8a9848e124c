// Stand-in for Firebase Auth's client, which can't be had here: a credential holding a Google ID
// token.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class AuthCredential {
    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    /** The "sub" claim of the ID token (a JWT), or null when the token can't be read. */
    String subject() {
        try {
            String payload = idToken.split("\\.")[1];
            String json = new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8);
            String sub = new JSONObject(json).optString("sub");
            return sub.isEmpty() ? null : sub;
        } catch (Exception e) {
            return null;
        }
    }
}
