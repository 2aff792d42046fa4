package app.shared.core.data.service;

import vellavio.belsatra.com.data.model.Collection;

/** The answer to a collection's update, for the edit dialog's listener. */
public class UpdateCollectionCallback extends CollectionCallback<Collection> {
    public UpdateCollectionCallback(CollectionService service, CollectionService.UpdateCollectionListener listener) {
        super(service, listener);
    }
}
