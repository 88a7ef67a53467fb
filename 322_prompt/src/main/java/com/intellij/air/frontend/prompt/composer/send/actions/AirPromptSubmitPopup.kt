/*
 * Opens the split-action submit dropdown from a data context and a SplitControl snapshot.
 */
package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory

/**
 * Base place name, wrapped by ActionPlaces.getPopupPlace when a popup is created.
 */
internal const val AIR_PROMPT_SUBMIT_POPUP_PLACE = "Air.Chat.SubmitPopup"

/**
 * Builds the split-action submit dropdown: a rows-only popup over [AirPromptSplitRowsGroup].
 */
internal object AirPromptSubmitPopup {
  /**
   * Each call builds a new AirPromptSplitRowsGroup, so the rows match the given split.
   */
  fun create(dataContext: DataContext, split: AirPromptSubmitViewState.SplitControl): JBPopup =
    JBPopupFactory.getInstance().createActionGroupPopup(
      null,
      AirPromptSplitRowsGroup(split),
      dataContext,
      null,
      true,
      null,
      -1,
      null,
      ActionPlaces.getPopupPlace(AIR_PROMPT_SUBMIT_POPUP_PLACE),
    )
}
