/*
 * Turns one tool call's accumulated facts into an ordered list of view-entry changes, plus updated
 * facts that record what has been rendered. `changes` first resets the stored render state for
 * calls that outlive the turn. It then asks a ToolRepresentationSelector how the call should be
 * shown, returns nothing for hidden calls, and routes the rest to a ChangeBuilder. The builder
 * emits changes and folds each rendered representation, entry id and diff back into its facts. Its
 * `result` must run last: it appends stream outputs and, once a finished call has rendered a
 * non-generic view, pins that view as fixedRepresentation so later passes within the turn keep it.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionToolCallFacts
import com.intellij.air.shared.session.core.reducer.CommandFinishChange
import com.intellij.air.shared.session.core.reducer.CommandOutputChange
import com.intellij.air.shared.session.core.reducer.CommandStartChange
import com.intellij.air.shared.session.core.reducer.ContextCompactionChange
import com.intellij.air.shared.session.core.reducer.DiffChange
import com.intellij.air.shared.session.core.reducer.McpRunChange
import com.intellij.air.shared.session.core.reducer.SessionOutputUpdate
import com.intellij.air.shared.session.core.reducer.StreamOutputsChange
import com.intellij.air.shared.session.core.reducer.ToolCallFinishChange
import com.intellij.air.shared.session.core.reducer.ToolCallOutputChange
import com.intellij.air.shared.session.core.reducer.ToolCallStartChange
import com.intellij.air.shared.session.core.reducer.ToolEntryChange
import com.intellij.air.shared.session.core.reducer.ToolEntryChanges
import com.intellij.air.shared.session.core.reducer.ViewedFilesChange
import com.intellij.air.shared.session.events.DiffChangeContent
import com.intellij.air.shared.session.events.SessionDiffContent
import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.air.shared.session.events.SessionToolCallAttributes

import kotlinx.serialization.json.JsonObject

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object ToolViewApplier {
  /**
   * The facts the caller should store for the next pass, together with the changes to apply in
   * emitted order.
   */
  class Result(
    val facts: SessionToolCallFacts,
    val changes: List<ToolEntryChange>,
  )

  fun changes(
    current: SessionToolCallFacts,
    turnTools: OwnedToolCallTable,
    sessionHasSubagents: Boolean,
  ): Result {
    // Tool calls that outlive the turn are rendered from scratch each time.
    val facts = if (current.lifetime.outlivesTurn) {
      // Clearing the render state means nothing from an earlier pass is treated as already shown.
      // For example, every diff compares against an empty map and so counts as content-changed.
      current.copy(
        renderedRepresentations = emptySet(),
        renderedDiffs = emptyMap(),
        producedEntryIds = emptySet(),
      )
    }
    else {
      current
    }
    /**
     * The selector is built over the possibly reset facts, so it sees the same render state the
     * builder will update.
     */
    val tool = ToolRepresentationSelector(facts)
    if (isHidden(facts, tool, turnTools, sessionHasSubagents)) {
      return Result(facts, emptyList())
    }

    val builder = ChangeBuilder(facts, tool)
    /**
     * A pinned representation is honoured only for calls that stay within the turn.
     */
    val fixed = if (facts.lifetime.outlivesTurn) null else ToolRepresentation.fromKey(facts.fixedRepresentation)
    /**
     * A pin to anything other than CONTEXT_COMPACTION skips the compaction path even when the
     * selector reports compaction details. Otherwise an empty object stands in when the
     * representation is CONTEXT_COMPACTION without details, so every compaction field comes out
     * null.
     */
    val compaction = if (fixed != null && fixed != ToolRepresentation.CONTEXT_COMPACTION) {
      null
    }
    else {
      tool.contextCompaction ?: JsonObject(emptyMap()).takeIf { tool.representation == ToolRepresentation.CONTEXT_COMPACTION }
    }
    if (compaction != null) {
      builder.contextCompaction(compaction)
      // genericToolRun is still false here, so this only closes a generic entry that an earlier
      // pass left open.
      builder.closeGenericParentIfOpen()
      return builder.result()
    }

    val representation = tool.representation
    when (representation) {
      ToolRepresentation.VIEWED_FILES -> builder.viewedFiles()
      ToolRepresentation.DIFF -> builder.diffsOrGenericTool()
      ToolRepresentation.MCP -> builder.mcp()
      ToolRepresentation.COMMAND -> builder.command()
      // CONTEXT_COMPACTION reaches this branch only when a different pin blocked the compaction
      // path, and it is then drawn as a generic tool.
      ToolRepresentation.GENERIC, ToolRepresentation.CONTEXT_COMPACTION -> builder.genericTool()
    }
    if (representation != ToolRepresentation.GENERIC) {
      // If diffsOrGenericTool fell back to genericTool, genericToolRun is already set, so no
      // second finish change is emitted.
      builder.closeGenericParentIfOpen()
    }
    return builder.result()
  }

  /**
   * && binds tighter than ||, so the last three conditions form one clause. An internal subagent
   * control call is hidden only until it has been rendered generically, and only when the turn or
   * the session has subagents.
   */
  private fun isHidden(
    facts: SessionToolCallFacts,
    tool: ToolRepresentationSelector,
    turnTools: OwnedToolCallTable,
    sessionHasSubagents: Boolean,
  ): Boolean =
    tool.isDeferredToolSelector ||
    (tool.hidesLegacySubagentActivity && tool.isLegacySubagentActivity) ||
    tool.isInternalSubagentControlCall && ToolRepresentation.GENERIC.key !in facts.renderedRepresentations &&
    (turnTools.hasSubagentTool || sessionHasSubagents)

  /**
   * The last stream wins when it is "terminal" or "raw", with no fallback. For example, with last
   * = "terminal" and only "raw" present, the result is empty. Any other last stream prefers "raw"
   * over "terminal".
   */
  fun commandOutputChains(facts: SessionToolCallFacts): List<SessionOutputRef> {
    val refs = facts.outputRefs
    val last = facts.lastOutputStream
    if (last == "terminal" || last == "raw") {
      return refs[last] ?: emptyList()
    }
    return refs["raw"] ?: refs["terminal"] ?: emptyList()
  }

  /**
   * Only these rendered representations, from this pass or an earlier one, cause result() to
   * forward the call's output streams.
   */
  private val STREAM_OUTPUT_REPRESENTATIONS = setOf(
    ToolRepresentation.MCP.key,
    ToolRepresentation.COMMAND.key,
    ToolRepresentation.GENERIC.key,
  )

  /**
   * contentChanged is true when this exact object was not the one stored for its path on the
   * previous pass.
   */
  class ShownDiff(
    val diff: JsonObject,
    val contentChanged: Boolean,
  )

  class ShownDiffs(
    val facts: SessionToolCallFacts,
    val diffs: List<ShownDiff>,
  )

  /**
   * A null result tells the caller to fall back to a generic tool entry. Fresh diffs are merged
   * into renderedDiffs by path, and the map starts empty for calls that outlive the turn.
   */
  fun shownDiffs(facts: SessionToolCallFacts, tool: ToolRepresentationSelector): ShownDiffs? {
    val diffs = tool.diffs
    if (diffs.isNotEmpty()) {
      val previous = facts.renderedDiffs
      val renderedDiffs = if (facts.lifetime.outlivesTurn) linkedMapOf<String, JsonObject>() else LinkedHashMap(previous)
      for (diff in diffs) {
        // A diff whose "path" has no primitive content is not stored but still appears in the
        // shown list; diffReady later skips it.
        renderedDiffs[diff["path"].primitiveContent() ?: continue] = diff
      }
      val shown = diffs.map { diff ->
        ShownDiff(diff, previous[diff["path"].primitiveContent()] !== diff)
      }
      return ShownDiffs(
        facts.copy(renderedDiffs = renderedDiffs),
        shown,
      )
    }

    // late marks an in-turn call already pinned to DIFF. Such a call keeps the diff view even when
    // the selector currently reports no diffs.
    val late = !facts.lifetime.outlivesTurn && facts.fixedRepresentation == ToolRepresentation.DIFF.key
    if (!facts.lifetime.outlivesTurn && (tool.isFinal || late) && facts.renderedDiffs.isNotEmpty()) {
      // Stored diffs are replayed with contentChanged = false, so their DiffChange carries no
      // content.
      val shown = facts.renderedDiffs.values.map { ShownDiff(it, false) }
      return ShownDiffs(facts, shown)
    }
    // A pinned call with nothing stored gets an empty list, which renders no entries instead of
    // switching to a generic view.
    return if (late) ShownDiffs(facts, emptyList()) else null
  }

  /**
   * Holds facts as a var that each render step replaces with an updated copy. Changes accumulate
   * in emission order.
   */
  private class ChangeBuilder(
    private var facts: SessionToolCallFacts,
    private val tool: ToolRepresentationSelector,
  ) {
    private val changes = mutableListOf<ToolEntryChange>()
    /**
     * Set only by genericTool, so closeGenericParentIfOpen can tell whether this pass already
     * handled the generic finish.
     */
    private var genericToolRun = false

    fun result(): Result {
      val streamed = facts.renderedRepresentations.any { it in STREAM_OUTPUT_REPRESENTATIONS }
      if (streamed && facts.outputRefs.isNotEmpty()) {
        emit(StreamOutputsChange(tool.id, facts.outputRefs, facts.blankStreams))
      }
      // The pin is applied to the builder's final facts, after every render step of this pass.
      return Result(withFixedView(facts), changes)
    }

    private fun withFixedView(facts: SessionToolCallFacts): SessionToolCallFacts {
      // Generic views are never pinned, and neither are unfinished calls or calls that outlive the
      // turn.
      if (facts.lifetime.outlivesTurn || !facts.finished || facts.fixedRepresentation != null) {
        return facts
      }
      val representation = if (tool.contextCompaction != null) ToolRepresentation.CONTEXT_COMPACTION else tool.representation
      // Pinning also requires that the representation was actually rendered. For example, a
      // finished command that recorded "COMMAND" gets fixedRepresentation = COMMAND's key.
      if (representation != ToolRepresentation.GENERIC && representation.key in facts.renderedRepresentations) {
        return facts.copy(fixedRepresentation = representation.key)
      }
      return facts
    }

    private fun emit(change: ToolEntryChange) {
      changes += change
    }

    /**
     * Both updates are set unions, so rendering the same representation or id again adds nothing.
     */
    private fun rendered(representation: ToolRepresentation, entryIds: Collection<String>) {
      facts = facts.copy(
        renderedRepresentations = facts.renderedRepresentations + representation.key,
        producedEntryIds = facts.producedEntryIds + entryIds,
      )
    }

    /**
     * Numeric fields go through toLongOrNull, so a missing or non-numeric value becomes null.
     */
    fun contextCompaction(details: JsonObject) {
      rendered(ToolRepresentation.CONTEXT_COMPACTION, listOf(tool.id))
      emit(
        ContextCompactionChange(
          compaction = SessionContextCompaction(
            entryId = tool.id,
            status = tool.toolStatusName(),
            trigger = details.contextCompactionValue("trigger"),
            preTokens = details.contextCompactionValue("preTokens")?.toLongOrNull(),
            postTokens = details.contextCompactionValue("postTokens")?.toLongOrNull(),
            durationMs = details.contextCompactionValue("durationMs")?.toLongOrNull(),
            error = details.contextCompactionValue("error"),
          ),
          sourceToolEntryId = tool.id,
        ),
      )
    }

    fun viewedFiles() {
      rendered(ToolRepresentation.VIEWED_FILES, listOf(tool.id))
      // Dropping "raw" keeps raw output out of the stored facts and out of any stream change
      // result() emits.
      facts = facts.copy(outputRefs = facts.outputRefs.minus("raw"), blankStreams = facts.blankStreams.minus("raw"))
      emit(
        ViewedFilesChange(
          entryId = tool.id,
          providerToolCallId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          files = tool.viewedFilePaths.map { it.toFileReference() },
          status = tool.toolStatusName(),
        ),
      )
    }

    fun mcp() {
      rendered(ToolRepresentation.MCP, listOf(tool.id))
      // A pinned in-turn call passes a null title through as serverLabel. Otherwise a missing
      // title becomes "".
      emit(
        McpRunChange(
          entryId = tool.id,
          providerToolCallId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          serverLabel = if (!facts.lifetime.outlivesTurn && facts.fixedRepresentation != null) tool.title else tool.title ?: "",
          destinationLabel = tool.structuredBrowsableUrl,
          argumentsText = tool.mcpBlockArgumentsText,
          status = tool.toolStatusName(),
          resultText = tool.text,
          displayName = tool.dispatchedToolName,
        ),
      )
    }

    fun command() {
      rendered(ToolRepresentation.COMMAND, listOf(tool.id))
      emit(
        CommandStartChange(
          entryId = tool.id,
          providerToolCallId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          label = tool.commandLabel,
          command = tool.command,
          workingDirectory = tool.browsableUrl,
          language = tool.commandLanguage,
          status = tool.toolStatusName(),
          backgrounded = tool.isBackgrounded,
        ),
      )

      // An output change is emitted only when the chosen stream has chains.
      commandOutputChains(facts).takeIf { it.isNotEmpty() }?.let { chains ->
        emit(CommandOutputChange(tool.id, tool.id, tool.parentToolCallId, SessionOutputUpdate.Chains(chains)))
      }

      // Non-final commands stop after start and output. When finished without a presentation
      // status, the status defaults to "COMPLETED".
      if (!tool.isFinal) return
      emit(
        CommandFinishChange(
          entryId = tool.id,
          providerToolCallId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          status = tool.presentationStatusName ?: "COMPLETED",
          language = tool.commandLanguage,
          backgrounded = tool.isBackgrounded,
        ),
      )
    }

    fun diffsOrGenericTool() {
      val diffs = shownDiffs(facts, tool)
      if (diffs == null) {
        genericTool()
        return
      }
      facts = diffs.facts
      diffs.diffs.forEach(::diffReady)
    }

    private fun diffReady(shown: ShownDiff) {
      val diff = shown.diff
      val path = diff["path"].primitiveContent() ?: return
      // The id combines the tool id and the path, for example "t1:diff:a.kt", so a later pass for
      // the same path targets the same entry.
      val diffId = "${tool.id}:diff:$path"
      rendered(ToolRepresentation.DIFF, listOf(diffId))
      // Content is attached only when the diff changed, and then only if the call outlives the
      // turn or the diff has a "patch" key.
      emit(
        DiffChange(
          entryId = diffId,
          status = tool.toolStatusName(),
          sourceToolEntryId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          path = path,
          summary = tool.text,
          content = shown.takeIf { it.contentChanged && (facts.lifetime.outlivesTurn || "patch" in diff) }?.let {
            DiffChangeContent(
              patch = SessionDiffContent.patch(diff),
              stats = SessionDiffContent.stats(diff),
              operation = SessionDiffContent.operation(diff),
            )
          },
        ),
      )
    }

    fun genericTool() {
      rendered(ToolRepresentation.GENERIC, listOf(tool.id))
      // Recorded so that closeGenericParentIfOpen does not finish this entry a second time.
      genericToolRun = true
      val plan = tool.plan
      val skillName = tool.skillName
      emit(
        ToolCallStartChange(
          entryId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          attributes = SessionToolCallAttributes(
            title = tool.title,
            kind = tool.canonicalKindName,
            status = tool.presentationStatusName,
            command = tool.command,
            filePath = tool.filePath,
            url = tool.browsableUrl,
            terminalId = tool.terminalId,
            skillName = skillName,
            skillPath = tool.skillPath,
            planTitle = plan,
            planFilePath = tool.planFilePath,
          ),
          initialOutput = when {
            // Skill calls start with no initial output. Other calls get structured output only
            // when the selector has display content fields.
            skillName != null -> null
            else -> {
              if (!tool.hasDisplayContentFields) {
                null
              }
              else {
                tool.structuredContent(plan).map { ToolEntryChanges.toolOutput(it) }
              }
            }
          },
          collaborationControl = tool.collaborationControl,
        ),
      )

      // Raw output is withheld for plan calls and for async subagent launches.
      val suppressOutput = plan != null || tool.isAsyncSubagentLaunch
      val rawOutput = facts.outputRefs["raw"].orEmpty()
      if (rawOutput.isNotEmpty() && !suppressOutput) {
        emit(ToolCallOutputChange(tool.id, tool.parentToolCallId, SessionOutputUpdate.Chains(rawOutput)))
      }
      finishGeneric()
    }

    fun closeGenericParentIfOpen() {
      // The generic key may come from an earlier in-turn pass, so an entry opened then is finished
      // now that another view has taken over.
      if (!genericToolRun && ToolRepresentation.GENERIC.key in facts.renderedRepresentations) {
        finishGeneric()
      }
    }

    private fun finishGeneric() {
      // No finish is emitted until the call is final and has a presentation status.
      if (!tool.isFinal) return
      val status = tool.presentationStatusName ?: return
      emit(
        ToolCallFinishChange(
          entryId = tool.id,
          parentToolCallId = tool.parentToolCallId,
          status = status,
        ),
      )
    }

    /**
     * Returns the key's primitive content, or null when it has none.
     */
    private fun JsonObject.contextCompactionValue(key: String): String? {
      return this[key].primitiveContent()
    }
  }
}
