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
        String result = ""; 
        //An empty destination range means text is being inserted 
        if (dstart == dend) 
            //Get the current input and add the requested text content 
            result = dest.toString() + source ; 
        else 
            //Get the current input 
            result = dest.toString(); 

        Matcher matcher = mPattern.matcher(result); 
        if(!matcher.matches()) 
            return ""; 
        return null; 
    }
}
