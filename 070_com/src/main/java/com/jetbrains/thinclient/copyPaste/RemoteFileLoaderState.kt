/*
 * Persists the most recently selected target directory path as nullable component state.
 */
package com.jetbrains.thinclient.copyPaste

import com.intellij.openapi.components.BaseState

class RemoteFileLoaderState : BaseState() {
  var lastSelectedTargetDirectory: String? by string()
}
