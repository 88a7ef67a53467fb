/*
 * Shows one session failure as a collapsible block. The header holds an icon, a title, action
 * links and a wait label, and markdown details form the expandable body. The view model's message,
 * session failure and action list are combined into one state, and each change rebuilds the title,
 * icon, accessible names, details and links on the EDT. A separate coroutine feeds wait values
 * into the header. Both run in a life scope derived from the session scope, and dispose cancels
 * that scope; two private helpers at the end map category and severity to icons.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.isSubscriptionBlocked
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.subscriptionBlockedDetails
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureCategory
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.SwingConstants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Renders one [FailureMessageViewModel]: a title with a category icon, optional expandable
 * details and action links. It self-subscribes to [FailureMessageViewModel.waited] to keep the
 * wait label in the header up to date.
 */
internal class FailureMessagePanel(
  private val vm: FailureMessageViewModel,
  sessionScope: CoroutineScope,
  readiness: TranscriptReadiness,
) : OpaquePanel(BorderLayout()), Disposable {
  /**
   * Owns both collectors below and is handed to the details panel, so cancelling it in dispose
   * stops every further update.
   */
  private val lifeScope = viewLifeScope(sessionScope, javaClass.simpleName)
  private val title = FailureTitleText()
  private val leadingIcon = JBLabel(AllIcons.General.Error).apply { verticalAlignment = SwingConstants.TOP }
  private val actions = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
  }

  internal val wait = FailureWaitLabel()
  internal val header = FailureHeader(
    leadingIcon = leadingIcon,
    title = title,
    actions = actions,
    wait = wait,
  )
  private val details: MarkdownPanel = MarkdownPanel(
    this,
    lifeScope,
    readiness,
    showFileIcon = true,
    issueLinkProject = vm.issueLinkProject,
  ).apply {
    border = JBUI.Borders.empty(6, 20)
    contentForeground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
  }
  private val block = CollapsibleBlockPanel().apply {
    headerContent = header
    content = details
  }

  /**
   * Must run on the EDT, the same thread the render and wait collectors use, so cancellation
   * cannot race a UI update.
   */
  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
  }

  internal fun titleForTest(): FailureTitleText = title

  init {
    // The header reports size changes from new links or wait text, and the block must re-lay out
    // to fit them.
    header.onPreferredSizeChanged = block::revalidate
    add(block, BorderLayout.CENTER)

    // Bundling the three flows into one Triple means a change to any of them re-renders the whole
    // panel from a consistent snapshot.
    val state = combineState(vm.message, vm.sessionFailure, vm.actions, ::Triple)
    renderEach(lifeScope, state, Dispatchers.EDT) { (message, failure, availableActions) ->
      val subscriptionBlocked = failure.isSubscriptionBlocked()
      // Title precedence: subscription-blocked text wins; otherwise the failure's own title,
      // falling back to the message when that title is null; with no failure, the message.
      val displayTitle = when {
        subscriptionBlocked -> AirAgentSubscriptionBlockedText.title()
        failure != null -> failure.title ?: message
        else -> message
      }
      title.update(displayTitle)
      // With no failure or no category, this falls back to the Error icon; for example, category
      // Request with severity Warning yields the Warning icon.
      leadingIcon.icon = failure?.let { f -> f.category?.icon(f.severity) }
        ?: ThreadGuiSessionFailureSeverity.Error.icon()
      // The accessible name is looked up by the category's wire value and otherwise uses the
      // error-severity string, whatever the failure's severity is.
      leadingIcon.accessibleContext.accessibleName = failure?.category
        ?.let { ThreadGuiBundle.message("thread.gui.failure.category.${it.wireValue}") }
        ?: ThreadGuiBundle.message("thread.gui.failure.severity.error")
      block.headerAccessibleName = displayTitle
      val detailText = if (subscriptionBlocked) {
        // Use the account carried by the failure; otherwise fall back to the agent's auth identity.
        if (failure?.accountLabel == null && failure?.accountEmail == null) {
          subscriptionBlockedDetails(vm.agentAuthIdentity())
        } else {
          // This branch needs at least one account field to be non-null, which implies failure is
          // non-null here.
          subscriptionBlockedDetails(failure!!.accountLabel, failure.accountEmail)
        }
      } else {
        // Blank details count as none, so the block is not expandable.
        failure?.details?.takeUnless { it.isBlank() }
      }
      // When there are no details, the previous text is left in place, but collapsing
      // expandability hides it.
      if (detailText != null) details.text = detailText
      block.isExpandable = detailText != null
      // Links are rebuilt on every render so that removed actions disappear; an 8-unit scaled
      // strut goes only between links, so three actions get two struts.
      actions.removeAll()
      availableActions.forEachIndexed { index, action ->
        if (index > 0) actions.add(Box.createHorizontalStrut(JBUI.scale(8)))
        val link = ActionLink(ThreadGuiBundle.message("thread.gui.failure.action.${action.wireValue}")) {
          vm.performAction(action)
        }
        actions.add(link)
      }
      actions.isVisible = actions.componentCount > 0
      header.contentChanged()
    }
    lifeScope.launch(Dispatchers.EDT) {
      // The header is notified only when update returns true.
      vm.waited.collect { waited ->
        if (wait.update(waited)) header.contentChanged()
      }
    }
  }
}

/**
 * Only Request and Service vary with severity; Unknown defers to the severity mapping below.
 */
private fun ThreadGuiSessionFailureCategory.icon(severity: ThreadGuiSessionFailureSeverity): Icon = when (this) {
  ThreadGuiSessionFailureCategory.Connection -> AllIcons.General.BalloonWarning
  ThreadGuiSessionFailureCategory.Access -> AllIcons.General.LockedUltimate
  ThreadGuiSessionFailureCategory.Limit -> AllIcons.General.Warning
  ThreadGuiSessionFailureCategory.Request -> when (severity) {
    ThreadGuiSessionFailureSeverity.Warning -> AllIcons.General.Warning
    ThreadGuiSessionFailureSeverity.Error -> AllIcons.General.Error
  }
  ThreadGuiSessionFailureCategory.Service -> when (severity) {
    ThreadGuiSessionFailureSeverity.Warning -> AllIcons.General.BalloonWarning
    ThreadGuiSessionFailureSeverity.Error -> AllIcons.General.BalloonError
  }
  ThreadGuiSessionFailureCategory.Unknown -> severity.icon()
}

private fun ThreadGuiSessionFailureSeverity.icon(): Icon = when (this) {
  ThreadGuiSessionFailureSeverity.Warning -> AllIcons.General.Warning
  ThreadGuiSessionFailureSeverity.Error -> AllIcons.General.Error
}
