import java.util.List;

/** Shared classification of compiled actions. */
final class SemanticEntitySupport {
    private SemanticEntitySupport() {
    }

    /** A passive action: at least one command, and every command only applies a state. */
    static boolean semanticStateOnlyAction(List<ActionRuntimeCommand> commands) {
        return !commands.isEmpty()
                && commands.stream().allMatch(command -> command.type == ActionRuntimeCommand.Type.APPLY_STATE);
    }
}
