/*
 * Shows a session failure as a collapsible block: the header holds an icon, a title and a row of
 * action links, and the body holds markdown details. The constructor renders once from the view
 * model's current message and session failure values. While the panel is shown, it re-renders on
 * the EDT each time either flow emits. Each render rebuilds every part from those two values, so
 * no state carries over between renders except the details text.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.isSubscriptionBlocked
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.subscriptionBlockedDetails
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.SwingConstants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine

class FailureMessagePanel(
  private val vm: FailureMessageViewModel,
) : OpaquePanel(BorderLayout()) {
  private val title = FailureTitleText()
  private val leadingIcon = JBLabel(AllIcons.General.Error).apply {
    verticalAlignment = SwingConstants.TOP
  }

  private val actions = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
  }

  private val header = FailureHeader(leadingIcon, title, actions)

  private val details = MarkdownPanel().apply {
    border = JBUI.Borders.empty(6, 20)
    setContentForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND)
  }

  private val block = CollapsibleBlockPanel().apply {
    setHeaderContent(header)
    setContent(details)
  }

  init {
    // Wired before the first render so that changes in header size lay out the whole block again.
    header.onPreferredSizeChanged = { block.revalidate() }
    add(block, BorderLayout.CENTER)
    // Synchronous first render from the current values, so the panel has content before it is
    // shown and before the flows emit.
    render(vm.message.value, vm.sessionFailure.value)
    launchOnShow("${javaClass.simpleName}") {
      launch {
        // combine pairs the latest value of each flow and emits when either changes; rendering
        // switches to the EDT because it touches Swing components.
        vm.message.combine(vm.sessionFailure) { message, sessionFailure -> message to sessionFailure }.collect { (message, sessionFailure) ->
          withContext(Dispatchers.EDT) {
            render(message, sessionFailure)
          }
        }
      }
    }
  }

  internal fun titleForTest(): FailureTitleText = title

  private fun render(message: String, sessionFailure: ThreadGuiSessionFailure?) {
    val authBlocked = sessionFailure.isSubscriptionBlocked()
    // Precedence: a subscription-blocked failure shows the fixed blocked title, otherwise the
    // failure's own title, otherwise the plain message; a failure with a null title falls back to
    // the message.
    val primaryText = when {
      authBlocked -> AirAgentSubscriptionBlockedText.title()
      sessionFailure != null -> sessionFailure.title ?: message
      else -> message
    }
    title.update(primaryText)

    val category = sessionFailure?.category
    // A category-specific icon is used only when a failure with a category exists; with no
    // failure, or no category, the error icon is shown.
    leadingIcon.icon = if (sessionFailure != null && category != null) {
      icon(category, sessionFailure.severity)
    } else {
      icon(ThreadGuiSessionFailureSeverity.Error)
    }
    // Without a category the accessible name is the error severity text, even for a
    // warning-severity failure.
    leadingIcon.accessibleContext.accessibleName = category?.let { ThreadGuiBundle.message("thread.gui.failure.category.${it.wireValue}") }
                                                   ?: ThreadGuiBundle.message("thread.gui.failure.severity.error")

    block.setHeaderAccessibleName(primaryText)

    // In the blocked case, account label and email from the failure are used if either is present;
    // only when both are null is the identity asked from the view model. Blank details count as
    // none.
    val detailsText = when {
      authBlocked ->
        if (sessionFailure?.accountLabel == null && sessionFailure?.accountEmail == null) {
          subscriptionBlockedDetails(vm.agentAuthIdentity())
        } else {
          subscriptionBlockedDetails(sessionFailure?.accountLabel, sessionFailure?.accountEmail)
        }
      sessionFailure != null -> sessionFailure.details?.takeIf { it.isNotBlank() }
      else -> null
    }
    // When there are no details, the previous text stays in the panel, but the block stops being
    // expandable.
    if (detailsText != null) {
      details.setText(detailsText)
    }
    block.setExpandable(detailsText != null)

    // Actions are rebuilt on each render with duplicates dropped, and an 8-pixel scaled gap goes
    // between links, so three actions give five components.
    actions.removeAll()
    val rawActions = sessionFailure?.actions.orEmpty()
    rawActions.distinct().forEachIndexed { index, action ->
      if (index > 0) {
        actions.add(Box.createHorizontalStrut(JBUI.scale(8)))
      }
      actions.add(ActionLink(ThreadGuiBundle.message("thread.gui.failure.action.${action.wireValue}")) {
        vm.performAction(action)
      })
    }
    actions.isVisible = actions.componentCount > 0
    header.contentChanged()
  }
}
