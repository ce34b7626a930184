/*
 * Static numeric helpers: float comparison within a tolerance, rounding to two decimals,
 * binary-search bounds, distances, stepped bonus thresholds, shuffling, range filling, random
 * integers, integer powers and range checks. A main method tries out BoxUtils draws. Every method
 * is stateless except getRound, which shares one DecimalFormat.
 */
package com.caldetec.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.managers.PlatformManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class MyMathUtils {
	/**
	 * The tolerance is inclusive, so a difference of exactly 0.0001 still counts as equal.
	 */
	public static final float ROUNDING_ERROR = 0.0001f;
	/**
	 * Locale.ROOT fixes the decimal point as '.', so parseFloat in getRound can read the formatted
	 * text.
	 */
	static DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

	public static boolean isEqual(double a, double b) {
		return Math.abs(a - b) <= ROUNDING_ERROR;
	}

	public static boolean isEqual(float a, float b) {
		return Math.abs(a - b) <= ROUNDING_ERROR;
	}

	public static float getRound(float value) {
		// For example, 3.14159 formats to "3.14" and parses back to 3.14f.
		return Float.parseFloat(df.format(value));
	}

	/**
	 * Finds the first index in [left, right) whose value is at least aim, in an ascending array,
	 * and returns right if there is none. For {1,3,3,5} over 0 to 4 with aim 3, the result is 1.
	 */
	public static int lowerBound(int[] arr, int left, int right, int aim) {
		int middle = 0;

		while (left < right) {
			middle = (left + right) / 2;
			if (arr[middle] >= aim) {
				right = middle;
			} else {
				left = middle + 1;
			}
		}
		return left;

	}

	/**
	 * Finds the first index in [left, right) whose value is greater than aim. The same example
	 * gives 3.
	 */
	public static int upperBound(int[] arr, int left, int right, int aim) {
		int middle;
		while (left < right) {
			middle = (left + right) / 2;
			if (arr[middle] <= aim) {
				left = middle + 1;
			} else {
				right = middle;
			}
		}
		return left;
	}

	/**
	 * Sorts the caller's array in place, then prints the values at n/4 and 3n/4. With n 8, those
	 * are indices 2 and 6.
	 */
	public static void fourDivsion(float[] arr) {
		if (arr == null || arr.length < 4) {
			return;
		}

		int n = arr.length;
		Arrays.sort(arr);
		for (int i = 0; i < arr.length; i++) {
			System.out.print(arr[i] + " ");
		}
		System.out.println();
		System.out.println(n);
		float q1 = arr[n / 4 + 0];

		float q3 = arr[n * 3 / 4 + 0];

		System.out.println(q1 + "  " + q3);
	}

	public static float getDistance(Vector2 v0, Vector2 v1) {

		return (float) Math.sqrt((v0.x - v1.x) * (v0.x - v1.x) + (v0.y - v1.y) * (v0.y - v1.y));
	}

	public static float getDistance(float x0, float y0, float x1, float y1) {

		return (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

	/**
	 * Rounds score up to the next step bouns + k*step. step must be positive. For example, with bouns
	 * 10 and step 5, score 23 gives 25 and score 25 gives 25. When k reaches bonusNums the result is
	 * -1, so with bonusNums 4, scores 26 to 30 give -1.
	 */
	public static int getBonudValue(int score, int bouns, int step, int bonusNums) {

		if (score <= bouns) {
			return bouns;
		}

		// Counts the steps by ceiling division. Score 23, bouns 10 and step 5 give 17 / 5 = 3, and
		// 10 + 3 * 5 = 25.
		int tem_num = ((score - bouns + step - 1) / step);
		if (tem_num >= bonusNums) {
			return -1;
		}

		tem_num = bouns + (tem_num) * step;
		if (tem_num < score) {
			tem_num += step;
		}
		return tem_num;
	}

	public static void shuffleArray(int[] arr, int start, int end) {
		// Bounds are inclusive and must satisfy start < end. Otherwise the method logs a message
		// and leaves the array unchanged.
		if (start < 0 || start > arr.length - 1 || end < 0 || end > arr.length - 1 || start >= end) {
			PlatformManager.showLog("shuffleArray error");
			return;
		}
		int tmp1, tmp2, tmp;

		// swap random pairs (end - start) * 5 + 1 times
		for (int i = (end - start) * 5; i >= 0; i--) {
			// MathUtils.random(int, int) includes both ends, and when both picks are equal the
			// swap changes nothing.
			tmp1 = MathUtils.random(start, end);
			tmp2 = MathUtils.random(start, end);
			tmp = arr[tmp1];
			arr[tmp1] = arr[tmp2];
			arr[tmp2] = tmp;
		}
	}

	public static void distributionValueToArrayArea(int[] arr, int from, int to, int value) {

		// The to index is filled too.
		for (int i = from; i <= to; i++) {
			arr[i] = value;

		}
	}

	public static int getRandom(int start, int end) {
		// When start < end, the result lies in [start, end). For example, 2 and 5 give 2, 3 or 4.
		return (int) (Math.random() * (end - (start)) + (start));
	}

	public static void showArray(int[] arr) {
		int i;
		for (i = 0; i < arr.length; i++) {
			System.out.print(arr[i] + "  ");
		}
		System.out.println();
	}

	public static void showArray(IntArray arr) {
		int i;
		for (i = 0; i < arr.size; i++) {
			System.out.print(arr.get(i) + "  ");
		}
		System.out.println();
	}

	/**
	 * Removes 0 from eight items, prints the size 7, then draws the rest in random order.
	 */
	public static void main(String[] args) {
		BoxUtils<Integer> b = new BoxUtils<Integer>();

		for (int i = 0; i < 8; i++) {
			b.add(i);
		}

		b.init();

		b.remove(Integer.valueOf(0));
		System.out.println(b.size());

		while (!b.isEmpty()) {
			System.out.println(b.randomGet());
		}
	}

	public static float getPow(float a, int n) {
		// Multiplies n-1 times, so getPow(2, 3) is 8. Any n of 1 or less returns a unchanged.
		float result = a;
		for (int i = 1; i < n; i++) {
			result = result*a;
		}
		return result;
	}

	public static boolean valueInArea(int value, int from, int to) {
		// The bounds are inclusive and may come in either order, so value 5 with from 8 and to 3
		// returns true.
		if (from <= value && value <= to) {
			return true;
		}
		if (to <= value && value <= from) {
			return true;
		}
		return false;
	}

}
