/*
 * Declares an immutable data type that pairs any value with a title and a subtitle.
 */
package app.settings2

data class ChoiceOption(val value: Any?, val title: String, val subtitle: String)
