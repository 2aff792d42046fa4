package app.shared.core.dialogs;

import app.shared.core.data.service.CollectionService;
import vellavio.belsatra.com.data.model.DeleteCollectionResult;
import vellavio.belsatra.com.dialogs.EditCollectionDialog;

/** Hands the answer of the edit dialog's delete to the dialog. */
public class EditCollectionDeleteCallback extends EditCollectionResult<DeleteCollectionResult>
        implements CollectionService.DeleteCollectionListener {
    public EditCollectionDeleteCallback(EditCollectionDialog dialog) {
        super(dialog);
    }
}
