package app.base.core.data.network;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vellavio.belsatra.com.data.service.PhotoService;

/** Hands the answer of a download report (GET photos/{id}/download) to the caller's callback. */
public class DownloadEnqueueCallback implements Callback<ResponseBody> {
    private final PhotoService.DownloadCallback callback;

    /** service is the one that made the call; the answer only goes to callback. */
    public DownloadEnqueueCallback(PhotoService service, PhotoService.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        callback.onResponse(call, response);
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        callback.onFailure(call, t);
    }
}
