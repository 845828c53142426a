/*
 * Renders the search screen in one lazy list: a text field with voice input, recent searches while
 * the query is blank, an error line, catalogue results, programme hits and an empty-state message.
 * SearchScreen is the entry for callers with an explicit Composer. It turns a null query or null
 * lists into empty ones and runs Screen inside a composable lambda. The screen holds no query or
 * results of its own: every edit, tap and submit goes back through the callbacks. Its only own
 * state is a remembered flag that hides the mic.
 */
package search

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.iptv.MediaEntry
import app.iptv.ProgramSearchHit
import app.iptv.player.CallbackAdapter
import app.iptv.player.UiActionLambda
import app.search.ListSectionLambda
import app.search.SequentialCallback

/** The search screen (route search), as SearchScreenLambda calls it with an explicit composer. */
object SearchContent {
    /**
     * [query] is the text searched; [results] the catalogue entries found (a tap remembers the search and
     * opens one through [onSelect], the star toggles its favourite by id); [programmes] the EPG programmes
     * found (a tap remembers the search and opens their channel through [onOpenProgramme]); [loading] and [error] tell how the search went (a tap on
     * the error runs it again); [recentSearches] are the profile's recent searches, shown while the query is
     * empty (a tap searches again). Submitting the query remembers it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun SearchScreen(
        query: String?,
        results: List<*>?,
        onQueryChange: (Any?) -> Any?,
        onSelect: (Any?) -> Any?,
        onToggleFavorite: (Any?) -> Any?,
        programmes: List<*>?,
        onOpenProgramme: (Any?) -> Any?,
        loading: Boolean,
        error: String?,
        onRetry: () -> Any?,
        recentSearches: List<*>?,
        onRememberSearch: () -> Any?,
        onClearRecentSearches: () -> Any?,
        composer: Composer,
        changed: Int,
    ) {
        // Nulls become empty values before the unchecked casts. The casts don't check elements, so
        // a list of another type fails only when an item is read. The lambda is new on every call,
        // so it is run rather than compared.
        val body: @Composable () -> Unit = {
            Screen(
                query.orEmpty(), results.orEmpty() as List<MediaEntry>, onQueryChange, onSelect, onToggleFavorite,
                programmes.orEmpty() as List<ProgramSearchHit>, onOpenProgramme, loading, error, onRetry,
                recentSearches.orEmpty() as List<String>, onRememberSearch, onClearRecentSearches,
            )
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    /**
     * Receives only non-null values, and each list drives one section of the lazy list below. The
     * callbacks stay (Any?) -> Any?, so the caller's untyped functions pass without wrapping.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Screen(
        query: String,
        results: List<MediaEntry>,
        onQueryChange: (Any?) -> Any?,
        onSelect: (Any?) -> Any?,
        onToggleFavorite: (Any?) -> Any?,
        programmes: List<ProgramSearchHit>,
        onOpenProgramme: (Any?) -> Any?,
        loading: Boolean,
        error: String?,
        onRetry: () -> Any?,
        recentSearches: List<String>,
        onRememberSearch: () -> Any?,
        onClearRecentSearches: () -> Any?,
    ) {
        // Voice search: the first text recognized becomes the query; the mic goes when no recognizer answers.
        val voice = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter({ onQueryChange(it) }, 1))
        // Remembered across recompositions, so once UiActionLambda kind 2 sets it the mic stays
        // hidden for as long as the screen is composed.
        val voiceUnavailable = remember { mutableStateOf<Any?>(false) }
        Column(Modifier.fillMaxSize().padding(24.dp)) {
            // The field shows query exactly as given and reports each edit through onQueryChange.
            // Typed text appears only when the caller feeds the new query back.
            OutlinedTextField(
                value = query,
                onValueChange = { onQueryChange(it) },
                modifier = Modifier.fillMaxWidth().testTag("search_field"),
                placeholder = { Text("Rechercher") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onRememberSearch() }),
                trailingIcon = if (voiceUnavailable.value == true) null else {
                    { IconButton({ UiActionLambda(voice, 2, voiceUnavailable).invoke() }) { Icon(Icons.Filled.Mic, "Recherche vocale") } }
                },
            )
            // The bar sits above the list only while loading, and earlier results stay visible
            // beneath it.
            if (loading) LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))
            LazyColumn(Modifier.fillMaxWidth().padding(top = 16.dp)) {
                // Recent searches appear only when the query is blank, which includes spaces only.
                // Tapping one makes it the query.
                if (query.isBlank()) {
                    items(recentSearches) { recent ->
                        Text(
                            recent,
                            Modifier.fillMaxWidth().testTag("recent_search").clickable { onQueryChange(recent) }.padding(vertical = 8.dp),
                        )
                    }
                    // The clear button is left out when there is nothing to clear.
                    if (recentSearches.isNotEmpty()) {
                        item { TextButton({ onClearRecentSearches() }) { Text("Effacer les recherches récentes") } }
                    }
                }
                // The error shows whatever the query is, even above results, and tapping it calls
                // onRetry.
                if (error != null) {
                    item { Text(error, Modifier.testTag("search_error").clickable { onRetry() }.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.error) }
                }
                // Each key prefixes the id with "entry:". Two entries with the same id would give
                // duplicate keys, which LazyColumn rejects with an exception.
                items(results, key = { "entry:" + it.id }) { entry ->
                    Row(
                        Modifier.fillMaxWidth().testTag("search_result").clickable { SequentialCallback(onRememberSearch as () -> Unit, onSelect as (Any?) -> Unit, 1)(entry) }.padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The text column takes all the width the star button leaves.
                        Column(Modifier.weight(1f)) {
                            Text(entry.name)
                            // The category line is left out when category is null.
                            entry.category?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        }
                        // The star passes only the id, so the caller flips the favourite. The tint
                        // and description follow entry.isFavorite as it was last supplied.
                        IconButton({ onToggleFavorite(entry.id) }) {
                            Icon(
                                Icons.Filled.Star,
                                if (entry.isFavorite) "Retirer des favoris" else "Ajouter aux favoris",
                                tint = if (entry.isFavorite) MaterialTheme.colorScheme.primary else Color.Gray,
                            )
                        }
                    }
                }
                // The programme hits (ListSectionLambda); a tap remembers the search, then opens the hit.
                item("programmes") { ListSectionLambda(programmes, true, onRememberSearch as () -> Unit, onOpenProgramme as (Any?) -> Unit)(this, currentComposer, 0) }
                // Needs a non-blank query, no loading, no error and both lists empty. For example,
                // query "x" with nothing found shows the message, while the same query with
                // loading true hides it.
                if (query.isNotBlank() && !loading && error == null && results.isEmpty() && programmes.isEmpty()) {
                    item {
                        Column(Modifier.padding(vertical = 8.dp)) {
                            Text("Aucun résultat")
                            Text("Essayez un autre titre, une catégorie ou une année.", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
