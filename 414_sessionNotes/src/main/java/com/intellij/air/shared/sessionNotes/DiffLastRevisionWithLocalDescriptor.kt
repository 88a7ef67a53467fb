/*
 * Binds the LAST_REVISION_WITH_LOCAL diff user-data key to a Boolean JSON serializer, so the
 * frontend diff descriptor can encode and decode that key's value.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.diff.frontend.JsonFrontendDiffUserDataKeyDescriptor
import com.intellij.diff.util.DiffUserDataKeysEx
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class DiffLastRevisionWithLocalDescriptor : JsonFrontendDiffUserDataKeyDescriptor<Boolean>(
  DiffUserDataKeysEx.LAST_REVISION_WITH_LOCAL,
  Boolean.serializer(),
)
