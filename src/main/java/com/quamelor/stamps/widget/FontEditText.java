/*
 * An edit text that sets its typeface when constructed. Each constructor defers to the superclass
 * first, then applyCustomFont reads the font name at index 0 and the style number at index 1 of
 * the defind_font styleable. selectTypeface maps these to an asset path under fonts/, resolved by
 * FontCache.getTypeface. The mapping matches FontButton's case for case, so the same XML values
 * give the same font on both widgets.
 */
package com.quamelor.stamps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.quamelor.stamps.R;
import com.quamelor.stamps.utils.FontCache;

public class FontEditText extends AppCompatEditText {
    public FontEditText(Context context) {
        super(context);
        // No attribute set is available here, so the framework textStyle fallback never runs;
        // without a theme value, fontName is null and the R.string.font_robot asset is chosen.
        applyCustomFont(this, context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(this, context, attrs);
    }

    public static void applyCustomFont(AppCompatEditText customFontTextView, Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.defind_font);

        // Fetch the font name provided in xml
        String fontName = a.getString(R.styleable.defind_font_fontName);

        // The styleable style defaults to 0. When 0 is read and attributes exist, the framework
        // textStyle attribute replaces it, defaulting to Typeface.NORMAL (0); for example,
        // bold|italic gives 3.
        int textStyle = a.getInt(R.styleable.defind_font_fontTextStyle, 0);
        if (textStyle == 0 && attributeSet != null) {
            textStyle = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }


        // Set the typeface(font) to use
        Typeface myTypeface = selectTypeface(context, fontName, textStyle);
        customFontTextView.setTypeface(myTypeface);

        // The TypedArray is released only once both values have been extracted.
        a.recycle();
    }

    private static Typeface selectTypeface(Context context, String fontName, int textStyle) {
        // The font name is compared with a fixed literal, so a resource-based name that differs
        // from it ends up in the else branch.
        if (fontName != null && fontName.contentEquals("Nunito")) {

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
                // Values such as 0, negative numbers or 9 all reach this branch.
                default: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.nunito_regular), context);

                }

            }
        } else {
            return FontCache.getTypeface("fonts/" + context.getString(R.string.font_robot), context);
        }
    }
}
