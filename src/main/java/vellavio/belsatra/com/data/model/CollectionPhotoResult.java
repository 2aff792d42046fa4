package vellavio.belsatra.com.data.model;

/** The answer to adding a photo to a collection or removing it. */
public class CollectionPhotoResult {
    public Photo photo;
    public Collection collection;
}
