/*
 * Keeps the menu's open flag in remember, so it survives recomposition: a chip tap opens the menu,
 * and a dismissal or a choice closes it. Selection compares value with the first option, but
 * checks for an empty list first because first() would throw. So with options A, B, C the chip
 * shows selected for B, C or any value outside the list, and unselected for A or when options is
 * empty.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * A filter of the catalogue screens: a chip showing the chosen [value] that opens the list of [options];
 * choosing one calls [onSelect]. The chip shows selected while the value is not the first option (the
 * "all" label: "Toutes langues", "Toutes années", "Toutes qualités").
 */
@Composable
fun FilterDropdown(value: String, options: List<String>, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        FilterChip(
            selected = options.isNotEmpty() && value != options.first(),
            onClick = { expanded = true },
            label = { Text(value) },
            trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for (option in options) {
                // The menu closes before onSelect runs; the chip's text changes only when the
                // caller passes a new value.
                DropdownMenuItem(text = { Text(option) }, onClick = {
                    expanded = false
                    onSelect(option)
                })
            }
        }
    }
}
