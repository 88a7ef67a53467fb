/*
 * Exposes the read-only fields of a pending permission request; toolInput and intention default to
 * null, so implementations need not override them.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.PermissionOption

internal interface AcpPermissionInteractionData {
    val approvalId: String
    val toolCallId: String
    val subagentSessionId: String?
    val title: String?
    val description: String?
    val permissions: List<PermissionOption>
    val toolInput: String?
        get() = null
    val intention: String?
        get() = null
}
