/*
 * Groups a directory count with file stats in three maps keyed by string, every field defaulting
 * to zero or empty so an instance can start with nothing found.
 */
package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.json.filebacked.FileBackedSessionFileStat
import kotlin.jvm.JvmField

internal data class ClaudeScopedThreadFiles(
  @JvmField val directoryCount: Int = 0,
  @JvmField val jsonlFiles: Map<String, FileBackedSessionFileStat> = emptyMap(),
  @JvmField val subAgentFiles: Map<String, FileBackedSessionFileStat> = emptyMap(),
  @JvmField val subAgentMetaFiles: Map<String, FileBackedSessionFileStat> = emptyMap(),
)
