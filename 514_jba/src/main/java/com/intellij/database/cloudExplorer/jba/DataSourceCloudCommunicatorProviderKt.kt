/*
 * Decides whether the dummy communicator should be used: true in unit-test mode or when either
 * system property is set to true.
 */
package com.intellij.database.cloudExplorer.jba

import com.intellij.openapi.application.ApplicationManager

private const val INTEGRATION_TEST_PROPERTY = "idea.is.integration.test"
private const val TEST_AUTH_PROPERTY = "settings.sync.test.auth"

internal fun useDummyAccount(): Boolean {
  // With no application instance, the dummy is never chosen.
  val app = ApplicationManager.getApplication() ?: return false
  // parseBoolean treats a missing property as false.
  return app.isUnitTestMode
         || java.lang.Boolean.parseBoolean(System.getProperty(INTEGRATION_TEST_PROPERTY))
         || java.lang.Boolean.parseBoolean(System.getProperty(TEST_AUTH_PROPERTY))
}
