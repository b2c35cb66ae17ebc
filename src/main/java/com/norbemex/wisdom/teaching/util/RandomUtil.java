/*
 * Builds a random permutation of the indexes 0..count-1 with an in-place Fisher–Yates shuffle.
 */
package com.norbemex.wisdom.teaching.util;

import java.util.Random;

public class RandomUtil {

	/** The indexes 0..count-1 in a random order. */
	public static int[] changePosition(int count) {
		int[] positions = new int[count];
		for (int i = 0; i < count; i++) {
			positions[i] = i;
		}
		Random random = new Random();
		for (int i = count - 1; i > 0; i--) {
			// j ranges over 0..i, so an element may stay where it is.
			int j = random.nextInt(i + 1);
			int swap = positions[i];
			positions[i] = positions[j];
			positions[j] = swap;
		}
		return positions;
	}
}
