/*
 * Rejects an edit when the resulting text would parse to a number above a limit. The limit comes
 * from the provider when one was given, and from the fixed value otherwise.
 */
package io.lorravan.contract.util;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter {
	
	public interface MaxValueProvider {
		public double get();
	}

    double maxValue;
    MaxValueProvider maxProvider;

    public MaxValueInputFilter(MaxValueProvider p) {
        this.maxProvider = p;
    }

    public MaxValueInputFilter(double maxValue) {
        this.maxValue = maxValue;
    }
    
    
    public double getMaxValue() {
    	if (this.maxProvider != null) {
    		return this.maxProvider.get();
    	}
    	return this.maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Build the resulting text by putting the new input in place of the selected range
            StringBuffer newVal = new StringBuffer(dest.toString());
            // Splicing the new characters over dstart..dend gives the text as it would read after
            // the edit; returning "" drops the input and null keeps it. Text that does not parse
            // as a double also returns "".
            newVal.replace(dstart, dend, source.subSequence(start, end).toString());
            Double input = Double.valueOf(Double.parseDouble(newVal.toString()));
            if (input > getMaxValue())
                return "";
        } catch (NumberFormatException ignored) {
            return "";
        }
        return null;
    }
}
