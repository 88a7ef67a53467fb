package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.shared.mobile.AirMobileMachineDir
import com.intellij.credentialStore.windows.WindowsCryptUtils
import com.intellij.openapi.application.ApplicationManager
import com.intellij.util.system.OS
import java.nio.file.Path

/**
 * Same string as AirMobileIdentityRecord.USER, the keychain account id.
 */
private const val FILE_NAME: String = "e2ee-identity-v1"

/** The stored identity decoded, or `null` when the store holds no record; an undecodable record throws. */
internal fun AirMobileIdentityRecordStore.readRecord(): AirMobileIdentityKeyPair? =
  read()?.let { AirMobileIdentityRecord.decode(it) }

/**
 * The machine identity store: the per-machine file always, plus the current and legacy native keychain
 * items where a native keychain is available. Unit tests only ever get the file.
 */
internal fun airMobileMachineIdentityStore(dir: Path = AirMobileMachineDir.path()): AirMobileMachineIdentityStore {
  val file = if (OS.CURRENT == OS.Windows) {
    // On Windows the file content is sealed for the current user.
    AirMobileFileIdentityRecords(dir.resolve(FILE_NAME), WindowsCryptUtils::protect, WindowsCryptUtils::unprotect)
  }
  else {
    AirMobileFileIdentityRecords(dir.resolve(FILE_NAME))
  }
  // Unit tests return here, before any native keychain is touched. With no application, the safe
  // call gives null, which is not true, so the keychain branch still runs.
  if (ApplicationManager.getApplication()?.isUnitTestMode == true) {
    return AirMobileMachineIdentityStore(dir, file)
  }
  val nativeKeychain = airMobileNativeKeychain()
  if (nativeKeychain != null) {
    val current = nativeKeychain(AirMobileIdentityRecord.ATTRIBUTES.serviceName)
    val old = nativeKeychain(AirMobileIdentityRecord.OLD_ATTRIBUTES.serviceName)
    // Order passed: current keychain item, legacy item, then the file.
    return AirMobileMachineIdentityStore(
      dir,
      AirMobileKeychainIdentityRecords(current),
      AirMobileKeychainIdentityRecords(old),
      file,
    )
  }
  return AirMobileMachineIdentityStore(dir, file)
}
