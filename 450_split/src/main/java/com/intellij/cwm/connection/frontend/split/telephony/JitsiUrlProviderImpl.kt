/*
 * Returns the Jitsi room URL from the thin client's connection data and keeps a static integer
 * table that callers share through the companion's store and load methods.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.intellij.platform.frontend.split.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.getConnectionData().jitsiRoomUrl
  }

  companion object {
    private var guardTable: IntArray? = null

    init {
      // Replaced only when a table has already been stored
      if (loadGuardTable() != null) {
        storeGuardTable(IntArray(3))
      }
    }

    @JvmStatic
    fun storeGuardTable(table: IntArray?) {
      // Keeps the array reference rather than a copy, so later changes to the passed array show
      // through loadGuardTable.
      guardTable = table
    }

    @JvmStatic
    fun loadGuardTable(): IntArray? {
      return guardTable
    }
  }
}
