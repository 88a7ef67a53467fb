package com.intellij.figma.frontend.model

import com.intellij.figma.frontend.protocol.FigmaChangeOrigin
import com.intellij.figma.model.shared.FigmaFileRef

/**
 * A change to the open Figma document. `Listed` names the affected node ids (plus `ancestorIds`);
 * `Unlisted` only names the file and carries no node ids.
 */
sealed interface FigmaDocumentChange {
  /** The file the change applies to, or `null` when it is not known. */
  val file: FigmaFileRef?

  data class Listed(
    override val file: FigmaFileRef,
    val createdNodeIds: Set<String>,
    val deletedNodeIds: Set<String>,
    val changedNodeIds: Set<String>,
    val ancestorIds: Set<String>,
    /** Change origin per node id. */
    val origins: Map<String, FigmaChangeOrigin>,
  ) : FigmaDocumentChange

  /**
   * Unlike `Listed`, the file may be `null` here, so a change can be reported even when its file
   * is unknown; no node ids are carried.
   */
  data class Unlisted(override val file: FigmaFileRef?) : FigmaDocumentChange
}
