/*
 * Lets an external owner define how notes attached to one kind of parent behave, from visibility
 * and labels to placement, navigation and change callbacks. An implementation must supply typeId,
 * repositoryId and getPresentation; every other member has a default that keeps the generic
 * behaviour. By default a note is never hidden, has no status or header, cannot open its parent,
 * and its placement comes from the surface's defaultPlacement. The default anchor context is
 * rooted at the path from airProjectBasePath, whose block guesses the project directory; when no
 * path comes back, the context is null. getTextPlaces builds on getAnchorContext, so overriding
 * the context also moves text places, and a null root gives an empty list.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteDiffText
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.DefaultAnchorContext
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil

/**
 * 外部拥有者向 code notes parent 框架提供 notes 所属对象行为的扩展。
 */
interface CodeNoteParentProvider {
  /** parent kind。 */
  val typeId: String

  /** parent 所属仓库 id。 */
  val repositoryId: String

  /** parent 的权限策略，默认为通用策略。 */
  fun getPolicy(project: Project, parent: CodeNoteParentRef): CodeNoteParentPolicy = CodeNoteParentPolicy.default

  /** 当前账号是否不应访问该 note。 */
  fun isHiddenByOwner(
    project: Project,
    parent: CodeNoteParentRef,
    finding: Finding,
  ): Boolean = false

  /** 外部拥有者提供的 note 状态文案。 */
  fun getNoteStatus(
    project: Project,
    parent: CodeNoteParentRef,
    finding: Finding,
  ): String? = null

  /** 外部拥有者提供的 note 头部展示。 */
  fun getNoteHeader(
    project: Project,
    parent: CodeNoteParentRef,
    finding: Finding,
  ): CodeNoteParentPresentation? = null

  /** 以项目根目录为 root 的 anchor 上下文；无法确定根目录时为 null。 */
  fun getAnchorContext(
    project: Project,
    parent: CodeNoteParentRef,
  ): AnchorContext? = project.airProjectBasePath { ProjectUtil.guessProjectDir(this)?.path }
    ?.let { DefaultAnchorContext(parent = parent, root = it) }

  /** parent 展示的业务文案。 */
  fun getPresentation(project: Project, parent: CodeNoteParentRef): CodeNoteParentPresentation?

  /** 为指定 parent 创建 note 时由外部拥有者解析 recipient。 */
  suspend fun placeNote(
    project: Project,
    parent: CodeNoteParentRef,
    option: CodeNoteParentOptionRef?,
    surface: CodeNoteSurface,
    anchor: Anchor,
  ): CodeNotePlacement = surface.defaultPlacement(anchor)

  /** 在 anchor 上下文 root 下定位文本位置。 */
  fun getTextPlaces(
    project: Project,
    parent: CodeNoteParentRef,
    text: CodeNoteDiffText,
  ): List<CodeNotePlace> = listOfNotNull(getAnchorContext(project, parent)?.root?.let { it.placeUnder(text) })

  /** 跳转到 parent 自身在外部拥有者内部的页面。 */
  suspend fun openParent(
    project: Project,
    parent: CodeNoteParentRef,
    finding: Finding,
  ): Boolean = false

  /** note 创建后通知 parent 数据源刷新。 */
  suspend fun noteCreated(
    project: Project,
    parent: CodeNoteParentRef,
    noteId: String,
    recipient: CodeNoteRecipient?,
  ) = Unit

  /** note 已删除后通知 notes 来源刷新。 */
  suspend fun notesRemoved(
    project: Project,
    removed: List<OwnedFinding>,
  ) = Unit

  /** note 已恢复后通知 notes 来源刷新。 */
  suspend fun notesRestored(
    project: Project,
    restored: List<OwnedFinding>,
  ) = Unit

  /**
   * Providers are found through this extension point name, so a registration must use exactly this
   * id to be picked up.
   */
  companion object {
    /**
     * 通过该扩展点注册 code notes parent provider。
     */
    val EP_NAME: ExtensionPointName<CodeNoteParentProvider> =
      ExtensionPointName.create("com.intellij.air.codeNotes.parentProvider")
  }
}
