// Stand-in for Google sign-in: the result of the sign-in screen succeeds when its intent carries
// an account under EXTRA_ACCOUNT (a try or a test puts one there) and fails otherwise, with a
// status that has no message.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
