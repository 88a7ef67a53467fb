package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.popup.JBPopup
import org.jetbrains.annotations.ApiStatus

/**
 * The actions behind a split button: its main action and its options menu.
 */
@ApiStatus.Internal
interface AirPromptSplitButtonActions {
  /** Performs the button's main action. */
  fun performMainAction(event: AnActionEvent)

  /** Whether an options menu can open now in [dataContext]. */
  fun offersOptions(dataContext: DataContext): Boolean

  /** Creates the options popup for [dataContext], or `null` when there is none. */
  fun createOptionsPopup(dataContext: DataContext): JBPopup?
}
