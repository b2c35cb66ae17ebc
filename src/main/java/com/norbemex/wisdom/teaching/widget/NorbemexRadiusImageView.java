/*
 * Replaces ImageView's drawing with its own. Each onDraw renders the drawable into a square bitmap
 * the size of the smaller side, then paints a circle using that bitmap as a shader. It then
 * strokes the border ring just inside the edge. Thickness and colour come from the RadiusImageview
 * attributes or from the setters, which redraw at once.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norbemex.xuri.wisdom.teaching.R;

/**
 * An ImageView that shows its image cut to a circle, inside a ring of the border colour
 * (attributes borderWidth and outsideColor).
 */
public class NorbemexRadiusImageView extends ImageView {

	private int mBorderThickness = 0;
	private int mBorderOutsideColor = 0;
	/**
	 * One paint serves both fill and stroke; its shader is cleared after the fill so that the
	 * border uses the plain colour.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NorbemexRadiusImageView(Context context) {
		super(context);
	}

	public NorbemexRadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageview);
		mBorderThickness = array.getDimensionPixelSize(R.styleable.RadiusImageview_borderWidth, 0);
		mBorderOutsideColor = array.getColor(R.styleable.RadiusImageview_outsideColor, 0);
		array.recycle();
	}

	public void setmBorderThickness(int thickness) {
		mBorderThickness = thickness;
		invalidate();
	}

	public void setmBorderOutsideColor(int color) {
		mBorderOutsideColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Without an image, or before layout gives the view a size, nothing is drawn, not even the
		// border.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		float radius = Math.min(width, height) / 2f;
		// The size is at least 1 pixel, since Bitmap.createBitmap rejects a zero size.
		int size = Math.max(1, (int) (radius * 2));
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The drawable is stretched to the square rather than cropped, so a non-square image loses
		// its ratio.
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Moves the bitmap's origin to the square's corner in the view: a width of 300 and a
		// height of 200 give a radius of 100 and an offset of (50, 0).
		matrix.setTranslate(width / 2f - radius, height / 2f - radius);
		shader.setLocalMatrix(matrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		// The image circle stops where the ring begins.
		canvas.drawCircle(width / 2f, height / 2f, radius - mBorderThickness, paint);
		paint.setShader(null);
		// A colour of 0 counts as no border, just like a thickness of 0.
		if (mBorderThickness > 0 && mBorderOutsideColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(mBorderThickness);
			paint.setColor(mBorderOutsideColor);
			// A stroke is centred on its path, so a radius half a thickness in keeps the ring
			// inside the view: a radius of 100 and a thickness of 6 stroke from 94 to 100.
			canvas.drawCircle(width / 2f, height / 2f, radius - mBorderThickness / 2f, paint);
		}
	}
}
