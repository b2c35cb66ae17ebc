/*
 * Draws NorbemexClockView into a real bitmap and samples pixels to find which way its pointer
 * points. The pointer starts upright, a degree of 15 turns it a quarter, and after setMax(4) a
 * degree of 2 turns it half way. The turn is therefore degree divided by max of a full circle,
 * which makes the default max 60.
 */
package com.norbemex.wisdom.teaching.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the canvas really draw, so getPixel reads the colors that were
 * painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NorbemexClockViewTest {

	private static final int POINTER = 0xFFC62828;

	private static Bitmap draw(NorbemexClockView clock) {
		// The bitmap has the same size as the layout bounds, so the pivot at (100, 106) is the
		// centre of both.
		Bitmap bitmap = Bitmap.createBitmap(200, 212, Bitmap.Config.ARGB_8888);
		clock.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void thePointerTurnsBySteps() {
		NorbemexClockView clock = new NorbemexClockView(RuntimeEnvironment.getApplication());
		clock.layout(0, 0, 200, 212);
		// The pivot is (100, 106); the pointer runs from it to its tip, upright at step 0.
		Bitmap upright = draw(clock);
		assertEquals(POINTER, upright.getPixel(100, 76));
		assertEquals(0xFFE3F2FD, upright.getPixel(100, 136));

		// 15 of 60 is a quarter turn: the tip moves from 30 px above the pivot to 30 px to its
		// right, at (130, 106).
		clock.setDegree(15);
		Bitmap quarter = draw(clock);
		assertEquals(POINTER, quarter.getPixel(130, 106));
		assertEquals(0xFFE3F2FD, quarter.getPixel(100, 76));

		// 2 of 4 is half a turn, so the tip lands 30 px below the pivot.
		clock.setMax(4);
		clock.setDegree(2);
		Bitmap half = draw(clock);
		assertEquals(POINTER, half.getPixel(100, 136));
		assertEquals(0xFFE3F2FD, half.getPixel(100, 76));
	}
}
