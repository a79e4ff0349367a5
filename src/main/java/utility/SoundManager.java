/*
 * Keeps one shared SoundPool holding the game's five sound effects and plays them unless sound is
 * turned off or the phone's ringer is silent. getInstance builds the pool only once, but re-reads
 * the ringer mode into a static flag on every call, so playSound follows the ringer mode as of the
 * last getInstance call. The loaded sample ids sit in public static fields that callers pass to
 * playSound.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.dorlario.clocksolitaire.R;

public class SoundManager {

    private SoundPool soundPool;
    private static SoundManager instance;
    private static boolean silentMode;

    /**
     * Each id stays zero until the first getInstance call loads the samples.
     */
    public static int rewardSoundId,
            buttonClickSoundId,
            gameWinnerSoundId,
            winnerHandSoundId,
            gameLostSoundId;

    private SoundManager(Context mContext) {

        // The builder API exists from Lollipop on; older versions use the constructor with the
        // same limit of ten streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }

        buttonClickSoundId = soundPool.load(mContext, R.raw.sound_buttonclick, 1);
        gameWinnerSoundId = soundPool.load(mContext, R.raw.sound_gamewinner, 1);
        rewardSoundId = soundPool.load(mContext, R.raw.sound_reward, 1);
        winnerHandSoundId = soundPool.load(mContext, R.raw.sound_winnerhand, 1);
      gameLostSoundId = soundPool.load(mContext, R.raw.sound_game_lost, 1);
    }

    public static SoundManager getInstance(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        assert audioManager != null;
        // Runs on every call, even when the instance already exists, so later calls refresh the
        // silent flag.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
            silentMode = true;
        else
            silentMode = false;
        if (instance == null)
            instance = new SoundManager(mContext);
        return instance;
    }

    public void playSound(int soundId) {
        try {
            // Both the saved sound setting and the ringer-mode flag must allow the sound. Any
            // exception is printed and swallowed, so a failed play doesn't reach the caller.
            if (GameDataPreference.isSoundOn() && !silentMode)
                soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
