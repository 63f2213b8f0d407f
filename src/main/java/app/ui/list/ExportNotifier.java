/*
 * Reports the end of a contact export. On success it posts a notification showing where the file
 * was saved, then asks ExportActivity to show its export dialog. Tapping the notification opens
 * ExportActivity with the message and path as extras. On failure it shows a long toast instead. It
 * reaches the export file and the context through the ExportTask it was given, so both must be set
 * before run is called.
 */
package app.ui.list;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.ExportActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class ExportNotifier implements Runnable {
    public final ExportActivity.ExportTask parent;
    /**
     * Unboxed in run, so it must not be null.
     */
    public final Boolean success;
    public ExportNotifier(ExportActivity.ExportTask parent,Boolean success){
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        if(success){
            String msg1;
            String filepath = parent.exportActivity.exportFile.getAbsolutePath();
            Context appContext = parent.exportActivity.appContext;
            msg1=" Exported  Successfully.\nFile Saved at storage "+filepath;

            String CHANNEL_ONE_ID = "channel-01";
            String CHANNEL_ONE_NAME = "Channel Name";
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android 8.0; older versions post without one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ONE_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("Import Export Contact Excel");
            builder.setContentText(msg1);
            Intent resultIntent = new Intent(appContext, ExportActivity.class);
            resultIntent.putExtra("msg",msg1);
            resultIntent.putExtra("filepath",filepath);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras with the latest message and path.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = builder.build();
            // Sound is set on the built notification; on Android 8.0 and up the channel's settings
            // govern sound instead.
            notification.sound = uri;
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
            }
            // Fixed id 1, so each new export notification replaces the previous one rather than
            // stacking.
            notificationManager.notify(1, notification);
            parent.exportActivity.showExportDialog();
        }else{
            Toast.makeText(parent.exportActivity.appContext,"Contact not Exported. Try Again",Toast.LENGTH_LONG).show();
        }

    }
}
