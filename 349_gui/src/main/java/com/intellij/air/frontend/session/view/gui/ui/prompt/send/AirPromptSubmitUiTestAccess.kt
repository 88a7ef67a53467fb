/*
 * Finds the visible submit controls of the prompt composer and labels each with a control kind, so
 * tests can locate and press them. showingSubmitControls keeps only showing components and passes
 * each through submitControlOrNull. A split button gets its kind from the submit view model in its
 * data context, and a plain action button gets its kind from its registered action id. Action
 * buttons nested inside a split button are skipped, so each control is reported once.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitSubmitButton
import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitSubmitKind
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewModel
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Component
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * These ids are compared with the id that ActionManager holds for a plain button's action; any
 * other id yields no control.
 */
private const val SEND_BUTTON_ACTION_ID: String = "Air.Chat.Prompt.SendButton"

private const val STOP_ACTION_ID: String = "Air.Chat.Prompt.Stop"

private const val ADD_TO_QUEUE_ACTION_ID: String = "Air.Chat.Prompt.AddToQueue"

@ApiStatus.Internal
object AirPromptSubmitUiTestAccess {
  @TestOnly
  fun showingSubmitControls(components: Sequence<Component>): List<AirPromptSubmitControl> {
    return components
      .filter { it.isShowing }
      .mapNotNull(::submitControlOrNull)
      .toList()
  }

  internal fun submitControlOrNull(component: Component): AirPromptSubmitControl? {
    return when (component) {
      is AirPromptSplitSubmitButton -> {
        val kind = splitKind(component) ?: return null
        // The control carries the split button's main button rather than the container, so a test
        // acts on the primary part.
        AirPromptSubmitControl(kind, component.mainButtonForTest)
      }
      is ActionButton -> {
        // Buttons inside a split button are reported through the split button itself
        if (component.parent is AirPromptSplitSubmitButton) return null
        val kind = plainKind(component) ?: return null
        AirPromptSubmitControl(kind, component)
      }
      else -> null
    }
  }

  private fun plainKind(button: ActionButton): AirPromptSubmitControlKind? {
    // An action whose id matches none of the three constants falls through to null.
    return when (ActionManager.getInstance().getId(button.action)) {
      SEND_BUTTON_ACTION_ID -> AirPromptSubmitControlKind.SEND
      ADD_TO_QUEUE_ACTION_ID -> AirPromptSubmitControlKind.QUEUE_ONLY
      STOP_ACTION_ID -> AirPromptSubmitControlKind.STOP
      else -> null
    }
  }

  private fun splitKind(button: AirPromptSplitSubmitButton): AirPromptSubmitControlKind? {
    // A split button without the view model in its data context is not reported.
    val viewModel = DataManager.getInstance().getDataContext(button)
      .getData(AirPromptSubmitViewModel.DATA_KEY) ?: return null
    // Only the SplitControl state gives a kind, chosen by its primary kind: QUEUE maps to QUEUE,
    // while a plain queue button maps to QUEUE_ONLY.
    return when (val state = viewModel.state.value) {
      is AirPromptSubmitViewState.SplitControl -> when (state.primary.kind) {
        AirPromptSplitSubmitKind.SEND_NOW -> AirPromptSubmitControlKind.SEND_NOW
        AirPromptSplitSubmitKind.SEND_HERE -> AirPromptSubmitControlKind.SEND
        AirPromptSplitSubmitKind.QUEUE -> AirPromptSubmitControlKind.QUEUE
        AirPromptSplitSubmitKind.SEND_IN_NEW_SESSION -> null
      }
      is AirPromptSubmitViewState.Send -> null
      AirPromptSubmitViewState.Stop -> null
      is AirPromptSubmitViewState.Queue -> null
      AirPromptSubmitViewState.Hidden -> null
    }
  }
}
