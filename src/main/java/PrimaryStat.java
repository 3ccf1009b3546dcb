import java.awt.Color;

/** The three primary colours that stats are built on. */
enum PrimaryStat {
    RED(new Color(232, 76, 84)),
    GREEN(new Color(96, 206, 112)),
    BLUE(new Color(82, 142, 240));

    final Color color;

    PrimaryStat(Color color) {
        this.color = color;
    }
}
