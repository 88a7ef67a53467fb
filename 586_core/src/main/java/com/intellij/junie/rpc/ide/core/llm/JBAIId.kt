/*
 * Wraps one string in a serializable inline type encoded as the bare string.
 */
package com.intellij.junie.rpc.ide.core.llm

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class JBAIId(val jbai: String)
