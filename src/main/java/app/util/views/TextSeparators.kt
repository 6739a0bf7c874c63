package app.util.views

/** The OTP as shown on screen: its characters with [separator] between each two. */
fun String.separateChars(separator: Char): String = toList().joinToString(separator.toString())
