import dev.echoesofcolor.ui.PanelCache;

/**
 * Character-workspace controls and render helpers retained across frames.
 */
final class CharacterWorkspaceState {
    /** Detail text per section. */
    final String[] sectionDetails = new String[4];
    /** Vertical scroll position per section. */
    final int[] sectionScroll = new int[4];
    /** Content cache reused by the character scene. */
    final PanelCache panelCache = new PanelCache();
    /** Mechanic card view retained by the character workspace. */
    final CharacterMechanicView mechanicView = new CharacterMechanicView();
    /** Selected state tab. */
    int tab = 3;
    // Status-effects tab browse state: selection, scrolling and text filtering.
    /** Selected effect. */
    int effectIndex;
    /** Scroll offset. */
    int effectScroll;
    /** Active search text. */
    String effectSearchText = "";
    /** Whether the search field owns keyboard focus. */
    boolean effectSearchFocused;
    // Inventory floor strip state.
    /** Zero-based selected floor in the character floor strip. */
    int floorIndex;
    /** Scroll offset. */
    int floorScroll;
    /** Highlighted build-loadout column. */
    int buildFocusColumn;
    /** Highlighted build-loadout row. */
    int buildFocusRow;
}
