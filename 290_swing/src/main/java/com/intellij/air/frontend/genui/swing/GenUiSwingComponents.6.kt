/*
 * Defines two private composables that wrap Swing widgets through SwingComponent: Label shows
 * WrappingText, optionally with Markdown list and emphasis markers flattened, and Badge shows a
 * BadgeLabel with its text, variant border and icon.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import kotlin.text.Regex

private val MARKDOWN_EMPHASIS = Regex("""[`*_]+""")
/**
 * Applied before MARKDOWN_EMPHASIS so a leading "* " still counts as a list marker: "* **a**"
 * becomes "• **a**", then "• a".
 */
private val MARKDOWN_LIST = Regex("""(?m)^\s*[-*]\s+""")

@Composable
private fun Label(text: String, variant: String, tone: String = "", bold: Boolean = false, mono: Boolean = false, markdown: Boolean = false) {
    // Markdown text loses its emphasis markers and gets bullets for list items
    val shown = if (markdown) text.replace(MARKDOWN_LIST, "• ").replace(MARKDOWN_EMPHASIS, "") else text
    SwingComponent(factory = { WrappingText() }) {
        set(shown) { value -> title = value }
        set(listOf(variant, bold, mono)) { _ -> apply(variant, bold, mono) }
        set(tone to variant) { (tone, variant) -> toneColor(tone, variant)?.let { foreground = it } }
    }
}

@Composable
private fun Badge(text: String, variant: String, icon: String) {
    SwingComponent(factory = { BadgeLabel() }) {
        set(text) { value -> label = value }
        set(variant) { value -> border = badgeBorder(value) }
        set(icon) { value -> this.icon = value }
    }
}
