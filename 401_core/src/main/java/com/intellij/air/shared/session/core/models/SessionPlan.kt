/*
 * Holds a session plan whose markdown is kept as a SessionMessageText and turned into a String
 * only when read, with the result cached. The public constructor and copy prime that cache with
 * the String they were given, while withMarkdownAppended builds a new plan from an earlier plan's
 * text plus a delta and leaves the cache empty. equals, hashCode and copy compare or reuse the
 * stored text state by length, contentHash or identity, so they avoid building Strings where they
 * can.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.SessionPlanItem
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * A session plan/outline.
 */
@Serializable(with = SessionPlanSerializer::class)
class SessionPlan private constructor(
  override val id: String,
  val title: String?,
  val items: List<SessionPlanItem>,
  /**
   * Plan markdown payload.
   */
  private val markdownState: SessionMessageText?,
  /**
   * Optional canonical plan document URI.
   */
  val uri: String?,
  /**
   * Optional local file path to the live plan document.
   */
  val planFilePath: String?,
  val toolCallId: String?,
  override val approval: SessionApproval?,
  val complete: Boolean,
  override val updatedAt: Long,
) : SessionApprovalCarrier {
  /**
   * Volatile so a cached String written by one thread is visible to others; two threads reading at
   * once may both call materialize, and the last write wins.
   */
  @Volatile
  private var materializedMarkdown: String? = null

  val markdown: String?
    get() {
      val state = markdownState ?: return null
      // Returns null when there is no markdown, otherwise the cached String or a newly
      // materialized one that is then stored.
      return materializedMarkdown ?: state.materialize().also { materializedMarkdown = it }
    }

  @get:ApiStatus.Internal
  val hasMarkdown: Boolean
    get() = markdownState != null

  @get:ApiStatus.Internal
  val markdownLength: Int
    get() = markdownState?.length ?: 0

  constructor(
    id: String,
    title: String? = null,
    items: List<SessionPlanItem> = emptyList(),
    markdown: String? = null,
    uri: String? = null,
    planFilePath: String? = null,
    toolCallId: String? = null,
    approval: SessionApproval? = null,
    complete: Boolean = false,
    updatedAt: Long = 0,
  ) : this(
    id = id,
    title = title,
    items = items,
    markdownState = markdown?.let(SessionMessageText::of),
    uri = uri,
    planFilePath = planFilePath,
    toolCallId = toolCallId,
    approval = approval,
    complete = complete,
    updatedAt = updatedAt,
  ) {
    // Primes the cache with the caller's String, so the first read of markdown returns this
    // instance without calling materialize.
    materializedMarkdown = markdown
  }

  /**
   * The markdown default reads this.markdown, which materializes and caches the text if it was not
   * already cached.
   */
  fun copy(
    id: String = this.id,
    title: String? = this.title,
    items: List<SessionPlanItem> = this.items,
    markdown: String? = this.markdown,
    uri: String? = this.uri,
    planFilePath: String? = this.planFilePath,
    toolCallId: String? = this.toolCallId,
    approval: SessionApproval? = this.approval,
    complete: Boolean = this.complete,
    updatedAt: Long = this.updatedAt,
  ): SessionPlan {
    val copiedMarkdownState = when {
      markdown == null -> null
      // Identity check: if the caller passed back the cached String, the existing text state is
      // reused instead of being rebuilt.
      markdown === materializedMarkdown -> markdownState
      else -> SessionMessageText.of(markdown)
    }
    return SessionPlan(
      id = id,
      title = title,
      items = items,
      markdownState = copiedMarkdownState,
      uri = uri,
      planFilePath = planFilePath,
      toolCallId = toolCallId,
      approval = approval,
      complete = complete,
      updatedAt = updatedAt,
    ).also { result -> result.materializedMarkdown = markdown }
  }

  @ApiStatus.Internal
  fun withMarkdownAppended(previous: SessionPlan?, delta: String): SessionPlan {
    // Starts from previous's text, not this plan's, or from empty text when previous or its
    // markdown is null. The cache stays empty, so markdown materializes on first read.
    val state = previous?.markdownState ?: SessionMessageText.of("")
    return SessionPlan(
      id = id,
      title = title,
      items = items,
      markdownState = state.append(delta),
      uri = uri,
      planFilePath = planFilePath,
      toolCallId = toolCallId,
      approval = approval,
      complete = complete,
      updatedAt = updatedAt,
    )
  }

  @ApiStatus.Internal
  fun appendedMarkdownAfter(previous: SessionPlan): String? {
    // Returns null if either plan has no markdown; otherwise the result comes from the text
    // state's appendedAfter.
    val state = markdownState ?: return null
    val previousState = previous.markdownState ?: return null
    return state.appendedAfter(previousState)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SessionPlan) return false
    return id == other.id &&
           title == other.title &&
           items == other.items &&
           markdownEquals(other) &&
           uri == other.uri &&
           planFilePath == other.planFilePath &&
           toolCallId == other.toolCallId &&
           approval == other.approval &&
           complete == other.complete &&
           updatedAt == other.updatedAt
  }

  private fun markdownEquals(other: SessionPlan): Boolean {
    val state = markdownState
    val otherState = other.markdownState
    // Identical states, including both null, are equal. Otherwise length and contentHash act as
    // cheap filters before both Strings are materialized and compared.
    return state === otherState || (
      state != null &&
      otherState != null &&
      state.length == otherState.length &&
      state.contentHash == otherState.contentHash &&
      markdown == other.markdown
    )
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + items.hashCode()
    // Uses contentHash so that hashing never materializes the text; plans equal under
    // markdownEquals always share it.
    result = 31 * result + (markdownState?.contentHash ?: 0)
    result = 31 * result + (uri?.hashCode() ?: 0)
    result = 31 * result + (planFilePath?.hashCode() ?: 0)
    result = 31 * result + (toolCallId?.hashCode() ?: 0)
    result = 31 * result + (approval?.hashCode() ?: 0)
    result = 31 * result + complete.hashCode()
    result = 31 * result + updatedAt.hashCode()
    return result
  }

  /**
   * Reading markdown here materializes and caches the text.
   */
  override fun toString(): String =
    "SessionPlan(id=$id, title=$title, items=$items, markdown=$markdown, uri=$uri, " +
    "planFilePath=$planFilePath, toolCallId=$toolCallId, approval=$approval, complete=$complete, " +
    "updatedAt=$updatedAt)"
}
