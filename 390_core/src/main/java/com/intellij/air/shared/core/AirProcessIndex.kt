package com.intellij.air.shared.core

import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.platform.productMode.ProductMode
import org.jetbrains.annotations.ApiStatus

/**
 * Whether this Air process can host its own indexes.
 *
 * Local (MONOLITH) and backend-hosted (BACKEND) lanes have indexes; any other lane does not.
 */
@ApiStatus.Internal
fun airProcessCanHaveIndex(): Boolean = when (IdeProductMode.getInstance().currentMode) {
  // The else branch also sends any mode added later to false, so indexes stay opt-in.
  ProductMode.MONOLITH, ProductMode.BACKEND -> true
  else -> false
}

/**
 * Whether a project in this Air process stays dumb.
 * Monolith, backend and frontend lanes are false; any other lane is true.
 */
@ApiStatus.Internal
fun airProcessStaysDumb(): Boolean = when (IdeProductMode.getInstance().currentMode) {
  // FRONTEND is not dumb even though airProcessCanHaveIndex is false for it.
  ProductMode.MONOLITH, ProductMode.BACKEND, ProductMode.FRONTEND -> false
  else -> true
}
