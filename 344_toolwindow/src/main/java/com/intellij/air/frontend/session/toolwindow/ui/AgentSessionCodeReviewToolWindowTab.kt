/*
 * Shows a non-closable code review tab in the agent sessions tool window while the code review
 * service reports a review, and removes it when the review ends. followCodeReviewInToolWindow
 * watches the review flow on the EDT and adds or removes content built by createCodeReviewContent.
 * That content wires a panel view model to a child coroutine scope, which is cancelled when the
 * content is disposed. Tabs are told apart by the CODE_REVIEW_CONTENT user data marker, and
 * updateTabs then renames the sessions tab and toggles the tool window's id label.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChangesService
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.air.thread.view.AgentSessionCodeReviewNoteFileService
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.air.thread.view.AgentSessionsToolWindowChatContainer
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.content.ToolWindowContentUi
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.impl.ContentManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Marks the code review content; any content without this marker is a candidate for the sessions
 * tab.
 */
private val CODE_REVIEW_CONTENT = Key.create<Boolean>("air.codeReview.content")

internal fun followCodeReviewInToolWindow(
  project: Project,
  toolWindow: ToolWindow,
  scope: CoroutineScope,
) {
  val codeReview = project.service<AgentSessionCodeReviewService>()
  scope.launch(Dispatchers.EDT) {
    // Only whether a review exists matters: mapping to a Boolean and dropping repeats means
    // switching from one review to another keeps the existing tab instead of rebuilding it.
    codeReview.review
      .map { it != null }
      .distinctUntilChanged()
      .collect { active ->
        // Add the code review tab while a review is active, drop it otherwise
        val existing = toolWindow.codeReviewContent()
        if (active) {
          // Guards against a duplicate tab, for example when the first emission is true and a
          // review tab is already present in the tool window.
          if (existing == null) {
            toolWindow.contentManager.addContent(createCodeReviewContent(project, codeReview, scope))
          }
        }
        else if (existing != null) {
          // Passing true disposes the content, which runs the disposable registered in
          // createCodeReviewContent and cancels the tab's scope.
          toolWindow.contentManager.removeContent(existing, true)
        }
        // Runs after both adding and removing so the sessions tab name and the id label match the
        // new content count.
        updateTabs(toolWindow)
      }
  }
}

/**
 * Does nothing when no review tab exists.
 */
internal fun selectCodeReviewTab(toolWindow: ToolWindow) {
  val codeReviewContent = toolWindow.codeReviewContent()
                          ?: return
  toolWindow.contentManager.setSelectedContent(codeReviewContent)
}

/**
 * Selects the sessions tab if there is one and, if the chat container is showing a chat, switches
 * it back to the sessions list.
 */
internal fun showSessionsTree(toolWindow: ToolWindow, chat: AgentSessionsToolWindowChatContainer) {
  val treeContent = toolWindow.agentSessionsContent()
  if (treeContent != null) {
    toolWindow.contentManager.setSelectedContent(treeContent)
  }
  if (chat.showingChat.value) {
    chat.showSessions()
  }
}

/**
 * Returns the first content without the review marker, or null when the tool window holds only the
 * review tab or nothing.
 */
internal fun ToolWindow.agentSessionsContent(): Content? =
  contentManager.contents.find { it.getUserData(CODE_REVIEW_CONTENT) != true }

/**
 * Gives the sessions tab a visible title only while a review tab sits beside it; returns null
 * otherwise, so a lone tab stays unnamed.
 */
internal fun ToolWindow.agentSessionsTabName(): String? =
  if (codeReviewContent() != null) AgentThreadsBundle.message("toolwindow.title") else null

private fun ToolWindow.codeReviewContent(): Content? =
  contentManager.contents.find { it.getUserData(CODE_REVIEW_CONTENT) == true }

private fun createCodeReviewContent(
  project: Project,
  codeReview: AgentSessionCodeReviewService,
  scope: CoroutineScope,
): Content {
  // A child of the caller's scope, so it ends either when the tab is disposed or when the outer
  // scope is cancelled.
  val tabScope = scope.childScope("Code review tab")
  val diffNavigator = project.service<AgentSessionDiffNavigator>()
  val diffLoader: AgentSessionDiffLoader = AgentSessionDiffRpcLoader(project)
  val changesService = AgentSessionWorkspaceChangesService.getInstance(project)
  val diffTabService: AgentSessionDiffTabService = AgentSessionDiffTabServiceImpl(project, diffNavigator)
  val sessionDiscoveryState = SessionDiscoveryState.getInstance()
  val discoveryStateService = ChangedFilesState.getInstance(project)
  // Optional service: when it is absent, the view model receives null for notes, and the same
  // applies to hunk conversations below.
  val noteFileService = project.serviceOrNull<AgentSessionCodeReviewNoteFileService>()
  val diffEditorManager = service<AgentSessionDiffEditorManager>() as AgentSessionDiffTabs
  val conversationService = project.serviceOrNull<AgentSessionCodeReviewHunkService>()
  val viewOptionsState = AgentSessionCodeReviewViewOptionsState.getInstance()
  val ignoredDirectoryService = project.service<AgentSessionCodeReviewIgnoredFileService>()

  val viewModel = AgentSessionCodeReviewPanelViewModelImpl(
    scope = tabScope,
    codeReviewService = codeReview,
    diffLoader = diffLoader,
    changesService = changesService,
    diffNavigator = diffNavigator,
    sessionDiffTabService = diffTabService,
    sessionDiscoveryState = sessionDiscoveryState,
    discoveryStateService = discoveryStateService,
    noteFileService = noteFileService,
    diffEditorManager = diffEditorManager,
    conversationService = conversationService,
    viewOptionsState = viewOptionsState,
    ignoredDirectoryService = ignoredDirectoryService,
  )
  val view = AgentSessionCodeReviewPanelView(viewModel)
  val content = ContentFactory.getInstance().createContent(
    view.component,
    AgentThreadsBundle.message("code.review.panel.tab.title"),
    false,
  )
  // The tab's lifetime follows the review state alone, so the user cannot close it.
  content.isCloseable = false
  content.setPreferredFocusableComponent(view.preferredFocus)
  content.putUserData(CODE_REVIEW_CONTENT, true)
  Disposer.register(content, Disposable { tabScope.cancel("Code review tab removed") })
  return content
}

/**
 * Example: once the review tab is added, the sessions tab gets the tool window title, and a
 * contentCount of 2 sets HideIdLabel to "true". After removal, the name returns to null and the
 * property is cleared.
 */
private fun updateTabs(toolWindow: ToolWindow) {
  val treeContent = toolWindow.agentSessionsContent()
  // Only a null name or the default title is replaced, so a name set elsewhere is left alone.
  if (treeContent != null && (treeContent.displayName == null ||
                              treeContent.displayName == AgentThreadsBundle.message("toolwindow.title"))) {
    treeContent.displayName = toolWindow.agentSessionsTabName()
  }
  val hideIdLabel = if (toolWindow.contentManager.contentCount > 1) "true" else null
  // Skips the content UI update when the property already holds the wanted value.
  if (toolWindow.component.getClientProperty("HideIdLabel") == hideIdLabel) return
  toolWindow.component.putClientProperty("HideIdLabel", hideIdLabel)
  ((toolWindow.contentManager as? ContentManagerImpl)?.ui as? ToolWindowContentUi)?.update()
}
