/*
 * Draws one of several settings panels as Compose content and reports every edit as a whole new
 * AppSettingsState. The constructor fixes a panel number, a snapshot of the settings and a
 * callback. Content picks the panel from that number and builds rows whose current values are read
 * from the snapshot. When a row changes, its lambda copies the snapshot with one field replaced
 * and passes the copy to onChange; the class itself keeps nothing. Panel 2 builds a second
 * instance to draw panel 1, and any number without its own branch falls through to the last panel.
 */
package app.settings2

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Memory
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.DecoderProfile
import app.iptv.LiveQuality
import app.iptv.Quality
import app.iptv.SortOrder

// Content of one settings panel; kind selects which panel is drawn.
class SettingsPanelContent(
    private val kind: Int,
    private val settings: AppSettingsState,
    private val onChange: (AppSettingsState) -> Unit
) {
    /**
     * Must be called from a composable context. The rows are emitted straight into whatever layout
     * the caller provides. No container is added here except in panel 2, where the rows are placed
     * inside SettingsCard.
     */
    @Composable
    fun Content() {
        // Numbers 0 to 7 each have their own branch. Any other value, including negatives and 8 or
        // more, reaches else and draws the live and remote control panel. For example, kind 12
        // draws exactly the same rows as the else branch.
        when (kind) {
            // Readability panel: one text size group and two boolean switches, each writing a
            // single field of the snapshot.
            0 -> {
                SettingsIconLabel(
                    "Lisibilité",
                    SettingsIcons.Accessibility
                )

                // The text size options are values of Quality, and the subtitle options further
                // down are values of SortOrder. Each group writes its own field, textSize or
                // subtitlePreference.
                SelectionGroup(
                    "Taille des textes",
                    settings.textSize,
                    listOf(
                        ChoiceOption(
                            Quality.NORMAL,
                            "Normale",
                            "Affichage compact"
                        ),
                        ChoiceOption(
                            Quality.LARGE,
                            "Grande",
                            "+12 %"
                        ),
                        ChoiceOption(
                            Quality.EXTRA_LARGE,
                            "Très grande",
                            "+25 %"
                        )
                    ),
                    { onChange(settings.copy(textSize = it)) }
                )

                // Every callback copies settings, the snapshot given to the constructor. The new
                // state therefore holds only this change on top of that snapshot. An earlier
                // change is included only if this instance was rebuilt with the updated state
                // before this one is made.
                SettingsToggleRow(
                    "Contraste renforcé",
                    "Éclaircit les textes secondaires et les contours.",
                    settings.highContrast
                ) { onChange(settings.copy(highContrast = it)) }

                // reduceMotion is only stored here. This panel does not read it to change anything
                // it draws.
                SettingsToggleRow(
                    "Réduire les animations",
                    "Désactive le défilement automatique décoratif.",
                    settings.reduceMotion
                ) { onChange(settings.copy(reduceMotion = it)) }
            }

            // Regional filter panel. Each of the four channel toggles maps to its own boolean, so
            // enabling AF leaves CA, REU and the delayed channels as they were.
            1 -> {
                SettingsIconLabel(
                    "Filtres Live TV par défaut",
                    SettingsIcons.Tv
                )

                // This explanation is fixed text. It does not read showLiveDelayChannels, showLiveAfricaChannels, showLiveCanadaChannels
                // or showLiveReunionChannels, so it does not change when those toggles do.
                Text(
                    text = "PHNX garde les chaînes FR et les chaînes sans balise régionale. Les variantes AF, CA, REU et les chaînes en différé restent disponibles mais masquées par défaut.",
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                // All four filter switches follow the same pattern. The current value comes from
                // the snapshot, and the new Boolean from the row replaces only the named field in
                // the copy.
                SettingsToggleRow(
                    "Afficher les chaînes en différé (+1, +2, +4…)",
                    "Désactivé par défaut pour éviter les doublons décalés.",
                    settings.showLiveDelayChannels
                ) { onChange(settings.copy(showLiveDelayChannels = it)) }

                SettingsToggleRow(
                    "Afficher les chaînes Afrique (AF)",
                    "Réactive les flux marqués AF.",
                    settings.showLiveAfricaChannels
                ) { onChange(settings.copy(showLiveAfricaChannels = it)) }

                SettingsToggleRow(
                    "Afficher les chaînes Canada (CA)",
                    "Réactive les flux marqués CA.",
                    settings.showLiveCanadaChannels
                ) { onChange(settings.copy(showLiveCanadaChannels = it)) }

                SettingsToggleRow(
                    "Afficher les chaînes La Réunion (REU)",
                    "Réactive les flux marqués REU.",
                    settings.showLiveReunionChannels
                ) { onChange(settings.copy(showLiveReunionChannels = it)) }

                // The same autoHideUnsuitedLiveQualities field is also toggled from the else panel. Both switches
                // always show and change one shared value.
                SettingsToggleRow(
                    "Sélection automatique SD / HD / UHD",
                    "N’affiche qu’une variante par chaîne, adaptée au débit disponible.",
                    settings.autoHideUnsuitedLiveQualities
                ) { onChange(settings.copy(autoHideUnsuitedLiveQualities = it)) }
            }

            // Panel 2 shows the same controls as panel 1, wrapped in SettingsCard. It builds a
            // fresh instance with kind 1 and the same settings and onChange, so both panels edit
            // the same fields. It cannot recurse further because kind 1 has no nested panel.
            2 ->
                SettingsCard {
                    // A new SettingsPanelContent is built on every composition of this branch. It
                    // holds no state of its own, so recreating it loses nothing.
                    SettingsPanelContent(1, settings, onChange).Content()
                }

            // History panel: the switch comes first, and its stored value decides whether the
            // threshold group below is emitted at all.
            3 -> {
                SettingsIconLabel(
                    "Historique de visionnage",
                    SettingsIcons.History
                )

                // The group below is emitted only when the snapshot passed in has historyEnabled
                // set to true. Turning this switch off therefore hides the group once an instance
                // built with the new state is drawn.
                SettingsToggleRow(
                    "Enregistrer l’historique",
                    "Enregistre les films, séries et chaînes regardés afin d’alimenter l’historique et les badges VU.",
                    settings.historyEnabled
                ) { onChange(settings.copy(historyEnabled = it)) }

                // The threshold choices are hidden while history recording is off. The stored
                // watchedCompletionPercent is left as it is, so it comes back unchanged when recording is
                // turned on again.
                if (settings.historyEnabled) {
                    // The selected value is the stored percentage, and a pick writes the chosen
                    // Int back unchanged through copy.
                    SelectionGroup(
                        "Considérer comme entièrement vu à",
                        settings.watchedCompletionPercent,
                        listOf(80, 90, 95, 98).map {
                            // Each number serves as both the stored value and its label. For
                            // example, 90 is shown as "90 %", and picking it writes 90 to
                            // watchedCompletionPercent.
                            ChoiceOption(
                                it,
                                "$it %",
                                when (it) {
                                    // 80, 90 and 95 have their own text. 98 is the only list value
                                    // left, so it takes the else description.
                                    80 -> "Marquage plus rapide"
                                    90 -> "Recommandé"
                                    95 -> "Plus strict"
                                    else -> "Presque jusqu’au générique"
                                }
                            )
                        },
                        { onChange(settings.copy(watchedCompletionPercent = it)) }
                    )
                }
            }

            // Network buffer panel with a single three-way choice written to bufferProfile.
            4 -> {
                SettingsIconLabel(
                    "Buffer réseau",
                    SettingsIcons.Network
                )

                // The current bufferProfile is passed as the selected value. The lambda receives
                // the picked BufferProfile and stores it through copy, leaving every other field
                // as in the snapshot.
                SelectionGroup(
                    "Profil de chargement",
                    settings.bufferProfile,
                    listOf(
                        ChoiceOption(
                            BufferProfile.FAST,
                            "Rapide",
                            "Faible latence, réseau stable"
                        ),
                        ChoiceOption(
                            BufferProfile.BALANCED,
                            "Équilibré",
                            "Recommandé pour la plupart des appareils"
                        ),
                        ChoiceOption(
                            BufferProfile.STABLE,
                            "Stabilisé",
                            "Plus de réserve pour les réseaux irréguliers"
                        )
                    ),
                    { onChange(settings.copy(bufferProfile = it)) }
                )
            }

            // Decoder panel: only AUTO and COMPATIBILITY are offered here as DecoderProfile
            // choices.
            5 -> {
                SettingsIconLabel(
                    "Décodeur vidéo",
                    Icons.Rounded.Memory
                )

                SelectionGroup(
                    "Mode de décodage",
                    settings.decoderProfile,
                    listOf(
                        ChoiceOption(
                            DecoderProfile.AUTO,
                            "Automatique",
                            "Priorité aux capacités natives de l’appareil"
                        ),
                        ChoiceOption(
                            DecoderProfile.COMPATIBILITY,
                            "Compatibilité",
                            "Autorise un décodeur de secours en cas d’erreur"
                        )
                    ),
                    { onChange(settings.copy(decoderProfile = it)) }
                )
            }

            // Behavior panel combining two switches with three numeric choice groups. One of those
            // groups depends on the second switch.
            6 -> {
                SettingsIconLabel(
                    "Comportement",
                    SettingsIcons.Behavior
                )

                // rememberPlaybackPositions is independent of the next-episode switch below.
                // Changing one never writes the other.
                SettingsToggleRow(
                    "Reprendre la lecture",
                    "Mémorise la position des films et épisodes.",
                    settings.rememberPlaybackPositions
                ) { onChange(settings.copy(rememberPlaybackPositions = it)) }

                SettingsToggleRow(
                    "Épisode suivant automatique",
                    "Affiche le compte à rebours puis lance l’épisode suivant.",
                    settings.autoPlayNextEpisode
                ) { onChange(settings.copy(autoPlayNextEpisode = it)) }

                // The countdown length is only offered while automatic next episode is on.
                // nextEpisodeCountdownSeconds keeps its last value while the group is hidden.
                if (settings.autoPlayNextEpisode) {
                    // The choices are 5, 10, 15 and 20 seconds. The picked number is stored as it
                    // is in nextEpisodeCountdownSeconds.
                    SelectionGroup(
                        "Durée du compte à rebours",
                        settings.nextEpisodeCountdownSeconds,
                        listOf(5, 10, 15, 20).map {
                            // Only 10 gets a description; 5, 15 and 20 get an empty string.
                            ChoiceOption(
                                it,
                                "$it secondes",
                                if (it == 10) "Recommandé" else ""
                            )
                        },
                        { onChange(settings.copy(nextEpisodeCountdownSeconds = it)) }
                    )
                }

                // Backward and forward seek use the same five values, 5 to 60, but write separate
                // fields. They can therefore differ, for example 10 back and 30 forward.
                SelectionGroup(
                    "Recul rapide",
                    settings.seekBackSeconds,
                    listOf(5, 10, 15, 30, 60).map {
                        ChoiceOption(
                            it,
                            "$it s",
                            if (it == 10) "Par défaut" else ""
                        )
                    },
                    { onChange(settings.copy(seekBackSeconds = it)) }
                )

                // Built the same way as the backward list, including the "Par défaut" text on 10,
                // but the lambda writes seekForwardSeconds.
                SelectionGroup(
                    "Avance rapide",
                    settings.seekForwardSeconds,
                    listOf(5, 10, 15, 30, 60).map {
                        ChoiceOption(
                            it,
                            "$it s",
                            if (it == 10) "Par défaut" else ""
                        )
                    },
                    { onChange(settings.copy(seekForwardSeconds = it)) }
                )
            }

            // Language panel with two independent groups: audio writes audioPreference and
            // subtitles write subtitlePreference.
            7 -> {
                SettingsIconLabel(
                    "Langues",
                    Icons.Rounded.Tune
                )

                // ORIGINAL is the first audio choice listed. Picking FRENCH or ENGLISH replaces
                // only audioPreference in the copy.
                SelectionGroup(
                    "Audio préféré",
                    settings.audioPreference,
                    listOf(
                        ChoiceOption(
                            AudioPreference.ORIGINAL,
                            "Version originale",
                            "Choix par défaut du flux"
                        ),
                        ChoiceOption(
                            AudioPreference.FRENCH,
                            "Français",
                            "Piste française si disponible"
                        ),
                        ChoiceOption(
                            AudioPreference.ENGLISH,
                            "Anglais",
                            "Piste anglaise si disponible"
                        )
                    ),
                    { onChange(settings.copy(audioPreference = it)) }
                )

                // The subtitle choices use SortOrder values and are written to the subtitlePreference
                // field, separate from the audio preference above.
                SelectionGroup(
                    "Sous-titres",
                    settings.subtitlePreference,
                    listOf(
                        ChoiceOption(
                            SortOrder.OFF,
                            "Désactivés",
                            "Aucun sous-titre automatique"
                        ),
                        ChoiceOption(
                            SortOrder.AUTO,
                            "Automatiques",
                            "Choix fourni par le flux"
                        ),
                        ChoiceOption(
                            SortOrder.FRENCH,
                            "Français",
                            "Français si disponible"
                        ),
                        ChoiceOption(
                            SortOrder.ENGLISH,
                            "Anglais",
                            "Anglais si disponible"
                        )
                    ),
                    { onChange(settings.copy(subtitlePreference = it)) }
                )
            }

            else -> {
                // Fallback panel for every kind without its own branch. It reuses
                // SettingsIcons.Tv, the same icon as panel 1.
                SettingsIconLabel(
                    "Direct & télécommande",
                    SettingsIcons.Tv
                )

                // Apart from the quality switch and the quality group further down,
                // resumeLastChannel is the only field this panel writes.
                SettingsToggleRow(
                    "Reprendre la dernière lecture",
                    "Rouvre au lancement la dernière chaîne, le dernier film, épisode ou replay regardé.",
                    settings.resumeLastChannel
                ) { onChange(settings.copy(resumeLastChannel = it)) }

                // These three rows are fixed text about remote control keys. They read no settings
                // field and have no callback.
                SettingsInfoRow(
                    "Flèches gauche / droite",
                    "Zapping direct lorsque le menu est fermé"
                )
                SettingsInfoRow(
                    "Flèches haut / bas",
                    "Ouvre la navigation des chaînes"
                )
                SettingsInfoRow(
                    "Double OK",
                    "Ajoute ou retire le contenu des favoris"
                )

                // This toggle writes autoHideUnsuitedLiveQualities, the same field as the "Sélection automatique"
                // switch in panel 1, so changing either one changes both.
                SettingsToggleRow(
                    "Adapter automatiquement SD / HD / UHD",
                    "Masque les variantes trop lourdes ou inutiles selon la connexion et conserve la meilleure version stable.",
                    settings.autoHideUnsuitedLiveQualities
                ) { onChange(settings.copy(autoHideUnsuitedLiveQualities = it)) }

                // liveQuality is stored separately from the autoHideUnsuitedLiveQualities toggle above, so
                // LiveQuality.AUTO and autoHideUnsuitedLiveQualities can each be set without changing the other.
                SelectionGroup(
                    "Qualité des chaînes",
                    settings.liveQuality,
                    listOf(
                        ChoiceOption(
                            LiveQuality.AUTO,
                            "Automatique",
                            "Adapte SD / HD / UHD à la connexion"
                        ),
                        ChoiceOption(
                            LiveQuality.SD,
                            "SD",
                            "Privilégie la stabilité et réduit le débit"
                        ),
                        ChoiceOption(
                            LiveQuality.HD,
                            "HD",
                            "Privilégie les flux HD disponibles"
                        ),
                        ChoiceOption(
                            LiveQuality.UHD,
                            "UHD",
                            "Privilégie les flux 4K / UHD disponibles"
                        )
                    ),
                    { onChange(settings.copy(liveQuality = it)) }
                )
            }
        }
    }
}
