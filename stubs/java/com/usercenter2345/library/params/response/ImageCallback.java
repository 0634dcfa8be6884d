// Stand-in for the usercenter2345 account SDK, which no registry serves: the callback of a
// captcha-image request. The view shows the default image while the request runs (and if it
// fails), then the captcha the server drew for the session (a PNG, base64 in data.image).
package com.usercenter2345.library.params.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.usercenter2345.library.network.callback.HttpCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class ImageCallback extends HttpCallback<Bitmap> {

    private ImageView view;
    private int defaultImage;

    /** The view the image goes into and the image it shows meanwhile; set by the request. */
    public void setTarget(ImageView view, int defaultImage) {
        this.view = view;
        this.defaultImage = defaultImage;
    }

    @Override
    public void onBefore(Request request) {
        if (view != null && defaultImage != 0) {
            view.setImageResource(defaultImage);
        }
    }

    @Override
    public Bitmap parse(Response response) throws Exception {
        JSONObject answer = Answers.read(response);
        if (!Answers.accepted(answer.optInt("code"))) {
            throw new IOException(answer.optString("message"));
        }
        byte[] png = Base64.decode(answer.getJSONObject("data").getString("image"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap == null) {
            throw new IOException("unreadable captcha image");
        }
        return bitmap;
    }

    @Override
    public void onSuccess(Bitmap result) {
        if (view != null) {
            view.setImageBitmap(result);
        }
    }
}
