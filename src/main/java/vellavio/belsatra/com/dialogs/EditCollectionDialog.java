package vellavio.belsatra.com.dialogs;

import butterknife.ButterKnife;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.shared.core.data.service.CollectionService;
import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.model.Collection;

import static vellavio.belsatra.common.extensions.UiExtensions.showToast;

/**
 * Edits one of the signed-in user's collections (name, description, private) or deletes it after
 * a confirm step; the listener hears of a save or delete, then the dialog closes.
 */
public class EditCollectionDialog extends DialogFragment {
    public interface OnCollectionChangedListener {
        void onCollectionChanged();
    }

    public Collection mCollection;
    public CollectionService mCollectionService;
    public OnCollectionChangedListener listener;

    TextInputLayout mNameTextInputLayout;
    TextInputEditText mNameEditText;
    TextInputEditText mDescriptionEditText;
    CheckBox mMakePrivateCheckBox;
    ConstraintLayout mConfirmDeleteLayout;
    ConstraintLayout mActionButtonLayout;
    Button mDeleteButton;
    Button mCancelButton;
    Button mSaveButton;
    Button mYesButton;
    Button mNoButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_collection, container, false);
        ButterKnife.bind(this, view);
        if (mCollectionService == null) mCollectionService = new CollectionService();
        mNameEditText.setText(mCollection.title);
        mDescriptionEditText.setText(mCollection.description);
        mMakePrivateCheckBox.setChecked(mCollection.isPrivate);
        return view;
    }

    /** The dialog's window wraps its content by default, which leaves the three buttons no room. */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Keeps the buttons from sending a second request while one runs. */
    void showProgress() {
        setButtonsEnabled(false);
    }

    private void setButtonsEnabled(boolean enabled) {
        mSaveButton.setEnabled(enabled);
        mDeleteButton.setEnabled(enabled);
        mYesButton.setEnabled(enabled);
    }

    /** The answer of a save or delete. */
    public void onCollectionResult(boolean success) {
        if (!isAdded()) return;
        if (success) {
            if (listener != null) listener.onCollectionChanged();
            dismiss();
        } else {
            setButtonsEnabled(true);
            showToast(requireContext(), getString(R.string.error));
        }
    }

    @Override
    public void onDestroyView() {
        mCollectionService.cancel();
        super.onDestroyView();
    }
}
