package com.intellij.air.backend.mobile.e2ee

import java.io.IOException

/**
 * Where the machine's encoded identity record is read from and written to.
 */
internal interface AirMobileIdentityRecordStore {
  /** The stored encoded record, or `null` when none exists. */
  fun read(): String?

  /** Records [record]. */
  fun write(record: String)

  /** Removes the record, or throws. */
  @Throws(IOException::class)
  fun delete()

  /** Whether a prior write could not be confirmed, so later writes must be refused. */
  fun unansweredWriteRefused(): Boolean = false
}
