/*
 * An Application subclass whose onCreate fills the static prefs and editor, which every static
 * save and get method then uses, so those calls hit a null field if made before onCreate runs.
 * Each save writes a key through the one shared editor and commits synchronously on the calling
 * thread. List and array helpers store a count key plus one indexed key per element, and read back
 * exactly that many. The class also loads and shows an interstitial ad, checks connectivity,
 * switches the app locale and posts messages to the HomeScreen and Playing handlers.
 */
package utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.dorlario.clocksolitaire.HomeScreen;
import com.dorlario.clocksolitaire.NameList;
import com.dorlario.clocksolitaire.Playing;
import com.dorlario.clocksolitaire.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

public class GameDataPreference extends MultiDexApplication{
    static SharedPreferences prefs;        /** SharedPreferences - to read data saved in preferences. */
    static SharedPreferences.Editor editor;/** editor to add/remove/update preferences. */
    static InterstitialAd ad;                  /** InterstitialAd - adMob ads */

    /**
     * Shared display constants; speeds are defaults for the stored game speed, with normalSpeed
     * used when none is saved.
     */
    public static int titleTextSize=28,closeButtonSize=30;
    public static String defaultLanguage="eg",japaneseCode="ja",frenchCode="fr",dutchCode="nl";
    public static float fastSpeed=100,slowSpeed=600,normalSpeed=300;

    /**
     * MultiDex must be installed right after the base context is attached and before classes from
     * secondary dex files are loaded.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Init with application's context.
     */
    @Override
    public void onCreate() {
        // CALLED BEFORE ACTIVTY'S ONCREATE.
        super.onCreate();
        // A single editor is kept for the process lifetime; every save reuses it, so a commit also
        // writes any edits left pending by another caller.
        prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor= prefs.edit();
    }

    /**
     * Returns 15000 when no chips value has been stored yet.
     */
    public static long getChips(){
        return prefs.getLong("Chips",15000);
    }


    public static void saveCrown(int crowns){
        editor.putInt("crown",crowns);
        // commit blocks until written and returns a success flag, which these setters discard.
        editor.commit();
    }

    public static int getCrown(){
        return prefs.getInt("crown",0);
    }

    public static void saveHint(int hint){
        editor.putInt("hint",hint);
        editor.commit();
    }
    public static int getHint(){
        return prefs.getInt("hint",0);
    }
    /**
     * Day, month and year are stored as three separate int keys, each defaulting to 0 when absent.
     */
    public static void saveDate(int date){
        editor.putInt("_date",date);
        editor.commit();
    }

    public static int getDate(){
        return prefs.getInt("_date",0);
    }

    public static void saveMonth(int month){
        editor.putInt("_month",month);
        editor.commit();
    }

    public static int getMonth(){
        return prefs.getInt("_month",0);
    }


    public static void saveYear(int year){
        editor.putInt("_year",year);
        editor.commit();
    }
    public static int getYear(){
        return prefs.getInt("_year",0);
    }


    public static void saveBestTime(String bestTime){
        editor.putString("bestTime",bestTime);
        editor.commit();
    }

    public static String getBestTime(){
        // Defaults to "00:00" so a fresh install still shows a formatted time.
        return prefs.getString("bestTime","00:00");
    }

    /**
     * Commits first, then, if HomeScreen has registered its handler, posts a message with what = 7
     * so the leaderboard can react; with no handler only the value is saved.
     */
    public static void savePlayerWon(int playerWon){
        editor.putInt("playerwon",playerWon);
        editor.commit();
        Log.d("INFO. ","Handler in HomeScreen 11");
        if(HomeScreen.leaderboardHandler!=null) {
            Log.d("INFO. ","Handler in HomeScreen 12");
            Message msgObj = new Message();
            msgObj.what = 7;
            HomeScreen.leaderboardHandler.sendMessage(msgObj);

        }
    }

    public static int getPlayerWon(){
        return prefs.getInt("playerwon",0);
    }

    public static void savePlayedGame(int playedGame){
        editor.putInt("playedgame",playedGame);
        editor.commit();
    }

    public static int getPlayedGame(){
        return prefs.getInt("playedgame",0);
    }

    public static void saveImgOfCard(int cardimg){
        editor.putInt("imgofcard",cardimg);
        editor.commit();
    }

    public static int getImgOfCard(){
        return prefs.getInt("imgofcard",0);
    }

    public static void saveRemainCardNu(int RemainCardNu){
        editor.putInt("remaincard_nu",RemainCardNu);
        editor.commit();
    }

    public static int getRemainCardNu(){
        return prefs.getInt("remaincard_nu",0);
    }

    public static void saveRemainCard(String cardremain){
        editor.putString("remaincard",cardremain);
        editor.commit();
    }

    public static String getRemainCard(){
        return prefs.getString("remaincard","");
    }

    /**
     * Writes distributeCards_size and then distributeCards_0, _1 and so on; ["a","b"] gives size
     * 2, _0 = "a", _1 = "b". Entries from an earlier, longer list stay stored but are ignored
     * because the reader stops at the size.
     */
    public static boolean saveDistributeCards(ArrayList<String> distributeCards){
        editor.putInt("distributeCards"+"_size",distributeCards.size());
        for(int i=0;i<distributeCards.size();++i)
            editor.putString("distributeCards"+"_"+i,distributeCards.get(i));
        return editor.commit();
    }

    /**
     * A missing size key reads as 0 and yields an empty list; a missing entry reads as "".
     */
    public static ArrayList<String> getDistributeCards(){
        int size=prefs.getInt("distributeCards"+"_size",0);//0 for default size
        ArrayList<String> cardList=new ArrayList<>();
        for(int i=0;i<size;++i)
            cardList.add(prefs.getString("distributeCards"+"_"+i,""));
        return cardList;
    }


    public static void saveRemainingCards(int RemainingCards){
        editor.putInt("remainning_cards",RemainingCards);
        editor.commit();
    }

    public static int getRemainingCards(){
        // Defaults to 52 cards remaining before anything is saved.
        return prefs.getInt("remainning_cards",52);
    }

    public static void saveTimeBuff(long bufftime){
        editor.putLong("TimeBuff",bufftime);
        editor.commit();
    }

    /**
     * An instance field, unlike the static accessors around it, so it is reached only through the
     * Application object.
     */
    public long maxTimeBuff=200000;
    public static long getTimeBuff(){
        return prefs.getLong("TimeBuff",0);
    }

    public static float getLevel(){
        // Level is a float that starts at 1 when unset.
        return prefs.getFloat("Level",1);
    }

    public static void saveLevel(float Level){
        editor.putFloat("Level",Level);
        editor.commit();
    }

    public static void saveNotification(boolean isNotification){
        editor.putBoolean("Notification",isNotification);
        editor.commit();
    }

    public static boolean isNotificationOn(){
        // Notifications default to on; GameNotification checks this before posting.
        return prefs.getBoolean("Notification",true);
    }

    public static void saveLanguage(String language){
        editor.putString("setLanguage",language);
        editor.commit();

    }
    public static String getLanguage(){
        // Falls back to defaultLanguage when no language has been chosen.
        return prefs.getString("setLanguage",defaultLanguage);
    }


    public static void saveFirstTimeOpen(boolean isFirstTimeOpen){
        editor.putBoolean("IsFirsttimeopen",isFirstTimeOpen);
        editor.commit();
    }

    public static boolean isFirstTimeOpen(){
        // Defaults to true until saveFirstTimeOpen(false) is stored.
        return prefs.getBoolean("IsFirsttimeopen",true);
    }

    public static void saveCountForRateUs(int count){
        editor.putInt("CountForRateUs",count);
        editor.commit();
    }

    public static int getCountForRateUs(){
        return prefs.getInt("CountForRateUs",0);
    }

    public static void saveAppRated(boolean isAppRated){
        editor.putBoolean("IsAppRated",isAppRated);
        editor.commit();
    }

    public static boolean isAppRated(){
        return prefs.getBoolean("IsAppRated",false);
    }

    public static void savePurchaseState(boolean isPurchase){
        editor.putBoolean("IsPurchase",isPurchase);
        editor.commit();
    }

    /**
     * A stored purchase makes showAdOrNotify skip showing the ad.
     */
    public static boolean isPurchased(){
        return prefs.getBoolean("IsPurchase",false);
    }

    public static void saveSpeed(float speed){
        editor.putFloat("gst",speed);
        editor.commit();
    }

    public static float getSpeed(){
        // Stored under the key "gst"; defaults to normalSpeed (300).
        return prefs.getFloat("gst",normalSpeed);
    }

    public static void saveFirstTimeLogin(boolean isFirstTimeLogin){
        editor.putBoolean("FirstTimeLogin",isFirstTimeLogin);
        editor.commit();
    }

    public static boolean isFirstTimeLogin(){
        return prefs.getBoolean("FirstTimeLogin",true);
    }

    public static boolean isSoundOn(){
        return prefs.getBoolean("Sound",true);
    }

    public static void saveSound(boolean isSound){
        editor.putBoolean("Sound",isSound);
        editor.commit();
    }
    /**
     * Each call builds a new InterstitialAd and replaces the static one, then starts an
     * asynchronous load, so isLoaded stays false until that load finishes.
     */
    public static void initInterstitialAd(Context context){
        ad=new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("5CF5E02751E2C771C74C69DB381907A6")
                .addTestDevice("34780E3D8ACDDEC9")
                .addTestDevice("somestring")
                .build();
        ad.loadAd(adRequest);
    }
    /**
     * Every path notifies the playing handler except the one where ad.show() is called. There the
     * notice waits for the listener's onAdClosed() callback. If initInterstitialAd was never called, ad is
     * null; the exception is caught and printed, and no notice is sent.
     */
    public static void showAdOrNotify(Context context,boolean isRewardCallback){
        try {
            // With no connection the ad is neither shown nor reloaded; the handler is notified at
            // once.
            if(isNetworkConnected(context)){
                if(ad.isLoaded()&&!isPurchased()){
                    ad.show();
                    // The listener is attached just after show(), and only its onAdClosed forwards
                    // the notice.
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            notifyPlayingHandler(isRewardCallback);
                        }
                    });
                }else {
                    // When no ad is ready, or the user has purchased, a fresh load is started for
                    // the next call and the handler is notified now.
                    initInterstitialAd(context);
                    notifyPlayingHandler(isRewardCallback);
                }
            }else{
                notifyPlayingHandler(isRewardCallback);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans every network the manager reports and returns true on the first one in the CONNECTED
     * state; a null manager or null array gives false.
     */
    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo[] netInfoArray = connectivityManager
                    .getAllNetworkInfo();
            if (netInfoArray != null) {
                for (NetworkInfo netInfo : netInfoArray) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends a message with what = 5 to Playing only when isRewardCallback is true and that handler
     * exists; otherwise it does nothing.
     */
    public static void notifyPlayingHandler(boolean isRewardCallback){
        if(isRewardCallback && Playing.handler!=null){
            Message msgObj = new Message();
            msgObj.what = 5;
            Playing.handler.sendMessage(msgObj);
        }
    }

    /**
     * Sets the JVM default locale in every case. On API 26 and later the locale goes into a new
     * configuration context, which the caller must use; on older versions the existing resources
     * are updated in place and the same context is returned.
     */
    public static Context setAppLocale(String languageCode,Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return  context;
    }

    /**
     * Uses the same layout as saveDistributeCards under the caller's key: key_size, then key_0,
     * key_1 and so on.
     */
    public static boolean saveCardList(NameList cardList,String key,Context context){
        editor.putInt(key+"_size",cardList.getItems().size());
        for(int i=0;i<cardList.getItems().size();++i)
            editor.putString(key+"_"+i,cardList.getItems().get(i));
        return editor.commit();
    }

    /**
     * Reads key_size entries back into a new NameList; a key never saved gives an empty list.
     */
    public static NameList loadCardList(String key,Context context){
        int size=prefs.getInt(key+"_size",0);//0 for default size
        NameList cardList=new NameList();
        for(int i=0;i<size;++i)
            cardList.getItems().add(prefs.getString(key+"_"+i,""));
        return cardList;
    }

    /**
     * Stores key_length and entries as key__0, key__1, with a double underscore, so they do not
     * share names with the key_i entries of the card-list helpers.
     */
    public static boolean saveStringArray(String[] strings,String key){
        editor.putInt(key+"_length",strings.length);
        for(int i=0;i<strings.length;++i)
            editor.putString(key+"__"+i,strings[i]);
        return editor.commit();
    }

    public static String[] loadStringArray(String key){
        int size=prefs.getInt(key+"_length",0);//0 for default size
        // The returned array always has 13 slots; slots at or above the stored length stay null.
        String[] strings=new String[13];
        for(int i=0;i<size;++i)
            strings[i]=prefs.getString(key+"__"+i,"");
        return strings;
    }


}
