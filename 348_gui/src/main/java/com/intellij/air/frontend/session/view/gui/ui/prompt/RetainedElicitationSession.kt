/*
 * Keeps one form model for a single elicitation request, built once from the first view model's
 * state, while its cards are rebuilt. createRenderer wires a card to callbacks that reach the
 * latest view model only while that renderer's generation is current. Disposing the renderer or
 * the session raises the generation, so stale callbacks, focus and key dispatch do nothing. Only
 * one card may be active, so each renderer must be disposed before the next createRenderer call.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import javax.swing.JComponent

/**
 * Owns the stable form model for one elicitation request while its renderers may be rebuilt.
 */
internal class RetainedElicitationSession(
  initialViewModel: ElicitationViewModel,
  subagentName: String?,
  private val freeFormFields: AgentPromptFreeFormFieldFactory,
  private val onResolved: (AirPromptKey.Elicitation) -> Unit,
) : Disposable {
  val requestId: String = initialViewModel.requestId

  private val model: ElicitationFormModel = initialViewModel.state.value.let { state ->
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
  private var activeCard: AirPromptElicitationCard? = null
  private var generation: Int = 0
  var cardCreationCount: Int = 0
    private set
  var focusRequestCount: Int = 0
    private set

  /** Replaces the view model used by callbacks when it belongs to the same request. */
  fun update(next: ElicitationViewModel) {
    // Updates for other requests are dropped, so callbacks keep reaching this request's view
    // model.
    if (next.requestId != requestId) return
    viewModel = next
  }

  fun createRenderer(prompt: ActiveAirPrompt.Elicitation): ActiveAirPromptRenderer {
    update(prompt.viewModel)
    // Throws IllegalStateException while an earlier renderer is still undisposed.
    check(activeCard == null)
    generation += 1
    // For example, the first renderer gets 1; after its dispose the generation is 2, so its
    // callbacks no longer match.
    val rendererGeneration = generation
    val card = AirPromptElicitationCard(
      model = model,
      callbacks = AirPromptElicitationCallbacks(
        onSubmit = { id, values ->
          currentViewModel(rendererGeneration, id)?.let {
            it.submit(values)
            // Submit and decline report the key to onResolved; cancel does not.
            onResolved(AirPromptKey.Elicitation(id))
          }
        },
        onDecline = { id ->
          currentViewModel(rendererGeneration, id)?.let {
            it.decline()
            onResolved(AirPromptKey.Elicitation(id))
          }
        },
        onCancel = { id -> currentViewModel(rendererGeneration, id)?.cancel() },
      ),
      freeFormFields = freeFormFields,
    )
    activeCard = card
    cardCreationCount += 1
    return object : ActiveAirPromptRenderer {
      override val component: JComponent = card.component
      override fun update(prompt: ActiveAirPrompt) {
        if (prompt is ActiveAirPrompt.Elicitation) this@RetainedElicitationSession.update(prompt.viewModel)
      }
      override fun requestPreferredFocus() {
        if (activeCard === card && generation == rendererGeneration) {
          focusRequestCount += 1
          card.requestPreferredFocus()
        }
      }
      override fun dispatchKey(keyCode: Int): Boolean {
        return activeCard === card && generation == rendererGeneration && card.dispatchActiveKey(keyCode)
      }
      override fun dispose() {
        // Disposing a renderer that is no longer active leaves the newer card's state alone.
        if (activeCard === card) {
          activeCard = null
          generation += 1
        }
        Disposer.dispose(card)
      }
    }
  }

  /**
   * Yields null after session dispose, for a foreign request id, or for a stale renderer.
   */
  private fun currentViewModel(rendererGeneration: Int, callbackRequestId: String): ElicitationViewModel? =
    viewModel?.takeIf { callbackRequestId == requestId && generation == rendererGeneration && activeCard?.requestId == requestId }

  override fun dispose() {
    // Raising the generation first makes pending callbacks of any card return null.
    generation += 1
    activeCard?.let(Disposer::dispose)
    activeCard = null
    viewModel = null
  }
}
