/*
 * Holds the data for one client build in a form kotlinx.serialization can encode and decode,
 * including download URLs and the platform set.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Any reference to the two ERROR-level deprecated fields fails to compile, yet they remain
 * serialized properties; the last three fields default to null and may be absent from decoded
 * input.
 */
@Serializable
data class ClientDescriptor(val product: String,
                            val version: String,
                            @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
                            val clientId: String,
                            val clientUrl: String?,
                            @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
                            val jreId: String?,
                            val platforms: Set<Feature>,
                            val artifacts: List<Endpoint>? = null,
                            val jreUrl: String? = null,
                            val jreArchive: String? = null,
)
