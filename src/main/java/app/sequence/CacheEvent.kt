package app.sequence

/** A state holding data: its [value], the value's hash and the [version] it was read at. */
class CacheEvent(val hash: Int, val version: Int, val value: Any?)
