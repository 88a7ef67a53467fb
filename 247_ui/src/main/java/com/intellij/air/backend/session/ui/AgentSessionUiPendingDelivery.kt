/*
 * Pairs an open-UI owner with a terminal delivery as one immutable value, so equality and hashing
 * depend on both fields.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalDelivery

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionUiPendingDelivery(val owner: AgentSessionOpenUiOwner, val delivery: AgentSessionOpenUiTerminalDelivery)
