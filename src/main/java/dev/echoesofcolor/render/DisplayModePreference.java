package dev.echoesofcolor.render;

/** How the game window is shown. */
public enum DisplayModePreference {
    WINDOWED
}
