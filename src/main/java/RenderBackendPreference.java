import dev.echoesofcolor.render.RenderBackendMode;

/** Reads which Java2D pipeline the running JVM uses. */
final class RenderBackendPreference {
    private RenderBackendPreference() {
    }

    /** OpenGL when the JVM was started with sun.java2d.opengl=true, software otherwise. */
    static RenderBackendMode preferredBackend() {
        return Boolean.getBoolean("sun.java2d.opengl") ? RenderBackendMode.OPENGL : RenderBackendMode.SOFTWARE;
    }
}
