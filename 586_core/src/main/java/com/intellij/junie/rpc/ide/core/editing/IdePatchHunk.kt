/*
 * Wraps a platform patch hunk and reads its text from the hunk on every access.
 */
package com.intellij.junie.rpc.ide.core.editing

import com.intellij.openapi.diff.impl.patch.PatchHunk

data class IdePatchHunk(val hunk: PatchHunk) {
  val text: String get() = hunk.text
}
