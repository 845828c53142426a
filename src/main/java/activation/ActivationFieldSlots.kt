package activation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The migration code field's label and placeholder. */
object ActivationFieldSlots {
    private val label: @Composable () -> Unit = { Text("Code de migration") }
    private val placeholder: @Composable () -> Unit = { Text("ABC-123") }

    @Suppress("UNCHECKED_CAST")
    @JvmField val LABEL: Function2<Composer, Int, Any?> = label as Function2<Composer, Int, Any?>

    @Suppress("UNCHECKED_CAST")
    @JvmField val PLACEHOLDER: Function2<Composer, Int, Any?> = placeholder as Function2<Composer, Int, Any?>
}
