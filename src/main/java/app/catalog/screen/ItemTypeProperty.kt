/*
 * Exposes a property reference to MediaEntry.type for use as a function.
 */
package app.catalog.screen

import app.iptv.MediaEntry

val ItemTypeProperty = MediaEntry::type
