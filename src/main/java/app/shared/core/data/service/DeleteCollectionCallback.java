package app.shared.core.data.service;

import vellavio.belsatra.com.data.model.DeleteCollectionResult;

/** The answer to a collection's delete, for the edit dialog's listener. */
public class DeleteCollectionCallback extends CollectionCallback<DeleteCollectionResult> {
    public DeleteCollectionCallback(CollectionService service, CollectionService.DeleteCollectionListener listener) {
        super(service, listener);
    }
}
