/** A boss of an encounter; entities it spawns point back to it. */
final class Boss {
}
