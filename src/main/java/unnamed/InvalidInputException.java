/*
 * A ConfigException whose message joins the method name with the rejected number, character or
 * string; method m with value 7 gives "m, invalid no:7".
 */
package unnamed;

public class InvalidInputException extends ConfigException
{
    public InvalidInputException(String method, int i)
    {
        super(method + ", invalid no:" + i);
    }

    public InvalidInputException(String method, char ch)
    {
        super(method + ", invalid char:" + ch);
    }

    public InvalidInputException(String method, String str)
    {
        super(method + ", invalid string:" + str);
    }
}
