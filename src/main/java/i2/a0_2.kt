package i2

/** androidx.compose.ui.input.pointer.PointerInputScope */
typealias a0_2 = androidx.compose.ui.input.pointer.PointerInputScope
