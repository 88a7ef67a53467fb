/*
 * String protocol version constant, the same type as FigmaInitializeResult.protocolVersion.
 */
package com.intellij.figma.frontend.protocol

const val FIGMA_PROTOCOL_VERSION = "2"
