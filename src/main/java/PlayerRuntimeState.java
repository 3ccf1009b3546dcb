/** The runtime state of one player in the world. */
final class PlayerRuntimeState {
    /** Movement trackers of the player. */
    static final class Movement {
        final PigmentRouteMomentum pigmentRoute = new PigmentRouteMomentum();
        /** Frames of dash velocity left; positive while dashing. */
        int dashVelocityTimer;
    }

    double x;
    double y;
    boolean defeated;
    boolean connected = true;
    final Movement movement = new Movement();

    boolean disconnected() {
        return !connected;
    }
}
