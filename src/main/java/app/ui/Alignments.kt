package app.ui

import androidx.compose.ui.Alignment

/** The alignments the activation screen's rows, column and field box use. */
object Alignments {
    @JvmField val rowAlignment: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val columnAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val boxAlignment: Alignment = Alignment.CenterStart
}
