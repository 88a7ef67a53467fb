/*
 * Builds the Swing views for agent threads on the native interaction surface. handles() selects
 * those contexts, and createContent() then builds a subagent screen or a full thread screen from
 * the request's identity, host and file. createSubmittedPrompt() renders one already-submitted
 * prompt, optionally with a status component below it. Each view's lifetime is bound to the
 * Disposable passed in, so disposing that parent cleans it up.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.api.AgentSessionPromptDraftKey
import com.intellij.air.frontend.session.view.gui.image.layout.ColumnLayout
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.chrome.projectHeaderHeight
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.messages.ChatMessagePanelFactory
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentationSettings
import com.intellij.air.frontend.session.view.gui.ui.presentation.toBorder
import com.intellij.air.frontend.session.view.gui.ui.scroll.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.SwingCoroutine
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.horizontallyCenteredWithMaxWidth
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.thread.view.AgentThreadViewContent
import com.intellij.air.thread.view.AgentThreadViewContentContext
import com.intellij.air.thread.view.AgentThreadViewContentProvider
import com.intellij.air.thread.view.AgentThreadViewContentRequest
import com.intellij.air.thread.view.promptContextTargetOrNull
import com.intellij.air.thread.view.promptContextTargets
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.cancel

import java.awt.BorderLayout
import javax.swing.Box
import javax.swing.JComponent
import javax.swing.JPanel

class ThreadGuiContentProvider : AgentThreadViewContentProvider {
  override fun createSubmittedPrompt(
    request: AgentPromptInitialMessageRequest,
    parentDisposable: Disposable,
    status: JComponent?,
  ): JComponent {
    // The time is read once, so the row's timestamp is the moment this method is called.
    val submittedAt = System.currentTimeMillis()
    // When the request has no display text, the raw prompt text is shown instead. Skills are
    // copied field by field into the GUI's Skill model.
    val prompt = PromptViewModel(
      id = null,
      text = request.displayText ?: request.prompt,
      skills = request.skills.map { Skill(it.reference, it.name, it.source, it.description, it.path) },
      timestamp = submittedAt,
    )
    // The prompt view model is disposed together with parentDisposable.
    Disposer.register(parentDisposable, prompt)
    val rowScope = service<SwingCoroutine>().coroutineScope.viewLifeScope("submitted prompt")
    // The row's coroutine scope is cancelled when the parent is disposed, which stops any work the
    // message panel launched in it.
    Disposer.register(parentDisposable) { rowScope.cancel() }
    // The same settings object is reused later by desiredChatWidth, so the row and the width
    // calculation share one presentation.
    val presentationSettings = ThreadGuiPresentationSettings.fromServices()
    val presentation = presentationSettings.presentation()
    val row = ChatMessagePanelFactory.create(prompt, presentation, rowScope, TranscriptReadiness.REVEALED).component
    // Without a status, the bare row is returned with no header strut, centering or scroll pane.
    if (status == null) return row
    // The row and the status are stacked in a column separated by the presentation's message gap,
    // with the column insets as the border.
    val column = JPanel(ColumnLayout(presentation.messageGap)).apply {
      isOpaque = false
      border = presentation.columnInsets.toBorder()
      add(row)
      add(status)
    }
    return JPanel(BorderLayout()).apply {
      isOpaque = false
      // Room for the project header
      add(Box.createVerticalStrut(projectHeaderHeight()), BorderLayout.NORTH)
      // The width is passed as a lambda, so it is evaluated inside
      // horizontallyCenteredWithMaxWidth instead of being fixed here.
      val content = column.horizontallyCenteredWithMaxWidth({ desiredChatWidth(row, presentationSettings) }, true)
      add(AutoScrollPane(content).apply {
        background = ThreadGuiColors.editorBackground
        // The viewport takes the pane's background so that area beneath short content matches the
        // editor color.
        viewport.background = background
      }, BorderLayout.CENTER)
    }
  }

  override fun handles(context: AgentThreadViewContentContext): Boolean {
    // Only threads on the NATIVE surface are claimed. Any other surface id returns false, leaving
    // the thread to another provider.
    return context.identity.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE
  }

  override fun createContent(request: AgentThreadViewContentRequest): AgentThreadViewContent {
    val context = request.context
    // A missing local session identity fails fast with IllegalArgumentException. So does a project
    // without a project id, checked just below.
    val localSessionIdentity = context.identity.localSessionIdentity
      ?: throw IllegalArgumentException("The Thread GUI of ${context.identity.threadIdentity} needs the local identity of its session")
    val threadGuiRef = createThreadGuiRef(
      sessionWorkspaceId = context.identity.sessionWorkspaceId,
      projectDirectory = context.identity.projectDirectory,
      localSessionIdentity = localSessionIdentity,
      frameProject = request.project.projectIdOrNull()
        ?: throw IllegalArgumentException("thread GUI content needs a frame project id"),
      subagentId = context.identity.subAgentId,
    )
    // A non-null subagent id selects the subagent screen, which gets the thread title and the
    // window-title host hook but none of the prompt, launch or draft wiring. A null subagent id
    // selects the full thread screen.
    return if (context.identity.subAgentId != null) {
      ThreadGuiSubagentScreen(
        project = request.project,
        threadGuiRef = threadGuiRef,
        threadTitle = context.threadTitle,
        parentDisposable = request.parentDisposable,
        backButtonComponent = request.host::backButtonComponent,
        shellHidesWindowTitle = request.host::shellHidesWindowTitle,
        jcefBrowserUrlLoader = request.host::loadJcefBrowserUrl,
      )
    } else ThreadGuiThreadScreen(
      project = request.project,
      threadGuiRef = threadGuiRef,
      topLevelSessionAddress = request.file.topLevelSessionAddress,
      parentDisposable = request.parentDisposable,
      displayProjectPath = context.identity.projectPath,
      threadGuiSessionServicesProvider = request.host::threadGuiSessionServices,
      promptContextTargetProvider = { request.file.promptContextTargetOrNull(request.project) },
      promptContextTargets = request.file.promptContextTargets(request.project),
      launchProfile = context.launchProfile,
      initialAgentId = context.identity.agentId,
      initialLaunchTargetId = context.identity.launchTargetId,
      backButtonComponent = request.host::backButtonComponent,
      jcefBrowserUrlLoader = request.host::loadJcefBrowserUrl,
      promptDraftKey = request.file.topLevelSessionAddress?.let { sessionAddress ->
        AgentSessionPromptDraftKey(sessionAddress.normalizedProjectPath, sessionAddress.sessionIdentity)
      },
      deferredStartState = request.file.deferredStartStates.mapState(::openingMessage),
    )
  }
}
