/*
 * Builds the inline prompt component shown in an empty agent chat view, keeping an unsent composer
 * draft per destination across re-creations. createComponent checks for disposal, prepares a
 * prologue, then switches to the EDT to build the component from the stored draft, ties it to the
 * parent disposable and saves its unsent state back to the draft store when it is disposed.
 * forgetDraft stores a null unsent state for a destination.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptBackendProjectRoutingClient
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.AgentPromptProjectRoutingClient
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.thread.view.AgentChatEmptyStateProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent
import javax.swing.LayoutFocusTraversalPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgentChatEmptyStateProviderImpl(
  private val project: Project,
  private val projectRoutingClient: AgentPromptProjectRoutingClient,
) : AgentChatEmptyStateProvider {
  /**
   * Uses the backend routing client by default.
   */
  constructor(project: Project) : this(project, AgentPromptBackendProjectRoutingClient)

  /**
   * Shared by every component this provider creates; entries are read by destination from the
   * current snapshot.
   */
  private val drafts = AgentChatComposerDraftState()

  fun forgetDraft(destination: AgentSessionViewDestination) {
    drafts.retain(destination, unsentComposerState = null)
  }

  override suspend fun createComponent(
    parentDisposable: Disposable,
    destination: AgentSessionViewDestination,
  ): JComponent? {
    if (Disposer.isDisposed(parentDisposable)) return null
    val prologue = prepareInlineEmptyStatePrologue(project)
    return withContext(Dispatchers.EDT) {
      // Checked again because the parent may have been disposed while the prologue was being
      // prepared.
      if (Disposer.isDisposed(parentDisposable)) return@withContext null

      val host = AgentPromptInlineEditorHost(AgentPromptInlineHostSurface.EDITOR)
      val draft = drafts.snapshot.value[destination]
      val provider = emptyStateInlinePromptConfiguration(project, prologue, "ChatToolWindow").copy(
        accessibleDescription = AgentPromptBundle.message("chat.empty.state.prompt.accessible.description"),
        seedComposerState = draft?.seed,
        preservedComposerDraft = draft,
        showAgentSelector = true,
        largeThinkingWords = false,
        destination = destination,
        projectRoutingClient = projectRoutingClient,
      )
      val useCase = AgentPromptInlineEmptyStateComponent(project, provider)
      // Registered before initialization so the component is disposed along with its parent even
      // if setup fails later.
      Disposer.register(parentDisposable, useCase)
      try {
        useCase.ensureContentInitialized()
        // Remember the unsent composer state when the empty state goes away.
        Disposer.register(useCase) {
          drafts.retain(destination, useCase.currentUnsentComposerState())
        }
        host.setCard(useCase)
        host.apply {
          isFocusTraversalPolicyProvider = true
          focusTraversalPolicy = object : LayoutFocusTraversalPolicy() {
            // Default focus goes to the first focusable part of the prompt card, falling back to
            // the host's own default.
            override fun getDefaultComponent(aContainer: Container?): Component? =
              super.getDefaultComponent(useCase) ?: super.getDefaultComponent(aContainer)
          }
        }
      }
      catch (t: Throwable) {
        // If initialization fails here, the draft-saving hook is not yet registered, so the stored
        // draft stays unchanged.
        Disposer.dispose(useCase)
        throw t
      }
    }
  }

}
