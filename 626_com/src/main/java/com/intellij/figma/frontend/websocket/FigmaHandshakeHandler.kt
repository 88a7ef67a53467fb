/*
 * Runs the initialize handshake for a Figma plugin connecting over a WebSocket and decides whether
 * to open a session. A request is first checked for an existing session and for protocol version
 * "2". It is then either accepted at once on a valid stored token, or held until the user
 * approves, rejects or the registry timeout passes. Approval is passed through a
 * CompletableDeferred whose callbacks travel inside the PendingApproval state sent to
 * onStateChanged. On acceptance the initialize result is sent before the session is attached to
 * the connection context, and an initial variables request is then started.
 */
package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.credentials.FigmaCredentialsService
import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.protocol.FigmaConnectionApprovalRequiredParams
import com.intellij.figma.frontend.protocol.FigmaErrorCode
import com.intellij.figma.frontend.protocol.FigmaInitializeParams
import com.intellij.figma.frontend.protocol.FigmaInitializeResult
import com.intellij.figma.frontend.protocol.FigmaMethods
import com.intellij.figma.frontend.protocol.JsonRpcError
import com.intellij.figma.frontend.protocol.JsonRpcRequest
import com.intellij.figma.frontend.protocol.JsonRpcResponse
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.diagnostic.logger
import java.util.logging.Level
import kotlin.ranges.IntRange
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * expectedPortRange is used only to compare with the port range the plugin reports, and
 * onStateChanged receives every PendingApproval and Connected state this handler produces.
 */
internal class FigmaHandshakeHandler(
    private val onStateChanged: (FigmaServerState) -> Unit,
    private val expectedPortRange: IntRange,
) {
    companion object {
        private val LOG = FigmaEventLogger(logger<FigmaHandshakeHandler>())
        /**
         * The same delay goes to the plugin in the approval-required notification and into the
         * PendingApproval state, so both sides work from one value.
         */
        private const val IDE_FOCUS_DELAY_MS = 3000L
    }

    /**
     * Each outcome sends exactly one response with request.id. Protocol mismatch, rejection and
     * timeout also throw SessionRejectedException, and the caller is expected to close the
     * connection on it.
     */
    suspend fun handle(
        request: JsonRpcRequest,
        ctx: FigmaConnectionContext,
        codec: FigmaProtocolCodec,
    ) {
        val params = codec.decodeParams(request.params, FigmaInitializeParams.serializer())

        LOG.info("Figma initialize received: plugin v${params.pluginVersion}, protocol v${params.protocolVersion}")

        // A repeated initialize gets an error but no exception, so the session that already exists
        // stays open.
        if (ctx.session != null) {
            LOG.warn("Duplicate Figma initialize from already-authenticated session, ignoring")
            ctx.transport.dispatchResponse(
                JsonRpcResponse(
                    id = request.id,
                    error = JsonRpcError(
                        FigmaErrorCode.INVALID_REQUEST,
                        FigmaBundle.message("figma.error.already.initialized")
                    ),
                )
            )
            return
        }

        // Any version other than exactly "2" is rejected, for example "1" or "2.0".
        if (params.protocolVersion != "2") {
            val errorMsg = FigmaErrorCode.PROTOCOL_MISMATCH
                .message("2", params.protocolVersion)
            LOG.warn("Figma initialize rejected: $errorMsg")
            ctx.transport.dispatchResponse(
                JsonRpcResponse(
                    id = request.id,
                    error = JsonRpcError(FigmaErrorCode.PROTOCOL_MISMATCH, errorMsg),
                )
            )
            throw SessionRejectedException()
        }

        val pluginRange = params.portRange
        // A mismatch only logs a warning. For example, a plugin reporting 9000-9010 against an IDE
        // range of 9000-9020 still connects, and a missing portRange skips the check.
        if (pluginRange != null &&
            (pluginRange.start != expectedPortRange.first || pluginRange.end != expectedPortRange.last)
        ) {
            LOG.warn(
                "Figma plugin built against ports ${pluginRange.start}-${pluginRange.end}, " +
                        "but the IDE is configured for ${expectedPortRange.first}-${expectedPortRange.last}. " +
                        "Rebuild the plugin to match."
            )
        }

        val credentials = FigmaCredentialsService.getInstance()
        val existingToken = params.sessionToken

        // If the token is still valid, the result carries a null sessionToken, so no new token is
        // issued and no user prompt is shown.
        if (existingToken != null && credentials.isTokenValid(existingToken)) {
            LOG.trace("Token valid, auto-accepting connection from plugin v${params.pluginVersion}", Level.INFO)
            sendInitializeResult(request.id, ctx, codec, sessionToken = null)
            acceptConnection(params, ctx, autoAccepted = true)
            return
        }

        LOG.trace("No valid token, requesting user approval for plugin v${params.pluginVersion}", Level.INFO)

        // notification only, no response
        ctx.transport.dispatchNotification(
            FigmaMethods.connectionApprovalRequired,
            FigmaConnectionApprovalRequiredParams(IDE_FOCUS_DELAY_MS),
        )

        // The deferred is a child of the WebSocket session's job, so if that session is cancelled,
        // the pending await is cancelled as well and does not wait for the full timeout.
        val approvalDeferred = CompletableDeferred<Boolean>(parent = ctx.webSocketSession.coroutineContext.job)
        // Both callbacks complete the same deferred, so only the first approve or reject counts
        // and later calls have no effect.
        onStateChanged(
            FigmaServerState.PendingApproval(
                initParams = params.clientInfo,
                fileName = params.currentFile?.name,
                pluginVersion = params.pluginVersion,
                port = ctx.port,
                approvalDelayMs = IDE_FOCUS_DELAY_MS,
                onApproved = { approvalDeferred.complete(true) },
                onRejected = { approvalDeferred.complete(false) },
            )
        )

        val timeout = FigmaRegistry.approvalTimeout
        // The pair is (user's answer, false) when the deferred completes in time and (false, true)
        // on timeout, which lets the branch below choose the error code.
        val (approved, timedOut) = try {
            val result = withTimeout(timeout) { approvalDeferred.await() }
            result to false
        } catch (_: TimeoutCancellationException) {
            LOG.trace("Approval timed out after $timeout", Level.INFO)
            false to true
        }

        if (!approved) {
            val errorCode = if (timedOut) {
                FigmaErrorCode.CONNECTION_APPROVAL_TIMED_OUT
            } else {
                FigmaErrorCode.CONNECTION_REJECTED
            }
            FigmaConnectUsagesCollector.logConnectionNotApproved(timedOut, params.launchCount, params.editorMode)
            LOG.info("Figma connection not approved (${if (timedOut) "timed out" else "rejected by user"})")
            ctx.transport.dispatchResponse(
                JsonRpcResponse(id = request.id, error = JsonRpcError(errorCode))
            )
            throw SessionRejectedException()
        }

        // A fresh token is generated and stored only after explicit approval and is returned in
        // the result, so the plugin can present it on later connections.
        val newToken = credentials.generateAndStoreToken()
        LOG.trace("Connection approved, issuing session token", Level.INFO)
        sendInitializeResult(request.id, ctx, codec, sessionToken = newToken)
        acceptConnection(params, ctx, autoAccepted = false)
    }

    private suspend fun sendInitializeResult(
        requestId: String,
        ctx: FigmaConnectionContext,
        codec: FigmaProtocolCodec,
        sessionToken: String?,
    ) {
        val ideVersion = ApplicationInfo.getInstance().fullVersion
        val result = FigmaInitializeResult(
            ijVersion = ideVersion,
            protocolVersion = "2",
            sessionToken = sessionToken,
        )
        ctx.transport.dispatchResponse(
            JsonRpcResponse(id = requestId, result = codec.encodeParams(result, FigmaInitializeResult.serializer()))
        )
    }

    /**
     * The session is attached to ctx before Connected is published. The variables request is
     * launched in the WebSocket session scope, so the handshake returns without waiting for it.
     */
    private fun acceptConnection(
        params: FigmaInitializeParams,
        ctx: FigmaConnectionContext,
        autoAccepted: Boolean,
    ) {
        LOG.info("Figma initialize accepted, session established with plugin v${params.pluginVersion}")
        val session = FigmaSessionImpl(
            port = ctx.port,
            pluginVersion = params.pluginVersion,
            currentFile = params.currentFile?.toFileRef(),
            transport = ctx.transport,
        )
        ctx.acceptSession(session)
        onStateChanged(FigmaServerState.Connected(session))
        FigmaConnectUsagesCollector.logConnectionEstablished(autoAccepted, params.launchCount, params.editorMode)
        ctx.webSocketSession.launch(CoroutineName("Figma variables initial")) { session.requestVariables() }
    }
}
