/*
 * Wraps an LlmModelId in a value type equal by id.
 */
package com.intellij.aiplayground.deepseek

import com.intellij.aiplayground.models.LlmModelId

/**
 * The private constructor permits creation only from within this class.
 */
data class DeepseekModel private constructor(val id: LlmModelId)
