/*
 * Reports an SDK event by posting the params plus an event key through BaseApi; a failed send is
 * logged as a warning, and a response is closed unread.
 */
package g;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import f.BaseApi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends SDK events to the union API; a lost event is only logged.
 */
public class StatUtils {

    public static void track(String event, HashMap<String, String> params) {
        // The copy leaves the caller's map unchanged; an event key already in params is
        // overwritten.
        Map<String, String> body = new HashMap<>(params);
        body.put("event", event);
        BaseApi.post("/stat", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("StatUtils", event + " not sent: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
