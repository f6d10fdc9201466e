/*
 * Accepts an edit to a text field only when the result is a number with at most a set count of
 * digits before an optional dot and at most one digit after it. Each call to filter builds the
 * text the edit would produce, in a builder shared across calls, and tests it against a compiled
 * pattern. setDigitsBeforeDot swaps that pattern, which takes effect on the next edit.
 */
package com.pelvatia.OdometerView;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DecimalDigitsInputFilter implements InputFilter {

    public static final CharSequence EMPTY_CHAR = "";
    public static final char DOT_CHAR = '.';

    private final StringBuilder builder;
    private Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforeDot) {
        this.pattern = createPattern(digitsBeforeDot);
        this.builder = new StringBuilder();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The candidate text is dest with the range from dstart to dend replaced by the source.
        String resultValue = prepareInputString(dstart, dend, source.subSequence(start, end), dest);
        Matcher matcher = pattern.matcher(resultValue);
        if (!matcher.matches()) {
            // Example with 6 digits allowed: deleting the dot from "123456.7" would give
            // "1234567", which has seven digits and fails the match, so the dot is put back.
            if (isInsert(source) || !isDotDeleting(dstart, dest)) {
                return EMPTY_CHAR;
            }
            // Deleting the dot would produce an invalid value, so keep it.
            return String.valueOf(DOT_CHAR);
        }
        // Null tells the framework to keep the source unchanged.
        return null;
    }

    private Pattern createPattern(int digitsBeforeDot){
        // With 6, this matches "123456", "12." or "12.3" but not "", ".5", "1234567" or "1.23".
        return Pattern.compile("(\\d{1,"+ digitsBeforeDot +"})|(\\d{1,"+ digitsBeforeDot +"}[.]\\d?)");
    }

    private String prepareInputString(int dstart, int dend, CharSequence source, Spanned dest){
        // An empty field yields just the new text, so a first keystroke of "." is rejected.
        if (dest.length() == 0) {
            return String.valueOf(source);
        }
        // The builder is reused across calls, so it must be cleared before use.
        builder.setLength(0);
        builder.append(dest);
        if (isInsert(source)) {
            builder.replace(dstart, dend, source.toString());
        } else {
            builder.delete(dstart, dend);
        }
        return builder.toString();
    }

    private boolean isInsert(CharSequence source){
        return source.length() != 0;
    }

    private boolean isDotDeleting(int dstart, Spanned dest){
        return dest.length() != 0 && dest.charAt(dstart) == DOT_CHAR;
    }

    public void setDigitsBeforeDot(int digitsBeforeDot){
        this.pattern = createPattern(digitsBeforeDot);
    }
}
