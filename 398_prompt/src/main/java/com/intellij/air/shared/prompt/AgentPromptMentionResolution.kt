/*
 * Resolves mention tokens in an agent prompt, such as "file:src/A.kt", "folder:docs" or "docs/",
 * to project files and folders. It caches the results on the editor Document in three user-data
 * maps: files the user explicitly chose, folders the user explicitly chose, and resolved targets
 * keyed by the raw token. Resolution tries a chosen target first, then a path relative to the
 * project base directory, then a filename-index search filtered by path tail. Each resolved result
 * is written back to the document's cache.
 */
package com.intellij.air.shared.prompt

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.concurrency.annotations.RequiresReadLock
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun rememberAgentPromptMentionTarget(document: Document, value: String, file: VirtualFile) {
  // Unparseable tokens are ignored; the chosen maps are keyed by the parsed path, not the raw
  // token, so "a.kt" and "`file:a.kt`" share one entry.
  val mention = parseAgentPromptMentionValue(value) ?: return
  val key = if (mention.isFolder) REFERENCED_FOLDERS_KEY else REFERENCED_FILES_KEY
  mapFor(document, key)[mention.value] = file
  // Also seeds the resolved cache under the raw token, so resolveAgentPromptMentionTarget can
  // return it without searching.
  rememberResolvedAgentPromptMentionTarget(document, value, file)
}

/**
 * Returns whether [value] refers to an explicitly registered target in this document.
 * A mention chosen in another document is not reused here.
 */
@ApiStatus.Internal
fun isAgentPromptMentionChosenInDocument(document: Document, value: String): Boolean {
  val mention = parseAgentPromptMentionValue(value) ?: return false
  return chosenInDocument(document, mention)?.isValid == true
}

/**
 * Returns the target explicitly registered for [value] via [rememberAgentPromptMentionTarget],
 * or `null` if none was registered or it is no longer valid.
 */
@ApiStatus.Internal
fun chosenAgentPromptMentionTarget(document: Document, value: String): VirtualFile? =
  parseAgentPromptMentionValue(value)?.let { chosenInDocument(document, it) }?.takeIf { it.isValid }

@ApiStatus.Internal
fun rememberResolvedAgentPromptMentionTarget(document: Document, value: String, file: VirtualFile) {
  // Invalid files are never cached.
  if (file.isValid) {
    mapFor(document, RESOLVED_TARGETS_KEY)[value] = file
  }
}

@ApiStatus.Internal
fun forgetResolvedAgentPromptMentionTarget(document: Document, value: String) {
  document.getUserData(RESOLVED_TARGETS_KEY)?.remove(value)
}

@ApiStatus.Internal
fun resolvedAgentPromptMentionTarget(document: Document, value: String): VirtualFile? =
  document.getUserData(RESOLVED_TARGETS_KEY)?.get(value)?.takeIf { it.isValid }

@ApiStatus.Internal
fun pruneResolvedAgentPromptMentionTargets(document: Document, activeValues: Set<String>) {
  // Keeps only entries for tokens still present; the chosen maps are left untouched.
  document.getUserData(RESOLVED_TARGETS_KEY)?.keys?.retainAll(activeValues)
}

@ApiStatus.Internal
fun agentPromptMentionBaseDir(project: Project): VirtualFile? =
  project.basePath?.let { VirtualFileManager.getInstance().findFileByNioPath(Path.of(it)) }

@ApiStatus.Internal
@RequiresReadLock(generateAssertion = false)
fun resolveAgentPromptMentionTargets(project: Project, document: Document?, values: Collection<String>): Map<String, VirtualFile?> {
  if (values.isEmpty()) return emptyMap()
  // Unparseable tokens are skipped here but still appear in the result as null, because the result
  // below is seeded from every input value.
  val parsed = LinkedHashMap<String, AgentPromptMentionValue>()
  for (value in values) {
    val mention = parseAgentPromptMentionValue(value)
    if (mention != null) parsed[value] = mention
  }
  // Preserves input order, and duplicate tokens collapse to one key.
  val result = LinkedHashMap<String, VirtualFile?>(values.size).apply {
    for (value in values) put(value, null)
  }
  val baseDir = agentPromptMentionBaseDir(project)
  val unresolved = LinkedHashMap<String, AgentPromptMentionValue>()
  for ((value, mention) in parsed) {
    // A target chosen in this document wins over the base-dir lookup. A chosen but invalid file
    // does not fall back to the base-dir lookup; that mention goes to the index search instead.
    val exact = if (document != null) {
      chosenInDocument(document, mention) ?: baseDir?.findFileByRelativePath(mention.value)
    }
    else {
      baseDir?.findFileByRelativePath(mention.value)
    }
    if (exact != null && exact.isValid) result[value] = exact
    else unresolved[value] = mention
  }
  // A folder mention such as "folder:src/" has an empty name, so it cannot be searched by name;
  // the index runs only if some non-empty name remains.
  if (unresolved.values.mapTo(HashSet()) { it.name }.apply { remove("") }.isNotEmpty()) {
    val otherKind = HashMap<String, VirtualFile>()
    FilenameIndex.processFilesByNames(
      unresolved.values.mapTo(HashSet()) { it.name }.apply { remove("") },
      true,
      GlobalSearchScope.projectScope(project),
      null,
    ) { file ->
      for ((value, mention) in unresolved) {
        // The "result[value] == null" check means the first same-kind match wins.
        if (result[value] == null && file.name == mention.name && matchesMentionPath(file, baseDir, mention.value)) {
          // A match of the wrong kind, e.g. a directory for a file mention, is kept only as a
          // fallback; putIfAbsent keeps the first one found.
          if (file.isDirectory == mention.isFolder) result[value] = file else otherKind.putIfAbsent(value, file)
        }
      }
      // Returning true keeps the search going across all matching files.
      true
    }
    // Fallbacks fill in only where no same-kind match was found.
    for ((value, file) in otherKind) {
      if (result[value] == null) result[value] = file
    }
  }
  // Null results evict stale cache entries, so a deleted target is not served from the cache
  // later.
  document?.let {
    for ((value, file) in result) {
      if (file == null) forgetResolvedAgentPromptMentionTarget(it, value)
      else rememberResolvedAgentPromptMentionTarget(it, value, file)
    }
  }
  return result
}

@ApiStatus.Internal
@RequiresReadLock(generateAssertion = false)
fun resolveAgentPromptMentionTarget(project: Project, document: Document, value: String): VirtualFile? =
  resolvedAgentPromptMentionTarget(document, value) ?: resolveAgentPromptMentionTargets(project, document, listOf(value))[value]

fun parseAgentPromptMentionValue(token: String): AgentPromptMentionValue? {
  val mention = token.trim('`')
  return when {
    mention.isEmpty() -> null
    mention.startsWith(FILE_REFERENCE_PREFIX) -> mention.removePrefix(FILE_REFERENCE_PREFIX).toMentionValue(isFolder = false)
    mention.startsWith(FOLDER_REFERENCE_PREFIX) -> mention.removePrefix(FOLDER_REFERENCE_PREFIX).toMentionValue(isFolder = true)
    else -> mention.trimEnd('/').toMentionValue(isFolder = mention.endsWith('/'))
  }
}

private fun String.toMentionValue(isFolder: Boolean): AgentPromptMentionValue? =
  if (isNotEmpty()) AgentPromptMentionValue(this, isFolder) else null

private fun chosenInDocument(document: Document, mention: AgentPromptMentionValue): VirtualFile? {
  val key = if (mention.isFolder) REFERENCED_FOLDERS_KEY else REFERENCED_FILES_KEY
  val other = if (mention.isFolder) REFERENCED_FILES_KEY else REFERENCED_FOLDERS_KEY
  // Falls back to the other kind's map, so a folder mention can match a file chosen under the same
  // path.
  return document.getUserData(key)?.get(mention.value) ?: document.getUserData(other)?.get(mention.value)
}

/**
 * A mention without `/` is a bare name and matches anything; with `/` it matches as a project-relative tail.
 */
private fun matchesMentionPath(file: VirtualFile, baseDir: VirtualFile?, value: String): Boolean {
  // The caller has already matched the file name.
  if ('/' !in value) return true
  val relative = baseDir?.let { VfsUtilCore.getRelativePath(file, it, '/') } ?: return false
  // "a/B.kt" matches relative "x/a/B.kt" but not "xa/B.kt", because of the leading slash in the
  // suffix.
  return relative == value || relative.endsWith("/$value")
}

private fun mapFor(document: Document, key: Key<MutableMap<String, VirtualFile>>): MutableMap<String, VirtualFile> =
  document.getUserData(key) ?: HashMap<String, VirtualFile>().also { document.putUserData(key, it) }

private const val FILE_REFERENCE_PREFIX: String = "file:"
private const val FOLDER_REFERENCE_PREFIX: String = "folder:"

private val REFERENCED_FILES_KEY: Key<MutableMap<String, VirtualFile>> = Key.create("AIR_PROMPT_REFERENCED_FILES")

private val REFERENCED_FOLDERS_KEY: Key<MutableMap<String, VirtualFile>> = Key.create("AIR_PROMPT_REFERENCED_FOLDERS")

private val RESOLVED_TARGETS_KEY: Key<MutableMap<String, VirtualFile>> = Key.create("AIR_PROMPT_RESOLVED_MENTION_TARGETS")
