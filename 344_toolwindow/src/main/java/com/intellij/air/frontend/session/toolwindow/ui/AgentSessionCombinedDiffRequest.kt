/*
 * Pairs a combined diff target with the title of its tab.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.util.NlsSafe

internal class AgentSessionCombinedDiffRequest(
  val target: AgentSessionCombinedDiffTarget,
  val tabTitle: @NlsSafe String,
)
