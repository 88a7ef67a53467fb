/*
 * Declares a file-private enum of four recovery policy constants with no data or behavior.
 */
package com.intellij.air.backend.session.projection.reducer

private enum class SessionFailureRecoveryPolicy {
    AuthenticationStatus,
    RuntimeBinding,
    NextConfirmedAttempt,
    ProviderUpdateOnly,
}
