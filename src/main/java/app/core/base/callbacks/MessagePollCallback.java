package app.core.base.callbacks;

import android.util.Log;

import app.interfaces.ResponseCallback;

import ir.miteTor.padidehsun.Services.MyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of serviceM1.php for the message service. A "done" reply carries three lists, each with
 * its count: "new" / "num-new" (unread messages), "read" / "num-read" (messages already read) and
 * "special" / "num-special" (special messages). Each item has id, title, text, type, date
 * (yyyyMMddHHmm) and active; the lists go to MyService's three handlers in that order. It runs on
 * the request's worker thread.
 */
public class MessagePollCallback implements ResponseCallback {

    public final MyService service;

    public MessagePollCallback(MyService service) {
        this.service = service;
    }

    /**
     * Any other result, an empty reply or a missing key only logs; the next poll asks again from
     * the stored message date.
     */
    @Override
    public void onResponse(String response) {
        Log.v("service_log", "response: " + response);
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("result").equals("done")) {
                MyService.handleNewMessages(service, object.getInt("num-new"), object.getJSONArray("new"));
                MyService.handleReadMessages(service, object.getInt("num-read"), object.getJSONArray("read"));
                MyService.handleSpecialMessages(service, object.getInt("num-special"), object.getJSONArray("special"));
            }
        } catch (JSONException e) {
            Log.v("service_log", e.toString());
        }
    }

    @Override
    public void onError(Exception e) {
        Log.v("service_log", e.toString());
    }
}
