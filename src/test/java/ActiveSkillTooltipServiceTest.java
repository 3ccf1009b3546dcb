/*
 * Pins the exact text ActiveSkillTooltipService builds for skill, glyph, dash and locked-branch
 * tooltips, and the prefixes and details of glyph rows. Helpers build models around one fixed slot
 * and card. Tests compare whole strings or single extracted lines, so the line markers (@divider|,
 * @metric|, @modchips|, @skilltags|, @effect|) and the order in which state checks run are part of
 * what is fixed. The German-locale test restores the previous default locale in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;

final class ActiveSkillTooltipServiceTest {
    /**
     * Slot named Prism. Headers therefore read "Q Prism", and glyph messages name Prism.
     */
    private static final SkillSlot SLOT = new SkillSlot("Prism", ActiveSkillBalanceConfig.ActiveSkillId.PRISM_BOLT);
    /**
     * Card with summary "Fire.", trigger "On activation", cost line and three facts. In the
     * detailed style only the glyphValues fact shows; the requires.burn and tether fact texts must
     * not appear.
     */
    private static final SkillCardPresentationService.Card CARD = new SkillCardPresentationService.Card(
            "Fire.", "On activation", "@cost 4", List.of(
                    new SkillCardPresentationService.Fact("requires.burn", 1_000, true, "Needs burn"),
                    new SkillCardPresentationService.Fact("glyphValues", 0, true, "Glyph <g>+2</g>"),
                    new SkillCardPresentationService.Fact("tether", 95, false, "Tethers")),
            "SPAWN_PROJECTILE:ahead");

    /**
     * Unlocked-at-level-5 skill model bound to key Q, with tags fire and area and description
     * "Shoots.". Callers choose whether it is unlocked, whether tag details show, the metric
     * lines, the scaling text and the glyph chips.
     */
    private static ActiveSkillTooltipService.SkillTooltipModel skill(boolean unlocked, boolean details,
            List<String> metrics, String scaling, List<String> chips) {
        return new ActiveSkillTooltipService.SkillTooltipModel(SLOT, "Q", unlocked, 5, details,
                List.of("fire", "area"), chips, metrics, "", "Shoots.", scaling);
    }

    /**
     * Glyph Split on Prism with its skill unlocked at level 5. Arguments set etched, implemented,
     * prerequisite met, required and current glyph counts, open sockets and tags.
     */
    private static ActiveSkillTooltipService.ModifierTooltipModel glyph(boolean etched, boolean implemented,
            boolean prerequisite, int required, int current, int sockets, List<String> tags) {
        return new ActiveSkillTooltipService.ModifierTooltipModel(SLOT, "Split", "Splits.", true, etched, 5,
                required, current, 0, sockets, prerequisite, implemented, tags);
    }

    /**
     * Returns only the first line after the Status divider, which is the state message. It fails
     * with an index error if the tooltip has no Status section.
     */
    private static String state(ActiveSkillTooltipService.ModifierTooltipModel model) {
        String text = ActiveSkillTooltipService.modifierTooltip(model);
        return text.split("@divider\\|Status\n")[1].split("\n")[0];
    }

    /**
     * Returns line index 3 of a dash upgrade tooltip with level gate 10. That is the state line,
     * after title, subtitle and description.
     */
    private static String dash(DashUpgradeChoice choice, DashUpgradeChoice selected, int level) {
        return ActiveSkillTooltipService.dashUpgradeTooltip(
                new ActiveSkillTooltipService.DashUpgradeTooltipModel(choice, selected, level, 10)).split("\n")[3];
    }

    @Test
    void skillTooltipShowsLockedAndUnlockedSections() {
        // A locked skill shows only the header, the unlock level and the description. Metrics and
        // scaling are dropped even with details on.
        assertEquals("Q Prism\nLocked\nUnlocks at level 5.\n\nDescription\nShoots.",
                ActiveSkillTooltipService.skillTooltip(skill(false, true, List.of("@metric|x"), "s", List.of())));
        // Shared prefix of unlocked tooltips. Scaling " Scales " is trimmed into a second metric
        // line, and the chips are joined with "|".
        String plain = "Q Prism\nShoots.\n@divider|Numbers\n@metric|Hit <v>3.0</v>\n@metric|Scales\n"
                + "@divider|Action Glyphs\n@modchips|Sunder|Split\n@divider|";
        List<String> chips = List.of("Sunder", "Split");
        // Without details, the final divider carries the Ctrl hint. With details it becomes the
        // Tags section listing fire and area.
        assertEquals(plain + "Hold Ctrl for tags", ActiveSkillTooltipService.skillTooltip(
                skill(true, false, List.of("@metric|Hit <v>3.0</v>"), " Scales ", chips)));
        assertEquals(plain + "Tags\n@skilltags|fire|area", ActiveSkillTooltipService.skillTooltip(
                skill(true, true, List.of("@metric|Hit <v>3.0</v>"), "Scales", chips)));
    }

    @Test
    void metricLinesSkipBlanksAndFallBackToNoData() {
        String numbers = "@divider|Numbers\n";
        String glyphs = "\n@divider|Action Glyphs\n@modchips|No glyphs\n";
        // Blank and null metric entries are skipped and the remaining one is trimmed. Blank
        // scaling adds no line, and an empty chip list shows "No glyphs".
        assertTrue(ActiveSkillTooltipService.skillTooltip(skill(true, false,
                Arrays.asList(" ", null, "  @metric|A ", ""), " ", List.of())).contains(numbers + "@metric|A" + glyphs));
        // A null list, an empty list and a list of only blank or null entries all fall back to "No
        // data". Null scaling adds no line either.
        for (List<String> none : Arrays.asList(null, List.<String>of(), Arrays.asList("", null))) {
            assertTrue(ActiveSkillTooltipService.skillTooltip(skill(true, false, none, null, List.of()))
                    .contains(numbers + "@metric|No data" + glyphs));
        }
    }

    @Test
    void detailedStylePutsCardFactsAfterHeader() {
        // Expected fact block: "Fire." and the cost line become @effect lines, followed by the
        // localized context line and the glyphValues fact. "On activation" and the other two facts
        // are left out.
        String facts = "\n@effect|Fire.\n@effect|@cost 4\n@effect|" + Text.t("skill.value.context")
                + "\n@effect|Glyph <g>+2</g>";
        for (boolean unlocked : new boolean[] {true, false}) {
            ActiveSkillTooltipService.SkillTooltipModel model = skill(unlocked, false, List.of("@metric|A"), "", List.of());
            String body = ActiveSkillTooltipService.skillTooltip(model);
            String text = ActiveSkillTooltipService.skillTooltip(model, CARD, SkillTooltipStyle.DETAILED);
            // For both unlock states, the detailed tooltip keeps the "Q Prism" header, inserts the
            // fact block, then continues with the plain tooltip from its second line on.
            assertEquals("Q Prism" + facts + body.substring(body.indexOf('\n')), text);
            assertFalse(text.contains("Needs burn") || text.contains("Tethers"));
            // With a null card, the detailed style returns exactly the plain tooltip.
            assertEquals(body, ActiveSkillTooltipService.skillTooltip(model, null, SkillTooltipStyle.DETAILED));
        }
    }

    @Test
    void otherStylesHandOffToCardTooltip() {
        ActiveSkillTooltipService.SkillTooltipModel model = skill(true, false, List.of("@metric|A"), "", List.of("Sunder"));
        for (SkillTooltipStyle style : List.of(SkillTooltipStyle.MECHANIC_CARD, SkillTooltipStyle.COMPACT,
                SkillTooltipStyle.TACTICAL)) {
            String text = ActiveSkillTooltipService.skillTooltip(model, CARD, style);
            // The card styles hand the whole job to SkillCardPresentationService.tooltip. Its
            // output starts with the slot name and an @card style marker carrying the style key.
            assertEquals(SkillCardPresentationService.tooltip(model, CARD, style), text);
            assertTrue(text.startsWith("Prism\n@card|style|" + style.key));
        }
    }

    @Test
    void modifierTooltipShowsLockStatusAndTags() {
        // The fourth argument is false, so the skill is locked. The glyph tooltip shrinks to its
        // name and the lock line, whatever the other fields say.
        ActiveSkillTooltipService.ModifierTooltipModel locked = new ActiveSkillTooltipService.ModifierTooltipModel(
                SLOT, "Split", "Splits.", false, true, 5, 1, 0, 0, 1, true, true, List.of("fire"));
        assertEquals("Split\nLocked until Prism unlocks at level 5.", ActiveSkillTooltipService.modifierTooltip(locked));
        // The Tags section appears only when tags exist. An etched glyph with no tags ends at its
        // status line.
        assertEquals("Split\nSplits.\n@divider|Status\nReady.\n@divider|Tags\n@skilltags|fire|area",
                ActiveSkillTooltipService.modifierTooltip(glyph(false, true, true, 2, 2, 1, List.of("fire", "area"))));
        assertEquals("Split\nSplits.\n@divider|Status\nEtched.",
                ActiveSkillTooltipService.modifierTooltip(glyph(true, true, true, 2, 2, 1, List.of())));
    }

    @Test
    void modifierStateLineFollowsCheckOrder() {
        // State checks run in this order: etched, implemented, prerequisite, glyph count, open
        // socket, then Ready. Etched wins even with every other input failing.
        assertEquals("Etched.", state(glyph(true, false, false, 3, 0, 0, List.of())));
        assertEquals("This branch is not available yet.", state(glyph(false, false, false, 3, 0, 0, List.of())));
        assertEquals("Requires the matching Tier I glyph first.", state(glyph(false, true, false, 3, 0, 0, List.of())));
        assertEquals("Requires 3 glyphs etched into Prism. Current: 1.", state(glyph(false, true, true, 3, 1, 0, List.of())));
        // The word is "glyph" when exactly 1 is required and "glyphs" otherwise.
        assertEquals("Requires 1 glyph etched into Prism. Current: 0.", state(glyph(false, true, true, 1, 0, 0, List.of())));
        // With the count met but 0 sockets, the socket message shows instead of Ready.
        assertEquals("Open a socket on this action first.", state(glyph(false, true, true, 1, 1, 0, List.of())));
        assertEquals("Ready.", state(glyph(false, true, true, 1, 1, 1, List.of())));
    }

    @Test
    void etchedWinsOverEveryOtherPrefixState() {
        String on = Text.t("active.modifier.on");
        String locked = Text.t("active.modifier.locked");
        // Across these seven cases, etched gives "on". When not etched, a false second argument or
        // a true fourth argument gives "locked". Otherwise the third argument chooses between
        // "buy" and "Unavailable: ".
        assertEquals(on, ActiveSkillTooltipService.modifierRowPrefix(true, false, true, true));
        assertEquals(on, ActiveSkillTooltipService.modifierRowPrefix(true, false, false, true));
        assertEquals(Text.t("active.modifier.buy"), ActiveSkillTooltipService.modifierRowPrefix(false, true, true, false));
        assertEquals("Unavailable: ", ActiveSkillTooltipService.modifierRowPrefix(false, true, false, false));
        assertEquals(locked, ActiveSkillTooltipService.modifierRowPrefix(false, true, true, true));
        assertEquals(locked, ActiveSkillTooltipService.modifierRowPrefix(false, false, true, true));
        assertEquals(locked, ActiveSkillTooltipService.modifierRowPrefix(false, false, true, false));
    }

    @Test
    void rowDetailChecksInOrderWithPlural() {
        // Checks run etched, implemented, prerequisite, then the fourth flag. When that flag is
        // false, the message asks for the last argument's count of glyphs, with "glyph" for 1.
        assertEquals("Etched", ActiveSkillTooltipService.modifierRowDetail(true, false, false, true, 2));
        assertEquals("Branch unavailable", ActiveSkillTooltipService.modifierRowDetail(false, false, false, true, 2));
        assertEquals("Requires Tier I glyph", ActiveSkillTooltipService.modifierRowDetail(false, true, false, true, 2));
        assertEquals("Available after prior etching", ActiveSkillTooltipService.modifierRowDetail(false, true, true, true, 2));
        assertEquals("Etch 1 more glyph into this action", ActiveSkillTooltipService.modifierRowDetail(false, true, true, false, 1));
        assertEquals("Etch 2 more glyphs into this action", ActiveSkillTooltipService.modifierRowDetail(false, true, true, false, 2));
    }

    @Test
    void dashAndFutureTooltipsDescribeState() {
        // Zero cooldown reads Ready. Upgrade NONE prompts the player to pick a level 10 path.
        String ready = ActiveSkillTooltipService.dashSkillTooltip(
                new ActiveSkillTooltipService.DashSkillTooltipModel("Space", 0.0, DashUpgradeChoice.NONE));
        assertTrue(ready.startsWith("Dash\nKey: Space\n"));
        assertTrue(ready.endsWith("\nReady.\nChoose a level 10 path to tune Dash."));
        String cooling = ActiveSkillTooltipService.dashSkillTooltip(
                new ActiveSkillTooltipService.DashSkillTooltipModel("Space", 3.0, DashUpgradeChoice.BLINK));
        // A positive cooldown is printed with one decimal, and a chosen upgrade is named by its
        // label.
        assertTrue(cooling.endsWith("\nCooldown: 3.0 sec remaining.\nLevel 10: " + DashUpgradeChoice.BLINK.label() + "."));
        // Level 12 passes the gate of 10 and nothing is etched yet, so the state line is the drag
        // hint.
        String upgrade = ActiveSkillTooltipService.dashUpgradeTooltip(new ActiveSkillTooltipService.DashUpgradeTooltipModel(
                DashUpgradeChoice.SURGE, DashUpgradeChoice.NONE, 12, 10));
        assertEquals(DashUpgradeChoice.SURGE.label() + "\nLevel 10 Dash Upgrade\n" + DashUpgradeChoice.SURGE.description()
                + "\nDrag this glyph onto Dash to etch it.", upgrade);
        assertEquals("Locked Action Branch\nConnected socket\nInvest in the linked action to reveal this branch.",
                ActiveSkillTooltipService.futureSkillTooltip());
    }

    @Test
    void dashUpgradeStateChecksLevelGateFirst() {
        // Level 9 is below gate 10, so the lock message wins even when the shown choice is the
        // etched one.
        assertEquals("Locked until level 10.", dash(DashUpgradeChoice.SURGE, DashUpgradeChoice.SURGE, 9));
        assertTrue(dash(DashUpgradeChoice.SURGE, DashUpgradeChoice.SURGE, 10).startsWith("Etched into Dash."));
        // When a different choice is etched, the message names that choice's label.
        assertTrue(dash(DashUpgradeChoice.SURGE, DashUpgradeChoice.AEGIS, 10)
                .startsWith(DashUpgradeChoice.AEGIS.label() + " is currently etched."));
    }

    @Test
    void dashCooldownKeepsDotUnderCommaLocale() {
        Locale saved = Locale.getDefault();
        try {
            // German formats decimals with a comma. The cooldown must still print "1.5", so its
            // formatting must not follow the default locale.
            Locale.setDefault(Locale.GERMANY);
            assertTrue(ActiveSkillTooltipService.dashSkillTooltip(new ActiveSkillTooltipService.DashSkillTooltipModel(
                    "Space", 1.5, DashUpgradeChoice.NONE)).contains("Cooldown: 1.5 sec remaining."));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
