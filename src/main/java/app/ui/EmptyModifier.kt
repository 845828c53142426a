package app.ui

import androidx.compose.ui.Modifier

/** The empty Modifier. */
object EmptyModifier {
    @JvmField val INSTANCE: Modifier = Modifier
}
