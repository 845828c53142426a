/*
 * Provides composable callback objects, each of which renders one fixed French text through
 * v0.f4_2.b, except case 2, which calls v0.l0_2.b with v4.f_2.M() and a label. Any index above 4
 * renders the long deletion warning.
 */
package app.settings2

import androidx.compose.runtime.Composable

class DialogLambdas(private val caseIndex: Int) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            // Each text call passes null or zero for every argument after the text.
            0 -> v0.f4_2.b("Supprimer le profil NOVA ?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null)
            1 -> v0.f4_2.b("Nom du profil", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null)
            2 -> v0.l0_2.b(v4.f_2.M(), "Retour aux paramètres", null, 0L)
            3 -> v0.f4_2.b("Code PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null)
            4 -> v0.f4_2.b("2 à 24 caractères", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null)
            else -> v0.f4_2.b(
                "Cette action supprime les données synchronisées du profil. Votre activation IPTV et votre catalogue restent associés à cet appareil.",
                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null
            )
        }
    }

    /**
     * Shared singletons, one for each case from 0 to 5, so callers reuse a single instance for
     * each text.
     */
    companion object {
        @JvmField
        val ProfileDeleteDialog = DialogLambdas(0)
        @JvmField
        val ProfileNameDialog = DialogLambdas(1)
        @JvmField
        val BackToSettingsButton = DialogLambdas(2)
        @JvmField
        val PinCodeDialog = DialogLambdas(3)
        @JvmField
        val CharacterRangeHint = DialogLambdas(4)
        @JvmField
        val DeleteWarningText = DialogLambdas(5)
    }
}
