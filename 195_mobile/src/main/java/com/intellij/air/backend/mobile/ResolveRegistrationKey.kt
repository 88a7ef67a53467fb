/*
 * Asks the platform registration data source to resolve its machine key and returns nothing.
 */
package com.intellij.air.backend.mobile

internal suspend fun resolveRegistrationKey(registration: AirMobilePlatformRegistrationDataSource) {
  registration.resolveMachineKey()
}
