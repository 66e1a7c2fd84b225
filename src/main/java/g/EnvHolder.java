/*
 * Holds the base address BaseApi puts before each request path; set replaces it for later calls.
 */
package g;

/**
 * The union API's address.
 */
public class EnvHolder {

    private static String env = "https://union-api.example";

    public static String get() {
        return env;
    }

    public static void set(String address) {
        env = address;
    }
}
