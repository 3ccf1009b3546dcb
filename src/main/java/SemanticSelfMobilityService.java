/** Describes commands that move the acting player. */
final class SemanticSelfMobilityService {
    private SemanticSelfMobilityService() {
    }

    /** The movement text of a self move, or "" for every other command. */
    static String description(ActionRuntimeCommand command) {
        if (command.type != ActionRuntimeCommand.Type.MOVE_ACTOR || !"self".equals(command.source)) {
            return "";
        }
        return Text.f("skill.mobility.self", Math.round(command.doubleParameter("distance", 0)));
    }
}
