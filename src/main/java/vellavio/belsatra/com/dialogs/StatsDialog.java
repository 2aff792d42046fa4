/*
 * Requests the photo's statistics each time the view is created and, on a successful answer, fills
 * three counters and reveals their container. The progress bar hides whatever the outcome, so
 * after a failure the dialog shows neither the bar nor the numbers.
 */
package vellavio.belsatra.com.dialogs;

import butterknife.ButterKnife;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Response;
import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.model.Photo;
import vellavio.belsatra.com.data.model.PhotoStatistics;
import vellavio.belsatra.com.data.service.PhotoService;

/** The photo's total likes, views and downloads, fetched when the dialog opens. */
@SuppressWarnings("deprecation")
public class StatsDialog extends DialogFragment {
    /**
     * Must be set before the view is created; its id picks the statistics to fetch.
     */
    public Photo photo;

    LinearLayout statsContainer;
    TextView tvLikes;
    TextView tvViews;
    TextView tvDownloads;
    ProgressBar progressBar;

    private final PhotoService photoService = new PhotoService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stats, container, false);
        ButterKnife.bind(this, view);
        // The callback runs on the main thread, as ServiceClient posts it there, so it may set the
        // views directly.
        photoService.getPhotoStatistics(photo.id, new PhotoService.StatisticsCallback() {
            @Override
            public void onResponse(Call<PhotoStatistics> call, Response<PhotoStatistics> response) {
                progressBar.setVisibility(View.GONE);
                // An HTTP error leaves the container hidden.
                if (!response.isSuccessful()) return;
                PhotoStatistics statistics = response.body();
                tvLikes.setText(String.valueOf(statistics.likes.total));
                tvViews.setText(String.valueOf(statistics.views.total));
                tvDownloads.setText(String.valueOf(statistics.downloads.total));
                statsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<PhotoStatistics> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the request if still running; ServiceClient drops the cancelled failure, so the
        // callback leaves the released views alone.
        photoService.cancel();
        super.onDestroyView();
    }
}
