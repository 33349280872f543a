package com.mx.pelriza.itprepaid.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits input to a decimal with set digit counts before and after the point.
 */
public class DecimalInputFilter implements InputFilter { 

    Pattern mPattern; 

    //Constructor which takes in the number of digits before the decimal point 
    //and maximum number of decimal places 
    public DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) { 
        // Example: (3, 2) accepts "123", "123." and "12.34" but rejects "1234" and "1.234".
        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero) 
                + "}+((\\.[0-9]{0," +(digitsAfterZero)+"})?|(\\.)?)"); 
    } 

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
        //The input as it would read with the requested text in place of the range dstart..dend 
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() 
                + dest.subSequence(dend, dest.length()); 

        Matcher matcher = mPattern.matcher(result); 
        //A refused change keeps the text of the range as it was 
        if(!matcher.matches()) 
            return dest.subSequence(dstart, dend); 
        return null; 
    }
}
