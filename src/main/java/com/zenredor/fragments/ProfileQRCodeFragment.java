/*
 * Shows a full-screen QR code that encodes the scan id passed in the arguments, under a title
 * naming the current event or the app. initResources reads the id and starts a background task
 * that renders it to an 800 by 800 bitmap while a pulsing progress view is shown. The task's
 * result replaces the image only if the view is still bound and the fragment is not detached.
 */
package com.zenredor.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

public class ProfileQRCodeFragment extends BaseFragmentNew {
    public static final String ARGS_SCAN_ID = "ARGS_SCAN_ID";
    /**
     * Width and height in pixels of both the encoded matrix and the bitmap. The pixel loop covers
     * 800 × 800 = 640,000 pixels.
     */
    public static final int QR_CODE_IMAGE_SIZE = 800;

    /**
     * Shared instance returned by getInstance. It is created on the first call and reused on every
     * later call.
     */
    private static ProfileQRCodeFragment instance;

    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.progress_container)
    View progressContainer;
    @Bind(R.id.progress_edge)
    ImageView progressEdge;
    @Bind(R.id.progress_dot)
    ImageView progressDot;

    private String scanID;

    public static ProfileQRCodeFragment getInstance() {
        if (instance == null)
            instance = new ProfileQRCodeFragment();

        return instance;
    }

    @Override
    public void initResources(View view) {
        FontContainer.setFont(App.latoBold, title);

        // scanID must be read before generateQR, because the background task encodes this field.
        scanID = getArguments().getString(ARGS_SCAN_ID);

        // [event_name] is replaced with the container's name when a container is set, and with
        // APP_NAME otherwise.
        title.setText(App.data.getTranslation().profileQRCodeText
                .replace("[event_name]", App.data.getContainer() != null ? App.data.getContainer().getName() : Properties.getInstance().APP_NAME));

        generateQR();
        initProgressAnimation();

        UIUtils.setImageGlobalTint(progressEdge);
        UIUtils.setImageGlobalTint(progressDot);
    }

    private void generateQR() {
        new QRGeneratingAsyncTask().execute();
    }

    @Override
    public void setFragment() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_photo_fullscreen;
    }

    @OnClick(R.id.back_button)
    public void onBackClicked(View view) {
        MainFragmentActivity.getInstance().onBackPressed();
    }

    private class QRGeneratingAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            QRCodeWriter writer = new QRCodeWriter();
            try {
                // Hints are null, so zxing's defaults apply. The matrix is requested at the
                // bitmap's exact size, so x and y index both the same way.
                BitMatrix bitMatrix = writer.encode(scanID, BarcodeFormat.QR_CODE, QR_CODE_IMAGE_SIZE, QR_CODE_IMAGE_SIZE, null);
                Bitmap bmp = Bitmap.createBitmap(QR_CODE_IMAGE_SIZE, QR_CODE_IMAGE_SIZE, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < QR_CODE_IMAGE_SIZE; x++) {
                    for (int y = 0; y < QR_CODE_IMAGE_SIZE; y++) {
                        // Each set module becomes a black pixel and every other one a white pixel.
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }

                return bmp;

            } catch (WriterException e) {
                // On an encoding error the task returns null, and onPostExecute then only hides
                // the progress view.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);

            hideProgress();

            if(image==null)
                return;

            // The parameter shadows the image field, so the field is reached through
            // ProfileQRCodeFragment.this. The field is null after unbind, and this check covers
            // that case along with detachment.
            if (ProfileQRCodeFragment.this.image!=null && !isDetached()) {
                ProfileQRCodeFragment.this.image.setImageBitmap(image);
            }
        }
    }


    private void showProgress() {
        if (progressContainer != null && !isDetached()) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressContainer != null && !isDetached()) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    protected void initProgressAnimation() {
        Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        progressEdge.startAnimation(pulse);
    }

}
