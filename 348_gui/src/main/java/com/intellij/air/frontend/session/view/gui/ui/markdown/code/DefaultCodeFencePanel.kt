/*
 * Shows a code fence's text in an embedded editor that is only built once the panel is showing and
 * visible in its viewport; until then the panel has no children and reports an estimated size.
 * update() writes new text into a state flow, which the show-time coroutine collects into the
 * editor. A toolbar overlay is created on first hover and pinned to the top-right corner by
 * doLayout. The soft-wrap flag is used when the editor is created and is applied directly to an
 * editor that already exists.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.ui.EditorTextField
import com.intellij.ui.hover.HoverStateListener
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow

import java.awt.Component
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.OverlayLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Panel for showing contents of a code fence.
 */
internal class DefaultCodeFencePanel(
  private val context: AgentSessionMarkdownCodeFenceRenderContext,
  fileName: String,
) : OpaquePanel(null), AgentSessionMarkdownCodeFenceUpdatable {
  /**
   * Text set by update() before the editor exists is not lost, because the editor is created from
   * source.value.
   */
  private val source = MutableStateFlow(EmbeddedEditorFactory.documentText(context.source))
  var isSoftWrappingEnabled = false
  private set

  private val editorFactory = CodeFenceEditorFactory(context.project, fileName)

  init {
    layout = OverlayLayout(this)
    // When this coroutine ends, the finally block removes every child, so componentCount drops to
    // 0 and the panel goes back to its estimated size.
    launchOnShow("DefaultCodeFenceRenderer") {
      withContext(Dispatchers.EDT) {
        // Suspends until the panel is visible, so off-screen fences never create an editor.
        CodeFenceViewportVisibility(this@DefaultCodeFencePanel).awaitVisible()
        val editor = editorFactory.createEditor(source.value, isSoftWrappingEnabled)
        // Inserted at index 0 so Swing paints the toolbar on top of the editor in the overlay.
        val controls = lazy(LazyThreadSafetyMode.NONE) {
          createControls(editor).also { add(it, 0) }
        }
        val hoverListener = object : HoverStateListener() {
          override fun hoverChanged(component: Component, hovered: Boolean) {
            // Un-hovering before the toolbar exists does nothing, so it is never built just to be
            // hidden.
            if (hovered || controls.isInitialized()) {
              controls.value.isVisible = hovered
              revalidate()
              repaint()
            }
          }
        }
        hoverListener.addTo(this@DefaultCodeFencePanel)
        add(editor)
        revalidate()
        repaint()
        try {
          // collect on a StateFlow never returns normally, so the finally block runs only when the
          // coroutine is cancelled.
          source.collect { text ->
            if (editor.text != text) {
              editor.text = text
              revalidate()
              repaint()
            }
          }
        }
        finally {
          hoverListener.removeFrom(this@DefaultCodeFencePanel)
          if (controls.isInitialized()) {
            remove(controls.value)
          }
          remove(editor)
        }
      }
    }
  }

  /**
   * Zero children means the editor has not been added yet, so the size comes from the text and the
   * wrap flag.
   */
  override fun getPreferredSize() =
    if (componentCount == 0) editorFactory.estimatedSize(this, source.value, isSoftWrappingEnabled)
    else super.getPreferredSize()

  /**
   * Width is unbounded while the height stays at the estimate.
   */
  override fun getMaximumSize() =
    if (componentCount == 0) Dimension(Int.MAX_VALUE, preferredSize.height)
    else super.getMaximumSize()

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    // The estimate is computed from this panel, so a width change re-runs layout while the panel
    // is still a placeholder.
    val resized = this.width != width
    super.setBounds(x, y, width, height)
    if (resized && componentCount == 0) {
      revalidate()
    }
  }

  override fun doLayout() {
    val contentWidth = (width - insets.left - insets.right).coerceAtLeast(0)
    val contentHeight = (height - insets.top - insets.bottom).coerceAtLeast(0)
    // The editor fills the whole content area. The toolbar panel is the only other child.
    components.filterIsInstance<EditorTextField>().singleOrNull()?.let {
      it.setBounds(insets.left, insets.top, contentWidth, contentHeight)
    }
    components.filterIsInstance<OpaquePanel>().singleOrNull()?.let { controls ->
      val controlsWidth = minOf(controls.preferredSize.width, contentWidth)
      val controlsHeight = minOf(controls.preferredSize.height, contentHeight)
      // Right-aligned. For example, a content width of 300 with zero insets and a toolbar 80 wide
      // puts the toolbar at x = 220.
      controls.setBounds(insets.left + contentWidth - controlsWidth, insets.top, controlsWidth, controlsHeight)
      controls.doLayout()
    }
  }

  fun setSoftWrapping(enabled: Boolean) {
    if (isSoftWrappingEnabled == enabled) return
    isSoftWrappingEnabled = enabled
    // With no editor yet, only the flag changes, and createEditor reads it later.
    components.filterIsInstance<EditorTextField>().singleOrNull()?.let { textField ->
      textField.editor?.let { editor ->
        editor.settings.isUseSoftWraps = isSoftWrappingEnabled
        (editor as? EditorEx)?.isHorizontalScrollbarVisible = !isSoftWrappingEnabled
      }
    }
    revalidate()
    repaint()
  }

  override fun update(context: AgentSessionMarkdownCodeFenceRenderContext): Boolean {
    // A different info string returns false, meaning this panel cannot take the new context.
    if (context.infoString != this.context.infoString) return false
    val newSource = EmbeddedEditorFactory.documentText(context.source)
    // Equal text is skipped, so the collector is not woken and layout is not redone.
    if (source.value != newSource) {
      source.value = newSource
      revalidate()
    }
    return true
  }

  private fun createControls(editor: EditorTextField): OpaquePanel {
    val actionGroup = ActionManager.getInstance().getAction("Air.ThreadGui.CodeFence.Toolbar.Actions") as ActionGroup
    val toolbar = ActionManager.getInstance().createActionToolbar("AirMarkdownCodeFence", actionGroup, true)
    toolbar.targetComponent = editor
    toolbar.minimumButtonSize = ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE
    toolbar.setReservePlaceAutoPopupIcon(false)
    toolbar.component.isOpaque = false
    toolbar.component.border = JBUI.Borders.empty()
    val result = object : OpaquePanel(GridBagLayout()) {
      // only the toolbar area itself reacts to the mouse
      override fun contains(x: Int, y: Int) = toolbar.component.bounds.contains(x, y)
    }
    // Adds a TOOLBAR_GAP margin above and to the right of the toolbar.
    result.border = JBUI.Borders.empty(TOOLBAR_GAP, 0, 0, TOOLBAR_GAP)
    result.add(toolbar.component, GridBagConstraints().apply {
      weightx = 1.0
      weighty = 1.0
      anchor = GridBagConstraints.NORTHEAST
    })
    return result
  }


  private companion object {
    const val TOOLBAR_GAP = 5
  }
}
