/*
 * Keeps the identity record as one macOS generic-password item, keyed by a given service name and
 * the fixed identity account, and turns keychain status codes into lookup, add and delete results.
 * Lookup and delete both find the item with its reference requested, then release that reference
 * in a finally block whatever the outcome.
 */
package com.intellij.air.backend.mobile.e2ee

import com.intellij.credentialStore.mac.Keychain
import java.io.IOException

/** The macOS keychain generic-password item for one service name under the identity account. */
internal class AirMobileMacKeychain(serviceName: String) : AirMobileNativeKeychain {
  private val service: ByteArray = serviceName.toByteArray(Charsets.UTF_8)
  private val account: ByteArray = AirMobileIdentityRecord.USER.toByteArray(Charsets.UTF_8)

  override fun lookup(): AirMobileKeychainLookup {
    val lookup = Keychain.findGenericPassword(service, account, /* returnRef = */ true)
    try {
      // An item found with no data is reported as Failed rather than Absent.
      return when (val status = lookup.status()) {
        // errSecItemNotFound
        -25300 -> AirMobileKeychainLookup.Absent

        // errSecSuccess
        0 -> lookup.password()
        ?.let { AirMobileKeychainLookup.Found(it.toString(Charsets.UTF_8)) }
        ?: AirMobileKeychainLookup.Failed("the item has no data")

        else -> AirMobileKeychainLookup.Failed(Keychain.errorMessage(status) ?: "status $status")
      }
    } finally {
      // A zero reference means none was returned, so nothing is released.
      if (lookup.itemRef() != 0L) Keychain.release(lookup.itemRef())
    }
  }

  override fun add(record: String): AirMobileKeychainAdd =
    when (val status = Keychain.addGenericPassword(service, account, record.toByteArray(Charsets.UTF_8))) {
      // errSecSuccess
      0 -> AirMobileKeychainAdd.Added
      // errSecDuplicateItem
      -25299 -> AirMobileKeychainAdd.Duplicate
      else -> AirMobileKeychainAdd.Refused(Keychain.errorMessage(status) ?: "status $status")
    }

  override fun delete() {
    val lookup = Keychain.findGenericPassword(service, account, /* returnRef = */ true)
    try {
      // A missing item counts as already deleted, so this returns without error. A failed find
      // falls through to the same IOException as a failed delete.
      val status = when (lookup.status()) {
        // errSecItemNotFound
        -25300 -> return
        // errSecSuccess
        0 -> Keychain.deleteItem(lookup.itemRef())
        else -> lookup.status()
      }
      if (status != 0) {
        throw IOException("the keychain did not delete the item: ${Keychain.errorMessage(status) ?: "status $status"}")
      }
    } finally {
      if (lookup.itemRef() != 0L) Keychain.release(lookup.itemRef())
    }
  }
}
