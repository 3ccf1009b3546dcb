package dev.echoesofcolor.render;

/** Resolution at which managed render caches store their images. */
public enum RenderCacheQuality {
    NATIVE
}
