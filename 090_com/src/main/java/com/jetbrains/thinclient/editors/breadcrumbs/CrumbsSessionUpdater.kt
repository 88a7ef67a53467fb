/*
 * Moves an editor's breadcrumb session to a given offset by setting a new CrumbSession on the
 * session property of its text control model.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.getTextControlModel

private class CrumbsSessionUpdater(
  private val editor: Editor,
  private val offset: Int,
) {
  suspend operator fun invoke() {
    // If either lookup returns null, the update is skipped without error.
    val textControlModel = getTextControlModel(editor) ?: return
    val session = getCrumbsSession(textControlModel) ?: return

    session.set(CrumbSession(offset, 0))
  }
}
