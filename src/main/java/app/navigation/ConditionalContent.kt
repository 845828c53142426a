/*
 * Composable lambda that emits content only when visible is true. Each outcome opens a replace
 * group with its own key, so flipping visible swaps groups rather than reusing one.
 */
package app.navigation

import y0.*
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda as SlotFunction2

class ConditionalContent(val visible: Boolean, val content: SlotFunction2
): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {

        // The body runs unless the low two bits of changed equal 2 and shouldExecute allows a
        // skip. Otherwise skipToGroupEnd keeps the output from the previous composition.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {

            if (visible) {

                composer.startReplaceGroup(208550953)
                content.invoke(composer, 0)

            } else {
                composer.startReplaceGroup(-2131984892)
            }

            // This closes whichever replace group was opened above, so both branches leave the
            // group stack balanced.
            composer.endGroup(false)

        } else {

            composer.skipToGroupEnd()
        }
    }
}
