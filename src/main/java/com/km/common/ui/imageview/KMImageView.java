/*
 * Fresco-backed image view that sends all image loading through setImageURI(Uri). Strings and
 * resource ids are turned into URIs first. A null URI or null string is not skipped: it produces a
 * controller with no request, which clears what is shown. Scale type and placeholder changes go
 * straight to the current hierarchy.
 */
package com.km.common.ui.imageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片框
 * app自定义图片框就用他啦
 *
 */
public class KMImageView extends SimpleDraweeView {

    public KMImageView(Context context) {
        this(context, null);

    }

    public KMImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }


    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Passing the current controller as the old one lets it be reused instead of building a
        // separate one for each load.
        ImageRequest request = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    @Override
    public void setImageResource(int resId) {
        Uri uri = Uri.parse("res://" + getContext().getPackageName() + "/" + resId);
        setImageURI(uri);
    }


    @Override
    public void setImageURI(String uriString) {
        Uri uri = uriString != null ? Uri.parse(uriString) : null;
        setImageURI(uri);
    }

    public void setPlaceholderImage(int id) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(id);
    }

}
