/*
 * Checks which action MenuInputRouter.route picks for one click in each game state, using a
 * reflective proxy of MenuInputRouter.Source whose answers come from a short text spec. Each test
 * writes a spec, routes a click (at (5,5) unless given) and compares "ACTION" or "ACTION index"
 * with the result. These cases fix the order of checks inside each menu: buttons before cards,
 * tabs before rows, the gates on dialog and dev-mode buttons, scroll and page offsets, and how
 * binding and gear indices are encoded.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

final class MenuInputRouterTest {
    /** "STATE name[=value]...": a bare name gives bounds (0,0,10,10); calls match name+args, then name. */
    private static MenuInputRouter.Source source(String spec) {
        String[] words = spec.split(" ");
        // passivePortRouteAt starts at -1 so route lookups miss unless a spec names one.
        // passiveZoom needs a default double because the fallback in the handler has no double
        // case.
        Map<String, Object> values = new HashMap<>(
                Map.of("state", GameState.valueOf(words[0]), "passivePortRouteAt", -1, "passiveZoom", 0.0));
        for (int i = 1; i < words.length; i++) {
            // Appending "=0,0,10,10" gives a bare word the default box. "name=3" splits into
            // ["name","3","0,0,10,10"], and only the 3 is kept as the value.
            String[] pair = (words[i] + "=0,0,10,10").split("="), box = pair[1].split(",");
            int[] n = box.length == 4 ? Stream.of(box).mapToInt(Integer::parseInt).toArray() : null;
            // A value with four comma parts becomes a Rectangle, "true" becomes a boolean, a value
            // with a dot becomes a Double, and anything else becomes an int.
            values.put(pair[0], n != null ? new Rectangle(n[0], n[1], n[2], n[3]) : pair[1].equals("true") ? true
                    : pair[1].contains(".") ? (Object) Double.parseDouble(pair[1]) : Integer.parseInt(pair[1]));
        }
        return (MenuInputRouter.Source) Proxy.newProxyInstance(MenuInputRouter.Source.class.getClassLoader(),
                new Class<?>[] {MenuInputRouter.Source.class}, (proxy, method, args) -> {
                    String key = method.getName();
                    // The key is the method name followed by its arguments joined with commas. So
                    // "optionTabBounds4" answers only optionTabBounds(4), and "gearControlHit5,5"
                    // answers only gearControlHit(5,5).
                    for (int i = 0; args != null && i < args.length; i++) key += (i == 0 ? "" : ",") + args[i];
                    // An exact name-plus-arguments entry wins; otherwise a bare-name entry answers
                    // every call to that method.
                    Object value = values.getOrDefault(key, values.get(method.getName()));
                    Class<?> type = method.getReturnType();
                    // Unset methods answer 0, false or an empty Rectangle, which contains no
                    // point, so nothing is hit unless the spec places it.
                    return value != null ? value : type == int.class ? 0
                            : type == boolean.class ? false : new Rectangle();
                });
    }

    private static void routes(String spec, String expected, int... click) {
        // The default click (5,5) lies inside the default 10x10 box and outside any box placed at
        // x=20.
        int[] at = click.length > 0 ? click : new int[] {5, 5};
        MenuInputRouter.Result result = MenuInputRouter.route(source(spec), at[0], at[1]);
        // The spec doubles as the failure message, so a failing case names itself.
        assertEquals(expected, result.action + (result.index < 0 ? "" : " " + result.index), spec);
    }

    @Test
    void routesEveryMenuStateAndLeavesPlayingUnhandled() {
        for (GameState state : GameState.values()) {
            // With no bounds set, every menu state swallows the click, while PLAYING reports NONE.
            routes(state.name(), state == GameState.PLAYING ? "NONE" : "CONSUMED");
        }
        routes("NAME_SAVE saveNameInputBounds", "FOCUS_SAVE_NAME");
        // The row and back-button boxes also contain the click, so this case shows tabs are
        // checked first.
        routes("OPTIONS optionTabBounds4 optionRowBounds optionBackButtonBounds", "OPTION_TAB 4");
        routes("PAUSED pauseMenuItemCount=3 pauseMenuItemBounds2", "PAUSE_ITEM 2");
        routes("DEV_MENU devMenuButtonCount=2 devMenuButtonBounds1", "DEV_ACTION 1");
        // The confirm dialogs probe menuItemBounds at fixed arguments. In these states 374
        // resolves to cancel, and 434 (404 for abandon) resolves to confirm.
        routes("CONFIRM_EXIT menuItemBounds374", "EXIT_CANCEL");
        routes("CONFIRM_PORTAL menuItemBounds434", "PORTAL_CONFIRM");
        routes("CONFIRM_SCRAP menuItemBounds374", "SCRAP_CANCEL");
        routes("CONFIRM_TANGENT_ETCH menuItemBounds434", "ETCH_CONFIRM");
        routes("CONFIRM_ABANDON menuItemBounds404", "ABANDON_CONFIRM");
        // A control hit at the click's own coordinates beats the inventory cell that also contains
        // the click.
        routes("GEAR gearControlHit5,5=true gearBagSlots=1 inventorySize=1 inventoryCellBounds", "GEAR_CONTROL");
        // Even with main-menu boxes under the click, PLAYING stays NONE.
        routes("PLAYING menuItemBounds mainLoadGameButtonBounds", "NONE");
    }

    @Test
    void shapeMenusPreferButtonsOverCardsAndWrapArrows() {
        // Every card box contains the click, yet the options button wins.
        routes("SELECT_SHAPE shapeChoiceCount=3 shapeSelectCardBounds mainOptionsButtonBounds", "OPEN_OPTIONS");
        routes("SELECT_SHAPE shapeChoiceCount=3 shapeSelectCardBounds2", "SELECT_SHAPE 2");
        // menuIndex defaults to 0, so a step of -1 over 4 choices wraps to 3. In the next case 3+1
        // wraps to 0, and the arrow beats the back button under the same click.
        routes("CONFIRM_SHAPE shapeChoiceCount=4 shapeConfirmCycleBounds-1", "SELECT_SHAPE 3");
        routes("CONFIRM_SHAPE shapeChoiceCount=4 menuIndex=3 shapeConfirmCycleBounds1 shapeConfirmBackBounds",
                "SELECT_SHAPE 0");
    }

    @Test
    void loadRowsAreOffsetByScrollAndStopPastTheLastSave() {
        // Row 0 uses the default box and row 1 sits at x=20. Rows are offset by loadScroll, so row
        // 0 loads save 5, while row 1 would be save 6, past the 6 saves, and is only consumed.
        String load = "LOAD_GAME loadVisibleRows=3 loadScroll=5 loadSaveSlotCount=6 "
                + "loadSlotBounds0 loadSlotBounds1=20,0,10,10";
        routes(load, "LOAD_SAVE 5");
        routes(load, "CONSUMED", 25, 5);
        // The back button is checked before the rows.
        routes(load + " loadBackButtonBounds", "LOAD_BACK");
    }

    @Test
    void bulkScrapAndDevModeGateTheirDialogButtons() {
        // In bulk mode the single-scrap cancel box is ignored and the click is merely consumed.
        routes("CONFIRM_SCRAP bulkScrapConfirmation=true menuItemBounds374", "CONSUMED");
        routes("CONFIRM_SCRAP bulkScrapConfirmation=true bulkScrapConfirmButtonBounds", "SCRAP_CONFIRM");
        // Without devMode the retry-bot-run box is skipped and the new-run box under the same
        // click returns.
        routes("GAME_OVER gameOverRetryBotRunButtonBounds gameOverNewRunButtonBounds", "GAME_OVER_RETURN");
        routes("GAME_OVER devMode=true gameOverRetryBotRunButtonBounds gameOverCopyReportButtonBounds",
                "GAME_OVER_RETRY_BOT_RUN");
    }

    @Test
    void bindingSlotsAndGearCellsEncodeTheirIndices() {
        // Slot 1 of binding 3 encodes as 3*2+1 = 7. The click at (25,5) misses the slot box but
        // stays inside the 30-wide item box, giving 3*2 = 6.
        String bindings = "KEY_BINDINGS bindingCount=4 bindingSlotBounds3,1 bindingItemBounds3=0,0,30,10";
        routes(bindings, "BINDING_SELECT 7");
        routes(bindings, "BINDING_SELECT 6", 25, 5);
        // Cells are offset by inventoryPageStart, so cell 1 gives 20+1 = 21. Cell 3 at x=20 would
        // be 23, past the 22 items, so that click is only consumed.
        String gear = "GEAR inventoryPageStart=20 gearBagSlots=5 inventorySize=22 inventoryCellBounds1 "
                + "inventoryCellBounds3=20,0,10,10";
        routes(gear, "GEAR_INVENTORY_ITEM 21");
        routes(gear, "CONSUMED", 25, 5);
    }

    @Test
    void skillNodesUseAMinimumRadiusAndPortsComeFirst() {
        // Every node's screen position answers (100,100), so node 0 is found first. At zoom 0.5 a
        // click 18 px away still hits and one 19 px away misses.
        String tree = "SKILLS passiveTreeViewportBounds=0,0,300,300 skillTreeCount=2 passiveScreenX=100 "
                + "passiveScreenY=100 ";
        routes(tree + "passiveZoom=0.5", "PASSIVE_NODE 0", 118, 100);
        routes(tree + "passiveZoom=0.5", "CONSUMED", 119, 100);
        // A port route under the click wins over the node at the same point; this spec leaves the
        // zoom at 0.0.
        routes(tree + "passivePortRouteAt100,100=4", "PASSIVE_PORT_ROUTE 4", 100, 100);
        // A click that ends a drag is consumed instead of selecting a node.
        routes(tree + "passiveWasDragged=true", "CONSUMED", 100, 100);
    }

    @Test
    void activeSkillsConfirmThenPanelThenSocketsAtNoDashSelection() {
        String dash = "ACTIVE_SKILLS selectedDashUpgradeIndex=";
        // A selected upgrade lets the confirm button win over the panel under it.
        routes(dash + "2 dashUpgradeButtonBounds activeSkillTreePanelBounds", "DASH_UPGRADE_CONFIRM 2");
        // With no selection (-1) the confirm button is ignored and the dash node is hit.
        routes(dash + "-1 dashUpgradeButtonBounds activeSkillTreePanelBounds dashSkillNodeBounds dashUpgradeNodeBounds",
                "ACTIVE_DASH_NODE");
        routes(dash + "0 activeSkillTreePanelBounds dashUpgradeNodeBounds3", "DASH_UPGRADE_SELECT 3");
        routes(dash + "0 activeSkillTreePanelBounds activeSkillCount=2 activeSkillTreeNodeBounds1",
                "ACTIVE_SKILL_SELECT 1");
        // At -1, a panel hit that only has upgrade node 4 placed is consumed, and the socket
        // button under it does not fire.
        routes(dash + "-1 activeSkillTreePanelBounds dashUpgradeNodeBounds4 activeGlyphSocketButtonBounds", "CONSUMED");
        // Socket buttons act for selected skill 1 ahead of the refund button that also contains
        // the click.
        routes(dash + "-1 selectedActiveSkill=1 activeGlyphSocketButtonBounds activeGlyphSocketRefundButtonBounds",
                "ACTIVE_SOCKET_OPEN 1");
        routes(dash + "-1 selectedActiveSkillModifierCount=2 activeSkillModifierBounds1", "ACTIVE_MODIFIER 1");
        // At -2 the socket button does not fire, so socket handling is tied to exactly -1.
        routes(dash + "-2 activeGlyphSocketButtonBounds", "CONSUMED");
    }
}
