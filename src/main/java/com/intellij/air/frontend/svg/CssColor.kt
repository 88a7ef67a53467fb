/*
 * Parses a CSS color string into an AWT Color, using JSVG's default paint parser after a regex
 * check on the trimmed text.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.parser.LoaderContext
import com.github.weisj.jsvg.parser.PaintParser
import java.awt.Color
import org.jetbrains.annotations.ApiStatus
import kotlin.text.Regex
import kotlin.text.RegexOption

// Only values shaped like a CSS color are handed to the paint parser.
private val CSS_COLOR: Regex =
    Regex("#(?:\\p{XDigit}{3,4}|\\p{XDigit}{6}|\\p{XDigit}{8})|rgba?\\([^()]*\\)|\\p{Alpha}+", RegexOption.IGNORE_CASE)
private val PAINT_PARSER: PaintParser = LoaderContext.createDefault().paintParser()

@ApiStatus.Internal
fun parseCssColor(value: String): Color? {
    val text = value.trim()
    // Values not shaped like hex, rgb()/rgba() or a bare word, such as "hsl(0,0%,0%)" or "12px",
    // return null without reaching the parser.
    if (!text.matches(CSS_COLOR)) return null
    return PAINT_PARSER.parseColor(text)
}
