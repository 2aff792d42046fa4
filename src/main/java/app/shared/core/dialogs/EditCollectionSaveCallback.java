package app.shared.core.dialogs;

import app.shared.core.data.service.CollectionService;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.dialogs.EditCollectionDialog;

/** Hands the answer of the edit dialog's save to the dialog. */
public class EditCollectionSaveCallback extends EditCollectionResult<Collection>
        implements CollectionService.UpdateCollectionListener {
    public EditCollectionSaveCallback(EditCollectionDialog dialog) {
        super(dialog);
    }
}
