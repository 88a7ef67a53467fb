package com.intellij.air.shared.airIde

import org.jetbrains.annotations.ApiStatus

/** How an Action touches the State: the [op] on the [part] Field of the State. */
@ApiStatus.Internal
data class AirIdeTableRule(val op: AirIdeTableOp, val part: String)
