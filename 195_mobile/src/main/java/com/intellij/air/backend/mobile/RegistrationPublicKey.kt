package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.e2ee.AirMobileHostIdentity

/**
 * The public key handed to the machine registration.
 */
internal fun AirMobileHostIdentity.registrationPublicKey(): ByteArray = currentPublicKey()
