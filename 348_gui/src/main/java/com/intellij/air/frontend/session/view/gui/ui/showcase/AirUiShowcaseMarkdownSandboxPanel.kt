/*
 * Shows a side-by-side Markdown editor and live preview, and keeps the text in a storage object.
 * The text area starts from the stored text, or from a built-in sample when storage returns null.
 * Each document change queues at most one deferred refresh on the Swing event thread. That refresh
 * writes the current text first to storage and then to the preview, and saveState runs the same
 * refresh at once so a queued edit is applied right away.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.util.horizontallyCenteredWithMaxWidth
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent

internal class AirUiShowcaseMarkdownSandboxPanel(
  private val storage: AirUiShowcaseMarkdownSandboxStorage = PropertiesComponentMarkdownSandboxStorage(),
) {
  /**
   * Read once, and both the editor and the preview start from it, so they match before any edit.
   */
  private val initialMarkdown = storage.get() ?: DEFAULT_MARKDOWN
  private val editor = JBTextArea(initialMarkdown).apply {
    lineWrap = true
    wrapStyleWord = true
  }
  private val preview = MarkdownPanel(initialMarkdown)
  /**
   * The preview sits in NORTH, so it keeps its preferred height instead of stretching to fill the
   * panel, and it has a scaled empty margin of 24 on every side.
   */
  private val previewParent = JPanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(24)
    add(preview, BorderLayout.NORTH)
  }
  /**
   * Horizontal scrolling is turned off, so the preview has to fit the viewport width; the width
   * supplier returns Int.MAX_VALUE, so centering never caps that width.
   */
  private val previewScrollPane = JBScrollPane(
    horizontallyCenteredWithMaxWidth(previewParent, { Int.MAX_VALUE }, fillHeight = true),
  ).apply {
    horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
  }
  /**
   * Passing false makes the split side by side, and the proportion of 0.35 gives the editor 35% of
   * the width.
   */
  private val splitter = JBSplitter(false, CONTROLS_PROPORTION).apply {
    firstComponent = JBScrollPane(editor).apply { border = JBUI.Borders.empty() }
    secondComponent = previewScrollPane
    dividerWidth = JBUI.scale(1)
  }
  /**
   * True from the moment a refresh is queued until it is applied; it stops a second refresh from
   * being queued.
   */
  private var updateScheduled = false

  val component: JComponent = JPanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(8)
    add(splitter, BorderLayout.CENTER)
  }

  init {
    editor.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        scheduleUpdate()
      }
    })
  }

  // Coalesces consecutive edits into a single preview update on the EDT.
  private fun scheduleUpdate() {
    // For example, three keystrokes typed before the queued runnable runs queue only one runnable,
    // and that runnable reads the final text.
    if (updateScheduled) return
    updateScheduled = true
    SwingUtilities.invokeLater {
      applyPendingUpdate()
    }
  }

  private fun applyPendingUpdate() {
    // Whichever of saveState or the queued runnable runs second finds the flag cleared and does
    // nothing.
    if (!updateScheduled) return
    updateScheduled = false

    val markdown = editor.text
    storage.set(markdown)
    preview.setText(markdown)
  }

  /**
   * Applies a queued refresh right away so storage holds the latest text; it does nothing when no
   * refresh is queued.
   */
  internal fun saveState() {
    applyPendingUpdate()
  }

  internal fun setMarkdownForTest(markdown: String) {
    // Setting the text fires the document listener, so the preview changes only after the queued
    // runnable runs or saveState is called.
    editor.text = markdown
  }

  internal fun previewForTest(): MarkdownPanel = preview

  internal fun previewScrollPaneForTest(): JBScrollPane = previewScrollPane

  internal fun splitterForTest(): JBSplitter = splitter

  private companion object {
    const val CONTROLS_PROPORTION: Float = 0.35f

    /**
     * Sample used when storage has nothing saved; it covers inline formatting and three kinds of
     * mermaid diagram.
     */
    val DEFAULT_MARKDOWN: String = """
# Markdown preview

Paste Markdown into the editor on the left to preview it here.

- **Bold** and *italic* text
- `inline code`
- [Link](https://www.jetbrains.com)

## Flowchart

```mermaid
flowchart TD
  A[Enter a prompt] --> B[Run the agent]
  B --> C{Changes needed?}
  C -->|Yes| D[Edit the files]
  D --> E[Run the tests]
  C -->|No| F[Show the result]
  E --> F
```

## Sequence diagram

```mermaid
sequenceDiagram
  participant User
  participant Agent
  participant Tool
  User->>Agent: Send a prompt
  Agent->>Tool: Read a file
  Tool-->>Agent: Return the content
  Agent-->>User: Show the result
```

## State diagram

```mermaid
stateDiagram-v2
  [*] --> Idle
  Idle --> Running: Send a prompt
  Running --> Completed: Finish
  Running --> Cancelled: Stop
  Completed --> Idle: Start again
  Cancelled --> Idle: Retry
```
""".trimIndent()
  }
}
