/*
 * Preview request kinds, first or retry, each with a message key.
 */
package com.intellij.air.vcs.commit

internal enum class PreviewRequest(val messageKey: String) {
  FIRST("prompt.preview.request.first"), RETRY("prompt.preview.request.retry");
}
