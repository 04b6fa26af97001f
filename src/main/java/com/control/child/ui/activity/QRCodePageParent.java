package com.control.child.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.control.core.helper.UiUtils;
import d.c.a.g.ui.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/**
 * Shows and shares a QR code that carries the download address of the parent app.
 */
public class QRCodePageParent extends BaseActivity {
    public TextView backButton;
    public TextView shareButton;
    public ImageView closeButton;
    public ImageView qrImage;

    public String downloadUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.aish.guard.parent";

    @Override
    public void initData() {
        this.closeButton = findViewById(2131165297);
        this.qrImage = findViewById(2131165303);
        this.shareButton = findViewById(2131165428);
        this.backButton = findViewById(2131165408);

        ImageView imageView = this.qrImage;
        String url = this.downloadUrl;
        int size = UiUtils.dpToPx(160.0F);
        Bitmap bitmap;
        try {
            // Encoded as a square of 160 dp converted to pixels; the matrix reports its own width
            // and height, and those are used below.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, size, size, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black (0xFF000000), others opaque white
                        // (0xFFFFFFFF). Pixels are row-major at index y*width + x, the layout
                        // setPixels expects with stride width.
                        pixels[(y * width) + x] = -16777216;
                    } else {
                        pixels[(y * width) + x] = -1;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Throwable e) {
            // On encoding failure the image is cleared rather than left with an earlier bitmap.
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void initViews() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same URL that the code encodes.
                UiUtils.shareText(downloadUrl);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131361828;
    }
}
