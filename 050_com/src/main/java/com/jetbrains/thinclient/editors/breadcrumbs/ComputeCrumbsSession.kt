/*
 * Starts a new crumb session at offset start, with 0 as its second value, when the editor has both
 * a text control model and a crumb session.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.getTextControlModel

internal suspend fun Editor.setCrumbsSession(start: Int) {
  // Either lookup yielding null ends the call quietly.
  val textControlModel = getTextControlModel() ?: return
  val crumbSession = textControlModel.getCrumbsSession() ?: return
  crumbSession.set(CrumbSession(start, 0))
}
