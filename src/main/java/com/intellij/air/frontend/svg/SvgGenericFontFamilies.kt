package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

// Appends a generic font family to font-family attributes that do not end with one,
// so that the text falls back to a similar font when the named one is not available.
@ApiStatus.Internal
fun withGenericFontFamilies(svg: String): String = FONT_FAMILY_ATTRIBUTE.replace(svg) { match ->
  val value = match.groupValues[2]
  // Splitting always yields at least one name, so first() and last() cannot fail.
  val family = fontFamilyNames(unescapeXml(value))
  // Blank values are kept. Only the last name is checked, since the generic family must be the
  // final fallback; keywords match case-insensitively.
  if (value.isBlank() || family.last().lowercase() in GENERIC_FONT_FAMILIES) {
    match.value
  }
  else {
    "${match.groupValues[1]}$value, ${family.first().genericFontFamilies()}${match.groupValues[3]}"
  }
}

// Matches a font-family attribute inside a start tag, with the font families
// between double quotes, instead of parsing XML.
private val FONT_FAMILY_ATTRIBUTE = Regex("""(<[^<>]*?\sfont-family=")([^"]*)(")""")

/**
 * Each name is trimmed and one pair of quotes removed: "\"JetBrains Mono\", Arial" gives
 * [JetBrains Mono, Arial].
 */
fun fontFamilyNames(fontFamily: String): List<String> {
  return fontFamily.split(',').map { component ->
    component.trim().removeSurrounding("\"").removeSurrounding("'").trim()
  }
}

private fun String.genericFontFamilies(): String {
  return when (this) {
    "JetBrains Mono" -> "ui-monospace, monospace"
    "Droid Serif" -> "serif"
    else -> "system-ui, sans-serif"
  }
}

// CSS generic font family keywords.
private val GENERIC_FONT_FAMILIES: Set<String> = setOf(
  "serif",
  "sans-serif",
  "monospace",
  "cursive",
  "fantasy",
  "system-ui",
  "ui-serif",
  "ui-sans-serif",
  "ui-monospace",
  "ui-rounded",
  "math",
  "emoji",
  "fangsong",
)
