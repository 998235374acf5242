/*
 * Splits a string into tokens separated by runs of any delimiter characters, so empty tokens never
 * appear. reset and each nextToken end by skipping delimiters, which keeps position on a token
 * start whenever hasMore is true. The Enumeration methods delegate to the token methods.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DelimitedTokenizer implements Enumeration {
	
	private String input;
    private String delimiters;
    private boolean hasMore;
	private char[] chars;
    private int position;
	
	public DelimitedTokenizer(String input, String delimiters) {
        reset(input, delimiters);
    }
	/**
	 * input must be non-null, since toCharArray is called on it directly.
	 */
	public void reset(String str, String delim) {
		input = str;
		delimiters = delim;
		chars = input.toCharArray();
		position = 0;
		advanceToToken(input, chars, delimiters);
	}
	protected void advanceToToken(String str, char[] chars, String delim) {
	    while (position < chars.length) {
	    	if ((delim.indexOf(chars[position])) == -1) {
	    		hasMore = true;
	    		return;
	    	}
	        position++;
	    }
	    hasMore = false;
	}
	public boolean hasMoreTokens() {
	    return hasMore;
	}
	public String nextToken() {
	    String returnValue;
	    
	    if(!hasMore)
		    throw new NoSuchElementException();
	    else {
		   	// position is already a token character, so the scan starts one past it; for "ab,c"
		   	// with "," the scan stops at 2 and returns "ab", and position then moves on to 3.
		   	int index = position + 1;
	        int len = chars.length;
	        while ((index < len) && (delimiters.indexOf(chars[index])) == -1) {
	            index++;
	        }
	        /* The end of the string was encountered without finding a
	           delimiter, so we return the rest of the string. */
	        if(index >= len) {
	        	returnValue = input.substring(position);
	          	position = index++;
	          	advanceToToken(input, chars, delimiters);
	          	return returnValue;
	        }
	        else {
	            returnValue = input.substring(position, (index));
	            position = index++;
	            advanceToToken(input, chars, delimiters);
	            return returnValue;
	        }
	    }
	}
	public int countTokens() {
	 
		// Counts the remaining tokens without moving position: each delimiter that closes a
		// non-empty run adds one, as does a run that reaches the end; "a,,bc" counted from the
		// start gives 2.
		int pos = position;
		int len = chars.length;
		int counter = 0;
		int lastDelim = pos - 1;
		char current = delimiters.charAt(0);
	 
		for (; pos < len; pos++) {
			current = chars[pos];
			if (delimiters.indexOf(current) > -1) {
				// a run of non-delimiters ends at this delimiter
				if (pos > lastDelim + 1) {
					counter++;
				}
				lastDelim = pos;
			}
		}
	 
		// a token that runs to the end of the input
		if (delimiters.indexOf(current) == -1) {
	    		counter++;
		}
		return counter;
	}
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}
	public Object nextElement() {
		return nextToken();
	}
}
