import java.awt.Color;

/** A buff shown on the HUD, with the frames it has left and the effect it draws in the world. */
final class HudBuffIcon {
    enum WorldEffect { NONE, CHROMATIC_BURST }

    final String id;
    final String iconId;
    final String valueText;
    final Color color;
    final int remainingFrames;
    final int maxFrames;
    final WorldEffect worldEffect;
    final double scale;

    HudBuffIcon(String id, String iconId, String valueText, Color color, int remainingFrames, int maxFrames,
            WorldEffect worldEffect, double scale) {
        this.id = id;
        this.iconId = iconId;
        this.valueText = valueText;
        this.color = color;
        this.remainingFrames = remainingFrames;
        this.maxFrames = maxFrames;
        this.worldEffect = worldEffect;
        this.scale = scale;
    }
}
