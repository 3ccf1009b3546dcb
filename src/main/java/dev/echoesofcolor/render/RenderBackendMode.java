package dev.echoesofcolor.render;

/** Java2D pipeline used to draw frames. */
public enum RenderBackendMode {
    SOFTWARE,
    OPENGL
}
