/*
 * Turns the Claude Code CLI's one-line JSON control responses into generation-settings data for
 * the model picker. parseClaudeListModelsResponse streams a list_models reply through
 * readListModelsEntries, readModelsArray and readStringArray into raw entries, then maps them to
 * model choices and picks the default alias. withUnadvertisedClaudeAliases pads that list with
 * known aliases the CLI left out. parseClaudeAppliedReasoningEffort reads the session's applied
 * effort from a get_settings reply, and claudePreselection combines the default model id and that
 * effort into a picker preselection. Both parsers walk tokens by hand, skip anything they do not
 * recognise, and log any thrown error before returning an empty or null result.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.json.createJsonParser
import com.intellij.air.backend.json.readJsonStringOrNull
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptGenerationModelGroup
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.agentGenerationModelDisplayParts
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.AgentGenerationModelChoice
import com.intellij.air.shared.session.AgentGenerationSettingsChoices
import com.intellij.air.shared.session.AgentGenerationSettingsPreselection
import com.intellij.openapi.diagnostic.logger
import tools.jackson.core.JsonParser
import tools.jackson.core.JsonToken
import tools.jackson.core.json.JsonFactory

private val LOG = logger<ClaudeGenerationSettingsService>()

/**
 * Every alias is copied into the CLAUDE_CODE group by the map, so entries need no group of their
 * own; aliases added by withUnadvertisedClaudeAliases keep this list's order and take their
 * display name, suffix and group from here.
 */
internal val CLAUDE_MODEL_ALIASES: List<AgentPromptGenerationModel> =
  listOf(
    AgentPromptGenerationModel(id = "opus", displayName = "Opus"),
    AgentPromptGenerationModel(id = "opus[1m]", displayName = "Opus", displaySuffix = "1M"),
    AgentPromptGenerationModel(id = "sonnet", displayName = "Sonnet"),
    AgentPromptGenerationModel(id = "sonnet[1m]", displayName = "Sonnet", displaySuffix = "1M"),
    AgentPromptGenerationModel(id = "haiku", displayName = "Haiku"),
    AgentPromptGenerationModel(id = "fable", displayName = "Fable"),
  ).map { model -> model.copy(group = AgentPromptGenerationModelGroup.CLAUDE_CODE) }

/**
 * The entry with this value is never offered as a choice; it is used only to find the default's
 * resolvedModel, and the same string is passed as the third argument of the preselection.
 */
private const val CLAUDE_DEFAULT_MODEL_ALIAS = "default"

/**
 * Environment overrides for the Claude probe process: the CLI's built-in auto-updater is disabled.
 */
internal val CLAUDE_PROBE_ENV_OVERRIDES: Map<String, String> = mapOf(
  "DISABLE_AUTOUPDATER" to "1",
)

/**
 * A single factory is reused for every parser created in this file.
 */
private val JSON_FACTORY = JsonFactory()

/**
 * One element of the models array. value is always non-blank because readModelsArray adds only
 * such entries; the other strings may be null, and effortLevels is empty when the field is missing
 * or is not an array.
 */
private data class ListModelsEntry(
  val value: String,
  val resolvedModel: String?,
  val displayName: String?,
  val effortLevels: List<String>,
)

/**
 * Parses the Claude Code CLI `list_models` control response into model choices and, when the CLI
 * flags one, the alias to preselect as the model default.
 *
 * Expected response envelope:
 * `{"type":"control_response","response":{"request_id":"…","subtype":"success",
 *   "response":{"models":[{"value":"default","supportedEffortLevels":["low","medium","high","max"],…},
 *   {"value":"opus","displayName":"Opus …",…}, …]}}}`
 *
 * Each entry's machine `value` (alias) is the stored id; the model default is the first other `value`
 * whose `resolvedModel` equals that of the entry with `value:"default"`, which itself is not listed.
 * `supportedEffortLevels` drive the reasoning-effort options (`"auto"` is dropped).
 * Returns [ClaudeListedModels.EMPTY] when the response cannot be parsed.
 */
fun parseClaudeListModelsResponse(responseLine: String): ClaudeListedModels {
  // Any failure yields EMPTY, so a partly read model list is never returned.
  val entries = try {
    readListModelsEntries(responseLine)
  } catch (t: Throwable) {
    LOG.warn("Failed to parse the Claude list_models response", t)
    return ClaudeListedModels.EMPTY
  }

  // Null when there is no default entry or it lacks resolvedModel; in either case defaultModelId
  // stays null.
  val defaultResolvedModel = entries.firstOrNull { it.value == CLAUDE_DEFAULT_MODEL_ALIAS }?.resolvedModel
  var defaultModelId: String? = null
  val models = entries.mapNotNull { entry ->
    if (entry.value == CLAUDE_DEFAULT_MODEL_ALIAS) return@mapNotNull null
    // Only the first match wins: if default resolves to X and both opus and opus[1m] resolve to X,
    // whichever comes first in the response becomes defaultModelId.
    if (defaultModelId == null && defaultResolvedModel != null && entry.resolvedModel == defaultResolvedModel) {
      defaultModelId = entry.value
    }
    // A missing or blank displayName falls back to the alias itself.
    val reportedName = entry.displayName?.takeIf(String::isNotBlank) ?: entry.value
    val (displayName, displaySuffix) = agentGenerationModelDisplayParts(CLAUDE_AGENT_THREAD_PROVIDER, reportedName)
    // The LinkedHashSet keeps response order and drops duplicates, and levels the converter
    // returns null for are skipped, so repeated or unknown strings add nothing.
    val supportedReasoningEfforts = entry.effortLevels
      .mapNotNullTo(LinkedHashSet(), ::toAgentPromptReasoningEffortOrNull)
    // "auto" is never offered as a Claude reasoning-effort choice.
    supportedReasoningEfforts.remove(AgentPromptReasoningEffort.AUTO)
    AgentGenerationModelChoice(
      id = entry.value,
      displayName = displayName,
      supportedReasoningEfforts = supportedReasoningEfforts,
      group = AgentPromptGenerationModelGroup.CLAUDE_CODE,
      displaySuffix = displaySuffix,
    )
  }
  return ClaudeListedModels(models = models, defaultModelId = defaultModelId)
}

/**
 * Appends the Claude `--model` aliases (see [CLAUDE_MODEL_ALIASES]) the CLI `list_models` response
 * omitted. Returns [this] unchanged when none of the aliases is listed. An alias inherits the
 * reasoning-effort support of the first listed model of its family (the text before `[`), e.g.
 * `sonnet[1m]` takes `sonnet`'s, and gets none otherwise (`fable`).
 */
internal fun List<AgentGenerationModelChoice>.withUnadvertisedClaudeAliases(): List<AgentGenerationModelChoice> {
  // Ids of the listed models, used both to detect known aliases and to skip those already present.
  val listedIds = mapTo(HashSet(), AgentGenerationModelChoice::id)
  // When no alias is listed at all, nothing is added; an EMPTY result from a failed parse
  // therefore stays empty.
  if (CLAUDE_MODEL_ALIASES.none { it.id in listedIds }) return this

  val added = CLAUDE_MODEL_ALIASES
    .filter { it.id !in listedIds }
    .map { alias ->
      val relative = firstOrNull { modelFamily(it.id) == modelFamily(alias.id) }
      AgentGenerationModelChoice(
        id = alias.id,
        displayName = alias.displayName,
        supportedReasoningEfforts = relative?.supportedReasoningEfforts ?: emptySet(),
        group = alias.group,
        displaySuffix = alias.displaySuffix,
      )
    }
  // Added aliases come after all listed models, in CLAUDE_MODEL_ALIASES order.
  return this + added
}

/**
 * An id without '[' is its own family, e.g. sonnet[1m] gives sonnet and haiku gives haiku.
 */
private fun modelFamily(id: String): String = id.substringBefore('[')

/**
 * Parses the `get_settings` control response and returns the session's currently applied reasoning
 * effort, or null when the response carries none or cannot be parsed.
 *
 * Expected shape:
 * `{"type":"control_response","response":{…,"response":{"applied":{"effort":"medium",…},…}}}`
 */
fun parseClaudeAppliedReasoningEffort(responseLine: String): AgentPromptReasoningEffort? {
  // Errors from parsing or from converting the effort string are logged and turn into null.
  return try {
    readAppliedEffortValue(responseLine)?.let(::toAgentPromptReasoningEffortOrNull)
  }
  catch (t: Throwable) {
    LOG.warn("Failed to parse the Claude get_settings response", t)
    null
  }
}

/**
 * Descends top object, then "response", then the nested "response", then "applied", then "effort";
 * every other member is skipped whole with skipChildren. A first token that is not an object gives
 * null.
 */
private fun readAppliedEffortValue(responseLine: String): String? {
  var effort: String? = null
  createJsonParser(JSON_FACTORY, responseLine).use { parser ->
    if (parser.nextToken() != JsonToken.START_OBJECT) return null
    while (true) {
      // Running out of tokens breaks instead of throwing, so truncated input returns whatever
      // effort was read before the cut.
      val envelopeToken = parser.nextToken() ?: break
      if (envelopeToken == JsonToken.END_OBJECT) break
      if (envelopeToken != JsonToken.PROPERTY_NAME) {
        parser.skipChildren()
      }
      else {
        val envelopeField = parser.currentName()
        // Moves onto the member's value, which every branch below then reads or skips, keeping the
        // walker on the next name.
        if (parser.nextToken() == null) break
        if (envelopeField == "response" && parser.currentToken() == JsonToken.START_OBJECT) {
          while (true) {
            val outerToken = parser.nextToken() ?: break
            if (outerToken == JsonToken.END_OBJECT) break
            if (outerToken != JsonToken.PROPERTY_NAME) {
              parser.skipChildren()
            }
            else {
              val outerField = parser.currentName()
              if (parser.nextToken() == null) break
              if (outerField == "response" && parser.currentToken() == JsonToken.START_OBJECT) {
                while (true) {
                  val innerToken = parser.nextToken() ?: break
                  if (innerToken == JsonToken.END_OBJECT) break
                  if (innerToken != JsonToken.PROPERTY_NAME) {
                    parser.skipChildren()
                  }
                  else {
                    val payloadField = parser.currentName()
                    if (parser.nextToken() == null) break
                    if (payloadField == "applied" && parser.currentToken() == JsonToken.START_OBJECT) {
                      while (true) {
                        val appliedToken = parser.nextToken() ?: break
                        if (appliedToken == JsonToken.END_OBJECT) break
                        if (appliedToken != JsonToken.PROPERTY_NAME) {
                          parser.skipChildren()
                        }
                        else {
                          val appliedField = parser.currentName()
                          if (parser.nextToken() == null) break
                          if (appliedField == "effort") {
                            // If "effort" occurs more than once, the last value read wins.
                            effort = readJsonStringOrNull(parser)
                          }
                          else {
                            parser.skipChildren()
                          }
                        }
                      }
                    }
                    else {
                      parser.skipChildren()
                    }
                  }
                }
              }
              else {
                parser.skipChildren()
              }
            }
          }
        }
        else {
          parser.skipChildren()
        }
      }
    }
  }
  return effort
}

/**
 * Preselects the picker's default model and reasoning effort. The Claude model default is the alias
 * the CLI flagged `value:"default"` (its [ClaudeListedModels.defaultModelId]). When the session's
 * applied reasoning effort is known, it is preselected for every model that supports it or declares
 * no reasoning efforts. Returns null when the resulting preselection is empty.
 */
fun claudePreselection(
  choices: AgentGenerationSettingsChoices,
  defaultModelId: String?,
  appliedEffort: AgentPromptReasoningEffort?,
): AgentGenerationSettingsPreselection? {
  // Maps each eligible model id to the applied effort. With HIGH applied, a model supporting {LOW,
  // HIGH} is included, one supporting only {LOW} is left out, and one declaring no efforts is
  // included.
  val reasoningEffortByModelId: Map<String, AgentPromptReasoningEffort> =
    if (appliedEffort == null) {
      emptyMap()
    }
    else {
      choices.models.asSequence()
        .filter { model -> model.supportedReasoningEfforts.isEmpty() || model.supportedReasoningEfforts.contains(appliedEffort) }
        .associate { model -> model.id to appliedEffort }
    }
  // Returned only when its isEmpty check reports false; otherwise the caller gets null.
  return AgentGenerationSettingsPreselection(
    defaultModelId,
    reasoningEffortByModelId,
    CLAUDE_DEFAULT_MODEL_ALIAS,
  ).takeUnless(AgentGenerationSettingsPreselection::isEmpty)
}

/**
 * Same nested walk as readAppliedEffortValue, but one level shallower at the payload it looks for
 * a "models" array; any such arrays found are all appended to the same list.
 */
private fun readListModelsEntries(responseLine: String): List<ListModelsEntry> {
  val entries = mutableListOf<ListModelsEntry>()
  createJsonParser(JSON_FACTORY, responseLine).use { parser ->
    if (parser.nextToken() != JsonToken.START_OBJECT) return emptyList()
    while (true) {
      val topToken = parser.nextToken() ?: break
      if (topToken == JsonToken.END_OBJECT) break
      if (topToken != JsonToken.PROPERTY_NAME) {
        parser.skipChildren()
      }
      else {
        val topField = parser.currentName()
        if (parser.nextToken() == null) break
        if (topField == "response" && parser.currentToken() == JsonToken.START_OBJECT) {
          while (true) {
            val envelopeToken = parser.nextToken() ?: break
            if (envelopeToken == JsonToken.END_OBJECT) break
            if (envelopeToken != JsonToken.PROPERTY_NAME) {
              parser.skipChildren()
            }
            else {
              val envelopeField = parser.currentName()
              if (parser.nextToken() == null) break
              if (envelopeField == "response" && parser.currentToken() == JsonToken.START_OBJECT) {
                while (true) {
                  val payloadToken = parser.nextToken() ?: break
                  if (payloadToken == JsonToken.END_OBJECT) break
                  if (payloadToken != JsonToken.PROPERTY_NAME) {
                    parser.skipChildren()
                  }
                  else {
                    val payloadField = parser.currentName()
                    if (parser.nextToken() == null) break
                    if (payloadField == "models" && parser.currentToken() == JsonToken.START_ARRAY) {
                      readModelsArray(parser, entries)
                    }
                    else {
                      parser.skipChildren()
                    }
                  }
                }
              }
              else {
                parser.skipChildren()
              }
            }
          }
        }
        else {
          parser.skipChildren()
        }
      }
    }
  }
  return entries
}

/**
 * Called with the parser on START_ARRAY; it returns with the parser on END_ARRAY so the caller's
 * payload loop resumes at the next member. Elements that are not objects are skipped whole.
 */
private fun readModelsArray(parser: JsonParser, into: MutableList<ListModelsEntry>) {
  while (true) {
    val token = parser.nextToken() ?: return
    if (token == JsonToken.END_ARRAY) return
    if (token != JsonToken.START_OBJECT) {
      parser.skipChildren()
      continue
    }

    // Reset for each element so fields never carry over from the previous model.
    var value: String? = null
    var resolvedModel: String? = null
    var displayName: String? = null
    var effortLevels: List<String> = emptyList()
    while (true) {
      val fieldToken = parser.nextToken() ?: break
      if (fieldToken == JsonToken.END_OBJECT) break
      if (fieldToken != JsonToken.PROPERTY_NAME) {
        parser.skipChildren()
      }
      else {
        val field = parser.currentName()
        // Advances onto the field's value before the when reads or skips it.
        if (parser.nextToken() == null) break
        when (field) {
          "value" -> value = readJsonStringOrNull(parser)
          "resolvedModel" -> resolvedModel = readJsonStringOrNull(parser)
          "displayName" -> displayName = readJsonStringOrNull(parser)
          "supportedEffortLevels" -> effortLevels = readStringArray(parser)
          else -> parser.skipChildren()
        }
      }
    }

    // Elements without a non-blank value are dropped, e.g. an object carrying only displayName
    // adds nothing.
    value?.takeIf(String::isNotBlank)?.let { alias ->
      into.add(
        ListModelsEntry(
          value = alias,
          resolvedModel = resolvedModel,
          displayName = displayName,
          effortLevels = effortLevels,
        )
      )
    }
  }
}

/**
 * Expects the parser already on the field's value. A value that is not an array is skipped and
 * gives an empty list.
 */
private fun readStringArray(parser: JsonParser): List<String> {
  if (parser.currentToken() != JsonToken.START_ARRAY) {
    parser.skipChildren()
    return emptyList()
  }
  val values = mutableListOf<String>()
  while (true) {
    val token = parser.nextToken() ?: return values
    if (token == JsonToken.END_ARRAY) return values
    // Elements for which readJsonStringOrNull yields null are not added; the loop ends at
    // END_ARRAY or end of input.
    readJsonStringOrNull(parser)?.let(values::add)
  }
}
