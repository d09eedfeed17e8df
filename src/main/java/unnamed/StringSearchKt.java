/*
 * Search and substring helpers for CharSequence and String. indexOfString and indexOfAny use
 * String.indexOf when the input is a String and otherwise scan character by character. indexOfChar
 * always searches from index 0. The three substring helpers split on the first match found by
 * these searches, and each has its own fallback when nothing matches.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class StringSearchKt extends BaseHelpers {
    public static final int indexOfString(CharSequence charSequence, String needle, int startIndex) {
        needle.getClass();
        if (!(charSequence instanceof String)) {
            // Negative start indexes are clamped to 0, and the last candidate start is the
            // sequence length.
            int index = Math.max(startIndex, 0);
            IntProgression indexRange = new IntProgression(index, charSequence.length(), 1);
            int lastIndex = indexRange.last;
            if (!(charSequence instanceof String)) {
                if (index > lastIndex) {
                    return -1;
                }
                while (true) {
                    int length = needle.length();
                    int offset = 0;
                    while (true) {
                        // Stops testing a start position once the needle would run past the end;
                        // for example, needle "ab" in a 5-char sequence cannot start after index
                        // 3.
                        if (index < 0 || needle.length() - length < 0 || index > charSequence.length() - length) {
                            break;
                        }
                        // All needle chars matched, so this start is the answer. Example: "abcab"
                        // as a StringBuilder, needle "ab" from 1, fails at 1 and 2 and returns 3.
                        if (offset >= length) {
                            return index;
                        }
                        if (needle.charAt(offset) != charSequence.charAt(index + offset)) {
                            break;
                        }
                        offset++;
                    }
                    if (index == lastIndex) {
                        return -1;
                    }
                    index++;
                }
            } else {
                if (index > lastIndex) {
                    return -1;
                }
                while (true) {
                    if (!needle.regionMatches(0, (String) charSequence, index, needle.length())) {
                        if (index == lastIndex) {
                            break;
                        }
                        index++;
                    } else {
                        return index;
                    }
                }
                return -1;
            }
        } else {
            return ((String) charSequence).indexOf(needle, startIndex);
        }
    }

    // Searches from the start; the index argument is not used.
    public static int indexOfChar(CharSequence charSequence, char c, int i) {
        if (!(charSequence instanceof String)) {
            return indexOfAny(charSequence, new char[]{c}, 0, false);
        }
        return ((String) charSequence).indexOf(c, 0);
    }

    public static final int indexOfAny(CharSequence charSequence, char[] chars, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && chars.length == 1 && (charSequence instanceof String)) {
            int length = chars.length;
            if (length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            if (length != 1) {
                throw new IllegalArgumentException("Array has more than one element.");
            }
            return ((String) charSequence).indexOf(chars[0], startIndex);
        }
        // General path: each position from max(startIndex, 0) to the last index is checked against
        // every candidate char, and an empty sequence returns -1 straight away.
        int index = Math.max(startIndex, 0);
        int lastIndex = charSequence.length() - 1;
        if (index <= lastIndex) {
            while (true) {
                char charAt = charSequence.charAt(index);
                for (char c : chars) {
                    if (c == charAt) {
                        return index;
                    }
                    // When case is ignored, both chars are compared in upper case and then in the
                    // lower case of those, so 'e' matches 'E' and the search returns that
                    // position.
                    if (ignoreCase) {
                        char upperCase = Character.toUpperCase(c);
                        char upperCase2 = Character.toUpperCase(charAt);
                        if (upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)) {
                            return index;
                        }
                    }
                }
                if (index != lastIndex) {
                    index++;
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
        return str.substring(indexOfChar + 1, str.length());
    }

    public static String substringAfterScheme(String str, String missingValue) {
        int indexOfString = indexOfString(str, "://", 0);
        if (indexOfString == -1) {
            return missingValue;
        }
        return str.substring("://".length() + indexOfString, str.length());
    }

    public static String substringBeforeChar(String str, char c) {
        // Returns the whole input when the char is absent; "a=b" with '=' gives "a".
        int indexOfChar = indexOfChar(str, c, 6);
        if (indexOfChar == -1) {
            return str;
        }
        return str.substring(0, indexOfChar);
    }
}
