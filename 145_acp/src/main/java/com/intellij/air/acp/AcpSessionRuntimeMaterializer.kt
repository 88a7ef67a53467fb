/*
 * Turns a launchable resolution into a session runtime, then backfills the session's derived
 * title. The projection service is looked up once and used twice: first to read any injected
 * instructions that are awaiting provisioning, then to run the title backfill. The runtime comes
 * from the factory's getOrCreate for the ref, with a descriptor built from the resolution's entry,
 * route, agent id and cwd.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.log.getSessionId

class AcpSessionRuntimeMaterializer(
    private val runtimeFactory: AcpSessionRuntimeFactory,
) {
    fun materialize(
        ref: SessionRef,
        resolution: AcpSessionLaunchResolution.Launchable,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ): AcpSessionRuntime {
        val projectionService = ref.getSessionProjection()
        // The instructions are null when the projection has no awaitingProvisioning state; the
        // agent id is taken from the route rather than passed separately.
        val runtime = runtimeFactory.getOrCreate(
            ref = ref,
            descriptor = AcpSessionRuntimeDescriptor(
                entry = resolution.entry,
                launchRoute = resolution.route,
                agentId = resolution.route.agentId,
                cwd = resolution.cwd,
                injectedInstructions = projectionService.projection(ref.getSessionId()).awaitingProvisioning?.injectedInstructions,
            ),
        )
        // The backfill is given the returned runtime's entry, not resolution.entry, and runs with
        // the caller's operation context and event writer.
        projectionService.backfillDerivedTitleIfNeeded(
            sessionId = ref.getSessionId(),
            entry = runtime.entry,
            operationContext = context,
            writer = writer,
        )
        return runtime
    }
}
