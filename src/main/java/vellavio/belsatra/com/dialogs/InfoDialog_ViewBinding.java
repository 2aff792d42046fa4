/*
 * Looks up the info dialog's seven TextViews by id in the inflated view and stores them in its
 * fields, covering image dimensions and camera details such as make, model, exposure, aperture,
 * ISO and focal length.
 */
package vellavio.belsatra.com.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vellavio.belsatra.com.R;

public class InfoDialog_ViewBinding implements Unbinder {
    /**
     * Each lookup throws if its id is absent or the view found is not a TextView, so the layout
     * must define all seven.
     */
    public InfoDialog_ViewBinding(InfoDialog infoDialog, View view) {
        infoDialog.tvInfoDimensions = Utils.findRequiredViewAsType(view, R.id.tvInfoDimensions, "field 'tvInfoDimensions'", TextView.class);
        infoDialog.tvInfoMake = Utils.findRequiredViewAsType(view, R.id.tvInfoMake, "field 'tvInfoMake'", TextView.class);
        infoDialog.tvInfoModel = Utils.findRequiredViewAsType(view, R.id.tvInfoModel, "field 'tvInfoModel'", TextView.class);
        infoDialog.tvInfoExposure = Utils.findRequiredViewAsType(view, R.id.tvInfoExposure, "field 'tvInfoExposure'", TextView.class);
        infoDialog.tvInfoAperture = Utils.findRequiredViewAsType(view, R.id.tvInfoAperture, "field 'tvInfoAperture'", TextView.class);
        infoDialog.tvInfoIso = Utils.findRequiredViewAsType(view, R.id.tvInfoIso, "field 'tvInfoIso'", TextView.class);
        infoDialog.tvInfoFocalLength = Utils.findRequiredViewAsType(view, R.id.tvInfoFocalLength, "field 'tvInfoFocalLength'", TextView.class);
    }

    /**
     * Unbinding does nothing, and the fields keep their view references.
     */
    @Override
    public void unbind() {
    }
}
