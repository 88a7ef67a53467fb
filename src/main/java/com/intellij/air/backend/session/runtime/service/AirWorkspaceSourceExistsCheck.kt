/*
 * Stores airWorkspaceSourceExists as a String-to-Boolean function reference.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.airWorkspaceSourceExists

private val airWorkspaceSourceExistsCheck: (String) -> Boolean = ::airWorkspaceSourceExists
