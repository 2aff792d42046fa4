/*
 * Wraps the photo endpoints of the HTTP API in callback methods: each public method builds a
 * Retrofit call from the Api interface and hands it, with the caller's callback, to
 * ServiceClient.enqueue. That helper keeps the call in this instance's calls list until it ends
 * and answers on the main thread, so cancel() stops only the requests this object sent. The
 * callback sub-interfaces just fix ServiceCallback's type for each kind of answer. A non-2xx reply
 * still arrives through onResponse, so callers check isSuccessful themselves.
 */
package vellavio.belsatra.com.data.service;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.data.model.LikePhotoResult;
import vellavio.belsatra.com.data.model.Photo;
import vellavio.belsatra.com.data.model.PhotoStatistics;
import vellavio.belsatra.com.data.model.User;

/** Photos: lists, one photo, likes, download tracking, statistics, featured collections. */
public class PhotoService {
    public interface PhotoCallback extends ServiceCallback<Photo> {
    }

    public interface PhotosCallback extends ServiceCallback<List<Photo>> {
    }

    public interface LikeCallback extends ServiceCallback<LikePhotoResult> {
    }

    public interface DownloadCallback extends ServiceCallback<ResponseBody> {
    }

    public interface StatisticsCallback extends ServiceCallback<PhotoStatistics> {
    }

    public interface CollectionsCallback extends ServiceCallback<List<Collection>> {
    }

    public interface Api {
        @GET("photos")
        Call<List<Photo>> getPhotos(@Query("page") int page, @Query("per_page") int perPage, @Query("order_by") String orderBy);

        @GET("photos/{id}")
        Call<Photo> getPhoto(@Path("id") String id);

        /**
         * Boxed Integer and Boolean let callers leave out collections and featured by passing
         * null; count is a primitive and is always sent.
         */
        @GET("photos/random")
        Call<List<Photo>> getRandomPhotos(@Query("collections") Integer collectionId, @Query("featured") Boolean featured,
                                          @Query("username") String username, @Query("query") String query,
                                          @Query("orientation") String orientation, @Query("count") int count);

        @GET("photos/{id}/statistics")
        Call<PhotoStatistics> getPhotoStatistics(@Path("id") String id);

        @GET("photos/{id}/download")
        Call<ResponseBody> trackDownload(@Path("id") String id);

        @POST("photos/{id}/like")
        Call<LikePhotoResult> likePhoto(@Path("id") String id);

        @DELETE("photos/{id}/like")
        Call<LikePhotoResult> unlikePhoto(@Path("id") String id);

        @GET("collections/{id}/photos")
        Call<List<Photo>> getCollectionPhotos(@Path("id") String id, @Query("page") int page, @Query("per_page") int perPage);

        @GET("users/{username}/photos")
        Call<List<Photo>> getUserPhotos(@Path("username") String username, @Query("page") int page, @Query("per_page") int perPage);

        @GET("users/{username}/likes")
        Call<List<Photo>> getUserLikes(@Path("username") String username, @Query("page") int page,
                                       @Query("per_page") int perPage, @Query("order_by") String orderBy);

        @GET("collections/featured")
        Call<List<Collection>> getFeaturedCollections(@Query("page") int page, @Query("per_page") int perPage);
    }

    /**
     * Calls sent by this instance and not yet answered; ServiceClient locks on this list, since
     * requests may be added on one thread while callbacks remove them on the main thread.
     */
    private final List<Call<?>> calls = new ArrayList<>();
    /**
     * Built while the object is constructed, through the two overridable methods below, so an
     * override runs before any subclass field is set.
     */
    private final Api api = createApi(buildClient());

    /**
     * A client derived from ServiceClient's shared one that adds the Authorization header to every
     * request.
     */
    public OkHttpClient buildClient() {
        return ServiceClient.client();
    }

    public Api createApi(OkHttpClient client) {
        return ServiceClient.retrofit(client, ApiConfig.apiUrl()).create(Api.class);
    }

    /** The newest photos (order "latest"), or "oldest" / "popular". */
    public void getPhotos(int page, int perPage, String orderBy, PhotosCallback cb) {
        ServiceClient.enqueue(calls, api.getPhotos(page, perPage, orderBy), cb);
    }

    public void getPhoto(String id, PhotoCallback cb) {
        ServiceClient.enqueue(calls, api.getPhoto(id), cb);
    }

    /** count random photos, from a collection, a user, a query or an orientation when given. */
    public void getRandomPhotos(Integer collectionId, boolean featured, String username, String query,
                                String orientation, int count, PhotosCallback cb) {
        // featured false becomes null, so the flag is left out of the query instead of being sent
        // as false.
        ServiceClient.enqueue(calls, api.getRandomPhotos(collectionId, featured ? Boolean.TRUE : null,
                username, query, orientation, count), cb);
    }

    public void getCollectionPhotos(String collectionId, int page, int perPage, PhotosCallback cb) {
        ServiceClient.enqueue(calls, api.getCollectionPhotos(collectionId, page, perPage), cb);
    }

    public void getUserPhotos(String username, int page, int perPage, PhotosCallback cb) {
        ServiceClient.enqueue(calls, api.getUserPhotos(username, page, perPage), cb);
    }

    /** The photos a user has liked. */
    public void getUserFavorites(User user, int page, int perPage, String orderBy, PhotosCallback cb) {
        // Only user.username is read, so user must be non-null with its username set.
        ServiceClient.enqueue(calls, api.getUserLikes(user.username, page, perPage, orderBy), cb);
    }

    public void getFeaturedCollections(int page, int perPage, CollectionsCallback cb) {
        ServiceClient.enqueue(calls, api.getFeaturedCollections(page, perPage), cb);
    }

    /** Likes the photo for the signed-in user, or takes the like back. */
    public void likePhoto(String id, boolean like, LikeCallback cb) {
        // like true sends POST to the like path, false sends DELETE to the same path; both answer
        // with a LikePhotoResult.
        ServiceClient.enqueue(calls, like ? api.likePhoto(id) : api.unlikePhoto(id), cb);
    }

    public void getPhotoStatistics(String id, StatisticsCallback cb) {
        ServiceClient.enqueue(calls, api.getPhotoStatistics(id), cb);
    }

    /** Drops the answers of every call still running. */
    public void cancel() {
        // Each pending call is cancelled and the list emptied; ServiceClient skips onFailure for a
        // cancelled call, so callers hear nothing from them.
        ServiceClient.cancel(calls);
    }
}
