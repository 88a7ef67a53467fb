/*
 * Turns prompt context entries into chip names, icons and reference paths, and opens an entry
 * through the renderer registered for its rendererId. Names come from
 * resolveContextChipPresentations. It numbers titled items whose payload asks for it, and
 * otherwise falls back to a file name or the entry's display text. Icons are picked per
 * rendererId, and file-like items go through resolveFileTypeChipIcon and the platform file-type
 * registry. Mention helpers apply the same file-name and icon rules to raw mention strings, and
 * opening needs a live project in the owner component's data context.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextRenderers
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.api.isImageAttachment
import com.intellij.air.frontend.prompt.context.AgentPromptSymbolIcon
import com.intellij.air.frontend.prompt.snippetChipFilePath
import com.intellij.air.shared.prompt.AgentPromptAttachmentNaming
import com.intellij.air.shared.prompt.agentPromptMentionReference
import com.intellij.air.shared.prompt.bool
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.IconUtil
import com.intellij.util.PathUtil
import javax.swing.Icon
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

private val LOG = fileLogger()

@ApiStatus.Internal
fun openAgentPromptContextEntry(
  owner: JComponent,
  entry: ContextEntry,
  siblingEntries: List<ContextEntry> = listOf(entry),
  gesture: AirOpenGesture? = null,
) {
  val dataContext = DataManager.getInstance().getDataContext(owner)
  // A disposed project counts as no project, so the call logs at debug level and returns without
  // opening anything.
  val project = dataContext.getData(CommonDataKeys.PROJECT)?.takeIf { !it.isDisposed } ?: run {
    if (LOG.isDebugEnabled) LOG.debug("No project in the context of chip '${entry.item.rendererId}'")
    return
  }
  // An unknown rendererId is not an error here: it is logged at debug level and the open is
  // skipped.
  val bridge = AgentPromptContextRenderers.getInstance().find(entry.item.rendererId) ?: run {
    if (LOG.isDebugEnabled) LOG.debug("No renderer to open context chip '${entry.item.rendererId}'")
    return
  }
  val input = AgentPromptChipInteractionInput(
    project = project,
    item = entry.item,
    projectBasePath = entry.projectBasePath,
    threadId = entry.threadId,
    parentItem = resolveParentItem(entry, siblingEntries),
    sessionAddress = entry.sessionAddress,
    gesture = gesture,
  )
  // A false result from openChip means the renderer had nothing to show; it is only logged and
  // never reported to the user.
  if (!bridge.openChip(input) && LOG.isDebugEnabled) {
    LOG.debug("Context chip '${entry.item.rendererId}' has nothing to reveal")
  }
}

fun resolveParentItem(
  entry: ContextEntry,
  siblingEntries: List<ContextEntry>,
): AgentPromptContextItem? {
  // Entries without a logical parent id get null, and if several siblings share the parent id, the
  // first one in list order is used.
  val parentId = entry.logicalParentItemId ?: return null
  return siblingEntries.firstOrNull { it.logicalItemId == parentId }?.item
}

/**
 * Resolves user-facing context chip names.
 */
internal fun resolveContextChipPresentations(entries: List<ContextEntry>): List<ContextChipPresentation> {
  // The flag list is built in entry order, so ordinals[index] lines up with the entry at the same
  // index. A null ordinal sends that entry to the unnumbered label path.
  val ordinals = AgentPromptAttachmentNaming.assignOrdinals(
    entries.map { entry -> hasNumberedTitle(entry.item) },
  )
  return entries.mapIndexed { index, entry ->
    val ordinal = ordinals[index]
    val name = if (ordinal != null) {
      // hasNumberedTitle already rejected blank titles, so the empty-string fallback exists only
      // to satisfy the nullable type.
      AgentPromptAttachmentNaming.numberedName(entry.item.title ?: "", ordinal)
    } else {
      resolveContextChipLabelText(entry)
    }
    ContextChipPresentation(entry = entry, name = name)
  }
}

private fun hasNumberedTitle(item: AgentPromptContextItem): Boolean {
  if (item.title.isNullOrBlank()) return false
  // The payload must be a JSON object with numberedTitle set to true; a missing key or a
  // non-object payload gives false.
  return item.payload.objOrNull()?.bool("numberedTitle") == true
}

@ApiStatus.Internal
fun resolveContextChipName(entry: ContextEntry): String {
  // The entry is numbered alone here, so its name can differ from the one it gets inside a longer
  // list passed to resolveContextChipPresentations.
  return resolveContextChipPresentations(listOf(entry)).single().name
}

@ApiStatus.Internal
fun resolveContextChipIcon(entry: ContextEntry): Icon {
  // An icon stored on the entry wins over the default derived from its item.
  return entry.chipIcon ?: resolveContextChipIcon(entry.item)
}

internal fun resolveContextChipIcon(item: AgentPromptContextItem): Icon {
  // The screenshot check runs before the rendererId switch, so a screenshot icon overrides every
  // renderer-specific icon.
  AgentPromptScreenshotChipIcon.resolve(item)?.let { return it }
  when (item.rendererId) {
    "vcsCommitFile" -> {
      val p = item.payload.objOrNull()?.string("path")
      // A commit file with a payload path shows its file-type icon; without a path it falls back
      // to the commit node.
      return if (p != null) resolveFileTypeChipIcon(p) else AllIcons.Vcs.CommitNode
    }
    "vcsCommits" -> return AllIcons.Vcs.CommitNode
    "snippet" -> return resolveSnippetChipIcon(item)
    "symbol" -> {
      return AgentPromptSymbolIcon.fromPayload(item.payload) ?: AllIcons.Nodes.Method
    }
    "file" -> return resolveFileChipIcon(item)
    "sessionUi" -> return AllIcons.Toolwindows.WebToolWindow
    "sessionToolWindow" -> return AllIcons.Toolwindows.Documentation
    "paths" -> {
      return resolvePathsChipIcon(item)
    }
    "testFailures" -> {
      return AllIcons.RunConfigurations.TestState.Red2
    }
    else -> {
      return AllIcons.Actions.ListFiles
    }
  }
}

private fun resolveSnippetChipIcon(item: AgentPromptContextItem): Icon {
  val path = snippetChipFilePath(item)
  if (path != null) return resolveFileTypeChipIcon(path)
  // A snippet with no file path counts as changes content when its itemId is "changes.selection"
  // or its source is "changes".
  val isChangesDomain = item.itemId == "changes.selection" || item.source == "changes"
  return if (isChangesDomain) AllIcons.Vcs.Changelist else AllIcons.Actions.ListFiles
}

private fun resolveFileChipIcon(item: AgentPromptContextItem): Icon {
  val path = contextChipSingleFilePath(item) ?: return AllIcons.FileTypes.Any_type
  return resolveFileTypeChipIcon(path)
}

private fun resolvePathsChipIcon(item: AgentPromptContextItem): Icon {
  val entries = extractPathEntries(item)
  // The empty check must come first, because all() returns true on an empty list and would
  // otherwise pick the folder icon.
  if (entries.isEmpty()) return AllIcons.Actions.ListFiles
  if (entries.all { it.kind == "dir" }) return AllIcons.Nodes.Folder
  if (entries.all { it.kind == "file" }) {
    // Only a single file gets a typed icon; two or more files give Any_type, and mixed files and
    // dirs give ListFiles.
    contextChipSingleFilePath(item)?.let { return resolveFileTypeChipIcon(it) }
    return AllIcons.FileTypes.Any_type
  }
  return AllIcons.Actions.ListFiles
}

private fun resolveContextChipLabelText(entry: ContextEntry): String {
  val path = contextChipSingleFilePath(entry.item) ?: return entry.displayText
  // For "src/Main.kt" the label is "Main.kt". If there is no single path or the file name is
  // empty, the display text is used instead.
  return PathUtil.getFileName(path).takeIf { it.isNotEmpty() } ?: entry.displayText
}

internal fun contextChipSingleFilePath(item: AgentPromptContextItem): String? {
  return when (item.rendererId) {
    "file" -> (item.payload.objOrNull()?.string("path") ?: item.body).trim().takeIf { it.isNotEmpty() }
    "paths" -> extractPathEntries(item).singleOrNull()?.takeIf { it.kind == "file" }?.path
    else -> null
  }
}

@ApiStatus.Internal
fun contextChipReferencePath(item: AgentPromptContextItem): String? =
  if (isImageAttachment(item)) {
    // Image attachments take their path from the payload's filePath key instead of the single-file
    // rules.
    item.payload.objOrNull()?.string("filePath")?.trim()?.takeIf { it.isNotEmpty() }
  } else {
    contextChipSingleFilePath(item)
  }

internal fun mentionChipLabel(value: String): String {
  val path = agentPromptMentionReference(value.trim())?.path ?: value
  // Trailing slashes are stripped so a folder mention such as "src/main/" is labelled "main"
  // rather than falling back to the raw value.
  val trimmed = path.trim().trimEnd('/')
  return PathUtil.getFileName(trimmed).takeIf { it.isNotEmpty() } ?: value
}

internal fun mentionChipIcon(
  value: String,
  isFolder: Boolean,
  file: VirtualFile? = null,
  project: Project? = null,
): Icon {
  if (isFolder) return AllIcons.Nodes.Folder
  // The platform icon is used only for a valid, non-directory file with a project. All other cases
  // fall back to the extension-based icon.
  if (file != null && project != null && file.isValid && !file.isDirectory) {
    val platform = IconUtil.getIcon(file, 0, project)
    return platform
  }
  val path = agentPromptMentionReference(value)?.path ?: value
  return resolveFileTypeChipIcon(path)
}

internal fun isFolderMention(value: String): Boolean =
  agentPromptMentionReference(value)?.isFolder == true

/**
 * Derives a `FileTypes.*` icon from a filename or path's extension via the IntelliJ file-type
 * registry.
 */
private fun resolveFileTypeChipIcon(pathText: String): Icon {
  // A path whose trimmed file name is empty, an unknown file type and a type without an icon all
  // end up with Any_type.
  val fileName = PathUtil.getFileName(pathText.trim()).takeIf { it.isNotEmpty() }
    ?: return AllIcons.FileTypes.Any_type
  val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
  if (fileType == FileTypes.UNKNOWN) return AllIcons.FileTypes.Any_type
  return fileType.icon ?: AllIcons.FileTypes.Any_type
}
