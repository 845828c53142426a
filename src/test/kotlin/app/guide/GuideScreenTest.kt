/*
 * Stores guide programmes for two profiles, reads back profile p1's now/next list, then composes
 * GuideContent with it. The guide list sits in a state holder that starts empty, so the test sees
 * the syncing message first and the rows after. The open and schedule callbacks only record into
 * lists, which the asserts read.
 */
package app.guide

import app.testing.StoresDrained
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.room.Room
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import t9.GuideContent

/**
 * The guide (route `guide`): the programmes stored in epg_programs are read back with the now/next query
 * (CatalogRepository.loadEntries → AvatarPainter's SQL) and GuideContent shows, per channel, what is on now and
 * what follows; a row opens its channel, a programme's bell schedules a reminder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class GuideScreenTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The database is in memory and is closed after each test, so every test starts from empty
     * tables.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val cache = CatalogRepository(db.catalogSearchStore(), CredentialCipher(context))

    @After
    fun close() = db.close()

    @Test
    fun theGuideShowsNowAndNextPerChannelOpensAChannelAndSchedulesAReminder() {
        val minute = 60_000L
        // Rounded down to the whole minute so that every offset lands on a minute boundary; for
        // example, 125_000 ms becomes 120_000.
        val now = System.currentTimeMillis() / minute * minute
        fun programme(channel: String, from: Long, to: Long, title: String) =
            EpgProgram(channel, now + from * minute, now + to * minute, title, null, null, null, null)
        val programmes = runBlocking {
            cache.replaceEpg("p1", listOf(
                programme("tf1.fr", -90, -30, "Déjà fini"), programme("tf1.fr", -30, 30, "Journal"),
                programme("tf1.fr", 30, 90, "Film du soir"), programme("tf1.fr", 90, 150, "Plus tard"),
                // Nothing on now: only the next one comes back.
                programme("m6.fr", 20, 80, "Série"),
            ))
            // Profile p2 has a programme on m6.fr right now, and it must stay out of p1's result.
            cache.replaceEpg("p2", listOf(programme("m6.fr", -10, 10, "Autre profil")))
            cache.loadEntries("p1", now)
        }
        // The now/next query: per channel (in channel order) the programme on now and the first one after it.
        assertEquals(listOf("Série", "Journal", "Film du soir"), programmes.map { it.title })

        val tf1 = MediaEntry("live_1", "FR| TF1", type = ContentType.LIVE, epgChannelId = "tf1.fr")
        val channels = listOf(tf1, MediaEntry("live_2", "FR| M6", type = ContentType.LIVE, epgChannelId = "m6.fr"))
        // Starts empty, so the first check sees the syncing message; setting it later recomposes
        // the guide.
        val guide = mutableStateOf<List<EpgProgram>>(emptyList())
        val opened = mutableListOf<MediaEntry>()
        val scheduled = mutableListOf<Triple<MediaEntry, EpgProgram, Int>>()
        compose.setContent {
            GuideContent(channels, guide.value, { opened += it }, { channel, program, minutes -> scheduled += Triple(channel, program, minutes) })
        }
        compose.onNodeWithText("Guide en cours de synchronisation").assertExists()

        guide.value = programmes
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Journal").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Film du soir").assertExists()
        compose.onNodeWithText("Série").assertExists()
        compose.onNodeWithText("Déjà fini").assertDoesNotExist()
        compose.onNodeWithText("Plus tard").assertDoesNotExist()

        // Calls the row's click action directly; the open callback must then receive the TF1
        // entry.
        compose.onNodeWithText("FR| TF1").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(listOf(tf1), opened)

        // The bell of TF1's next programme, and its menu: 10 min before.
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // The permission is granted first, since without it the bell asks for the permission
        // instead of scheduling. onNode needs one match, so the bell must be the only clickable
        // node under a node showing FR| TF1.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("FR| TF1"))).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("10 min avant").performClick()
        // programmes[2] is Film du soir, TF1's next programme, and the reminder is set 10 minutes
        // before it.
        assertEquals(listOf(Triple(tf1, programmes[2], 10)), scheduled)
        compose.onNodeWithText("Rappel programmé pour Film du soir").assertExists()
        // Choosing a time closes the menu.
        compose.onNodeWithText("10 min avant").assertDoesNotExist()
    }
}
