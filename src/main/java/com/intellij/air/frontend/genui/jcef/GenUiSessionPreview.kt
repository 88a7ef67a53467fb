package com.intellij.air.frontend.genui.jcef

/** A session's preview text and when it was last updated. */
private data class GenUiSessionPreview(val updatedAtMs: Long, val text: String)
