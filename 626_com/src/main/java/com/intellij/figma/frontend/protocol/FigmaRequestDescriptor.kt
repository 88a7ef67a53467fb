/*
 * Pairs a method name with result and nullable parameter serializers.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.KSerializer

data class FigmaRequestDescriptor<P, R>(
    val method: String,
    val paramsSerializer: KSerializer<P>?,
    val resultSerializer: KSerializer<R>,
)
