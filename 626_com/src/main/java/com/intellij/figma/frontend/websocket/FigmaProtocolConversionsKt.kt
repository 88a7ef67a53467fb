/*
 * Maps protocol file and node objects onto shared model references, copying fields unchanged; a
 * file's key becomes the reference's fileKey.
 */
package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.protocol.FigmaProtocolFile
import com.intellij.figma.frontend.protocol.FigmaProtocolNode
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeRef

fun FigmaProtocolFile.toFileRef(): FigmaFileRef = FigmaFileRef(fileKey = key, name = name)

fun FigmaProtocolNode.toNodeRef(): FigmaNodeRef = FigmaNodeRef(nodeId = id, name = name, type = type)
