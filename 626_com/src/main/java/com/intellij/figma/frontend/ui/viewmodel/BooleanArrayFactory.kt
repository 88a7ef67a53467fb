/*
 * Supplies a fresh array of nulls, one slot for each flow in the flow array.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.flow.Flow

internal class BooleanArrayFactory(
  private val `$flowArray`: Array<Flow<Boolean>>,
) : () -> Array<Boolean?> {
  override fun invoke(): Array<Boolean?> = arrayOfNulls<Boolean>(`$flowArray`.size)
}
