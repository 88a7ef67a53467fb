/*
 * Logger and a terminal delivery timeout of 30,000 ms, that is 30 seconds.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.diagnostic.Logger

private val LOG =
  Logger.getInstance(AgentThreadViewTerminalDeliveryCollector::class.java)

private const val TERMINAL_DELIVERY_TIMEOUT_MS = 30_000L
