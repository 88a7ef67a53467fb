package com.intellij.air.frontend.session.view.gui.references

/** A parsed cloud file or directory link. */
internal data class CloudFileLink(
  val path: String,
  val isDirectory: Boolean
) {
  val name: String
    get() = path.trimEnd('/').substringAfterLast('/')
}
