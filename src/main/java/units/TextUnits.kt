/*
 * Packs TextUnit values into a Long and back. The type tag sits above the low 32 bits, 1 for sp
 * and 2 for em, and the float's raw bits fill the low 32. of reverses the packing, and any other
 * tag gives Unspecified.
 */
package units

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Text sizes as the packed Long of TextUnit, and back. */
object TextUnits {
    /**
     * For 12, the float bits 0x41400000 under the sp tag give 0x141400000.
     */
    @JvmStatic fun sp(value: Int): Long = value.sp.rawValue()

    /** The TextUnit of a packed value: 0 is Unspecified. */
    @JvmStatic fun of(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
        0x100000000L -> Float.fromBits(packed.toInt()).sp
        0x200000000L -> androidx.compose.ui.unit.TextUnit(Float.fromBits(packed.toInt()), androidx.compose.ui.unit.TextUnitType.Em)
        else -> TextUnit.Unspecified
    }

    private fun TextUnit.rawValue(): Long = (if (type == androidx.compose.ui.unit.TextUnitType.Sp) 0x100000000L else 0x200000000L) or
        (value.toRawBits().toLong() and 0xFFFFFFFFL)
}
