// Stand-in for Firebase Auth's client, which can't be had here: the result of a sign-in.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
