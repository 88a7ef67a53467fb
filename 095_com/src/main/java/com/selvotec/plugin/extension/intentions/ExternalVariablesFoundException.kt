/*
 * Exception carrying a user-facing message, with its title taken from the localization bundle.
 */
package com.selvotec.plugin.extension.intentions

import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.exceptions.ExceptionWithTitleAndUserMessage

class ExternalVariablesFoundException(override val userMessage: String)
    : ExceptionWithTitleAndUserMessage(userMessage) {

    /**
     * The title is looked up again on each access.
     */
    override val title: String
        get() = LaravelBundle.get("error.externalVariablesFound.title")
}
