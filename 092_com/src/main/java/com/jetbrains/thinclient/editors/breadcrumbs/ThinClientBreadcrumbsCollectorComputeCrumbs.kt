/*
 * Requests breadcrumbs for an offset by writing a new CrumbSession into the editor's crumb
 * session; nothing happens without a text control model or session.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.textControlModel

internal suspend fun Editor.computeCrumbs(offset: Int) {
  val textControlModel = textControlModel ?: return
  val session = textControlModel.getCrumbsSession() ?: return
  session.set(CrumbSession(offset, 0))
}
