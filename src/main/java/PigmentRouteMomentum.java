/**
 * Grants a speed boost to a player who keeps moving over friendly pigment. Each step, tick samples
 * the tile under the player and feeds update, which measures straight-line distance from an origin
 * that resets whenever the run breaks. After 96 units, multiplier returns 1.12 for 180 updates,
 * and recovery blocks a new start for 420 updates in all.
 */
final class PigmentRouteMomentum {
    static final double REQUIRED_DISTANCE = 96;
    static final double SPEED_MULTIPLIER = 1.12;
    static final int ACTIVE_TICKS = 180;
    static final int RECOVERY_TICKS = 240;
    private Object map;
    private double lastX;
    private double lastY;
    private double originX;
    private double originY;
    private boolean initialized;
    private boolean lastMatching;
    private int active;
    private int recovery;

    double multiplier() {
        return active > 0 ? SPEED_MULTIPLIER : 1;
    }

    int remainingTicks() {
        return active;
    }

    boolean active() {
        return active > 0;
    }

    boolean update(Object currentMap, double x, double y, boolean matching, boolean mobile) {
        double jump = Math.hypot(x - lastX, y - lastY);
        // A map change, an immobile player or one step longer than 96 units resets everything,
        // including an active boost.
        if (!initialized || map != currentMap || !mobile || jump > REQUIRED_DISTANCE) {
            map = currentMap;
            initialized = true;
            originX = lastX = x;
            originY = lastY = y;
            lastMatching = false;
            recovery = 0;
            active = 0;
            return false;
        }
        // A step longer than 24 units counts as off-pigment, so one long step cannot carry the run
        // forward.
        if (jump > 24) {
            matching = false;
        }
        lastX = x;
        lastY = y;
        if (active > 0) {
            active--;
        }
        if (recovery > 0) {
            recovery--;
        }
        // The origin trails the player until two matching steps come in a row with recovery at
        // zero, so only an unbroken run adds up distance.
        if (!matching || !lastMatching || recovery > 0) {
            originX = x;
            originY = y;
        }
        boolean started = matching && lastMatching && recovery == 0
                && Math.hypot(x - originX, y - originY) >= REQUIRED_DISTANCE;
        lastMatching = matching;
        if (started) {
            active = ACTIVE_TICKS;
            recovery = ACTIVE_TICKS + RECOVERY_TICKS;
            originX = x;
            originY = y;
        }
        return started;
    }

    static boolean tick(PlayerRuntimeState player, WorldSurfaceRuntime surfaces, int tileSize, Object map) {
        int x = (int) Math.floor(player.x / tileSize);
        int y = (int) Math.floor(player.y / tileSize);
        boolean matching = surfaces.intensity(y, x, WorldSurfaceRuntime.Kind.PIGMENT) > 0
                && !surfaces.hostile(y, x, WorldSurfaceRuntime.Kind.PIGMENT);
        // A dashing player is not matching, and a defeated or disconnected player is not mobile,
        // which resets the state.
        return player.movement.pigmentRoute.update(map, player.x, player.y,
                matching && player.movement.dashVelocityTimer <= 0, !player.defeated && !player.disconnected());
    }
}
