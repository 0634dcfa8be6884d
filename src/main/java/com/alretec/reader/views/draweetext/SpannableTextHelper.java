/*
 * Parses an HTML string into styled text and shows it in a TextView with selectable text and
 * clickable links. It then rebuilds the text keeping only image, style and foreground color spans,
 * with each image swapped for a 25 dp blue square that keeps the image's source.
 */
package com.alretec.reader.views.draweetext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.km.common.util.DensityUtil;

/**
 * 该类用于解析HTML
 * 再将解析结果展示
 * 支持多种样式
 * */
public class SpannableTextHelper {
    /**
     *
     * 解析HTML
     * @param content 要解析的字符
     * @param textView 展示解析结果
     * */
    public static void applyHtml(TextView textView, String content) {
        Spanned htmlSpann = Html.fromHtml(content);

        // setLayerType and setTextIsSelectable exist only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.setTextIsSelectable(true);
        }
        textView.setText(htmlSpann);// 显示html
        // Set after setTextIsSelectable, so the link movement method is the one left in place.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is read back from the view, and the rewrite runs only if the view holds it as a
        // Spannable.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            /**
             *  1 解析图片
             *  2 样式处理
             *  3 前景色处理
             */
            ImageSpan[] img_temp = sp.getSpans(0, end, ImageSpan.class);
            StyleSpan[] styleSpans = sp.getSpans(0, end, StyleSpan.class);
            ForegroundColorSpan[] colorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            // The copy starts with every span of the view's text, so clearing them drops any span
            // of another type, such as link spans, from the final text.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            //图片先用25dp的蓝色色块占位
            for (ImageSpan imageSpan : img_temp) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.BLUE);
                int dp25 = (int) DensityUtil.dpToPx(textView.getContext(), 25);// 默认大小
                colorDrawable.setBounds(0, 0, dp25, dp25);
                DrawableImageSpan scaleImageSpan = new DrawableImageSpan(imageSpan.getSource(), colorDrawable, true);
                style.setSpan(scaleImageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Style and color spans are reattached as the same span objects at their original
            // ranges.
            for (StyleSpan styleSpan : styleSpans) {
                style.setSpan(styleSpan, sp.getSpanStart(styleSpan), sp.getSpanEnd(styleSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan colorSpan : colorSpans) {
                style.setSpan(colorSpan, sp.getSpanStart(colorSpan), sp.getSpanEnd(colorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

}
