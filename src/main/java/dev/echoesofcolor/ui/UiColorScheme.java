package dev.echoesofcolor.ui;

/** Colour scheme of the interface. */
public enum UiColorScheme {
    PRISMATIC_ARCADE
}
