/*
 * Converts the platform symlink policy to its protocol counterpart and sends stat calls through a
 * coroutine gRPC stub, nesting each call inside two error-handling wrappers.
 */
package com.intellij.platform.ijent.impl.base

import com.intellij.platform.eel.fs.EelFileSystemApi
import com.intellij.platform.ijent.IjentUnavailableException
import com.intellij.platform.ijent.impl.proto.IjentGrpcGrpcKt
import com.intellij.platform.ijent.impl.proto.StatRequestKt
import com.intellij.platform.ijent.impl.proto.StatResult
import com.intellij.platform.ijent.impl.proto.SymlinkPolicy
import com.intellij.platform.ijent.impl.proto.statRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Each case maps to the protocol constant of the same name, and with no else branch the when must
 * cover every value.
 */
internal fun EelFileSystemApi.SymlinkPolicy.asProtoSymlinkPolicy(): SymlinkPolicy =
  when (this) {
    EelFileSystemApi.SymlinkPolicy.DO_NOT_RESOLVE -> SymlinkPolicy.DO_NOT_RESOLVE
    EelFileSystemApi.SymlinkPolicy.JUST_RESOLVE -> SymlinkPolicy.JUST_RESOLVE
    EelFileSystemApi.SymlinkPolicy.RESOLVE_AND_FOLLOW -> SymlinkPolicy.RESOLVE_AND_FOLLOW
  }

// Sends a stat request built by [action]; gRPC and rejection errors are mapped to IJent exceptions.
suspend fun doStat(
  scope: CoroutineScope,
  stub: IjentGrpcGrpcKt.IjentGrpcCoroutineStub,
  action: StatRequestKt.Dsl.() -> Unit,
): StatResult =
  IjentUnavailableException.unwrapFromCancellationExceptions {
    // The RPC runs inside wrapGrpcErrors, so stub.stat failures pass through it before the outer
    // unwrap.
    wrapGrpcErrors(scope) {
      stub.stat(
        statRequest {
          // The caller's lambda sets fields on the request DSL before statRequest builds the
          // message.
          action()
        },
      )
    }
  }
