/*
 * Supplies Markdown text for the UI showcase. Two documents are read as UTF-8 classpath resources.
 * One message embeds a generated PNG as Base64 in a data URI, next to a file-URL image. Another
 * joins paragraphs that hold collapsible details blocks. Each call rereads or rebuilds its text,
 * and nothing is cached.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import java.util.Base64

/**
 * Markdown documents shown by the UI showcase.
 */
internal object AirUiShowcaseMarkdownDocuments {
  fun mermaid(): String = load("/mermaid-showcase.md")

  fun math(): String = load("/math-showcase.md")

  /**
   * Returns a message that shows the same mocked screenshot twice: once as a Markdown image with an
   * `air-file://` URL and once as PNG bytes embedded in a data URI.
   */
  fun cloudImages(): String {
    // The PNG is drawn from the size and accent constants of the sibling file. Base64 text lets
    // the bytes sit inline after "data:image/png;base64,".
    val screenshot = Base64.getEncoder().encodeToString(
      showcaseSizedImagePng(
        CLOUD_SCREENSHOT_WIDTH,
        CLOUD_SCREENSHOT_HEIGHT,
        CLOUD_SCREENSHOT_ACCENT,
      ),
    )
    // trimMargin strips each line up to and including its leading "|", so the source indentation
    // never reaches the Markdown.
    return """
      |Same screenshot with mocked data, using two different formats:
      |
      |## A — Markdown image with a file URL
      |
      |![$CLOUD_SCREENSHOT_NAME]($CLOUD_FILE_IMAGE_LINK)
      |
      |## C — Image bytes embedded directly in this message
      |
      |![Completion screenshot](data:image/png;base64,$screenshot)
    """.trimMargin()
  }

  fun details(): String {
    // Items are joined with a blank line so each one becomes its own Markdown block. The third
    // item keeps blank lines inside the details element around its list and code fence.
    return listOf(
      "An agent can fold long output under a summary. Click a summary to expand or collapse its block.",
      "<details><summary>Test run: 42 passed</summary>All 42 tests of SessionProjectionTest passed in 3.1 s.</details>",
      """
        <details>
        <summary>Changed files (3)</summary>

        - `SourceHtml.kt`: the safelist keeps **details** and **summary**
        - `MarkdownFileReferenceRendererTest.kt`: a new test
        - `agent-session-view.spec.md`: a new rule

        ```kotlin
        val tags = listOf("details", "summary")
        ```

        </details>
      """.trimIndent(),
      "The text after the blocks renders as usual Markdown.",
    ).joinToString("\n\n")
  }

  private fun load(resource: String): String {
    // A missing resource fails at once with IllegalArgumentException naming the path, rather than
    // yielding empty text.
    val stream = requireNotNull(AirUiShowcaseMarkdownDocuments::class.java.getResourceAsStream(resource)) {
      "Missing showcase resource: $resource"
    }
    // use closes the reader, and with it the stream, even when reading throws.
    return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
  }
}
