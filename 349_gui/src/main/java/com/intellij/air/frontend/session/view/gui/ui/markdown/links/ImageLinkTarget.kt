package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.references.CloudFileLink
import com.intellij.air.shared.session.view.gui.references.AirFileReference

/**
 * An inline markdown image, pointing either at a local file reference or at a cloud file.
 */
internal sealed interface ImageLinkTarget {
  val name: String
  val caption: String

  /**
   * Both variants read name and caption from the wrapped value on every access instead of storing
   * them. Local captions show the reference target, Cloud captions the file path.
   */
  class Local(val reference: AirFileReference) : ImageLinkTarget {
    override val name: String get() = reference.name
    override val caption: String get() = reference.target
  }

  class Cloud(val file: CloudFileLink) : ImageLinkTarget {
    override val name: String get() = file.name
    override val caption: String get() = file.path
  }
}
