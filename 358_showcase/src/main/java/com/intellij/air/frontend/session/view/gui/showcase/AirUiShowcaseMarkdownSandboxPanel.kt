/*
 * A live Markdown sandbox: the text area on the left feeds a MarkdownPanel preview on the right
 * inside a splitter, and a checkbox hides or shows the source side. Each document change queues at
 * most one pending update on the Swing event queue. That update reads the whole text, writes it to
 * the storage and refreshes the preview. The starting text is the stored value, or a default when
 * nothing is stored, and saveState flushes a pending update at once. The companion factories build
 * a Markdown sandbox and a Mermaid sandbox that differ only in storage key and default text.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.util.horizontallyCenteredWithMaxWidth
import com.intellij.openapi.Disposable
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirUiShowcaseMarkdownSandboxPanel(
  parentScope: CoroutineScope,
  private val storage: AirUiShowcaseMarkdownSandboxStorage = PropertiesComponentMarkdownSandboxStorage(MARKDOWN_KEY),
  defaultMarkdown: String = DEFAULT_MARKDOWN,
) : Disposable {
  /**
   * Only null falls back to the default, so a stored empty string still wins over it.
   */
  private val initialMarkdown: String = storage.get() ?: defaultMarkdown
  /**
   * Word wrapping keeps long Markdown lines readable without horizontal scrolling.
   */
  private val editor: JBTextArea = JBTextArea(initialMarkdown).apply {
    lineWrap = true
    wrapStyleWord = true
  }
  private val editorScrollPane: JBScrollPane = JBScrollPane(editor).apply {
    border = JBUI.Borders.empty()
  }
  /**
   * The checkbox starts selected to match the editor being visible at start.
   */
  private val showSourceCheckBox: JBCheckBox = JBCheckBox(AirUiShowcaseBundle.message("showcase.sandbox.markdown.show.source"), true).apply {
    isOpaque = false
    addActionListener {
      applySourceVisibility(isSelected)
    }
  }
  /**
   * The preview starts from the same text as the editor, so both agree before any edit.
   */
  private val preview: MarkdownPanel = MarkdownPanel(
    this,
    parentScope,
    TranscriptReadiness.REVEALED,
    initialMarkdown,
  )
  private val previewParent: JPanel = JPanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(24)
    // NORTH placement keeps the preview at its preferred height at the top instead of stretching
    // it.
    add(preview, BorderLayout.NORTH)
  }
  private val selectablePreview: AirUiShowcaseSelectablePreview =
    AirUiShowcaseSelectablePreview(
      component = horizontallyCenteredWithMaxWidth(
        component = previewParent,
        maxWidth = { Int.MAX_VALUE },
        fillsVerticalSpace = true,
      ),
      showMiniMap = false,
    )
  /**
   * false gives a side-by-side split, and the editor starts with 0.35 of the width.
   */
  private val splitter: JBSplitter = JBSplitter(false, CONTROLS_PROPORTION).apply {
    firstComponent = editorScrollPane
    secondComponent = selectablePreview.component
    dividerWidth = JBUI.scale(1)
  }
  /**
   * This flag is shared by scheduleUpdate and applyPendingUpdate. It is true from queuing until
   * flushing, so a burst of edits collapses into one store and one render.
   */
  private var updateScheduled = false
  val component: JComponent = JPanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(8)
    add(JPanel(BorderLayout()).apply {
      isOpaque = false
      border = JBUI.Borders.emptyBottom(8)
      add(showSourceCheckBox, BorderLayout.WEST)
    }, BorderLayout.NORTH)
    add(splitter, BorderLayout.CENTER)
  }

  init {
    // DocumentAdapter sends inserts, removals and attribute changes alike to textChanged, so any
    // edit schedules an update.
    editor.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        scheduleUpdate()
      }
    })
  }

  private fun applySourceVisibility(visible: Boolean) {
    // Calls with the visibility already in place do nothing, which avoids needless relayouts.
    if (editorScrollPane.isVisible == visible) return
    editorScrollPane.isVisible = visible
    // Revalidation makes the splitter lay out again once the editor is hidden or shown.
    splitter.revalidate()
    splitter.repaint()
  }

  private fun scheduleUpdate() {
    // For example, three keystrokes typed before the queued runnable runs queue it only once, and
    // it then reads the text with all three.
    if (updateScheduled) return
    updateScheduled = true
    SwingUtilities.invokeLater {
      applyPendingUpdate()
    }
  }

  private fun applyPendingUpdate() {
    // The flag check makes a second flush a no-op. If saveState already flushed, the queued
    // runnable finds false and returns.
    if (!updateScheduled) return
    updateScheduled = false
    val markdown = editor.text
    storage.set(markdown)
    preview.setText(markdown)
  }

  /**
   * Flushes synchronously, so the latest edit is stored even when the queued runnable has not run
   * yet.
   */
  fun saveState() {
    applyPendingUpdate()
  }

  override fun dispose() {
  }

  internal fun setMarkdownForTest(markdown: String) {
    // This goes through the document listener, so the preview changes only after the event queue
    // runs or saveState is called.
    editor.text = markdown
  }

  internal fun setSourceVisibleForTest(visible: Boolean) {
    // Setting isSelected from code fires no ActionEvent, so the visibility is applied directly.
    showSourceCheckBox.isSelected = visible
    applySourceVisibility(visible)
  }

  internal fun isSourceVisibleForTest(): Boolean {
    // True only when the checkbox and the editor's actual visibility agree.
    return showSourceCheckBox.isSelected && editorScrollPane.isVisible
  }

  internal fun previewForTest(): MarkdownPanel = preview

  internal fun previewScrollPaneForTest(): JBScrollPane = selectablePreview.scrollPane as JBScrollPane

  internal fun previewComponentForTest(): JComponent = selectablePreview.component

  internal fun selectablePreviewForTest(): AirUiShowcaseSelectablePreview = selectablePreview

  internal fun splitterForTest(): JBSplitter = splitter

  companion object {
    /**
     * The share of the splitter width given to the editor at first.
     */
    private const val CONTROLS_PROPORTION = 0.35f
    /**
     * Separate keys keep the two sandboxes from overwriting each other's stored text.
     */
    private const val MARKDOWN_KEY = "air.ui.showcase.markdown.sandbox"
    private const val MERMAID_KEY = "air.ui.showcase.mermaid.sandbox"

    /** Shown until the user stores Markdown of their own. */
    private val DEFAULT_MARKDOWN: String = """
      |# Markdown preview
      |
      |Paste Markdown into the editor on the left to preview it here.
      |
      |- **Bold** and *italic* text
      |- `inline code`
      |- [Link](https://www.jetbrains.com)
      |
      |## Flowchart
      |
      |```mermaid
      |flowchart TD
      |  A[Enter a prompt] --> B[Run the agent]
      |  B --> C{Changes needed?}
      |  C -->|Yes| D[Edit the files]
      |  D --> E[Run the tests]
      |  C -->|No| F[Show the result]
      |  E --> F
      |```
      |
      |## Sequence diagram
      |
      |```mermaid
      |sequenceDiagram
      |  participant User
      |  participant Agent
      |  participant Tool
      |  User->>Agent: Send a prompt
      |  Agent->>Tool: Read a file
      |  Tool-->>Agent: Return the content
      |  Agent-->>User: Show the result
      |```
      |
      |## State diagram
      |
      |```mermaid
      |stateDiagram-v2
      |  [*] --> Idle
      |  Idle --> Running: Send a prompt
      |  Running --> Completed: Finish
      |  Running --> Cancelled: Stop
      |  Completed --> Idle: Start again
      |  Cancelled --> Idle: Retry
      |```
    """.trimMargin()

    fun markdown(parentScope: CoroutineScope): AirUiShowcaseMarkdownSandboxPanel {
      return AirUiShowcaseMarkdownSandboxPanel(
        parentScope = parentScope,
        storage = PropertiesComponentMarkdownSandboxStorage(MARKDOWN_KEY),
        defaultMarkdown = DEFAULT_MARKDOWN,
      )
    }

    /**
     * Starts from the Mermaid showcase resource until the user's own text is stored under its own
     * key.
     */
    fun mermaid(parentScope: CoroutineScope): AirUiShowcaseMarkdownSandboxPanel {
      return AirUiShowcaseMarkdownSandboxPanel(
        parentScope = parentScope,
        storage = PropertiesComponentMarkdownSandboxStorage(MERMAID_KEY),
        defaultMarkdown = AirUiShowcaseMarkdownDocuments.mermaid(),
      )
    }

  }
}
