package app.theme

import androidx.compose.ui.graphics.Color

/** The app's accent (theme PHNX_RED): focus borders, the selected side-panel item's bar, "Voir tout". */
object AppColors {
    val accent = Color(0xFFE53935)
}
