package dev.echoesofcolor.ui;

import dev.echoesofcolor.cache.RenderCache;

import java.awt.image.BufferedImage;

/** Panel images of the character scene, keyed by panel content. */
public final class PanelCache extends RenderCache<String, BufferedImage> {
    private static final int MAX_ENTRIES = 16;
    private static final long MAX_BYTES = 32L * 1024 * 1024;

    public PanelCache() {
        super("characterPanelCache", MAX_ENTRIES, MAX_BYTES);
    }
}
