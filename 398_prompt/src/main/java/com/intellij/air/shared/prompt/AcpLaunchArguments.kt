package com.intellij.air.shared.prompt

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Launch arguments for an ACP-backed agent.
 */
@Serializable
@JvmInline
@ApiStatus.Internal
public value class AcpLaunchArguments(
  public val values: List<String>,
)
