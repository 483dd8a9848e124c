package kotlin.time;

/**
 * Character tests for reading an ISO-8601 instant such as 2024-05-01T12:30:00.5+09:00.
 */
public final class InstantKt {
    private InstantKt() {
    }

    public static Boolean a(Character c) { return c == '-'; }

    public static Boolean b(Character c) { return c == 'T' || c == 't'; }

    public static Boolean c(Character c) { return c == ':'; }

    public static Boolean d(Character c) { return c == '.'; }

    public static Boolean e(Character c) { return c == 'Z' || c == 'z'; }

    public static Boolean f(Character c) { return c == '+' || c == '-'; }
}
