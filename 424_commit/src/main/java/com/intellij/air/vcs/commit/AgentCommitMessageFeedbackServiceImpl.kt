/*
 * Turns commit message generation failures and agent input requests into balloons with clickable
 * links, then sends each clicked link to a retry, trust, navigation or cancel handler. Both public
 * entry points end in showFeedback, which shows the HTML and registers a link handler that runs on
 * the EDT in the caller's modality. The navigation service is fetched again on every call and may
 * be null, so links that need it then do nothing. Opening a session runs in its own non-modal
 * coroutine and reports failure in an error balloon owned by this service.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.shared.session.AgentCommitMessageNavigationService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.text.HtmlBuilder
import java.awt.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val LOG: Logger = logger<AgentCommitMessageFeedbackServiceImpl>()

/**
 * Services come through providers, so they are resolved each time a balloon is shown. trustRequest
 * defaults to the interactive project-trust prompt, and its result decides whether TRUST_PROJECT
 * retries.
 */
class AgentCommitMessageFeedbackServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
  private val balloonProvider: () -> AgentCommitMessageBalloonService,
  private val navigationProvider: () -> AgentCommitMessageNavigationService?,
  private val trustRequest: suspend (Project) -> Boolean = { project -> trustProjectInteractively(project) },
) : AgentCommitMessageFeedbackService, Disposable {
  // The navigation lookup yields null when there is no application.
  @Suppress("unused")
  constructor(project: Project, scope: CoroutineScope) : this(
    project,
    scope,
    { project.service() },
    { ApplicationManager.getApplication()?.getService(AgentCommitMessageNavigationService::class.java) },
  )

  override fun show(
    failure: AgentCommitMessageFailure,
    anchor: ActionToolbar?,
    editor: Component,
    retry: () -> Unit,
  ) {
    // hasSession is true only when a navigation service exists and reports canOpenSession, so the
    // failure HTML never offers a session link that cannot be followed.
    val navigation = navigationProvider()
    val session = failure.session
    showFeedback(
      html = failure.commitMessageFailureHtml(
        hasNavigation = navigation != null,
        hasSession = navigation?.canOpenSession == true,
      ),
      type = failure.kind.messageType,
      session = session,
      owner = this,
      anchor = anchor,
      editor = editor,
      retry = retry,
    )
  }

  // The balloon is owned by the caller's lifetime rather than this service and has no retry
  // callback.
  override fun showInputRequest(
    session: AgentOneShotSession,
    anchor: ActionToolbar?,
    editor: Component,
    lifetime: Disposable,
    cancel: () -> Unit,
  ) {
    showInformation(
      html = HtmlBuilder().append(AgentVcsCommitBundle.message("generation.input.requested")),
      session = session,
      owner = lifetime,
      anchor = anchor,
      editor = editor,
      cancel = cancel,
    )
  }

  private fun showInformation(
    html: HtmlBuilder,
    session: AgentOneShotSession,
    owner: Disposable,
    anchor: ActionToolbar?,
    editor: Component,
    cancel: (() -> Unit)? = null,
  ) {
    val navigation = navigationProvider()
    // Link order follows the list. With an openable session and a cancel callback the balloon
    // shows OPEN_SESSION then STOP; with no navigation it shows only STOP.
    html.appendFeedbackActions(buildList {
      if (navigation?.canOpenSession == true) add(AgentCommitMessageFeedbackAction.OPEN_SESSION)
      if (cancel != null) add(AgentCommitMessageFeedbackAction.STOP)
    })
    // retry is null here, so RETRY and TRUST_PROJECT clicks on an information balloon do nothing.
    showFeedback(html.toString(), MessageType.INFO, session, owner, anchor, editor, null, cancel)
  }

  private fun showFeedback(
    html: String,
    type: MessageType,
    session: AgentOneShotSession?,
    owner: Disposable,
    anchor: ActionToolbar?,
    editor: Component,
    retry: (() -> Unit)?,
    cancel: (() -> Unit)? = null,
  ) {
    val navigation = navigationProvider()
    // Cancellable requests with an openable session reveal the session silently when the balloon is hidden
    val hideAction = if (cancel != null && session != null && navigation?.canOpenSession == true) {
      { navigation.openSession(session, anchor, editor, showFailure = false) }
    } else {
      null
    }
    // cancel != null is passed as a flag to the balloon service alongside the hide action.
    balloonProvider().show(html, type, owner, anchor, editor, cancel != null, hideAction) { link ->
      scope.launch(Dispatchers.EDT + ModalityState.current().asContextElement(), CoroutineStart.UNDISPATCHED) {
        try {
          // A link id that maps to no action is only logged and changes nothing.
          when (AgentCommitMessageFeedbackAction.fromLinkId(link)) {
            null -> LOG.warn("Unknown commit message feedback link: $link")
            AgentCommitMessageFeedbackAction.RETRY -> retry?.invoke()
            // The retry runs only when one exists and the trust prompt returns true, so a declined
            // prompt leaves the failure balloon's outcome unchanged.
            AgentCommitMessageFeedbackAction.TRUST_PROJECT -> if (retry != null && trustRequest(project)) retry()
            AgentCommitMessageFeedbackAction.OPEN_AGENTS -> navigation?.openAgents(project)
            AgentCommitMessageFeedbackAction.CHOOSE_AGENT -> navigation?.openAgentSettings(project, anchor, editor)
            AgentCommitMessageFeedbackAction.OPEN_SESSION -> session?.let { navigation?.openSession(it, anchor, editor, showFailure = true) }
            AgentCommitMessageFeedbackAction.STOP -> cancel?.invoke()
          }
        }
        catch (exception: Throwable) {
          // Control-flow exceptions such as cancellation propagate; any other error from a handler
          // becomes a generic error balloon.
          rethrowControlFlowException(exception)
          recoveryFailed(exception, anchor, editor)
        }
      }
    }
  }

  private fun recoveryFailed(error: Throwable, anchor: ActionToolbar?, editor: Component) {
    LOG.warn("The commit message feedback action failed", error)
    showMessage(AgentVcsCommitBundle.message("generation.error.generic"), anchor, editor)
  }

  private fun AgentCommitMessageNavigationService.openSession(
    session: AgentOneShotSession,
    anchor: ActionToolbar?,
    editor: Component,
    showFailure: Boolean,
  ) {
    // This coroutine is not started undispatched, so the session opens later in a non-modal
    // context rather than inside the click.
    scope.launch(Dispatchers.EDT + ModalityState.nonModal().asContextElement()) {
      // Disposal is checked before opening and again before reporting, because the project can
      // close in between.
      if (project.isDisposed) return@launch
      val failure = try {
        // A non-null result is a failure message; null means the session opened.
        openSession(session.localIdentity, session.workspaceId, project)?.also { message ->
          LOG.warn("The commit message session could not open: $message")
        }
      }
      catch (throwable: Throwable) {
        rethrowControlFlowException(throwable)
        LOG.warn("The commit message session could not open", throwable)
        AgentVcsCommitBundle.message("generation.error.generic")
      }
      // The silent hide path passes showFailure false, so only a clicked session link can produce
      // an error balloon.
      if (failure != null && showFailure && !project.isDisposed) showMessage(failure, anchor, editor)
    }
  }

  private fun showMessage(message: String, anchor: ActionToolbar?, editor: Component) {
    balloonProvider().show(
      html = HtmlBuilder().append(message).toString(),
      type = MessageType.ERROR,
      owner = this,
      anchor = anchor,
      editor = editor,
      onHyperlinkClick = {},
    )
  }

  override fun dispose() {}
}
