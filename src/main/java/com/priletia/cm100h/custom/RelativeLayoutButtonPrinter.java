/*
 * Replaces a RelativeLayout from the activity with a square, clickable container that holds its
 * children, its layout params and its id. Child text and images are then set by child id. Each
 * measure pass sizes the label from the width.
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

public class RelativeLayoutButtonPrinter extends RelativeLayout
{
	public RelativeLayoutButtonPrinter(Context context, int id)
	{
		super(context);

		// With a non-Activity context, or a view that is not a RelativeLayout, no children move
		// and this view is never attached.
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
				// Children are taken from the front one by one and moved over. Each loses click
				// and focus so that only the container responds, and each TextView gets the
				// default Button color list.
				while (layout.getChildCount() > 0) 
				{
					View vchild = layout.getChildAt(0);
					layout.removeViewAt(0); // delete view from parent
					addView(vchild);

					if( vchild instanceof TextView )
					{
						((TextView)vchild).setTextColor( bt.getTextColors() );	
					}

					vchild.setClickable(false);
					vchild.setFocusable(false);
					vchild.setFocusableInTouchMode(false);	
				}

				layout.removeAllViews();

				setClickable( true );
				setFocusable( true );
				// The container is focusable but not in touch mode, so a tap clicks at once
				// instead of first taking focus.
				setFocusableInTouchMode( false );

				ViewGroup vp = (ViewGroup)(layout.getParent());
				int index = vp.indexOfChild( layout );
				vp.removeView(layout);
				vp.addView(this, index);
				setId(id);
			}
		}
	}

	public void setText(int id, CharSequence text)
	{
		// Looks through this view's tree, and a missing id or a non-TextView is ignored. The font
		// is loaded from assets on each call.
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

		// width/10 is integer division done before the 1.25: width 805 gives 80 * 1.25 = 100 px.
		int text_size = (int) (width / 10 * 1.25);
		
		TextView text_on_button = (TextView) findViewById(R.id.text_on_button_printer);
		text_on_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		
		// Both specs use the width, so the button is square whatever height was offered.
		super.onMeasure(MeasureSpec.makeMeasureSpec(    width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(    width, MeasureSpec.EXACTLY));
	}
}
