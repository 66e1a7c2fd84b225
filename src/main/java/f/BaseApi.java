/*
 * Sends a JSON POST to the base address held by EnvHolder. The params object is serialised with
 * Gson, the app's key, pid, mid and SDK version from CommonUtils are added, and the call is
 * enqueued on one shared OkHttp client, so the callback runs later on OkHttp's thread, not the
 * caller's.
 */
package f;

import android.util.Log;

import com.dalrevex.common.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import g.EnvHolder;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a request to the union API as JSON, with the app's key, pid, mid and SDK version added.
 */
public abstract class BaseApi {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String path, Object params, Callback callback) {
        CommonUtils common = CommonUtils.getInstance();
        // params must serialise to a JSON object; a null or a collection makes getAsJsonObject
        // throw here.
        JsonObject body = new Gson().toJsonTree(params).getAsJsonObject();
        // Added after serialisation, so these keys replace any same-named fields from params.
        body.addProperty("appKey", common.getAppKey());
        body.addProperty("pid", common.getPid());
        body.addProperty("mid", common.getMid());
        body.addProperty("sdkVersion", common.getSdkVersion());
        if (common.isDebug()) {
            Log.d("UnionSdk", path + " " + body);
        }
        Request request = new Request.Builder()
                .url(EnvHolder.get() + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
