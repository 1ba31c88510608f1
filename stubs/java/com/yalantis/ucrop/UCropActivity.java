// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop): crops the input image around its centre to the asked
// aspect ratio, scales it down to the asked size, writes it to the output Uri in the asked format and returns
// RESULT_OK, or RESULT_ERROR with the error. A file:// picture is read and written as the file itself.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop's UCropActivity, which shows a screen where the user places the crop frame, this
 * stub crops around the centre in onCreate and finishes at once.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent, output);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Intent intent, Uri output) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Bitmap source;
        InputStream in = "file".equals(input.getScheme()) ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input);
        try {
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            source = BitmapFactory.decodeStream(in, null, decode);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (source == null) {
            throw new IOException("Cannot decode " + input);
        }
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        // Max bitmap size bounds the output here when no max result size is set; uCrop uses it to
        // bound the bitmap decoded from the input.
        int maxBitmap = intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, 0);
        if (maxX <= 0 || maxY <= 0) {
            maxX = maxBitmap > 0 ? maxBitmap : width;
            maxY = maxBitmap > 0 ? maxBitmap : height;
        }
        float scale = Math.min(1f, Math.min((float) maxX / width, (float) maxY / height));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        String format = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
        try {
            cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), quality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
