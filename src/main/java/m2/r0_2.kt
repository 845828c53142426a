package m2

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp

/** Obfuscated name of [MeasureScope]. Dp as Float. */
typealias r0_2 = MeasureScope

/** isLookingAhead. */
fun MeasureScope.r(): Boolean = isLookingAhead

/** layout(width, height, alignmentLines, placementBlock). */
@Suppress("UNCHECKED_CAST")
fun MeasureScope.e0(
    width: Int,
    height: Int,
    alignmentLines: Map<out AlignmentLine, Int>,
    placementBlock: Function1<*, *>
): MeasureResult = layout(width, height, alignmentLines as Map<AlignmentLine, Int>, placementBlock as Placeable.PlacementScope.() -> Unit)

/** roundToPx(dp). */
fun MeasureScope.R(dp: Float): Int = Dp(dp).roundToPx()
