/*
 * Shows chromatic-stride momentum as a HUD buff and draws a burst image over the player. addBuff
 * adds the buff only while momentum is active. draw renders a cached burst for every
 * chromatic-burst buff with frames remaining, centred on the given screen point.
 */
import dev.echoesofcolor.cache.BoundedCache;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

final class StrideFeedback {
  static final String ID = "movement.chromaticStride";
  private final BoundedCache<String, BufferedImage> frames =
      new BoundedCache<>("strideFeedback", 24, 1_048_576L);

  static void addBuff(List<HudBuffIcon> buffs, PigmentRouteMomentum momentum) {
    if (momentum.active())
      buffs.add(
          new HudBuffIcon(
              ID,
              ID,
              "+12%",
              PrimaryStat.BLUE.color,
              momentum.remainingTicks(),
              PigmentRouteMomentum.ACTIVE_TICKS,
              HudBuffIcon.WorldEffect.CHROMATIC_BURST,
              1.0));
  }

  void draw(Graphics2D graphics, int screenX, int screenY, List<HudBuffIcon> buffs) {
    final int center = 96;
    for (HudBuffIcon buff : buffs) {
      if (buff.worldEffect != HudBuffIcon.WorldEffect.CHROMATIC_BURST
          || buff.remainingFrames <= 0) continue;
      // Elapsed frames, e.g. maxFrames 60 with 45 remaining gives 15, which is stage 5.
      int active = Math.max(0, buff.maxFrames - buff.remainingFrames);
      // Three frames per expansion stage, capped at stage 10.
      int stage = Math.min(10, active / 3);
      // Combining the stage with the accessibility version repaints images after that version
      // changes; each version needs at most 11 entries, for stages 0 to 10.
      String key = stage + "|" + AccessibilitySettings.version();
      BufferedImage image = frames.get(key);
      if (image == null) {
        image = RenderImageFactory.translucent(center * 2, center * 2, "StrideFeedback");
        Graphics2D gfx = image.createGraphics();
        try {
          gfx.setRenderingHint(
              RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          // Stages 0–9 use 86 and stage/13 as the last two arguments; stage 10 switches to the
          // fixed 66 and 0.15.
          ChromaticBurstRenderer.paint(
              gfx, center, stage < 10 ? 86 : 66, stage < 10 ? stage / 13.0 : 0.15);
        } finally {
          // Disposing in finally releases the graphics context even if painting throws; in that
          // case nothing is cached.
          gfx.dispose();
        }
        frames.put(key, image);
      }
      graphics.drawImage(image, screenX - center, screenY - center, null);
    }
  }
}
