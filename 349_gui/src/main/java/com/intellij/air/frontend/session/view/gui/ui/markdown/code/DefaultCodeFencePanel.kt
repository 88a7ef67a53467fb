/*
 * Shows a markdown code fence as a panel that starts with estimated placeholder sizing and later
 * hosts an embedded editor, with hover controls stacked on top in an overlay. The constructor
 * launches one EDT coroutine that waits for visibility, builds the editor from the current source,
 * starts semantic highlighting alongside it, and then streams later source values into the editor.
 * Sizing goes through LayoutWidth, which calls heightAt. heightAt estimates from the text until an
 * EditorTextField child exists, then measures the real field. update and setSoftWrapping can run
 * before the editor exists, so they store state that the coroutine and heightAt read later.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable
import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorHighlightingService
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSemanticHighlighter
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.ui.EditorTextField
import com.intellij.ui.HoverListener
import com.intellij.ui.WidthBasedLayout
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Dimension
import javax.swing.OverlayLayout
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Embedded editor-backed code-fence view. Holds a [CodeFenceEditorFactory] and a
 * [source] state flow; [AgentSessionMarkdownCodeFenceUpdatable.update] writes into [source],
 * and a collector pushes the new text into the editor, appending when the new text
 * extends the shown one and replacing it otherwise.
 *
 * Creates the embedded editor only after [CodeFenceViewportVisibility] reports the panel
 * as visible. The visibility hold is released once the editor has been added.
 *
 * When the collecting coroutine ends, the hover listener, the controls and the editor
 * are removed from the panel again, which brings back the placeholder sizing.
 */
class DefaultCodeFencePanel(
  private val context: AgentSessionMarkdownCodeFenceRenderContext,
  private val fileName: String,
  private val highlightingService: EmbeddedEditorHighlightingService,
  highlightDiff: Boolean = false,
) : OpaquePanel(null), AgentSessionMarkdownCodeFenceUpdatable, WidthBasedLayout {
  /**
   * Holds the latest document text. As a StateFlow it conflates, so the collector may skip
   * intermediate values and only compares against the text last shown.
   */
  private val source = MutableStateFlow(EmbeddedEditorFactory.documentText(context.source))
  /**
   * Caches height per width. heightAt is the measuring callback, and setBounds feeds in the actual
   * width.
   */
  private val layoutWidth = LayoutWidth(this) { heightAt(it) }
  var isSoftWrappingEnabled = false
    private set
  private val editorFactory = CodeFenceEditorFactory(context.project, fileName, highlightDiff)

  init {
    layout = OverlayLayout(this)
    val visibility = CodeFenceViewportVisibility(this, context.holdReveal)
    // UNDISPATCHED runs up to the first suspension in awaitVisible right away, inside init,
    // instead of on a later EDT event.
    context.coroutineScope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) {
      val hold = visibility.awaitVisible()
      // Read after the wait, so text that arrived through update while the panel was hidden is
      // included. The collector later starts from this same value.
      val snapshot = this@DefaultCodeFencePanel.source.value
      var editor: EditorTextField
      // use releases the visibility hold even if editor creation throws.
      hold.use {
        editor = editorFactory.createEditor(snapshot, isSoftWrappingEnabled, context.parentDisposable)
        add(editor)
        revalidate()
        repaint()
      }
      // Child of the panel's coroutine, so cancelling that scope also stops highlighting.
      launch {
        EmbeddedEditorSemanticHighlighter(
          context.project,
          editor.document,
          fileName,
          highlightingService,
        ).run()
      }
      // The controls are created and added on first hover only.
      val controls = lazy(LazyThreadSafetyMode.NONE) {
        createCodeFenceControls(editor).also { add(it, 0) }
      }
      val hover = object : HoverListener() {
        override fun mouseEntered(component: Component, x: Int, y: Int) {
          controls.value.isVisible = true
          revalidate()
          repaint()
        }

        // Moving within the panel needs no action; only entering and leaving toggle the controls.
        override fun mouseMoved(component: Component, x: Int, y: Int) = Unit

        override fun mouseExited(component: Component) {
          // Guard so that leaving the panel never builds the controls just to hide them.
          if (!controls.isInitialized()) return
          controls.value.isVisible = false
          revalidate()
          repaint()
        }
      }
      hover.addTo(this@DefaultCodeFencePanel)
      try {
        var shown = snapshot
        // A StateFlow collect does not complete on its own, so this runs until cancellation, and
        // the finally block is the only way out.
        this@DefaultCodeFencePanel.source.collect { next ->
          if (next == shown) return@collect
          // Example: shown "ab", next "abc" appends "c"; next "ax" replaces the whole text.
          if (next.length > shown.length && next.startsWith(shown)) {
            appendToEditor(editor, next.substring(shown.length))
          }
          else editor.text = next
          // Recorded after the write, so the next comparison is against what the editor now holds.
          shown = next
          revalidate()
          repaint()
        }
      }
      finally {
        hover.removeFrom(this@DefaultCodeFencePanel)
        // Checked first so teardown does not create controls just to remove them.
        if (controls.isInitialized()) remove(controls.value)
        remove(editor)
      }
    }
  }

  /**
   * Placeholder width applies only while the panel has no children, meaning before the editor is
   * added or after teardown.
   */
  override fun getPreferredWidth(): Int =
    if (componentCount == 0) JBUI.scale(PLACEHOLDER_WIDTH) else super.getPreferredSize().width

  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  override fun getPreferredSize(): Dimension {
    if (isPreferredSizeSet) return super.getPreferredSize()
    // Height is LayoutWidth's value for the last bounds width, not the child layout's preferred
    // height.
    return Dimension(preferredWidth, layoutWidth.height)
  }

  override fun getMaximumSize(): Dimension =
    if (componentCount == 0) Dimension(Int.MAX_VALUE, preferredSize.height) else super.getMaximumSize()

  private fun heightAt(width: Int): Int {
    // No editor yet, so the height is estimated from the source text and the placeholder reserves
    // roughly the final height.
    val field = components.filterIsInstance<EditorTextField>().singleOrNull() ?: return editorFactory.estimatedHeight(this, width, source.value, isSoftWrappingEnabled)
    if (width <= 0) return super.getPreferredSize().height
    val padding = insets
    // Controls overlay the editor, so the height is the larger of the two, not their sum, and
    // hidden controls count as 0. Example: field 40, controls 24 and insets 4+4 give 48.
    val controls = components.filterIsInstance<OpaquePanel>().singleOrNull()?.takeIf { it.isVisible }?.preferredSize?.height ?: 0
    val fieldHeight = field.preferredHeightAt(width - padding.left - padding.right)
    return maxOf(fieldHeight, controls) + padding.top + padding.bottom
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // Lets LayoutWidth remeasure when the actual width changes.
    layoutWidth.boundsChanged(width)
  }

  override fun doLayout() {
    val padding = insets
    // Clamped at 0 so insets larger than the panel never give negative bounds.
    val availableWidth = (width - padding.left - padding.right).coerceAtLeast(0)
    val availableHeight = (height - padding.top - padding.bottom).coerceAtLeast(0)
    components.filterIsInstance<EditorTextField>().singleOrNull()?.setBounds(
      padding.left,
      padding.top,
      availableWidth,
      availableHeight,
    )
    components.filterIsInstance<OpaquePanel>().singleOrNull()?.let { controls ->
      val width = controls.preferredSize.width.coerceAtMost(availableWidth)
      val height = controls.preferredSize.height.coerceAtMost(availableHeight)
      // Pins the controls to the top-right corner inside the insets. Example: available width 300
      // and controls 80 give x = left + 220.
      controls.setBounds(padding.left + availableWidth - width, padding.top, width, height)
      controls.doLayout()
    }
  }

  fun setSoftWrapping(enabled: Boolean) {
    if (isSoftWrappingEnabled == enabled) return
    isSoftWrappingEnabled = enabled
    (components.filterIsInstance<EditorTextField>().singleOrNull()?.editor)?.let {
      // The horizontal scrollbar is hidden while wrapping, since wrapped lines need no horizontal
      // scrolling.
      it.settings.isUseSoftWraps = enabled
      (it as? EditorEx)?.setHorizontalScrollbarVisible(!enabled)
    }
    revalidate()
    repaint()
  }

  private companion object {
    const val PLACEHOLDER_WIDTH = 100
  }

  override fun update(context: AgentSessionMarkdownCodeFenceRenderContext): Boolean {
    // A changed info string leaves the panel untouched and reports false.
    if (context.infoString != this.context.infoString) return false
    val next = EmbeddedEditorFactory.documentText(context.source)
    if (source.value != next) {
      source.value = next
      // Needed during the placeholder phase, when heightAt estimates from source.value.
      revalidate()
    }
    return true
  }

  private fun appendToEditor(editor: EditorTextField, suffix: String) {
    val doc = editor.document
    // Inserts at the end inside a command and a write action, with the document as the undo
    // target.
    WriteIntentReadAction.run {
      CommandProcessor.getInstance().executeCommand(context.project, {
        ApplicationManager.getApplication().runWriteAction { doc.insertString(doc.textLength, suffix) }
      }, null, null, UndoConfirmationPolicy.DEFAULT, doc)
    }
  }
}
