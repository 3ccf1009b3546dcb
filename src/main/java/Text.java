import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/** Looks up the game's strings in the UTF-8 file {@code text.properties}. */
final class Text {
    private static final Properties STRINGS = load();

    private Text() {
    }

    /** The text for key, or the key itself when it has no text. */
    static String t(String key) {
        return STRINGS.getProperty(key, key);
    }

    static String t(String key, String fallback) {
        return STRINGS.getProperty(key, fallback);
    }

    /** Formats the key's text, whose arguments are written as %s. */
    static String f(String key, Object... args) {
        return String.format(Locale.ROOT, t(key), args);
    }

    private static Properties load() {
        Properties strings = new Properties();
        try (InputStream input = Text.class.getResourceAsStream("/text.properties")) {
            if (input != null) {
                strings.load(new InputStreamReader(input, StandardCharsets.UTF_8));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return strings;
    }
}
