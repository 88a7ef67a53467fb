package com.intellij.air.backend.session.log.models

import org.jetbrains.annotations.ApiStatus

/** Pairs a turn's file-changes report with its matching file diffs. */
@ApiStatus.Internal
data class SessionTurnFileChangesMatch(
  val report: SessionTurnFileChanges,
  val fileDiffs: List<SessionFileDiff>,
)
