package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Extension point describing one kind of anchor: its type key, class and serializer, and how such anchors are
 * validated, normalized, verified and resolved.
 */
public interface AnchorType<A : Anchor> {
  /**
   * Key that forType matches against Anchor.type.
   */
  public val type: String
  public val anchorClass: KClass<A>
  public val serializer: KSerializer<A>

  /** Validates the anchor; accepts every anchor by default. */
  public suspend fun validate(project: Project, context: AnchorContext, anchor: A): ValidationResult = ValidationResult.Ok

  /**
   * Produces the canonical form of the anchor; returns the anchor unchanged by default.
   */
  public suspend fun normalize(project: Project, context: AnchorContext, anchor: A): A = anchor

  /**
   * Checks whether the anchor is still intact; reports it as intact by default.
   */
  public suspend fun verify(project: Project, context: AnchorContext, anchor: A): VerifyResult = VerifyResult.Ok

  /** Resolves the anchor to a location. */
  public suspend fun resolve(project: Project, context: AnchorContext, anchor: A): AnchorResolution

  /**
   * forType rereads the extension list on every call and does not cache it.
   */
  public companion object {
    public val EP_NAME: ExtensionPointName<AnchorType<out Anchor>> =
      ExtensionPointName.create("com.intellij.air.codeNotes.api.anchorType")

    /**
     * The first registered extension with a matching type wins, and later duplicates are never
     * reached. Returns null when none match.
     */
    public fun forType(type: String): AnchorType<out Anchor>? {
      return EP_NAME.extensionList.firstOrNull { it.type == type }
    }
  }
}
