/*
 * Frontend binding policy that answers YES for editors whose shouldBindToBackend check passes and
 * leaves every other editor undecided.
 */
package com.jetbrains.thinclient.editors

import com.intellij.ide.rpc.shouldBindToBackend
import com.intellij.openapi.editor.Editor
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy

private class ThinClientFileTypeEditorBindingPolicy : FrontendTextControlBindingPolicy {

  override fun shouldBind(editor: Editor): ThreeState {
    if (editor.shouldBindToBackend()) return ThreeState.YES
    // UNSURE, never NO, for editors not marked for the backend.
    return ThreeState.UNSURE
  }
}
