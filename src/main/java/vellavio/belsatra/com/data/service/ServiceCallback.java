package vellavio.belsatra.com.data.service;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The shape of every service callback: Retrofit's answer, delivered on the main thread. Callers
 * implement the named sub-interfaces (PhotoService.PhotoCallback, ...).
 */
public interface ServiceCallback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
