/*
 * Represents one changed working-tree file: path metadata plus sources that produce its base and
 * current texts, line counts and current revision when asked. The public constructor wraps texts
 * already in hand. The `deferred` factory wraps a loader function instead. `coalescedMoveFrom` and
 * `scopedTo` build new instances that reuse or wrap this instance's text source rather than
 * reading texts themselves. Texts are reached only through `withRevisionTexts`, which passes them
 * to a callback.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.session.analysis.sessionTextRevision
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision

/** A changed working tree file whose revision texts, line counts and current revision are provided on demand. */
internal class WorkingTreeFileChange private constructor(
    @JvmField val path: String,
    @JvmField val kind: AgentSessionFileChangeKind,
    private val revisionTextsSource: WorkingTreeRevisionTextsSource,
    @JvmField val rootId: String?,
    @JvmField val previousPath: String?,
    @JvmField val treePath: String?,
    private val lineCountsProvider: () -> AgentSessionChangedFileLineCounts? = { null },
    private val currentRevisionProvider: () -> AgentSessionChangedFileRevision? = { null },
) {
  // When `textAvailable` is false, both texts become null and the revision provider yields null.
  // The line-count provider keeps its default, so `loadLineCounts` returns null for changes built
  // here.
  constructor(
      path: String,
      kind: AgentSessionFileChangeKind,
      beforeText: String?,
      currentText: String?,
      textAvailable: Boolean = true,
      rootId: String? = null,
      previousPath: String? = null,
      treePath: String? = null,
  ) : this(
      path = path,
      kind = kind,
      revisionTextsSource = ReusableWorkingTreeRevisionTextsSource(
        WorkingTreeRevisionTexts(
          base = beforeText.takeIf { textAvailable },
          current = currentText.takeIf { textAvailable },
          textAvailable = textAvailable,
        ),
      ),
      rootId = rootId,
      previousPath = previousPath,
      treePath = treePath,
      currentRevisionProvider = { currentText.takeIf { textAvailable }?.sessionTextRevision()?.toChangedFileRevision() },
  )

  // The source supplies the texts to `action` and this returns whatever `action` returns. Callers
  // should not keep the texts beyond the callback.
  internal fun <T> withRevisionTexts(action: (WorkingTreeRevisionTexts) -> T): T =
    revisionTextsSource.withRevisionTexts(action)

  // Invokes the provider on every call; nothing is cached at this level.
  internal fun loadLineCounts(): AgentSessionChangedFileLineCounts? = lineCountsProvider()

  // For changes built by the public constructor, this computes a revision from the captured
  // current text on each call.
  internal fun loadCurrentRevision(): AgentSessionChangedFileRevision? = currentRevisionProvider()

  // Treats `this` as the move destination and `source` as its origin. The result is `RENAMED`,
  // takes `source.path` as `previousPath`, and keeps this change's root, tree path and
  // current-revision provider. No line-count provider is passed, so counts fall back to null.
  internal fun coalescedMoveFrom(source: WorkingTreeFileChange): WorkingTreeFileChange =
    WorkingTreeFileChange(
      path = path,
      kind = AgentSessionFileChangeKind.RENAMED,
      revisionTextsSource = CoalescedMoveRevisionTextsSource(
        sourceTexts = source.revisionTextsSource,
        destinationTexts = revisionTextsSource,
      ),
      rootId = rootId,
      previousPath = source.path,
      treePath = treePath,
      currentRevisionProvider = currentRevisionProvider,
    )

  internal fun scopedTo(path: String, kind: AgentSessionFileChangeKind, previousPath: String?, treePath: String, clearBeforeText: Boolean): WorkingTreeFileChange =
    WorkingTreeFileChange(
      path = path,
      kind = kind,
      revisionTextsSource = if (clearBeforeText) {
        // Wraps the source so every read sees a copy of the texts with `base` set to null. Line
        // counts are nulled with it, so no counts tied to the dropped base are reported.
        MappedWorkingTreeRevisionTextsSource(revisionTextsSource) { texts -> texts.copy(base = null) }
      } else {
        // The derived change shares the same source instance as this one.
        revisionTextsSource
      },
      rootId = rootId,
      previousPath = previousPath,
      treePath = treePath,
      lineCountsProvider = if (clearBeforeText) { { null } } else lineCountsProvider,
      currentRevisionProvider = currentRevisionProvider,
    )

  companion object {
    // The loader is only handed to the source here, not run, so building a deferred change does
    // not load any text.
    internal fun deferred(
      path: String,
      kind: AgentSessionFileChangeKind,
      rootId: String? = null,
      previousPath: String? = null,
      treePath: String? = null,
      lineCountsProvider: () -> AgentSessionChangedFileLineCounts? = { null },
      currentRevisionProvider: () -> AgentSessionChangedFileRevision? = { null },
      loadRevisionTexts: () -> WorkingTreeRevisionTexts,
    ): WorkingTreeFileChange =
      WorkingTreeFileChange(
        path = path,
        kind = kind,
        revisionTextsSource = OneShotWorkingTreeRevisionTextsSource(loadRevisionTexts),
        rootId = rootId,
        previousPath = previousPath,
        treePath = treePath,
        lineCountsProvider = lineCountsProvider,
        currentRevisionProvider = currentRevisionProvider,
      )
  }
}
