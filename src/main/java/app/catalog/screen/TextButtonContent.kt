/*
 * Draws a slot made of a section title, a spacer and an icon, in two size variants chosen by kind.
 * The title text comes from ItemComposables.sectionTitle applied to label and description. The
 * composer may skip the whole body when the incoming flags allow it.
 */
package app.catalog.screen

class TextButtonContent(
    val label: String,
    val kind: Int,
    val description: String
) : SlotFunction3 {
    override fun invoke(
        scopeArg: Any?,
        composerArg: Any?,
        flagsArg: Any?
    ): Any? {
        val composer = composerArg as Composer
        val flags = (flagsArg as Number).toInt()
        // The two kinds differ only in numbers: kind 0 pads the spacer by 7 and sizes the icon at
        // 18, and any other kind uses 8 and 19.
        when (kind) {
            0 -> {
                // The body runs unless the lowest bit is clear and the flags masked with 0x11
                // equal exactly 0x10. scopeArg is never read.
                if (composer.skipping(flags and 1, (flags and 0x11) != 0x10)) {
                    MaterialText.text(
                        ItemComposables.sectionTitle(label, description),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        null,
                        composer,
                        0,
                        24960,
                        241662
                    )
                    val modifier = Modifier
                    // Both the spacer and the icon start from the empty Modifier, so their sizes
                    // do not build on each other.
                    Colors.spacer(ModifierFactory.padding(modifier, 7), composer)
                    ThemeColors.icon(
                        FunctionReferenceAdapter.icon(),
                        null,
                        ModifierFactory.size(modifier, 18),
                        0L,
                        composer,
                        432,
                        8
                    )
                } else {
                    // When the body is skipped, the composer jumps past this slot's group and the
                    // previous output stays.
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // This branch matches kind 0 apart from the spacer padding and icon size below.
                if (composer.skipping(flags and 1, (flags and 0x11) != 0x10)) {
                    MaterialText.text(
                        ItemComposables.sectionTitle(label, description),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        null,
                        composer,
                        0,
                        24960,
                        241662
                    )
                    val modifier = Modifier
                    Colors.spacer(ModifierFactory.padding(modifier, 8), composer)
                    ThemeColors.icon(
                        FunctionReferenceAdapter.icon(),
                        null,
                        ModifierFactory.size(modifier, 19),
                        0L,
                        composer,
                        432,
                        8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
