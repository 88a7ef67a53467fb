/*
 * Bundles the outcome of applying one session update: the canonical append result plus each
 * derived change, exposed as plain JVM fields.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

internal data class AcpSessionUpdateResult(
  override val append: AcpCanonicalAppendResult,
  @JvmField val session: AcpSessionUpdateSignal,
  @JvmField val availableCommands: AcpAvailableCommandsChange,
  @JvmField val config: AcpConfigChange,
  @JvmField val projectFiles: AcpProjectFilesChange,
  @JvmField val editor: AcpEditorRefresh,
  @JvmField val sessionAnalysis: AcpSessionAnalysisChange,
) : AcpRuntimeFactResult
