/*
 * A Swing panel that shows one subagent's chat transcript below a breadcrumb header, fed by a
 * stream of thread GUI events. The constructor builds the view model and the chat page on one
 * coroutine scope, which is cancelled when the parent disposable is disposed. When the panel is
 * shown, initial content loading starts and the event subscription begins. Reload events replace
 * the view model state with a snapshot and refresh the header and page on the EDT, while
 * incremental events are applied to the view model directly. Clicks on nested subagents, async
 * tasks or breadcrumb ancestors launch editor-opening callbacks in the same scope and only log a
 * warning on failure.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.ChatSessionPagePanel
import com.intellij.air.frontend.session.view.gui.ui.chrome.SubagentBreadcrumbHeader
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.AirThreadGuiSettingChangeSupport
import com.intellij.air.frontend.session.view.gui.ui.util.SwingCoroutine
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiIncrementalApplyResult
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentNavigationItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout
import java.awt.Component
import java.util.concurrent.CancellationException

import javax.swing.JComponent
import javax.swing.JPanel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

internal open class ThreadGuiSubagentScreen(
  private val project: Project,
  private val ref: ThreadGuiRef,
  @NlsSafe private val agentName: String,
  parentDisposable: Disposable,
  private val openSubagentEditor: suspend (subagentId: String, @NlsSafe targetName: String) -> Boolean,
  private val openRootEditor: suspend (@NlsSafe targetName: String) -> Boolean,
  showSessionMenu: (Component, Int, Int) -> Unit = { _, _, _ -> },
) : JPanel(BorderLayout()) {
  // Child of the shared background scope, so subscription and editor-opening jobs can be cancelled
  // as a group when this screen is disposed.
  private val scope = SwingCoroutine.Utils.backgroundScope.childScope("Thread GUI subagent ${ref.subagentId}")
  // Set on the first call to subscribe, so a later call never starts a second event loop that
  // would apply the same events twice.
  private var subscriptionStarted = false
  internal val viewModel: ChatSessionViewModel
  internal val chatPage: ChatSessionPagePanel
  internal val breadcrumbHeader: SubagentBreadcrumbHeader

  val preferredFocusedComponent: JComponent
    get() = chatPage

  init {
    // The screen only works for subagent refs: a ref without a subagent id throws
    // IllegalArgumentException here.
    val subagentId = requireNotNull(ref.subagentId)
    val actions = ThreadGuiOutputActions(project, scope, ref)
    viewModel =
      ChatSessionViewModel(
        scope = scope,
        sessionId = subagentId,
        actions = actions,
        project = project,
        onOpenSubagent = { id -> openSubagent(id) },
        onOpenAsyncTask = { id -> openAsyncTask(id) },
      )
    // The width supplier is clamped to at least 1, so before the first layout, when width is 0,
    // the page still gets a positive width.
    chatPage =
      ChatSessionPagePanel(parentDisposable,
                           viewModel, { width.coerceAtLeast(1) },
                           JPanel(),
                           null,
                           presentation = ThreadGuiPresentation.from(AirThreadGuiSettings.getInstance()),
                           showSessionMenu = showSessionMenu)
    breadcrumbHeader = SubagentBreadcrumbHeader(agentName, ::openAncestor)
    name = "air-subagent-screen"
    background = ThreadGuiColors.editorBackground
    add(breadcrumbHeader, BorderLayout.NORTH)
    add(chatPage, BorderLayout.CENTER)
    // Cancelling the scope stops the event loop and any pending editor opens when the owner is
    // disposed.
    Disposer.register(parentDisposable) { scope.cancel() }
    AirThreadGuiSettingChangeSupport(parentDisposable, { revalidate(); repaint() }, ::applyPresentation)
    // Applies the current settings now, while the change support above gets applyPresentation for
    // setting changes made later.
    applyPresentation()
    launchOnShow("activate subagent GUI ${ref.subagentId}") {
      chatPage.startInitialContentLoading()
      subscribe()
    }
  }

  private fun openSubagent(subagentId: String) {
    // An id that is not in the current subagent list is ignored without a warning.
    val subagent = viewModel.subagents.value.firstOrNull { session -> session.id == subagentId } ?: return
    scope.launch {
      val openedEditor = openSubagentEditor(subagent.id, subagent.name)
      if (!openedEditor) {
        LOG.warn("[${ref.threadId}] Could not open nested subagent editor: subagent=${subagent.id}")
      }
    }
  }

  private fun openAsyncTask(asyncTaskId: String) {
    val task = viewModel.asyncTasks.value.firstOrNull { session -> session.id == asyncTaskId } ?: return
    scope.launch {
      val openedEditor = project.service<AsyncTaskOutputEditorSync>().open(ref, task)
      if (!openedEditor) {
        LOG.warn("[${ref.threadId}] Could not open child async task output: task=${task.id}")
      }
    }
  }

  private fun subscribe() {
    if (subscriptionStarted) return
    subscriptionStarted = true
    scope.launch {
      try {
        // Resubscribe whenever an event asks for a full reload; stop once the flow completes.
        while (true) {
          // Collects events until processEvent returns true and returns that event, or null if the
          // flow ends first. For example, Reload, Applied and then SequenceGap returns the gap
          // event, so the loop calls events() again for a fresh flow.
          val requestedReload = events().firstOrNull(::processEvent)
          if (requestedReload == null) {
            break
          }
        }
      }
      catch (error: CancellationException) {
        // Rethrown so that cancelling the scope ends the coroutine normally instead of being
        // logged as a failure.
        throw error
      }
      catch (error: Throwable) {
        LOG.warn("[${ref.threadId}] Subagent GUI event subscription failed: subagent=${ref.subagentId}", error)
        withContext(Dispatchers.EDT) {
          // Even after a failure, the page is asked to reveal its initial content on the EDT.
          chatPage.revealInitialContent()
        }
      }
    }
  }

  private suspend fun processEvent(event: ThreadGuiEvent): Boolean =
    when (event) {
      is ThreadGuiEvent.Reload -> {
        // The snapshot goes into the view model off the EDT. The UI is then updated on the EDT
        // from the view model's new metadata and transcript.
        viewModel.applySnapshot(event.snapshot)
        withContext(Dispatchers.EDT) {
          // A snapshot without navigation data leaves the breadcrumb as it was.
          event.snapshot.subagentNavigation?.let(breadcrumbHeader::render)
          chatPage.prepareInitialContent(metadata = viewModel.metadata.value,
                                         transcript = viewModel.transcriptState.value)
        }
        false
      }
      is ThreadGuiEvent.Incremental -> when (viewModel.applyIncremental(event)) {
        // Stale updates are dropped without a reload. Only a sequence gap returns true, which ends
        // the current collection.
        ThreadGuiIncrementalApplyResult.Applied, ThreadGuiIncrementalApplyResult.Stale -> false
        is ThreadGuiIncrementalApplyResult.SequenceGap -> true
      }
    }

  // Open so that another event source can be supplied in place of the API's event flow.
  protected open suspend fun events(): Flow<ThreadGuiEvent> {
    val api = ThreadGuiApi.getInstance()
    return api.events(ref).toThreadGuiEvents(ref)
  }

  private fun applyPresentation() {
    background = ThreadGuiColors.editorBackground
    chatPage.applyPresentation(ThreadGuiPresentation.from(AirThreadGuiSettings.getInstance()))
  }

  private fun openAncestor(ancestor: ThreadGuiSubagentNavigationItem) {
    // A null subagent id marks the root agent, which is opened through the root editor callback
    // instead.
    val subagentId = ancestor.subagentId
    if (subagentId == null) {
      openRoot(ancestor.name)
      return
    }
    scope.launch {
      val openedEditor = openSubagentEditor(subagentId, ancestor.name)
      if (!openedEditor) {
        LOG.warn("[${ref.threadId}] Could not open ancestor subagent editor: subagent=$subagentId")
      }
    }
  }

  private fun openRoot(@NlsSafe rootName: String) {
    scope.launch {
      val openedEditor = openRootEditor(rootName)
      if (!openedEditor) {
        LOG.warn("[${ref.threadId}] Could not open root agent editor")
      }
    }
  }

  private companion object {
    /**
     * Shared by all warnings, each tagged with the thread id of this screen's ref.
     */
    private val LOG: Logger = Logger.getInstance(ThreadGuiSubagentScreen::class.java)
  }
}
