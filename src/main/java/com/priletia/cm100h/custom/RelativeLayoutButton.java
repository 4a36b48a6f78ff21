/*
 * Turns an existing RelativeLayout in an Activity's view tree into a single clickable square
 * button. The constructor looks the layout up by id and moves each of its children into this view.
 * It makes those children non-clickable and non-focusable so touches reach the button, and gives
 * text children the platform button text colours. The button then replaces the layout in its
 * parent at the same index, with the same layout params and id. The setters update a child found
 * by id, and onMeasure sizes the icon and caption from the width.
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

public class RelativeLayoutButton extends RelativeLayout {

    public RelativeLayoutButton(Context context, int id) {
        super(context);

        // If the context is not an Activity or the id is not a RelativeLayout, nothing is moved
        // and this view stays empty and unattached.
        if (context instanceof Activity) {
            View v = ((Activity) context).findViewById(id);

            if ((v != null) && (v instanceof RelativeLayout)) {
                RelativeLayout layout = (RelativeLayout) v;

                ViewGroup.LayoutParams params = layout.getLayoutParams();
                setLayoutParams(params);
                
                // This Button is never shown. It only supplies the default button text colours.
                Button bt = new Button(context);

                // Child 0 is taken each time after removing it, which keeps the original order.
                // The removal must come before addView because a view can have only one parent.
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
                // Inserting at the old index keeps the button in the layout's place among its
                // siblings. setId makes later lookups of the same id find this view.
                vp.addView(this, index);
                setId(id);
                
            }
        }
    }

    public void setText(int id, CharSequence text) {

        View v = findViewById(id);

        if ((v != null) && (v instanceof TextView)) 
        	{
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
      // Sizes use whole tenths of the width. Example: width 300 gives an icon 150 px tall and text
      // (int)(30*1.25)=37 px. Both child ids must exist among the moved children, or the lookups
      // return null and these calls fail.
      int height_icon=(width/10)*5;
      
      ImageView imageViewIcon= (ImageView)findViewById(R.id.test_button_image);
 	  RelativeLayout.LayoutParams layoutParams=(LayoutParams) imageViewIcon.getLayoutParams();
 	  layoutParams.height=height_icon;
 	  imageViewIcon.setLayoutParams(layoutParams);
 	  
 	  int text_size=(int)((width/10)*1.25);
 	  TextView text_on_button=(TextView)findViewById(R.id.test_button_text2);
      text_on_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
      text_on_button.setTextColor(getResources().getColor(R.color.col_primary_of_theme));
      // Width is passed for both dimensions as EXACTLY, so the button is square whatever height
      // the parent allows.
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
    		  MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
