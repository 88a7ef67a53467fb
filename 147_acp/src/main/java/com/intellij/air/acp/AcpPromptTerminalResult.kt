/*
 * Pairs a finished prompt's append result with its project-file, editor and working-tree refresh
 * facts.
 */
package com.intellij.air.acp

internal data class AcpPromptTerminalResult(
  override val append: AcpCanonicalAppendResult,
  @JvmField val projectFiles: AcpProjectFilesChange,
  @JvmField val editor: AcpEditorRefresh,
  @JvmField val workingTree: AcpWorkingTreeRefresh,
) : AcpRuntimeFactResult
