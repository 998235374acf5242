/*
 * Pairs a text value with an integer kind code.
 */
package unnamed;

public class Slot
{
	public String text;

	public int kind;
}
