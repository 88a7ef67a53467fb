/*
 * Opens a floating popup on a project's frame and keeps at most one at a time, tracking it in the
 * single shown field. open either focuses a matching panel or cancels the current one, builds the
 * new content under a child coroutine scope, creates the popup, records it and then shows it.
 * openPanel treats a disposed popup as absent, so shownKind and open do not depend on the close
 * listener having already run. Both entry points expect the event dispatch thread.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.IconButton
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import kotlinx.coroutines.CoroutineScope

internal class FloatingFramePanelServiceImpl(private val scope: CoroutineScope) : FloatingFramePanelService {
  private var shown: FloatingFrameShownPanel? = null

  override val shownKind: FloatingFramePanelKind?
    @RequiresEdt
    get() {
      ThreadingAssertions.softAssertEventDispatchThread()
      return openPanel()?.kind
    }

  @RequiresEdt
  override fun open(project: Project, kind: FloatingFramePanelKind) {
    ThreadingAssertions.softAssertEventDispatchThread()
    val existing = openPanel()
    // A match needs the same kind and the same project; the same kind opened for another project
    // falls through and replaces the panel.
    if (existing?.kind == kind && existing.project == project) {
      IdeFocusManager.getInstance(project).requestFocus(existing.focusTarget, true)
      return
    }
    // Returning here, before the cancel below, leaves any existing panel open when the project has
    // no frame.
    val frame = WindowManager.getInstance().getFrame(project) ?: return
    if (existing != null) existing.popup.cancel()
    // This scope is passed both to createContent and to the popup's close listener.
    val lifetime = scope.childScope("${kind.dimensionKey} panel")
    val content = kind.createContent(project, lifetime)
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(content.component, content.focusTarget)
      .setTitle(kind.title)
      .setMovable(true)
      .setResizable(true)
      .setFocusable(true)
      .setRequestFocus(true)
      .setCancelOnClickOutside(false)
      .setCancelOnWindowDeactivation(false)
      .setCancelKeyEnabled(true)
      .setDimensionServiceKey(project, kind.dimensionKey, true)
      .setMinSize(kind.minimumSize)
      .setCancelButton(IconButton(AgentThreadsBundle.message("toolwindow.floating.panel.close"),
                                  AllIcons.Actions.Close,
                                  AllIcons.Actions.CloseHovered))
      .addListener(FloatingFramePanelCloseListener(lifetime))
      .addListener(ForgetOnClose())
      .createPopup()
    // Recorded before showing, so shownKind already reports the new panel while it appears.
    shown = FloatingFrameShownPanel(kind, popup, project, content.focusTarget)
    // Registering with the project disposes the popup when the project is disposed.
    Disposer.register(project, popup)
    content.bind()
    popup.showInCenterOf(frame.rootPane)
  }

  /**
   * A disposed popup counts as no panel even if shown still refers to it.
   */
  private fun openPanel(): FloatingFrameShownPanel? = shown?.takeIf { !it.popup.isDisposed }

  private inner class ForgetOnClose : JBPopupListener {
    override fun onClosed(event: LightweightWindowEvent) {
      // The identity check keeps a late close event from an earlier, replaced popup from clearing
      // the newer one.
      if (shown?.popup === event.asPopup()) shown = null
    }
  }
}
