/*
 * Helpers that recognise a failure caused by an unsupported subscription and build its detail
 * text. The check compares the failure's reason with a fixed reason code and is false for a null
 * failure. The details name the account only when label and email are both present.
 */
@file:JvmName("FailureMessageViewModelKt")

package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure

private const val CLAUDE_SUBSCRIPTION_NOT_SUPPORTED_REASON: String = "claude_subscription_not_supported"

internal fun ThreadGuiSessionFailure?.isSubscriptionBlocked(): Boolean = this?.reason == CLAUDE_SUBSCRIPTION_NOT_SUPPORTED_REASON

internal fun subscriptionBlockedDetails(accountLabel: String?, accountEmail: String?): String =
  if (!accountLabel.isNullOrBlank() && !accountEmail.isNullOrBlank()) {
    ThreadGuiBundle.message("thread.gui.failure.subscription.blocked.details.account", accountEmail, accountLabel)
  }
  else {
    AirAgentSubscriptionBlockedText.details()
  }

internal fun subscriptionBlockedDetails(identity: AirAgentAuthIdentity?): String =
  subscriptionBlockedDetails(accountLabel = identity?.label, accountEmail = identity?.email)
