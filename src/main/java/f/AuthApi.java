package f;

import com.dalrevex.common.api.BaseApiCallback;
import com.dalrevex.common.model.BaseParam;
import com.dalrevex.sdk.model.UrlInfoApiModel;

/**
 * Asks the union API whether the user has authorised, and for the authorize page.
 */
public class AuthApi extends BaseApi {

    public void request(BaseParam params, BaseApiCallback<UrlInfoApiModel> callback) {
        post("/auth/check", params, callback);
    }
}
