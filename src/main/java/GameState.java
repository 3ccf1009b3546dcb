/** The screen or mode the game is in. */
enum GameState {
    SELECT_SHAPE,
    LOAD_GAME,
    NAME_SAVE,
    CONFIRM_SHAPE,
    PLAYING,
    PAUSED,
    DEV_MENU,
    OPTIONS,
    CONFIRM_ABANDON,
    CONFIRM_EXIT,
    CONFIRM_PORTAL,
    CONFIRM_SCRAP,
    CONFIRM_TANGENT_ETCH,
    GAME_OVER,
    KEY_BINDINGS,
    GEAR,
    MAPS,
    STASH,
    SKILLS,
    ACTIVE_SKILLS
}
