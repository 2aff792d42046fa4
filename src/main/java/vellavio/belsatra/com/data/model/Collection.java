/*
 * Mirrors a collection's JSON by key; the key "private", a Java keyword, maps to isPrivate for
 * Gson and Moshi alike.
 */
package vellavio.belsatra.com.data.model;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

/** A collection of photos. */
public class Collection {
    public int id;
    public String title;
    public String description;
    @Json(name = "private")
    @SerializedName("private")
    public boolean isPrivate;
    public int total_photos;
    public Photo cover_photo;
    public User user;
}
