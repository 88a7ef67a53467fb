package com.intellij.air.frontend.session.view.gui

import com.intellij.air.thread.view.AgentSessionHeaderContribution

/**
 * Generic local header state wins over cloud state.
 */
internal fun mergeHeaderContributions(
  header: AgentSessionHeaderContribution?,
  cloud: AgentSessionHeaderContribution?,
): AgentSessionHeaderContribution? =
  header ?: cloud
