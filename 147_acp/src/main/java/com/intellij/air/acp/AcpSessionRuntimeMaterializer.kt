/*
 * Gets or creates the session's runtime through the factory, passes the runtime entry's display
 * name to backfillDerivedTitleIfNeeded, then returns that runtime.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog

internal class AcpSessionRuntimeMaterializer(
  private val runtimeFactory: AcpSessionRuntimeFactory,
) {
  fun materialize(
    ref: SessionRef,
    resolution: AcpSessionLaunchResolution.Launchable,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): AcpSessionRuntime {
    val service = ref.sessionLog
    // agentId is read from the route, so it always matches launchRoute in the descriptor.
    val runtime = runtimeFactory.getOrCreate(
      ref = ref,
      descriptor = AcpSessionRuntimeDescriptor(
        launch = resolution.entry,
        launchRoute = resolution.route,
        agentId = resolution.route.agentId,
        cwd = resolution.cwd,
      ),
    )
    // Taken from the returned runtime, not resolution.entry, because getOrCreate may hand back a
    // runtime that already existed.
    val entry = runtime.entry
    backfillDerivedTitleIfNeeded(
      logService = service,
      sessionId = ref.sessionId,
      displayName = entry.displayName,
      context = context,
      writer = writer,
    )
    return runtime
  }
}
