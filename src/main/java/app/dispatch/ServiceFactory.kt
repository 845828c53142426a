/*
 * Builds one of 29 unrelated values on demand, chosen by the integer id given at construction:
 * small state objects, registries, JSON descriptors, reflective handles on SQLiteDatabase,
 * disk-cache settings sized from free space, and an HTTP-backed network client. The id is fixed
 * for the instance's lifetime. Each invoke call re-runs the chosen branch, so branches that
 * construct objects return a fresh one per call. Several branches only read a holder's local
 * property and then yield null.
 */
package app.dispatch

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.os.StatFs
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkDatabase_Impl
import app.activity.BackDispatcherOwnerLocal
import app.activity.ResultRegistryOwnerLocal
import app.cache.DiskCacheSettings
import app.database.SessionMethods
import app.files.FileStores
import app.graphics.Colors
import app.graphics.SolidFill
import app.handlers.HandlerFactory
import okhttp3.OkHttpClient as HttpClient
import app.image.ImageDefaults
import app.image.ImageLocals
import app.image.PreviewHandlerDefaults
import app.input.InputLocals
import app.input.InputModeLocals
import app.layout.LayoutLocals
import app.model.ModelKey
import app.network.CallFactoryNetworkClient
import app.paging.InsertEvent
import app.paging.LoadKind
import app.paging.LoadStates
import app.paging.Page
import app.platform.PlatformDefaults
import app.platform.PlatformLocals
import app.random.RandomSource
import app.registry.RegistryBuilder
import app.registry.RegistryDefaults
import app.state.SavedStateHolder
import app.state.StateLocals
import app.text.TextLocals
import app.work.WorkState
import kotlinx.serialization.json.JsonElementSerializer
import java.lang.reflect.Method
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Value factory shared by many lazy initializers; [id] selects which value [invoke] produces.
 */
class ServiceFactory(@JvmField val id: Int) : () -> Any? {

    /**
     * The impl argument is never read; every instance made this way uses id 28 and so produces
     * WorkState(0, false).
     */
    constructor(impl: WorkDatabase_Impl) : this(28)

    /**
     * Dispatches on id with no caching. Ids 0 to 28 each map to one branch, and any other id
     * reaches the throwing else branch.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> ListPosition(0, 0)
            1 -> {
                // Read forces the holder's static initialization.
                val local = ImageLocals.local
                PreviewHandlerDefaults.DEFAULT
            }
            2 -> ImageDefaults.DEFAULT
            3 -> {
                var method: Method? = null
                try {
                    // Reflective lookup of a non-public method. Any failure, including its absence
                    // on the running platform, is swallowed and leaves the result null.
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                    declaredMethod.isAccessible = true
                    method = declaredMethod
                } catch (e: Throwable) {
                }
                method
            }
            4 -> {
                var method: Method? = null
                try {
                    // Reads the value of the lazy held by SessionMethods. When that value is null,
                    // or the lookup below throws, this branch returns null instead of failing.
                    val value = (SessionMethods.threadSessionMethod as Lazy<*>).value as Method?
                    if (value != null) {
                        val returnType = value.returnType
                        if (returnType != null) {
                            // Looks up the four-argument beginTransaction on the session method's
                            // return type, with the exact parameter types in this order. A
                            // mismatch throws NoSuchMethodException, which the catch turns into
                            // null.
                            method = returnType.getDeclaredMethod(
                                "beginTransaction",
                                Int::class.javaPrimitiveType,
                                SQLiteTransactionListener::class.java,
                                Int::class.javaPrimitiveType,
                                CancellationSignal::class.java
                            )
                        }
                    }
                } catch (e: Throwable) {
                }
                method
            }
            5 -> {
                val fileSystem = FileStores.system
                val directory = FileStores.tempDirectory.resolve("coil3_disk_cache")
                // Default used when the directory cannot be created or StatFs fails, since the
                // catch keeps this value.
                var maxSize = 10485760L
                try {
                    val file = directory.toFile()
                    file.mkdir()
                    val absolutePath = file.absolutePath
                    val stats = StatFs(absolutePath)
                    val blockCount = stats.blockCountLong
                    // 2% of the volume, kept between 10 MiB and 250 MiB.
                    maxSize = (0.02 * (stats.blockSizeLong * blockCount)).toLong()
                        .coerceIn(10485760L, 262144000L)
                } catch (e: Exception) {
                }
                DiskCacheSettings(maxSize, fileSystem, directory)
            }
            // A different random UUID string is produced on every call.
            6 -> UUID.randomUUID().toString()
            7 -> {
                // The property is read for its side effect only; this branch and the similar ones
                // below always return null.
                val local = ResultRegistryOwnerLocal.local
                null
            }
            8 -> {
                val local = BackDispatcherOwnerLocal.local
                null
            }
            // nextInt yields 0 to 2147418111, so adding 65536 gives 65536 up to Int.MAX_VALUE with
            // no overflow.
            9 -> RandomSource.DEFAULT.javaRandom().nextInt(2147418112) + 65536
            10 -> SolidFill(Colors.fromArgb(1308617531))
            11 -> {
                val local = TextLocals.local
                null
            }
            12 -> {
                val local = PlatformLocals.local
                PlatformDefaults.DEFAULT
            }
            13 -> ViewModelStore()
            14 -> {
                val builder = RegistryBuilder(5)
                val factory = HandlerFactory(7)
                // Registers the HandlerFactory for the ModelKey class before build freezes the
                // registry.
                builder.add(ModelKey::class, factory)
                builder.build()
            }
            15 -> RegistryDefaults.EMPTY
            16 -> {
                // A refresh insert carrying one Page with no items and idle source load states.
                val pages = listOf(Page(0, emptyList<Any>()))
                val sourceLoadStates = LoadStates.IDLE
                InsertEvent(LoadKind.REFRESH, pages, 0, 0, sourceLoadStates, null)
            }
            17 -> JsonElementSerializer.primitiveDescriptor()
            18 -> JsonElementSerializer.nullDescriptor()
            19 -> JsonElementSerializer.literalDescriptor()
            20 -> JsonElementSerializer.objectDescriptor()
            21 -> JsonElementSerializer.arrayDescriptor()
            22 -> SavedStateHolder(LinkedHashMap())
            23 -> {
                val local = StateLocals.local
                null
            }
            24 -> {
                val client = HttpClient()
                CallFactoryNetworkClient(client)
            }
            25 -> {
                val local = LayoutLocals.local
                null
            }
            26 -> {
                val local = InputLocals.local
                null
            }
            27 -> {
                val local = InputModeLocals.local
                null
            }
            28 -> WorkState(0, false)
            else -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
        }
    }
}
