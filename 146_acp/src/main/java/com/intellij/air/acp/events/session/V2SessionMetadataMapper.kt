/*
 * Turns protocol v2 session updates (available commands, session info, configuration options and
 * usage) into lists of SessionEventDraft values, mostly by handing the parsed fields to helper
 * builders inherited from SessionMetadataMapper. Session info is handled as a patch: each field
 * may be a value, an explicit null or absent, and each of the three cases leads to a different set
 * of events. Configuration options are filtered by kind. Select options pass through configChoices
 * and listsValue, which flatten their choices and mark the recommended one.
 */
package com.intellij.air.acp.events.session

import com.agentclientprotocol.model.v2.AvailableCommandsUpdate
import com.agentclientprotocol.model.v2.ConfigOptionUpdate
import com.agentclientprotocol.model.v2.MaybeUndefined
import com.agentclientprotocol.model.v2.SessionConfigKind
import com.agentclientprotocol.model.v2.SessionConfigOption
import com.agentclientprotocol.model.v2.SessionConfigSelectOptions
import com.agentclientprotocol.model.v2.SessionInfoUpdate
import com.agentclientprotocol.model.v2.UsageUpdate
import com.intellij.air.acp.AcpSelectOptionMeta
import com.intellij.air.acp.acpRecommendedValueFromMeta
import com.intellij.air.acp.acpSelectOptionMeta
import com.intellij.air.acp.jetBrainsAirMeta
import com.intellij.air.acp.events.messageDraft
import com.intellij.air.shared.prompt.AgentPromptOptionMetadata
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionGoalUpdated
import com.intellij.air.shared.session.events.SessionPromptSuggestionsUpdated
import com.intellij.air.shared.session.events.SessionReportedConfigChoice
import com.intellij.air.shared.session.events.SessionReportedConfigOption
import com.intellij.air.shared.session.events.SessionRuntimeOptionEventCodec
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class V2SessionMetadataMapper : SessionMetadataMapper() {
    /**
     * The command names go in once as a lazy sequence, and the commands are also converted eagerly
     * into full command payloads that keep each description and _meta.
     */
    fun availableCommands(update: AvailableCommandsUpdate): List<SessionEventDraft> =
        availableCommandsUpdated(
            update.availableCommands.asSequence().map { it.name },
            update.availableCommands.map { command ->
                availableCommand(command.name, command.description, command._meta)
            }
        )

    fun sessionInfo(update: SessionInfoUpdate, carrierMeta: JsonElement? = null): List<SessionEventDraft> {
        // A title set to a value gives a title-updated event and an explicit null gives a
        // title-cleared event. An absent title gives no title event at all.
        val titleEvents = when (val title = update.title) {
            is MaybeUndefined.Value -> titleUpdated(title.value)
            MaybeUndefined.Null -> titleCleared()
            MaybeUndefined.Undefined -> null
        }
        val patch = update._meta
        // When the patch leaves _meta undefined, the metadata of the carrying message is used
        // instead. An explicit null, or a _meta that is not a JSON object, leaves meta null.
        val meta = when (patch) {
            MaybeUndefined.Undefined -> carrierMeta as? JsonObject
            MaybeUndefined.Null -> null
            is MaybeUndefined.Value -> patch.value as? JsonObject
        }
        return sessionInfoEvents(titleEvents, meta) + clearedSessionInfoMetadata(patch, meta)
    }

    // Emits clearing events for metadata keys that the patch removed.
    private fun clearedSessionInfoMetadata(
        patch: MaybeUndefined<out JsonElement?>,
        meta: JsonObject?,
    ): List<SessionEventDraft> {
        // An explicit null _meta counts as removing both known keys. An absent _meta removes
        // nothing. A _meta with a value lists only the keys present in it.
        val clearedKeys = when (patch) {
            MaybeUndefined.Undefined -> emptySet()
            MaybeUndefined.Null -> setOf("jetbrains", "promptSuggestions")
            is MaybeUndefined.Value -> meta?.keys.orEmpty()
        }
        return buildList {
            // A key that is listed still yields a clearing event only when its value lookup
            // returns null. With a null patch, meta is null, so both clearing events are emitted.
            if ("jetbrains" in clearedKeys && jetBrainsAirMeta(meta)?.get("goal") == null) {
                add(messageDraft(EventSource.Agent, SessionGoalUpdated(null)))
            }
            if ("promptSuggestions" in clearedKeys && meta?.get("promptSuggestions") == null) {
                val body = SessionPromptSuggestionsUpdated.Cleared
                add(SessionEventDraft(EventSource.Agent, body.type, SessionRuntimeOptionEventCodec.encode(body)))
            }
        }
    }

    fun configOptions(
        update: ConfigOptionUpdate,
        metadata: AgentPromptOptionMetadata = AgentPromptOptionMetadata(),
    ): List<SessionEventDraft> =
        configOptionsUpdated(update.configOptions.mapNotNull(::configOptionPayload), metadata)

    /**
     * Options are mapped by kind. A Boolean value is passed on as the text "true" or "false".
     * Select options also carry per-choice metadata and their expanded choices.
     */
    private fun configOptionPayload(option: SessionConfigOption): SessionReportedConfigOption? = when (val kind = option.kind) {
        is SessionConfigKind.Select -> {
            val metadata = acpSelectOptionMeta(kind.options)
            reportedConfigOption(
                option.configId,
                option.name,
                option.description,
                option.category?.value,
                SessionConfigOptionType.Select,
                kind.currentValue,
                option._meta,
                metadata,
                configChoices(kind.options, option._meta, metadata),
            )
        }
        is SessionConfigKind.Boolean -> reportedConfigOption(
            option.configId,
            option.name,
            option.description,
            option.category?.value,
            SessionConfigOptionType.Boolean,
            kind.currentValue.toString(),
            option._meta,
        )
        is SessionConfigKind.Unknown -> {
            // An unknown kind returns null after the warning, so configOptions drops that option
            // through mapNotNull and keeps the rest.
            logger<V2SessionMetadataMapper>().warn("Unsupported ACP v2 configuration option: ${kind.type}")
            null
        }
    }

    private fun configChoices(
        options: SessionConfigSelectOptions,
        meta: JsonElement?,
        selectOptionMetadata: AcpSelectOptionMeta,
    ): List<SessionReportedConfigChoice> {
        // The recommended value is read from the option's _meta, and listsValue is passed in as
        // the check that tests a value against the choices of this option. A choice is flagged as
        // recommended when its value equals the result.
        val recommended = acpRecommendedValueFromMeta(meta) { value -> listsValue(options, value) }
        return when (options) {
            is SessionConfigSelectOptions.Ungrouped -> options.options.map { choice ->
                configChoice(
                    choice.value,
                    choice.name,
                    choice.description,
                    choice._meta,
                    choice.value == recommended,
                    eco = selectOptionMetadata.eco(choice.value),
                    modelDisplayName = selectOptionMetadata.modelDisplayName(choice.value),
                )
            }
            is SessionConfigSelectOptions.Grouped -> options.groups.flatMap { group ->
                group.options.map { choice ->
                    configChoice(
                        choice.value,
                        choice.name,
                        choice.description,
                        choice._meta,
                        choice.value == recommended,
                        group.groupId,
                        group.name,
                        selectOptionMetadata.eco(choice.value),
                        selectOptionMetadata.modelDisplayName(choice.value),
                    )
                }
            }
        }
    }

    /**
     * This is true when any choice has exactly this value. For grouped options it searches every
     * group, so a value listed under any group counts.
     */
    private fun listsValue(options: SessionConfigSelectOptions, value: String): Boolean = when (options) {
        is SessionConfigSelectOptions.Ungrouped -> options.options.any { it.value == value }
        is SessionConfigSelectOptions.Grouped -> options.groups.any { group -> group.options.any { it.value == value } }
    }

    /**
     * The used amount, size and cost are passed through unchanged to the shared usage event
     * builder.
     */
    fun usage(update: UsageUpdate): List<SessionEventDraft> =
        usageUpdated(update.used, update.size, update.cost)

}
