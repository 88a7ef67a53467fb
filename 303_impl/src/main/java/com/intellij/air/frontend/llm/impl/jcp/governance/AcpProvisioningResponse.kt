/*
 * Serializable data class holding a single registry string.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import kotlinx.serialization.Serializable

@Serializable
private data class AcpProvisioningResponse(val registry: String)
