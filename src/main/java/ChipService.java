import java.util.List;

/** Builds the chip lines of tooltips: a tag, then the chips, all separated by '|'. */
final class ChipService {
    private ChipService() {
    }

    static String tagLine(String prefix, List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return prefix + "|No tags";
        }
        return prefix + "|" + String.join("|", tags);
    }
}
