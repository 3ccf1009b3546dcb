/*
 * Checks PigmentRouteMomentum, a movement boost earned by an unbroken run of short steps. It is
 * tested both through the static tick, which reads a PlayerRuntimeState over a
 * WorldSurfaceRuntime, and through update calls on a standalone instance. walk and run feed evenly
 * spaced positions and report whether any call started the boost. draw renders the StrideFeedback
 * ring at the centre of a 400x400 image, and ring probes which radii it covers.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

final class PigmentMomentumTest {
    /**
     * Any object serves as the map identity; a different object passed to update counts as a new
     * map and ends the boost.
     */
    private final Object map = new Object();
    private final WorldSurfaceRuntime surfaces = new WorldSurfaceRuntime(10, 10);
    private final PlayerRuntimeState player = new PlayerRuntimeState();

    {
        // The initializer runs before every test, since JUnit builds a fresh instance per test
        // method. It lays a friendly row 0, a hostile row 1 and a friendly column 0 from row 5
        // down.
        for (int i = 0; i < 10; i++) {
            lay(0, i, false);
            lay(1, i, true);
            lay(i + 5, 0, false);
        }
    }

    private boolean walk(double x, double y, double dx, double dy, int calls) {
        boolean started = false;
        for (int i = 0; i < calls; i++) {
            player.x = x + dx * i;
            player.y = y + dy * i;
            // started records only whether some call returned true, not which call it was.
            started |= PigmentRouteMomentum.tick(player, surfaces, 32, map);
        }
        return started;
    }

    private boolean run(PigmentRouteMomentum m, double x, double dx, int calls, boolean matching) {
        boolean started = false;
        for (int i = 0; i < calls; i++) {
            started |= m.update(map, x + dx * i, 0, matching, true);
        }
        return started;
    }

    private void lay(int row, int col, boolean hostile) {
        surfaces.lay(row, col, WorldSurfaceRuntime.Kind.PIGMENT, 1, hostile);
    }

    @Test
    void pigmentRunBoostsAndStrideDrawsBurst() {
        // Six samples from x=16 to 116 fall short; the separate call at 136 is the seventh sample
        // of the same run and starts the boost at a 1.12 multiplier.
        assertFalse(walk(16, 16, 20, 0, 6));
        assertFalse(ring(draw(), 0, 96));
        assertTrue(walk(136, 16, 0, 0, 1));
        assertEquals(1.12, player.movement.pigmentRoute.multiplier());
        var image = draw();
        // Just after starting, the ring covers only radii 10 to 30; nine more ticks later it has
        // moved out to 38 to 42.
        assertTrue(ring(image, 10, 30));
        assertFalse(ring(image, 0, 9) || ring(image, 31, 96));

        walk(136, 16, 0, 0, 9);
        image = draw();
        assertTrue(ring(image, 38, 42));
        assertFalse(ring(image, 0, 22) || ring(image, 45, 96));
    }

    private BufferedImage draw() {
        var buffs = new ArrayList<HudBuffIcon>();
        StrideFeedback.addBuff(buffs, player.movement.pigmentRoute);
        assertEquals(player.movement.pigmentRoute.active() ? 1 : 0, buffs.size());
        var image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        var g = image.createGraphics();
        new StrideFeedback().draw(g, 200, 200, buffs);
        g.dispose();
        return image;
    }

    private static boolean ring(BufferedImage image, int from, int to) {
        boolean any = false;
        for (int d = from; d <= to; d++) {
            // A pixel counts when its alpha byte is nonzero on either side of the centre; OR-ing
            // the two ARGB values first needs only one shift for both.
            any |= (image.getRGB(200 + d, 200) | image.getRGB(200 - d, 200)) >>> 24 > 0;
        }
        return any;
    }

    @Test
    void boostResetsOnLongJumpOrNewMap() {
        var m = new PigmentRouteMomentum();
        assertTrue(run(m, 0, 20, 7, true));
        // A 96-unit jump from 120 keeps the boost. The 97-unit jump to 313 then resets the
        // multiplier to 1.0, and 313 begins a new run that the six calls from 333 complete.
        assertFalse(m.update(map, 216, 0, true, true));
        assertTrue(m.active());
        m.update(map, 313, 0, true, true);
        assertEquals(1.0, m.multiplier());
        assertTrue(run(m, 333, 20, 6, true));
        // A new map object ends the boost.
        m.update(new Object(), 433, 0, true, true);
        assertFalse(m.active());
    }

    @Test
    void streakNeedsUnbrokenRunOfShortMatchingSteps() {
        var m = new PigmentRouteMomentum();
        // Steps of 25 never start a run, however many are made.
        assertFalse(run(m, 0, 25, 12, true));
        // The non-matching sample at 380 breaks the run, so the five matching calls after it still
        // fall short, and only the call at 500 starts the boost.
        assertFalse(run(m, 300, 20, 4, true) || run(m, 380, 20, 1, false) || run(m, 400, 20, 5, true));
        assertTrue(run(m, 500, 20, 1, true));
    }

    @Test
    void recoveryWindowDelaysTheNextBoost() {
        var m = new PigmentRouteMomentum();
        assertTrue(run(m, 0, 20, 7, true));
        // The boost stays active through 179 more calls and lapses during the next 240 without
        // restarting. The run is never broken, so five calls from 8520 suffice once that recovery
        // window has passed.
        assertFalse(run(m, 140, 20, 179, true));
        assertTrue(m.active());
        assertFalse(run(m, 3720, 20, 240, true));
        assertFalse(m.active());
        assertTrue(run(m, 8520, 20, 5, true));
    }

    @Test
    void tickNeedsFriendlyPigmentOnFlooredTile() {
        // Walks from y=48, from y=-5 and from x=-5 never start a boost, even with the same short
        // steps that succeed at y=16 below.
        assertFalse(walk(16, 48, 20, 0, 10));
        assertFalse(walk(16, -5, 20, 0, 10));
        assertFalse(walk(-5, 176, 0, 20, 10));
        // A running dash timer blocks the streak.
        player.movement.dashVelocityTimer = 5;
        assertFalse(walk(16, 16, 20, 0, 10));
        player.movement.dashVelocityTimer = 0;
        assertTrue(walk(16, 16, 20, 0, 7));
        // A defeated player, and later a disconnected one, loses the active boost on the next
        // tick; a fresh run of seven calls starts it again.
        player.defeated = true;
        walk(136, 16, 0, 0, 1);
        assertFalse(player.movement.pigmentRoute.active());
        player.defeated = false;
        assertTrue(walk(136, 16, 20, 0, 7));
        player.connected = false;
        walk(256, 16, 0, 0, 1);
        assertFalse(player.movement.pigmentRoute.active());
    }
}
