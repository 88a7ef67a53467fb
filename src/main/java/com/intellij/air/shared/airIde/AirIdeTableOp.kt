package com.intellij.air.shared.airIde

import org.jetbrains.annotations.ApiStatus

/** How an action of an App Channel touches the Channel State. */
@ApiStatus.Internal
enum class AirIdeTableOp {
  /** The Action Field of the Part is the Part itself. */
  REPLACE,

  /** The value of the Action is put into the Part under its String Key. */
  PUT,

  /** The entry of the Part under its String Key is removed. */
  REMOVE,
}
