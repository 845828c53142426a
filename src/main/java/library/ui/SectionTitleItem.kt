/*
 * Draws a section header for the library list. contentState chooses the label: 0 gives FILMS, 1
 * gives SÉRIES and any other value gives TV. A count line is built from listState.size.
 */
package library.ui

import y0.*
import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda

class SectionTitleItem(
    @JvmField val contentState: Int,
    @JvmField val listState: List<Any?>
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(paddingValues: Any?, composer: Any?, reference: Any?): Any? {
        val currentComposer = composer as y0.g0_2
        val flags = (reference as Number).toInt()

        // Every branch tests the flags from the third argument the same way, using bit 0 and
        // whether the bits under 0x11 differ from 16. When T returns false, only W is called.
        when (this.contentState) {
            0 -> if (currentComposer.T(flags and 1, (flags and 0x11) != 16)) {
                FavoriteListContent.SectionHeader(
                    "FILMS",
                    "${listState.size} film${if (listState.size > 1) "s" else ""}",
                    currentComposer,
                    6
                )
            } else {
                currentComposer.W()
            }

            1 -> if (currentComposer.T(flags and 1, (flags and 0x11) != 16)) {
                FavoriteListContent.SectionHeader(
                    "SÉRIES",
                    "${listState.size} série${if (listState.size > 1) "s" else ""}",
                    currentComposer,
                    6
                )
            } else {
                currentComposer.W()
            }

            else -> if (currentComposer.T(flags and 1, (flags and 0x11) != 16)) {
                FavoriteListContent.SectionHeader(
                    "TV",
                    "${listState.size} chaîne${if (listState.size > 1) "s" else ""}",
                    currentComposer,
                    6
                )
            } else {
                currentComposer.W()
            }
        }
        return Unit
    }
}
