package app.playback2

import android.os.Build
import app.playback2.l1_2
import java.util.Locale

/** Holds an [l1_2] only when the build fingerprint says the code runs under Robolectric. */
object RobolectricUtil {
  @JvmField
  val robolectricInstance: l1_2?

  init {
    val fingerprint: String? = Build.FINGERPRINT
    robolectricInstance =
        if (fingerprint != null && fingerprint.lowercase(Locale.ROOT) == "robolectric") {
          l1_2()
        } else {
          null
        }
  }
}
