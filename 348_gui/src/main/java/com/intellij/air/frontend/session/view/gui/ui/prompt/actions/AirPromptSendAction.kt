/*
 * Drives the main send button of the chat prompt, which switches among send, stop, queue-only and
 * active-turn submit modes depending on the model's sending state. update works out the mode and
 * stores it, together with a tooltip state, in presentation client properties.
 * updateCustomComponent then renders the AirPromptSendButton from that mode and rebuilds the
 * HelpTooltip only when the tooltip state changed. actionPerformed follows the same state split,
 * after first letting Enter choose an open completion lookup item. A secondary click opens a popup
 * of submit options, tracked in a client property on the button so only one is open at a time and
 * a primary submit can close it.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionLookupAction
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionLookupRouter
import com.intellij.air.frontend.prompt.composer.AirPromptSendButton
import com.intellij.air.frontend.prompt.composer.AirPromptSendButtonMode
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInput
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptActiveTurnSubmit
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptSendPopup
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptShortcutManager
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptSubmitSlot
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.util.ui.EmptyIcon

import java.awt.event.KeyEvent

import javax.swing.JComponent

internal class AirPromptSendAction : DumbAwareAction(), CustomComponentAction {
  override fun actionPerformed(e: AnActionEvent) {
    if (AirVoiceInput.isActive(e.project, e.getData(CommonDataKeys.EDITOR))) {
      return
    }

    // Enter while a completion lookup is active chooses the lookup item instead of sending the
    // prompt.
    if (chooseActiveLookupItem(e)) {
      return
    }

    // The enabled state computed by update is honoured here; a disabled event is logged at info
    // level and dropped.
    if (!e.presentation.isEnabled) {
      thisLogger().info("Action was disabled in presentation")
      return
    }

    val input = getInput(e)
    if (input == null) {
      thisLogger().error("Input is null")
      return
    }

    // QUEUEING always adds to the queue, whatever submit the PRIMARY slot would pick.
    if (input.sendingState == ChatSendingState.QUEUEING) {
      AirPromptActiveTurnSubmit.ADD_TO_QUEUE.perform(input)
      return
    }
    else if (input.sendingState == ChatSendingState.SENDING) {
      if (input.hasContentToSend) {
        // Any submit-options popup open on the clicked button is cancelled before the primary
        // submit runs.
        closeSubmitOptions(e)
        AirPromptSubmitSlot.PRIMARY.activeTurnSubmit(input).perform(input)
      }
      else {
        // There is nothing to send. A keyboard shortcut (e.g. Enter) does nothing here,
        // but a mouse click on the stop button stops the agent.
        if (e.inputEvent !is KeyEvent) {
          input.onSend()
        }
      }
    }
    else {
      // IDLE and BLOCKED both reach here; update leaves BLOCKED disabled, so the enabled check
      // above keeps onSend from running in that state.
      input.onSend()
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  /**
   * The presentation is prepared first so the button is built with the blank icon and a tooltip
   * already set.
   */
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    prepareCustomPresentation(presentation)
    return AirPromptSendButton(this, presentation, place, onSecondaryClick = {
      showSubmitOptions(it)
    })
  }

  private fun showSubmitOptions(anchor: JComponent) {
    // A non-null property means a popup is already open for this anchor; the onClosed listener
    // below clears it, so the popup can be opened again after it is dismissed.
    if (anchor.getClientProperty(SUBMIT_OPTIONS_POPUP_PROPERTY) != null) {
      return
    }

    val dataContext = DataManager.getInstance().getDataContext(anchor)
    val input = dataContext.getData(AirPromptModel.DATA_KEY) ?: return
    // Options are offered only during an active turn with content and no follow-up submission in
    // flight, which are the same conditions under which update shows an active-turn submit instead
    // of stop.
    if (input.sendingState != ChatSendingState.SENDING || !input.hasContentToSend || input.followUpSubmissionInProgress) {
      return
    }

    val popup = AirPromptSendPopup(dataContext)
    anchor.putClientProperty(SUBMIT_OPTIONS_POPUP_PROPERTY, popup)
    popup.addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        anchor.putClientProperty(SUBMIT_OPTIONS_POPUP_PROPERTY, null)
      }
    })
    popup.showUnderneathOf(anchor)
  }

  private fun closeSubmitOptions(e: AnActionEvent) {
    // Only an event from a JComponent that holds the popup property closes anything; events from
    // other components find no popup and change nothing.
    val anchor = e.inputEvent?.component as? JComponent ?: return
    (anchor.getClientProperty(SUBMIT_OPTIONS_POPUP_PROPERTY) as? AirPromptSendPopup)?.cancel()
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    // The mode falls back to SEND when update has not stored one yet; components that are not an
    // AirPromptSendButton are left untouched.
    prepareCustomPresentation(presentation)
    (component as? AirPromptSendButton)?.render(
      presentation.getClientProperty(SEND_BUTTON_MODE_KEY) ?: AirPromptSendButtonMode.SEND,
    )
  }

  override fun update(e: AnActionEvent) {
    val input = getInput(e)
    if (input == null) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    if (AirVoiceInput.isActive(e.project, e.getData(CommonDataKeys.EDITOR))) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    else {
      e.presentation.setEnabledAndVisible(true)
    }

    // SENDING with an empty prompt turns the button into an always-enabled stop button, which
    // actionPerformed turns into onSend on a mouse click.
    if (input.sendingState == ChatSendingState.SENDING && !input.hasContentToSend) {
      e.presentation.isEnabled = true
      e.presentation.text = ThreadGuiInterfaceBundle.message("tooltip.title.stop")
      e.presentation.description = ThreadGuiInterfaceBundle.message("tooltip.title.stop")
      e.presentation.putClientProperty(SEND_BUTTON_MODE_KEY, AirPromptSendButtonMode.STOP)
      e.presentation.putClientProperty(SEND_BUTTON_TOOLTIP_KEY, AirPromptSendButtonTooltip.Stop)
      thisLogger().debug("Send button in sending mode (stop icon)")
    }
    else if (input.sendingState == ChatSendingState.SENDING) {
      // With content during SENDING, the PRIMARY slot picks the submit for this model, and its
      // buttonMode and a tooltip state wrapping it are stored for rendering.
      val activeTurnSubmit = AirPromptSubmitSlot.PRIMARY.activeTurnSubmit(input)
      e.presentation.isEnabled = input.followUpSubmissionInProgress.not() && activeTurnSubmit.isAvailable(input)
      activeTurnSubmit.applyTo(e.presentation)
      e.presentation.putClientProperty(SEND_BUTTON_MODE_KEY, activeTurnSubmit.buttonMode)
      e.presentation.putClientProperty(SEND_BUTTON_TOOLTIP_KEY, AirPromptSendButtonTooltip.ActiveTurn(activeTurnSubmit))
      thisLogger().debug("Send button in sending mode ($activeTurnSubmit)")
    }
    else if (input.sendingState == ChatSendingState.QUEUEING) {
      // QUEUEING always shows queue-only mode with ADD_TO_QUEUE, in step with actionPerformed.
      e.presentation.isEnabled = input.followUpSubmissionInProgress.not() &&
                                 AirPromptActiveTurnSubmit.ADD_TO_QUEUE.isAvailable(input)
      AirPromptActiveTurnSubmit.ADD_TO_QUEUE.applyTo(e.presentation)
      e.presentation.putClientProperty(SEND_BUTTON_MODE_KEY, AirPromptSendButtonMode.QUEUE_ONLY)
      e.presentation.putClientProperty(SEND_BUTTON_TOOLTIP_KEY, AirPromptSendButtonTooltip.ActiveTurn(AirPromptActiveTurnSubmit.ADD_TO_QUEUE))
    }
    else {
      // IDLE and BLOCKED share this branch, and only IDLE with content enables it; the validation
      // message is passed into the tooltip state so that a non-null message can replace the send
      // title.
      e.presentation.isEnabled = input.sendingState == ChatSendingState.IDLE && input.hasContentToSend
      e.presentation.text = ThreadGuiInterfaceBundle.message("action.Air.Chat.Prompt.Send.text")
      e.presentation.description = ThreadGuiInterfaceBundle.message("action.Air.Chat.Prompt.Send.description")
      e.presentation.putClientProperty(SEND_BUTTON_MODE_KEY, AirPromptSendButtonMode.SEND)
      e.presentation.putClientProperty(SEND_BUTTON_TOOLTIP_KEY, AirPromptSendButtonTooltip.Send(input.validationMessage))
      if (e.presentation.isEnabled) {
        thisLogger().debug("Send button enabled")
      }
      else {
        thisLogger().debug(
          "Send button disabled: ${input.sendingState}, validationInfo=${input.validationMessage}"
        )
      }
    }
  }

  private fun prepareCustomPresentation(presentation: Presentation) {
    // The icon is a blank 16px placeholder and the disabled icon is cleared; the button's look
    // comes from render with the stored mode.
    presentation.icon = EmptyIcon.ICON_16
    presentation.disabledIcon = null

    val tooltipState = presentation.getClientProperty(SEND_BUTTON_TOOLTIP_KEY)
                         ?: AirPromptSendButtonTooltip.Send(null)
    // The stored tooltip state is compared with == against the one last applied, so a new
    // HelpTooltip is built only when they differ or the custom tooltip is missing.
    if (presentation.getClientProperty(APPLIED_SEND_BUTTON_TOOLTIP_KEY) == tooltipState &&
        presentation.getClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP) != null
    ) {
      return
    }

    presentation.putClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP, createHelpTooltip(tooltipState))
    presentation.putClientProperty(APPLIED_SEND_BUTTON_TOOLTIP_KEY, tooltipState)
  }

  private fun createHelpTooltip(state: AirPromptSendButtonTooltip): HelpTooltip {
    val tooltip = HelpTooltip()
    when (state) {
      AirPromptSendButtonTooltip.Stop -> {
        tooltip.setTitle(ThreadGuiInterfaceBundle.message("tooltip.title.stop"))
      }
      is AirPromptSendButtonTooltip.ActiveTurn -> {
        // A throwaway Presentation lets the submit's applyTo supply the tooltip's title and
        // description, so they match the text the button shows for that submit.
        val presentation = Presentation()
        state.submit.applyTo(presentation)
        tooltip.setTitle(presentation.text)
        presentation.description?.let { description ->
          tooltip.setDescription(HtmlChunk.text(description))
        }
      }
      is AirPromptSendButtonTooltip.Send -> {
        if (state.validationMessage == null) {
          tooltip.setTitle(HtmlChunk.html().bold().addText(ThreadGuiInterfaceBundle.message("tooltip.title.send")))
          tooltip.setDescription(sendTooltipDescription())
        }
        else {
          // A validation message replaces both the bold send title and the shortcut description.
          tooltip.setPlainTextTitle(state.validationMessage)
        }
      }
    }
    return tooltip
  }

  private fun getInput(e: AnActionEvent): AirPromptModel? {
    return e.dataContext.getData(AirPromptModel.DATA_KEY)
  }

  private fun chooseActiveLookupItem(e: AnActionEvent): Boolean {
    // Only an Enter key press can choose a lookup item; mouse clicks and other keys return false
    // and fall through to normal handling.
    val keyEvent = e.inputEvent as? KeyEvent ?: return false
    if (keyEvent.keyCode != KeyEvent.VK_ENTER) {
      return false
    }

    val editor = e.getData(CommonDataKeys.EDITOR) ?: return false
    // The result is true only when a lookup was active and the choose action ran, which tells
    // actionPerformed to stop.
    return AgentPromptCompletionLookupRouter.executeIfActive(editor, e.dataContext, AgentPromptCompletionLookupAction.CHOOSE)
  }

  private fun sendTooltipDescription(): HtmlChunk {
    val sendShortcutSet = AirPromptShortcutManager.getShortcutSet("Air.Chat.Prompt.Send")
    // An empty text means no keyboard shortcut is assigned, so a "not assigned" message is shown
    // instead; the new-line shortcut below is handled the same way.
    val sendShortcutText = KeymapUtil.getFirstKeyboardShortcutText(sendShortcutSet)
                             .ifEmpty { ThreadGuiInterfaceBundle.message("chat.shortcut.not.assigned.text") }
    val newLineShortcutSet = AirPromptShortcutManager.getShortcutSet("Air.Chat.Prompt.NewLine")
    val newLineShortcutText = KeymapUtil.getFirstKeyboardShortcutText(newLineShortcutSet)
                                .ifEmpty { ThreadGuiInterfaceBundle.message("chat.shortcut.not.assigned.text") }
    return HtmlChunk.fragment(
      HtmlChunk.text(ThreadGuiInterfaceBundle.message("tooltip.description.send", sendShortcutText)),
      HtmlChunk.br(),
      HtmlChunk.text(ThreadGuiInterfaceBundle.message("tooltip.description.send.new.line", newLineShortcutText)),
    )
  }

}
