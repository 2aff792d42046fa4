package app.shared.core.dialogs;

import retrofit2.Call;
import retrofit2.Response;
import app.shared.core.data.service.CollectionService;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.dialogs.EditCollectionDialog;

/** Hands the answer of the edit dialog's save to the dialog. */
public class EditCollectionSaveCallback implements CollectionService.UpdateCollectionListener {
    private final EditCollectionDialog dialog;

    public EditCollectionSaveCallback(EditCollectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<Collection> call, Response<Collection> response) {
        dialog.onCollectionResult(response.isSuccessful());
    }

    @Override
    public void onFailure(Call<Collection> call, Throwable t) {
        dialog.onCollectionResult(false);
    }
}
