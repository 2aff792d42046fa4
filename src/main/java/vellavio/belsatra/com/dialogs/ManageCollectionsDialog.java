/*
 * Lets the signed-in user put the photo in or take it out of their collections, or make a new
 * collection holding it. currentUserCollections holds the collections that contain the photo and
 * is the only record of membership: the check marks, the choice between add and remove in toggle,
 * and the list passed to the listener all read it. All collections come from the user service,
 * first page only, reloaded on pull-to-refresh and after a create; add, remove and create go
 * straight to CollectionService's API, and state changes only after a successful answer.
 */
package vellavio.belsatra.com.dialogs;

import butterknife.ButterKnife;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.data.service.CollectionService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.auth.AuthSession;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.data.model.CollectionPhotoResult;
import vellavio.belsatra.com.data.model.Photo;
import vellavio.belsatra.com.data.service.PhotoService;
import vellavio.belsatra.com.data.service.UserService;
import vellavio.belsatra.com.utils.NoSwipeViewPager;

/**
 * Page 0 lists the signed-in user's collections with the photo's ones checked; a tap adds the photo
 * to a collection or takes it out. Page 1 creates a collection and adds the photo to it.
 */
public class ManageCollectionsDialog extends DialogFragment {
    /**
     * Told only after a request succeeds; the list passed is the dialog's own copy after the
     * change.
     */
    public interface CollectionChangeListener {
        /** operation 1: the photo left collection; otherwise it was added to it. */
        void onCollectionsChanged(int operation, Collection collection, List<Collection> currentUserCollections);

        /**
         * Called once a new collection has been created, after the add request for the photo has
         * been sent.
         */
        void onCollectionsUpdated();
    }

    /**
     * Must be set before the view is created; only photo.id is sent with the requests.
     */
    public Photo photo;
    /**
     * The collections that already contain the photo, given by the caller; replaced by a copy in
     * onCreateView.
     */
    public List<Collection> currentUserCollections;
    public CollectionChangeListener listener;

    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar mProgressBar;
    RecyclerView mRecyclerView;
    NoSwipeViewPager mViewPager;
    TextInputLayout mNameTextInputLayout;
    TextInputEditText mNameEditText;
    TextInputEditText mDescriptionEditText;
    CheckBox mMakePrivateCheckBox;
    Button mCreateCollectionButton;
    Button mCancelCollectionButton;
    ConstraintLayout mNoResultsView;

    /**
     * Every collection of the signed-in user, as shown by the adapter; only loadCollections
     * replaces its contents.
     */
    private final List<Collection> collections = new ArrayList<>();
    private final UserService userService = new UserService();
    private final CollectionService collectionService = new CollectionService();
    /**
     * Add, remove and create go through this API directly, with Retrofit's own enqueue rather than
     * ServiceClient.enqueue.
     */
    private final CollectionService.Api api = collectionService.buildApi(collectionService.buildClient());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_manage_collections, container, false);
        ButterKnife.bind(this, view);
        // A copy, so toggles edit the dialog's list and not the caller's; null becomes empty,
        // meaning the photo counts as being in no collection.
        currentUserCollections = currentUserCollections == null ? new ArrayList<>() : new ArrayList<>(currentUserCollections);
        // Both pages are the pager's children from the layout: instantiateItem hands back the
        // existing child and destroyItem does nothing, so neither page is inflated or removed
        // here.
        mViewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return mViewPager.getChildAt(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new CollectionAdapter());
        mSwipeRefreshLayout.setOnRefreshListener(this::loadCollections);
        loadCollections();
        return view;
    }

    private void loadCollections() {
        // Only the first page of 30 collections is asked for; a user with more sees the first 30.
        userService.getUserCollections(AuthSession.getInstance().getUsername(), 1, 30, new PhotoService.CollectionsCallback() {
            @Override
            public void onResponse(Call<List<Collection>> call, Response<List<Collection>> response) {
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                // On an HTTP error the previous list stays and the empty view is left as it was;
                // progress and refresh stop either way.
                if (!response.isSuccessful()) return;
                collections.clear();
                collections.addAll(response.body());
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mNoResultsView.setVisibility(collections.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<Collection>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Compares by id, so a collection from a fresh load matches the one held in
     * currentUserCollections; -1 when none matches.
     */
    private int indexIn(List<Collection> list, Collection collection) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).id == collection.id) return i;
        return -1;
    }

    /** Adds the photo to the collection, or removes it when the collection holds it. */
    private void toggle(Collection collection) {
        // Membership is taken from currentUserCollections, not asked of the server. Example: a
        // collection with id 7 in that list means a remove request; absent means add.
        boolean remove = indexIn(currentUserCollections, collection) >= 0;
        Call<CollectionPhotoResult> call = remove ? api.removePhotoFromCollection(collection.id, photo.id)
                : api.addPhotoToCollection(collection.id, photo.id);
        // Only the latest request is held there; a second tap replaces the previous one.
        collectionService.call = call;
        call.enqueue(new Callback<CollectionPhotoResult>() {
            @Override
            public void onResponse(@NonNull Call<CollectionPhotoResult> call, @NonNull Response<CollectionPhotoResult> response) {
                if (!response.isSuccessful()) return;
                // The local list changes only on success, then notifyDataSetChanged rebinds every
                // row so the check mark follows; a failed request leaves both unchanged.
                if (remove) currentUserCollections.remove(indexIn(currentUserCollections, collection));
                else currentUserCollections.add(collection);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (listener != null) listener.onCollectionsChanged(remove ? 1 : 0, collection, currentUserCollections);
            }

            @Override
            public void onFailure(@NonNull Call<CollectionPhotoResult> call, @NonNull Throwable t) {
            }
        });
    }

    void createNewCollection() {
        mViewPager.setCurrentItem(1);
    }

    void cancelCreateCollection() {
        mViewPager.setCurrentItem(0);
    }

    /** A name is required; the new collection gets the photo, then the list shows again. */
    void createCollection() {
        // Only an empty name is refused; the text is not trimmed, so a name of spaces is sent.
        String name = mNameEditText.getText() == null ? "" : mNameEditText.getText().toString();
        if (name.isEmpty()) {
            mNameTextInputLayout.setError(getString(R.string.collection_name_is_required));
            return;
        }
        mNameTextInputLayout.setError(null);
        String description = mDescriptionEditText.getText() == null ? "" : mDescriptionEditText.getText().toString();
        Call<Collection> call = api.createCollection(name, description, mMakePrivateCheckBox.isChecked());
        collectionService.call = call;
        call.enqueue(new Callback<Collection>() {
            @Override
            public void onResponse(@NonNull Call<Collection> call, @NonNull Response<Collection> response) {
                if (!response.isSuccessful()) return;
                mNameEditText.setText(null);
                mDescriptionEditText.setText(null);
                mViewPager.setCurrentItem(0);
                // The new collection is not in currentUserCollections, so toggle sends an add
                // request for the photo; loadCollections then fetches the list that now includes
                // it.
                toggle(response.body());
                loadCollections();
                if (listener != null) listener.onCollectionsUpdated();
            }

            @Override
            public void onFailure(@NonNull Call<Collection> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling the user service's calls keeps their answers from reaching callbacks that
        // touch the released views.
        userService.cancelRequest();
        collectionService.cancel();
        super.onDestroyView();
    }

    private class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row,
            // whose root the binder casts to CheckedTextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_manage_collection, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Collection collection = collections.get(position);
            CheckedTextView view = (CheckedTextView) holder.itemView;
            view.setText(collection.title);
            // Checked when the photo is in that collection; the click handler keeps the collection
            // bound at this position.
            view.setChecked(indexIn(currentUserCollections, collection) >= 0);
            view.setOnClickListener(v -> toggle(collection));
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }
    }
}
