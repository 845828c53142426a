/*
 * Exposes a property reference to MediaEntry.id for use as a function.
 */
package app.catalog.screen

import app.iptv.MediaEntry

val ItemIdProperty = MediaEntry::id
