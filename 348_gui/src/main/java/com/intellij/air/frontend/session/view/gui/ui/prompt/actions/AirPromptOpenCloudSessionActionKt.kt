/*
 * Declares the data key that controls whether AirPromptOpenCloudSessionAction is shown.
 */
@file:JvmName("AirPromptOpenCloudSessionActionKt")

package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.openapi.actionSystem.DataKey

/**
 * Only true shows the action; false or absent hides it.
 */
internal val STARTED_CLOUD_SESSION: DataKey<Boolean> = DataKey.create("Air.StartedCloudSession")
