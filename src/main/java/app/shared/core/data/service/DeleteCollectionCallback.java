package app.shared.core.data.service;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vellavio.belsatra.com.data.model.DeleteCollectionResult;

/** Ends the service's running call and hands its answer to the listener. */
public class DeleteCollectionCallback implements Callback<DeleteCollectionResult> {
    private final CollectionService service;
    private final CollectionService.DeleteCollectionListener listener;

    public DeleteCollectionCallback(CollectionService service, CollectionService.DeleteCollectionListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<DeleteCollectionResult> call, @NonNull Response<DeleteCollectionResult> response) {
        if (service.call == call) service.call = null;
        listener.onResponse(call, response);
    }

    @Override
    public void onFailure(@NonNull Call<DeleteCollectionResult> call, @NonNull Throwable t) {
        if (service.call == call) service.call = null;
        if (!call.isCanceled()) listener.onFailure(call, t);
    }
}
