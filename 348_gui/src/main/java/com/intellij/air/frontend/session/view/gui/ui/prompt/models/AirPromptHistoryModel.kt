package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.openapi.actionSystem.DataKey

/**
 * UI model for prompt navigation history and message shortcuts.
 */
interface AirPromptHistoryModel {
    /**
     * Returns previously sent prompt texts.
     */
    fun getPromptNavigationHistory(): List<String>

    /**
     * Returns the latest user message, or null if there is none.
     */
    fun getLatestUserMessage(): String?

    companion object {
        /**
         * DataKey for retrieving the AirPromptHistoryModel from the data context.
         */
        val DATA_KEY: DataKey<AirPromptHistoryModel> = DataKey.create("AirPromptHistoryModel")
    }
}
