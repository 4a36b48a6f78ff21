/*
 * Replaces a RelativeLayout found by id in an Activity with a square clickable button that takes
 * over all its children, its position, its layout params and its id. The children are made
 * non-clickable and non-focusable so the button gets the touches, and text children start with
 * default button colours. setText applies the app's asset font. onMeasure gives the
 * icon_button_message icon six tenths of the width and sizes the text_button_message caption from
 * the width, overriding the text colour.
 */
package com.priletia.cm100h.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletia.cm100h.Global;
import com.priletia.cm100h.R;

public class RelativeLayoutButtonMessage extends RelativeLayout {

    public RelativeLayoutButtonMessage(Context context, int id) {
        super(context);

        // If the context is not an Activity or the id does not name a RelativeLayout, the children
        // stay where they are and this view is never attached.
        if (context instanceof Activity) {
            View v = ((Activity) context).findViewById(id);

            if ((v != null) && (v instanceof RelativeLayout)) {
                RelativeLayout layout = (RelativeLayout) v;

                ViewGroup.LayoutParams params = layout.getLayoutParams();
                setLayoutParams(params);
                
                // Serves only as a source of default button text colours.
                Button bt = new Button(context);

                // Each child is detached before being added here, front to back, keeping its
                // order.
                while (layout.getChildCount() > 0) {
                    View vchild = layout.getChildAt(0);
                    layout.removeViewAt(0);
                    addView(vchild);

                    if (vchild instanceof TextView) {
                        ((TextView)vchild).setTextColor(bt.getTextColors());
                    }
                    vchild.setClickable(false);
                    vchild.setFocusable(false);
                    vchild.setFocusableInTouchMode(false);
                }

                layout.removeAllViews();

                setClickable(true);
                setFocusable(true);
                setFocusableInTouchMode(false);

                ViewGroup vp = (ViewGroup) layout.getParent();
                int index = vp.indexOfChild(layout);
                vp.removeView(layout);
                // The same index and id let this view stand in for the removed layout.
                vp.addView(this, index);
                setId(id);
            }
        }
    }

    public void setText(int id, CharSequence text) {

        View v = findViewById(id);

        if ((v != null) && (v instanceof TextView)) {
        	 Typeface fontface = Typeface.createFromAsset(((TextView) v).getContext().getAssets(),  Global.fontName);	
        	 ((TextView)v).setTypeface(fontface);
        	 ((TextView)v).setText(text);
        }
    }

    public void setImageDrawable(int id, Drawable drawable) {

        View v = findViewById(id);

        if ((v != null) && (v instanceof ImageView)) {
            ((ImageView)v).setImageDrawable(drawable);
        }
    }

    public void setImageResource(int id, int image_resource_id)
    {
    	View v = findViewById(id);

        if ((v != null) && (v instanceof ImageView)) {
            ((ImageView)v).setImageResource(image_resource_id);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // Example: width 200 gives an icon (200/10)*6=120 px tall and text (int)(20*2.5)=50 px.
      int height_icon=(width/10)*6;
      
      ImageView imageViewIcon= (ImageView)findViewById(R.id.icon_button_message);
 	  RelativeLayout.LayoutParams layoutParams=(LayoutParams) imageViewIcon.getLayoutParams();
 	  layoutParams.height=height_icon;
 	  imageViewIcon.setLayoutParams(layoutParams);
 	  
 	  int text_size=(int)((width/10)*2.5);
 	  TextView text_on_button=(TextView)findViewById(R.id.text_button_message);
      // This colour replaces the default button colour given to text children in the constructor.
      text_on_button.setTextColor(getResources().getColor(R.color.blue_bluetooth));
      text_on_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
 	  
      // Both dimensions get the width as EXACTLY, making the button square.
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
    		  MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
