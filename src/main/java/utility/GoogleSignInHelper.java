/*
 * Signs the player into Google Play Games and opens the game's leaderboard. signIn either tries a
 * silent sign-in first, falling back to the interactive sign-in screen, or goes straight to that
 * screen. The Intent that screen returns is handed to handleSignInResult, which stores the account
 * and opens the leaderboard, or shows the failure message in a dialog. The stored account is the
 * only state kept; isSignedIn and getAccount read it.
 */
package utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.dorlario.clocksolitaire.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {
    private Activity activity;
    /**
     * Null until a silent or explicit sign-in succeeds; nothing in this class sets it back to
     * null.
     */
    private GoogleSignInAccount account;
    String logTag = "llbord";

    public GoogleSignInHelper(Activity activity) {
        this.activity = activity;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    /**
     * Takes the result Intent of the sign-in screen that signIn starts; a success both stores the
     * account and opens the leaderboard at once.
     */
    public void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) { // The signed in account is stored in the result.
            account = result.getSignInAccount();

            showLeaderboard(account);
        } else {
            String message = result.getStatus().getStatusMessage();
            // Falls back to a localized string resource when the status carries no message, so the
            // dialog is never blank.
            if (message == null || message.isEmpty()) {
                message = activity.getString(R.string.cross_check_newtwork);
            }
            new AlertDialog.Builder(activity).setMessage(message)
                    .setNeutralButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Asynchronous: the leaderboard screen starts only once its Intent has been fetched; no
     * failure listener is attached, so a failed fetch shows nothing.
     */
    public void showLeaderboard(GoogleSignInAccount signedInAccount) {
        Games
                .getLeaderboardsClient(activity, signedInAccount)
                .getLeaderboardIntent(activity.getString(R.string.google_leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, 9004);
                    }
                });
    }

    public void signIn(boolean silent) {
        final GoogleSignInClient client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        if (silent) {
            // Passing the activity ties the listener to its lifecycle, as the Tasks API does for
            // activity-scoped listeners.
            client.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {

                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        account = task.getResult();
                        // A silent success only stores the account; unlike handleSignInResult it
                        // does not open the leaderboard.
                        Log.d("leaderbord", "Silent SignIn onComplete: ");

                    } else {
                        // Player will need to sign-in explicitly using via UI; the result
                        // comes back as request 1000, like the explicit sign-in's.
                        Intent intent = client.getSignInIntent();
                        activity.startActivityForResult(intent, 1000);
                    }
                }
            });
        } else {
            // Start the UI to explicitly sign in.
            Intent intent = client.getSignInIntent();
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * True once either sign-in path has stored an account.
     */
    public boolean isSignedIn() {
        Log.d(logTag, "ll1: " + (account != null));
        return account != null;
    }
}
