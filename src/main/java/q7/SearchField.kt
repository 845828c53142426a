/*
 * Builds a single-line outlined search field for D-pad and keyboard input, plus an entry point
 * that emits it with an explicit composer. Down-arrow presses are caught before the text field
 * sees them, and the keyboard's search action runs the search callback.
 */
package q7

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.ImeAction

/**
 * A one-line search field: [onMoveDown] runs on D-pad down (focus to the list below), [onSearch] on the
 * keyboard's search action.
 */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    onMoveDown: () -> Unit,
    onSearch: () -> Unit,
) {
    // onPreviewKeyEvent receives key events before the focused text field does.
    OutlinedTextField(
        value,
        onValueChange,
        modifier.onPreviewKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                onMoveDown()
                // Returning true consumes the key-down, so the text field never handles that
                // press.
                true
            } else {
                // Every other key, and the down key's release, returns false and reaches the text
                // field as usual.
                false
            }
        },
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
    )
}

/** [SearchField] with an explicit composer, as its restart lambda app/input/AuthScreenHost calls it (GuideActivity.labeledInput). */
object SearchFields {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun labeledInput(
        value: String, onValueChange: (Any?) -> Unit, placeholder: String, modifier: Modifier, onMoveDown: () -> Unit,
        onSearch: () -> Unit, composer: Composer, changed: Int, default: Int,
    ) {
        // The body is cast to its JVM function shape and invoked with the given composer and
        // change flag 1.
        val body: @Composable () -> Unit = { SearchField(value, onValueChange, placeholder, modifier, onMoveDown, onSearch) }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
