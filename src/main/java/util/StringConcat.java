package util;

/**
 * String joins for the toString and log texts of the gms auth classes.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static StringBuilder newBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
