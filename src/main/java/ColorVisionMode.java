/** The colour-vision presentation of the palette. */
enum ColorVisionMode {
    STANDARD
}
