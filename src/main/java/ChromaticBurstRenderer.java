import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;

/** Paints the chromatic burst: one ring per primary colour, widening as the burst progresses. */
final class ChromaticBurstRenderer {
    private ChromaticBurstRenderer() {
    }

    /** Progress runs from 0 (just started, smallest rings) to 1 (rings at the full radius). */
    static void paint(Graphics2D graphics, int center, int radius, double progress) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            double clamped = Math.max(0, Math.min(1, progress));
            g.setStroke(new BasicStroke(3f));
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (0.9 - 0.5 * clamped)));
            PrimaryStat[] stats = PrimaryStat.values();
            for (int ring = 0; ring < stats.length; ring++) {
                int ringRadius = Math.max(4, (int) Math.round(radius * (0.3 + 0.7 * clamped)) - ring * 6);
                g.setColor(stats[ring].color);
                g.drawOval(center - ringRadius, center - ringRadius, ringRadius * 2, ringRadius * 2);
            }
        } finally {
            g.dispose();
        }
    }
}
