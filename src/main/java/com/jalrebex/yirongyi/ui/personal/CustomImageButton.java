/*
 * Compound row made of an icon, a title, a description and an arrow, inflated from
 * custom_image_button into this RelativeLayout. The setters forward an image, text, size or colour
 * to the matching child view.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;

public class CustomImageButton extends RelativeLayout {

    private ImageView imageView;
    private TextView textView;
    private TextView textDescription;
    private ImageView imageViewArrow;

    public CustomImageButton(Context context) {
        super(context);
    }

    /**
     * Children are inflated and stored only in this constructor, the one used when the view is
     * inflated from XML; every setter relies on those fields.
     */
    public CustomImageButton(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.custom_image_button, this);

        imageView = (ImageView) findViewById(R.id.custom_image_button_thumb);
        textView = (TextView) findViewById(R.id.custom_image_button_text);
        textDescription = (TextView) findViewById(R.id.custom_image_button_description);
        imageViewArrow = (ImageView) findViewById(R.id.custom_image_view_arrow);
    }

    public void setImageResource(int resId){
        imageView.setImageResource(resId);
    }

    public void setTextViewText(String text){
        textView.setText(text);
    }
    public void setTextViewDescription(String text){
        textDescription.setText(text);
    }
    /**
     * Passing true hides the description with GONE, which also frees its space; false leaves its
     * visibility unchanged.
     */
    public void setTextViewDescriptionVisibility(boolean bool){
        if (bool){
            textDescription.setVisibility(GONE);
        }
    }
    /**
     * Passing true makes the arrow visible; false leaves it as the layout set it.
     */
    public void setImageViewArrowVisibility(boolean bool){
        if (bool){
            imageViewArrow.setVisibility(VISIBLE);
        }
    }
    public void setTextSize(float size){
        textView.setTextSize(size);
    }
    public void setDescriptionSize(float size){
        textDescription.setTextSize(size);
    }
    public void setTextColor(int color){
        textView.setTextColor(color);
    }
    public void setDescriptionColor(int color){
        textDescription.setTextColor(color);
    }
}
