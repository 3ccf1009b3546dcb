package dev.echoesofcolor.ui;

/** Which device family the on-screen input prompts show. */
public enum InputPromptMode {
    AUTOMATIC
}
