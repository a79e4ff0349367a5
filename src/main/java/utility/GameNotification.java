/*
 * A broadcast receiver that, on each broadcast, shows a toast and builds a notification carrying
 * one of three string resources chosen at random. Tapping it opens SplashActivity. The sound and
 * the posting happen only while notifications are enabled in GameDataPreference, while the toast
 * appears regardless.
 */
package utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dorlario.clocksolitaire.R;
import com.dorlario.clocksolitaire.SplashActivity;

import java.util.Random;

public class GameNotification extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"Notification",Toast.LENGTH_LONG).show();
        String[] contents = new String[]{context.getResources().getString(R.string.n1),
                context.getResources().getString(R.string.n2),
                context.getResources().getString(R.string.n3)};

        int size = contents.length;
        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2, one index per message.
        int index = random.nextInt(size);

        SoundManager soundManager = SoundManager.getInstance(context);
        // CREATING A PENDING INTENT AND WRAPPING OUR INTENT
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder;
        // Lollipop and later use the clock drawable as the small icon; older versions use the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.homescreen_clock)
                    .setContentTitle("Clock Solitaire")
                    .setContentText(contents[index])
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        }else{
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Clock Solitaire")
                    .setContentText(contents[index])
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        }

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(GameDataPreference.isNotificationOn()){
            soundManager.playSound(SoundManager.rewardSoundId);
            // The fixed id 0 makes each new notification replace the previous one rather than
            // stack.
            notificationManager.notify(0, notification);
        }
    }
}
