/*
 * Image view built on Fresco's SimpleDraweeView that makes sure Fresco is set up and loads each
 * picture through a newly built controller. Every constructor runs the Fresco check after the
 * superclass constructor, so each way of creating the view ends in the same state. URIs, resource
 * ids and non-null strings all lead into setImageURI(Uri), which builds a request, hands over the
 * old controller and turns on animation autoplay. A separate entry point replaces the whole
 * hierarchy to add a pressed overlay and a fixed placeholder before loading.
 */
package com.km.common.ui.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.winter.reader.R;

public class KmImageView extends SimpleDraweeView {
    public KmImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initFresco();
    }

    public KmImageView(Context context) {
        super(context);
        initFresco();
    }

    public KmImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFresco();
    }

    public KmImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFresco();
    }

    public KmImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFresco();
    }


    /**
     * Initializes Fresco with the application context only when it has not been initialized yet,
     * so creating many views does not initialize it again.
     */
    private void initFresco() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getContext().getApplicationContext());
        }
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
    }


    @Override
    public void setImageURI(Uri uri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Handing the current controller over as the old one lets Fresco reuse it rather than
        // start fresh on every load; animated images start playing by themselves.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    public void setImageURI(int resId) {
        Uri uri = Uri.parse("res://" + getContext().getPackageName() + "/" + resId);
        setImageURI(uri);
    }

    @Override
    public void setImageURI(String uriString) {
        // A null string is ignored and the current image stays in place.
        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            setImageURI(uri);
        }
    }

    public void setPlaceholderImage(int id) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(id);
    }

    public void setPressedStateOverlay(String uriString){
        if(uriString != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString)).build();
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getResources());
            // The hierarchy is rebuilt from scratch, so a scale type or placeholder set earlier
            // through setScaleType or setPlaceholderImage is replaced; the image fades in over 800
            // ms and the placeholder is center-cropped.
            GenericDraweeHierarchy hierarchy = builder
                    .setPressedStateOverlay(getResources().getDrawable(R.drawable.cp))
                    .setFadeDuration(800)
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.e5))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            setHierarchy(hierarchy);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(getController())
                    .setAutoPlayAnimations(true)
                    .build();
            setController(controller);
        }
    }

}
