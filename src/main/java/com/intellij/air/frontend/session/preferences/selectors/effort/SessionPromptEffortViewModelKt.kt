/*
 * Ids that selectItem matches to route picks to reasoning or to plan reasoning effort.
 */
@file:JvmName("SessionPromptEffortViewModelKt")

package com.intellij.air.frontend.session.preferences.selectors.effort

internal const val EFFORT_GROUP: String = "model-settings:effort"
internal const val REASONING_ITEM_PREFIX: String = "Air.Prompt.Select.Effort/reasoning:"

internal const val PLAN_EFFORT_GROUP: String = "plan-reasoning"
