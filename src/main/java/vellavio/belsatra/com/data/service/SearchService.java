/*
 * Sends the three search requests through ServiceClient, which signs them, parses the JSON pages
 * with Moshi and answers each callback on the main thread. Every request made here stays in this
 * instance's calls list until it ends, so cancel() silences only this service's pending searches.
 */
package vellavio.belsatra.com.data.service;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import vellavio.belsatra.com.data.model.SearchCollectionsResult;
import vellavio.belsatra.com.data.model.SearchPhotosResult;
import vellavio.belsatra.com.data.model.SearchUsersResult;

/** Searches photos (optionally of one orientation), collections and users by words. */
public class SearchService {
    public interface SearchCallback extends ServiceCallback<SearchPhotosResult> {
    }

    public interface SearchCollectionsCallback extends ServiceCallback<SearchCollectionsResult> {
    }

    public interface SearchUsersCallback extends ServiceCallback<SearchUsersResult> {
    }

    /**
     * Each method answers one page; page and perPage go into the query unchanged.
     */
    public interface Api {
        @GET("search/photos")
        Call<SearchPhotosResult> searchPhotos(@Query("query") String query, @Query("page") int page, @Query("per_page") int perPage,
                                              @Query("order_by") String orderBy, @Query("orientation") String orientation);

        @GET("search/collections")
        Call<SearchCollectionsResult> searchCollections(@Query("query") String query, @Query("page") int page, @Query("per_page") int perPage);

        @GET("search/users")
        Call<SearchUsersResult> searchUsers(@Query("query") String query, @Query("page") int page, @Query("per_page") int perPage);
    }

    private final List<Call<?>> calls = new ArrayList<>();
    /**
     * Built by ServiceClient.api, so unlike PhotoService there is no hook to swap the client or
     * the API.
     */
    private final Api api = ServiceClient.api(Api.class);

    /** orderBy ("relevant" or "latest") and orientation ("landscape", "portrait", "squarish") may be null. */
    public void searchPhotos(String query, int page, int perPage, String orderBy, String orientation, SearchCallback cb) {
        // A null orderBy or orientation is left out of the query string rather than sent empty.
        ServiceClient.enqueue(calls, api.searchPhotos(query, page, perPage, orderBy, orientation), cb);
    }

    public void searchCollections(String query, int page, int perPage, SearchCollectionsCallback cb) {
        ServiceClient.enqueue(calls, api.searchCollections(query, page, perPage), cb);
    }

    public void searchUsers(String query, int page, int perPage, SearchUsersCallback cb) {
        ServiceClient.enqueue(calls, api.searchUsers(query, page, perPage), cb);
    }

    /**
     * Cancels each pending search and empties the list; cancelled calls do not reach onFailure.
     */
    public void cancel() {
        ServiceClient.cancel(calls);
    }
}
