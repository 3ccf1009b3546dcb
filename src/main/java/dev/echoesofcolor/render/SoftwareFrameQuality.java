package dev.echoesofcolor.render;

/** Quality trade-off for frames drawn by the software pipeline. */
public enum SoftwareFrameQuality {
    BALANCED
}
