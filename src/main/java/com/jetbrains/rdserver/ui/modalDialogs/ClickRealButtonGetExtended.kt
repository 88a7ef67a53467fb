package com.jetbrains.rdserver.ui.modalDialogs

// Produces a new placeholder object on each call.
object ClickRealButtonGetExtended : () -> Any {

    /**
     * Any uses identity equality, so results of separate calls never compare equal.
     */
    override operator fun invoke(): Any = Any()

}
