// Stand-in for Google sign-in (see GoogleSignInApi): a signed-in player, known by e-mail.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }
}
