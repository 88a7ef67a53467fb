/*
 * One row of the session diff history, with a title and an optional author, age, change size,
 * commit hash and section.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto

internal data class AgentSessionDiffHistoryRow(
  val title: String,
  val author: String?,
  val age: String?,
  val size: AgentSessionDiffChangeSizeDto?,
  val commitHash: String?,
  val section: AgentSessionDiffHistorySection?,
)
