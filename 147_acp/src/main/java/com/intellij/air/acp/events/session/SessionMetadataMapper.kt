/*
 * Turns ACP session updates from the agent into SessionEventDraft records with JSON payloads, and
 * keeps a small amount of per-session state. map sends each supported SessionUpdate variant to a
 * private builder and returns null for any other variant, so callers can tell an update this class
 * does not handle apart from one that yields no events. Work on `_meta` extension data is passed
 * to SessionExtensionMapper, which is given the rollback command name found in the latest
 * available-commands update. snapshot and restore save and reload that name together with the
 * extension mapper's accepted report digest, and discardProtocolClientState drops the turn state
 * and the name.
 */
package com.intellij.air.acp.events.session

import com.agentclientprotocol.model.ModelInfo
import com.agentclientprotocol.model.PlanEntry
import com.agentclientprotocol.model.PlanVariant
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigSelectOption
import com.agentclientprotocol.model.SessionConfigSelectOptions
import com.agentclientprotocol.model.SessionMode
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.acpModeKindFromMeta
import com.intellij.air.acp.acpOptionBadgeFromMeta
import com.intellij.air.acp.models.SessionMetadataSnapshot
import com.intellij.air.acp.recommendedValue
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.openapi.diagnostic.logger
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SessionMetadataMapper {
    /**
     * Owns the turn-scoped extension state and the accepted file-change report digest; every
     * extension, failure and combine call here is passed straight to it.
     */
    private val extensions = SessionExtensionMapper()
    /**
     * Only availableCommandsUpdated sets this and only discardProtocolClientState clears it;
     * restore can also overwrite it. It holds the command name with any leading slash removed but
     * with its case kept.
     */
    private var rollbackCommand: String? = null

    /**
     * Built fresh on each read, so callers get a point-in-time copy of both pieces of state that
     * restore can apply later.
     */
    val snapshot: SessionMetadataSnapshot
        get() = SessionMetadataSnapshot(
            rollbackCommand = rollbackCommand,
            reportDigest = extensions.acceptedFileChangeReportDigest,
        )

    /**
     * Overwrites both pieces of state, including setting rollbackCommand to null when the snapshot
     * has none.
     */
    fun restore(snapshot: SessionMetadataSnapshot) {
        rollbackCommand = snapshot.rollbackCommand
        extensions.restore(snapshot.reportDigest)
    }

    fun resetTurn() {
        extensions.resetTurn()
    }

    /**
     * Clears whatever resetTurn clears, then forgets the rollback command, so later extension
     * mapping runs with no rollback command until a new available-commands update arrives.
     */
    fun discardProtocolClientState() {
        resetTurn()
        rollbackCommand = null
    }

    /**
     * Passes the current rollbackCommand, so the result depends on which AvailableCommandsUpdate
     * came last.
     */
    fun mapExtensions(
        meta: JsonElement?,
        expectedRequestId: String?,
        requireCorrelation: Boolean,
    ): List<SessionEventDraft> = extensions.map(meta, expectedRequestId, requireCorrelation, rollbackCommand)

    fun sessionFailure(meta: JsonElement?): List<SessionEventDraft> = extensions.sessionFailure(meta)

    fun combineSessionEvents(first: List<SessionEventDraft>, second: List<SessionEventDraft>): List<SessionEventDraft> =
        extensions.combineSessionEvents(first, second)

    /**
     * PlanUpdate and PlanUpdateV2 both produce a PlanUpdated event. The first always uses the
     * fixed plan id, and the second uses the plan's own id.
     */
    fun map(update: SessionUpdate): List<SessionEventDraft>? = when (update) {
        is SessionUpdate.PlanUpdate -> planUpdated(update)
        is SessionUpdate.PlanUpdateV2 -> planUpdated(update.plan)
        is SessionUpdate.PlanRemoved -> planRemoved(update.id)
        is SessionUpdate.AvailableCommandsUpdate -> availableCommandsUpdated(update)
        is SessionUpdate.CurrentModeUpdate -> currentModeUpdated(update)
        is SessionUpdate.ConfigOptionUpdate -> configOptionsUpdated(update)
        is SessionUpdate.SessionInfoUpdate -> sessionInfoUpdated(update)
        is SessionUpdate.UsageUpdate -> usageUpdated(update)
        else -> null
    }

    /**
     * Passes the full mode list, so the payload carries replace=true and the list, unlike
     * currentModeUpdated, which sends only the current id.
     */
    fun sessionModeState(currentModeId: String?, availableModes: List<SessionMode>): List<SessionEventDraft> =
        listOf(modeChanged(currentModeId, availableModes))

    /**
     * Presents the session model choice as a synthetic Select config option with a fixed id, so it
     * takes the same ConfigOptionUpdated path as agent-declared options.
     */
    fun sessionModelState(currentModelId: String?, availableModels: List<ModelInfo>): List<SessionEventDraft> =
        listOf(
            SessionEventDraft(
                source = EventSource.Agent,
                type = SessionEventType.ConfigOptionUpdated,
                payload = buildJsonObject {
                    put("configOptionId", SESSION_MODEL_OPTION_ID)
                    put("id", SESSION_MODEL_OPTION_ID)
                    put("name", "Model")
                    put("category", "model")
                    put("kind", "SessionModel")
                    put("type", "Select")
                    // With no models, the payload only asks for the option to be removed and
                    // carries no value or options. For example, an empty list with current id "m1"
                    // still yields remove=true and drops "m1".
                    if (availableModels.isEmpty()) {
                        put("remove", true)
                    } else {
                        // If models are present but none is current, clearValue=true is sent
                        // instead of a value.
                        if (currentModelId == null) {
                            put("clearValue", true)
                        } else {
                            put("value", currentModelId)
                        }
                        put(
                            "options",
                            buildJsonArray {
                                availableModels.forEach { model ->
                                    add(
                                        buildJsonObject {
                                            put("value", model.modelId.value)
                                            put("name", model.name)
                                            model.description?.let { put("description", it) }
                                        },
                                    )
                                }
                            },
                        )
                    }
                },
            ),
        )

    fun configOptions(options: List<SessionConfigOption>): List<SessionEventDraft> =
        listOf(
            SessionEventDraft(
                source = EventSource.Agent,
                type = SessionEventType.ConfigOptionUpdated,
                payload = buildJsonObject {
                    // All options go in one event as a single array, in input order.
                    put("configOptions", JsonArray(options.map(::configOptionPayload)))
                },
            ),
        )

    private fun availableCommandsUpdated(update: SessionUpdate.AvailableCommandsUpdate): List<SessionEventDraft> {
        // Trims each command name, strips one leading slash and compares it in lowercase under
        // Locale.ROOT. For example, " /Undo " is stored as "Undo". The first match wins, and if
        // nothing matches the field becomes null, so each update replaces the previous value.
        rollbackCommand = update.availableCommands
            .mapNotNull { command ->
                command.name.trim().removePrefix("/").takeIf {
                    it.lowercase(Locale.ROOT) in ROLLBACK_COMMAND_NAMES
                }
            }
            .firstOrNull()
        return listOf(
            SessionEventDraft(
                source = EventSource.Agent,
                type = SessionEventType.AvailableCommandsUpdated,
                payload = buildJsonObject {
                    put(
                        "availableCommands",
                        JsonArray(
                            update.availableCommands.map { command ->
                                buildJsonObject {
                                    // id and name both use the raw, untrimmed command name. An
                                    // "action" is copied only when `_meta` is an object whose
                                    // "commandAction" entry is itself an object.
                                    put("id", command.name)
                                    put("name", command.name)
                                    put("description", command.description)
                                    ((command._meta as? JsonObject)?.get("commandAction") as? JsonObject)
                                        ?.let { put("action", it) }
                                }
                            },
                        ),
                    )
                },
            ),
        )
    }

    private fun sessionInfoUpdated(update: SessionUpdate.SessionInfoUpdate): List<SessionEventDraft> {
        val drafts = mutableListOf<SessionEventDraft>()
        val title = update.title
        // A null or blank title adds no ThreadUpdated event.
        if (!title.isNullOrBlank()) {
            // A title of exactly 160 characters is kept. Longer titles are dropped with a warning
            // that logs only their length.
            if (title.length <= 160) {
                drafts +=
                    SessionEventDraft(
                        source = EventSource.Agent,
                        type = SessionEventType.ThreadUpdated,
                        payload = buildJsonObject {
                            put("title", title)
                        },
                    )
            } else {
                logger<SessionMetadataMapper>().warn("Ignored an oversized ACP session title (${title.length} characters)")
            }
        }
        // The goal value is copied as-is, whatever its JSON type. An explicit JSON null in `_meta`
        // is still a non-null element, so it still produces a GoalUpdated event.
        val goal = (update._meta as? JsonObject)?.get("goal")
        if (goal != null) {
            drafts +=
                SessionEventDraft(
                    source = EventSource.Agent,
                    type = SessionEventType.GoalUpdated,
                    payload = buildJsonObject {
                        put("goal", goal)
                    },
                )
        }
        // This can be an empty list rather than null: the update was handled but had nothing to
        // emit.
        return drafts
    }

    private fun planUpdated(update: SessionUpdate.PlanUpdate): List<SessionEventDraft> =
        listOf(planUpdatedEvent(update.entries))

    /**
     * Items variants build entry ids from the plan's own id. Markdown and File variants carry
     * their content or uri instead of entries.
     */
    private fun planUpdated(plan: PlanVariant): List<SessionEventDraft> =
        listOf(
            SessionEventDraft(
                source = EventSource.Agent,
                type = SessionEventType.PlanUpdated,
                payload = buildJsonObject {
                    put("planId", plan.id)
                    when (plan) {
                        is PlanVariant.Items -> putPlanEntries(plan.id, plan.entries)
                        is PlanVariant.Markdown -> put("markdown", plan.content)
                        is PlanVariant.File -> put("uri", plan.uri)
                    }
                },
            ),
        )

    private fun planRemoved(planId: String): List<SessionEventDraft> =
        listOf(
            SessionEventDraft(
                source = EventSource.Agent,
                type = SessionEventType.PlanRemoved,
                payload = buildJsonObject {
                    put("planId", planId)
                },
            ),
        )

    /**
     * Uses the fixed id "acp-plan", so every non-V2 plan update targets and replaces the same
     * plan.
     */
    private fun planUpdatedEvent(entries: List<PlanEntry>): SessionEventDraft =
        SessionEventDraft(
            source = EventSource.Agent,
            type = SessionEventType.PlanUpdated,
            payload = buildJsonObject {
                put("planId", "acp-plan")
                putPlanEntries("acp-plan", entries)
            },
        )

    private fun JsonObjectBuilder.putPlanEntries(planId: String, entries: List<PlanEntry>) {
        put(
            "entries",
            JsonArray(
                entries.mapIndexed { index, entry ->
                    buildJsonObject {
                        // Entry ids come from list position, for example "acp-plan:0" and
                        // "acp-plan:1". If the agent reorders entries, their ids change.
                        put("id", "$planId:$index")
                        put("title", entry.content)
                        // Status and priority are sent as their enum constant names.
                        put("status", entry.status.name)
                        put("priority", entry.priority.name)
                    }
                },
            ),
        )
    }

    /**
     * Passes null modes, so the payload has no replace flag or mode list and only moves the
     * current mode.
     */
    private fun currentModeUpdated(update: SessionUpdate.CurrentModeUpdate): List<SessionEventDraft> =
        listOf(modeChanged(update.currentModeId.value, null))

    private fun configOptionsUpdated(update: SessionUpdate.ConfigOptionUpdate): List<SessionEventDraft> =
        configOptions(update.configOptions)

    private fun modeChanged(
        currentModeId: String?,
        availableModes: List<SessionMode>?,
    ): SessionEventDraft =
        SessionEventDraft(
            source = EventSource.Agent,
            type = SessionEventType.ModeChanged,
            payload = buildJsonObject {
                // The key is left out when the id is null, rather than written as JSON null.
                currentModeId?.let { put("currentModeId", it) }
                if (availableModes != null) {
                    put("replace", true)
                    put(
                        "availableModes",
                        JsonArray(
                            availableModes.map { mode ->
                                buildJsonObject {
                                    put("id", mode.id.value)
                                    put("name", mode.name)
                                    mode.description?.let { put("description", it) }
                                    // modeKind is added only when the mode's `_meta` yields a
                                    // kind.
                                    acpModeKindFromMeta(mode._meta)?.let { put("modeKind", it.name) }
                                }
                            },
                        ),
                    )
                }
            },
        )

    /**
     * Writes the id under both "configOptionId" and "id", matching the shape sessionModelState
     * uses. "kind" marks the option as agent-declared rather than the synthetic model option.
     */
    private fun configOptionPayload(option: SessionConfigOption): JsonObject =
        buildJsonObject {
            put("configOptionId", option.id.value)
            put("id", option.id.value)
            put("name", option.name)
            option.description?.let { put("description", it) }
            option.category?.value?.let { put("category", it) }
            put("kind", "ConfigOption")
            put(
                "type",
                when (option) {
                    is SessionConfigOption.Select -> "Select"
                    is SessionConfigOption.BooleanOption -> "Boolean"
                },
            )
            // The value is always a string. Boolean options become "true" or "false".
            put("value", currentValueText(option))
            if (option is SessionConfigOption.Select) {
                // The recommended value is read through the extension helper and passed down so
                // matching choices can be flagged.
                val recommendedValue = option.recommendedValue()
                put("options", configChoicesPayload(option.options, recommendedValue))
            }
        }

    /**
     * Grouped options are flattened into one list in group order, and each choice records its
     * groupId and groupName. Flat choices have neither.
     */
    private fun configChoicesPayload(options: SessionConfigSelectOptions, recommendedValue: String?): JsonArray =
        JsonArray(
            when (options) {
                is SessionConfigSelectOptions.Flat ->
                    options.options.map {
                        // A plain string comparison: when recommendedValue is null, no choice is
                        // marked.
                        configChoicePayload(it, isRecommended = it.value.value == recommendedValue)
                    }
                is SessionConfigSelectOptions.Grouped ->
                    options.groups.flatMap { group ->
                        group.options.map {
                            configChoicePayload(
                                option = it,
                                isRecommended = it.value.value == recommendedValue,
                                groupId = group.group.value,
                                groupName = group.name,
                            )
                        }
                    }
            },
        )

    private fun configChoicePayload(
        option: SessionConfigSelectOption,
        isRecommended: Boolean,
        groupId: String? = null,
        groupName: String? = null,
    ): JsonObject =
        buildJsonObject {
            put("value", option.value.value)
            put("name", option.name)
            option.description?.let { put("description", it) }
            // The flag is written only when true. Consumers should treat a missing key as false.
            if (isRecommended) {
                put("isRecommended", true)
            }
            acpModeKindFromMeta(option._meta)?.let { put("modeKind", it.name) }
            // Only the badge fields that are present are written, so the badge can be an empty
            // object.
            acpOptionBadgeFromMeta(option._meta)?.let { badge ->
                put(
                    "badge",
                    buildJsonObject {
                        badge.kind?.let { put("kind", it.name) }
                        badge.text?.let { put("text", it) }
                        badge.color?.let { put("color", it) }
                    },
                )
            }
            groupId?.let { put("groupId", it) }
            groupName?.let { put("groupName", it) }
        }

    private fun usageUpdated(update: SessionUpdate.UsageUpdate): List<SessionEventDraft> =
        listOf(
            SessionEventDraft(
                source = EventSource.Agent,
                type = SessionEventType.UsageUpdated,
                payload = buildJsonObject {
                    // Token usage and the window size are copied as given. Cost amount and
                    // currency are added together, and only when a cost is present.
                    put("totalTokens", update.used)
                    put("contextWindow", update.size)
                    update.cost?.let {
                        put("costAmount", it.amount)
                        put("costCurrency", it.currency)
                    }
                },
            ),
        )

    /**
     * Supplies the string "value" field for configOptionPayload, covering both option types.
     */
    private fun currentValueText(option: SessionConfigOption): String =
        when (option) {
            is SessionConfigOption.Select -> option.currentValue.value
            is SessionConfigOption.BooleanOption -> option.currentValue.toString()
        }

    companion object {
        /**
         * Fixed id for the synthetic model option. Updates from sessionModelState always replace
         * the same entry.
         */
        private const val SESSION_MODEL_OPTION_ID: String = "session.model"
        /**
         * Matched against the lowercased, slash-stripped command name, so "/ROLLBACK" and "undo"
         * both qualify.
         */
        private val ROLLBACK_COMMAND_NAMES: Set<String> = setOf("rollback", "undo")
    }
}
