/*
 * Always answers false; the Unit argument is not read.
 */
package com.intellij.air.acp.pool

private class AcpAuthCompletedHereFalse {
  suspend operator fun invoke(unit: Unit): Boolean = false
}
