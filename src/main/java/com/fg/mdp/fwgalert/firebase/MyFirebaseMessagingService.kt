/*
 * Handles incoming Firebase data messages. Each message posts a system notification, saves an
 * entry to the stored notification list and opens a detail screen in its own document task.
 * onMessageReceived first copies project_id and notidatetime from the payload into the service's
 * fields. The intent built later by createNewDocument reads those same fields, so they must be set
 * before it runs. A message that lacks either key leaves the value from an earlier message on the
 * same service instance.
 */
package com.fg.mdp.fwgalert.firebase

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log

import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.activity.DetailActivity
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.model.ListNotiModel
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.fg.mdp.fwgalert.util.Conproperties
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Both fields are null until a payload carries the matching key, and they are passed unchanged
     * into the detail intent extras.
     */
    var project_id:String ?= null
    var notidatetimeConvet:String?=null

    @SuppressLint("SimpleDateFormat")
    @TargetApi(Build.VERSION_CODES.O)
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.data
        val gson = Gson()
        Log.e("data onMessageReceived " , gson.toJson(notification))
        // The payload map is turned into JSON text and parsed back, so that has and getString can
        // be used on it.
        val json = gson.toJson(notification)
        val obj = JSONObject(json)
        if (obj.has("project_id")){
            project_id = obj.getString("project_id")
        }

        if (obj.has("notidatetime")){
            notidatetimeConvet = obj.getString("notidatetime")
        }

        // optString gives "" when body or sound is absent, so such a message is still posted and saved.
        val body = obj.optString("body")
        val sound = obj.optString("sound")

        sendNotification( notification)
        val dateStr = Calendar.getInstance().time.toString()
        // The entry starts with the fixed id "1111" and Date.toString() text, and its date is then
        // replaced by the formatted value below.
        val noti = ListNotiModel("1111", dateStr)
        // A payload without a body key is stored as the text "null".
        noti.comment = notification["body"].toString()
        // No Locale is passed, so the weekday and month names follow the device locale. The Z
        // field prints a numeric offset such as +0000.
        val simpleDateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z")
        noti.date = simpleDateFormat.format(Calendar.getInstance().time)
        val share = Sharepreferrent()
        share.setArrayListnoti(noti)

        createNewDocument()

    }

    private fun sendNotification(data: Map<String,String>) {
        val icon = BitmapFactory.decodeResource(this.resources,
                R.mipmap.ic_launcher)
        Log.e("sendNotification", data.toString())
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Tapping the notification opens MainActivity. CLEAR_TOP drops any activities stacked
        // above an existing MainActivity.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE)

        val notificationBuilder = NotificationCompat.Builder(this, "channel_id")
        notificationBuilder.setContentTitle(data["body"])
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setLargeIcon(icon)
        notificationBuilder.color = ContextCompat.getColor(applicationContext,R.color.Storms_May_Sweep)
        notificationBuilder.setLights(ContextCompat.getColor(applicationContext,R.color.Storms_May_Sweep), 1000, 300)
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)


        try {
            val urlStr = data["picture_url"]
            // The picture is downloaded only for a non-empty URL, synchronously on the calling
            // thread, and use closes the stream. A malformed URL or failed read throws
            // IOException, and MalformedURLException is a subclass of it, so the notification is
            // still posted, just without the big picture.
            if (urlStr != null && "" != urlStr) {
                val url = URL(urlStr)
                val image = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                val bigPictureStyle = NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .setSummaryText(data["body"])
                notificationBuilder.setStyle(bigPictureStyle)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel(
                        getString(R.string.egg_notification_channel_id),
                        getString(R.string.egg_notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH)
            } else {
                TODO("VERSION.SDK_INT < O")
            }
            val attributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            channel.description = getString(R.string.egg_notification_channel_name)
            channel.setShowBadge(true)
            channel.canShowBadge()
            channel.enableLights(true)
            channel.lightColor =ContextCompat.getColor(applicationContext,R.color.Storms_May_Sweep)
            channel.enableVibration(true)
            // The pattern values are milliseconds that alternate between waiting and vibrating:
            // 100 wait, 200 on, 300 off, 400 on, 500 off.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            notificationManager.createNotificationChannel(channel)
        }

        // Every post uses id 0, so a new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())

    }

    private fun showDetailScreen() {
        val s = SimpleDateFormat("d/MM/yyyy HH:mm:ss Z", Locale.ENGLISH).format(Calendar.getInstance().time)
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra(Conproperties().project_id, project_id)
        intent.putExtra(Conproperties().notidatetime, notidatetimeConvet)
        intent.putExtra(Conproperties().alertdatetime, s)
        // On API 29 and above, assigning flags overwrites any earlier flags with NEW_TASK plus
        // MULTIPLE_TASK. Below that, only NEW_TASK is added. A service context needs NEW_TASK to
        // start an activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)

    }


    /**
     * NEW_TASK lets a service start the activity. MULTIPLE_TASK together with NEW_DOCUMENT makes
     * each call open a separate task instead of reusing one.
     */
    fun createNewDocument() {
        val newDocumentIntent = newDocumentIntent()
        newDocumentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        newDocumentIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        newDocumentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(newDocumentIntent)

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun newDocumentIntent(): Intent {
        val intent = Intent(this, DetailActivity::class.java)
        // NEW_DOCUMENT gives the detail screen its own recents entry, and RETAIN_IN_RECENTS keeps
        // that entry after the activity finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                or Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS)
        //add Data into Detail
        intent.putExtra(Conproperties().project_id, project_id)
        intent.putExtra(Conproperties().notidatetime, notidatetimeConvet)
        // The alert time is stamped when the intent is built, while notidatetime comes from the
        // payload.
        val s = SimpleDateFormat("d/MM/yyyy HH:mm:ss Z", Locale.ENGLISH).format(Calendar.getInstance().time)
        intent.putExtra(Conproperties().alertdatetime, s)

        return intent

    }





}
