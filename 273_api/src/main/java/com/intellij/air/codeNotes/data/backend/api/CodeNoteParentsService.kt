package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteDiffText
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

/**
 * 维护 code notes parent 的项目级编排入口。
 */
interface CodeNoteParentsService {
  /** 获取 parent ref 对应的外部拥有者 provider。 */
  fun getParentProvider(parent: CodeNoteParentRef): CodeNoteParentProvider?

  /** parent 的 anchor 上下文。 */
  fun getAnchorContext(parent: CodeNoteParentRef): AnchorContext?

  /** parent 的展示文案。 */
  fun getParentPresentation(parent: CodeNoteParentRef): CodeNoteParentPresentation

  /** 当前账号是否不应访问该 note。 */
  fun isHiddenByOwner(parent: CodeNoteParentRef, finding: Finding): Boolean

  /** 外部拥有者提供的 note 状态文案。 */
  fun getNoteStatus(parent: CodeNoteParentRef, finding: Finding): String? = null

  /** 外部拥有者提供的 note 头部展示。 */
  fun getNoteHeader(parent: CodeNoteParentRef, finding: Finding): CodeNoteParentPresentation? = null

  /** parent 的权限策略。 */
  fun getPolicy(parent: CodeNoteParentRef): CodeNoteParentPolicy

  /** 跳转到 parent 自身在外部拥有者内部的页面。 */
  suspend fun openParent(parent: CodeNoteParentRef, finding: Finding): Boolean

  /** 在 anchor 上下文 root 下定位文本位置。 */
  fun getTextPlaces(parent: CodeNoteParentRef, text: CodeNoteDiffText): List<CodeNotePlace> =
    listOfNotNull(getAnchorContext(parent)?.root?.let { it.placeUnder(text) })

  /**
   * 创建 note 前由外部拥有者解析当前 surface 下的 recipient。
   */
  suspend fun placeNote(
    parent: CodeNoteParentRef,
    option: CodeNoteParentOptionRef?,
    surface: CodeNoteSurface,
    anchor: Anchor,
  ): CodeNotePlacement = surface.defaultPlacement(anchor)

  /** note 创建后通知拥有该 parent 的 provider。 */
  suspend fun noteCreated(parent: CodeNoteParentRef, noteId: String, recipient: CodeNoteRecipient?) = Unit

  /** note 已删除后通知拥有该 parent 的 provider。 */
  suspend fun notesRemoved(removed: List<OwnedFinding>) = Unit

  /** note 已恢复后通知拥有该 parent 的 provider。 */
  suspend fun notesRestored(restored: List<OwnedFinding>) = Unit

  /** 给定上下文下可选的 parent。 */
  fun getParentSelection(context: CodeNoteParentSelectionContext): Flow<CodeNoteParentSelection>

  /** 解析所选 parent option。 */
  suspend fun resolveParentOption(option: CodeNoteParentOptionRef): CodeNoteParentResolution?

  companion object {
    /** 取当前 project 的 parents service。 */
    fun getInstance(project: Project): CodeNoteParentsService = project.service<CodeNoteParentsService>()
  }
}
