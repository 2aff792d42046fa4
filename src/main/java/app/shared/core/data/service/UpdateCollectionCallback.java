package app.shared.core.data.service;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vellavio.belsatra.com.data.model.Collection;

/** Ends the service's running call and hands its answer to the listener. */
public class UpdateCollectionCallback implements Callback<Collection> {
    private final CollectionService service;
    private final CollectionService.UpdateCollectionListener listener;

    public UpdateCollectionCallback(CollectionService service, CollectionService.UpdateCollectionListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<Collection> call, @NonNull Response<Collection> response) {
        if (service.call == call) service.call = null;
        listener.onResponse(call, response);
    }

    @Override
    public void onFailure(@NonNull Call<Collection> call, @NonNull Throwable t) {
        if (service.call == call) service.call = null;
        if (!call.isCanceled()) listener.onFailure(call, t);
    }
}
