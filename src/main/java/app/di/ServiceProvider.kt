/*
 * Lets a module hand out the XtreamRepository through a property, and by default reports the
 * module itself as its own data module.
 */
package app.di

import app.playlist.XtreamRepository

/**
 * Hands the repositories the parts of the object graph they reach only when first used, such as the
 * IPTV-profile store and sync, built after them.
 */
interface ServiceProvider {
    val profileSyncRepository: XtreamRepository

    /** The module that holds the data repositories: the provider itself. */
    val dataModule: ServiceProvider get() = this
}
