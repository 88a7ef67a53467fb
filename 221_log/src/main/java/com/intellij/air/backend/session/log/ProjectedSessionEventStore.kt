/*
 * Reaches application-wide projection hooks: with no application both do nothing, and list changes
 * go to the store service only if it already exists.
 */
package com.intellij.air.backend.session.log

import com.intellij.openapi.application.ApplicationManager

fun applicationProjectionEvents(): SessionProjectionEvents? =
  ApplicationManager.getApplication()
    ?.messageBus
    ?.syncPublisher(SessionProjectionEvents.TOPIC)

fun applicationListChanged(change: SessionListChange) {
  (ApplicationManager.getApplication()
    ?.getServiceIfCreated(SessionProjectionStoreService::class.java) as SessionProjectionStoreServiceImpl?)
    ?.listChanged(change)
}
