package app.shared.core.dialogs;

import retrofit2.Call;
import retrofit2.Response;
import vellavio.belsatra.com.dialogs.EditCollectionDialog;

/** Hands the answer of the edit dialog's save or delete to the dialog. */
abstract class EditCollectionResult<T> {
    private final EditCollectionDialog dialog;

    EditCollectionResult(EditCollectionDialog dialog) {
        this.dialog = dialog;
    }

    public void onResponse(Call<T> call, Response<T> response) {
        dialog.onCollectionResult(response.isSuccessful());
    }

    public void onFailure(Call<T> call, Throwable t) {
        dialog.onCollectionResult(false);
    }
}
