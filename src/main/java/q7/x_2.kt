package q7

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.RestartAlt
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * R8-merged bag: each member hands on to its real function. The icon getters' names are lost; each is the Rounded
 * icon that fits its callers' labels.
 */
object x_2 {
    /** the clean-up icon ("Catalogue & réinitialisation", "Vider le catalogue en mémoire", "Nettoyage"): Rounded.DeleteSweep */
    @JvmStatic fun H(): ImageVector = Icons.Rounded.DeleteSweep

    /** the reset icon ("Réinitialiser les réglages de lecture"): Rounded.RestartAlt */
    @JvmStatic fun J(): ImageVector = Icons.Rounded.RestartAlt
}
