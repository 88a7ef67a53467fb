package com.intellij.figma.frontend

/** Canonical URLs the plugin frontend points at. */
internal object FigmaUrls {
  /** Help article for the Figma integration. */
  const val HELP_PAGE: String = "https://www.jetbrains.com/help/webstorm/figma.html"
}
