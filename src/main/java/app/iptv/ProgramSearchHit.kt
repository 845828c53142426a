/*
 * Pairs a guide programme with the channel entry that carries it.
 */
package app.iptv

data class ProgramSearchHit(val channel: MediaEntry, val program: EpgProgram)
