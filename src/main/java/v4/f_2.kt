package v4

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ViewList
import androidx.compose.ui.graphics.vector.ImageVector
import com.google.common.base.Preconditions

/**
 * R8-merged bag in v4 (material-icons getters, Guava Preconditions); `g(...)` is an app composable, not a library
 * member. The icon getters' names are lost; each is the Rounded icon that fits its callers' labels.
 */
object f_2 {
    /** AutoMirrored.Rounded.ArrowBack */
    @JvmStatic fun M(): ImageVector = Icons.AutoMirrored.Rounded.ArrowBack

    /** the bouquet-management icon (Rounded.ViewList) */
    @JvmStatic fun P(): ImageVector = Icons.Rounded.ViewList

    /** Preconditions.checkArgument(expression, errorMessageTemplate, p1) */
    @JvmStatic fun x(p1: Long, errorMessageTemplate: String, expression: Boolean) =
        Preconditions.checkArgument(expression, errorMessageTemplate, p1)

    /** Preconditions.checkArgument(expression, errorMessage) */
    @JvmStatic fun y(errorMessage: Any, expression: Boolean) = Preconditions.checkArgument(expression, errorMessage)

    /** Preconditions.checkState(expression) */
    @JvmStatic fun J(expression: Boolean) = Preconditions.checkState(expression)
}
