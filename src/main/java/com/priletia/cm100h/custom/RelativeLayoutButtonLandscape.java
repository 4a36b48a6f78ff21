/*
 * Takes over an existing RelativeLayout in an Activity and replaces it with a clickable button
 * holding the same children, placed at the same spot under the same id. Touches go to the button,
 * because the moved children are made non-clickable and non-focusable and text children get
 * default button colours. This variant is wide rather than square. onMeasure takes a 10 dp margin
 * off the width, halves the rest for the height, and sizes the icon and caption from that height.
 * The setters change a child by id, and setText also applies the app's asset font.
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

public class RelativeLayoutButtonLandscape extends RelativeLayout {

    public RelativeLayoutButtonLandscape(Context context, int id) {
        super(context);

        // A non-Activity context or an id that is not a RelativeLayout leaves this view empty and
        // not in any hierarchy.
        if (context instanceof Activity) {
            View v = ((Activity) context).findViewById(id);

            if ((v != null) && (v instanceof RelativeLayout)) {
                RelativeLayout layout = (RelativeLayout) v;

                ViewGroup.LayoutParams params = layout.getLayoutParams();
                setLayoutParams(params);
                
                // Used only for its default text colours and never added to a layout.
                Button bt = new Button(context);

                // The first child is moved each pass after being removed, since a view may belong
                // to only one parent. This preserves the child order.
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
                // The old index keeps sibling order, and setId lets the same id resolve to this
                // view.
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
      
      // The 10 dp margin is converted to pixels for the current screen density.
      int width_margin_pixel =(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
      // Example: width 600 at density 2 gives a margin of 20, height (600-20)/2=290, an icon
      // (290/10)*5=145 px tall and text (int)(29*1.25)=36 px.
      int height = (width-width_margin_pixel) / 2;
      int height_icon=(height/10)*5;
      
      ImageView imageViewIcon= (ImageView)findViewById(R.id.test_button_image);
 	  RelativeLayout.LayoutParams layoutParams=(LayoutParams) imageViewIcon.getLayoutParams();
 	  layoutParams.height=height_icon;
 	  imageViewIcon.setLayoutParams(layoutParams);
 	  
 	  int text_size=(int)((height/10)*1.25);
 	  TextView text_on_button=(TextView)findViewById(R.id.test_button_text2);
      text_on_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
      text_on_button.setTextColor(getResources().getColor(R.color.col_primary_of_theme));

      // The computed height is forced EXACTLY, so the parent's height spec is ignored.
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
    		  MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
