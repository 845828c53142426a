/*
 * Exception whose message describes playlist loading failures, such as bad URLs or empty
 * playlists.
 */
package app.playlist

class PlaylistException(message: String) : Exception(message)
