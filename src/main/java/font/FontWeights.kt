package font

import androidx.compose.ui.text.font.FontWeight

/** The weights of the activation screen's title and labels. */
object FontWeights {
    @JvmField val TITLE: FontWeight = FontWeight.Bold
    @JvmField val LABEL: FontWeight = FontWeight.SemiBold
}
