/*
 * Property reference that reads MediaEntry.id from its receiver; a receiver of any other type
 * fails the cast. One shared instance is kept in idAccessor.
 */
package app.guide

import app.iptv.MediaEntry
import kotlin.jvm.internal.PropertyReference1Impl

class ProgramIdAccessor(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MediaEntry).id
    }

    companion object {
        @JvmField
        val idAccessor: ProgramIdAccessor =
            ProgramIdAccessor(MediaEntry::class.java, "id", "getId()Ljava/lang/String;", 0)
    }
}
