/*
 * Binds the edit-collection dialog's views into its fields by id and attaches debounced click
 * handlers. Delete and No toggle between the action-button row and the confirm-delete row without
 * any network work. Save and Yes show progress and send an update or delete request through the
 * dialog's CollectionService. The response arrives later through the callback wrappers, which are
 * handed the dialog. Cancel just dismisses the dialog.
 */
package vellavio.belsatra.com.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;

import app.shared.core.data.service.CollectionService;
import app.shared.core.data.service.DeleteCollectionCallback;
import app.shared.core.data.service.UpdateCollectionCallback;

import app.shared.core.dialogs.EditCollectionDeleteCallback;
import app.shared.core.dialogs.EditCollectionSaveCallback;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.model.Collection;
import vellavio.belsatra.com.data.model.DeleteCollectionResult;

public class EditCollectionDialog_ViewBinding implements Unbinder {
    /**
     * Every lookup is a required one, so the view must contain all these ids with matching types,
     * or construction throws before any listener is attached.
     */
    public EditCollectionDialog_ViewBinding(final EditCollectionDialog editCollectionDialog, View view) {
        editCollectionDialog.mNameTextInputLayout = Utils.findRequiredViewAsType(view, R.id.edit_collection_name_input_layout, "field 'mNameTextInputLayout'", TextInputLayout.class);
        editCollectionDialog.mNameEditText = Utils.findRequiredViewAsType(view, R.id.edit_collection_name, "field 'mNameEditText'", TextInputEditText.class);
        editCollectionDialog.mDescriptionEditText = Utils.findRequiredViewAsType(view, R.id.edit_collection_description, "field 'mDescriptionEditText'", TextInputEditText.class);
        editCollectionDialog.mMakePrivateCheckBox = Utils.findRequiredViewAsType(view, R.id.edit_collection_make_private_checkbox, "field 'mMakePrivateCheckBox'", CheckBox.class);
        editCollectionDialog.mConfirmDeleteLayout = Utils.findRequiredViewAsType(view, R.id.edit_collection_confirm_delete_layout, "field 'mConfirmDeleteLayout'", ConstraintLayout.class);
        editCollectionDialog.mActionButtonLayout = Utils.findRequiredViewAsType(view, R.id.edit_collection_action_button_layout, "field 'mActionButtonLayout'", ConstraintLayout.class);
        // The quoted description names the field and method only for the error raised when the
        // view is missing.
        View deleteView = Utils.findRequiredView(view, R.id.edit_collection_delete_button, "field 'mDeleteButton' and method 'deleteCollection'");
        editCollectionDialog.mDeleteButton = Utils.castView(deleteView, R.id.edit_collection_delete_button, "field 'mDeleteButton'", Button.class);
        // Delete does not act at once: it swaps the action buttons for the confirm-delete row.
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editCollectionDialog.mConfirmDeleteLayout.setVisibility(View.VISIBLE);
                editCollectionDialog.mActionButtonLayout.setVisibility(View.GONE);
            }
        });
        View cancelView = Utils.findRequiredView(view, R.id.edit_collection_cancel_button, "field 'mCancelButton' and method 'cancelEditCollection'");
        editCollectionDialog.mCancelButton = Utils.castView(cancelView, R.id.edit_collection_cancel_button, "field 'mCancelButton'", Button.class);
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editCollectionDialog.dismiss();
            }
        });
        View saveView = Utils.findRequiredView(view, R.id.edit_collection_save_button, "field 'mSaveButton' and method 'saveCollection'");
        editCollectionDialog.mSaveButton = Utils.castView(saveView, R.id.edit_collection_save_button, "field 'mSaveButton'", Button.class);
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Only a null or empty name is rejected, with an inline error and no request; a
                // name of only spaces, such as "  ", is not empty and passes.
                if (editCollectionDialog.mNameEditText.getText() == null || editCollectionDialog.mNameEditText.getText().toString().isEmpty()) {
                    editCollectionDialog.mNameTextInputLayout.setError(editCollectionDialog.getString(R.string.collection_name_is_required));
                    return;
                }
                // Clears an error left by an earlier failed attempt before the request starts.
                editCollectionDialog.mNameTextInputLayout.setError(null);
                editCollectionDialog.showProgress();
                CollectionService service = editCollectionDialog.mCollectionService;
                int id = editCollectionDialog.mCollection.id;
                // A new client and API are built for each save. A null description is sent as ""
                // and the private flag comes straight from the checkbox.
                Call<Collection> call = service.buildApi(service.buildClient()).updateCollection(id, editCollectionDialog.mNameEditText.getText().toString(), editCollectionDialog.mDescriptionEditText.getText() == null ? "" : editCollectionDialog.mDescriptionEditText.getText().toString(), editCollectionDialog.mMakePrivateCheckBox.isChecked());
                // enqueue returns at once; the result is delivered asynchronously to
                // UpdateCollectionCallback, which is given both the service and the dialog's save
                // callback.
                call.enqueue(new UpdateCollectionCallback(service, new EditCollectionSaveCallback(editCollectionDialog)));
                // The service keeps the most recent call, replacing whatever call it held before.
                service.call = call;
            }
        });
        View yesView = Utils.findRequiredView(view, R.id.edit_collection_yes_button, "field 'mYesButton' and method 'deleteCollectionYes'");
        editCollectionDialog.mYesButton = Utils.castView(yesView, R.id.edit_collection_yes_button, "field 'mYesButton'", Button.class);
        yesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Yes is reachable only from the confirm row, and it sends the delete right away
                // with the collection's id.
                editCollectionDialog.showProgress();
                CollectionService service = editCollectionDialog.mCollectionService;
                int id = editCollectionDialog.mCollection.id;
                Call<DeleteCollectionResult> call = service.buildApi(service.buildClient()).deleteCollection(id);
                // Same pattern as save: an asynchronous result goes to DeleteCollectionCallback,
                // and the call is stored on the service.
                call.enqueue(new DeleteCollectionCallback(service, new EditCollectionDeleteCallback(editCollectionDialog)));
                service.call = call;
            }
        });
        View noView = Utils.findRequiredView(view, R.id.edit_collection_no_button, "field 'mNoButton' and method 'deleteCollectionNo'");
        editCollectionDialog.mNoButton = Utils.castView(noView, R.id.edit_collection_no_button, "field 'mNoButton'", Button.class);
        noView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Backing out of the delete only restores the row visibility; nothing is sent.
                editCollectionDialog.mConfirmDeleteLayout.setVisibility(View.GONE);
                editCollectionDialog.mActionButtonLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Nothing is released here: the dialog's fields and the click listeners stay in place.
     */
    @Override
    public void unbind() {
    }
}
