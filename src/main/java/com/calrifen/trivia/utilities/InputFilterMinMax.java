package com.calrifen.trivia.utilities;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a typed number between min and max, both inclusive: an edit that would leave the field
 * outside that range is refused.
 */
public class InputFilterMinMax implements InputFilter {

	private int min, max;

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
			if (result.length() == 0)
				return null;
			int input = Integer.parseInt(result);
			if (input >= min && input <= max)
				return null;
		} catch (NumberFormatException e) {
		}
		return "";
	}
}
