/** Tracks changes to the accessibility settings, so images cached under an older version are rebuilt. */
final class AccessibilitySettings {
    private static int version;

    private AccessibilitySettings() {
    }

    static int version() {
        return version;
    }

    /** Called whenever an accessibility setting changes. */
    static void changed() {
        version++;
    }
}
