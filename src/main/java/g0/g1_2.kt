/*
 * Runs one of many behaviours on a bound function reference, chosen by the integer j; each case
 * casts the bound receiver and the single argument to the types it expects. Case 0 turns a key
 * event into typed text or a mapped key command applied to a prepared selection. Case 12 hashes a
 * four-digit PIN into the settings. Cases 21 and 22 switch live channels within the catalog. Many
 * other cases pass the argument straight to one view-model method.
 */
package g0

import g2.*
import u1.*
import android.view.KeyCharacterMap
import androidx.lifecycle.viewModelScope
import app.account.ui.ProfileViewModel
import app.iptv.AppSettingsState
import app.iptv.ContentType
import app.iptv.Episode
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.playback.PlaybackViewModel
import app.playlist.PlaylistUtils
import java.security.SecureRandom
import java.util.Base64
import java.util.regex.Pattern
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The first six parameters go unchanged to FunctionReferenceImpl; receiver is the object each case
 * casts and acts on, and j fixes which case invoke runs for the life of the instance.
 */
class g1_2(
    arity: Int,
    receiver: Any?,
    ownerClass: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    val j: Int,
) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags),
    Function1<Any?, Any?> {
    /**
     * A mismatched p1 or receiver throws ClassCastException; cases 0 and 21 return a Boolean, case
     * 22 returns the result of qualityLabel or null, and the rest return Unit.
     */
    override fun invoke(p1: Any?): Any? =
        when (j) {
            0 -> {
                val event = (p1 as g2.b_2).a
                val input = receiver as e1_2
                val selectionState = input.f
                // When editable is false, typed text returns false so the event is left
                // unconsumed, and key commands whose j is true are refused.
                val editable = input.d
                // Typed character, possibly combined with a pending dead key
                val command =
                    if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
                        // Only events with action 0 and a non-control character get here; anything
                        // else leaves command null and falls through to the key-command branch.
                        val combiner = input.i
                        val unicodeChar = event.unicodeChar
                        val codePoint: Int? =
                            if ((unicodeChar and 0x80000000.toInt()) != 0) {
                                // A set high bit marks a dead key: its character, with that bit
                                // masked off, is stored in combiner.a and codePoint stays null, so
                                // nothing is typed yet.
                                combiner.a = unicodeChar and 0x7fffffff
                                null
                            } else {
                                val deadChar = combiner.a
                                if (deadChar != null) {
                                    // The stored accent is consumed by the next character either
                                    // way; getDeadChar returns 0 when the pair has no combined
                                    // form, and then the plain character is typed and the accent
                                    // dropped.
                                    combiner.a = null
                                    val combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar)
                                    if (combined == 0) unicodeChar else combined
                                } else {
                                    unicodeChar
                                }
                            }
                        if (codePoint != null) {
                            // appendCodePoint writes a character above U+FFFF as a two-char
                            // surrogate pair, so the command gets the whole character.
                            e3.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                if (command != null) {
                    if (editable) {
                        // After the text is committed, selectionState.a is cleared and the event
                        // reports as consumed.
                        input.a(android.support.v4.media.session.b_2.G(command))
                        selectionState.a = null
                        true
                    } else {
                        false
                    }
                } else if (g2.d_2.c(event) == 2) {
                    val keyCommand = input.j.a(event)
                    if (keyCommand != null && (!keyCommand.j || editable)) {
                        // consumed starts true and is handed to the action built by e.d_2, so
                        // whatever that action leaves in it becomes the return value.
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val action = e.d_2(keyCommand, input, consumed, 5)
                        val value = input.c
                        val offsetMapping = input.g
                        val layout = input.a.d()
                        // The action mutates this prepared selection in place; afterwards its g is
                        // compared with value.a and its f with value.b.
                        val preparedSelection = r0.n0_2(value, offsetMapping, layout, selectionState)
                        action.invoke(preparedSelection)
                        val selection = preparedSelection.g
                        // input.k is only called when f or the selection differs from the current
                        // value, so a command that moves nothing sends no update.
                        if (!z2.m0_2.b(preparedSelection.f, value.b) || selection != value.a) {
                            input.k.invoke(e3.w_2.a(value, selection, preparedSelection.f, 4))
                        }
                        val undo = input.h
                        // When input.h exists, its e is set after every applied key command, even
                        // one that changed nothing.
                        if (undo != null) {
                            undo.e = true
                        }
                        consumed.element
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            1 -> {
                val p0 = receiver as jc.f1_2
                val t = p1 as Throwable?
                p0.l(t)
                Unit
            }

            2 -> {
                val position = (p1 as u1.d_2).a
                val node = receiver as m0.g_2
                // When the lookup finds nothing, the position is ignored and no coroutine starts.
                val value = o2.k_2.h(node, n0.h_2.a) as n0.g_2?
                if (value != null) {
                    val onResult = m0.f_2(node, position)
                    // The coroutine runs in the node's C0() scope and carries the position, the
                    // found value and the m0.f_2 callback built from them.
                    node.C0().launch(block = j1_2(node, position, value, onResult, null))
                }
                Unit
            }

            3 -> {
                val p0 = receiver as i0.a_2
                p0.b.a(p1 as Function1<*, *>)
                Unit
            }

            4 -> {
                val p0 = receiver as q7.i_2
                // The values are copied into a list while d is held, and finally releases the lock
                // even if toList throws, so the iteration below works on a snapshot.
                val lock = p0.d
                lock.lock()
                val observers =
                    try {
                        p0.c.values.toList()
                    } finally {
                        lock.unlock()
                    }
                val iterator = observers.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as q7.o_2
                    throw NullPointerException()
                }
                Unit
            }

            5 -> {
                val visible = p1 as Boolean
                val p0 = receiver as r.x_2
                val carousel = p0.M
                // A true argument only calls V0(); all the clean-up below runs on false.
                if (visible) {
                    p0.V0()
                } else {
                    // Coroutines are launched for the stored entries and for O only when z is
                    // non-null.
                    if (p0.z != null) {
                        val values = carousel.c
                        val metadata = carousel.a
                        // lastIndex is metadata.size - 2, so the last metadata word is never read,
                        // and an array shorter than two words skips the scan.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var index = 0
                            // Walks the occupied slots of the map, eight per metadata word
                            while (true) {
                                var slot = metadata[index]
                                if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                    // count is 8 for every word before lastIndex and 7 at
                                    // lastIndex: with index 3 and lastIndex 5, (-2).inv() is 1 and
                                    // ushr 31 gives 0, so 8; with index 5, 0.inv() is -1 and ushr
                                    // 31 gives 1, so 7.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (offset in 0 until count) {
                                        // A low byte below 128 selects the slot, whose value sits
                                        // at index*8+offset (word 2, offset 3 reads values[19]);
                                        // the shift by 8 then brings the next slot's byte down.
                                        if ((slot and 0xffL) < 128L) {
                                            val interaction = values[(index shl 3) + offset] as v.n_2
                                            p0.C0().launch(block = r.e_2(p0, interaction, null, 0))
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the word at lastIndex has fewer than eight slots, so
                                    // this ends the scan there.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                        val link = p0.O
                        if (link != null) {
                            // O gets the same launch, with last argument 1 instead of 0.
                            p0.C0().launch(block = r.e_2(p0, link, null, 1))
                        }
                    }
                    // Clearing runs even when z is null, so stored entries are then dropped
                    // without any coroutine being launched for them.
                    carousel.a()
                    p0.O = null
                }
                Unit
            }

            6 -> {
                // Cases 6 to 10, 13, 14, 16, 18 and 23 all pass the id string to loadDetails
                // unchanged.
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            7 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            8 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            9 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            10 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            11 -> {
                val s = p1 as AppSettingsState
                val p0 = receiver as PlaybackViewModel
                // saveSettings runs in a coroutine on viewModelScope, so this returns before the
                // settings are written, and the work is cancelled if the view model is cleared.
                p0.viewModelScope.launch { p0.saveSettings(s) }
                Unit
            }

            12 -> {
                val pin = p1 as String
                val p0 = receiver as PlaybackViewModel
                // matches() needs the whole string to match, so a PIN such as "12345" or "12a4"
                // leaves the settings untouched and raises no error.
                val digits = Pattern.compile("\\d{4}")
                if (digits.matcher(pin).matches()) {
                    val random = SecureRandom()
                    val digits = Pattern.compile("\\d{4}")
                    if (digits.matcher(pin).matches()) {
                        val salt = ByteArray(16)
                        random.nextBytes(salt)
                        // A fresh 16-byte salt gives equal PINs different hashes; 120000
                        // iterations with a 256-bit key length make encoded 32 bytes long.
                        val spec = PBEKeySpec(pin.toCharArray(), salt, 120_000, 256)
                        val hash =
                            try {
                                SecretKeyFactory
                                    .getInstance("PBKDF2WithHmacSHA256")
                                    .generateSecret(spec)
                                    .encoded
                            } finally {
                                // clearPassword in finally wipes the spec's copy of the PIN even
                                // if getInstance or generateSecret throws.
                                spec.clearPassword()
                            }
                        // Unpadded Base64 turns the 16-byte salt into 22 characters and the
                        // 32-byte hash into 43.
                        val saltEncoded = Base64.getEncoder().withoutPadding().encodeToString(salt)
                        val hashEncoded = Base64.getEncoder().withoutPadding().encodeToString(hash)
                        // The stored form is scheme, iterations, salt and hash joined by $, which
                        // the Base64 alphabet never contains, so the four fields can be split
                        // apart again.
                        val hashValue = (listOf("pbkdf2-sha256", "120000", saltEncoded, hashEncoded).joinToString("$"))
                        // The copy enables the child lock and replaces its hash, keeping every
                        // other setting as read from settings.value at this moment.
                        val settings =
                            (p0.settings.value).copy(
                                childLockEnabled = true,
                                childLockHash = hashValue,
                            )
                        p0.viewModelScope.launch { p0.saveSettings(settings) }
                    } else {
                        throw IllegalArgumentException("Le PIN doit contenir quatre chiffres.")
                    }
                }
                Unit
            }

            13 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            14 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            15 -> {
                val id = p1 as String
                val p0 = receiver as PlaybackViewModel
                // A repeated id changes nothing; a new one sets visibility from whether it is
                // non-blank and clears upNextEntry before currentId is updated.
                if (p0.currentId.value != id) {
                    p0.upNextVisible.value = id.isNotBlank()
                    p0.upNextEntry.m(null)
                    p0.currentId.value = id
                }
                Unit
            }

            16 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            17 -> {
                val entry = p1 as MediaEntry
                (receiver as PlaybackViewModel).playMovie(entry)
                Unit
            }

            18 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            19 -> {
                val episode = p1 as Episode
                val p0 = receiver as PlaybackViewModel
                val session = p0.session.value
                // The episode is ignored when there is no session or the session has no series.
                if (session != null) {
                    session.series?.let { p0.playEpisode(it, episode) }
                }
                Unit
            }

            20 -> {
                val entry = p1 as MediaEntry
                (receiver as PlaybackViewModel).playChannel(entry)
                Unit
            }

            21 -> {
                val direction = (p1 as Number).toInt()
                val p0 = receiver as PlaybackViewModel
                val session = p0.session.value
                val entry = session?.entry
                // Returns false, changing nothing, unless the session's entry is LIVE and, below,
                // the channel list is non-empty.
                if (session == null || entry == null || entry.type != ContentType.LIVE) {
                    false
                } else {
                    val catalog = (p0.catalog.value.channels)
                    if (catalog.isEmpty()) {
                        false
                    } else {
                        // The channel is matched by currentChannelId, or by the entry id when that
                        // is null; with no match, indexOfFirst gives -1 and coerceAtLeast turns it
                        // into 0.
                        val current = catalog.indexOfFirst { it.id == (p0.currentChannelId ?: entry.id) }.coerceAtLeast(0)
                        // mod wraps both ways: with 5 channels, index 0 and direction -1 give 4,
                        // and index 4 and direction 1 give 0.
                        val target = (current + direction).mod(catalog.size)
                        p0.playChannel(catalog[target])
                        true
                    }
                }
            }

            22 -> {
                val entry = p1 as MediaEntry
                val p0 = receiver as PlaybackViewModel
                if (entry.type == ContentType.LIVE) {
                    val catalog = (p0.catalog.value.channels)
                    val family = PlaylistUtils.channelKey(entry)
                    // Variants share the entry's channelKey but not its id, so the current entry
                    // is never picked; non-LIVE entries return null.
                    val variants =
                        catalog.filter {
                            PlaylistUtils.channelKey(it) == family && it.id != entry.id
                        }
                    if (variants.isNotEmpty()) {
                        val currentQuality = PlaylistUtils.quality(entry)
                        val compatible =
                            when (currentQuality.ordinal) {
                                2 -> {
                                    variants.filter { PlaylistUtils.quality(it) == LiveQuality.SD }
                                }

                                3 -> {
                                    variants.filter {
                                        val quality = PlaylistUtils.quality(it)
                                        quality == LiveQuality.HD || quality == LiveQuality.SD
                                    }
                                }

                                else -> {
                                    emptyList()
                                }
                            }
                        // maxByOrNull picks the highest quality ordinal, keeping the first variant
                        // on ties; that variant is played and its label returned.
                        val candidate = compatible.maxByOrNull { PlaylistUtils.quality(it).ordinal }
                        if (candidate != null) {
                            p0.playChannel(candidate)
                            PlaylistUtils.qualityLabel(candidate)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            23 -> {
                val id = p1 as String
                (receiver as PlaybackViewModel).loadDetails(id)
                Unit
            }

            24 -> {
                // Case 24 and every unmatched j pass the token string to updateToken.
                val token = p1 as String
                (receiver as ProfileViewModel).updateToken(token)
                Unit
            }

            else -> {
                val token = p1 as String
                (receiver as ProfileViewModel).updateToken(token)
                Unit
            }
        }
}
