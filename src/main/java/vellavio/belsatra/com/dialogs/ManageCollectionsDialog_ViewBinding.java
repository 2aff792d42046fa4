/*
 * Binds the views of a collection-management dialog layout to fields of a ManageCollectionsDialog
 * and sends three button clicks to its methods. The constructor looks up each view by resource id
 * inside the source view and casts it into the matching target field. A missing id or a view of
 * the wrong type makes the lookup throw, and the given field description appears in that error.
 * The create, cancel and create-new buttons get debounced click listeners that call back into the
 * target. Fields are set once here, and unbind leaves them in place.
 */
package vellavio.belsatra.com.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.utils.NoSwipeViewPager;

public class ManageCollectionsDialog_ViewBinding implements Unbinder {
    /**
     * The target is final so the anonymous listeners below can call it after construction. Every
     * lookup is relative to source, so source must be the dialog's inflated root view.
     */
    public ManageCollectionsDialog_ViewBinding(final ManageCollectionsDialog target, View source) {
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_to_collection_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.add_to_collection_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_to_collection_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.manager_collections_dialog_pager, "field 'mViewPager'", NoSwipeViewPager.class);
        target.mNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.create_collection_name_input_layout, "field 'mNameTextInputLayout'", TextInputLayout.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.create_collection_name, "field 'mNameEditText'", TextInputEditText.class);
        target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.create_collection_description, "field 'mDescriptionEditText'", TextInputEditText.class);
        target.mMakePrivateCheckBox = Utils.findRequiredViewAsType(source, R.id.create_collection_make_private_checkbox, "field 'mMakePrivateCheckBox'", CheckBox.class);
        // Reused for each clickable view, so one lookup serves both the field assignment and the
        // listener registration.
        View view;
        view = Utils.findRequiredView(source, R.id.create_collection_create_button, "field 'mCreateCollectionButton' and method 'createCollection'");
        target.mCreateCollectionButton = Utils.castView(view, R.id.create_collection_create_button, "field 'mCreateCollectionButton'", Button.class);
        // The debouncing listener drops a click that arrives before an earlier one has been
        // handled, so a quick double tap does not run createCollection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createCollection();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_collection_cancel_button, "field 'mCancelCollectionButton' and method 'cancelCreateCollection'");
        target.mCancelCollectionButton = Utils.castView(view, R.id.create_collection_cancel_button, "field 'mCancelCollectionButton'", Button.class);
        // The cancel button gets the same debounced click handling as the create button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelCreateCollection();
            }
        });
        target.mNoResultsView = Utils.findRequiredViewAsType(source, R.id.no_results_view, "field 'mNoResultsView'", ConstraintLayout.class);
        // This button is bound only for its click, and the target keeps no field for it.
        view = Utils.findRequiredView(source, R.id.create_new_collection_button, "method 'createNewCollection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createNewCollection();
            }
        });
    }

    /**
     * No listener or reference is cleared here, so the target's view fields keep pointing at the
     * bound views.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
