package com.intellij.air.backend.prompt.attachments

import com.intellij.air.backend.prompt.api.AgentPromptAttachmentStoreService
import com.intellij.air.backend.prompt.api.AgentPromptAttachmentStoreUsage
import com.intellij.platform.eel.provider.LocalEelDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Path

/**
 * Backend implementation that measures and clears the persisted prompt
 * attachment store.
 *
 * It walks the local attachment root and every other used attachment root
 * that may be swept. Both `usage()` and `clear()` sum across the same set of
 * roots.
 */
internal class AgentPromptAttachmentStoreServiceImpl(
  private val localRoot: Path,
) : AgentPromptAttachmentStoreService {

  constructor() : this(attachmentRootOn(LocalEelDescriptor))

  /**
   * Walking the roots runs on Dispatchers.IO, off the caller's dispatcher.
   */
  override suspend fun usage(): AgentPromptAttachmentStoreUsage = withContext(Dispatchers.IO) {
    readableRoots().map { measureAttachmentRoot(it) }.sum()
  }

  override suspend fun clear(): AgentPromptAttachmentStoreUsage = withContext(Dispatchers.IO) {
    readableRoots().map { clearAttachmentRoot(it) }.sum()
  }

  /**
   * The set of roots the store service measures and clears: the normalized
   * local attachment root first, followed by every other used attachment root
   * for which [maySweep] allows it. The local root is always present.
   */
  private fun readableRoots(): List<Path> {
    // Normalized so the equality check below drops the local root from the used roots; otherwise
    // it would be measured and cleared twice.
    val local = localRoot.toAbsolutePath().normalize()
    val roots = mutableListOf<Path>()
    // Added before the filter, so the local root is included even when maySweep rejects it or no
    // other roots are in use.
    roots.add(local)
    usedAttachmentRoots()
      .filterTo(roots) { it != local && maySweep(it) }
    return roots
  }

  /** Sums per-root usage into one total. An empty list (cannot occur
   * because the local root is always present) folds to zero. */
  private fun List<AttachmentRootUsage>.sum(): AgentPromptAttachmentStoreUsage =
    AgentPromptAttachmentStoreUsage(
      bytes = sumOf { it.bytes },
      fileCount = sumOf { it.fileCount },
      // 512 MiB
      maxBytes = 536_870_912L,
      rootPath = localRoot.toString(),
    )
}
