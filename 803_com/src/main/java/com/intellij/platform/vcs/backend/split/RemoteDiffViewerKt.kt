/*
 * Attaches block, line and inner models to range highlighters as user data, and classifies diff
 * fragments by which side's range is empty.
 */
package com.intellij.platform.vcs.backend.split

import com.intellij.diff.fragments.DiffFragment
import com.intellij.diff.fragments.LineFragment
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.DiffMarkerType
import com.jetbrains.rd.platform.util.userData

internal var RangeHighlighter.blockModel by userData<BlockModel>()

internal var RangeHighlighter.lineModel by userData<LineModel>()

internal var RangeHighlighter.innerModel by userData<InnerModel>()

internal val LineFragment.lineFragmentType: DiffMarkerType
  get() = when {
    // An empty range on side 1 means the lines exist only on side 2. This check runs first, so a
    // fragment empty on both sides counts as INSERTED.
    startLine1 == endLine1 -> DiffMarkerType.INSERTED
    startLine2 == endLine2 -> DiffMarkerType.DELETED
    else -> DiffMarkerType.MODIFIED
  }

internal val DiffFragment.innerFragmentType: DiffMarkerType
  get() = when {
    // The same rule applies to character offsets: for example, offsets 5..5 on side 1 mean
    // INSERTED.
    startOffset1 == endOffset1 -> DiffMarkerType.INSERTED
    startOffset2 == endOffset2 -> DiffMarkerType.DELETED
    else -> DiffMarkerType.MODIFIED
  }
