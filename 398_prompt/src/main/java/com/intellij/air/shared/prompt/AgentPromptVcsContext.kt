/*
 * Turns VCS selections (changelists, loose changes, commits) into prompt context. Each builder
 * caps its input with take() and one of the limits below, renders the kept items as text, and
 * builds a payload holding the same kept items plus selected and included counts. A second string
 * is built only so its length can be measured. truncationOf compares the two strings' lengths and
 * sets SOURCE_LIMIT only when whole items were dropped. The private renderPromptLine and toPayload
 * overloads keep the per-item formatting in one place.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AGENT_PROMPT_MAX_CHANGELISTS: Int = 10

@ApiStatus.Internal
const val AGENT_PROMPT_MAX_CHANGES_PER_CHANGELIST: Int = 50

@ApiStatus.Internal
const val AGENT_PROMPT_MAX_CHANGES_FOR_FILE_SELECTION: Int = 50

@ApiStatus.Internal
const val AGENT_PROMPT_MAX_INCLUDED_SELECTION_COMMITS: Int = 20

@ApiStatus.Internal
fun buildAgentPromptChangeListsContext(changeLists: List<AgentPromptChangeListInfo>): AgentPromptContextContent {
  // Keeps the first ten changelists in input order; with 12 in the input, two are dropped.
  val limitedChangeLists = changeLists.take(AGENT_PROMPT_MAX_CHANGELISTS)
  val prompt = buildString {
    limitedChangeLists.forEachIndexed { index, changeListInfo ->
      if (index > 0) {
        append("\n\n")
      }
      append("Changelist: ")
      append(changeListInfo.name)
      if (changeListInfo.isDefault) {
        append(" (active)")
      }
      // A null, empty or whitespace-only comment becomes null, so no empty "Comment:" line is
      // written. toPayload applies the same rule.
      val comment = changeListInfo.comment
          ?.trim()
          ?.takeIf(String::isNotEmpty)
      if (comment != null) {
        append("\nComment: ")
        append(comment)
      }

      // The header count is totalChangeCount, not changes.size, so it can exceed the number of
      // listed changes. Only this count decides whether "none" is printed.
      var changeCount = changeListInfo.totalChangeCount
      if (changeCount == 0) {
        append("\nChanges: none")
      }
      else {
        var shownChanges = changeListInfo.changes.take(AGENT_PROMPT_MAX_CHANGES_PER_CHANGELIST)
        append("\nChanges (")
        append(changeCount)
        append("):")
        shownChanges.forEach { changeInfo ->
          val path = changeInfo.path
          val status = changeInfo.typeName
          append("\n- ")
          append(status)
          append(": ")
          append(path)
        }
        // For example, totalChangeCount 70 with 50 lines shown adds "... and 20 more".
        if (changeCount > shownChanges.size) {
          append("\n... and ")
          append(changeCount - shownChanges.size)
          append(" more")
        }
      }
    }
  }

  val omittedChangeLists = changeLists.size - limitedChangeLists.size
  // This string is the shown text plus a trailer, not a rendering of the dropped changelists. It
  // is used only for its length and is never returned.
  val fullPrompt = if (omittedChangeLists > 0) {
    "$prompt\n\n... and $omittedChangeLists more changelists"
  }
  else {
    prompt
  }

  // The returned prompt has no trailer. Only dropped changelists affect the truncation reason;
  // changes cut inside a changelist leave it NONE.
  return AgentPromptContextContent(
    prompt = prompt,
    payload = AgentPromptPayload.obj(
      "kind" to AgentPromptPayload.str("changelists"),
      "entries" to AgentPromptPayloadValue.Arr(limitedChangeLists.map(::toPayload)),
      "selectedCount" to AgentPromptPayload.num(changeLists.size),
      "includedCount" to AgentPromptPayload.num(limitedChangeLists.size),
    ),
    truncation = truncationOf(prompt, fullPrompt, omittedChangeLists > 0),
  )
}

/**
 * totalCount lets a caller report a larger selection than the list it passes. With 80 selected and
 * 80 passed, 50 are shown and 30 are counted as omitted.
 */
@ApiStatus.Internal
fun buildAgentPromptChangesContext(
    changes: List<AgentPromptChangeInfo>,
    totalCount: Int = changes.size,
): AgentPromptContextContent {
  val limitedChanges = changes.take(AGENT_PROMPT_MAX_CHANGES_FOR_FILE_SELECTION)

  val prompt = buildString {
    append("Selected changes:")
    limitedChanges.forEach { changeInfo ->
      val path = changeInfo.path
      val status = changeInfo.typeName
      append("\n- ")
      append(status)
      append(": ")
      append(path)
    }
  }

  // If totalCount is below the kept size, this goes negative and is treated as no omission.
  val omittedCount = totalCount - limitedChanges.size
  val fullPrompt = if (omittedCount > 0) "$prompt\n... and $omittedCount more" else prompt

  return AgentPromptContextContent(
    prompt = prompt,
    payload = AgentPromptPayload.obj(
      "kind" to AgentPromptPayload.str("changes"),
      "entries" to AgentPromptPayloadValue.Arr(limitedChanges.map(::toPayload)),
      "selectedCount" to AgentPromptPayload.num(totalCount),
      "includedCount" to AgentPromptPayload.num(limitedChanges.size),
    ),
    truncation = truncationOf(prompt, fullPrompt, omittedCount > 0),
  )
}

@ApiStatus.Internal
fun buildAgentPromptCommitsContext(commits: List<AgentPromptCommitInfo>): AgentPromptContextContent? {
  val limitedCommits = commits.take(AGENT_PROMPT_MAX_INCLUDED_SELECTION_COMMITS)
  val prompt = limitedCommits.joinToString("\n", transform = ::renderPromptLine)
  // Returns null for an empty list, or when every rendered line is blank.
  if (prompt.isBlank()) return null

  val omittedCommits = commits.size - limitedCommits.size
  val fullPrompt = if (omittedCommits > 0) {
    // Here the full string renders every commit, so its length reflects the whole selection.
    commits.joinToString("\n", transform = ::renderPromptLine)
  }
  else {
    prompt
  }

  // Unlike the other two builders, this payload has no "kind" entry.
  return AgentPromptContextContent(
    prompt = prompt,
    payload = AgentPromptPayload.obj(
      "entries" to AgentPromptPayloadValue.Arr(limitedCommits.map(::toPayload)),
      "selectedCount" to AgentPromptPayload.num(commits.size),
      "includedCount" to AgentPromptPayload.num(limitedCommits.size),
    ),
    truncation = truncationOf(prompt, fullPrompt, omittedCommits > 0),
  )
}

/**
 * Compares the two lengths only; the reason comes from the caller's flag, not from the lengths.
 */
private fun truncationOf(
  prompt: String,
  fullPrompt: String,
  hasOmittedItems: Boolean,
) = AgentPromptContextTruncation(
  fullPromptChars = fullPrompt.length,
  includedPromptChars = prompt.length,
  reason = if (hasOmittedItems) AgentPromptContextTruncationReason.SOURCE_LIMIT
  else AgentPromptContextTruncationReason.NONE,
)

private fun renderPromptLine(change: AgentPromptChangeInfo): String {
  return "${change.typeName}: ${change.path}"
}

private fun toPayload(change: AgentPromptChangeInfo): AgentPromptPayloadValue =
  AgentPromptPayload.obj(
    "path" to AgentPromptPayload.str(change.path),
    "type" to AgentPromptPayload.str(change.typeName),
  )

private fun toPayload(changeList: AgentPromptChangeListInfo): AgentPromptPayloadValue =
  AgentPromptPayloadValue.Obj(
    buildMap {
      put("name", AgentPromptPayload.str(changeList.name))
      put("isDefault", AgentPromptPayload.bool(changeList.isDefault))
      changeList.comment?.trim()?.takeIf(String::isNotEmpty)?.let { put("comment", AgentPromptPayload.str(it)) }
      put("changeCount", AgentPromptPayload.num(changeList.totalChangeCount))
      // The payload's change list uses the same per-changelist cap as the prompt, while
      // changeCount keeps the full total.
      put("changes", AgentPromptPayloadValue.Arr(changeList.changes.take(AGENT_PROMPT_MAX_CHANGES_PER_CHANGELIST).map(::toPayload)))
    },
  )

/**
 * A subject that is empty or equal to the trimmed hash is dropped. For example, hash "abc" with
 * subject "abc" renders as just "abc".
 */
private fun renderPromptLine(commit: AgentPromptCommitInfo): String {
  val hash = commit.hash.trim()
  val subject = commit.subject
    ?.trim()
    ?.takeIf { it.isNotEmpty() && it != hash }
  return if (subject == null) hash else "$hash | $subject"
}

private fun toPayload(commit: AgentPromptCommitInfo): AgentPromptPayloadValue =
  AgentPromptPayloadValue.Obj(
    buildMap {
      // The hash is stored untrimmed here, while the prompt line trims it.
      put("hash", AgentPromptPayload.str(commit.hash))
      commit.rootPath?.let { put("rootPath", AgentPromptPayload.str(it)) }
      commit.rootName?.trim()?.takeIf(String::isNotEmpty)?.let { put("rootName", AgentPromptPayload.str(it)) }
      commit.subject?.trim()?.takeIf(String::isNotEmpty)?.let { put("subject", AgentPromptPayload.str(it)) }
      commit.author?.trim()?.takeIf(String::isNotEmpty)?.let { put("author", AgentPromptPayload.str(it)) }
      // A missing, zero or negative commit time is left out.
      commit.commitTimeMs?.takeIf { it > 0L }?.let { put("commitTimeMs", AgentPromptPayload.num(it)) }
      if (commit.issueUrls.isNotEmpty()) {
        put("issueUrls", AgentPromptPayloadValue.Arr(commit.issueUrls.map(AgentPromptPayload::str)))
      }
    },
  )
