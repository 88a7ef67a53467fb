package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.Finding

/**
 * 一份 code notes 各接口返回视图。
 */
internal data class CodeNoteAggregateState(
  /** NOTE：aggregate 当前对应的 parent。 */
  val parent: CodeNoteParentRef,
  /** NOTE：当前可见 findings。 */
  val findings: List<Finding>,
  /** NOTE：创建的 note id。 */
  val created: Set<CodeNoteId>,
  /** NOTE：更新的 note id。 */
  val updated: Set<CodeNoteId>,
  /** NOTE：删除的 note id。 */
  val deleted: Set<CodeNoteId>,
  /** NOTE：写后状态。 */
  val write: CodeNoteWrite,
)
