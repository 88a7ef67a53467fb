package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Skill roots with an optional list of skill names.
 */
@Serializable
@ApiStatus.Internal
data class AirSkillRoots(val roots: List<String>, val skillNames: List<String>?)
