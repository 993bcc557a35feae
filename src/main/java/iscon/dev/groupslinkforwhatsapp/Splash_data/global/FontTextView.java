/*
 * Renders text in the fontawesome.ttf asset typeface, applied by each constructor right after the
 * superclass one, so the view gets it whether built in code or inflated from XML.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.global;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text with the bundled FontAwesome typeface.
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fontawesome.ttf"));
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fontawesome.ttf"));
	

	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		
		setTypeface(Typeface.createFromAsset(context.getAssets(),"fontawesome.ttf"));
	}

	/**
	 * Only delegates to TextView; the custom look comes solely from the typeface set in the
	 * constructors.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
