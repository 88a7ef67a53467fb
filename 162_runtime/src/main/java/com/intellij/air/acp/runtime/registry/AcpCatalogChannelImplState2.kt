/*
 * Exposes the decoder as a plain (state, input) function, so each step delegates to next.
 */
package com.intellij.air.acp.runtime.registry

internal class AcpCatalogChannelImplState2(
  private val decoder: AcpCatalogStateDecoder,
) : (AcpCatalogState, AcpCatalogInput) -> AcpCatalogState {
  override fun invoke(state: AcpCatalogState, input: AcpCatalogInput): AcpCatalogState {
    return decoder.next(state, input)
  }
}
