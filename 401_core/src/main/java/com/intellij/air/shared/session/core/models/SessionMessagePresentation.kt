/*
 * Declares a memberless sealed marker type for serialization, with an explicit serial name.
 */
package com.intellij.air.shared.session.core.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The serial name is set explicitly, so the serialized name stays fixed rather than following this
 * package.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionMessagePresentation")
@ApiStatus.Internal
sealed interface SessionMessagePresentation
