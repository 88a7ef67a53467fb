/*
 * Wraps a BackendAsyncActionHost as a callable suspend function that returns the host's control
 * for a component request.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.util.lifetime.Lifetime

class BindWithModelComponentLambda(
    private val host: BackendAsyncActionHost
    ) {
    /**
     * Passes the lifetime and request straight through and returns the host's result, null
     * included.
     */
    suspend operator fun invoke(lifetime: Lifetime, request: ActionComponentRequest): BeControl? {
        return host.getComponent(lifetime, request)
    }
}
