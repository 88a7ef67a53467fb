/*
 * Converts agent session updates from the protocol into shared session event drafts, so the rest
 * of the app sees one event model whatever the update type. `map` is the single entry point: it
 * dispatches on the update subtype and hands the fields to a helper, several of which come from
 * `SessionMetadataMapper`. Plans arrive either as a bare entry list, which gets a fixed plan id,
 * or as an identified plan variant. Item ids are built from the plan id and the entry position.
 * Config options are flattened into reported options whose select choices carry a recommended flag
 * and per-value details read from the option metadata.
 */
package com.intellij.air.acp.events.session

import com.agentclientprotocol.model.PlanEntry
import com.agentclientprotocol.model.PlanVariant
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigSelectOption
import com.agentclientprotocol.model.SessionConfigSelectOptions
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.acpPlanDraft
import com.intellij.air.acp.acpReportedPlan
import com.intellij.air.acp.acpSelectOptionMeta
import com.intellij.air.acp.AcpSelectOptionMeta
import com.intellij.air.acp.recommendedValue
import com.intellij.air.acp.withAcpMarkdown
import com.intellij.air.shared.prompt.AgentPromptOptionMetadata
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionPlanItem
import com.intellij.air.shared.session.events.SessionPlanRemoved
import com.intellij.air.shared.session.events.SessionPlanUpdated
import com.intellij.air.shared.session.events.SessionReportedConfigChoice
import com.intellij.air.shared.session.events.SessionReportedConfigOption
import com.intellij.air.shared.session.events.SessionReportedPlan

import kotlinx.serialization.json.JsonElement

/**
 * Maps v1 ACP metadata (plans, commands, config, session info, usage) to shared events.
 */
internal class V1SessionMetadataMapper : SessionMetadataMapper() {
  /**
   * Returns null for any update subtype not listed below and a list for the handled ones.
   * `metadata` is only forwarded to config option handling; session info passes a title event only
   * when a title is present, plus the update's `_meta`.
   */
  fun map(
    update: SessionUpdate,
    metadata: AgentPromptOptionMetadata = AgentPromptOptionMetadata(),
  ): List<SessionEventDraft>? {
    return when (update) {
      is SessionUpdate.PlanUpdate -> planUpdated(update)
      is SessionUpdate.PlanUpdateV2 -> planUpdated(update.plan, update._meta)
      is SessionUpdate.PlanRemoved -> planRemoved(update.id)
      is SessionUpdate.AvailableCommandsUpdate -> availableCommandsUpdated(update)
      is SessionUpdate.ConfigOptionUpdate -> configOptions(update.configOptions, metadata)
      is SessionUpdate.SessionInfoUpdate -> sessionInfoEvents(update.title?.let(::titleUpdated), update._meta)
      is SessionUpdate.UsageUpdate -> usageUpdated(update.used, update.size, update.cost)
      else -> null
    }
  }

  /**
   * Names and built command payloads both come from `availableCommands` in the same order. The
   * names are passed as a lazy sequence.
   */
  private fun availableCommandsUpdated(update: SessionUpdate.AvailableCommandsUpdate): List<SessionEventDraft> =
    availableCommandsUpdated(
      update.availableCommands.asSequence().map { it.name },
      update.availableCommands.map { command ->
        availableCommand(command.name, command.description, command._meta)
      },
    )

  /**
   * A legacy plan update carries no id, so every such update reports under `LEGACY_PLAN_ID` and
   * replaces the same plan.
   */
  private fun planUpdated(update: SessionUpdate.PlanUpdate): List<SessionEventDraft> =
    listOf(planUpdatedEvent(update.entries))

  /**
   * Starts from the plan reported for `plan.id` and fills only the field that matches the variant.
   * For Items that is the entries, for Markdown the content together with the update's meta, and
   * for File the uri. Because `when` is used as an expression, a new variant needs its own branch
   * here.
   */
  private fun planUpdated(plan: PlanVariant, meta: JsonElement?): List<SessionEventDraft> {
    val reportedPlan = acpReportedPlan(plan.id)
    val payload = when (plan) {
      is PlanVariant.Items -> reportedPlan.copy(entries = planEntries(plan.id, plan.entries))
      is PlanVariant.Markdown -> reportedPlan.withAcpMarkdown(plan.content, meta)
      is PlanVariant.File -> reportedPlan.copy(uri = plan.uri)
    }
    return listOf(acpPlanDraft(SessionPlanUpdated(payload)))
  }

  private fun planRemoved(planId: String): List<SessionEventDraft> =
    listOf(acpPlanDraft(SessionPlanRemoved(planId)))

  private fun planUpdatedEvent(entries: List<PlanEntry>): SessionEventDraft =
    acpPlanDraft(
      SessionPlanUpdated(
        SessionReportedPlan(
          planId = LEGACY_PLAN_ID,
          entries = planEntries(LEGACY_PLAN_ID, entries),
        ),
      ),
    )

  /**
   * Item ids depend on position, for example "acp-plan:0" and "acp-plan:1", so reordering entries
   * changes which id each entry gets. Status and priority are stored by their `name`.
   */
  private fun planEntries(planId: String, entries: List<PlanEntry>): List<SessionPlanItem> =
    entries.mapIndexed { index, entry ->
      SessionPlanItem(
        id = "$planId:$index",
        text = entry.content,
        status = entry.status.name,
        priority = entry.priority.name,
      )
    }

  /**
   * Callable directly as well as through `map`. It keeps the options in input order and passes
   * `metadata` through unchanged.
   */
  fun configOptions(
    options: List<SessionConfigOption>,
    metadata: AgentPromptOptionMetadata = AgentPromptOptionMetadata(),
  ): List<SessionEventDraft> =
    configOptionsUpdated(options.map(::configOptionPayload), metadata)

  private fun configOptionPayload(option: SessionConfigOption): SessionReportedConfigOption {
    val selectOption = option as? SessionConfigOption.Select
    // Only select options get metadata; for a boolean option this and `selectOption` are null.
    val metadata = selectOption?.options?.acpSelectOptionMeta()

    // `checkNotNull(metadata)` is evaluated only when `selectOption` is non-null, because `?.`
    // skips the argument list. Boolean options therefore get null choices. A select option whose
    // metadata is null throws `IllegalStateException`.
    return reportedConfigOption(
      id = option.id,
      name = option.name,
      description = option.description,
      category = option.category,
      type = when (option) {
        is SessionConfigOption.Select -> SessionConfigOptionType.Select
        is SessionConfigOption.BooleanOption -> SessionConfigOptionType.Boolean
      },
      currentValue = currentValueText(option),
      meta = option._meta,
      presetKey = metadata,
      choices = selectOption?.configChoices(selectOption.recommendedValue(), checkNotNull(metadata)),
    )
  }

  /**
   * Flat options get no group fields. Grouped options are flattened in group order, and each
   * choice is tagged with its group's id and name.
   */
  private fun SessionConfigSelectOptions.configChoices(
    recommendedValue: String?,
    metadata: AcpSelectOptionMeta,
  ): List<SessionReportedConfigChoice> =
    when (this) {
      is SessionConfigSelectOptions.Flat ->
        options.map { it.configChoice(recommendedValue, metadata, groupId = null, groupName = null) }
      is SessionConfigSelectOptions.Grouped ->
        groups.flatMap { group ->
          group.options.map { it.configChoice(recommendedValue, metadata, group.group, group.name) }
        }
    }

  /**
   * Exactly one value can match `recommendedValue`, and when that is null nothing is recommended.
   * The eco and model display name values are looked up by the choice's value.
   */
  private fun SessionConfigSelectOption.configChoice(
    recommendedValue: String?,
    metadata: AcpSelectOptionMeta,
    groupId: String?,
    groupName: String?,
  ): SessionReportedConfigChoice =
    configChoice(
      value = value,
      name = name,
      description = description,
      meta = _meta,
      isRecommended = value == recommendedValue,
      groupId = groupId,
      groupName = groupName,
      eco = metadata.eco(value),
      modelDisplayName = metadata.modelDisplayName(value),
    )

  /**
   * Boolean values become "true" or "false", so both option types report their current value as
   * text.
   */
  private fun currentValueText(option: SessionConfigOption): String =
    when (option) {
      is SessionConfigOption.Select -> option.currentValue
      is SessionConfigOption.BooleanOption -> option.currentValue.toString()
    }

  private companion object {
    const val LEGACY_PLAN_ID = "acp-plan"
  }
}
