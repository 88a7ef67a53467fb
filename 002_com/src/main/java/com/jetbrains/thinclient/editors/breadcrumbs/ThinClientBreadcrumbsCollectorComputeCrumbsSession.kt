/*
 * Sets the editor's crumb session to a new CrumbSession at the given offset, with 0 as its second
 * argument.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.getTextControlModel

private class ThinClientBreadcrumbsCollectorComputeCrumbsSession(private val editor: Editor, private val offset: Int) {
  fun execute() {
    // Nothing happens if the model or its crumb session is null.
    editor.getTextControlModel()?.let { model ->
      model.getCrumbsSession()?.set(CrumbSession(offset, 0))
    }
  }
}
