/** Balance constants of the colour stats. */
final class ColorSystemBalance {
    /** Damage every skill gains per point of red, before its own scaling. */
    static final double RED_DAMAGE_PER_POINT = 0.5;

    private ColorSystemBalance() {
    }
}
