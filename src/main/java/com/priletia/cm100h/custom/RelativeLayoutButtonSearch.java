/*
 * Takes over a RelativeLayout from the activity as one clickable button by moving its children,
 * layout params, parent slot and id to this container. Text and images are changed by child id,
 * and setEnabled recolors the label. Measuring gives a wide, short shape, with the icon and text
 * sized from the width.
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

public class RelativeLayoutButtonSearch extends RelativeLayout
{
	public RelativeLayoutButtonSearch(Context context, int id)
	{
		super(context);

		if( context instanceof Activity )
		{
			// Nothing is built unless the context is an Activity and the id names a
			// RelativeLayout; otherwise this view stays empty.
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
				// Child 0 is always the one removed, so the children arrive here in order. With
				// click and focus turned off, they leave touches to this container.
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
				setFocusableInTouchMode( false );

				// The wrapper goes in at the old index and then takes the id, so it sits where the
				// original did and id lookups return it.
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
		// Passing this container's own id finds the container itself, which is not a TextView, so
		// nothing changes.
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

	@Override
	public void setEnabled(boolean enabled)
	{
		View v = findViewById(R.id.text_button_search);
		if( v != null )
		{
			if(v instanceof TextView)
			{
				// Enabled uses the theme color and disabled uses the blue_bluetooth color. The
				// state is then passed on to the base view.
				if( enabled )
				{
					((TextView)v).setTextColor( getResources().getColor(R.color.col_primary_of_theme));
				}
				else
				{
					((TextView)v).setTextColor( getResources().getColor(R.color.blue_bluetooth));
				}
			}
		}
		super.setEnabled(enabled);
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
		// All sizes use width/10 in integer math: width 805 gives height 80, icon 120 and text 40
		// px.
		int height = (int) (width / 10 * 1.0);

		int height_icon = (int) (width / 10 * 1.5);

		ImageView imageViewIcon = (ImageView)findViewById(R.id.icon_button_search);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageViewIcon.getLayoutParams();

        layoutParams.height = height_icon;
        imageViewIcon.setLayoutParams(layoutParams);

		int text_size = (int) (width / 10 * 0.5);
		
		TextView text_on_button = (TextView) findViewById(R.id.text_button_search);
		text_on_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

		
		super.onMeasure(MeasureSpec.makeMeasureSpec(    width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(    height, MeasureSpec.EXACTLY));
	}
}
