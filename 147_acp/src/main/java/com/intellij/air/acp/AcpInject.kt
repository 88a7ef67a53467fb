/*
 * Builds and reads the JSON-RPC exchange used to steer a follow-up prompt into a running ACP
 * session, and turns the result into a follow-up outcome. computeFollowUp first checks capability
 * support and liveness. It then calls the steering sender and maps its acknowledgement to an
 * AcpFollowUpOutcome. A method-not-found error counts as missing support, other JSON-RPC errors
 * are reported, and any other failure gives Unknown.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.JsonRpcErrorCode
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

internal const val ACP_STEERING_LOG_PREFIX: String = "ACP steering"

private val LOG: Logger = Logger.getInstance("com.intellij.air.acp.AcpInject")

internal fun buildAcpSteeringRequestParams(
    sessionId: String,
    prompt: List<ContentBlock>,
): JsonObject =
    buildJsonObject {
        put("sessionId", sessionId)
        // The prompt list is encoded with ACPJson, so content blocks use the protocol's own
        // serializers.
        put("prompt", ACPJson.encodeToJsonElement(ListSerializer(ContentBlock.serializer()), prompt))
    }

/**
 * A non-object response, a missing or non-primitive "outcome", JSON null or an unknown string all
 * give InvalidAcknowledgement. For example, {"outcome":"injected"} gives Injected, while
 * {"outcome":1} reads as "1" and gives InvalidAcknowledgement.
 */
internal fun parseAcpSteeringResult(response: JsonElement?): AcpSteeringResult =
    ((response as? JsonObject)
        ?.get("outcome") as? JsonPrimitive)
        ?.contentOrNull
        ?.let { outcome ->
            when (outcome) {
                "injected" -> AcpSteeringResult.Injected
                "startedNewTurn" -> AcpSteeringResult.StartedNewTurn
                else -> AcpSteeringResult.InvalidAcknowledgement
            }
        }
        ?: AcpSteeringResult.InvalidAcknowledgement

/**
 * Only the error code is compared, so any JsonRpcException with the method-not-found code matches,
 * whatever its message.
 */
internal fun isAcpMethodNotFound(error: Throwable): Boolean =
    error is JsonRpcException && error.code == JsonRpcErrorCode.METHOD_NOT_FOUND.code

internal suspend fun computeFollowUp(
    threadId: String,
    capabilities: AcpSteeringCapabilities,
    live: Boolean,
    request: SessionPromptRequest,
    steeringSender: AcpSteeringSender,
    reportError: (JsonRpcException) -> Unit,
): AcpFollowUpOutcome {
    // If either flag is false, the function returns before any request is sent.
    if (!capabilities.supported || !live) {
        LOG.info("$ACP_STEERING_LOG_PREFIX path=unsupported (supported=${capabilities.supported}, live=$live)")
        return AcpFollowUpOutcome.Unsupported
    }
    LOG.info("$ACP_STEERING_LOG_PREFIX path=steering")
    val outcome = try {
        when (steeringSender.steer(threadId, request)) {
            AcpSteeringResult.Injected -> AcpFollowUpOutcome.Injected
            AcpSteeringResult.StartedNewTurn -> AcpFollowUpOutcome.StartedNewTurn
            AcpSteeringResult.InvalidAcknowledgement -> AcpFollowUpOutcome.Unknown
        }
    } catch (error: JsonRpcException) {
        // An agent that lacks the steering method is treated as Unsupported, and reportError is
        // not called for it.
        if (isAcpMethodNotFound(error)) {
            AcpFollowUpOutcome.Unsupported
        } else {
            reportError(error)
            AcpFollowUpOutcome.Error
        }
    } catch (error: Throwable) {
        // Coroutine cancellation is rethrown so it propagates; otherwise the caller would get
        // Unknown instead of being cancelled.
        if (error is CancellationException) {
            throw error
        }
        // Only the exception class name is logged, never its message.
        val exceptionName = error::class.java.simpleName
        LOG.warn("$ACP_STEERING_LOG_PREFIX request failed: exception=$exceptionName")
        AcpFollowUpOutcome.Unknown
    }
    LOG.info("$ACP_STEERING_LOG_PREFIX outcome=$outcome")
    return outcome
}
