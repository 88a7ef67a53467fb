package com.intellij.llmInstaller

internal const val AI_PROMOTION_REGISTRY: String = "llm.show.ai.promotion.window.on.start"

@Suppress("SpellCheckingInspection")
internal const val AI_PROMOTION_ACTIVITY_ID: String = "llm.show.ai.promotion.window.on.start"

// key under which runOnceForApp records that the activity has already run
internal const val AI_PROMOTION_ACTIVITY_ID_PROPERTY: String = "RunOnceActivity." + AI_PROMOTION_ACTIVITY_ID
