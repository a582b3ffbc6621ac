/*
 * A text view that applies a typeface chosen from XML attributes; ViewUtils uses it for dialog
 * messages and button labels. The constructors call the superclass and then applyCustomFont, which
 * reads the font name and style from the defind_font styleable and falls back to the framework
 * textStyle. selectTypeface maps name and style to an asset path under fonts/, loaded through
 * FontCache.getTypeface. Unlike the button and edit-text widgets, it compares the name with the
 * R.string.nunito resource instead of a fixed literal.
 */
package com.quamelor.stamps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quamelor.stamps.R;
import com.quamelor.stamps.utils.FontCache;

/**
 * Custom textview to use custom fonts.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        // With null attributes the framework textStyle fallback is skipped, so the style stays 0
        // unless the theme supplies one.
        applyCustomFont(this, context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(this, context, attrs);
    }

    /**
     * Apply custom typeface font.
     * @param customFontTextView
     * @param context
     * @param attributeSet
     */
    public static void applyCustomFont(AppCompatTextView customFontTextView, Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.defind_font);

        // Fetch the font name provided in xml
        String fontName = a.getString(R.styleable.defind_font_fontName);

        // Index 1 defaults to 0 when absent. Only then, and only with a non-null attribute set, is
        // the framework textStyle read; for example, android:textStyle bold gives 1 and selects
        // the R.string.lato_regular asset.
        int textStyle = a.getInt(R.styleable.defind_font_fontTextStyle, 0);
        if (textStyle == 0 && attributeSet != null) {
            textStyle = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }


        // Set the typeface(font) to use
        Typeface myTypeface = selectTypeface(context, fontName, textStyle);
        // The chosen typeface replaces the one the superclass constructor set, so the XML
        // attributes decide the final font.
        customFontTextView.setTypeface(myTypeface);

        // Recycled after both values are copied out; reading the array after this is not allowed.
        a.recycle();
    }

    /**
     * Select the typeface based on font name and style.
     * @param context
     * @param fontName
     * @param textStyle
     * @return
     */
    private static Typeface selectTypeface(Context context, String fontName, int textStyle) {
        // A match requires the exact text of the R.string.nunito resource, so changing that
        // resource changes which XML names enter the switch. A null name or any other name uses
        // the R.string.font_robot asset.
        if (fontName != null && fontName.contentEquals(context.getString(R.string.nunito))) {
            switch (textStyle) {
                case 1: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.lato_regular), context);
                }
                case 2: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.lato_bold), context);
                }
                case 3: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.lato_black), context);

                }
                case 4: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.lato_light), context);
                }
                case 5: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.michroma), context);
                }
                case 6: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.font_robot), context);
                }
                case 7: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.font_robot_medium), context);
                }
                case 8: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.font_robot_bold), context);
                }
                // Style 0 lands here whenever neither attribute gave a style, so a plain match on
                // the name yields the R.string.nunito_regular asset.
                default: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.nunito_regular), context);
                }

            }
        } else {
            return FontCache.getTypeface("fonts/" + context.getString(R.string.font_robot), context);
        }
    }
}
