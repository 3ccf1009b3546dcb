/*
 * Checks MechanicCardRenderer on tooltip descriptors from SkillCardPresentationService. It covers
 * which text the renderer accepts, the width and height measure reports for each style and width
 * limit, and where draw places, clamps and cuts the card in the image. It also pins how
 * TooltipValueText wraps, fits and splits text marked with <v> and <g>. Images are ARGB, so pixels
 * the renderer does not touch read 0.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

final class MechanicCardRendererTest {
    /**
     * Builds a Tether Field card from one CREATE_FIELD command with a tether radius and a required
     * status. It then formats the card in the given style, with key RMB and chips Rend and Echo.
     */
    static String tooltip(SkillTooltipStyle style) {
        var card = SkillCardPresentationService.build(ActiveSkillBalanceConfig.ActiveSkillId.TETHER_FIELD, List.of(
                new ActionRuntimeCommand(0, 36, ActionRuntimeCommand.Type.CREATE_FIELD, "FIELD", "tether", 1, "target",
                        "aim", "cast", "", List.of(), Map.of("tetherRadius", "80", "requiredStatus", "slow"))), 15.0, 180);
        var model = new ActiveSkillTooltipService.SkillTooltipModel(
                new SkillSlot("Tether", ActiveSkillBalanceConfig.ActiveSkillId.TETHER_FIELD), "RMB", true, 1, false,
                List.of("field"), List.of("Rend", "Echo"), List.of(), "", "", "");
        return SkillCardPresentationService.tooltip(model, card, style);
    }

    static BufferedImage image(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Uses the whole image as the drawing area and red as the accent. The graphics object is
     * disposed even if drawing throws, and the drawn bounds are returned.
     */
    static Rectangle draw(BufferedImage image, String descriptor, int x, int y) {
        Graphics2D g = image.createGraphics();
        try {
            return MechanicCardRenderer.draw(g, descriptor, x, y, image.getWidth(), image.getHeight(), Color.RED);
        } finally {
            g.dispose();
        }
    }

    static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void drawsMechanicCardDescriptor() {
        String descriptor = tooltip(SkillTooltipStyle.MECHANIC_CARD);
        assertTrue(MechanicCardRenderer.accepts(descriptor));
        Rectangle size = MechanicCardRenderer.measure(descriptor, 1000);
        // With room up to 1000 px, the mechanic card is 462 wide.
        assertEquals(462, size.width);
        assertTrue(size.height > 150);
        BufferedImage image = image(1000, 800);
        assertEquals(new Rectangle(40, 30, 462, size.height), draw(image, descriptor, 40, 30));
        // Red shows along the top edge, the paper colour near the bottom-left, and the row just
        // below the card stays transparent.
        assertEquals(Color.RED.getRGB(), image.getRGB(140, 31));
        assertEquals(new Color(23, 24, 39).getRGB(), image.getRGB(60, 30 + size.height - 5));
        assertEquals(0, image.getRGB(140, 31 + size.height));
    }

    @Test
    void acceptsOnlyIdentityAfterTheFirstLine() {
        // The identity marker counts only on the second line, after a title line.
        assertFalse(MechanicCardRenderer.accepts("@card|identity|RMB\n@card|body|x"));
        assertFalse(MechanicCardRenderer.accepts("Tether\n@detail|x"));
        assertTrue(MechanicCardRenderer.accepts("Tether\n@card|identity|"));
    }

    @Test
    void compactIsNarrowerAndWidthIsCappedByMaxWidth() {
        for (SkillTooltipStyle style : SkillTooltipStyle.values()) {
            String descriptor = tooltip(style);
            // COMPACT is 400 wide and the other styles 462. With a 300 limit every style measures
            // 272, 28 under the limit.
            assertEquals(style == SkillTooltipStyle.COMPACT ? 400 : 462,
                    MechanicCardRenderer.measure(descriptor, 1000).width, style.key);
            assertEquals(272, MechanicCardRenderer.measure(descriptor, 300).width);
        }
        // The tactical card is more than 102 px taller than the detailed one.
        assertTrue(MechanicCardRenderer.measure(tooltip(SkillTooltipStyle.TACTICAL), 1000).height
                > MechanicCardRenderer.measure(tooltip(SkillTooltipStyle.DETAILED), 1000).height + 102);
    }

    @Test
    void drawClampsIntoGallery() {
        String descriptor = tooltip(SkillTooltipStyle.DETAILED);
        int height = MechanicCardRenderer.measure(descriptor, 600).height;
        BufferedImage image = image(600, 2000);
        // A card placed past the image lands at x 120 and 20 px above the bottom; a negative point
        // is pulled to 10,10.
        assertEquals(new Rectangle(120, 2000 - height - 20, 462, height), draw(image, descriptor, 900, 5000));
        assertEquals(new Rectangle(10, 10, 462, height), draw(image, descriptor, -50, -50));
    }

    @Test
    void cardTallerThanGalleryIsCut() {
        String descriptor = tooltip(SkillTooltipStyle.TACTICAL) + "\n@keycap|Q|Swap";
        BufferedImage image = image(600, 150);
        Rectangle bounds = draw(image, descriptor, 50, 50);
        // In a 150-high image the card starts at the 10 px top margin and is cut to 120 px,
        // leaving 20 below.
        assertEquals(new Rectangle(50, 10, 462, 120), bounds);
        int paper = new Color(23, 24, 39).getRGB();
        // At row 110, the cut card shows bare paper where the full card draws content. Content at
        // row 86 is still drawn, and every row below the cut stays transparent.
        assertEquals(paper, image.getRGB(bounds.x + 400, bounds.y + 110));
        for (int y = bounds.y + 120; y < 150; y++) assertEquals(0, image.getRGB(bounds.x + 100, y));
        BufferedImage full = image(600, 2000);
        draw(full, descriptor, 50, 10);
        assertNotEquals(paper, full.getRGB(bounds.x + 400, bounds.y + 110));
        assertNotEquals(paper, image.getRGB(bounds.x + 400, bounds.y + 86));
    }

    static BufferedImage drawn(String descriptor) {
        BufferedImage image = image(600, 400);
        draw(image, descriptor, 10, 10);
        return image;
    }

    static int inkRight(BufferedImage image) {
        // Rightmost x, scanning from row 20 down, whose red channel exceeds 120. That is the right
        // end of the bright ink.
        int right = 0;
        for (int y = 20; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) if ((image.getRGB(x, y) >> 16 & 255) > 120) right = x;
        return right;
    }

    @Test
    void markupIsDrawnAndWrappedAsStyledText() {
        String head = "Tether\n@card|identity|RMB\n@card|body|";
        String text = "Deals 30 damage ".repeat(12);
        String plain = head + "<v></v>" + text, marked = head + text.replace("Deals", "De<v></v>als");
        // Empty <v></v> pairs, even inside a word, change neither the measured size nor any pixel.
        assertEquals(MechanicCardRenderer.measure(plain, 1000), MechanicCardRenderer.measure(marked, 1000));
        assertArrayEquals(pixels(drawn(plain)), pixels(drawn(marked)));
        int right = inkRight(drawn(head + "Deals 30 damage")), styled = inkRight(drawn(head + "Deals <g>30</g> damage"));
        // Drawing "30" in the <g> style widens the ink, but by less than 10 px.
        assertTrue(styled > right && styled < right + 10);
    }

    @Test
    void wrapAndFitKeepMarkupClosedOnEveryLine() {
        FontMetrics metrics = image(1, 1).createGraphics().getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        int width = TooltipValueText.width("<v>aaa aa</v>", metrics);
        // The width of "aaa aa" is too narrow for two words, so each "aaa" gets its own line with
        // the tag closed and reopened.
        assertEquals(List.of("<v>aaa</v>", "<v>aaa</v>", "<v>aaa</v>"),
                TooltipValueText.wrap("<v>aaa aaa aaa</v>", metrics, width));
        assertEquals(List.of("<v>aaa aaa</v>", "<v>aaa</v>"), TooltipValueText.wrap("<v>aaa aaa aaa</v>", metrics,
                TooltipValueText.width("<v>aaa aaa</v>", metrics)));
        // Adjacent tags stay together on one line when the width allows.
        assertEquals(List.of("x <v>1</v><g>2</g> y"), TooltipValueText.wrap("x <v>1</v><g>2</g> y", metrics, 500));
        assertEquals("<v>12</v> m", TooltipValueText.fit("<v>12</v> m", metrics, 500));
        // fit keeps whole words, closes the open tag and adds an ellipsis.
        assertEquals("<v>aaa</v>…", TooltipValueText.fit("<v>aaa aaa aaa</v>", metrics, width));
    }

    @Test
    void runsKeepUnknownTagsLiteral() {
        // The unknown tag <b> stays literal inside plain text, and an unclosed <g> still yields a
        // GAIN run.
        assertEquals(List.of(new TooltipValueText.Run("a<b>c", TooltipValueText.PLAIN),
                new TooltipValueText.Run("1", TooltipValueText.VALUE), new TooltipValueText.Run("d", TooltipValueText.PLAIN),
                new TooltipValueText.Run("2", TooltipValueText.GAIN)), TooltipValueText.runs("a<b>c<v>1</v>d<g>2"));
    }
}
