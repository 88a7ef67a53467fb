package com.intellij.ml.llm.vcs.completion.context

import com.intellij.ml.llm.privacy.PSString
import com.intellij.ml.llm.vcs.core.LLMVcsPatchBuilder
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ContentRevision
import com.intellij.openapi.vcs.changes.CurrentContentRevision
import com.intellij.openapi.vcs.changes.TextRevisionNumber
import com.intellij.openapi.vcs.history.VcsRevisionNumber
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.log.util.VcsLogUtil
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.VisibleForTesting

/**
 * Immutable captured order of [Change]s. Represents (possibly limited) kinds of the diff:
 * - all changes in repository ([All])
 * - only included for commit changes in repository([OnlyIncluded])
 */
internal sealed class VcsChangesSnapshot private constructor(
  /**
   * The ordered changes captured together with this snapshot.
   */
  val changes: List<Change>,
  val honorExcludedFromCommit: Boolean,
) {
  /**
   * Whether any change has a revision that reads live content behind a constant [TextRevisionNumber] label.
   */
  val hasLiveRevisionSources = changes.any {
    it.beforeRevision.readsLiveContentBehindConstantLabel() || it.afterRevision.readsLiveContentBehindConstantLabel()
  }

  /**
   * Returns whether this snapshot's observable inputs match [other], ignoring time-varying input content
   */
  fun hasSameContentSources(other: VcsChangesSnapshot): Boolean {
    // Changes are compared by index, so the same changes in another order do not match.
    return honorExcludedFromCommit == other.honorExcludedFromCommit &&
           changes.size == other.changes.size &&
           changes.indices.all {
             val change = changes[it]
             val otherChange = other.changes[it]
             change.fileStatus == otherChange.fileStatus &&
             change.beforeRevision.hasSameContentSource(otherChange.beforeRevision) &&
             change.afterRevision.hasSameContentSource(otherChange.afterRevision)
           }
  }

  class All(changes: List<Change>) : VcsChangesSnapshot(changes, honorExcludedFromCommit = false)

  class OnlyIncluded(changes: List<Change>) : VcsChangesSnapshot(changes, honorExcludedFromCommit = true)

  private class CachedDiff(val contentStamp: Long, val diff: PSString)

  private var cachedDiff: CachedDiff? = null
  private val diffLock = Mutex()

  /**
   * The mutex serializes builds so concurrent callers share one cache entry; an empty diff is
   * returned as null.
   */
  suspend fun getChangesDiff(project: Project): PSString? = diffLock.withLock {
    val stamp = contentStamp()
    // A cached diff is reused only when both stamps exist and are equal; an unstampable snapshot
    // always rebuilds and drops the old cache.
    stamp?.let { current -> cachedDiff?.takeIf { it.contentStamp == current }?.diff } ?: buildChangesDiff(project).also {
      // Cache the new diff only when the inputs could be stamped
      cachedDiff = stamp?.let { contentStamp -> CachedDiff(contentStamp, it) }
    }
  }.takeIf { it.unwrap().isNotEmpty() }

  /**
   * A cheap stamp of the live inputs; null if any revision cannot be stamped.
   */
  private fun contentStamp(): Long? {
    // Polynomial hash over the change order; Long overflow just wraps. One change with no before
    // revision and an after stamp of 5 gives (1*31+0)*31+5 = 966.
    var value = 1L
    changes.forEach { change ->
      value = value * 31 + (change.beforeRevision.contentStamp() ?: return null)
      value = value * 31 + (change.afterRevision.contentStamp() ?: return null)
    }
    return value
  }

  /**
   * Null means the revision has no usable stamp, so the diff cannot be cached.
   */
  private fun ContentRevision?.contentStamp(): Long? = when (this) {
    // A missing side, as in an added or deleted file, still stamps, so such changes stay
    // cacheable.
    null -> 0L
    is CurrentContentRevision -> {
      // A current revision without a virtual file has no modification stamp to read.
      val file = virtualFile ?: return null
      (FileDocumentManager.getInstance().getCachedDocument(file)?.modificationStamp
       ?: file.modificationStamp)
    }
    else -> if (revisionNumber == VcsRevisionNumber.NULL) null else revisionNumber.asString().hashCode().toLong()
  }

  /**
   * Whether this is a non-current revision labelled by a [TextRevisionNumber],
   * so reading it may return different content behind the same label.
   */
  private fun ContentRevision?.readsLiveContentBehindConstantLabel(): Boolean =
    this != null && this !is CurrentContentRevision && revisionNumber is TextRevisionNumber

  /**
   * Whether both revisions read content from the same source; revisions labelled by a [TextRevisionNumber] never match.
   */
  private fun ContentRevision?.hasSameContentSource(other: ContentRevision?): Boolean {
    if (this === other) {
      return true
    }
    if (this == null || other == null || file != other.file) {
      return false
    }
    // Two current revisions of one file match here; their content changes are left to the content
    // stamp.
    if (this is CurrentContentRevision && other is CurrentContentRevision) {
      return true
    }
    val revision = revisionNumber
    val otherRevision = other.revisionNumber
    // A constant text label may hide changed content, so it never proves the same source.
    if (revision is TextRevisionNumber || otherRevision is TextRevisionNumber) {
      return false
    }
    // NULL revision numbers identify no content.
    if (revision == VcsRevisionNumber.NULL || otherRevision == VcsRevisionNumber.NULL) {
      return false
    }
    return revision.asString() == otherRevision.asString()
  }

  private suspend fun buildChangesDiff(
    project: Project
  ): PSString {
    val limit = Registry.intValue(CHANGES_LIMIT_KEY, DEFAULT_CHANGES_LIMIT)
    if (changes.size > limit) {
      thisLogger().debug { "Commit message diff is limited to $limit changes out of ${changes.size}" }
    }

    // Runs the blocking patch builder under a progress indicator tied to this coroutine's
    // cancellation.
    return coroutineToIndicator {
      val diffBuilder = LLMVcsPatchBuilder(project).addPatches(changes, limit = limit, honorExcludedFromCommit = honorExcludedFromCommit)
      diffBuilder.toPSString()
    }
  }

  fun findAnyRelatedRoot(project: Project): VirtualFile? {
    for (change in changes) {
      // Changes without an after revision, such as deletions, are skipped; the first change with a
      // resolvable root wins.
      change.afterRevision?.file?.let { file ->
        VcsLogUtil.getActualRoot(project, file)?.let { return it }
      }
    }
    return null
  }

  companion object {
    @VisibleForTesting
    const val DEFAULT_CHANGES_LIMIT = 50
    @VisibleForTesting
    const val CHANGES_LIMIT_KEY: String = "completion.cloud.commitMessage.diff.changesLimit"
  }
}
