/*
 * Holds the model, mode and config-option state of an ACP session; models and modes may be absent.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionModeState
import com.agentclientprotocol.model.SessionModelState

internal class AcpSessionControls(
    @JvmField val models: SessionModelState?,
    @JvmField val modes: SessionModeState?,
    @JvmField val configOptions: List<SessionConfigOption>,
)
