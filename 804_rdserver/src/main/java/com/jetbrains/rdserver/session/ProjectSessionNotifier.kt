/*
 * Suspending callable that captures a listener, a lifetime definition and a project session at
 * construction, so that the beforeProjectSessionInitialized notification can be fired later with
 * one call.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl

class ProjectSessionNotifier(
    private val listener: RemoteClientSessionListener,
    private val definition: LifetimeDefinition,
    private val projectSession: RemoteProjectSessionImpl
) {
    /**
     * Suspends as long as the listener's hook does; anything it throws reaches the caller.
     */
    suspend operator fun invoke() {
        listener.beforeProjectSessionInitialized(
            definition,
            projectSession
        )
    }
}
