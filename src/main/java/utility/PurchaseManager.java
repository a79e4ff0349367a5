/*
 * Drives the in-app purchase that removes ads and shows scaled popup dialogs reporting its
 * outcome. initBilling must run first: it reads the screen size, gets the sound manager, creates
 * the billing helper and starts its asynchronous setup, which on success queries owned items so
 * adsRemoved reflects an earlier purchase. launchPurchase then starts the purchase flow for the
 * same product id, and purchaseListener records a successful buy through grantRemoveAds. The
 * purchased state is kept both in adsRemoved and in GameDataPreference, and failures go through
 * reportError to a dialog built by showDialog.
 */
package utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billing.IabHelper;
import com.billing.IabResult;
import com.billing.Inventory;
import com.billing.Purchase;
import com.dorlario.clocksolitaire.R;

public class PurchaseManager {

    /**
     * Seeded from the saved purchase state when the object is built, then overwritten by the
     * inventory and purchase callbacks.
     */
    private Boolean adsRemoved = GameDataPreference.isPurchased();
    private IabHelper billingHelper;
    private Context context;
    public static int dialogCount = 0;
    private Activity activity;
    private SoundManager soundManager;
    private String payload = "ANY_PAYLOAD_STRING";
    /**
     * Set by initBilling; until then both are zero, so every size that showDialog scales comes out
     * zero.
     */
    private int screenHeight, screenWidth;

    public PurchaseManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    // scales a size given for a 384-wide layout to the screen width
    private int scaleWidth(int i) {
        // Multiplies before dividing so small sizes keep precision: with screenWidth 1080, 350
        // becomes 1080 * 350 / 384 = 984.
        return screenWidth * i / 384;
    }

    /**
     * Builds a non-cancelable popup from the shared popup layout, sizing each view from a 384x640
     * reference layout. The title comes from a string resource and the message is plain text. Only
     * one button stays usable: it is relabelled Ok and dismisses the popup, while the second
     * button is hidden and the close button made invisible.
     */
    private void showDialog(int titleResourceId, String message) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        // Back press cannot close it, so the Ok button is the way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;

        View mainLayout = dialog.findViewById(R.id.MainDialog);
        // The casts assume these views sit in a FrameLayout, and the two buttons further down in a
        // LinearLayout; a different parent in layout_popup would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.width = scaleWidth(350);
        layoutParams.height = scaleHeight(300);

        View line = dialog.findViewById(R.id.frm_line);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) line.getLayoutParams();
        layoutParams1.width = scaleWidth(330);
        layoutParams1.height = scaleHeight(2);
        layoutParams1.topMargin = scaleHeight(65);

        View close = dialog.findViewById(R.id.btnClose);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) close.getLayoutParams();
        layoutParams2.width = scaleWidth(40);
        // Using the width scale for both sides keeps the close button square.
        layoutParams2.height = scaleWidth(40);
        layoutParams2.rightMargin = scaleWidth(15);
        layoutParams2.topMargin = scaleHeight(12);

        View dialogTitle = dialog.findViewById(R.id.DialogTitle);
        FrameLayout.LayoutParams dialogTitleParam = (FrameLayout.LayoutParams) dialogTitle.getLayoutParams();
        dialogTitleParam.topMargin = scaleHeight(18);
        TextView text = (TextView) dialog.findViewById(R.id.DialogTitle);
        // Text sizes are raw pixels scaled by width, e.g. 24 with screenWidth 768 gives 768 * 24 /
        // 384 = 48 px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
        text.setText(titleResourceId);

        View contentDialog = dialog.findViewById(R.id.DialogContent);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentDialog.getLayoutParams();
        contentParams.height = scaleHeight(150);
        TextView dialogMsg = (TextView) dialog.findViewById(R.id.DialogtMessage);
        dialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        dialogMsg.setText(message);

        View camera = dialog.findViewById(R.id.camera);
        LinearLayout.LayoutParams cameraParam = (LinearLayout.LayoutParams) camera.getLayoutParams();
        cameraParam.width = scaleWidth(150);
        cameraParam.height = scaleHeight(45);
        cameraParam.rightMargin = scaleWidth(10);

        View gallery = dialog.findViewById(R.id.gallery);
        LinearLayout.LayoutParams galleryParam = (LinearLayout.LayoutParams) gallery.getLayoutParams();
        galleryParam.width = scaleWidth(150);
        galleryParam.height = scaleHeight(45);

        // The views with ids camera and gallery serve as the popup's two buttons.
        Button cameraBtn = (Button) dialog.findViewById(R.id.camera);
        cameraBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        cameraBtn.setText("Ok");
        Button galleryBtn = (Button) dialog.findViewById(R.id.gallery);
        galleryBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        galleryBtn.setVisibility(View.GONE);

        Button closeBtn = (Button) dialog.findViewById(R.id.btnClose);
        closeBtn.setVisibility(View.INVISIBLE);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundManager.playSound(SoundManager.buttonClickSoundId);
                dialog.cancel();
                activity.overridePendingTransition(0, android.R.anim.bounce_interpolator);
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.buttonClickSoundId);
                dialog.dismiss();
            }
        });
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.buttonClickSoundId);
                dialog.dismiss();
            }
        });

        // Showing a dialog on a finishing activity can fail, so the popup is skipped then.
        if (!activity.isFinishing()) {
            if (!dialog.isShowing()) {
                // The window is kept unfocusable while it is shown so that showing it doesn't
                // bring back system bars the activity has hidden. The activity's system UI flags
                // are then copied onto the dialog, and focus is restored so the button can be
                // tapped.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Logs the failure and passes it on to showPurchaseResult, which picks the popup from the
     * result's response code.
     */
    private void reportError(IabResult result, String errorDescription) {
        Log.e("HEARTS___", "**** TrivialDrive Error: " + errorDescription);
        showPurchaseResult(result, errorDescription);
    }

    /**
     * Records the purchase in preferences and in adsRemoved, then shows a success popup.
     * isUpperPackage picks the message: true after a fresh purchase, false when the inventory
     * query finds the item already owned.
     */
    private void grantRemoveAds(IabResult result, boolean isUpperPackage) {
        GameDataPreference.savePurchaseState(true);
        adsRemoved = true;
        if (isUpperPackage) {
            showDialog(R.string.enjoy_text, context.getString(R.string.add_removed_Text));
        } else {
            showDialog(R.string.enjoy_text, context.getString(R.string.purchse_item_text));
        }
    }

    // scales a size given for a 640-high layout to the screen height
    private int scaleHeight(int i) {
        return screenHeight * i / 640;}

    /**
     * Posts to the UI thread because showDialog builds views, which must happen there.
     */
    private void showPurchaseResult(final IabResult result, final String errorDescription) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A response of 7 is counted as the item being owned already, so it is shown and
                // saved as a purchase; any other failure shows the unable-to-buy popup and clears
                // adsRemoved.
                if (result.getResponse() == 7) {
                    Log.d("HEARTS___", "Query inventory was successful.");
                    showDialog(R.string.enjoy_text, context.getString(R.string.purchse_item_text));
                    GameDataPreference.savePurchaseState(true);
                    adsRemoved = true;
                } else {
                    showDialog(R.string.Blank_text, context.getString(R.string.Unable_Tobuy_text));
                    adsRemoved = false;
                }
                Log.d("LOG___", errorDescription);
            }
        });
    }

    // Listener that's called when we finish querying the items and subscriptions we
    // own
    private IabHelper.QueryInventoryFinishedListener inventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Log.d("HEARTS___", "Query inventory finished.");
                    // Have we been disposed of in the meantime? If so, quit.
                    if (billingHelper == null) return;

                    // Is it a failure?
                    if (!result.isSuccess()) {
                        // A failed query leaves adsRemoved at the value read from preferences.
                        return;
                    }

                    Log.d("HEARTS___", "Query inventory was successful.");

                    Purchase removeAdPurchase = inventory.getPurchase("clocksolitaireremoveads");
                    // Sets only the in-memory flag; preferences are written only through
                    // grantRemoveAds or the response-7 path of showPurchaseResult.
                    adsRemoved = (removeAdPurchase != null);

                    if (result.getResponse() == 7) { // billingResponse of 7 indicates that the item
                        // has already been purchased.
                        Log.d("HEARTS___", "Query inventory was successful.");
                        grantRemoveAds(result, false);
                    }

                    Log.d("HEARTS___", "User has " + (adsRemoved ? "REMOVED ADS" : "NOT REMOVED ADS"));

                    Log.d("HEARTS___", "Initial inventory query finished; enabling main UI.");
                }

            };
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener =
            new IabHelper.OnIabPurchaseFinishedListener() {

                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    Log.d("HEARTS___", "Purchase finished: " + result + ", purchase: " + purchase);

                    // Have we been disposed of in the meantime? If so, quit.
                    if (billingHelper == null) return;

                    Log.d("HEARTS___", "Purchase finished: " + result + ", purchase: " + purchase);
                    if (!result.isSuccess()) {
                        // Every failed result goes to reportError, where response 7 still counts
                        // as a purchase.
                        reportError(result, "Error purchasing: " + result);
                        return;
                    }
                    Log.d("HEARTS___", "Purchase successful.");

                    if (purchase.getSku().equals("clocksolitaireremoveads")) {
                        // The purchase is consumed right away, which lets the store sell the item
                        // again; the grant is recorded locally without waiting for the consume to
                        // finish.
                        billingHelper.consumeAsync(purchase, consumeListener);
                        grantRemoveAds(result, true);

                    }
                }
            };
    private IabHelper.OnConsumeFinishedListener consumeListener =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase
                                      purchase, IabResult result) {

                    result.isSuccess();

                }
            };

    /**
     * Must run before launchPurchase or showDialog, because it sets billingHelper, the screen size
     * and soundManager, which those use.
     */
    public void initBilling() {
        screenHeight = ScreenScale.getInstance().screenWidth;
        screenWidth = ScreenScale.getInstance().screenHeight;
        soundManager = SoundManager.getInstance(context);

        Log.d("HEARTS___", "Creating IAB helper.");
        // The helper is given the app's public licence key, read from a string resource.
        billingHelper = new IabHelper(activity, context.getString(R.string.public_key));
        // debug logging off
        billingHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d("HEARTS___", "Starting setup.");
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("HEARTS___", "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    reportError(result, "Problem setting up in-app billing: " + result);
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("HEARTS___", "Setup successful. Querying inventory.");
                // Owned items are queried only after setup succeeds, and inventoryListener handles
                // the answer.
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });

    }

    /**
     * Starts the buy flow on the UI thread with request code 10111, and purchaseListener gets the
     * outcome. If another billing operation is still running, the call does nothing and gives no
     * feedback.
     */
    public void launchPurchase() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!billingHelper.asyncInProgress) {
                    billingHelper.launchPurchaseFlow(activity, "clocksolitaireremoveads", 10111, purchaseListener, payload);
                }
            }
        });
    }
}
