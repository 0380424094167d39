/*
 * Shows a PDF that is downloaded from a URL passed in the fragment arguments. initResources reads
 * "url" and "title", shows the title, starts the download through FileDownloadingEndpoint, and
 * shows a progress overlay with a pulsing, tinted indicator. The result comes back later as an
 * event bus event: onFileDownloaded hands the file to the PDF view, and the overlay is hidden once
 * the first render finishes. onFileDownloadFailed handles only failures tagged as file downloads.
 * The close and back-arrow buttons both pop the back stack.
 */
package com.zenredor.util.pdf;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.FileDownloadedEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.util.UIUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class NEWPDFViewerFragment extends BaseFragmentNew {

    @Bind(R.id.pdfViewContainer)
    ViewGroup pdfViewContainer;

    @Bind(R.id.toolbar_title)
    TextView title;

    @Bind(R.id.progress_container)
    View mProgressBar;

    @Bind(R.id.pdfView)
    PDFView pdfView;

    @Bind(R.id.progress_edge)
    ImageView progressEdge;

    @Bind(R.id.progress_dot)
    ImageView progressDot;

    /**
     * Stays null when the arguments carry no "url"; an empty or null value skips the download
     * entirely.
     */
    private String mUrl;
    private String mTitle;

    @Override
    public void setFragment() {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_pdf_viewer_new;
    }


    @Override
    public void initResources(View v) {

        // The fragment is expected to be created with an arguments bundle, because it is read
        // without a null check.
        Bundle infoBundle = this.getArguments();
        if (infoBundle.getString("url") != null) {
            mUrl = infoBundle.getString("url");
        }

        if (infoBundle.getString("title") != null) {
            mTitle = infoBundle.getString("title");
            title.setText(mTitle);
        }



        // With no URL, nothing is downloaded and the overlay keeps whatever visibility the layout
        // gives it.
        if (!TextUtils.isEmpty(mUrl)) {

            // An exception while starting the download shows the error toast and leaves the
            // overlay hidden. The animation below still runs.
            try {

                Uri.parse(mUrl);

                // the downloaded file arrives through onFileDownloaded
                FileDownloadingEndpoint.downloadFile(mUrl);

                // The overlay becomes visible only after the download call returns without
                // throwing.
                mProgressBar.setVisibility(View.VISIBLE);

            } catch (Exception ex) {
                Toast.makeText(getContext(), "Error while loading your document", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            // The pulse and the tint are applied whenever a URL is present, even if starting the
            // download failed.
            initProgressAnimation();
            UIUtils.setImageGlobalTint(progressDot);
            UIUtils.setImageGlobalTint(progressEdge);

        }
    }


    @Subscribe
    public void onFileDownloaded(FileDownloadedEvent event) {
        fromNetwork(event.getFile());
    }

    /**
     * A failed download ends as the error path of initResources does: the toast, no progress overlay.
     */
    @Subscribe
    public void onFileDownloadFailed(ApiCallFailedEvent event) {
        // ApiCallFailedEvent is shared by other API calls, so the tag check keeps unrelated
        // failures from closing this screen's overlay or showing its toast.
        if (FileDownloadingEndpoint.TAG_DOWNLOAD_FILE.equals(event.getTag())) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Error while loading your document", Toast.LENGTH_LONG).show();
        }
    }



    private void fromNetwork(File file) {

        // Fit-to-width is set before loading so the first render already uses that zoom.
        pdfView.fitToWidth();

        pdfView.fromFile(file)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        // The overlay stays up through parsing and is removed only when the first
                        // pages have actually been drawn.
                        mProgressBar.setVisibility(View.GONE);
                    }
                })

                .load();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_close_button_ll, R.id.toolbar_back_arrow_ll})
    public void onCloseClick(View v) {
        // Leaving goes through the hosting activity's back stack rather than finishing the
        // activity.
        getMainFragmentActivity().popBackStack();
    }


    /**
     * Only the edge image pulses; the dot stays still and is only tinted.
     */
    protected void initProgressAnimation() {
        Animation animation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.pulse);
        progressEdge.startAnimation(animation);
    }


}
