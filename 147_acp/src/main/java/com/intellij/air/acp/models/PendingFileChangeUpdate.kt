/*
 * Carries a tool call's previous status, structured mutation paths and file-change evidence,
 * readable only within the module.
 */
package com.intellij.air.acp.models

import com.agentclientprotocol.model.ToolCallStatus

class PendingFileChangeUpdate(
    internal val previousStatus: ToolCallStatus?,
    internal val previousStructuredMutationPaths: Set<String>,
    internal val previousEvidence: AcpProjectFileChangeEvidence?,
)
