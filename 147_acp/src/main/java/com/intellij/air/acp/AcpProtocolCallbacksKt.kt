/*
 * Picks the session update kinds that may be buffered before session updates are enabled.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate

internal fun SessionUpdate.canBeBufferedBeforeSessionUpdatesEnabled(): Boolean =
  this is SessionUpdate.AvailableCommandsUpdate || this is SessionUpdate.ConfigOptionUpdate || this is SessionUpdate.SessionInfoUpdate
