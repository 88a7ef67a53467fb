/*
 * Panel that shows an HTML code fence either as a rendered preview or as code, with a header
 * toolbar to switch between them and to open the document in an editor. Each value of the view
 * model's mode flow goes to `show`, which builds each component lazily, caches it, and swaps it
 * into the center slot.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpLazyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpMediaReader
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class HtmlFenceView(private val viewModel: HtmlFenceViewModel) : JPanel(BorderLayout()) {
  private val actions = DefaultActionGroup(
    HtmlFenceModeAction(HtmlFenceMode.PREVIEW, viewModel),
    HtmlFenceModeAction(HtmlFenceMode.CODE, viewModel),
    Separator.create(),
    HtmlOpenInEditorAction(owner = this) { owner ->
      viewModel.document.openInEditor(owner, null)
    },
  )

  private val toolbar: ActionToolbar = createHtmlToolbar(this, actions)
  private val header: JPanel
  private var preview: InlineHtmlView? = null
  private var code: JComponent? = null
  private var shown: JComponent? = null

  init {
    header = JPanel(BorderLayout()).apply {
      isOpaque = false
      border = JBUI.Borders.emptyBottom(HEADER_GAP)
      add(toolbar.component, BorderLayout.EAST)
    }
    isOpaque = false
    accessibleContext.accessibleName = ThreadGuiHtmlBundle.message("html.render.title")
    add(header, BorderLayout.NORTH)
    // UNDISPATCHED runs the collector in the calling thread until its first suspension, so the
    // current mode is shown during construction. Later mode changes are collected on the EDT.
    viewModel.scope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) {
      viewModel.mode.collect { show(it) }
    }
  }

  internal fun getHeaderActions(): List<AnAction> = actions.childActionsOrStubs.toList()

  internal fun getContent(): JComponent? = shown

  private fun show(mode: HtmlFenceMode) {
    val next = when (mode) {
      HtmlFenceMode.PREVIEW -> preview()
      // CODE reuses the cached code component or builds one from the fence's codeView. If the
      // fence has no codeView, or creation returns null, the preview is used instead.
      HtmlFenceMode.CODE -> code ?: (viewModel.fence.codeView?.create(viewModel.fence)?.also { code = it } ?: preview())
    }
    // Nothing to swap if the component is already shown, for example when CODE falls back to the
    // preview while the preview is displayed.
    if (next === shown) return

    shown?.let(::remove)
    add(next, BorderLayout.CENTER)
    shown = next
    // Refreshes the toggles so their pressed state follows the new mode.
    toolbar.updateActionsAsync()
    revalidate()
    repaint()
  }

  private fun preview(): InlineHtmlView {
    val current = preview
    if (current != null) return current

    return createInlineHtmlView(
      viewModel.document,
      McpLazyContent.EAGER,
      McpMediaReader.NONE,
      false,
    ).also {
      // Ties the preview's disposal to the fence's parent disposable, since this panel never
      // disposes it.
      Disposer.register(viewModel.fence.parentDisposable, it)
      preview = it
    }
  }

  private companion object {
    const val HEADER_GAP = 2
  }
}
