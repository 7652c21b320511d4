package a3;

/**
 * Stand-in for the HTTP client library's request error (obfuscated name); see x2.a_2.
 */
public class a_2 extends Exception {

    public a_2(Throwable cause) {
        super(cause);
    }
}
