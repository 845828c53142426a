/*
 * Holds one composable lambda that draws an 18 dp rounded close icon labelled "Effacer" for
 * accessibility services.
 */
package app.input

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The icon of an input field's clear button. */
object ClearIconContent {
    private val icon: @Composable () -> Unit = { Icon(Icons.Rounded.Close, "Effacer", Modifier.size(18.dp)) }

    /**
     * The lambda is exposed as a Function2 so callers can invoke it directly with a composer and
     * change flags.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val INSTANCE: Function2<Composer, Int, Any?> = icon as Function2<Composer, Int, Any?>
}
