package y2;

/**
 * Stand-in for the HTTP client library's request priority (obfuscated name); see x2.a_2.
 */
public enum e_2 {
    MEDIUM
}
