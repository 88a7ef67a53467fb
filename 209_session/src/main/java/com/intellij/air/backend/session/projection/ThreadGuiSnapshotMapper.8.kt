/*
 * Converts session-log models (tool approvals, plan items, authentication methods, file diffs,
 * file references and elicitation fields) into the thread GUI snapshot types, mostly as
 * field-for-field copies with enum translations. The public entry, toThreadGuiFileChanges, walks a
 * turn's reported paths in order and pairs each one with the diff at the same index. It spends a
 * shared character budget on diff texts and asks the runtime binding whether each change can be
 * shown. For cloud launch targets, paths under the agent's remote working directory are rebased
 * onto the local root, and that rebasing also decides availability once the results branch has
 * been fetched. The tool-call helpers treat a title or kind of EXECUTE, when the kind is also
 * EXECUTE, as a generic label.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.log.models.SessionApprovalStatus
import com.intellij.air.backend.session.log.models.SessionAuthenticationMethod
import com.intellij.air.backend.session.log.models.SessionElicitationField
import com.intellij.air.backend.session.log.models.SessionElicitationFieldOption
import com.intellij.air.backend.session.log.models.SessionElicitationFieldType
import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionFileReference
import com.intellij.air.backend.session.log.models.SessionPlanItem
import com.intellij.air.backend.session.log.models.SessionResultsBranchFetchState
import com.intellij.air.backend.session.log.models.SessionRuntimeBinding
import com.intellij.air.backend.session.log.models.SessionToolApproval
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTurnFileChangesMatch
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveOption
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationMethod
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationFieldType
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationOption
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReference
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiResultsBranchFetchState
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangeAvailability
import org.jetbrains.annotations.ApiStatus

/**
 * Returns null for any status other than Requested, so only open approvals become input requests;
 * the request id uses approvalId and falls back to toolCallId.
 */
private fun SessionToolApproval.toThreadGuiInputRequest(
  affectedFilePaths: List<String> = emptyList(),
): ThreadGuiInputRequest? {
  if (status != SessionApprovalStatus.Requested) return null
  // The description joins the approval's own description with the affected paths, deduplicated and
  // listed one per line only when more than one distinct path remains: for description "Edit" and
  // paths a, a, b it becomes "Edit\na\nb", while a single path is dropped; a blank result becomes
  // null.
  return ThreadGuiApproveInputRequest(
    requestId = approvalId ?: toolCallId,
    options = options.map { option ->
      ThreadGuiApproveOption(
        optionId = option.id,
        title = option.label,
        optionType = option.kind.toThreadGuiOptionType(),
        description = option.description,
      )
    },
    prompt = title,
    description = listOfNotNull(description, affectedFilePaths.distinct().takeIf { it.size > 1 }?.joinToString("\n")).joinToString("\n").takeIf { it.isNotBlank() },
  )
}

private fun SessionPlanItem.toThreadGuiStickyPlanItem(): ThreadGuiStickyPlanItem {
  return ThreadGuiStickyPlanItem(
    status = status.toThreadGuiItemStatus(),
    text = title,
  )
}

private fun SessionAuthenticationMethod.toThreadGuiAuthenticationMethod(): ThreadGuiAuthenticationMethod {
  return ThreadGuiAuthenticationMethod(
    id = id,
    methodId = methodId,
    name = name,
    description = description,
  )
}

/**
 * originalPath repeats path, and fullDiffAvailability is not set here; toThreadGuiFileChanges
 * overrides paths and availability on the copy.
 */
private fun SessionFileDiff.toThreadGuiFileChange(): ThreadGuiFileChange {
  return ThreadGuiFileChange(
    fileId = id,
    path = path,
    originalPath = path,
    originalContent = oldText,
    modifiedContent = newText,
    diffStats = diffStats,
  )
}

/**
 * Requires fileDiffs to have an entry for every index of report.paths; a null entry yields a
 * change without texts. With a null binding every change is AVAILABLE and paths stay as reported.
 */
@ApiStatus.Internal
fun SessionTurnFileChangesMatch.toThreadGuiFileChanges(binding: SessionRuntimeBinding? = null): List<ThreadGuiFileChange> {
  // Diff texts are only kept while their total size stays within the budget.
  var remainingDiffTextCharacters = maxTurnFileChangeDiffTextCharacters
  // The budget is spent in path order, so a large diff can lose its texts while a later smaller
  // one still fits: with 256,000 characters and diffs of 200,000, 100,000 and 50,000, the first is
  // kept (56,000 left), the second keeps only its stats, and the third is kept (6,000 left).
  return report.paths.mapIndexed { index, path ->
    val diff = fileDiffs[index]
    val availability = binding.turnFileChangeAvailability(path = path)
    // Counts old plus new text, with a missing side counting as zero.
    val diffCharacterCount = diff?.let { (it.oldText?.length ?: 0) + (it.newText?.length ?: 0) }
    // Over-budget or missing diffs still report the local path and, when a diff exists, its
    // diffStats.
    if (diff == null || diffCharacterCount == null || diffCharacterCount > remainingDiffTextCharacters) {
      ThreadGuiFileChange(
        path = binding.rebaseAgentPath(path),
        originalPath = binding.rebaseAgentPath(path),
        availability = availability,
        diffStats = diff?.diffStats,
        fullDiffAvailability = ThreadGuiFullDiffAvailability.UNAVAILABLE,
      )
    } else {
      // Only diffs whose texts are emitted reduce the budget.
      remainingDiffTextCharacters -= diffCharacterCount
      // Both branches mark the full diff UNAVAILABLE and use the rebased path, so cloud runs are
      // shown with local paths.
      diff.toThreadGuiFileChange().copy(
        path = binding.rebaseAgentPath(path),
        originalPath = binding.rebaseAgentPath(path),
        availability = availability,
        fullDiffAvailability = ThreadGuiFullDiffAvailability.UNAVAILABLE,
      )
    }
  }
}

/**
 * Non-cloud bindings, and a null binding, are always AVAILABLE. For a cloud target the results
 * branch fetch state decides, and a missing state counts as PENDING; once the branch is AVAILABLE,
 * a path is available only if it can be mapped from the remote working directory to a local path.
 */
private fun SessionRuntimeBinding?.turnFileChangeAvailability(path: String): ThreadGuiTurnFileChangeAvailability {
  val cloudLaunchTarget = this?.launchTargetId?.isCloudLaunchTarget() == true
  return if (!cloudLaunchTarget) {
    ThreadGuiTurnFileChangeAvailability.AVAILABLE
  }
  else when (this?.resultsBranchFetchState) {
    null, SessionResultsBranchFetchState.PENDING -> ThreadGuiTurnFileChangeAvailability.PENDING
    SessionResultsBranchFetchState.UNAVAILABLE -> ThreadGuiTurnFileChangeAvailability.UNAVAILABLE
    SessionResultsBranchFetchState.AVAILABLE -> {
      if (rebasedCloudPathOrNull(path = path) != null) ThreadGuiTurnFileChangeAvailability.AVAILABLE else ThreadGuiTurnFileChangeAvailability.UNAVAILABLE
    }
  }
}

/**
 * On cloud targets returns the local equivalent of an agent path, or the path unchanged when it
 * can't be mapped; other targets never rewrite.
 */
private fun SessionRuntimeBinding?.rebaseAgentPath(path: String): String {
  return if (this?.launchTargetId?.isCloudLaunchTarget() == true) rebasedCloudPathOrNull(path) ?: path else path
}

/**
 * Returns null when the binding, a non-empty remoteCwd or a local root (localRepositoryRoot, else
 * cwd) is missing, or when the path lies outside the remote root.
 */
private fun SessionRuntimeBinding?.rebasedCloudPathOrNull(path: String): String? {
  this ?: return null
  // Trailing separators are trimmed first, so a remoteCwd of "/" alone leaves nothing and disables
  // rebasing.
  val agentRoot = remoteCwd?.trimEnd('/', '\\')?.takeIf { it.isNotEmpty() } ?: return null
  val localRoot = localRepositoryRoot ?: cwd ?: return null
  val normalizedPath = path.replace('\\', '/')
  val normalizedAgentRoot = agentRoot.replace('\\', '/')
  val relativePath = when {
    normalizedPath == normalizedAgentRoot -> ""
    // Requiring a separator after the root keeps "/work/repo2/x" from matching root "/work/repo";
    // the remainder keeps its leading "/".
    normalizedPath.startsWith("$normalizedAgentRoot/") -> normalizedPath.removePrefix(normalizedAgentRoot)
    else -> return null
  }
  // The root itself maps to localRoot exactly as given, without trimming.
  if (relativePath.isEmpty()) return localRoot
  // The local root's style picks the separator, and a root with only backslashes gets backslashes:
  // remoteCwd "/work/repo/", path "/work/repo/src/A.kt" and local root "C:\proj\" give
  // "C:\proj\src\A.kt".
  val separator = if ('\\' in localRoot && '/' !in localRoot) '\\' else '/'
  return localRoot.trimEnd('/', '\\') + relativePath.replace('/', separator)
}

private fun SessionFileReference.toThreadGuiFileReference(): ThreadGuiFileReference {
  return ThreadGuiFileReference(
    path = path,
    lineFrom = lineFrom,
    lineTo = lineTo,
    columnFrom = columnFrom,
    columnTo = columnTo,
  )
}

/**
 * Copies every constraint unchanged and converts the field type and each option.
 */
private fun SessionElicitationField.toThreadGuiElicitationField(): ThreadGuiElicitationField {
  return ThreadGuiElicitationField(
    id = id,
    type = type.toThreadGuiElicitationFieldType(),
    label = label,
    description = description,
    required = required,
    isCustomAnswer = isCustomAnswer,
    format = format,
    default = default,
    defaults = defaults,
    options = options.map { it.toThreadGuiElicitationOption() },
    minLength = minLength,
    maxLength = maxLength,
    pattern = pattern,
    minimum = minimum,
    maximum = maximum,
    minItems = minItems,
    maxItems = maxItems,
  )
}

private fun SessionElicitationFieldOption.toThreadGuiElicitationOption(): ThreadGuiElicitationOption {
  return ThreadGuiElicitationOption(value = value, label = label, description = description)
}

/**
 * The when has no else branch, so a new session state fails compilation until it is mapped here.
 */
private fun SessionResultsBranchFetchState.toThreadGuiResultsBranchFetchState(): ThreadGuiResultsBranchFetchState {
  return when (this) {
    SessionResultsBranchFetchState.UNAVAILABLE -> ThreadGuiResultsBranchFetchState.UNAVAILABLE
    SessionResultsBranchFetchState.AVAILABLE -> ThreadGuiResultsBranchFetchState.AVAILABLE
    SessionResultsBranchFetchState.PENDING -> ThreadGuiResultsBranchFetchState.PENDING
  }
}

private fun SessionElicitationFieldType.toThreadGuiElicitationFieldType(): ThreadGuiElicitationFieldType {
  return when (this) {
    SessionElicitationFieldType.String -> ThreadGuiElicitationFieldType.String
    SessionElicitationFieldType.Integer -> ThreadGuiElicitationFieldType.Integer
    SessionElicitationFieldType.Number -> ThreadGuiElicitationFieldType.Number
    SessionElicitationFieldType.Boolean -> ThreadGuiElicitationFieldType.Boolean
    SessionElicitationFieldType.SingleSelect -> ThreadGuiElicitationFieldType.SingleSelect
    SessionElicitationFieldType.MultiSelect -> ThreadGuiElicitationFieldType.MultiSelect
  }
}

/**
 * The text is the first of title, kind, command and "Command", skipping title and kind when they
 * are the generic EXECUTE label, with a non-blank path on a second line: title "execute", kind
 * "EXECUTE" and command "ls -la" give "ls -la".
 */
private fun SessionToolCall.toolCallText(): String {
  val presentableTitle = title?.takeUnless { it.isGenericExecuteLabel(kind) }
  val presentableKind = kind?.takeUnless { it.isGenericExecuteLabel(kind) }
  return buildString {
    append(presentableTitle ?: presentableKind ?: command ?: "Command")
    path?.takeIf { it.isNotBlank() }?.let { appendLine().append(it) }
  }
}

/**
 * True only for a tool call that carries nothing but the generic EXECUTE label, with no pending
 * approval, command, path, terminal, summary or output.
 */
private fun SessionToolCall.isResolvedExecutePlaceholder(): Boolean {
  if (approval?.status == SessionApprovalStatus.Requested ||
      command != null ||
      path != null ||
      terminalId != null ||
      summary != null ||
      output.isNotEmpty()
  ) {
    return false
  }
  // kind.isGenericExecuteLabel(kind) reduces to kind being EXECUTE.
  return title.isGenericExecuteLabel(kind) || kind.isGenericExecuteLabel(kind)
}

/**
 * Both the receiver and kind must equal EXECUTE, ignoring case; a null receiver gives false.
 */
private fun String?.isGenericExecuteLabel(kind: String?): Boolean = equals("EXECUTE", ignoreCase = true) && kind.equals("EXECUTE", ignoreCase = true)

/**
 * The total old plus new diff text characters that one toThreadGuiFileChanges call emits; beyond
 * it, changes keep only paths and stats.
 */
private const val maxTurnFileChangeDiffTextCharacters: Int = 256_000
