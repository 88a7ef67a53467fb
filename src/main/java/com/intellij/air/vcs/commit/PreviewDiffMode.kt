/*
 * Diff modes for a preview, each with its message key.
 */
package com.intellij.air.vcs.commit

internal enum class PreviewDiffMode(val messageKey: String) {
  TRUNCATED("prompt.preview.diff.truncated"), FULL("prompt.preview.diff.full");
}
