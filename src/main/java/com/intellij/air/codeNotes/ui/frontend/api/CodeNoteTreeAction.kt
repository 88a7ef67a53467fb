/*
 * Lists the four actions offered in the annotation-tree menu.
 */
package com.intellij.air.codeNotes.ui.frontend.api

import org.jetbrains.annotations.ApiStatus

/** An annotation-tree menu action. */
@ApiStatus.Internal
enum class CodeNoteTreeAction {
  GO_TO_NOTE,
  GO_TO_SESSION,
  EDIT,
  DELETE,
}
