/*
 * Shows the prompt library view state as a popup under a toolbar component. An EDT coroutine
 * collects view state into render, which closes, opens, or refreshes the popup in place depending
 * on phase, openingId and rows. When collection ends, the popup is closed. Popup listeners report
 * back through dismissPopup with the openingId they were built for, so the view model learns which
 * opening the user dismissed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.popup.list.ListPopupImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.TestOnly

internal class AgentPromptLibraryView(val viewModel: AgentPromptLibraryViewModel) {
  val component: AgentPromptContextToolbar = AgentPromptContextToolbar(
    groupId = "Air.Prompt.Library.Group",
    uiDataProvider = AgentPromptLibraryViewDataProvider(viewModel),
  )

  private var popup: JBPopup? = null
  /**
   * These rendered fields record what the current popup last showed, so render rebuilds or updates
   * only when something differs.
   */
  private var renderedOpeningId = 0L
  private var renderedLibrary: AgentPromptLibrarySnapshot? = null
  private var renderedFeedback: AgentPromptLibraryFeedback? = null
  /**
   * Holds the opening for which the empty message was last shown, so it appears once per opening.
   */
  private var emptyOpeningId = 0L

  init {
    viewModel.scope.launch(Dispatchers.EDT) {
      try {
        viewModel.viewState.collect(::render)
      }
      finally {
        // Runs on cancellation as well, so a popup never outlives the collecting scope.
        closePopup()
      }
    }
  }

  private fun render(state: AgentPromptLibraryViewState) {
    when (state.phase) {
      AgentPromptLibraryPhase.CLOSED,
      AgentPromptLibraryPhase.LOADING,
        -> closePopup()

      AgentPromptLibraryPhase.OPEN -> {
        if (!component.isShowing) {
          // The rendered fields are left unchanged here, so the next state seen while showing is
          // compared against older values.
          return
        }
        if (state.library.rows.isEmpty()) {
          closePopup()
          // Repeated states with openingId 3 and no rows show the message only the first time.
          if (emptyOpeningId != state.openingId) {
            emptyOpeningId = state.openingId
            showMessage(AgentPromptBundle.message("popup.prompt.library.empty"))
          }
        }
        else if (popup == null || renderedOpeningId != state.openingId) {
          closePopup()
          openPopup(state)
        }
        else if (renderedLibrary != state.library) {
          replacePopupRows(state)
        }
        renderedOpeningId = state.openingId
        renderedLibrary = state.library
        renderFeedback(state.feedback)
      }
    }
  }

  private fun openPopup(state: AgentPromptLibraryViewState) {
    // Visible rows are capped at 9; with 4 rows the list is 4 high, and with 20 it scrolls after
    // 9.
    popup = JBPopupFactory.getInstance()
      .createActionGroupPopup(
        AgentPromptBundle.message("popup.prompt.library.title"),
        promptLibraryRowActions(viewModel, state),
        DataContext.EMPTY_CONTEXT,
        JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
        false,
        null,
        minOf(state.library.rows.size, 9),
        PromptLibraryPreselectionCondition(state.selectedPromptText),
        null,
      ).also {
        (it as? ListPopupImpl)?.let { listPopup -> listPopup.list.cellRenderer = PromptLibraryListRenderer(listPopup) }
        // Both listeners carry the openingId of this popup, so their callbacks can be matched to
        // the right opening.
        it.addListSelectionListener(AgentPromptLibrarySelectionListener(viewModel, state.openingId))
        it.addListener(AgentPromptLibraryPopupListener(this, it, state.openingId))
      }
    // A fresh popup shows no feedback yet, so this reset makes the following renderFeedback
    // display the current feedback again.
    renderedFeedback = null
    checkNotNull(popup).showUnderneathOf(component)
  }

  private fun replacePopupRows(state: AgentPromptLibraryViewState) {
    val replaced = (popup as? ListPopupImpl)?.replacePromptLibraryRows(
      actions = promptLibraryRowActions(viewModel, state),
      selectedPromptText = state.selectedPromptText,
    ) == true
    // When in-place replacement fails or the popup is not a list popup, it falls back to a full
    // reopen.
    if (!replaced) {
      LOG.warn("The prompt library popup ${popup?.javaClass?.name} cannot replace its rows in place, so it opens again")
      closePopup()
      openPopup(state)
    }
  }

  private fun renderFeedback(feedback: AgentPromptLibraryFeedback?) {
    if (feedback == renderedFeedback) {
      return
    }
    // Without a popup, feedback is shown as a standalone message; replacePrevious is true only
    // when feedback is already displayed.
    popup?.showPromptLibraryFeedback(
      feedback = feedback,
      replacePrevious = renderedFeedback != null,
    ) ?: feedback?.let { showMessage(it.message) }
    renderedFeedback = feedback
  }

  /**
   * Dismisses the view model only if [popup] is still the current popup; callbacks from an older popup are ignored.
   */
  internal fun dismissPopup(popup: JBPopup, openingId: Long) {
    // Compared by identity, so a stale popup's callback cannot dismiss a newer opening.
    if (this.popup !== popup) {
      return
    }
    this.popup = null
    viewModel.dismiss(openingId)
  }

  private fun closePopup() {
    val oldPopup = popup ?: return
    // Cleared before cancel, so any dismissPopup call for this popup that follows is ignored by
    // the identity check.
    popup = null
    oldPopup.cancel()
  }

  private fun showMessage(message: String) {
    JBPopupFactory.getInstance()
      .createMessage(message)
      .showUnderneathOf(component)
  }

  @TestOnly
  fun getActionForTest(): AnAction {
    return ActionManager.getInstance().getAction("Air.Prompt.Library")
  }
}
