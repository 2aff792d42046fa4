/*
 * Retrofit callback behind the collection update and delete answers: it empties the service's call
 * slot if that slot still holds this call, then forwards the result.
 */
package app.shared.core.data.service;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vellavio.belsatra.com.data.service.ServiceCallback;

/** Ends the service's running call and hands its answer to the listener. */
class CollectionCallback<T> implements Callback<T> {
    private final CollectionService service;
    private final ServiceCallback<T> listener;

    CollectionCallback(CollectionService service, ServiceCallback<T> listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // The slot is cleared only when it holds this call, so a newer call started meanwhile can
        // still be cancelled.
        if (service.call == call) service.call = null;
        listener.onResponse(call, response);
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        if (service.call == call) service.call = null;
        // A cancelled call still ends here; cancel() has already dropped it, so the listener hears
        // nothing.
        if (!call.isCanceled()) listener.onFailure(call, t);
    }
}
