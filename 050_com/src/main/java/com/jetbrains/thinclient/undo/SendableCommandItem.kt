package com.jetbrains.thinclient.undo

import com.jetbrains.rd.ide.model.RdPatchCmdBase

/**
 * Wrap [RdPatchCmdBase] with [isSent] field, indicating if item was sent.
 */
open class SendableCommandItem<I : RdPatchCmdBase>(val item: I, var isSent: Boolean = false)
