package f;

import com.dalrevex.common.api.BaseApiCallback;
import com.dalrevex.sdk.api.params.GenCpsUrlReqParam;
import com.dalrevex.sdk.model.UrlInfoApiModel;

import java.util.UUID;

/**
 * Asks the union API for the link set of a target.
 */
public class CpsApi extends BaseApi {

    public void request(GenCpsUrlReqParam params, BaseApiCallback<UrlInfoApiModel> callback) {
        params.requestId = UUID.randomUUID().toString();
        post("/cps/genUrl", params, callback);
    }
}
