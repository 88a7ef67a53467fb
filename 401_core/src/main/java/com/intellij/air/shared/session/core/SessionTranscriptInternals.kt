/*
 * Exposes a plan's approval only once its status is something other than Requested.
 */
package com.intellij.air.shared.session.core

import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionPlan

/**
 * Null when there is no approval or while it is still Requested.
 */
internal val SessionPlan.resolvedApproval: SessionApproval?
  get() = approval?.takeIf { it.status != SessionApprovalStatus.Requested }
