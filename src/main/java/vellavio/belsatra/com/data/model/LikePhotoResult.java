package vellavio.belsatra.com.data.model;

/** The answer to a like or an unlike. */
public class LikePhotoResult {
    public Photo photo;
    public User user;
}
