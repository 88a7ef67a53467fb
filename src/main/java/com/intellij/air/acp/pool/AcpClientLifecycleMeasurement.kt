/*
 * Handle for one timed lifecycle step, ended by reporting its outcome.
 */
package com.intellij.air.acp.pool

interface AcpClientLifecycleMeasurement {
  fun finish(outcome: AcpClientLifecycleOutcome)
}
