package com.intellij.figma.frontend.cache

/**
 * The shared-cache work a live document change calls for, resolved by [figmaCacheInvalidationFor],
 * leaving only the consumer-specific response to each part.
 *
 * Whether sweep candidates end up in [Named.swept] or are set aside as [Named.unswept] depends only on
 * the change, the held set, and [MAX_SWEPT_KEYS], never on which consumer runs.
 */
sealed interface FigmaCacheInvalidation {
  /**
   * The change lists its nodes: [refreshed] held keys the change touched, [dropped] keys of deleted
   * nodes, [evicted] touched keys that are not held, [swept] the held keys under the scope that the
   * change neither touched nor dropped, and [unswept] those same keys instead when their number
   * exceeded [MAX_SWEPT_KEYS].
   */
  data class Named(
    val refreshed: Set<FigmaImageKey>,
    val dropped: Set<FigmaImageKey>,
    val evicted: Set<FigmaImageKey>,
    val swept: Set<FigmaImageKey>,
    val unswept: Set<FigmaImageKey>,
  ) : FigmaCacheInvalidation

  /**
   * The change does not list its nodes: any held buffer under [fileScope] may be affected.
   */
  data class EverythingIn(val fileScope: String) : FigmaCacheInvalidation

  /**
   * The change belongs to another file than the current scope.
   */
  data class AnotherFile(val fileScope: String) : FigmaCacheInvalidation

  /** Neither the change nor the current holder names a scope to address. */
  object Unaddressable : FigmaCacheInvalidation
}
