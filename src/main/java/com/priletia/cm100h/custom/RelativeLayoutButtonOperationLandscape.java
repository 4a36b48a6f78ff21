/*
 * Wraps a RelativeLayout found in the activity in a clickable container that takes over its
 * children, its slot in the parent and its id, so the group acts as one button. Callers then
 * change a child's text or image by its id. Measuring ties the height to the width and scales the
 * label to match.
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

public class RelativeLayoutButtonOperationLandscape extends RelativeLayout
{
	public RelativeLayoutButtonOperationLandscape(Context context, int id)
	{
		super(context);

		// If the context is not an Activity or the id does not name a RelativeLayout, this view
		// stays empty and is never attached to a parent.
		if( context instanceof Activity )
		{
			View v = ((Activity)context).findViewById(id);
			if( v instanceof RelativeLayout )
			{
				RelativeLayout layout = (RelativeLayout) v;
				{
					ViewGroup.LayoutParams params = layout.getLayoutParams();
					setLayoutParams( params );
				}

				// Move the children over and give TextViews the default Button text color
				Button bt = new Button(context); // creates it only once for colors
				while (layout.getChildCount() > 0) 
				{
					// Index 0 is taken each time because every removal shifts the rest down, so
					// the children arrive here in their original order.
					View vchild = layout.getChildAt(0);
					layout.removeViewAt(0); // delete view from parent
					addView(vchild);

					if( vchild instanceof TextView )
					{
						((TextView)vchild).setTextColor( bt.getTextColors() );	
					}

					// Children take no clicks or focus, so touches reach this container instead.
					vchild.setClickable(false);
					vchild.setFocusable(false);
					vchild.setFocusableInTouchMode(false);	
				}

				layout.removeAllViews();

				setClickable( true );
				setFocusable( true );
				setFocusableInTouchMode( false );

				ViewGroup vp = (ViewGroup)(layout.getParent());
				// Reusing the old index keeps the sibling order, and the id is set afterwards so
				// later lookups by id find this wrapper.
				int index = vp.indexOfChild( layout );
				vp.removeView(layout);
				vp.addView(this, index);
				setId(id);
			}
		}
	}

	public void setText(int id, CharSequence text)
	{
		View v = findViewById(id);
		if( v != null )
		{
			if(v instanceof TextView)
			{
				Typeface fontface = Typeface.createFromAsset(((TextView)v).getContext().getAssets(), Global.fontName);
				((TextView)v).setTypeface(fontface);
			 	
				((TextView)v).setText(text);
			}
		}
	}

	public void setImageDrawable(int id,  Drawable drawable)
	{
		View v = findViewById(id);
		if( v != null )
		{
			if(v instanceof ImageView)
			{
				((ImageView)v).setImageDrawable(drawable);
			}
		}
	}

	public void setImageResource(int id, int image_resource_id)
	{
		View v = findViewById(id);
		if( v != null )
		{
			if(v instanceof ImageView)
			{
				((ImageView)v).setImageResource(image_resource_id);
			}
		}	
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math applies here: width 805 gives height 201 and text 201/10*4 = 80 px. The
		// color set below replaces the Button color given in the constructor.
		int height = width / 4;

		int text_size = height / 10 * 4;

		TextView text_on_button = (TextView) findViewById(R.id.text_on_button);
		text_on_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		text_on_button.setTextColor( getResources().getColor(R.color.col_primary_of_theme ) );
		
		super.onMeasure(MeasureSpec.makeMeasureSpec(    width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(    height, MeasureSpec.EXACTLY));
	}
}
