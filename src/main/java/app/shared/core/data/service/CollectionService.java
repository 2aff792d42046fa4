/*
 * Declares the Retrofit API for creating, editing and deleting collections and for adding or
 * removing their photos, and keeps the call in flight so the screen using it can cancel it.
 * buildApi takes the client that buildClient supplies and aims the Api at ApiConfig's URL. The
 * call field is emptied when that call ends, through CollectionCallback, or by cancel.
 */
package app.shared.core.data.service;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.data.model.CollectionPhotoResult;
import vellavio.belsatra.com.data.model.DeleteCollectionResult;
import vellavio.belsatra.com.data.service.ApiConfig;
import vellavio.belsatra.com.data.service.ServiceCallback;
import vellavio.belsatra.com.data.service.ServiceClient;

/** The signed-in user's collections: create, edit, delete, add a photo and take it out. */
public class CollectionService {
    public interface UpdateCollectionListener extends ServiceCallback<Collection> {
    }

    public interface DeleteCollectionListener extends ServiceCallback<DeleteCollectionResult> {
    }

    public interface Api {
        /**
         * Form-encoded, so title, description and private go in the request body as fields.
         */
        @FormUrlEncoded
        @POST("collections")
        Call<Collection> createCollection(@Field("title") String title, @Field("description") String description,
                                          @Field("private") boolean isPrivate);

        @FormUrlEncoded
        @PUT("collections/{id}")
        Call<Collection> updateCollection(@Path("id") int id, @Field("title") String title,
                                          @Field("description") String description, @Field("private") boolean isPrivate);

        @DELETE("collections/{id}")
        Call<DeleteCollectionResult> deleteCollection(@Path("id") int id);

        @FormUrlEncoded
        @POST("collections/{id}/add")
        Call<CollectionPhotoResult> addPhotoToCollection(@Path("id") int id, @Field("photo_id") String photoId);

        /**
         * The photo id goes in the query string, since Retrofit allows no form body on DELETE.
         */
        @DELETE("collections/{id}/remove")
        Call<CollectionPhotoResult> removePhotoFromCollection(@Path("id") int id, @Query("photo_id") String photoId);
    }

    /** The call last sent through this service, until it ends. */
    public Call<?> call;

    public OkHttpClient buildClient() {
        return ServiceClient.client();
    }

    public Api buildApi(OkHttpClient client) {
        return ServiceClient.retrofit(client, ApiConfig.apiUrl()).create(Api.class);
    }

    public void cancel() {
        // With no call running this only clears the field; a cancelled call's onFailure then sees
        // isCanceled and reports nothing.
        if (call != null) call.cancel();
        call = null;
    }
}
