@file:JvmName("AirIdeServicesManagementKt")

package com.intellij.air.availability

import org.jetbrains.annotations.ApiStatus

/**
 * Marker system property whose presence marks the installation as managed.
 */
@ApiStatus.Internal
const val TOOLBOX_MACHINE_CONFIG_PROPERTY: String = "jetbrains.tbe.trust"

/**
 * Returns whether JB manages IDE Services for this installation.
 *
 * The installation is managed when the marker property ([TOOLBOX_MACHINE_CONFIG_PROPERTY]) is set.
 */
@ApiStatus.Internal
fun airIdeServicesManagement(): AirIdeServicesManagement =
  if (System.getProperty(TOOLBOX_MACHINE_CONFIG_PROPERTY) != null) AirIdeServicesManagement.MANAGED
  else AirIdeServicesManagement.NOT_MANAGED
