/*
 * Creates a file-level logger keyed to the AgentSessionEstimatedCostState class.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentSessionEstimatedCostState>()
