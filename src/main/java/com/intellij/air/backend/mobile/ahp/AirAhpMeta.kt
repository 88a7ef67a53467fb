package com.intellij.air.backend.mobile.ahp

/**
 * Namespaced `_meta` keys and their sub-keys carried on the AHP wire by the AIR bridge.
 */
object AirAhpMeta {
  /**
   * Root state `_meta` key carrying the per-provider curated config-category table: only the presentable
   * categories, each with its id, label and ordered list of scalar properties. Absent/empty for a provider the
   * desktop reports no config schema for.
   */
  const val CONFIG_CATEGORIES = "configCategories"

  /**
   * Root state `_meta` key mapping, per provider, the generic selector names (mode / model / effort) to the
   * provider's concrete property names. Absent/empty (or a missing selector entry) when the provider does not
   * expose that axis.
   */
  const val CONFIG_SELECTORS = "configSelectors"

  /** [CONFIG_SELECTORS] entry: the generic mode-selector key. */
  const val SELECTOR_MODE = "mode"

  /** [CONFIG_SELECTORS] entry: the generic model-selector key. */
  const val SELECTOR_MODEL = "model"

  /** [CONFIG_SELECTORS] entry: the generic effort-selector key. */
  const val SELECTOR_EFFORT = "effort"

  /**
   * `SessionConfigState` `_meta` key carrying the adapter-authored JSON-Schema of the session config. Absent when
   * the provider has no schema.
   */
  const val CONFIG_SCHEMA = "configSchema"

  /**
   * `SessionConfigState` `_meta` key carrying the adapter-authored presentation-group JSON array that sits beside
   * [CONFIG_SCHEMA]. Absent when the provider has no schema/groups.
   */
  const val CONFIG_GROUPS = "configGroups"

  /**
   * Root state `_meta` key projecting the desktop's open projects: a JSON array of `{ name, basePath, provider }`
   * entries; absent/empty means no desktop project is open.
   */
  const val PROJECTS = "projects"

  /**
   * Root `_meta` key carrying the desktop's persisted remote-new-session settings, so the phone's new-session
   * sheet pre-selects the same defaults.
   */
  const val NEW_SESSION_AGENT = "newSessionAgent"

  /**
   * Root `_meta` key carrying the monotone mutation counter of the desktop's new-session settings projection.
   */
  const val NEW_SESSION_REVISION = "newSessionRevision"

  /**
   * `ConnectResult`/`ReconnectResult` `_meta` key carrying the pending (issued-but-unacknowledged) `resourceWrite`
   * set for the connected client: a JSON array of `{ resourceUri }` objects. Absent/empty when nothing is pending.
   */
  const val PENDING_SUBSCRIPTIONS = "pendingSubscriptions"

  /**
   * `ConnectResult` `_meta` key carrying the read subscriptions re-sourced on reconnect; the client re-issues a
   * `subscribe` for each `{ resourceUri }` entry. Absent/empty when there are none.
   */
  const val READS_PENDING_SUBSCRIPTIONS = "readsPendingSubscriptions"

  /**
   * `ConnectResult` `_meta` key carrying, per subscribed uri, the ascending `clientSeq`s of issued-but-unsettled
   * writes: a JSON array of `{ resourceUri, clientSeqs }` objects, absent/empty when nothing is pending.
   */
  const val UNSETTLED_CLIENT_SEQS = "unsettledClientSeqs"

  /**
   * `ConnectResult` `_meta` key carrying subscriptions deferred because the catch-up byte budget was spent: a JSON
   * array of `{ resourceUri }` objects; absent/empty when nothing was deferred.
   */
  const val DEFERRED_SUBSCRIPTIONS = "deferredSubscriptions"

  /**
   * `ConnectResult` `_meta` key carrying subscriptions that cannot be served because a delivery would exceed the
   * maximum frame size: a JSON array of `{ resourceUri }`; absent/empty otherwise.
   */
  const val UNSERVABLE_SUBSCRIPTIONS = "unservableSubscriptions"

  /** `_meta` key naming why a subscription was declined; see [REASON_FRAME_CAP]. */
  const val REASON = "reason"

  /** [REASON] value: the projected delivery's first action envelope exceeds the maximum frame size. */
  const val REASON_FRAME_CAP = "frameCap"

  /** [DEFERRED_SUBSCRIPTIONS] entry key: the catch-up byte budget the deferral was cut against. */
  const val RESUME_BUDGET_BYTES = "resumeBudgetBytes"

  /** Root state `_meta` key carrying the AIR mobile extension object (see [MOBILE_PUSH_KEY]). */
  const val MOBILE = "x-air-mobile"

  /**
   * [MOBILE] object field: the optional base64 public key of the desktop's push sender. Absent when push is off.
   */
  const val MOBILE_PUSH_KEY = "pushKey"

  /**
   * Root state `_meta` key whose value is a JSON object `{ "recommended": "<semver>", "required": "<semver>" }`
   * (one or both entries) the desktop requires of a connecting mobile app.
   */
  const val MOBILE_VERSION = "x-air-mobile-version"

  /** [MOBILE_VERSION] sub-key: the desktop's recommended floor of the app's semver version. */
  const val MOBILE_VERSION_RECOMMENDED = "recommended"

  /** [MOBILE_VERSION] sub-key: the desktop's required floor — apps below it are blocked with an upgrade prompt. */
  const val MOBILE_VERSION_REQUIRED = "required"

  /** Field carrying a JSON array of the desktop's current projects, same shape as [PROJECTS]. */
  const val PROJECTS_FIELD = "projects"

  /**
   * Flag present and `true` when the server refuses a token it can decode but cannot authorize, so the client must
   * sign in again.
   */
  const val SIGN_IN_REQUIRED = "signInRequired"

  /**
   * `SessionState` `_meta` key carrying the session's queue of not-yet-dispatched steering messages: a JSON array
   * of `{ id, text }` objects in send order. Absent/empty when nothing is queued.
   */
  const val STEERING_MESSAGE = "steeringMessage"

  /**
   * Root state `_meta` key carrying whether the queue auto-flush is paused: a JSON object
   * `{ "paused": <bool>, "reason": <String?> }`, absent/empty while the queue has never left the running state.
   */
  const val QUEUE_PAUSED = "queuePaused"

  /** [QUEUE_PAUSED] `reason` value: a desktop turn interrupt the originating user did not initiate. */
  const val QUEUE_PAUSE_TURN_INTERRUPTED = "turnInterrupted"

  /** [QUEUE_PAUSED] `reason` value: the originating user interrupted their own turn. */
  const val QUEUE_PAUSE_USER = "user"

  /** [QUEUE_PAUSED] `reason` value: adapter process teardown paused the session. */
  const val QUEUE_PAUSE_DISCONNECTED = "disconnected"

  /** [QUEUE_PAUSED] `reason` value: the adapter refused prospective queue advance. */
  const val QUEUE_PAUSE_RUNTIME_REFUSED = "runtimeRefused"

  /** [QUEUE_PAUSED] `reason` value: adapter replay confirmation did not arrive. */
  const val QUEUE_PAUSE_UNCONFIRMED = "unconfirmed"

  /**
   * `SessionState` `_meta` key carrying the desktop's send-readiness verdict: an omitted/null key means sendable,
   * a present object `{ "message": <String> }` means blocked with that exact message.
   */
  const val SEND_BLOCKER = "sendBlocker"

  /** [SEND_BLOCKER] object field: the user-facing sentence explaining why sending is blocked. */
  const val SEND_BLOCKER_MESSAGE = "message"

  /**
   * `SessionState` `_meta` key carrying the usage snapshot (context occupancy and cost). An omitted/null key means
   * no usage reported, so the client renders nothing.
   */
  const val USAGE = "x-air-usage"

  /** [USAGE] object field: `{ usedTokens, windowTokens }` — exact counts; percent is derived at render time. */
  const val USAGE_CONTEXT = "context"

  /** [USAGE_CONTEXT] field: cumulative tokens in the live transcript. */
  const val USAGE_CONTEXT_USED_TOKENS = "usedTokens"

  /** [USAGE_CONTEXT] field: the model's context-window ceiling. */
  const val USAGE_CONTEXT_WINDOW_TOKENS = "windowTokens"

  /** [USAGE] object field: `{ amount, currency }`. */
  const val USAGE_COST = "cost"

  /** [USAGE_COST] field: the meter value, shown alongside its unit and never converted. */
  const val USAGE_COST_AMOUNT = "amount"

  /** [USAGE_COST] field: the unit [USAGE_COST_AMOUNT] is measured in, carried as-is for display. */
  const val USAGE_COST_CURRENCY = "currency"

  /** The `x-air-ij` reserved namespace prefix for IntelliJ-owned keys and actions. */
  const val IJ = "x-air-ij"

  /** Key carrying the extensions entry. */
  const val EXTENSIONS = "extensions"

  /** Key carrying resource uploads. */
  const val RESOURCE_UPLOADS = "resourceUploads"

  /** Key carrying the AIR plugin version. */
  const val AIR_PLUGIN_VERSION = "airPluginVersion"

  /** Key listing uploads that are missing. */
  const val MISSING_UPLOADS = "missingUploads"

  /** Key naming what a note is for. */
  const val NOTE_FOR = "noteFor"

  /**
   * `SessionConfigState` `_meta` key carrying the per-pending async-run state: a JSON object mapping pending id to
   * `{ paused, description?, canStop }`. Absent/empty when there is none.
   */
  const val ASYNC_RUN = "asyncRun"

  /** Per-pending entry sub-key of [ASYNC_RUN]: whether the run is paused. Absent reads as not paused. */
  const val ASYNC_TASK_PAUSED = "paused"

  /** Per-pending entry sub-key of [ASYNC_RUN]: a human description of the task; absent when there is none. */
  const val ASYNC_TASK_DESCRIPTION = "description"

  /** Per-pending entry sub-key of [ASYNC_RUN]: whether the command can be stopped. */
  const val ASYNC_TASK_CAN_STOP = "canStop"

  /**
   * Root state `_meta` key carrying the command names a remote client must not submit: a JSON array of strings.
   * Absent/empty means no command is forbidden.
   */
  const val FORBIDDEN_ACTIONS = "forbiddenActions"

  /** Pending resource `_meta` key carrying the turn-end fact. */
  const val TURN_END = "turnEnd"

  /** [TURN_END] JSON object field: the outcome discriminant `"completed"` | `"interrupted"` | `"failed"`. */
  const val TURN_END_OUTCOME = "outcome"

  /** [TURN_END] JSON object field: the turn's duration in milliseconds. */
  const val TURN_END_DURATION_MS = "durationMs"
}
