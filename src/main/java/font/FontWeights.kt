/*
 * Static handles on named weights; LABEL and STRONG are separate fields that both hold SemiBold,
 * so either can change alone.
 */
package font

import androidx.compose.ui.text.font.FontWeight

/** The weights of the activation screen's title and labels. */
object FontWeights {
    @JvmField val TITLE: FontWeight = FontWeight.Bold
    @JvmField val LABEL: FontWeight = FontWeight.SemiBold

    /** The title of a programme hit (ContentLambda mode 1). */
    @JvmField val STRONG: FontWeight = FontWeight.SemiBold
}
