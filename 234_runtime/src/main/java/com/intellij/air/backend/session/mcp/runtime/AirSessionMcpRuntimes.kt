/*
 * Starts one MCP runtime per writer delivery and tracks the live owners by delivery id. acquire
 * opens an endpoint and launches servers inside a child scope of the shared scope, then wraps them
 * in an owner whose retire callback is bound to the request's session and delivery. If startup
 * throws, the child scope is cancelled and the delivery is retired with START_FAILED before the
 * error is rethrown. Owners stay in the map until their end callback removes them, and
 * releaseEndedDeliveries scans the map for that session's owners whose deliveries are no longer
 * active.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServer
import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.mcp.SessionMcpDeliveryId
import com.intellij.air.shared.session.mcp.SessionMcpRetireReason
import com.intellij.air.shared.session.mcp.SessionMcpWriterDelivery
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal class AirSessionMcpRuntimes(
    private val coroutineScope: CoroutineScope,
    private val openEndpoint: suspend (
        CoroutineScope,
        String,
        AirSessionMcpRuntimeRequest,
        AirSessionMcpOptions,
    ) -> AirSessionMcpServerEndpoint,
    private val retire: suspend (LocalSessionIdentity, SessionMcpWriterDelivery, SessionMcpRetireReason) -> Boolean,
) {
    /**
     * Keeps the session beside the owner so releaseEndedDeliveries can match entries to a session.
     */
    private class LiveOwner(
        @JvmField val session: LocalSessionIdentity,
        @JvmField val owner: AirSessionMcpRuntimeOwnerImpl,
    )

    /**
     * The concurrent map lets releaseEndedDeliveries iterate while onEnd callbacks remove entries,
     * without a ConcurrentModificationException.
     */
    private val owners = ConcurrentHashMap<SessionMcpDeliveryId, LiveOwner>()

    suspend fun acquire(
        request: AirSessionMcpRuntimeRequest,
        delivery: SessionMcpWriterDelivery,
        token: String,
        options: AirSessionMcpOptions,
        launchServers: suspend CoroutineScope.(AirSessionMcpServerEndpoint) -> List<AirSessionMcpLaunchServer> = {
            listOf(AirSessionMcpLaunchServer(it))
        },
    ): AirSessionMcpRuntimeOwnerImpl {
        val runtimeScope = coroutineScope.childScope("Air session MCP runtime ${delivery.id}")
        val endpoint: AirSessionMcpServerEndpoint
        val servers: List<AirSessionMcpLaunchServer>
        try {
            endpoint = openEndpoint(runtimeScope, token, request, options)
            servers = runtimeScope.launchServers(endpoint)
        } catch (t: Throwable) {
            runtimeScope.cancel()
            // NonCancellable lets retirement finish even when the caller's cancellation caused the
            // failure.
            withContext(NonCancellable) { retire(request.session, delivery, SessionMcpRetireReason.START_FAILED) }
            throw t
        }
        val owner = AirSessionMcpRuntimeOwnerImpl(
            runtime = AirSessionMcpRuntime(
                endpoint = endpoint,
                token = token,
                deliveryId = delivery.id,
                servers = servers,
            ),
            delivery = delivery,
            runtimeScope = runtimeScope,
            parentControlScope = coroutineScope,
            retireDelivery = { reason -> retire(request.session, delivery, reason) },
        )
        val live = LiveOwner(request.session, owner)
        // A later acquire with the same delivery id replaces the existing entry.
        owners[delivery.id] = live
        // The two-argument remove deletes only this exact entry, so an older owner ending cannot
        // evict a newer owner stored under the same id.
        owner.onEnd { owners.remove(delivery.id, live) }
        return owner
    }

    /**
     * An owner is released only when it belongs to the given session and isActive returns false
     * for its delivery id.
     */
    fun releaseEndedDeliveries(session: LocalSessionIdentity, isActive: (SessionMcpDeliveryId) -> Boolean) {
        for ((id, live) in owners) {
            if (live.session == session && !isActive(id)) live.owner.releaseEndedDelivery()
        }
    }
}
