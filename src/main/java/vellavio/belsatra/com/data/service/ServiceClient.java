/*
 * Holds the plumbing the API services reuse: one base OkHttpClient, clients built from it that add
 * the Authorization header, a Retrofit factory, and helpers that track and cancel calls. A service
 * builds its Api once through retrofit or api, then sends each request with enqueue and its own
 * calls list; cancel on that list stops every request still running and keeps their failures from
 * reaching the callback.
 */
package vellavio.belsatra.com.data.service;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.squareup.moshi.Moshi;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import vellavio.belsatra.com.data.auth.AuthSession;

/**
 * What the API services share: an HTTP client that signs each request (the signed-in user's
 * token, else the app's client id), Retrofit with Moshi, and answers on the main thread.
 */
public final class ServiceClient {
    private static final OkHttpClient BASE = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ServiceClient() {
    }

    public static OkHttpClient client() {
        // The token is read on every request, so signing in or out changes the header without
        // building a new client.
        return BASE.newBuilder().addInterceptor(chain -> {
            String token = AuthSession.getInstance().getAccessToken();
            String authorization = token != null ? "Bearer " + token : "Client-ID " + ApiConfig.clientId();
            return chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build());
        }).build();
    }

    public static Retrofit retrofit(OkHttpClient client, String baseUrl) {
        // callbackExecutor posts each Retrofit callback to the main looper, which is why callbacks
        // may touch views.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .callbackExecutor(MAIN::post)
                .build();
    }

    public static <T> T api(Class<T> api) {
        return retrofit(client(), ApiConfig.apiUrl()).create(api);
    }

    /** Sends the call, keeps it in calls until it ends (so it can be cancelled) and answers cb. */
    public static <T> void enqueue(List<Call<?>> calls, Call<T> call, ServiceCallback<T> cb) {
        // The call is listed before it is sent, so a cancel that runs right after this returns
        // already finds it.
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> c, @NonNull Response<T> response) {
                remove(calls, c);
                cb.onResponse(c, response);
            }

            @Override
            public void onFailure(@NonNull Call<T> c, @NonNull Throwable t) {
                remove(calls, c);
                // A cancelled call ends here, so it is dropped quietly; any other failure reaches
                // cb.
                if (!c.isCanceled()) cb.onFailure(c, t);
            }
        });
    }

    private static void remove(List<Call<?>> calls, Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    public static void cancel(List<Call<?>> calls) {
        synchronized (calls) {
            for (Call<?> call : calls) call.cancel();
            calls.clear();
        }
    }
}
