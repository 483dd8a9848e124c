/*
 * One-character predicates for the delimiters of an instant string; none knows the position, so
 * the caller decides which applies.
 */
package kotlin.time;

/**
 * Character tests for reading an ISO-8601 instant such as 2024-05-01T12:30:00.5+09:00.
 */
public final class InstantKt {
    private InstantKt() {
    }

    /**
     * Matches the same '-' as isOffsetSign; only position separates a date hyphen from a negative
     * offset.
     */
    public static Boolean isDateSeparator(Character c) { return c == '-'; }

    public static Boolean isTimeSeparator(Character c) { return c == 'T' || c == 't'; }

    public static Boolean isColon(Character c) { return c == ':'; }

    public static Boolean isFractionSeparator(Character c) { return c == '.'; }

    public static Boolean isUtcDesignator(Character c) { return c == 'Z' || c == 'z'; }

    public static Boolean isOffsetSign(Character c) { return c == '+' || c == '-'; }
}
