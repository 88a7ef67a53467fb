@file:JvmName("AgentDescriptorKt")

package com.intellij.air.backend.session.api

/** Builds availability from a discovered executable path; `null` means not installed. */
fun machineCliAvailability(executablePath: String?): AgentCliAvailability =
  AgentCliAvailability(installed = executablePath != null, detail = executablePath)
