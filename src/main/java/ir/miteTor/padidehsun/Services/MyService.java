/*
 * Polls a message server from a background thread started in onCreate: one request right away,
 * then one every 15 seconds until onDestroy clears running. Each poll sends the stored phone, sec
 * and newest message date, and the reply goes to MessagePollCallback. The three static handlers
 * take this service, a count and a JSON array of messages. Each one stores or deletes rows through
 * AppDatabaseHelper, moves the shared last-update date forward for the next poll, and broadcasts
 * an unread count inside the process. Only handleNewMessages posts notifications.
 */
package ir.miteTor.padidehsun.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.base.callbacks.MessagePollCallback;
import app.database.AppDatabaseHelper;
import app.database.HttpRequest;
import app.models.MessageItem;
import app.models.RequestParams;

import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A started service only: onBind throws, so binding to it fails.
 */
public class MyService extends Service {
    public MyService() {
    }

    /**
     * Loop flag for serverThread, read only between sleeps, so after onDestroy clears it the loop
     * can run for up to 15 more seconds.
     */
    public boolean running = true;

    public Thread serverThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                while (running) {
                    Log.v("service_log", "connect to server");
                    MyService.syncWithServer(MyService.this);
                    // The sleep comes after the sync, so the first poll happens as soon as the
                    // thread starts.
                    Thread.sleep(15000);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good, because the catch lies outside the while
                // and nothing starts the thread again.
                e.printStackTrace();
            }
        }
    });

    /**
     * Sends phone, sec and the newest message date seen so far. When nothing is stored yet, phone
     * and sec go as "-1" and date as "0". The reply is handled by MessagePollCallback with this
     * service as its context.
     */
    public static void syncWithServer(MyService context) {
        // The script name is appended directly to the serverAddress resource, so that resource
        // must already end with a path separator.
        HttpRequest request = new HttpRequest(context.getString(R.string.serverAddress) + "serviceM1.php");
        RequestParams params = new RequestParams();

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE);
        String savedPhone = preferences.getString(context.getString(R.string.phone), "-1");
        params.pairs.add(new Pair("phone", savedPhone));

        String storedSec = preferences.getString(context.getString(R.string.sec), "-1");
        params.pairs.add(new Pair("sec", storedSec));

        // The stored long is sent in decimal form, for example 1500 becomes "1500". The handlers
        // raise this value after each message, so every poll reports the newest date seen so far.
        String date = String.valueOf(preferences.getLong(context.getString(R.string.messageLastUpdate), 0));
        params.pairs.add(new Pair("date", date));

        Log.v("service_log", "phone:" + preferences.getString(context.getString(R.string.phone), "-1"));
        Log.v("service_log", "sec: [hidden]");
        Log.v("service_log", "date:" + String.valueOf(preferences.getLong(context.getString(R.string.messageLastUpdate), 0)));

        // The body has to be attached before send, because send receives only the callback.
        request.requestBody = params;
        request.send(new MessagePollCallback(context));
    }

    /**
     * Reads the first num entries of array. If num is larger than the array, getJSONObject throws
     * JSONException partway, and the entries before it stay saved and broadcast.
     */
    public static void handleNewMessages(MyService context, int num, JSONArray array) throws JSONException {
        for (int i = 0; i < num; i++) {
            MessageItem messageItem = new MessageItem(array.getJSONObject(i));
            // The message is marked unread before the insert. The notification check below reads
            // the stored flag back instead of trusting this field.
            messageItem.hasRead = 0;
            // An active value of 1 stores the message. Any other value deletes it and cancels its
            // notification.
            if (array.getJSONObject(i).getInt("active") == 1) {
                new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion))).insertMessage(messageItem, false);
                AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion)));
                int messageId = messageItem.id;
                // Reads the row back by id after the insert. Because messageId is an int, the
                // concatenated SQL holds only digits.
                Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT * FROM " + databaseHelper.messageTable
                        + " WHERE " + databaseHelper.messageId + "=" + messageId, null);
                // only a message stored as unread raises a notification
                boolean isNew;
                if (cursor.moveToFirst()) {
                    int isRead = cursor.getInt(cursor.getColumnIndex(databaseHelper.messageIsReaded));
                    cursor.close();
                    isNew = isRead == 0;
                } else {
                    cursor.close();
                    isNew = false;
                }
                if (isNew) {
                    CharSequence contentTitle;
                    // Type "0" selects the first title and any other type selects the second.
                    if (messageItem.type.equals("0")) {
                        contentTitle = "یک پیام عمومی از شرکت نمونه";
                    } else {
                        contentTitle = "یک پیام خصوصی از شرکت نمونه";
                    }
                    // publicVersion is never posted. It only holds when, icon, flags and sound,
                    // which the builder below reads back.
                    final Notification publicVersion = new Notification();
                    publicVersion.when = System.currentTimeMillis();
                    publicVersion.audioStreamType = Notification.STREAM_DEFAULT;
                    publicVersion.icon=R.drawable.ic_message;
                    // Title and text are cut to 5 * 1024 = 5120 characters, so a 6000-character
                    // text keeps its first 5120. A null text passes through unchanged.
                    if(contentTitle.length()>5*1024){
                        contentTitle=contentTitle.subSequence(0,5*1024);
                    }
                    CharSequence contentText=messageItem.text;
                    if(contentText!=null&&contentText.length()>5*1024){
                        contentText=contentText.subSequence(0,5*1024);
                    }
                    Intent intent = new Intent(context, ActivitySplash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // NO_HISTORY keeps the started activity off the back stack once the user
                    // leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("messageID", messageItem.id);
                    // Using the message id as the request code keeps each message's PendingIntent
                    // distinct; FLAG_UPDATE_CURRENT refreshes the extras if the same message is
                    // posted again.
                    PendingIntent contentIntent=PendingIntent.getActivity(context, messageItem.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    publicVersion.flags |= Notification.FLAG_AUTO_CANCEL;

                    // This is the default notification sound. Below API 26 the builder applies it;
                    // from API 26 the channel settings decide instead.
                    publicVersion.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        publicVersion.audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                    }

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // channelId stays null below API 26, where NotificationCompat ignores
                    // channels.
                    String channelId = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The channel is created again for each notified message. Creating an
                        // existing id only updates its name, so changes to lights, vibration or
                        // importance here do not reach installs that already have the channel.
                        channelId = "10001";
                        int importance = NotificationManager.IMPORTANCE_HIGH;

                        NotificationChannel notificationChannel = new NotificationChannel(channelId, "شرکت نمونه", importance);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.enableVibration(true);
                        // The pattern waits 100 ms and then alternates on and off durations in
                        // milliseconds.
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    // The notification id equals the message id, so a repost replaces the earlier one
                    // and the inactive branch can cancel it by the same id.
                    int notifyId = messageItem.id;

                    // NotificationCompat.Builder limits the title and text and applies each field
                    // according to the platform level.
                    Notification notification = new NotificationCompat.Builder(context, channelId)
                            .setWhen(publicVersion.when)
                            .setSmallIcon(publicVersion.icon)
                            .setAutoCancel((publicVersion.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                            .setContentTitle(contentTitle)
                            .setContentText(contentText)
                            .setContentIntent(contentIntent)
                            .setSound(publicVersion.sound)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                            .build();
                    notificationManager.notify(notifyId, notification);
                }
            } else {
                new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion))).
                        deleteMessage(messageItem.id, false);
                NotificationManager notificationManager =
                        (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancelling an id that has no posted notification does nothing.
                notificationManager.cancel(messageItem.id);
            }
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE);
            Log.v("service_log", messageItem.date + " " + preferences.getLong(context.getString(R.string.messageLastUpdate), 0));
            // messageItem.date must be a decimal long string. Otherwise NumberFormatException,
            // which is not a JSONException, leaves the loop.
            long messageDate = Long.valueOf(messageItem.date);
            // The stored date only moves forward: a message dated 1200 when 1500 is stored leaves
            // 1500 in place.
            if (messageDate > preferences.getLong(context.getString(R.string.messageLastUpdate), 0)) {
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE).edit();
                editor.putLong(context.getString(R.string.messageLastUpdate), Long.valueOf(messageItem.date));
                // commit writes synchronously, so the next poll on serverThread reads the new
                // date.
                editor.commit();
            }
            // A broadcast goes out after every message, not once per batch, and each one carries
            // the current unread count of regular messages.
            context.broadcastNewMessages(false);
        }
    }

    /**
     * Follows the same flow as handleNewMessages but stores messages as read and never notifies.
     * Active 1 saves the message and any other value deletes it.
     */
    public static void handleReadMessages(MyService context, int num, JSONArray array) throws JSONException {
        Log.v("service_message_read", "num: " + num);
        for (int i = 0; i < num; i++) {
            MessageItem messageItem = new MessageItem(array.getJSONObject(i));
            // Read state 1 marks these messages as already read when they are stored.
            messageItem.hasRead = 1;
            if (array.getJSONObject(i).getInt("active") == 1) {
                Log.v("service_message_read", "active: 1");
                new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion))).insertMessage(messageItem, false);
            } else {
                Log.v("service_message_read", "active: 0");
                new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion))).
                        deleteMessage(messageItem.id, false);
            }
            long messageDate = Long.valueOf(messageItem.date);
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE);
            if (messageDate > preferences.getLong(context.getString(R.string.messageLastUpdate), 0)) {
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE).edit();
                editor.putLong(context.getString(R.string.messageLastUpdate), Long.valueOf(messageItem.date));
                editor.commit();
            }
            // The regular-message count is broadcast, so screens listening for receiveNewMessage
            // refresh.
            context.broadcastNewMessages(false);
        }
    }

    /**
     * Handles special messages: insertMessage and deleteMessage receive true, they are stored
     * unread without notifying, and the special unread count is broadcast.
     */
    public static void handleSpecialMessages(MyService context, int num, JSONArray array) throws JSONException {
        Log.v("service_vije", "num:" + num);
        Log.v("service_vije", "array:" + array.toString());
        for (int i = 0; i < num; i++) {
            // id holds the return of insertMessage or deleteMessage and is used only for logging.
            long id;
            MessageItem messageItem = new MessageItem(array.getJSONObject(i));
            messageItem.hasRead = 0;
            Log.v("service_vije", "isRead:" + messageItem.hasRead);
            if (array.getJSONObject(i).getInt("active") == 1) {
                Log.v("service_vije", "active: 1");
                id = new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion))).insertMessage(messageItem, true);
                Log.v("service_vije", "add db:" + id);
            } else {
                Log.v("service_vije", "active: 0");
                id = new AppDatabaseHelper(context, Integer.valueOf(context.getString(R.string.dbVersion))).
                        deleteMessage(messageItem.id, true);
                Log.v("service_vije", "add db:" + id);
            }
            long messageDate = Long.valueOf(messageItem.date);
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE);
            if (messageDate > preferences.getLong(context.getString(R.string.messageLastUpdate), 0)) {
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.sharedPreference), MODE_PRIVATE).edit();
                editor.putLong(context.getString(R.string.messageLastUpdate), Long.valueOf(messageItem.date));
                editor.commit();
            }
            // true selects the receiveNewSpecialMessage action and the special unread list.
            context.broadcastNewMessages(true);
        }
    }

    /**
     * Sends receiveNewMessage or receiveNewSpecialMessage through LocalBroadcastManager, so only
     * receivers in this process get it. num is the size of the matching unread list; for example,
     * three unread regular messages give num 3.
     */
    public void broadcastNewMessages(boolean isSpecial) {
        Intent intent;
        List<MessageItem> unreadMessages;
        if (!isSpecial) {
            intent = new Intent("receiveNewMessage");
            unreadMessages = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion))).getUnreadMessages(false);
        } else {
            intent = new Intent("receiveNewSpecialMessage");
            unreadMessages = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion))).getUnreadMessages(true);
        }
        intent.putExtra("num", unreadMessages.size());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Log.v("service_log", "onCreate");
        // The poll thread starts once per service instance. When the system recreates the service,
        // it builds a new instance with its own thread.
        this.serverThread.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTaskRemoved(intent);
        // ActivitySplash starts this service with startForegroundService from API 26, which needs
        // startForeground here. The ongoing notice (id -1, which no message id takes) has its own
        // quiet channel, so the message channel "10001" keeps the settings handleNewMessages gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("10002", "دریافت پیام ها", NotificationManager.IMPORTANCE_LOW));
            // The ongoing notice must be posted soon after a startForegroundService call, or the
            // system stops the app.
            startForeground(-1, new NotificationCompat.Builder(this, "10002").setSmallIcon(R.drawable.ic_message).setContentTitle("شرکت نمونه").setContentText("دریافت پیام ها").build());
        }
        // START_STICKY asks the system to recreate the service after its process is killed and to
        // call onStartCommand again, possibly with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running lets the loop finish after its current sleep; the thread itself is not
        // interrupted.
        running = false;
    }
}
