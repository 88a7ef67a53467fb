package com.intellij.air.frontend.session.view.gui.ui.chrome

// Short header form of the working directory: the user home prefix shortens to "~".
internal fun presentableDirectory(directory: String?): String? {
  val trimmed = directory?.trim()?.takeIf { it.isNotEmpty() } ?: return null
  // Trailing separators are trimmed so a home of "/home/u/" still matches; an unknown home returns
  // the path unshortened.
  val home = System.getProperty("user.home")?.trimEnd('/', '\\')?.takeIf { it.isNotEmpty() } ?: return trimmed
  return when {
    trimmed == home -> "~"
    // The separator check keeps "/home/u2" from matching home "/home/u"; "/home/u/src" becomes
    // "~/src".
    trimmed.startsWith("$home/") || trimmed.startsWith("$home\\") -> "~" + trimmed.substring(home.length)
    else -> trimmed
  }
}
