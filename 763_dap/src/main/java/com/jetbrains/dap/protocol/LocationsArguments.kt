package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Encodes as an object whose one field, locationReference, is required, having no default.
 */
@Serializable
data class LocationsArguments(val locationReference: LocationReference)
