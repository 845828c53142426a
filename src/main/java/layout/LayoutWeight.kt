package layout

import androidx.compose.ui.Modifier

/** The layout weight element of RowScope/ColumnScope.weight(weight, fill). */
fun LayoutWeight(weight: Float, fill: Boolean): Modifier = x.t0(weight, fill)
