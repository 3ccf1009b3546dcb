/** The heap limit the launcher passes to the game's JVM. */
enum JvmMemoryLimit {
    AUTOMATIC
}
