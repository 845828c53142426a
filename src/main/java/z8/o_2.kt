package z8

import coil3.Uri
import coil3.toUri

/** Obfuscated bag of Coil's Uri builders, as its mappers use them. */
object o_2 {
    /** String.toUri(): parses the text as a Uri (StringMapper, AndroidUriMapper). */
    @JvmStatic
    fun i(text: String): Uri = text.toUri()

    /** Uri(path = path): a Uri of a file path (FileMapper, PathMapper). */
    @JvmStatic
    fun a(path: String): Uri = Uri(path = path)
}
