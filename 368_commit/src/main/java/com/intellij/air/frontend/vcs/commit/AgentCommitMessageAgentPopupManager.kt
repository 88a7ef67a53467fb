/*
 * Keeps one commit-message agent settings popup per project at a time. show either refocuses the
 * visible popup or builds a settings editor, a view model and a view inside a child coroutine
 * scope, then opens them as a component popup. The popup is placed below the anchor, or positioned
 * from the data context when there is no anchor. The popup and view fields are cleared by
 * PopupLifetime when the popup closes, or by the finally block when showing fails. showForGenerate
 * moves to the EDT to find the anchor and context, then calls show with manualDraft set.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsEditorService
import com.intellij.air.settings.AgentCommitMessageAgentSettings
import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptions
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class AgentCommitMessageAgentPopupManager(
  private val project: Project,
  private val scope: CoroutineScope,
) : Disposable {
  /**
   * Set only after a popup has been created and is being shown; it is reset to null on close or on
   * a failed show.
   */
  private var popup: JBPopup? = null
  private var view: AgentCommitMessageAgentPopupView? = null

  fun show(anchor: JComponent?, context: DataContext, manualDraft: Boolean = false, draftRoute: AgentLaunchRoute? = null) {
    // The popup and view fields are plain mutable state, so every read and write must happen on
    // the EDT.
    ThreadingAssertions.assertEventDispatchThread()
    // A second request while the popup is visible only moves focus to its toggle and does not open
    // a second popup.
    popup?.takeIf { it.isVisible }?.let {
      view?.toggle?.requestFocusInWindow()
      return
    }
    // Coroutines of the editor and view model live in this child scope, so cancelling it ends
    // exactly this popup's work; ModalityState.any lets them run under modal dialogs.
    val popupScope = scope.childScope(
      name = "Commit message agent settings",
      context = Dispatchers.UI + ModalityState.any().asContextElement(),
    )
    // created and shown let the finally block undo partial setup if any step throws before the
    // popup is shown.
    var created: JBPopup? = null
    var shown = false
    try {
      val editor = AgentLaunchSettingsEditorService.getInstance().create(
        project,
        popupScope,
        AgentCommitMessageAgentSettingsSourceFactoryImpl(
          choice = service<AgentCommitMessageAgentSettings>(),
          history = service<AgentCommitMessageSettings>(),
          manualDraft = manualDraft,
          draftRoute = draftRoute,
        ),
      )
      val model = AgentCommitMessageAgentPopupViewModelImpl(editor.source, popupScope, editor.viewModel)
      val content = AgentCommitMessageAgentPopupView(model)
      view = content
      val opened = JBPopupFactory.getInstance()
        .createComponentPopupBuilder(content.component, content.toggle)
        .setRequestFocus(true)
        .setFocusable(true)
        .setCancelKeyEnabled(true)
        .setCancelOnClickOutside(true)
        .setCancelOnWindowDeactivation(false)
        .setMinSize(JBUI.size(360, 0))
        .createPopup()
      // The width is fixed at 460 scaled pixels and the height is taken from the content's
      // preferred height; the builder enforces a minimum width of 360.
      opened.setSize(JBUI.size(460, 0).apply { height = content.component.preferredSize.height })
      created = opened
      opened.addListener(PopupLifetime(popupScope))
      // Registering the popup under this service means the popup is disposed when the service is
      // disposed.
      Disposer.register(this, opened)
      popup = opened
      if (anchor != null) {
        opened.show(PopupShowOptions.belowComponent(anchor))
      } else {
        opened.showInBestPositionFor(context)
      }
      shown = true
    }
    finally {
      // If setup failed, the scope is cancelled, any created popup is disposed and the fields are
      // reset, so the next show starts fresh.
      if (!shown) {
        popupScope.cancel()
        created?.let(Disposer::dispose)
        popup = null
        view = null
      }
    }
  }

  fun showForGenerate(draftRoute: AgentLaunchRoute? = null) {
    // Launching on the EDT satisfies the thread assertion in show, and any modality lets it run
    // while a modal dialog is open.
    scope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      if (project.isDisposed) return@launch
      val anchor = activeCommitMessageSettingsArrow()
      val context = DataManager.getInstance()
        .getDataContext(anchor ?: IdeFocusManager.getInstance(project).focusOwner)
      show(anchor = anchor, context = context, manualDraft = true, draftRoute = draftRoute)
    }
  }

  override fun dispose() = Unit

  private inner class PopupLifetime(
    private val popupScope: CoroutineScope,
  ) : JBPopupListener {
    /**
     * Closing by any route, such as Escape or an outside click, clears the fields and cancels the
     * scope, so the next show builds a new popup.
     */
    override fun onClosed(event: LightweightWindowEvent) {
      popup = null
      view = null
      popupScope.cancel()
    }
  }
}
