/*
 * Enumerates the counter kinds that a diagnostic record can carry in its optional counter field.
 */
package com.intellij.air.shared.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentLifecycleDiagnosticCounter {
    PHASE_TRANSITION,
    DEADLINE_EXPIRED,
    LATE_CALLBACK,
    MAILBOX_PRESSURE,
    LEASE_RELEASE,
    QUARANTINE
}
