/*
 * Reads and edits user profiles through the API: any user by username, the signed-in user through
 * the me endpoint, and a user's collections one page at a time. Each request goes through
 * ServiceClient.enqueue with this instance's calls list, so cancelRequest drops only the requests
 * sent here.
 */
package vellavio.belsatra.com.data.service;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.data.model.User;

/** User profiles: anyone's by username, the signed-in user's own (read and edit), collections. */
public class UserService {
    public interface UserCallback extends ServiceCallback<User> {
    }

    public interface Api {
        @GET("users/{username}")
        Call<User> getUser(@Path("username") String username);

        /**
         * Which user comes back depends on the token the interceptor adds; with no token the
         * request carries only the client id.
         */
        @GET("me")
        Call<User> getMe();

        /**
         * Sent as a form body with PUT; Retrofit leaves a null argument out of the form, so only
         * the non-null fields are sent.
         */
        @FormUrlEncoded
        @PUT("me")
        Call<User> updateMe(@Field("username") String username, @Field("first_name") String firstName,
                            @Field("last_name") String lastName, @Field("email") String email);

        @GET("users/{username}/collections")
        Call<List<Collection>> getUserCollections(@Path("username") String username, @Query("page") int page,
                                                  @Query("per_page") int perPage);
    }

    private final List<Call<?>> calls = new ArrayList<>();
    private final Api api = ServiceClient.api(Api.class);

    public void getUser(String username, UserCallback cb) {
        ServiceClient.enqueue(calls, api.getUser(username), cb);
    }

    /** The signed-in user's profile, email included. */
    public void getMe(UserCallback cb) {
        ServiceClient.enqueue(calls, api.getMe(), cb);
    }

    public void updateMe(String username, String firstName, String lastName, String email, UserCallback cb) {
        ServiceClient.enqueue(calls, api.updateMe(username, firstName, lastName, email), cb);
    }

    /**
     * Reuses PhotoService's collections callback type, since the answer is the same list of
     * collections.
     */
    public void getUserCollections(String username, int page, int perPage, PhotoService.CollectionsCallback cb) {
        ServiceClient.enqueue(calls, api.getUserCollections(username, page, perPage), cb);
    }

    public void cancelRequest() {
        ServiceClient.cancel(calls);
    }
}
