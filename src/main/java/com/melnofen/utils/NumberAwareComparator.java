package com.melnofen.utils;

import java.text.Collator;

public abstract class NumberAwareComparator {
	/**
	 * Compare two string implements two criteria: <li>Compare Non numeric
	 * characters according to specified comparator. <li>Compare numeric
	 * characters according to their double value.
	 *
	 * @param s2
	 *            strings to compare. <code>null</code> is treated as an empty
	 *            string.
	 * @param s1
	 *            strings to compare. <code>null</code> is treated as an empty
	 *            string.
	 * @return : <li> 0 : Strings are equal. <li> 1 : Character order or number
	 *         value of s1 is greater than s2. <li> -1 : Character order or
	 *         number value of s1 is less than s2.
	 */
	protected int doCompare(String s2, String s1, Collator myCollator) {
		// A null argument is replaced by an empty string, which has no digits, so it is ordered by
		// the collator alone.
		boolean s1HasDigit = false, s2HasDigit = false;
		if (s1 != null)
			s1HasDigit = hasDigit(s1);
		else
			s1 = "";

		if (s2 != null)
			s2HasDigit = hasDigit(s2);
		else
			s2 = "";
		// Numeric comparison is used only when both strings contain a digit; otherwise plain
		// collator order decides.
		if (!(s1HasDigit && s2HasDigit))
			return myCollator.compare(s1, s2);

		double doublePart1[] = getDouble(s1);
		double doublePart2[] = getDouble(s2);

		// Both numbers are preceded by some text. That text must match in length and content
		// before the numbers are compared by value, so "a10" and "a9" are ordered by 10 against 9.
		if ((doublePart1[0] != 0) && (doublePart2[0] != 0)) {
			if (doublePart1[0] != doublePart2[0])
				return myCollator.compare(s1, s2);

			String part1 = s1.substring(0, (int) doublePart1[0]);
			String part2 = s2.substring(0, (int) doublePart2[0]);

			if (!part1.equals(part2))
				return myCollator.compare(s1, s2);

			if (doublePart1[2] > doublePart2[2])
				return 1;
			if (doublePart1[2] < doublePart2[2])
				return -1;

			try {
				// Equal prefix and equal number: the rest of each string after its first number is
				// compared the same way, in the same argument order.
				return doCompare(s2.substring((int) doublePart2[1]), s1.substring((int) doublePart1[1]), myCollator);
			} catch (Exception e) {
				int result = 0;
				try {
					result = myCollator.compare(s1, s2);
				} catch (Exception ee) {
				}
				return result;

			}

		}

		// At least one string starts with a digit. The numbers are compared by value only when
		// both do.
		if (doublePart1[0] != doublePart2[0])
			return myCollator.compare(s1, s2);
		if (doublePart1[2] > doublePart2[2])
			return 1;
		if (doublePart1[2] < doublePart2[2])
			return -1;

		try {
			return doCompare(s2.substring((int) doublePart2[1]), s1.substring((int) doublePart1[1]), myCollator);
		} catch (Exception e) {
			e.printStackTrace();
			return myCollator.compare(s1, s2);
		}
	}

	/**
	 * Extract number from given <code>string</code>. This method extracts
	 * number starts from first digit of given string.
	 *
	 * @param s
	 *            strings to extract number.
	 * @return :
	 *         <li> doublePart[0] : Start index of number.
	 *         <li> doublePart[1] : End index (exclusive) of number.
	 *         <li> doublePart[2] : Double value of the first number.
	 */
	public double[] getDouble(String s) {
		double[] doublePart = new double[3];
		int startIndex, endIndex;
		startIndex = -1;
		endIndex = -1;

		int k, strLen;
		strLen = s.length();

		// Find start index of numeric part.
		for (k = 0; (startIndex == -1) && (k < strLen); k++)
			if (Character.isDigit(s.charAt(k)))
				startIndex = k;

		// Find end index of numeric part.
		while (endIndex == -1)
			if (k < strLen && Character.isDigit(s.charAt(k)))
				k++;
			else
				endIndex = k;
		if (startIndex < 0)
			startIndex = 0;
		if (endIndex < 0)
			endIndex = 0;
		doublePart[0] = startIndex;
		doublePart[1] = endIndex;
		String doublePartial = s.substring(startIndex, endIndex);
		doublePart[2] = Double.parseDouble(doublePartial);

		return doublePart;
	}

	public boolean hasDigit(String s) {
		int k, strLen;
		strLen = s.length();
		for (k = 0; k < strLen; k++)
			if (Character.isDigit(s.charAt(k)))
				return true;

		return false;
	}
}
