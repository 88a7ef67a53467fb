/*
 * Params for the nodeData request: the list of node IDs to fetch.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaNodeDataParams(val nodeIds: List<String>)
