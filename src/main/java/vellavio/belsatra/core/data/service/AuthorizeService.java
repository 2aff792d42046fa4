/*
 * A Retrofit service for the OAuth authorization-code step. It posts the app's client id and
 * secret, the redirect URI and the returned code as a form to oauth/token, and the result arrives
 * through the listener as an AccessToken. Each call it starts goes into the instance's calls list,
 * and cancel() uses that list to stop whatever is still pending, for example when the screen that
 * owns the service closes.
 */
package vellavio.belsatra.core.data.service;

import java.util.ArrayList;
import java.util.List;

import com.belsatra.vellavio.data.authorization.model.AccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import vellavio.belsatra.com.data.service.ApiConfig;
import vellavio.belsatra.com.data.service.ServiceCallback;
import vellavio.belsatra.com.data.service.ServiceClient;

/** Swaps the code that the authorize page sent back for the user's access token. */
public class AuthorizeService {
    public interface OnRequestAccessTokenListener extends ServiceCallback<AccessToken> {
    }

    public interface Api {
        @FormUrlEncoded
        @POST("oauth/token")
        Call<AccessToken> getAccessToken(@Field("client_id") String clientId, @Field("client_secret") String clientSecret,
                                         @Field("redirect_uri") String redirectUri, @Field("code") String code,
                                         @Field("grant_type") String grantType);
    }

    /**
     * These are the calls this instance has started. The same list goes to ServiceClient.enqueue
     * and ServiceClient.cancel, which is how cancel() reaches the pending requests.
     */
    private final List<Call<?>> calls = new ArrayList<>();
    /**
     * The Api proxy is built once per instance, against the authorize base URL instead of the main
     * API URL.
     */
    private final Api api = ServiceClient.retrofit(ServiceClient.client(), ApiConfig.authorizeUrl()).create(Api.class);

    public void getAuthorizationAccessToken(OnRequestAccessTokenListener listener, String code) {
        // Under the OAuth 2.0 authorization-code grant, the redirect URI must equal the one used
        // on the authorize page. The code can be exchanged only once.
        ServiceClient.enqueue(calls, api.getAccessToken(ApiConfig.clientId(), ApiConfig.clientSecret(),
                ApiConfig.REDIRECT_URI, code, "authorization_code"), listener);
    }

    public void cancel() {
        ServiceClient.cancel(calls);
    }
}
