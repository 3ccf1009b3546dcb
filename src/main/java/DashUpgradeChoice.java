/** The level 10 path etched into Dash, or NONE before one is chosen. */
enum DashUpgradeChoice {
    NONE("none"),
    BLINK("blink"),
    SURGE("surge"),
    AEGIS("aegis"),
    TRAIL("trail");

    final String key;

    DashUpgradeChoice(String key) {
        this.key = key;
    }

    String label() {
        return Text.t("dash.upgrade." + key);
    }

    String description() {
        return Text.t("dash.upgrade." + key + ".description");
    }
}
