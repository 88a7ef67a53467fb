@file:JvmName("AirAhpSessionStatusKt")

package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.SessionStatus

import org.jetbrains.annotations.ApiStatus

/**
 * Whether the catalogue roll-up of [row] carries the in-progress bit.
 */
@ApiStatus.Internal
fun isWorkingInMobileCatalogue(row: AirAhpCatalogueRow): Boolean =
  (AirAhpSessionStatus.catalogueRollUp(row).status.value and SessionStatus.IN_PROGRESS.value) != 0u
