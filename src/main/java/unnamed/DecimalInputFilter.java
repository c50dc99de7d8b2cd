/*
 * An InputFilter that caps the digits before and after the decimal point, trimming the inserted
 * text instead of rejecting it outright.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    int maxIntegerDigits = 3;
    int maxDecimalDigits = 2;

    public DecimalInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }

    /**
     * Returning null keeps the inserted text as typed; a returned sequence replaces it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Deletions, where the source is empty, and a lone dot always pass unchanged.
        if ("".equals(source.toString()) || ".".equals(source.toString())) {
            return null;
        }
        String destText = dest.toString();
        String[] destTexts = destText.split("\\.");
        String integerStr = "";
        if (destTexts.length > 0) {
            integerStr = destTexts[0];
        }

        if (destTexts.length > 1) {
            String decimalStr = destTexts[1];
            // diff > 0 means that accepting the inserted characters would go past maxDecimalDigits.
            int diff = decimalStr.length() + (end - start) - maxDecimalDigits;
            // Example with 2 decimals: for dest "12.3", typing "45" after the dot gives diff
            // 1+2-2=1, so only "4" is kept.
            if (diff > 0 && dstart > destText.indexOf('.')) {
                // The returned range is taken from source and is cut short by diff.
                return source.subSequence(start, end - diff);
            }
        }
        // Example with 3 integer digits: for dest "123", typing "4" gives diff 3+1-3=1 and an
        // empty result, which blocks it; once dest holds a dot, this limit is skipped.
        if (integerStr.length() > 0) {
            int diff = integerStr.length() + (end - start) - maxIntegerDigits;
            if (diff > 0 && !destText.contains(".")) {
                return source.subSequence(start, end - diff);
            }

        }
        return null;
    }


}
