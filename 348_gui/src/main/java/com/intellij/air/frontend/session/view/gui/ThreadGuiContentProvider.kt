/*
 * Claims thread views shown on the native interaction surface that have a session workspace, and
 * builds their Swing content. createContent first resolves a ThreadGuiRef from the context and the
 * frame project. It then returns either a subagent screen or a full thread screen, depending on
 * whether a subagent id is present. Both screens get callbacks bound to the request host for
 * opening subagents and showing the session menu. createSubmittedPrompt separately renders an
 * already-sent prompt as a chat message panel in the current presentation.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.ui.AgentSessionPromptDraftKey
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.ui.factories.ChatMessagePanelFactory
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.thread.view.AgentThreadViewContent
import com.intellij.air.thread.view.AgentThreadViewContentContext
import com.intellij.air.thread.view.AgentThreadViewContentProvider
import com.intellij.air.thread.view.AgentThreadViewContentRequest
import com.intellij.air.thread.view.promptContextTargetOrNull
import com.intellij.air.thread.view.promptContextTargets
import com.intellij.platform.project.projectIdOrNull

import javax.swing.JComponent

class ThreadGuiContentProvider : AgentThreadViewContentProvider {
  override fun createSubmittedPrompt(request: AgentPromptInitialMessageRequest): JComponent {
    // The message is built locally, so its id is empty and its timestamp is the current time.
    // Display text, when present, takes precedence over the raw prompt.
    val message = PromptViewModel(
      id = "",
      text = request.displayText ?: request.prompt,
      skills = request.skills.map { Skill(it.reference, it.name, it.source, it.description) },
      timestamp = System.currentTimeMillis(),
    )
    return ChatMessagePanelFactory.create(message, ThreadGuiPresentation.current()).component
  }

  override fun handles(context: AgentThreadViewContentContext): Boolean {
    // Both conditions must hold, and createContent depends on this when it calls checkNotNull on
    // the workspace id.
    return context.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE && context.sessionWorkspaceId != null
  }

  override fun createContent(request: AgentThreadViewContentRequest): AgentThreadViewContent {
    val context = request.context
    // checkNotNull throws IllegalStateException if this runs for a context that handles would
    // reject. requireNotNull throws IllegalArgumentException when the project has no id.
    val ref = createThreadGuiRef(
      sessionWorkspaceId = checkNotNull(context.sessionWorkspaceId),
      projectDirectory = context.projectDirectory,
      threadId = context.threadId,
      threadIdentity = context.threadIdentity,
      frameProject = requireNotNull(request.project.projectIdOrNull()) {
        "thread GUI content needs a frame project id"
      },
      subagentId = context.subAgentId,
    )
    // A non-null subagent id selects the narrower subagent screen. That screen also gets
    // openRootThread, but no prompt, draft or launch settings.
    if (context.subAgentId != null) {
      return AgentThreadViewSubagentGuiContent(
        screen = ThreadGuiSubagentScreen(
          project = request.project,
          ref = ref,
          title = context.threadTitle,
          parentDisposable = request.parentDisposable,
          openSubagent = request.host::openSubagent,
          openRootThread = request.host::openRootThread,
          showSessionMenu = request.host::showSessionMenu,
        ),
      )
    }
    // The draft key exists only when the file has a top-level session address and is null
    // otherwise. promptContextTargetProvider is a lambda that is evaluated again on each call,
    // while promptContextTargets is computed once here.
    return AgentThreadViewGuiContent(
      screen = ThreadGuiThreadScreen(
        project = request.project,
        ref = ref,
        workingDirectory = request.file.topLevelSessionAddress,
        parentDisposable = request.parentDisposable,
        projectPath = context.projectPath,
        titleUpdater = AgentThreadViewTitleUpdater(request.host),
        promptContextTargetProvider = { request.file.promptContextTargetOrNull(request.project) },
        promptContextTargets = request.file.promptContextTargets(request.project),
        launchProfileId = context.launchProfile,
        agentIdentity = context.agentId,
        launchTargetId = context.launchTargetId,
        openSubagent = request.host::openSubagent,
        showSessionMenu = request.host::showSessionMenu,
        promptDraftKey = request.file.topLevelSessionAddress?.let { sessionAddress ->
          AgentSessionPromptDraftKey(
            sessionAddress.normalizedProjectPath,
            sessionAddress.sessionIdentity,
          )
        },
      ),
    )
  }
}
