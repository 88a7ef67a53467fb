/*
 * Derives a FigmaNodeRef from a lightweight node's id, name and type.
 */
@file:JvmName("FigmaLightweightNodeKt")

package com.intellij.figma.model.lightweight

import com.intellij.figma.model.shared.FigmaNodeRef

/**
 * Built anew on each access; visibility, children, text, layout and fills are not carried over.
 */
val FigmaLightweightNode.nodeRef: FigmaNodeRef
  get() = FigmaNodeRef(id, name, type)
