/*
 * Wraps a transferable terminal session as an agent thread view tab that can move its terminal to
 * another project while keeping one title object and one key-event stream for the tab's whole
 * life. The bound view lives in a state flow, so the view getters and keyEventsFlow follow
 * whichever view is current. Rebinding has two phases: prepareProjectBinding prepares the session
 * on the terminal UI dispatcher, then commit swaps the view, binding context and title listener,
 * and finish or rollback settles or restores them. The readiness, checkpoint and output-tail
 * methods read the current view's output models, and the readiness and observation waits report
 * heuristic processing using the latest binding context.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.air.frontend.terminal.api.readRecentAgentTerminalOutputTail
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.terminal.TerminalTitle
import com.intellij.terminal.TerminalTitleListener
import com.intellij.terminal.frontend.session.TransferableTerminalSession
import com.intellij.terminal.frontend.view.TerminalKeyEvent
import com.intellij.terminal.frontend.view.TerminalView
import com.intellij.terminal.frontend.view.TerminalViewSessionState
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal class ToolWindowAgentThreadViewTerminalTab(
  private val transferableSession: TransferableTerminalSession,
  project: Project,
  file: AgentThreadViewVirtualFile,
) : AgentThreadViewTerminalTab {
  /**
   * Holds the bound view; replacing its value redirects terminalView, component,
   * preferredFocusableComponent and keyEventsFlow.
   */
  private val terminalViews = MutableStateFlow(transferableSession.view)
  /**
   * Handed out as terminalTitle; bindTerminalTitle copies the bound view's title into it, so
   * holders of this object need not re-subscribe after a rebind.
   */
  private val stableTerminalTitle = TerminalTitle()

  /**
   * Written by commit and rollback, and read by the heuristic callbacks when they fire, so the
   * latest write must be visible to them.
   */
  @Volatile
  private var bindingContext = file.toBindingContext(project)
  /**
   * Owns the listener on the current view's title; it is disposed before each rebind and in
   * closeRuntime.
   */
  private var titleBindingDisposable: Disposable? = null

  init {
    bindTerminalTitle(transferableSession.view)
  }

  override val terminalView: TerminalView
    get() = terminalViews.value

  override val terminalTitle: TerminalTitle
    get() = stableTerminalTitle

  override val runtimeIdentity: Long
    get() = transferableSession.runtimeId

  override val component: JComponent
    get() = terminalView.component

  override val preferredFocusableComponent: JComponent
    get() = terminalView.preferredFocusableComponent

  override val coroutineScope: CoroutineScope
    get() = transferableSession.coroutineScope

  override val sessionState: StateFlow<TerminalViewSessionState>
    get() = transferableSession.sessionState

  /**
   * transformLatest cancels collection from the previous view when a new one is set, so events
   * come only from the bound view.
   */
  override val keyEventsFlow: Flow<TerminalKeyEvent>
    get() = terminalViews.transformLatest { terminalView ->
      emitAll(terminalView.keyEventsFlow)
    }

  /**
   * One-shot rebind: returns false when the session's commit yields null, otherwise finishes at
   * once so no rollback is possible.
   */
  override suspend fun rebindProject(
    project: Project,
    file: AgentThreadViewVirtualFile,
  ): Boolean {
    val binding = prepareProjectBinding(project, file)
    val committedBinding = binding.commit()
    if (committedBinding == null) {
      binding.close()
      return false
    }
    committedBinding.finish()
    return true
  }

  override suspend fun prepareProjectBinding(
    project: Project,
    file: AgentThreadViewVirtualFile,
  ): AgentThreadViewPreparedTerminalBinding {
    // The prepared view gets the thread title as its default title before anything is swapped in.
    val preparedBinding = withContext(terminalUiDispatcherContext()) {
      transferableSession.prepareBind(
        targetProject = project,
        navigationResolver = agentThreadViewTerminalSourceNavigationResolver(file),
      ).also { binding ->
        binding.view.title.change {
          defaultTitle = file.threadTitle
        }
      }
    }
    val destinationView = preparedBinding.view
    // Computed before commit, so commit only has to assign values.
    val destinationContext = file.toBindingContext(project)
    return object : AgentThreadViewPreparedTerminalBinding {
      // Makes commit and close exclusive: a second commit fails the check, and close after commit
      // or close does nothing.
      private var completed = false

      override suspend fun commit(): AgentThreadViewCommittedTerminalBinding? =
        withContext(terminalSwingDispatcherContext()) {
          check(!completed) { "Prepared Agent Thread View terminal binding was already completed" }
          completed = true
          // When the session declines, no local state has changed and the caller gets null.
          val committedBinding = preparedBinding.commit() ?: return@withContext null
          // Captured so rollback and the failure path below can restore exactly what was bound
          // before.
          val previousView = terminalViews.value
          val previousContext = bindingContext
          try {
            bindingContext = destinationContext
            terminalViews.value = destinationView
            bindTerminalTitle(destinationView)
            object : AgentThreadViewCommittedTerminalBinding {
              // Shared by finish and rollback, so whichever runs first wins and later calls of
              // either do nothing.
              private var finished = false

              override suspend fun finish() {
                withContext(terminalSwingDispatcherContext()) {
                  if (finished) return@withContext
                  finished = true
                  committedBinding.finish()
                }
              }

              override suspend fun rollback() {
                withContext(terminalSwingDispatcherContext()) {
                  if (finished) return@withContext
                  finished = true
                  // Local view, context and title are restored before the session itself is rolled
                  // back.
                  bindingContext = previousContext
                  terminalViews.value = previousView
                  bindTerminalTitle(previousView)
                  committedBinding.rollback()
                }
              }
            }
          }
          catch (t: Throwable) {
            // If the swap throws, local state is restored and the session rolled back before
            // rethrowing; runCatching keeps a failing title rebind from skipping
            // committedBinding.rollback.
            bindingContext = previousContext
            terminalViews.value = previousView
            runCatching { bindTerminalTitle(previousView) }
            committedBinding.rollback()
            throw t
          }
        }

      override suspend fun close() {
        withContext(terminalSwingDispatcherContext()) {
          if (completed) return@withContext
          completed = true
          preparedBinding.close()
        }
      }
    }
  }

  /**
   * The title listener is disposed first so nothing copies into the stable title from a session
   * that is closing.
   */
  fun closeRuntime() {
    titleBindingDisposable?.let(Disposer::dispose)
    titleBindingDisposable = null
    transferableSession.close()
  }

  override suspend fun awaitInitialMessageReadiness(
    timeoutMs: Long,
    idleMs: Long,
    checkpoint: AgentThreadViewTerminalOutputCheckpoint?,
  ): AgentThreadViewTerminalInputReadiness {
    // Output models come from the view bound at call time; a rebind during the wait does not
    // redirect it.
    val outputModels = terminalView.outputModels
    return awaitTerminalInitialMessageReadiness(
      sessionState = terminalView.sessionState,
      regularOutputModel = outputModels.regular,
      alternativeOutputModel = outputModels.alternative,
      timing = AgentThreadViewTerminalReadinessTiming.of(
        timeoutMs = timeoutMs,
        idleMs = idleMs,
      ),
      checkpoint = checkpoint,
      onHeuristicProcessingNeeded = {
        val context = bindingContext
        notifyHeuristicTerminalProcessing(
          context.project,
          coroutineScope,
          context.agentId,
          context.launchTargetId,
          context.projectDirectory,
          context.threadId,
        )
      },
    )
  }

  override suspend fun captureOutputCheckpoint(): AgentThreadViewTerminalOutputCheckpoint {
    val outputModels = terminalView.outputModels
    // End offsets are read on the UI dispatcher; their absolute values serve as the regular and
    // alternative versions of the checkpoint.
    return withContext(Dispatchers.UI) {
      AgentThreadViewTerminalOutputCheckpoint(
        regularOutputVersion = outputModels.regular.endOffset.toAbsolute(),
        alternativeOutputVersion = outputModels.alternative.endOffset.toAbsolute(),
      )
    }
  }

  override suspend fun awaitOutputObservation(
    checkpoint: AgentThreadViewTerminalOutputCheckpoint,
    timeoutMs: Long,
    idleMs: Long,
  ): AgentThreadViewTerminalOutputObservation {
    // Output models and session state come from the view bound at call time, as in
    // awaitInitialMessageReadiness.
    val outputModels = terminalView.outputModels
    return awaitTerminalOutputObservation(
      sessionState = terminalView.sessionState,
      regularOutputModel = outputModels.regular,
      alternativeOutputModel = outputModels.alternative,
      checkpoint = checkpoint,
      timing = AgentThreadViewTerminalReadinessTiming.of(
        timeoutMs = timeoutMs,
        idleMs = idleMs,
      ),
      onHeuristicProcessingNeeded = {
        val context = bindingContext
        notifyHeuristicTerminalProcessing(
          context.project,
          coroutineScope,
          context.agentId,
          context.launchTargetId,
          context.projectDirectory,
          context.threadId,
        )
      },
    )
  }

  /**
   * Reads the tail of the current view's regular and alternative output models on the UI
   * dispatcher.
   */
  override suspend fun readRecentOutputTail(): String {
    val outputModels = terminalView.outputModels
    return withContext(Dispatchers.UI) {
      readRecentAgentTerminalOutputTail(
        regularOutputModel = outputModels.regular,
        alternativeOutputModel = outputModels.alternative,
      )
    }
  }

  override fun sendText(
    text: String,
    shouldExecute: Boolean,
    useBracketedPasteMode: Boolean,
  ) {
    // Surrounding whitespace is trimmed, so "  ls\n" sends "ls" and whitespace-only text sends
    // nothing.
    val normalizedText = text.trim()
    if (normalizedText.isEmpty()) return
    sendNormalizedText(normalizedText, shouldExecute, useBracketedPasteMode)
  }

  override suspend fun sendInitialMessageText(
    text: String,
    shouldExecute: Boolean,
    useBracketedPasteMode: Boolean,
  ) {
    // Trimmed the same way as sendText.
    val normalizedText = text.trim()
    if (normalizedText.isEmpty()) return
    sendNormalizedText(normalizedText, shouldExecute, useBracketedPasteMode)
  }

  private fun sendNormalizedText(
    text: String,
    shouldExecute: Boolean,
    useBracketedPasteMode: Boolean,
  ) {
    // Options are set on the builder before send, and the builder comes from the view bound at
    // call time.
    val builder = terminalView.createSendTextBuilder()
    if (useBracketedPasteMode) {
      builder.useBracketedPasteMode()
    }
    if (shouldExecute) {
      builder.shouldExecute()
    }
    builder.send(text)
  }

  private fun bindTerminalTitle(view: TerminalView) {
    // Disposing the old listener ensures only one view feeds the stable title at a time.
    titleBindingDisposable?.let(Disposer::dispose)
    val disposable = Disposer.newDisposable("Transferable terminal title binding")
    titleBindingDisposable = disposable
    view.title.addTitleListener(object : TerminalTitleListener {
      override fun onTitleChanged(terminalTitle: TerminalTitle) {
        stableTerminalTitle.copyFrom(terminalTitle)
      }
    }, disposable)
    // Copied immediately because the listener fires only on later changes.
    stableTerminalTitle.copyFrom(view.title)
  }

  /**
   * The four fields are copied inside one change block.
   */
  private fun TerminalTitle.copyFrom(source: TerminalTitle) {
    change {
      userDefinedTitle = source.userDefinedTitle
      applicationTitle = source.applicationTitle
      tag = source.tag
      defaultTitle = source.defaultTitle
    }
  }

  /**
   * Snapshot of the project and agent identifiers passed to notifyHeuristicTerminalProcessing.
   */
  private data class BindingContext(
    val project: Project,
    val projectDirectory: String,
    val agentId: AgentId?,
    val launchTargetId: AgentLaunchTargetId?,
    val threadId: String?,
  )

  private fun AgentThreadViewVirtualFile.toBindingContext(project: Project): BindingContext =
    BindingContext(
      project = project,
      projectDirectory = projectDirectory.ifBlank { projectPath },
      agentId = agentId,
      launchTargetId = launchProfile?.agentLaunchRouteOrNull()?.targetId,
      threadId = resolveAgentThreadViewTerminalRefreshThreadId(this),
    )
}
