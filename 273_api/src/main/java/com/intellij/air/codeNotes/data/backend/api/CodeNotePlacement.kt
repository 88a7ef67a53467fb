package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient

/**
 * 当前 parent option 创建 note 的结果。
 *
 * @property anchor note 的锚点。
 * @property recipient 当前创建 note 的外部拥有者身份。
 */
data class CodeNotePlacement(
  val anchor: Anchor,
  val recipient: CodeNoteRecipient?,
)
