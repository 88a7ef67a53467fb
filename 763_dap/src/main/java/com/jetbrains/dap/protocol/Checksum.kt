package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/** The checksum of an item calculated by the specified algorithm. */
@Serializable
data class Checksum(
    /** The algorithm used to calculate this checksum. */
    val algorithm: ChecksumAlgorithm,

    /** Value of the checksum. */
    val checksum: String,
)
