/*
 * Turns ACP session runtime facts into JSON trace payloads and parses them back. Each payload
 * holds the fact, its operation context, the expected runtime and connection generations and,
 * optionally, the outcome. Recording sends the payload through encode into a
 * SessionStimulus.RuntimeIngress tagged with runtime "acp" and the fact's simple class name. The
 * ingress then goes either to the instance's SessionTraceRecorder or to the
 * SessionTraceRecordingService singleton. decode reverses this: it checks the runtime tag,
 * rebuilds the context and generations, and dispatches on the ingress type in decodeEvent, whose
 * branches mirror encodeEvent. The JSON keys and type names written by the encode functions are
 * exactly what the decode functions read, so both sides must change together.
 */
package com.intellij.air.acp.trace

import com.agentclientprotocol.model.ModelInfo
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionMode
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.AcpCanonicalAppendResult
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpRejectedResult
import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.AcpRuntimeFactRejectionReason
import com.intellij.air.acp.AcpRuntimeFactResult
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.OperationId
import com.intellij.air.acp.RuntimeGeneration
import com.intellij.air.acp.TurnId
import com.intellij.air.acp.decodedCanonicalEventFact
import com.intellij.air.acp.directDurableEventDraft
import com.intellij.air.acp.events.session.SessionExtensionMapper
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionStimulus
import com.intellij.air.backend.session.api.SessionTraceRecorder
import com.intellij.air.backend.session.api.SessionTraceRecordingService
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.content
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Records facts for one session into the recorder it was built with; it holds no other state, so
 * each call is independent of the others.
 */
internal class AcpSessionTrace(
    private val sessionRef: SessionRef,
    private val recorder: SessionTraceRecorder,
) {
    /**
     * Records one fact through the instance recorder. Both expected generations default to the
     * ones already in context. When result is null the payload has no result key and decode yields
     * a null result.
     */
    fun recordRuntimeFact(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        expectedRuntimeGeneration: RuntimeGeneration = context.runtimeGeneration,
        expectedConnectionGeneration: ConnectionGeneration = context.connectionGeneration,
        result: AcpRuntimeFactResult? = null,
    ) {
        // ingressType is the fact's simple class name and is the key decodeEvent dispatches on, so
        // renaming a fact class changes what is written and what decodeEvent has to match.
        val ingress = SessionStimulus.RuntimeIngress(
            runtime = RUNTIME,
            ingressType = event::class.java.simpleName,
            payload = encode(
                context = context,
                event = event,
                expectedRuntimeGeneration = expectedRuntimeGeneration,
                expectedConnectionGeneration = expectedConnectionGeneration,
                result = result,
            ).toString(),
        )
        // The returned entry is used here only for its sequence number in the debug log.
        val entry = recorder.record(ingress)
        LOG.debug("[$sessionRef] recording ingress #${entry.sequence}: ${ingress.ingressType}")
    }

    companion object {
        /**
         * Runtime tag written into every ingress and checked by decode; payloads carrying any
         * other tag are rejected there.
         */
        private const val RUNTIME = "acp"
        private val LOG = Logger.getInstance(AcpSessionTrace::class.java)

        /**
         * Same encoding as recordRuntimeFact, for callers without an AcpSessionTrace instance: the
         * ingress goes to the SessionTraceRecordingService singleton keyed by sessionRef. The
         * result parameter is non-null, so payloads recorded this way always carry a result
         * object.
         */
        fun record(
            sessionRef: SessionRef,
            context: AcpOperationContext,
            event: AcpSessionRuntimeFact,
            expectedRuntimeGeneration: RuntimeGeneration,
            expectedConnectionGeneration: ConnectionGeneration,
            result: AcpRuntimeFactResult,
        ) {
            val ingress = SessionStimulus.RuntimeIngress(
                runtime = RUNTIME,
                ingressType = event::class.java.simpleName,
                payload = encode(
                    context = context,
                    event = event,
                    expectedRuntimeGeneration = expectedRuntimeGeneration,
                    expectedConnectionGeneration = expectedConnectionGeneration,
                    result = result,
                ).toString(),
            )
            SessionTraceRecordingService.getInstance().record(sessionRef, ingress)
        }

        /**
         * Inverse of encode. Fails with IllegalArgumentException for a non-acp runtime or an
         * unknown ingress type, and with NoSuchElementException from getValue when a required key
         * is missing, such as context, event or a generation.
         */
        fun decode(stimulus: SessionStimulus.RuntimeIngress): RecordedAcpRuntimeFact {
            require(stimulus.runtime == RUNTIME) { "Unsupported runtime ingress: ${stimulus.runtime}" }
            // The payload is the compact JSON text produced by JsonObject.toString, parsed with
            // the default Json configuration; a root that is not an object throws.
            val root = Json.parseToJsonElement(stimulus.payload).jsonObject
            val contextJson = root.getValue("context").jsonObject
            // turnId was written as a JSON number or null, and string() reads its content: 42
            // becomes "42" and then TurnId(42), while JSON null gives null. logicalTurnId
            // round-trips the same way as an optional string.
            val context = AcpOperationContext(
                runtimeGeneration = RuntimeGeneration(contextJson.getValue("runtimeGeneration").jsonPrimitive.long),
                connectionGeneration = ConnectionGeneration(contextJson.getValue("connectionGeneration").jsonPrimitive.long),
                turnId = contextJson.string("turnId")?.toLong()?.let(::TurnId),
                operationId = OperationId(contextJson.getValue("operationId").jsonPrimitive.long),
                logicalTurnId = contextJson.string("logicalTurnId"),
            )
            // result is optional: a missing key and an explicit JsonNull both decode to null, and
            // anything else goes through decodeResult.
            return RecordedAcpRuntimeFact(
                context = context,
                event = decodeEvent(stimulus.ingressType, root.getValue("event").jsonObject),
                expectedRuntimeGeneration = RuntimeGeneration(root.getValue("expectedRuntimeGeneration").jsonPrimitive.long),
                expectedConnectionGeneration = ConnectionGeneration(root.getValue("expectedConnectionGeneration").jsonPrimitive.long),
                result = root["result"]?.takeIf { it != JsonNull }?.jsonObject?.let(::decodeResult),
            )
        }

        /**
         * Builds the payload object: the expected generations at top level, the operation context
         * as a nested object, the encoded fact under event, and the result only when one is given.
         */
        private fun encode(
            context: AcpOperationContext,
            event: AcpSessionRuntimeFact,
            expectedRuntimeGeneration: RuntimeGeneration,
            expectedConnectionGeneration: ConnectionGeneration,
            result: AcpRuntimeFactResult?,
        ): JsonObject {
            return buildJsonObject {
                put("expectedRuntimeGeneration", expectedRuntimeGeneration.value)
                put("expectedConnectionGeneration", expectedConnectionGeneration.value)
                put(
                    "context",
                    buildJsonObject {
                        put("runtimeGeneration", context.runtimeGeneration.value)
                        put("connectionGeneration", context.connectionGeneration.value)
                        // A null turnId or logicalTurnId is written as JSON null rather than
                        // omitted; decode treats both cases the same.
                        put("turnId", context.turnId?.value)
                        put("operationId", context.operationId.value)
                        put("logicalTurnId", context.logicalTurnId)
                    },
                )
                put("event", encodeEvent(event))
                // With no result the key is not written at all, rather than written as null.
                result?.let { put("result", encodeResult(it)) }
            }
        }

        /**
         * Stores the result's simple class name under resultType. A rejected result adds only the
         * enum name of its reason; any other result adds its canonical append outcome instead.
         */
        private fun encodeResult(result: AcpRuntimeFactResult): JsonObject {
            return buildJsonObject {
                put("resultType", result::class.java.simpleName)
                when (result) {
                    is AcpRejectedResult -> put("reason", result.reason.name)
                    else -> put("append", encodeAppend(result.append))
                }
            }
        }

        /**
         * Writes the append outcome tagged by kind. Only the persisted case carries data: its
         * operation id and, for each envelope, the sequence number and event type name, but not
         * the envelope contents.
         */
        private fun encodeAppend(append: AcpCanonicalAppendResult): JsonObject {
            return buildJsonObject {
                when (append) {
                    AcpCanonicalAppendResult.None -> put("kind", "none")
                    AcpCanonicalAppendResult.TestRecorded -> put("kind", "testRecorded")
                    is AcpCanonicalAppendResult.Persisted -> {
                        put("kind", "persisted")
                        put("operationId", append.result.operationId.value)
                        // Envelopes keep their order, so two persisted envelopes with sequences 7
                        // and 8 become an array whose first object has sequence 7 and whose second
                        // has sequence 8.
                        putJsonArray("envelopes") {
                            append.result.envelopes.forEach { envelope ->
                                add(
                                    buildJsonObject {
                                        put("sequence", envelope.seq)
                                        put("type", envelope.type.name)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Any resultType other than the rejected class name is treated as accepted and kept
         * verbatim as acceptedResultType, so a new accepted result class needs no change here. A
         * missing resultType or reason throws NullPointerException, and an unknown reason name
         * throws from valueOf.
         */
        private fun decodeResult(payload: JsonObject): RecordedAcpRuntimeFactResult {
            val resultType = payload.string("resultType")!!
            if (resultType == AcpRejectedResult::class.java.simpleName) {
                return RecordedAcpRejectedResult(
                    AcpRuntimeFactRejectionReason.valueOf(payload.string("reason")!!),
                )
            }
            return RecordedAcpAcceptedResult(
                acceptedResultType = resultType,
                append = decodeAppend(payload.getValue("append").jsonObject),
            )
        }

        /**
         * Reverses encodeAppend by kind. An unknown or missing kind throws
         * IllegalArgumentException naming it; a missing kind shows as "null".
         */
        private fun decodeAppend(payload: JsonObject): RecordedAcpCanonicalAppendResult {
            return when (val kind = payload.string("kind")) {
                "none" -> RecordedAcpCanonicalAppendResult.None
                "testRecorded" -> RecordedAcpCanonicalAppendResult.TestRecorded
                "persisted" -> RecordedAcpCanonicalAppendResult.Persisted(
                    operationId = OperationId(payload.getValue("operationId").jsonPrimitive.long),
                    envelopes = payload.getValue("envelopes").jsonArray.map { envelopeValue ->
                        val envelope = envelopeValue.jsonObject
                        RecordedAcpRuntimeFactEnvelope(
                            sequence = envelope.getValue("sequence").jsonPrimitive.long,
                            type = SessionEventType.valueOf(envelope.string("type")!!),
                        )
                    },
                )
                else -> throw IllegalArgumentException("Unsupported ACP append result: $kind")
            }
        }

        /**
         * Encodes each fact's fields under the keys that decodeEvent reads back for the same type
         * name. ACP protocol values (updates, modes, models, config options) go through ACPJson so
         * they decode with the same serializers, and carrier and failure metadata go through
         * traceMeta.
         */
        private fun encodeEvent(event: AcpSessionRuntimeFact): JsonObject {
            return buildJsonObject {
                when (event) {
                    is AcpSessionRuntimeFact.HistoryReplayBatch -> {
                        // Each nested fact is stored with its own type name beside its encoding,
                        // because decodeEvent needs that name to pick a branch. A batch inside a
                        // batch is handled by the same recursion.
                        putJsonArray("facts") {
                            event.facts.forEach { nested ->
                                add(
                                    buildJsonObject {
                                        put("type", nested::class.java.simpleName)
                                        put("event", encodeEvent(nested))
                                    },
                                )
                            }
                        }
                    }

                    is AcpSessionRuntimeFact.SessionUpdateReceived -> {
                        put(
                            "update",
                            ACPJson.encodeToJsonElement(SessionUpdate.serializer(), event.update),
                        )
                        // mode is always written here, so the flag-based fallback in ingressMode
                        // only matters for payloads that lack a mode key.
                        put("mode", event.mode.name)
                        // Only the reduced form from traceMeta is stored, so a decoded fact
                        // carries that reduced element, not the original carrier metadata.
                        put("carrierMeta", traceMeta(event.carrierMeta))
                    }

                    is AcpSessionRuntimeFact.PermissionRequested -> {
                        // The tool call is written under update with the SessionUpdate serializer,
                        // and decodeEvent casts it back to ToolCallUpdate.
                        put(
                            "update",
                            ACPJson.encodeToJsonElement(SessionUpdate.serializer(), event.toolCall),
                        )
                        put("carrierMeta", traceMeta(event.carrierMeta))
                        // source and type are written here, but decodeEvent reads back only the
                        // payload for this type.
                        putRecordedEvent(
                            source = EventSource.Agent,
                            type = SessionEventType.ApprovalRequested,
                            payload = event.payload,
                        )
                    }

                    is AcpSessionRuntimeFact.SessionFailureMetadataReceived -> {
                        // Failure metadata is reduced by traceMeta like carrierMeta, so decoding
                        // returns the reduced element or JsonNull.
                        put("meta", traceMeta(event.meta))
                        put("mode", event.mode.name)
                    }

                    is AcpSessionRuntimeFact.PromptFinished -> {
                        put("outcome", event.outcome.name)
                        put("mode", event.mode.name)
                    }

                    // Object facts carry no fields, so they encode to an empty object and decode
                    // without reading the payload.
                    AcpSessionRuntimeFact.PromptStarted -> Unit

                    is AcpSessionRuntimeFact.PromptInterrupted -> put("outcome", event.outcome.name)

                    is AcpSessionRuntimeFact.ProtocolClientAcquired -> {
                        put("previousProcessExited", event.previousProcessExited)
                    }

                    AcpSessionRuntimeFact.PromptPaused,
                    AcpSessionRuntimeFact.StaleActiveTurnDetected,
                    -> Unit

                    is AcpSessionRuntimeFact.CommandLanguage -> put("language", event.language)

                    is AcpSessionRuntimeFact.AgentCapabilitiesDeclared -> {
                        // Declared capabilities are written as an array of strings in the set's
                        // iteration order.
                        put(
                            "capabilities",
                            JsonArray(event.capabilities.declared.map(::JsonPrimitive)),
                        )
                    }

                    is AcpSessionRuntimeFact.SessionModeState -> {
                        // A null currentModeId, and likewise currentModelId below, is written as
                        // JSON null and read back as null through string().
                        put("currentModeId", event.currentModeId)
                        put(
                            "availableModes",
                            ACPJson.encodeToJsonElement(
                                ListSerializer(SessionMode.serializer()),
                                event.availableModes,
                            ),
                        )
                        put("mode", event.mode.name)
                    }

                    is AcpSessionRuntimeFact.SessionModelState -> {
                        put("currentModelId", event.currentModelId)
                        put(
                            "availableModels",
                            ACPJson.encodeToJsonElement(
                                ListSerializer(ModelInfo.serializer()),
                                event.availableModels,
                            ),
                        )
                        put("mode", event.mode.name)
                    }

                    is AcpSessionRuntimeFact.ConfigOptionsState -> {
                        put(
                            "options",
                            ACPJson.encodeToJsonElement(
                                ListSerializer(SessionConfigOption.serializer()),
                                event.options,
                            ),
                        )
                        put("mode", event.mode.name)
                    }

                    is AcpSessionRuntimeFact.ConnectionFailed -> put("message", event.message)

                    is AcpSessionRuntimeFact.InteractionStateChanged -> {
                        putRecordedEvent(event.source, event.type, event.payload)
                    }

                    is AcpSessionRuntimeFact.PromptFailureDetected -> {
                        putRecordedEvent(EventSource.Runtime, event.type, event.payload)
                    }

                    else -> {
                        // Any fact type not listed above must produce a durable event draft, or
                        // recording throws. Adding a fact type therefore needs either a branch
                        // here or a draft. The draft is stored in the same source/type/payload
                        // shape as InteractionStateChanged. decodeEvent rebuilds such a fact only
                        // if its recorded type name is one of the names it accepts for that shape.
                        val draft = directDurableEventDraft(event)
                            ?: error("ACP runtime fact is missing trace encoding: ${event::class.java.simpleName}")
                        putRecordedEvent(
                            source = draft.source,
                            type = draft.type,
                            payload = draft.payload,
                        )
                    }
                }
            }
        }

        /**
         * Writes the shared source/type/payload shape that decodeEvent reads back through
         * decodedCanonicalEventFact. Both enums are stored by constant name, so renaming a
         * constant makes valueOf fail on decode.
         */
        private fun kotlinx.serialization.json.JsonObjectBuilder.putRecordedEvent(
            source: EventSource,
            type: SessionEventType,
            payload: JsonObject,
        ) {
            put("source", source.name)
            put("type", type.name)
            put("payload", payload)
        }

        /**
         * Dispatches on the recorded type name, which is the simple class name written by
         * encodeEvent. A few extra names are also accepted and mapped onto the fact types shown.
         */
        private fun decodeEvent(type: String, payload: JsonObject): AcpSessionRuntimeFact {
            return when (type) {
                AcpSessionRuntimeFact.HistoryReplayBatch::class.java.simpleName -> {
                    AcpSessionRuntimeFact.HistoryReplayBatch(
                        payload.getValue("facts").jsonArray.map { nestedValue ->
                            val nested = nestedValue.jsonObject
                            // Nested facts recurse with the type name stored beside each one.
                            decodeEvent(
                                type = nested.string("type")!!,
                                payload = nested.getValue("event").jsonObject,
                            )
                        },
                    )
                }

                AcpSessionRuntimeFact.SessionUpdateReceived::class.java.simpleName -> {
                    AcpSessionRuntimeFact.SessionUpdateReceived(
                        update = ACPJson.decodeFromJsonElement(
                            SessionUpdate.serializer(),
                            payload.getValue("update"),
                        ),
                        mode = payload.ingressMode(),
                        carrierMeta = payload["carrierMeta"],
                    )
                }

                AcpSessionRuntimeFact.PermissionRequested::class.java.simpleName -> {
                    // The cast throws ClassCastException if the stored update decodes to some
                    // other SessionUpdate kind.
                    AcpSessionRuntimeFact.PermissionRequested(
                        toolCall = ACPJson.decodeFromJsonElement(
                            SessionUpdate.serializer(),
                            payload.getValue("update"),
                        ) as SessionUpdate.ToolCallUpdate,
                        carrierMeta = payload["carrierMeta"],
                        payload = payload.getValue("payload").jsonObject,
                    )
                }

                AcpSessionRuntimeFact.SessionFailureMetadataReceived::class.java.simpleName -> {
                    AcpSessionRuntimeFact.SessionFailureMetadataReceived(
                        meta = payload.getValue("meta"),
                        mode = payload.ingressMode(),
                    )
                }

                AcpSessionRuntimeFact.PromptFinished::class.java.simpleName -> {
                    AcpSessionRuntimeFact.PromptFinished(
                        outcome = WorkingGroupOutcome.valueOf(payload.string("outcome")!!),
                        mode = payload.ingressMode(),
                    )
                }

                AcpSessionRuntimeFact.PromptStarted::class.java.simpleName -> {
                    AcpSessionRuntimeFact.PromptStarted
                }

                AcpSessionRuntimeFact.PromptInterrupted::class.java.simpleName -> {
                    AcpSessionRuntimeFact.PromptInterrupted(
                        outcome = WorkingGroupOutcome.valueOf(payload.string("outcome")!!),
                    )
                }

                AcpSessionRuntimeFact.PromptPaused::class.java.simpleName -> {
                    AcpSessionRuntimeFact.PromptPaused
                }

                // Payloads recorded as DiscardOpenTurn also decode as ProtocolClientAcquired. When
                // previousProcessExited is absent it defaults to true, so an empty object gives
                // previousProcessExited = true.
                AcpSessionRuntimeFact.ProtocolClientAcquired::class.java.simpleName,
                "DiscardOpenTurn",
                -> {
                    AcpSessionRuntimeFact.ProtocolClientAcquired(
                        previousProcessExited = payload["previousProcessExited"]?.jsonPrimitive?.boolean ?: true,
                    )
                }

                // RecoverStaleActiveTurn is accepted as another name for StaleActiveTurnDetected.
                AcpSessionRuntimeFact.StaleActiveTurnDetected::class.java.simpleName,
                "RecoverStaleActiveTurn",
                -> AcpSessionRuntimeFact.StaleActiveTurnDetected

                // A null language was written as JSON null and comes back as null.
                AcpSessionRuntimeFact.CommandLanguage::class.java.simpleName -> {
                    AcpSessionRuntimeFact.CommandLanguage(payload.string("language"))
                }

                // Capabilities are collected into a linked set, so array order is kept and a
                // repeated name collapses to one entry: ["a","b","a"] gives a set of a and b.
                AcpSessionRuntimeFact.AgentCapabilitiesDeclared::class.java.simpleName -> {
                    AcpSessionRuntimeFact.AgentCapabilitiesDeclared(
                        AcpAgentCapabilities(
                            payload.getValue("capabilities").jsonArray
                                .mapTo(linkedSetOf()) { it.jsonPrimitive.content },
                        ),
                    )
                }

                AcpSessionRuntimeFact.SessionModeState::class.java.simpleName -> {
                    AcpSessionRuntimeFact.SessionModeState(
                        currentModeId = payload.string("currentModeId"),
                        availableModes = ACPJson.decodeFromJsonElement(
                            ListSerializer(SessionMode.serializer()),
                            payload.getValue("availableModes"),
                        ),
                        mode = payload.ingressMode(),
                    )
                }

                AcpSessionRuntimeFact.SessionModelState::class.java.simpleName -> {
                    AcpSessionRuntimeFact.SessionModelState(
                        currentModelId = payload.string("currentModelId"),
                        availableModels = ACPJson.decodeFromJsonElement(
                            ListSerializer(ModelInfo.serializer()),
                            payload.getValue("availableModels"),
                        ),
                        mode = payload.ingressMode(),
                    )
                }

                AcpSessionRuntimeFact.ConfigOptionsState::class.java.simpleName -> {
                    AcpSessionRuntimeFact.ConfigOptionsState(
                        options = ACPJson.decodeFromJsonElement(
                            ListSerializer(SessionConfigOption.serializer()),
                            payload.getValue("options"),
                        ),
                        mode = payload.ingressMode(),
                    )
                }

                AcpSessionRuntimeFact.ConnectionFailed::class.java.simpleName -> {
                    AcpSessionRuntimeFact.ConnectionFailed(payload.string("message"))
                }

                // All these names share the source/type/payload shape written by putRecordedEvent.
                // decodedCanonicalEventFact picks the concrete fact from source and type, so the
                // recorded name itself does not select the class.
                AcpSessionRuntimeFact.InteractionStateChanged::class.java.simpleName,
                AcpSessionRuntimeFact.PromptFailureDetected::class.java.simpleName,
                "AppendCanonicalEvent",
                "DurableInteraction",
                "RecordEvent",
                -> {
                    decodedCanonicalEventFact(
                        source = EventSource.valueOf(payload.string("source")!!),
                        type = SessionEventType.valueOf(payload.string("type")!!),
                        payload = payload.getValue("payload").jsonObject,
                    )
                }

                else -> throw IllegalArgumentException("Unsupported ACP ingress type: $type")
            }
        }

        /**
         * Reads a key as string content. It returns null when the key is missing or holds JSON
         * null, and the text when it holds a number or boolean. It throws IllegalArgumentException
         * when the value is an object or array.
         */
        private fun JsonObject.string(key: String): String? {
            return get(key)?.jsonPrimitive?.contentOrNull
        }

        // Without an explicit mode, the mode is derived from the historyReplay/replayedHistory/live flags.
        private fun JsonObject.ingressMode(): AcpRuntimeFactMode {
            // An explicit mode takes precedence and must be the exact name of an
            // AcpRuntimeFactMode constant, or valueOf throws.
            string("mode")?.let { return AcpRuntimeFactMode.valueOf(it) }
            // Replay flags are checked before live, so a payload with historyReplay true and live
            // false gives HISTORY_REPLAY.
            if (historyReplay()) {
                return AcpRuntimeFactMode.HISTORY_REPLAY
            }
            // Only an explicit live=false selects RECONNECT_SIDE_STATE. A missing live key or
            // live=true gives LIVE, so an empty object decodes as LIVE.
            return if (get("live")?.jsonPrimitive?.boolean == false) {
                AcpRuntimeFactMode.RECONNECT_SIDE_STATE
            } else {
                AcpRuntimeFactMode.LIVE
            }
        }

        /**
         * Either flag set to true marks replay; flags that are absent or false do not.
         */
        private fun JsonObject.historyReplay(): Boolean {
            return get("historyReplay")?.jsonPrimitive?.boolean == true ||
                get("replayedHistory")?.jsonPrimitive?.boolean == true
        }

        /**
         * Keeps only a session failure from the metadata; all other metadata is dropped. When the
         * mapper finds exactly one failure, its payload is rewrapped in the nested object built
         * below, next to version 1. With no failure or more than one, singleOrNull yields null and
         * the result is JsonNull.
         */
        private fun traceMeta(meta: JsonElement?): JsonElement {
            val failure = SessionExtensionMapper().sessionFailure(meta).singleOrNull()?.payload
            return failure
                ?.let {
                    buildJsonObject {
                        put(
                            "jetbrains",
                            buildJsonObject {
                                put(
                                    "air",
                                    buildJsonObject {
                                        put("version", 1)
                                        put("sessionFailure", it)
                                    },
                                )
                            },
                        )
                    }
                }
                ?: JsonNull
        }
    }
}
