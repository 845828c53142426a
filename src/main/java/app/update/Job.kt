/*
 * A plain value that pairs a Long id with a file, and equality compares both.
 */
package app.update

import java.io.File

data class Job(
    val id: Long,
    val file: File,
)
