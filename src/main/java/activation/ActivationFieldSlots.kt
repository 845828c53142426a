/*
 * Holds two composable slots of the migration code field as values typed to take a composer and a
 * changed flag. This lets them be passed to code that calls composables with the composer
 * explicitly.
 */
package activation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.account.ui.ProfileTextLambdas

/** The migration code field's label (ProfileTextLambdas.migrationCodeLabel) and placeholder. */
object ActivationFieldSlots {
    /**
     * The placeholder shows a fixed sample code.
     */
    private val placeholder: @Composable () -> Unit = { Text("ABC-123") }

    /**
     * The label is the shared migrationCodeLabel, retyped without a check.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField val LABEL: Function2<Composer, Int, Any?> = ProfileTextLambdas.migrationCodeLabel as Function2<Composer, Int, Any?>

    @Suppress("UNCHECKED_CAST")
    @JvmField val PLACEHOLDER: Function2<Composer, Int, Any?> = placeholder as Function2<Composer, Int, Any?>
}
