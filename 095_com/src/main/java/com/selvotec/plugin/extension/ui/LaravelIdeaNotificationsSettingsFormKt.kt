/*
 * Builds the notifications settings form. It has four checkboxes, and each one decides whether a
 * single notification key is shown. The choices are read from and stored through
 * LaravelNotifications.
 */
package com.selvotec.plugin.extension.ui

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.LaravelNotifications
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor

/**
 * Each editor pairs a literal LaravelNotifications key with its bundle label, and the four appear
 * in this order.
 */
internal fun createContainer() = createFormContainer().also {
    it.add(
        createNotificationEditor(
            "HelperCode.showWarnings",
            LaravelBundle.get("ui.laravelIdeaNotificationsSettingsForm.helperCodeWarnings"),
        ),
        createNotificationEditor(
            "HelperCode.initialCheck",
            LaravelBundle.get("ui.laravelIdeaNotificationsSettingsForm.generateHelperCodeOnStartup"),
        ),
        createNotificationEditor(
            "HelperCode.showEmptyModelFieldsNotification",
            LaravelBundle.get(
                "ui.laravelIdeaNotificationsSettingsForm.generateHelperCodeAfterEmptyFields",
            ),
        ),
        createNotificationEditor(
            "Modules.showNwidartNotification",
            LaravelBundle.get("ui.laravelIdeaNotificationsSettingsForm.switchToNwidartModules"),
        ),
    )
}

/**
 * The label is the showNotification bundle text with the given name filled in as its argument. The
 * getter asks LaravelNotifications every time it is read.
 */
private fun createNotificationEditor(key: String, name: String) = BooleanContainerEditor(
    LaravelBundle.get("ui.laravelIdeaNotificationsSettingsForm.showNotification", name),
    { LaravelNotifications.shouldShowNotification(key) },
    {
        // A checked box calls setShowNotification and an unchecked one calls
        // setDontShowNotification, so the key is set explicitly either way.
        if (it) {
            LaravelNotifications.setShowNotification(key)
        } else {
            LaravelNotifications.setDontShowNotification(key)
        }
    },
)
