/*
 * Checks OptionsMenuModel's layout of option rows into tabs, each row's control kind and volume
 * flag, the OptionsTooltipService texts, SkillTooltipStyle stepping and parsing, and the defaults
 * of GameOptionsState. The tests walk every row index below ROW_COUNT and every tab. A new row
 * therefore has to appear in the toggle set or the volume ranges here as needed, and needs its own
 * distinct translated tooltip.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

final class OptionsMenuTest {
    private static final int BACK = OptionsMenuModel.BACK_INDEX;

    @Test
    void optionsMenuRowsTooltipsStylesAndDefaults() {
        // Row 60 carries the tooltip-style setting; its tooltip is the label and the help text
        // joined by a newline.
        assertEquals(OptionsMenuModel.Tab.UI_THEME, OptionsMenuModel.tabForIndex(60));
        assertEquals(OptionsMenuModel.ControlKind.ACTION, OptionsMenuModel.controlKind(BACK));
        assertTrue(OptionsMenuModel.isVolume(OptionsMenuModel.MASTER_VOLUME_INDEX));
        assertEquals(Text.t("options.tooltipStyle") + "\n" + Text.t("options.tooltipStyle.help"),
                OptionsTooltipService.tooltip(60));
        assertEquals(Text.t("options.tooltipStyle.detailed"), SkillTooltipStyle.DETAILED.label());
        // next moves by a signed step, and a step of 5 from COMPACT lands on TACTICAL.
        assertEquals("[MECHANIC_CARD, DETAILED, TACTICAL]", List.of(SkillTooltipStyle.DETAILED.next(1),
                SkillTooltipStyle.MECHANIC_CARD.next(-1), SkillTooltipStyle.COMPACT.next(5)).toString());
        // parse ignores case and falls back to MECHANIC_CARD for unknown text and for null.
        assertEquals("[TACTICAL, MECHANIC_CARD, MECHANIC_CARD]",
                Stream.of("Tactical", "bogus", null).map(SkillTooltipStyle::parse).toList().toString());
        GameOptionsState options = new GameOptionsState();
        assertEquals(SkillTooltipStyle.MECHANIC_CARD, options.skillTooltipStyle);
        assertEquals(RenderBackendPreference.preferredBackend(), options.renderBackend);
    }

    @Test
    void everyRowSitsOnOneTabWithItsKindAndOwnTooltip() {
        // These rows must be toggles; every other row is expected to be a choice.
        Set<Integer> toggles = Set.of(7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 19, 20, 22, 23, 24, 37, 40, 46, 47, 52, 57,
                58);
        Set<String> tooltips = new HashSet<>();
        int total = 0;
        for (OptionsMenuModel.Tab tab : OptionsMenuModel.Tab.values()) {
            total += OptionsMenuModel.indices(tab).length;
            // BACK is visible on every tab, and each tab's label key must translate to something
            // other than the key itself.
            assertTrue(OptionsMenuModel.visible(tab, BACK));
            assertNotEquals(tab.labelKey, Text.t(tab.labelKey));
        }
        // The per-tab row lists add up to ROW_COUNT. Together with the one-tab check below, this
        // means no row is left out or listed twice.
        assertEquals(OptionsMenuModel.ROW_COUNT, total);
        for (int index = 0; index < OptionsMenuModel.ROW_COUNT; index++) {
            int tabs = 0;
            for (OptionsMenuModel.Tab tab : OptionsMenuModel.Tab.values()) {
                if (OptionsMenuModel.visible(tab, index)) {
                    tabs++;
                    assertEquals(tab, OptionsMenuModel.tabForIndex(index));
                }
            }
            assertEquals(1, tabs, "row " + index);
            assertEquals(toggles.contains(index) ? OptionsMenuModel.ControlKind.TOGGLE
                    : OptionsMenuModel.ControlKind.CHOICE, OptionsMenuModel.controlKind(index));
            // The volume rows are 4, 5 and 31 through 36.
            assertEquals(index == 4 || index == 5 || index >= 31 && index <= 36, OptionsMenuModel.isVolume(index));
            String tooltip = OptionsTooltipService.tooltip(index);
            // A tooltip must exist, contain no raw "options." key and differ from every other
            // row's; Set.add returns false on a repeat.
            assertTrue(tooltip != null && !tooltip.contains("options.") && tooltips.add(tooltip), "row " + index);
        }
        // An out-of-range index and BACK have no tooltip.
        assertNull(OptionsTooltipService.tooltip(-1));
        assertNull(OptionsTooltipService.tooltip(BACK));
    }

    @Test
    void navigationPassesThroughBack() {
        for (OptionsMenuModel.Tab tab : OptionsMenuModel.Tab.values()) {
            int[] rows = OptionsMenuModel.indices(tab);
            // Starting at BACK, nextIndex visits the tab's rows in order and then returns to BACK,
            // so BACK sits between the last and the first row of the cycle.
            int index = BACK;
            for (int row : rows) assertEquals(row, index = OptionsMenuModel.nextIndex(tab, index));
            assertEquals(BACK, OptionsMenuModel.nextIndex(tab, index));
            assertEquals(rows[rows.length - 1], OptionsMenuModel.previousIndex(tab, BACK));
            assertEquals(BACK, OptionsMenuModel.previousIndex(tab, rows[0]));
            // The second row of the neighbouring tab is not on this tab, so previousIndex restarts
            // at this tab's first row. This requires the neighbour to have at least two rows.
            int elsewhere = OptionsMenuModel.indices(OptionsMenuModel.adjacentTab(tab, 1))[1];
            assertEquals(rows[0], OptionsMenuModel.previousIndex(tab, elsewhere));
        }
        // Stepping back from DISPLAY lands on UI_THEME.
        assertEquals(OptionsMenuModel.Tab.UI_THEME, OptionsMenuModel.adjacentTab(OptionsMenuModel.Tab.DISPLAY, -1));
    }
}
