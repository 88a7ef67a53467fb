/*
 * Callable wrapper that, when invoked, has the session dispatcher allow all background threads and
 * suppress pumping for the project-load lifetime.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal class AllowBackgroundThreadsAction(
    private val session: ThinClientRdProjectViewSession,
    private val projectLoadLifetimeDef: LifetimeDefinition,
) {
    suspend operator fun invoke() {
        session.dispatcher.allowAllBackgroundThreadsAndSuppressPumping(projectLoadLifetimeDef)
    }
}
