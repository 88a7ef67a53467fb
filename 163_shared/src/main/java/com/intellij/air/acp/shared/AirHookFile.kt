package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * A file to be written into a worktree.
 *
 * [path] is relative to the worktree's root, [content] carries the raw bytes and
 * [executable] tells whether the written file should be marked executable.
 */
@Serializable
@ApiStatus.Internal
class AirHookFile(
  @JvmField val path: String,
  @JvmField val content: ByteArray,
  @JvmField val executable: Boolean,
)
