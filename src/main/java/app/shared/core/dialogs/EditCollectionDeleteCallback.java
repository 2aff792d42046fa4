package app.shared.core.dialogs;

import retrofit2.Call;
import retrofit2.Response;
import app.shared.core.data.service.CollectionService;
import vellavio.belsatra.com.data.model.DeleteCollectionResult;
import vellavio.belsatra.com.dialogs.EditCollectionDialog;

/** Hands the answer of the edit dialog's delete to the dialog. */
public class EditCollectionDeleteCallback implements CollectionService.DeleteCollectionListener {
    private final EditCollectionDialog dialog;

    public EditCollectionDeleteCallback(EditCollectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<DeleteCollectionResult> call, Response<DeleteCollectionResult> response) {
        dialog.onCollectionResult(response.isSuccessful());
    }

    @Override
    public void onFailure(Call<DeleteCollectionResult> call, Throwable t) {
        dialog.onCollectionResult(false);
    }
}
