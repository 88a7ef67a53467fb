/*
 * Keeps one elicitation form model alive for a single request while the cards that show it are
 * created and disposed, so entered values outlive any one card. createRenderer may run only when
 * no card is active, and each renderer it returns is stamped with a generation number. Callbacks,
 * focus and key handling act only while that renderer's card and generation are still current.
 * Disposing a renderer or the session bumps the generation, which turns stale callbacks into
 * no-ops. Submit and decline report resolution through onResolved, while stop only cancels.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.interaction

import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.AirPromptElicitationCallbacks
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.AirPromptElicitationCard
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.ElicitationFormModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.ElicitationFormRequest
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import javax.swing.JComponent

internal class RetainedElicitationSession(
  initialViewModel: ElicitationViewModel,
  subagentName: String?,
  private val freeFormFields: AgentPromptFreeFormFieldFactory,
  private val onResolved: (AirPromptKey.Elicitation) -> Unit,
) : Disposable {
  val requestId: String = initialViewModel.requestId

  /**
   * The model is built once from the initial state, so later updates swap the view model but never
   * rebuild the fields.
   */
  private val model = run {
    val state = initialViewModel.state.value
    ElicitationFormModel(
      ElicitationFormRequest(
        requestId = requestId,
        title = state.title,
        message = state.message,
        fields = state.fields,
        subagentName = subagentName,
      ),
    )
  }
  private var viewModel: ElicitationViewModel? = initialViewModel
  private val issueLinkProject: () -> Project? = initialViewModel.chatSessionContext.issueLinkProject
  private var activeCard: AirPromptElicitationCard? = null
  private var generation = 0
  var cardCreationCount = 0
    private set
  var focusRequestCount = 0
    private set

  fun update(next: ElicitationViewModel) {
    // Updates carrying another request id are ignored, keeping the session bound to its own
    // request.
    if (next.requestId != requestId) return
    viewModel = next
  }

  fun createRenderer(prompt: ActiveAirPrompt.Elicitation): ActiveAirPromptRenderer {
    update(prompt.viewModel)
    // Calling again before the previous renderer is disposed throws IllegalStateException.
    check(activeCard == null)
    // Example: the first renderer gets generation 1, and its dispose raises generation to 2, so
    // its leftover callbacks no longer match.
    val rendererGeneration = ++generation
    val card = AirPromptElicitationCard(
      model = model,
      callbacks = AirPromptElicitationCallbacks(
        onSubmit = { id, values -> currentViewModel(rendererGeneration, id)?.apply { submit(values); onResolved(AirPromptKey.Elicitation(id)) } },
        onDecline = { id -> currentViewModel(rendererGeneration, id)?.apply { decline(); onResolved(AirPromptKey.Elicitation(id)) } },
        onStop = { id -> currentViewModel(rendererGeneration, id)?.cancel() },
      ),
      freeFormFields = freeFormFields,
      issueLinkProject = issueLinkProject,
    )
    activeCard = card
    cardCreationCount++
    return object : ActiveAirPromptRenderer {
      override val component: JComponent = card.component
      override fun update(prompt: ActiveAirPrompt) {
        if (prompt is ActiveAirPrompt.Elicitation) this@RetainedElicitationSession.update(prompt.viewModel)
      }
      override fun getPreferredFocusedComponent(): JComponent? = card.preferredFocusedComponent.takeIf {
        activeCard === card && generation == rendererGeneration
      }
      override fun requestPreferredFocus() {
        if (activeCard === card && generation == rendererGeneration) {
          focusRequestCount++
          card.requestPreferredFocus()
        }
      }
      override fun dispatchKey(keyCode: Int): Boolean =
        activeCard === card && generation == rendererGeneration && card.dispatchActiveKey(keyCode)
      override fun dispose() {
        // An older renderer disposed late must not clear a newer active card, so only the matching
        // card resets state.
        if (activeCard === card) {
          activeCard = null
          generation++
        }
        Disposer.dispose(card)
      }
    }
  }

  /**
   * Yields null, making the callback do nothing, once the session is disposed, the id differs or
   * the generation is stale.
   */
  private fun currentViewModel(rendererGeneration: Int, callbackRequestId: String): ElicitationViewModel? =
    viewModel?.takeIf {
      callbackRequestId == requestId &&
        generation == rendererGeneration &&
        activeCard?.requestId == requestId
    }

  override fun dispose() {
    generation++
    activeCard?.let(Disposer::dispose)
    activeCard = null
    viewModel = null
  }
}
