/*
 * A button that chooses its typeface when constructed. Every constructor runs the superclass
 * constructor, then applyCustomFont reads a font name and style number from the defind_font
 * styleable. selectTypeface maps that pair to an asset path under fonts/, which
 * FontCache.getTypeface turns into the Typeface applied to the button. applyCustomFont is static
 * and public, so it can restyle any AppCompatButton, not only this class.
 */
package com.quamelor.stamps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.quamelor.stamps.R;
import com.quamelor.stamps.utils.FontCache;

public class FontButton extends AppCompatButton {
    public FontButton(Context context) {
        super(context);
        // Passing null attributes means no XML values reach the styleable and the framework
        // textStyle fallback is skipped. Only theme-resolved values can set the font; with none,
        // fontName is null and the Robot asset is used.
        applyCustomFont(this, context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(this, context, attrs);
    }

    public static void applyCustomFont(AppCompatButton customFontTextView, Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.defind_font);

        // Fetch the font name provided in xml
        String fontName = a.getString(R.styleable.defind_font_fontName);

        // A style of 0 means the styleable gave none, so the framework textStyle flags are read
        // instead. For example, android:textStyle bold yields 1 and italic yields 2, and
        // selectTypeface treats these as its own case numbers.
        int textStyle = a.getInt(R.styleable.defind_font_fontTextStyle, 0);
        if (textStyle == 0 && attributeSet != null) {
            textStyle = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }


        // Set the typeface(font) to use
        Typeface myTypeface = selectTypeface(context, fontName, textStyle);
        customFontTextView.setTypeface(myTypeface);

        // Recycled only after fontName and textStyle have been copied out; the TypedArray must not
        // be read after this.
        a.recycle();
    }

    private static Typeface selectTypeface(Context context, String fontName, int textStyle) {
        // Only a name equal to this fixed literal enters the switch. Any other name, or a null
        // one, selects the R.string.font_robot asset.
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
                // Any style outside 1 to 8, including 0 or, for example, 9, falls back to the
                // R.string.nunito_regular asset.
                default: {
                    return FontCache.getTypeface("fonts/" + context.getString(R.string.nunito_regular), context);

                }

            }
        } else {
            return FontCache.getTypeface("fonts/" + context.getString(R.string.font_robot), context);
        }
    }

}
