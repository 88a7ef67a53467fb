/*
 * Checks a key taken from a dragged editor tab and keeps it only if it is a valid, non-blank-path
 * file stored on a physical file system. A private helper turns such a file into a manual-path
 * prompt context item.
 */
@file:JvmName("AirPromptEditorTabDropSupportKt")

package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.context.ManualPathSelectionEntry
import com.intellij.air.frontend.prompt.context.buildManualPathContextItem
import com.intellij.air.frontend.prompt.context.pastedPathsContextItemId
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.NonPhysicalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFileBase
import com.intellij.ui.EditorTextField
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

const val AIR_PROMPT_EDITOR_TAB_DROP_REGISTRY_KEY: String = "air.prompt.editor.tab.drag.n.drop"

@Suppress("UNUSED")
fun agentPromptDroppedTabFile(key: Any?): VirtualFile? {
  // Null or any key that is not a VirtualFile yields null.
  val file = key as? VirtualFile ?: return null
  if (!file.isValid || file.isDirectory) return null
  // Files that exist only in memory are rejected, whether light files or files on a non-physical
  // file system.
  if (file is LightVirtualFileBase) return null
  if (file.fileSystem is NonPhysicalFileSystem) return null

  // A returned file therefore always has a non-blank path.
  return file.takeIf { it.path.isNotBlank() }
}

private fun agentPromptFileTabContextItem(file: VirtualFile): AgentPromptContextItem {
  val path = file.path
  // The item gets a pasted-paths id, and copy swaps its name for the bare file name, so
  // "/src/Main.kt" shows as "Main.kt".
  return buildManualPathContextItem(
    ManualPathSelectionEntry(path, file.isDirectory),
    pastedPathsContextItemId(),
  ).copy(name = file.name)
}

/** Installs nothing; the parameters are accepted but not used. */
@Suppress("UNUSED_PARAMETER")
fun installAirPromptEditorTabDropSupport(
  project: Project,
  acceptComponent: JComponent,
  promptField: EditorTextField?,
  dropHandler: AgentPromptImageDropHandler,
  scope: CoroutineScope,
  dropArea: AirPromptDropArea = AirPromptDropArea(acceptComponent, promptField),
) = Unit
