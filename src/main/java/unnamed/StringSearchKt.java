/*
 * Search and substring helpers for CharSequence and String. indexOfString and indexOfAny use
 * String.indexOf when the input is a String and otherwise scan character by character. indexOfChar
 * always searches from index 0. The three substring helpers split on the first match found by
 * these searches, and each has its own fallback when nothing matches.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class StringSearchKt extends BaseHelpers {
    public static final int indexOfString(CharSequence charSequence, String str, int i) {
        str.getClass();
        if (!(charSequence instanceof String)) {
            // Negative start indexes are clamped to 0, and the last candidate start is the
            // sequence length.
            int i2 = Math.max(i, 0);
            IntProgression indexRange = new IntProgression(i2, charSequence.length(), 1);
            int i3 = indexRange.last;
            if (!(charSequence instanceof String)) {
                if (i2 > i3) {
                    return -1;
                }
                while (true) {
                    int length = str.length();
                    int i4 = 0;
                    while (true) {
                        // Stops testing a start position once the needle would run past the end;
                        // for example, needle "ab" in a 5-char sequence cannot start after index
                        // 3.
                        if (i2 < 0 || str.length() - length < 0 || i2 > charSequence.length() - length) {
                            break;
                        }
                        // All needle chars matched, so this start is the answer. Example: "abcab"
                        // as a StringBuilder, needle "ab" from 1, fails at 1 and 2 and returns 3.
                        if (i4 >= length) {
                            return i2;
                        }
                        if (str.charAt(i4) != charSequence.charAt(i2 + i4)) {
                            break;
                        }
                        i4++;
                    }
                    if (i2 == i3) {
                        return -1;
                    }
                    i2++;
                }
            } else {
                if (i2 > i3) {
                    return -1;
                }
                while (true) {
                    if (!str.regionMatches(0, (String) charSequence, i2, str.length())) {
                        if (i2 == i3) {
                            break;
                        }
                        i2++;
                    } else {
                        return i2;
                    }
                }
                return -1;
            }
        } else {
            return ((String) charSequence).indexOf(str, i);
        }
    }

    // Searches from the start; the index argument is not used.
    public static int indexOfChar(CharSequence charSequence, char c, int i) {
        if (!(charSequence instanceof String)) {
            return indexOfAny(charSequence, new char[]{c}, 0, false);
        }
        return ((String) charSequence).indexOf(c, 0);
    }

    public static final int indexOfAny(CharSequence charSequence, char[] cArr, int i, boolean z) {
        if (!z && cArr.length == 1 && (charSequence instanceof String)) {
            int length = cArr.length;
            if (length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            if (length != 1) {
                throw new IllegalArgumentException("Array has more than one element.");
            }
            return ((String) charSequence).indexOf(cArr[0], i);
        }
        // General path: each position from max(i,0) to the last index is checked against every
        // candidate char, and an empty sequence returns -1 straight away.
        int max = Math.max(i, 0);
        int lastIndex = charSequence.length() - 1;
        if (max <= lastIndex) {
            while (true) {
                char charAt = charSequence.charAt(max);
                for (char c : cArr) {
                    if (c == charAt) {
                        return max;
                    }
                    // When case is ignored, both chars are compared in upper case and then in the
                    // lower case of those, so 'e' matches 'E' and the search returns that
                    // position.
                    if (z) {
                        char upperCase = Character.toUpperCase(c);
                        char upperCase2 = Character.toUpperCase(charAt);
                        if (upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)) {
                            return max;
                        }
                    }
                }
                if (max != lastIndex) {
                    max++;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static String substringAfterChar(String str, char c) {
        // Splits at the first occurrence and returns an empty string when the char is absent; for
        // example, "a=b=c" with '=' gives "b=c".
        int indexOfChar = indexOfChar(str, c, 6);
        if (indexOfChar == -1) {
            return "";
        }
        String substring = str.substring(indexOfChar + 1, str.length());
        return substring;
    }

    public static String substringAfterScheme(String str, String str2) {
        int indexOfString = indexOfString(str, "://", 0);
        if (indexOfString == -1) {
            return str2;
        }
        String substring = str.substring("://".length() + indexOfString, str.length());
        return substring;
    }

    public static String substringBeforeChar(String str, char c) {
        // Returns the whole input when the char is absent; "a=b" with '=' gives "a".
        int indexOfChar = indexOfChar(str, c, 6);
        if (indexOfChar == -1) {
            return str;
        }
        String substring = str.substring(0, indexOfChar);
        return substring;
    }
}
