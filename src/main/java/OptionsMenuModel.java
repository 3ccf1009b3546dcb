/**
 * Describes the options menu layout: each setting has a fixed menu index from 0 to 60, and
 * BACK_INDEX (61) is the back entry that follows the rows. TAB_INDICES lists each tab's settings
 * in display order, and the lookup and navigation methods all read those lists. Up and down
 * movement stays inside one tab and passes through BACK at either end. controlKind and isVolume
 * classify a single index, and a null tab is treated as DISPLAY everywhere.
 */
final class OptionsMenuModel {
    private OptionsMenuModel() {
    }

    /**
     * Indices 17 to 60 have names; indices 0 to 16 appear only as bare numbers in TAB_INDICES,
     * controlKind and isVolume.
     */
    static final int RENDER_BACKEND_INDEX = 30;
    static final int MASTER_VOLUME_INDEX = 31;
    static final int PLAYER_FEEDBACK_VOLUME_INDEX = 32;
    static final int ENEMY_WARNING_VOLUME_INDEX = 33;
    static final int COMBAT_VOLUME_INDEX = 34;
    static final int AMBIENT_VOLUME_INDEX = 35;
    static final int UI_VOLUME_INDEX = 36;
    static final int MONO_AUDIO_INDEX = 37;
    static final int STEREO_WIDTH_INDEX = 38;
    static final int DYNAMIC_RANGE_INDEX = 39;
    static final int MUTE_UNFOCUSED_INDEX = 40;
    static final int WORLD_EFFECT_DENSITY_INDEX = 41;
    static final int CURSOR_SIZE_INDEX = 42;
    static final int CURSOR_COLOR_INDEX = 43;
    static final int CURSOR_TRAIL_INDEX = 44;
    static final int COMBAT_CONTRAST_INDEX = 45;
    static final int PAUSE_UNFOCUSED_INDEX = 46;
    static final int HOLD_REPEAT_INDEX = 47;
    static final int NOTIFICATION_DURATION_INDEX = 48;
    static final int MINIMAP_ZOOM_INDEX = 49;
    static final int MINIMAP_PIP_SCALE_INDEX = 50;
    static final int INPUT_PROMPTS_INDEX = 51;
    static final int WORLD_RESOURCE_BARS_INDEX = 52;
    static final int JVM_MEMORY_LIMIT_INDEX = 53;
    static final int RENDER_CACHE_QUALITY_INDEX = 54;
    static final int SOFTWARE_FRAME_QUALITY_INDEX = 55;
    static final int CONTROLLER_DEADZONE_INDEX = 56;
    static final int CONTROLLER_SWAP_INDEX = 57;
    static final int CONTROLLER_INVERT_INDEX = 58;
    static final int COLOR_SCHEME_INDEX = 59;
    static final int SKILL_TOOLTIP_STYLE_INDEX = 60;
    /**
     * ROW_COUNT counts the setting rows 0 to 60, so BACK_INDEX equals it and sits just past the
     * last row; ITEM_COUNT adds the back entry.
     */
    static final int ROW_COUNT = 61;
    static final int BACK_INDEX = 61;
    static final int ITEM_COUNT = 62;

    static final int TEXT_SCALE_INDEX = 17;
    static final int REDUCED_MOTION_INDEX = 18;
    static final int HIGH_CONTRAST_INDEX = 19;
    static final int REDUNDANT_CUES_INDEX = 20;
    static final int COLOR_VISION_INDEX = 21;
    static final int REDUCED_FLASHES_INDEX = 22;
    static final int SCREEN_SHAKE_INDEX = 23;
    static final int AUDIO_CAPTIONS_INDEX = 24;
    static final int ENEMY_TELEGRAPH_OPACITY_INDEX = 25;
    static final int FRIENDLY_EFFECT_OPACITY_INDEX = 26;
    static final int DAMAGE_WARNING_INTENSITY_INDEX = 27;
    static final int STATUS_ANIMATION_INTENSITY_INDEX = 28;
    static final int COMBAT_TEXT_DETAIL_INDEX = 29;

    enum Tab {
        DISPLAY("options.category.display"),
        AUDIO("options.category.audio"),
        GAMEPLAY("options.category.gameplay"),
        ACCESSIBILITY("options.category.accessibility"),
        UI_THEME("options.category.uiTheme");

        final String labelKey;

        Tab(String labelKey) {
            this.labelKey = labelKey;
        }
    }

    enum ControlKind {
        CHOICE,
        TOGGLE,
        ACTION
    }

    /**
     * One array per Tab, in ordinal order, because indices() looks them up by ordinal, so
     * reordering Tab without reordering these arrays changes which settings a tab shows. A row's
     * on-screen position is its place in its array, not its menu index.
     */
    private static final int[][] TAB_INDICES = {
            {0, 1, 2, RENDER_BACKEND_INDEX,
                    SOFTWARE_FRAME_QUALITY_INDEX, JVM_MEMORY_LIMIT_INDEX, RENDER_CACHE_QUALITY_INDEX,
                    WORLD_EFFECT_DENSITY_INDEX},
            {MASTER_VOLUME_INDEX, 4, 5,
                    PLAYER_FEEDBACK_VOLUME_INDEX, ENEMY_WARNING_VOLUME_INDEX,
                    COMBAT_VOLUME_INDEX, AMBIENT_VOLUME_INDEX, UI_VOLUME_INDEX, 6,
                    MONO_AUDIO_INDEX, STEREO_WIDTH_INDEX, DYNAMIC_RANGE_INDEX, MUTE_UNFOCUSED_INDEX},
            {16, PAUSE_UNFOCUSED_INDEX, HOLD_REPEAT_INDEX},
            {TEXT_SCALE_INDEX, REDUCED_MOTION_INDEX, HIGH_CONTRAST_INDEX, REDUNDANT_CUES_INDEX,
                    COLOR_VISION_INDEX, REDUCED_FLASHES_INDEX, SCREEN_SHAKE_INDEX,
                    AUDIO_CAPTIONS_INDEX, ENEMY_TELEGRAPH_OPACITY_INDEX,
                    FRIENDLY_EFFECT_OPACITY_INDEX, DAMAGE_WARNING_INTENSITY_INDEX,
                    STATUS_ANIMATION_INTENSITY_INDEX, COMBAT_TEXT_DETAIL_INDEX,
                    CURSOR_SIZE_INDEX, CURSOR_COLOR_INDEX, CURSOR_TRAIL_INDEX,
                    COMBAT_CONTRAST_INDEX, CONTROLLER_DEADZONE_INDEX, CONTROLLER_SWAP_INDEX,
                    CONTROLLER_INVERT_INDEX},
            {COLOR_SCHEME_INDEX, SKILL_TOOLTIP_STYLE_INDEX, 3, 7,
                    8, 9,
                    10, 11,
                    12, 13,
                    14, 15,
                    NOTIFICATION_DURATION_INDEX, MINIMAP_ZOOM_INDEX, MINIMAP_PIP_SCALE_INDEX,
                    INPUT_PROMPTS_INDEX, WORLD_RESOURCE_BARS_INDEX}
    };

    private static Tab safeTab(Tab tab) {
        return tab == null ? Tab.DISPLAY : tab;
    }

    /**
     * Returns the shared backing array itself, so callers must not write to it.
     */
    static int[] indices(Tab tab) {
        return TAB_INDICES[safeTab(tab).ordinal()];
    }

    /**
     * Returns the first tab that lists the index. Any unlisted index, including BACK_INDEX, falls
     * back to DISPLAY.
     */
    static Tab tabForIndex(int menuIndex) {
        for (Tab tab : Tab.values()) {
            for (int index : indices(tab)) {
                if (index == menuIndex) {
                    return tab;
                }
            }
        }
        return Tab.DISPLAY;
    }

    static int firstIndex(Tab tab) {
        return indices(tab)[0];
    }

    /**
     * From BACK, moving down goes to the tab's first row and moving up goes to its last. An index
     * the tab does not list jumps to the first row. Stepping past either end lands on BACK: in
     * GAMEPLAY {16, 46, 47}, next of 47 is BACK, next of BACK is 16, and previous of 16 is BACK.
     */
    private static int adjacentIndex(Tab tab, int menuIndex, int delta) {
        int[] indices = indices(tab);
        if (menuIndex == BACK_INDEX) {
            return delta > 0 ? indices[0] : indices[indices.length - 1];
        }
        int row = localRow(tab, menuIndex);
        if (row < 0) {
            return indices[0];
        }
        int wrapped = row + delta;
        if (wrapped < 0 || wrapped >= indices.length) {
            return BACK_INDEX;
        }
        return indices[wrapped];
    }

    static int previousIndex(Tab tab, int menuIndex) {
        return adjacentIndex(tab, menuIndex, -1);
    }

    static int nextIndex(Tab tab, int menuIndex) {
        return adjacentIndex(tab, menuIndex, 1);
    }

    static Tab adjacentTab(Tab tab, int delta) {
        Tab[] tabs = Tab.values();
        // floorMod wraps in both directions: DISPLAY with delta -1 gives floorMod(-1, 5) = 4,
        // which is UI_THEME.
        return tabs[Math.floorMod(safeTab(tab).ordinal() + delta, tabs.length)];
    }

    static boolean visible(Tab tab, int menuIndex) {
        // Back is shown on every tab.
        if (menuIndex == BACK_INDEX) {
            return true;
        }
        for (int index : indices(tab)) {
            if (index == menuIndex) {
                return true;
            }
        }
        return false;
    }

    static int localRow(Tab tab, int menuIndex) {
        int[] indices = indices(tab);
        for (int row = 0; row < indices.length; row++) {
            if (indices[row] == menuIndex) {
                return row;
            }
        }
        // -1 means the index is not on this tab; adjacentIndex relies on this.
        return -1;
    }

    static ControlKind controlKind(int menuIndex) {
        if (menuIndex == BACK_INDEX) {
            return ControlKind.ACTION;
        }
        // The toggles are 7 to 16, 19, 20, 22 to 24, 37, 40, 46, 47, 52, 57 and 58. && binds
        // tighter than ||, so the 22 to 24 range test needs no extra parentheses. Every other
        // index, including out-of-range ones, falls through to CHOICE.
        if ((menuIndex >= 7 && menuIndex <= 16)
                || menuIndex == HIGH_CONTRAST_INDEX
                || menuIndex == REDUNDANT_CUES_INDEX
                || menuIndex >= REDUCED_FLASHES_INDEX && menuIndex <= AUDIO_CAPTIONS_INDEX
                || menuIndex == MONO_AUDIO_INDEX
                || menuIndex == MUTE_UNFOCUSED_INDEX
                || menuIndex == PAUSE_UNFOCUSED_INDEX
                || menuIndex == HOLD_REPEAT_INDEX
                || menuIndex == WORLD_RESOURCE_BARS_INDEX
                || menuIndex == CONTROLLER_SWAP_INDEX
                || menuIndex == CONTROLLER_INVERT_INDEX) {
            return ControlKind.TOGGLE;
        }
        return ControlKind.CHOICE;
    }

    static boolean isVolume(int menuIndex) {
        // The volume rows are 4, 5 and 31 to 36.
        return menuIndex == 4
                || menuIndex == 5
                || menuIndex >= MASTER_VOLUME_INDEX && menuIndex <= UI_VOLUME_INDEX;
    }
}
