package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataKey

/**
 * UI model for prompt context items.
 *
 * Separates context management from prompt text so the composer can manage context independently.
 */
interface AirPromptContextModel {
    /**
     * Gets the current explicit context items.
     *
     * @return list of explicit context items to be included with the message
     */
    val explicitContextItems: List<AgentPromptContextItem>
    
    /**
     * Gets the number of items in the explicit context.
     */
    val explicitContextItemCount: Int
    
    /**
     * Removes a context item from the explicit context list.
     */
    fun removeExplicitContextItem(item: AgentPromptContextItem)
    
    /**
     * Adds a listener that will be called when the context items change.
     *
     * The listener is registered for the lifetime of the parentDisposable.
     */
    fun addListener(listener: AirPromptContextListener, parentDisposable: Disposable)
    
    /**
     * Actions find this model through this key, so its name must stay distinct from the other
     * prompt model keys; DataKey.create returns the same key for the same name, so reusing a name
     * would mix them up.
     */
    companion object {
        /**
         * DataKey for retrieving the AirPromptContextModel from the data context.
         */
        val DATA_KEY: DataKey<AirPromptContextModel> = DataKey.create("AirPromptContextModel")
    }
}
