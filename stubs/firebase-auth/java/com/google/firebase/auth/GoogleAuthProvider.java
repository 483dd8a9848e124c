// Stand-in for Firebase Auth's client, which can't be had here: turns a Google ID token into a
// credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
