/*
 * Each call finds the first registered AnchorType whose type key equals anchor.type, then forwards
 * the anchor to it. The unchecked cast relies on each type only receiving anchors of its own key.
 * An unknown type is handled differently per call: validate and verify return Invalid, normalize
 * throws, resolve returns Unreachable, maintain returns Unsupported and isMaintainable returns
 * false.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.openapi.project.Project

/**
 * Helpers that route anchor calls to the [AnchorType] matching the anchor's type.
 */
public object Anchors {

  public suspend fun validate(project: Project, context: AnchorContext, anchor: Anchor): ValidationResult {
    @Suppress("UNCHECKED_CAST")
    val type = AnchorType.forType(anchor.type) as AnchorType<Anchor>?
      ?: return ValidationResult.Invalid("unknown anchor type '${anchor.type}'")
    return type.validate(project, context, anchor)
  }

  public suspend fun normalize(project: Project, context: AnchorContext, anchor: Anchor): Anchor {
    @Suppress("UNCHECKED_CAST")
    val type = AnchorType.forType(anchor.type) as AnchorType<Anchor>?
      ?: throw IllegalArgumentException("unknown anchor type '${anchor.type}'")
    return type.normalize(project, context, anchor)
  }

  public suspend fun verify(project: Project, context: AnchorContext, anchor: Anchor): VerifyResult {
    @Suppress("UNCHECKED_CAST")
    val type = AnchorType.forType(anchor.type) as AnchorType<Anchor>?
      ?: return VerifyResult.Invalid("anchor.type.unknown", "unknown anchor type '${anchor.type}'")
    return type.verify(project, context, anchor)
  }

  public suspend fun resolve(project: Project, context: AnchorContext, anchor: Anchor): AnchorResolution {
    @Suppress("UNCHECKED_CAST")
    val type = AnchorType.forType(anchor.type) as AnchorType<Anchor>?
      ?: return AnchorResolution.Unreachable
    return type.resolve(project, context, anchor)
  }

  /**
   * False for an unknown type, because null is never an instance of MaintainableAnchorType.
   */
  public fun isMaintainable(anchor: Anchor): Boolean = AnchorType.forType(anchor.type) is MaintainableAnchorType<*>

  public fun maintain(
    context: AnchorContext,
    anchor: Anchor,
    change: DocumentAnchorChange,
    policy: AnchorMaintenancePolicy,
  ): AnchorMaintenanceResult<Anchor> {
    @Suppress("UNCHECKED_CAST")
    val type = AnchorType.forType(anchor.type) as? MaintainableAnchorType<Anchor> ?: return AnchorMaintenanceResult.Unsupported
    return type.maintain(context, anchor, change, policy)
  }
}
