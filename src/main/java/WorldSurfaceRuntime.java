/** The surfaces laid on the tiles of a map, one grid per kind. */
final class WorldSurfaceRuntime {
    enum Kind { PIGMENT }

    private final int rows;
    private final int columns;
    private final double[][][] intensity;
    private final boolean[][][] hostile;

    WorldSurfaceRuntime(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        intensity = new double[Kind.values().length][rows][columns];
        hostile = new boolean[Kind.values().length][rows][columns];
    }

    /** Lays a surface on a tile, replacing what was there; tiles off the grid are ignored. */
    void lay(int row, int column, Kind kind, double strength, boolean hostileToPlayer) {
        if (onGrid(row, column)) {
            intensity[kind.ordinal()][row][column] = strength;
            hostile[kind.ordinal()][row][column] = hostileToPlayer;
        }
    }

    double intensity(int row, int column, Kind kind) {
        return onGrid(row, column) ? intensity[kind.ordinal()][row][column] : 0;
    }

    boolean hostile(int row, int column, Kind kind) {
        return onGrid(row, column) && hostile[kind.ordinal()][row][column];
    }

    private boolean onGrid(int row, int column) {
        return row >= 0 && row < rows && column >= 0 && column < columns;
    }
}
