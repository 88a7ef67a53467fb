/*
 * Builds the sandbox's control panel. Each control's listener rebuilds a complete scenario from
 * all the controls and assigns it to the toolbar model's scenario flow, which drives the model's
 * changes. The initial selections here are not pushed on construction. The model keeps its
 * initialScenario until the first control event.
 */
package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.showcase.AirUiShowcaseBundle
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.Nls
import java.awt.FlowLayout
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Sandbox panel with a combo box and check boxes that drive the scenario of the toolbar's mock
 * model, followed by the toolbar itself.
 */
internal class AirUiShowcaseSubmitSandbox(val toolbar: AirUiShowcaseSubmitToolbar) {
  /**
   * Entries appear in enum order, and the first entry is selected initially.
   */
  private val sendingState: JComboBox<AirUiShowcaseSendingStateChoice> =
    JComboBox(AirUiShowcaseSendingStateChoice.entries.toTypedArray()).apply {
      // The combo box shows displayName for each entry and renders a null item as empty text.
      renderer = SimpleListCellRenderer.create { label: JBLabel, state: AirUiShowcaseSendingStateChoice?, _: Int ->
        label.text = state?.displayName ?: ""
      }
      // The combo box fires on every selection change, sending the whole scenario again.
      addActionListener { scenarioChanged() }
    }

  /**
   * Default selections: hasDraft, canSendNow and queueFollowUpsWithEnter start checked, and the
   * rest start unchecked.
   */
  private val hasDraft: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.has.draft"), selected = true)
  private val validationMessage: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.validation"))
  private val canSendNow: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.can.send.now"), selected = true)
  private val sendNowStopsTurn: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.send.now.stops.turn"))
  private val queueFollowUpsWithEnter: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.enter.queues"), selected = true)
  private val followUpSubmissionInProgress: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.follow.up.in.progress"))
  private val hasBlockingUserInput: JBCheckBox = toggle(AirUiShowcaseBundle.message("showcase.submit.buttons.toggle.awaiting.user"))

  /**
   * Stacks the combo row, then the seven check boxes, then the toolbar last, with 6 scaled pixels
   * between them.
   */
  val component: JComponent = JPanel(VerticalLayout(JBUI.scale(6))).apply {
    isOpaque = false
    add(JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(8), 0)).apply {
      isOpaque = false
      add(JBLabel(AirUiShowcaseBundle.message("showcase.submit.buttons.sending.state")))
      add(sendingState)
    })
    add(hasDraft)
    add(validationMessage)
    add(canSendNow)
    add(sendNowStopsTurn)
    add(queueFollowUpsWithEnter)
    add(followUpSubmissionInProgress)
    add(hasBlockingUserInput)
    // A Swing component has only one parent, so adding the toolbar here removes it from any
    // earlier container.
    add(this@AirUiShowcaseSubmitSandbox.toolbar)
  }

  /**
   * The listener is attached during field initialisation. Its handler reads every control, but it
   * fires only on user action, after construction has finished.
   */
  private fun toggle(@Nls label: String, selected: Boolean = false): JBCheckBox = JBCheckBox(label, selected).apply {
    addActionListener { scenarioChanged() }
  }

  private fun scenarioChanged() {
    // The validation message is the bundle text when its check box is selected and null otherwise.
    // Every other field copies a check box or the combo's state directly.
    toolbar.model.scenario.value = AirUiShowcaseSubmitScenario(
      sendingState = (sendingState.selectedItem as AirUiShowcaseSendingStateChoice).state,
      hasDraft = hasDraft.isSelected,
      validationMessage = AirUiShowcaseBundle.message("showcase.submit.buttons.validation.message").takeIf { validationMessage.isSelected },
      canSendNow = canSendNow.isSelected,
      sendNowStopsTurn = sendNowStopsTurn.isSelected,
      queueFollowUpsWithEnter = queueFollowUpsWithEnter.isSelected,
      followUpSubmissionInProgress = followUpSubmissionInProgress.isSelected,
      hasBlockingUserInput = hasBlockingUserInput.isSelected,
    )
  }
}
