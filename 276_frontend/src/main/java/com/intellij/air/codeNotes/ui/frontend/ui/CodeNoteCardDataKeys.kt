/*
 * Data keys for fetching a card's model and interaction controller from a data context.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.openapi.actionSystem.DataKey

object CodeNoteCardDataKeys {
  @JvmField
  val MODEL: DataKey<CodeNoteCardModel> =
    DataKey.create("ai.code.notes.card.model")

  @JvmField
  val INTERACTION: DataKey<CodeNoteCardInteractionController> =
    DataKey.create("ai.code.notes.card.interaction")
}
