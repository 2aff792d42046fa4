/*
 * Assigns the views of a statistics dialog layout to fields of a StatsDialog: a container, text
 * views for likes, views and downloads, and a progress bar. Each lookup throws if its id is
 * missing from source or the view has another type. No listeners are attached, and unbind releases
 * nothing.
 */
package vellavio.belsatra.com.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vellavio.belsatra.com.R;

public class StatsDialog_ViewBinding implements Unbinder {
    public StatsDialog_ViewBinding(StatsDialog target, View source) {
        target.statsContainer = Utils.findRequiredViewAsType(source, R.id.stats_container, "field 'statsContainer'", LinearLayout.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvStatsLikes, "field 'tvLikes'", TextView.class);
        target.tvViews = Utils.findRequiredViewAsType(source, R.id.tvStatsViews, "field 'tvViews'", TextView.class);
        target.tvDownloads = Utils.findRequiredViewAsType(source, R.id.tvStatsDownloads, "field 'tvDownloads'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.stats_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
