/*
 * Classifies media entries as children's content, and as animated children's content, by matching
 * regular expressions against lower-case, accent-free text built from the entry's fields.
 * isKidsContent first rejects anything flagged by isAdult or matching adult or age-rating terms.
 * It then looks for children's channels, keywords or titles depending on the content type.
 * isAnimatedKids builds on that result and also needs a known children's title or an animation
 * word in the category.
 */
package app.playback

import app.iptv.ContentType
import app.iptv.MediaEntry
import java.text.Normalizer
import java.util.regex.Pattern

private val kidsChannelPattern = Regex(
    "\\b(?:gulli|tiji|teletoon|boomerang|cartoon network|cartoonito|" +
        "nickelodeon|nick jr|nick junior|nicktoons|disney channel|disney junior|disney xd|" +
        "baby tv|babytv|boing|canal j|piwi|panda kids|pbs kids|cbeebies|cbbc|tiny pop|pop max)\\b",
)
private val kidsKeywordPattern = Regex(
    "\\b(?:jeunesse|enfants?|kids|junior|tout public|tous publics|family|famille|familial)\\b",
)
private val kidsTitlePattern = Regex(
    "\\b(?:pokemon|peppa pig|pat patrouille|paw patrol|bluey|dora|trotro|" +
        "petit ours brun|masha|miraculous|toy story|finding nemo|finding dory|monsters inc|" +
        "cars|ratatouille|frozen|reine des neiges|roi lion|lion king|winnie|tintin|asterix|" +
        "scooby doo|tom et jerry|tom and jerry|looney tunes|bugs bunny|bob l eponge|" +
        "spongebob|petit pied|land before time|kung fu panda)\\b",
)
private val adultPattern = Regex(
    "\\b(?:adult\\w*|xxx|porn\\w*|hentai|ecchi|seinen|josei|eroti\\w*|horreur|horror|" +
        "thriller|gore|violent\\w*|erotic\\w*|south park|family guy|american dad|rick and morty|" +
        "rick et morty|simpsons|futurama|big mouth|bojack|invincible|happy tree friends|" +
        "attack on titan|attaque des titans|chainsaw man|berserk|tokyo ghoul|death note)\\b",
)
/**
 * Matches ages 12 to 21 followed by a plus, as in 16+, or 10 to 21 after a minus or plus, as in
 * -12 or +10, plus common rating phrases; a bare 10+ fits neither form.
 */
private val ageRatingPattern = Regex(
    "(?:\\b(?:1[2-9]|2[01])\\s*\\+|[-+]\\s*(?:1[0-9]|2[01])\\b|" +
        "\\b(?:tv[- ]?(?:14|ma)|rated\\s*r|r[- ]rated|pg[- ]?13|" +
        "interdit aux moins de|deconseille aux moins de)\\b)",
)

// Lower-cases the text and strips combining marks (accents).
private fun String.normalize2(): String = lowercase()
    .let { Normalizer.normalize(it, Normalizer.Form.NFD) }
    .replace(Regex("\\p{M}+"), "")

fun MediaEntry.isAnimatedKids(): Boolean {
    if (!isKidsContent()) return false
    val text = name.normalize2()
    // The category is normalized the same way, so a category written as dessins animés becomes
    // dessins animes and matches.
    return kidsTitlePattern.containsMatchIn(text) ||
        Pattern.compile("\\b(?:animation|anime|manga|dessins? animes?|cartoons?)\\b")
            .matcher(category.orEmpty().normalize2())
            .find()
}

fun MediaEntry.isKidsContent(): Boolean {
    val metadata = "$name ${category.orEmpty()}".normalize2()
    val rated = "$metadata ${description.orEmpty()} ${subtitle.orEmpty()}"
        .normalize2()
    // Rejection checks name, category, description and subtitle, while the kids checks below use
    // only name and category.
    if (isAdult() ||
        adultPattern.containsMatchIn(rated) ||
        ageRatingPattern.containsMatchIn(rated)
    ) return false

    return when (type) {
        // Live channels qualify only through a channel name in the entry name; category keywords
        // and titles are not used for them.
        ContentType.LIVE -> kidsChannelPattern.containsMatchIn(name.normalize2())
        else -> {
            val category = category.orEmpty().normalize2()
            kidsKeywordPattern.containsMatchIn(category) ||
                kidsTitlePattern.containsMatchIn(name.normalize2()) ||
                kidsChannelPattern.containsMatchIn(metadata)
        }
    }
}
