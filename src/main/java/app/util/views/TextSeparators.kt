package app.util.views

import app.util.ViewModelUtils

/** The OTP as shown on screen: its characters with [separator] between each two. */
fun String.separateChars(separator: Char): String = ViewModelUtils.separateChars(this, separator)
