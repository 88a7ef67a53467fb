/*
 * Holds one session root's path, its case rule, a shared flow of session states and a callback
 * that requests a read.
 */
package com.intellij.air.backend.copilot.threads

import java.nio.file.Path

import kotlinx.coroutines.flow.Flow

internal class CopilotMachineStore(
  val root: Path,
  val caseSensitivePaths: Boolean,
  val states: Flow<CopilotSessionsState>,
  val requestRead: () -> Unit,
)
