package vellavio.belsatra.com.data.model;

import com.belsatra.vellavio.data.photo.model.Exif;
import com.belsatra.vellavio.data.photo.model.Links;

import java.util.List;

/** A photo as the Unsplash API sends it; fields are named as its JSON keys. */
public class Photo {
    public String id;
    public String created_at;
    public int width;
    public int height;
    /** The photo's average colour, "#rrggbb". */
    public String color;
    public String description;
    public int likes;
    public int views;
    public int downloads;
    public boolean liked_by_user;
    public Urls urls;
    public Links links;
    public Exif exif;
    public User user;
    /** The signed-in user's collections that hold this photo. */
    public List<Collection> current_user_collections;
}
