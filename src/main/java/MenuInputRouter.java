/*
 * Turns a mouse click at (mx, my) into an Action, plus an index where one applies, and picks which
 * screen regions to test from the current GameState. All geometry, counts and selection state come
 * through the Source interface, so the router keeps no state of its own and the caller acts on the
 * returned Result. Within each state the checks run in a fixed order and the first region that
 * contains the point wins, so where regions overlap the earlier test takes the click. In a handled
 * state, a click that hits nothing returns CONSUMED; a state with no branch returns NONE.
 */
import java.awt.Rectangle;

final class MenuInputRouter {
    /**
     * Read-only view that the router queries on each click. The indexed bounds methods take the
     * same row, item, slot, id or button number the router loops over, and the count methods set
     * how far those loops run.
     */
    interface Source {
        GameState state();
        int menuIndex();

        Rectangle mainLoadGameButtonBounds();
        Rectangle mainOptionsButtonBounds();
        Rectangle mainKeyBindingsButtonBounds();
        Rectangle mainHudLayoutButtonBounds();
        Rectangle mainExitButtonBounds();
        int shapeChoiceCount();
        Rectangle shapeSelectCardBounds(int shape);
        Rectangle loadBackButtonBounds();
        int loadVisibleRows();
        int loadScroll();
        int loadSaveSlotCount();
        Rectangle loadSlotBounds(int row);
        Rectangle saveNameInputBounds();
        Rectangle shapeConfirmBackBounds();
        Rectangle shapeConfirmStartBounds();
        Rectangle shapeConfirmCycleBounds(int direction);
        int pauseMenuItemCount();
        Rectangle pauseMenuItemBounds(int item);
        int devMenuButtonCount();
        Rectangle devMenuButtonBounds(int button);
        Rectangle optionRowBounds(int row);
        Rectangle optionTabBounds(int tab);
        Rectangle optionBackButtonBounds();
        Rectangle menuItemBounds(int item);
        boolean bulkScrapConfirmation();
        Rectangle bulkScrapCancelButtonBounds();
        Rectangle bulkScrapConfirmButtonBounds();
        Rectangle gameOverNewRunButtonBounds();
        Rectangle gameOverRetryBotRunButtonBounds();
        Rectangle gameOverCopyReportButtonBounds();
        boolean devMode();
        int bindingCount();
        Rectangle bindingItemBounds(int item);
        Rectangle bindingSlotBounds(int item, int slot);
        boolean gearControlHit(int x, int y);
        int inventoryPageStart();
        int gearBagSlots();
        int inventorySize();
        Rectangle inventoryCellBounds(int cell);
        Rectangle passiveTreeViewportBounds();
        boolean passiveWasDragged();
        int skillTreeCount();
        int passiveScreenX(int id);
        int passiveScreenY(int id);
        int passivePortRouteAt(int x, int y);
        double passiveZoom();
        int selectedDashUpgradeIndex();
        int selectedActiveSkill();
        Rectangle dashUpgradeButtonBounds();
        Rectangle activeGlyphSocketButtonBounds();
        Rectangle activeGlyphSocketRefundButtonBounds();
        int selectedActiveSkillModifierCount();
        Rectangle activeSkillModifierBounds(int modifier);
        Rectangle activeSkillTreePanelBounds();
        Rectangle dashSkillNodeBounds();
        Rectangle dashUpgradeNodeBounds(int upgrade);
        int activeSkillCount();
        Rectangle activeSkillTreeNodeBounds(int skill);
    }

    /**
     * NONE means route has no branch for the current state; CONSUMED means the state was handled
     * but no control was hit. The other values name the control that was hit, and some of them
     * come with an index.
     */
    enum Action {
        NONE,
        CONSUMED,
        OPEN_LOAD,
        OPEN_OPTIONS,
        OPEN_KEY_BINDINGS,
        OPEN_HUD_LAYOUT,
        EXIT_GAME,
        SELECT_SHAPE,
        LOAD_BACK,
        LOAD_SAVE,
        FOCUS_SAVE_NAME,
        CONFIRM_SHAPE_BACK,
        START_GAME,
        PAUSE_ITEM,
        DEV_ACTION,
        OPTION_ROW,
        OPTION_TAB,
        OPTION_BACK,
        ABANDON_CANCEL,
        ABANDON_CONFIRM,
        EXIT_CANCEL,
        EXIT_CONFIRM,
        PORTAL_CANCEL,
        PORTAL_CONFIRM,
        SCRAP_CANCEL,
        SCRAP_CONFIRM,
        ETCH_CANCEL,
        ETCH_CONFIRM,
        GAME_OVER_RETURN,
        GAME_OVER_RETRY_BOT_RUN,
        GAME_OVER_COPY_REPORT,
        BINDING_SELECT,
        GEAR_CONTROL,
        GEAR_INVENTORY_ITEM,
        PASSIVE_NODE,
        PASSIVE_PORT_ROUTE,
        DASH_UPGRADE_CONFIRM,
        ACTIVE_MODIFIER,
        ACTIVE_SOCKET_OPEN,
        ACTIVE_SOCKET_REFUND,
        ACTIVE_DASH_NODE,
        DASH_UPGRADE_SELECT,
        ACTIVE_SKILL_SELECT
    }

    /**
     * Immutable action/index pair; index is -1 for every action built without one, including NONE
     * and CONSUMED.
     */
    static final class Result {
        final Action action;
        final int index;

        private Result(Action action, int index) {
            this.action = action;
            this.index = index;
        }

        static Result none() {
            return new Result(Action.NONE, -1);
        }

        static Result consumed() {
            return new Result(Action.CONSUMED, -1);
        }

        static Result of(Action action) {
            return new Result(action, -1);
        }

        static Result of(Action action, int index) {
            return new Result(action, index);
        }
    }

    /**
     * Not instantiable; all routing goes through the static route method.
     */
    private MenuInputRouter() {
    }

    static Result route(
            Source source,
            int mx,
            int my
    ) {
        GameState state = source.state();
        // The fixed main buttons are tested before the shape cards, so a button drawn over a card
        // takes the click.
        if (state == GameState.SELECT_SHAPE) {
            if (source.mainLoadGameButtonBounds().contains(mx, my)) {
                return Result.of(Action.OPEN_LOAD);
            }
            if (source.mainOptionsButtonBounds().contains(mx, my)) {
                return Result.of(Action.OPEN_OPTIONS);
            }
            if (source.mainKeyBindingsButtonBounds().contains(mx, my)) {
                return Result.of(Action.OPEN_KEY_BINDINGS);
            }
            if (source.mainHudLayoutButtonBounds().contains(mx, my)) {
                return Result.of(Action.OPEN_HUD_LAYOUT);
            }
            if (source.mainExitButtonBounds().contains(mx, my)) {
                return Result.of(Action.EXIT_GAME);
            }
            // The index returned is the shape's position, from 0 up to shapeChoiceCount() - 1.
            for (int shape = 0; shape < source.shapeChoiceCount(); shape++) {
                if (source.shapeSelectCardBounds(shape).contains(mx, my)) {
                    return Result.of(Action.SELECT_SHAPE, shape);
                }
            }
            return Result.consumed();
        }
        if (state == GameState.LOAD_GAME) {
            if (source.loadBackButtonBounds().contains(mx, my)) {
                return Result.of(Action.LOAD_BACK);
            }
            // Rows are visible positions, and the save index is scroll plus row: scroll 5, row 2
            // gives save 7. The break stops the loop at the first row past the last save, so with
            // 8 saves and scroll 6, rows 0 and 1 map to saves 6 and 7 and row 2 is never tested.
            for (int row = 0; row < source.loadVisibleRows(); row++) {
                int saveIndex = source.loadScroll() + row;
                if (saveIndex >= source.loadSaveSlotCount()) {
                    break;
                }
                if (source.loadSlotBounds(row).contains(mx, my)) {
                    return Result.of(Action.LOAD_SAVE, saveIndex);
                }
            }
            return Result.consumed();
        }
        if (state == GameState.NAME_SAVE) {
            // Only the name field reacts on this screen; any other click is swallowed.
            return source.saveNameInputBounds().contains(mx, my)
                    ? Result.of(Action.FOCUS_SAVE_NAME)
                    : Result.consumed();
        }
        if (state == GameState.CONFIRM_SHAPE) {
            // The arrows step the shown shape with wraparound. With 4 shapes and menuIndex 0, the
            // left arrow gives floorMod(-1, 4) = 3, and with menuIndex 3 the right arrow gives 0.
            // shapeChoiceCount must be positive here, because floorMod divides by it.
            if (source.shapeConfirmCycleBounds(-1).contains(mx, my)) {
                return Result.of(
                        Action.SELECT_SHAPE,
                        Math.floorMod(source.menuIndex() - 1, source.shapeChoiceCount())
                );
            }
            if (source.shapeConfirmCycleBounds(1).contains(mx, my)) {
                return Result.of(
                        Action.SELECT_SHAPE,
                        Math.floorMod(source.menuIndex() + 1, source.shapeChoiceCount())
                );
            }
            if (source.shapeConfirmBackBounds().contains(mx, my)) {
                return Result.of(Action.CONFIRM_SHAPE_BACK);
            }
            if (source.shapeConfirmStartBounds().contains(mx, my)) {
                return Result.of(Action.START_GAME);
            }
            return Result.consumed();
        }
        if (state == GameState.PAUSED) {
            for (int item = 0; item < source.pauseMenuItemCount(); item++) {
                if (source.pauseMenuItemBounds(item).contains(mx, my)) {
                    return Result.of(Action.PAUSE_ITEM, item);
                }
            }
            return Result.consumed();
        }
        if (state == GameState.DEV_MENU) {
            for (int button = 0; button < source.devMenuButtonCount(); button++) {
                if (source.devMenuButtonBounds(button).contains(mx, my)) {
                    return Result.of(Action.DEV_ACTION, button);
                }
            }
            return Result.consumed();
        }
        if (state == GameState.OPTIONS) {
            // Tabs are tested before rows. The row loop passes the option menu index (0 to
            // ROW_COUNT - 1), not the position inside the current tab, so which rows can be hit
            // depends on the bounds Source returns for each index.
            for (int tab = 0; tab < OptionsMenuModel.Tab.values().length; tab++) {
                if (source.optionTabBounds(tab).contains(mx, my)) {
                    return Result.of(Action.OPTION_TAB, tab);
                }
            }
            for (int row = 0; row < OptionsMenuModel.ROW_COUNT; row++) {
                if (source.optionRowBounds(row).contains(mx, my)) {
                    return Result.of(Action.OPTION_ROW, row);
                }
            }
            return source.optionBackButtonBounds().contains(mx, my)
                    ? Result.of(Action.OPTION_BACK)
                    : Result.consumed();
        }
        if (state == GameState.CONFIRM_ABANDON) {
            // This dialog passes 344 and 404 to menuItemBounds. The exit, portal, non-bulk scrap
            // and etch dialogs all use 374 and 434.
            if (source.menuItemBounds(344).contains(mx, my)) {
                return Result.of(Action.ABANDON_CANCEL);
            }
            if (source.menuItemBounds(404).contains(mx, my)) {
                return Result.of(Action.ABANDON_CONFIRM);
            }
            return Result.consumed();
        }
        if (state == GameState.CONFIRM_EXIT) {
            if (source.menuItemBounds(374).contains(mx, my)) {
                return Result.of(Action.EXIT_CANCEL);
            }
            if (source.menuItemBounds(434).contains(mx, my)) {
                return Result.of(Action.EXIT_CONFIRM);
            }
            return Result.consumed();
        }
        if (state == GameState.CONFIRM_PORTAL) {
            if (source.menuItemBounds(374).contains(mx, my)) {
                return Result.of(Action.PORTAL_CANCEL);
            }
            if (source.menuItemBounds(434).contains(mx, my)) {
                return Result.of(Action.PORTAL_CONFIRM);
            }
            return Result.consumed();
        }
        if (state == GameState.CONFIRM_SCRAP) {
            // Scrap confirmation has two layouts. In bulk mode it uses its own buttons and never
            // reaches the shared menuItemBounds pair.
            if (source.bulkScrapConfirmation()) {
                if (source.bulkScrapCancelButtonBounds().contains(mx, my)) {
                    return Result.of(Action.SCRAP_CANCEL);
                }
                if (source.bulkScrapConfirmButtonBounds().contains(mx, my)) {
                    return Result.of(Action.SCRAP_CONFIRM);
                }
                return Result.consumed();
            }
            if (source.menuItemBounds(374).contains(mx, my)) {
                return Result.of(Action.SCRAP_CANCEL);
            }
            if (source.menuItemBounds(434).contains(mx, my)) {
                return Result.of(Action.SCRAP_CONFIRM);
            }
            return Result.consumed();
        }
        if (state == GameState.CONFIRM_TANGENT_ETCH) {
            if (source.menuItemBounds(374).contains(mx, my)) {
                return Result.of(Action.ETCH_CANCEL);
            }
            if (source.menuItemBounds(434).contains(mx, my)) {
                return Result.of(Action.ETCH_CONFIRM);
            }
            return Result.consumed();
        }
        if (state == GameState.GAME_OVER) {
            // The retry button only counts in dev mode. Otherwise a click there falls through to
            // the copy and new-run checks.
            if (source.devMode()
                    && source.gameOverRetryBotRunButtonBounds().contains(mx, my)) {
                return Result.of(Action.GAME_OVER_RETRY_BOT_RUN);
            }
            if (source.gameOverCopyReportButtonBounds().contains(mx, my)) {
                return Result.of(Action.GAME_OVER_COPY_REPORT);
            }
            return source.gameOverNewRunButtonBounds().contains(mx, my)
                    ? Result.of(Action.GAME_OVER_RETURN)
                    : Result.consumed();
        }
        if (state == GameState.KEY_BINDINGS) {
            // Each binding has two slots, and the index packs them as item * 2 + slot: item 3,
            // slot 1 gives 7, so item = index / 2 and slot = index % 2. Slots are tested before
            // the whole row so an exact slot hit wins. A hit on the row outside both slots selects
            // slot 0.
            for (int item = 0; item < source.bindingCount(); item++) {
                for (int slot = 0; slot < 2; slot++) {
                    if (source.bindingSlotBounds(item, slot).contains(mx, my)) {
                        return Result.of(Action.BINDING_SELECT, item * 2 + slot);
                    }
                }
                if (source.bindingItemBounds(item).contains(mx, my)) {
                    return Result.of(Action.BINDING_SELECT, item * 2);
                }
            }
            return Result.consumed();
        }
        if (state == GameState.GEAR) {
            // Gear controls take priority over the bag. Cells are page-relative: page start 20,
            // cell 3 gives inventory index 23. A cell at or beyond inventorySize is empty and only
            // consumes the click.
            if (source.gearControlHit(mx, my)) {
                return Result.of(Action.GEAR_CONTROL);
            }
            int page = source.inventoryPageStart();
            for (int cell = 0; cell < source.gearBagSlots(); cell++) {
                if (source.inventoryCellBounds(cell).contains(mx, my)) {
                    int inventoryIndex = page + cell;
                    return inventoryIndex < source.inventorySize()
                            ? Result.of(Action.GEAR_INVENTORY_ITEM, inventoryIndex)
                            : Result.consumed();
                }
            }
            return Result.consumed();
        }
        // These screens swallow every click without returning an action.
        if (state == GameState.MAPS || state == GameState.STASH) {
            return Result.consumed();
        }
        if (state == GameState.SKILLS) {
            // A click outside the tree viewport, or one that Source reports as dragged, never
            // selects a route or a node.
            if (!source.passiveTreeViewportBounds().contains(mx, my) || source.passiveWasDragged()) {
                return Result.consumed();
            }
            // Port routes are checked before nodes; a negative value from Source means there is no
            // route at this point.
            int port = source.passivePortRouteAt(mx, my);
            if (port >= 0) {
                return Result.of(Action.PASSIVE_PORT_ROUTE, port);
            }
            // Nodes are hit by distance from their screen centre, and the lowest id within the
            // radius wins when nodes overlap.
            for (int id = 0; id < source.skillTreeCount(); id++) {
                int dx = mx - source.passiveScreenX(id);
                int dy = my - source.passiveScreenY(id);
                // Hit radius scales with zoom but never drops below a minimum
                double radius = Math.max(
                        18.0,
                        24.0 * source.passiveZoom()
                );
                if (Math.sqrt(dx * dx + dy * dy) <= radius) {
                    return Result.of(Action.PASSIVE_NODE, id);
                }
            }
            return Result.consumed();
        }
        if (state == GameState.ACTIVE_SKILLS) {
            // The confirm button only counts while a dash upgrade is selected (index 0 or more),
            // and the selected upgrade is returned as the index.
            if (source.selectedDashUpgradeIndex() >= 0
                    && source.dashUpgradeButtonBounds().contains(mx, my)) {
                return Result.of(Action.DASH_UPGRADE_CONFIRM, source.selectedDashUpgradeIndex());
            }
            // Inside the tree panel the order is the dash node, then the four dash upgrade nodes
            // (a fixed count), then the skill nodes. Any other panel click is consumed and never
            // reaches the socket or modifier checks.
            if (source.activeSkillTreePanelBounds().contains(mx, my)) {
                if (source.dashSkillNodeBounds().contains(mx, my)) {
                    return Result.of(Action.ACTIVE_DASH_NODE);
                }
                for (int upgrade = 0; upgrade < 4; upgrade++) {
                    if (source.dashUpgradeNodeBounds(upgrade).contains(mx, my)) {
                        return Result.of(Action.DASH_UPGRADE_SELECT, upgrade);
                    }
                }
                for (int skill = 0; skill < source.activeSkillCount(); skill++) {
                    if (source.activeSkillTreeNodeBounds(skill).contains(mx, my)) {
                        return Result.of(Action.ACTIVE_SKILL_SELECT, skill);
                    }
                }
                return Result.consumed();
            }
            // The socket buttons and modifiers only react when no dash upgrade is selected. The
            // socket actions carry the selected active skill, while the modifier action carries
            // the modifier's position.
            if (source.selectedDashUpgradeIndex() == -1) {
                if (source.activeGlyphSocketButtonBounds().contains(mx, my)) {
                    return Result.of(Action.ACTIVE_SOCKET_OPEN, source.selectedActiveSkill());
                }
                if (source.activeGlyphSocketRefundButtonBounds().contains(mx, my)) {
                    return Result.of(Action.ACTIVE_SOCKET_REFUND, source.selectedActiveSkill());
                }
                for (int modifier = 0; modifier < source.selectedActiveSkillModifierCount(); modifier++) {
                    if (source.activeSkillModifierBounds(modifier).contains(mx, my)) {
                        return Result.of(Action.ACTIVE_MODIFIER, modifier);
                    }
                }
            }
            return Result.consumed();
        }
        // An unlisted state returns NONE rather than CONSUMED, so the caller can tell the click
        // was not handled here.
        return Result.none();
    }
}
