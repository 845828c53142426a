/*
 * Formats one byte as two lowercase hex digits; for example, -1 becomes ff.
 */
package app.update

internal val HEX_FORMATTER = { byte: Byte -> "%02x".format(byte) }
