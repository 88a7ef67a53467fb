/*
 * Holds one session failure as a serializable value: identity, revision, category, display text,
 * actions, severity and account details.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.openapi.util.NlsSafe
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only id, revision, category and title are required; other fields default to null, no actions,
 * Error severity or zero waitingSince.
 */
@Serializable
@ApiStatus.Internal
data class ThreadGuiSessionFailure(
  val id: String,
  val revision: Long,
  val category: ThreadGuiSessionFailureCategory,
  @NlsSafe val title: String,
  @NlsSafe val details: String? = null,
  val actions: List<ThreadGuiSessionFailureAction> = emptyList(),
  val severity: ThreadGuiSessionFailureSeverity = ThreadGuiSessionFailureSeverity.Error,
  val reason: String? = null,
  @NlsSafe val accountLabel: String? = null,
  @NlsSafe val accountEmail: String? = null,
  val waitingSince: Long = 0L,
)
