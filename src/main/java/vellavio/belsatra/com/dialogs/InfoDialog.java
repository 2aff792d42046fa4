/*
 * Fills seven text views from the photo set in the public field: the pixel size, then each EXIF
 * value through orUnknown. The photo must be set before the view is created; exif may be null, in
 * which case every camera row shows the unknown string.
 */
package vellavio.belsatra.com.dialogs;

import butterknife.ButterKnife;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.vellavio.data.photo.model.Exif;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.model.Photo;

/** The photo's size and camera settings; "unknown" for what the photo does not tell. */
@SuppressWarnings("deprecation")
public class InfoDialog extends DialogFragment {
    public Photo photo;

    TextView tvInfoDimensions;
    TextView tvInfoMake;
    TextView tvInfoModel;
    TextView tvInfoExposure;
    TextView tvInfoAperture;
    TextView tvInfoIso;
    TextView tvInfoFocalLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        ButterKnife.bind(this, view);
        Exif exif = photo.exif;
        // Width and height are always shown, e.g. 4000 x 3000, even when there is no EXIF.
        tvInfoDimensions.setText(photo.width + " x " + photo.height);
        tvInfoMake.setText(orUnknown(exif == null ? null : exif.getMake()));
        tvInfoModel.setText(orUnknown(exif == null ? null : exif.getModel()));
        tvInfoExposure.setText(orUnknown(exif == null ? null : exif.getExposure_time()));
        tvInfoAperture.setText(orUnknown(exif == null ? null : exif.getAperture()));
        tvInfoIso.setText(orUnknown(exif == null ? null : exif.getIso()));
        tvInfoFocalLength.setText(orUnknown(exif == null ? null : exif.getFocal_length()));
        return view;
    }

    /**
     * Takes Object so numeric EXIF values print through toString as well as strings; getString
     * needs the dialog attached, which holds during onCreateView.
     */
    private String orUnknown(Object value) {
        return value == null ? getString(R.string.unknown) : value.toString();
    }
}
