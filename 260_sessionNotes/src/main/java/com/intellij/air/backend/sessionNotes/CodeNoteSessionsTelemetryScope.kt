/*
 * Application service that owns one FUS telemetry instance, built with the replica id lookup and
 * this service's scope.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
class CodeNoteSessionsTelemetryScope(scope: CoroutineScope) {
  val telemetry: CodeNoteSessionsTelemetry = FusCodeNoteSessionsTelemetry(::replicaTelemetryId, scope)
}
