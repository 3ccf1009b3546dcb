/*
 * Checks the character page. CharacterCombatTooltipService must produce the right damage and
 * cooldown tooltip lines and percent formatting, and action states must follow their precedence
 * against the budget. CharacterMechanicView must draw its six focusable items (indices 0 to 5),
 * hit-test them, move focus and scroll inside a viewport. The view's hit regions come from its
 * last draw, so tests draw before probing indexAt or edge. Every draw goes into a fresh 720x1420
 * ARGB image.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

final class CharacterPageTest {
    /**
     * Colours the pixel probes expect: the accent passed to draw, the page background and the card
     * border.
     */
    private static final int ACCENT = 0xffff0080, PAPER = 0xff171827, EDGE = 0xff5d517b;
    private static final List<CharacterMechanicView.Card> CARDS = CharacterMechanicPresentation.cards(
            new CharacterMechanicPresentation.Stats(12.4, 5, 10, 3, 1.5, 2, 4, 1), List.of("i0", "i1", "i2", "i3"));
    private static final Rectangle TALL = new Rectangle(10, 10, 700, 1400), SHORT = new Rectangle(10, 10, 700, 200);

    /**
     * Renders a damage tooltip with a fixed total of 37.6 (shown as 38) and splits it into lines.
     * Callers vary the scaling profile, red, regen, physical and passive bonus.
     */
    private static List<String> damage(SkillScalingProfile scaling, int red, int regen, int physical, double bonus) {
        return List.of(CharacterCombatTooltipService.damage(new CharacterCombatTooltipService.DamageBreakdown(
                37.6, scaling, red, 10, 0, -3, regen, physical, 0, bonus, 0.05)).split("\n"));
    }

    /**
     * Builds the expected lines: title, total 38, base 14, one contribution line per key and value
     * pair, then the passive multiplier.
     */
    private static List<String> expected(int passive, Object... terms) {
        List<String> lines = new ArrayList<>(List.of(Text.t("character.tooltip.damageTitle"),
                Text.t("character.tooltip.total") + ": 38", Text.f("character.tooltip.damage.base", 14)));
        for (int i = 0; i < terms.length; i += 2) lines.add(Text.f("character.tooltip.damage.contribution",
                Text.t("character.tooltip.damage." + terms[i]), terms[i + 1]));
        lines.add(Text.f("character.tooltip.damage.passiveMultiplier", passive));
        return lines;
    }

    @Test
    void combatTooltipsShowDamageCooldownAndPercent() {
        // The expected passive percents match bonus plus the 0.05 last argument: 0.10+0.05 gives
        // 15, 0.126+0.05 rounds to 18, and -0.1+0.05 gives -5.
        assertEquals(expected(15, "red", 6, "green", 20, "shapeRecovery", 3),
                damage(new SkillScalingProfile(1, 2, 5, 5, 1.5, 0, 0), 4, 2, 0, 0.10));
        String cooldown = CharacterCombatTooltipService.cooldown(
                new CharacterCombatTooltipService.CooldownBreakdown(90, 5, 0.5, 0.1, 30));
        // Only the one-decimal numbers in the cooldown text are compared, in the order they
        // appear.
        assertEquals(List.of("1.5", "3.0", "30.0", "10.0", "0.5"),
                Pattern.compile("\\d+\\.\\d").matcher(cooldown).results().map(MatchResult::group).toList());
        // Expected formatting: 12.04 gives 12 and 12.96 gives 13, while 12.5 and 12.06 keep one
        // decimal (12.5, 12.1), and -0.02 shows as 0.
        assertEquals(List.of("12", "13", "12.5", "12.1", "0"), Stream.of(12.04, 12.96, 12.5, 12.06, -0.02)
                .map(CharacterCombatTooltipService::formatPercent).toList());
    }

    @Test
    void damageSkipsEmptyTermsButRedAlwaysAddsItsBase() {
        // Red always contributes round(4 × RED_DAMAGE_PER_POINT), while the tiny scaling terms are
        // dropped. A gear physical share too small to round shows as "<1".
        long red = Math.round(4 * ColorSystemBalance.RED_DAMAGE_PER_POINT);
        assertEquals(expected(18, "red", red, "gearPhysical", "<1"),
                damage(new SkillScalingProfile(0, 0.00005, 2, 3, 0.00001, 0.4, 6), 4, 9, 1, 0.126));
        // With null scaling, only the title, total, base and passive lines remain; -0.1 bonus
        // shows -5.
        assertEquals(expected(-5), damage(null, 4, 2, 1, -0.1));
    }

    /**
     * Action named Bolt with both rate values equal to dps and unlock level 7. The caller sets
     * cooldown, drain, unlocked and passive.
     */
    private static CharacterMechanicView.Action action(int cooldown, double drain, double dps, boolean unlocked,
            boolean passive) {
        return CharacterMechanicPresentation.action("Bolt", dps, dps, cooldown, 90, 100, drain, List.of("fire"),
                unlocked, 7, passive);
    }

    /**
     * Draws one snapshot holding the shared cards and two actions, one unlocked and one locked
     * passive, into a fresh image. The view records its hit regions during this call.
     */
    private static BufferedImage draw(CharacterMechanicView view, Rectangle area) {
        BufferedImage image = new BufferedImage(720, 1420, BufferedImage.TYPE_INT_ARGB);
        var g = image.createGraphics();
        view.draw(g, area, new CharacterMechanicView.Snapshot("id", "m", 5, 20, 3, 10, List.of("R 3"), CARDS,
                List.of(action(120, 20, 2, true, false), action(0, 0, 0, false, true))), new Color(ACCENT));
        g.dispose();
        return image;
    }

    /**
     * Scans x=100 down the image for rows that hit index. With top it returns the first such row,
     * otherwise the last, and -1 if none hit.
     */
    private static int edge(CharacterMechanicView view, int index, boolean top) {
        int found = -1;
        for (int y = 0; y < 1420; y++) if (view.indexAt(100, y) == index && (found < 0 || !top)) found = y;
        return found;
    }

    @Test
    void characterPageDrawsFocusableCardsAndActions() {
        CharacterMechanicView view = new CharacterWorkspaceState().mechanicView;
        BufferedImage image = draw(view, TALL);
        // From a row 20 px below card 0's top, walks right from x=200 until card 1's region
        // begins.
        int y = edge(view, 0, true) + 20, right = 200;
        while (view.indexAt(right, y) != 1) right++;
        // Expected: background at the corner and at the far right, accent at x=28 on that row, and
        // the border colour in card 1's first column.
        assertEquals(List.of(PAPER, ACCENT, EDGE, PAPER),
                List.of(image.getRGB(12, 12), image.getRGB(28, y), image.getRGB(right, y), image.getRGB(702, 22)));
        assertEquals("i1", view.inspection(view.indexAt(right + 20, y)));
        // Card 5's top row hits index 5, and y=215 still hits card 0 in the tall area.
        assertEquals(List.of(5, 0), List.of(view.indexAt(100, edge(view, 5, true)), view.indexAt(100, 215)));
        assertNull(view.inspection(4));
        assertEquals("<v>12</v>", CARDS.get(0).headline());
    }

    @Test
    void actionStatusFollowsPrecedenceAgainstTheBudget() {
        // Precedence: locked, then passive, then over capacity (drain 101 against 100), then needs
        // income (drain 100 with rate 0.1), else sustained.
        assertEquals(List.of(Text.f("skill.card.locked", 7), Text.t("skill.card.passive"),
                Text.t("character.mechanic.overCapacity"), Text.t("character.mechanic.needsIncome"),
                Text.t("character.mechanic.sustained")), Stream.of(action(60, 150, 9, false, true),
                action(60, 150, 9, true, true), action(60, 101, 0, true, false), action(60, 100, 0.1, true, false),
                action(60, 40, 60, true, false)).map(CharacterMechanicView.Action::state).toList());
        // A passive action's budget is the passive label, whatever its drain.
        assertEquals(Text.t("skill.card.passive"), action(60, 150, 0, true, true).budget());
        assertEquals(Text.f("skill.card.budget", "<v>2.0</v>", "<g>2.0</g>"), action(120, 20, 2, true, false).budget());
    }

    @Test
    void focusWrapsOverTheLastDrawnFramesAndScrollsIntoView() {
        CharacterMechanicView view = new CharacterMechanicView();
        // Before any draw, moving keeps focus at 0 and there is no inspection text yet.
        view.move(1);
        assertEquals(0, view.focus());
        assertNull(view.inspection(0));
        draw(view, SHORT);
        view.move(-1);
        assertEquals(5, view.focus());
        draw(view, SHORT);
        // After wrapping back to item 5, the view scrolls it fully into the 200-high area. Its
        // last row lands on 209, the last row of an area that starts at y=10.
        assertEquals(209, edge(view, 5, false));
        view.move(1);
        draw(view, SHORT);
        // Wrapping forward to 0 scrolls back up, so card 0's top sits at the area's top, y=10.
        assertEquals(List.of(0, 10), List.of(view.focus(), edge(view, 0, true)));
        view.select(-4);
        // select(-4) leaves focus on the first item.
        assertEquals(0, view.focus());
        view.select(3);
        assertEquals("i3", view.inspection(view.focus()));
        assertNull(view.inspection(-1));
    }

    @Test
    void scrollAndHitTestingStayInsideTheViewport() {
        CharacterMechanicView view = new CharacterMechanicView();
        // Content is taller than the short area, so x=702 near the top shows the accent instead of
        // the background.
        assertEquals(ACCENT, draw(view, SHORT).getRGB(702, 22));
        int top = edge(view, 0, true);
        // Row 215 lies below the viewport's last row, 209, so it hits nothing, while row 150 hits
        // card 0.
        assertEquals(List.of(-1, 0), List.of(view.indexAt(100, 215), view.indexAt(100, 150)));
        // scroll returns false for a point outside the area, and true inside it even when
        // scrolling up from the top.
        assertFalse(view.scroll(5, 5, 30));
        assertTrue(view.scroll(100, 100, -50));
        view.scroll(100, 100, 30);
        draw(view, SHORT);
        // A scroll of 30 moves the content up by 30 px.
        assertEquals(top - 30, edge(view, 0, true));
        view.scroll(100, 100, 100000);
        assertEquals(EDGE, draw(view, SHORT).getRGB(702, 22));
        // A huge delta is clamped at the end of the content, not stored raw. Scrolling back 30
        // from there moves the last item down by exactly 30.
        int last = edge(view, 5, true);
        view.scroll(100, 100, 100000);
        view.scroll(100, 100, -30);
        draw(view, SHORT);
        assertEquals(last + 30, edge(view, 5, true));
    }
}
