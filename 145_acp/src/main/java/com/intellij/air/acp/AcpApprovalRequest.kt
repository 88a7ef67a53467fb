/*
 * Plain data for one approval request: identifiers, optional text fields, the offered permission
 * options and a permission context.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.events.SessionPermissionContext

/**
 * The context defaults to Unspecified, so callers may omit it; the nullable fields may be absent.
 */
data class AcpApprovalRequest(
    @JvmField val approvalId: String,
    @JvmField val toolCallId: String?,
    @JvmField val subagentSessionId: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val permissions: List<AcpPermissionOption>,
    @JvmField val toolInput: String?,
    @JvmField val intention: String?,
    @JvmField val context: SessionPermissionContext = SessionPermissionContext.Unspecified,
)
