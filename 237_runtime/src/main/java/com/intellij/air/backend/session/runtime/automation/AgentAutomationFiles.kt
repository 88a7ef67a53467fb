/*
 * Manages Markdown automation prompts in a trusted project's .agents/automations folder. Public
 * suspend functions run their work on the IO dispatcher. File lookups go through path and
 * directory, which reject untrusted or missing roots, symlinked folders and names that are not
 * bare .md names.
 */
package com.intellij.air.backend.session.runtime.automation

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.toAirEditorFile
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import java.nio.file.LinkOption
import java.nio.file.Path
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.isSymbolicLink
import kotlin.io.path.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AgentAutomationFiles {
  private const val MAX_TITLE_LENGTH: Int = 80
  private const val MAX_AUTOMATIONS: Int = 200

  /**
   * Joins the normalized project path and the file name with a bar, so equal file names in
   * different projects get distinct ids.
   */
  fun automationId(projectPath: String, fileName: String): String = "${normalizeAirPath(projectPath)}|$fileName"

  suspend fun list(projectPath: String): List<AutomationPrompt> = withContext(Dispatchers.IO) {
    loadAutomations(projectPath)
  }

  suspend fun create(projectPath: String): AutomationPrompt = withContext(Dispatchers.IO) {
    createAutomation(projectPath)
  }

  suspend fun delete(projectPath: String, fileName: String) {
    withContext(Dispatchers.IO) {
      deleteAutomation(projectPath, fileName)
    }
  }

  suspend fun virtualFile(projectPath: String, fileName: String): VirtualFile? = withContext(Dispatchers.IO) {
    val path = path(projectPath, fileName) ?: return@withContext null
    VirtualFileManager.getInstance().refreshAndFindFileByNioPath(path)?.toAirEditorFile()
  }

  /**
   * Uses the first non-blank line with leading #, -, * and spaces stripped, cut to 80 characters;
   * for example "## Nightly build" gives "Nightly build", and a blank prompt gives the file name
   * without .md.
   */
  internal fun title(fileName: String, prompt: String): String {
    val line = prompt.lineSequence().map { line ->
      line.trim().trimStart('#', '-', '*', ' ')
    }.firstOrNull { line -> line.isNotBlank() }
    return line?.take(MAX_TITLE_LENGTH) ?: fileName.removeSuffix(".md")
  }

  internal fun path(projectPath: String, fileName: String): Path? {
    val path = Path.of(fileName)
    // Rejects names with directory parts, such as "../a.md", because they differ from their own
    // last component; also rejects any name not ending in .md.
    if (fileName != path.name || !fileName.endsWith(".md")) return null
    val directory = directory(projectPath) ?: return null
    // Null unless the file exists as a regular file itself, not a symlink.
    return directory.resolve(fileName).takeIf { it.isRegularFile(LinkOption.NOFOLLOW_LINKS) }
  }

  internal fun directory(projectPath: String): Path? {
    val root = Path.of(projectPath).toAbsolutePath().normalize()
    if (!root.isDirectory() || !TrustedProjects.isProjectTrusted(root)) return null
    val agents = root.resolve(".agents")
    val directory = root.resolve(".agents/automations")
    // Refuse directories reached through symbolic links
    if (agents.isSymbolicLink() || directory.isSymbolicLink()) return null
    return directory
  }

  internal suspend fun openDocumentText(path: Path): String? {
    val file = VirtualFileManager.getInstance().findFileByNioPath(path)?.toAirEditorFile() ?: return null
    return readAction {
      val manager = FileDocumentManager.getInstance()
      val document = manager.getCachedDocument(file)
      // Only an unsaved cached document yields text; otherwise the result is null.
      document.takeIf { candidate -> candidate != null && manager.isDocumentUnsaved(candidate) }?.text
    }
  }

}
