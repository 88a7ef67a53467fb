/*
 * Defines the closed set of commands a session loop accepts for one ACP session. Each command is a
 * small immutable carrier of inputs, and most also hold a CompletableDeferred that the sender
 * awaits for the outcome. The commandClass property sorts every variant into one of five classes:
 * control, operation, owner input, work or reconcile hint. Variants that carry an operation
 * override operationId, which otherwise stays null. Contextual variants also expose an
 * AcpOperationContext, which they either take directly or read from their pending interaction or
 * identity.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionLoopCommand
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import java.nio.file.Path
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonElement

/**
 * Because the interface is sealed, every implementation must live in this module and package,
 * which lets the when in commandClass cover all subtypes with no else branch.
 */
internal sealed interface AcpSessionLifecycleCommand : SessionLoopCommand {
    /**
     * Computed on every read from the runtime type alone, never from field values, so a Stop
     * always yields CONTROL and an AdmitWork always yields WORK. Since the when is exhaustive
     * without else, adding a new variant fails compilation until it is placed in one of these
     * branches.
     */
    val commandClass: AcpSessionCommandClass
        get() = when (this) {
            is CloseSurface,
            is Stop,
            is CancelAuthentication,
            is CancelRequest,
            is BeginPromptInputCancellation,
            is CancelPendingPromptInput,
            is DrainPromptInputCallbacks,
            is RespondApproval,
            is RespondElicitation,
            -> AcpSessionCommandClass.CONTROL

            is PromptStarted,
            is PromptTransportReady,
            is RecordAuthenticationDispatch,
            is AdmitAuthenticationOutcome,
            is StopDeadline,
            is PromptCancellationCompleted,
            is SteeringCompleted,
            is ReleaseDrained,
            is RuntimeReleaseCommitCompleted,
            is RuntimeResourcesClosed,
            is BeginConnection,
            is AssociateConnectionIdentity,
            is BindConnection,
            is ConnectionCompleted,
            is AssertConfigOption,
            is SetReasoningCatalogRefresh,
            is TakeReasoningCatalogRefresh,
            is ReadSessionUpdateRevision,
            is ReadTurnCost,
            is AwaitSessionUpdate,
            is MaterializeRehydratedRuntime,
            is CloseProtocolSession,
            is ReadPendingAuthentication,
            is ConsumePendingAuthentication,
            is ReturnPendingAuthentication,
            is ApplyPromptPreference,
            is RequestCancellationCompleted,
            is RehydrateCompleted,
            is RehydratePromptResumeCompleted,
            is ImportSessionCompleted,
            is AuthenticationCompleted,
            is PeerAuthenticationCompleted,
            is InitialPromptPrepared,
            is UserPromptPrepared,
            is AuthenticationPromptPrepared,
            is PromptCompleted,
            is RetryLlmProxyAccess,
            -> AcpSessionCommandClass.OPERATION

            is RetentionReleased,
            is RuntimeFact,
            is AdmitFollowUp,
            is DispatchSteering,
            is RecordPromptStart,
            is Prepare,
            is ProtocolNotification,
            is BeginPermissionCallback,
            is BeginElicitationCallback,
            is BeginPromptInput,
            is FinishPromptInputCallback,
            is ExpirePendingPermissions,
            is ExpirePendingElicitations,
            is LlmProxyAccessChanged,
            -> AcpSessionCommandClass.OWNER_INPUT

            is AdmitWork,
            is RestartRuntimeForAiSourceChange,
            -> AcpSessionCommandClass.WORK

            is ReconcileHint -> AcpSessionCommandClass.RECONCILE_HINT
        }
    /**
     * Stays null unless a variant overrides it with a constructor argument, as Stop,
     * CancelAuthentication, AdmitAuthenticationOutcome, AdmitWork, AdmitFollowUp, BeginConnection,
     * ApplyPromptPreference, CancelRequest and both Respond commands do. Fields such as
     * PromptStarted.promptOperationId or RequestCancellationCompleted.token are separate and do
     * not feed this property.
     */
    val operationId: OperationId?
        get() = null

    /**
     * Holds two deferreds. The caller supplies completion, while done overrides the supertype
     * member and defaults to a fresh, uncompleted deferred when omitted.
     */
    class CloseSurface internal constructor(
        @JvmField val reopenGeneration: Long,
        @JvmField val completion: CompletableDeferred<Unit>,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand

    /**
     * A CONTROL command that requires an operationId, unlike the null default, and answers through
     * a Boolean reply.
     */
    class Stop internal constructor(
        override val operationId: OperationId,
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand

    /**
     * Classified as WORK like AdmitWork, but it carries no operationId, so the property reads
     * null.
     */
    class RestartRuntimeForAiSourceChange internal constructor(
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand

    /**
     * Classified as OPERATION yet does not override operationId, so the property returns null for
     * it.
     */
    class RetryLlmProxyAccess internal constructor(
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries no reply or done deferred, so the sender gets no completion signal from this command
     * itself.
     */
    class LlmProxyAccessChanged internal constructor(
        @JvmField val state: AirLlmProxyAccessState,
    ) : AcpSessionLifecycleCommand

    class PromptStarted internal constructor(
        val token: TurnToken,
        val promptOperationId: OperationId,
        @JvmField val expectedSession: AcpProtocolSession,
        @JvmField val reply: CompletableDeferred<AcpPromptDispatchDecision>,
    ) : AcpSessionLifecycleCommand

    class PromptTransportReady internal constructor(
        val token: TurnToken,
        val promptOperationId: OperationId,
        @JvmField val expectedSession: AcpProtocolSession,
        @JvmField val reply: CompletableDeferred<AcpPromptTransportAdmission>,
    ) : AcpSessionLifecycleCommand

    /**
     * The reply defaults to a fresh deferred, so a caller that omits it must read reply off this
     * instance to await the result.
     */
    class CancelAuthentication internal constructor(
        @JvmField val promptId: String,
        override val operationId: OperationId,
        @JvmField val reply: CompletableDeferred<Boolean> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand

    class RecordAuthenticationDispatch internal constructor(
        val token: TaskToken,
        val connectionOperationId: OperationId,
        val dispatchKind: AcpAuthenticationDispatchKind,
        val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries two distinct operation ids: connectionOperationId as a plain field and operationId
     * as the interface override. Unlike most commands with an expected session, expectedSession
     * may be null here.
     */
    class AdmitAuthenticationOutcome internal constructor(
        val token: TaskToken,
        @JvmField val expectedSession: AcpProtocolSession?,
        val connectionOperationId: OperationId,
        @JvmField val outcome: AcpAuthenticationTerminalOutcome,
        @JvmField val reply: CompletableDeferred<AcpAuthenticationCompletionAdmission>,
        override val operationId: OperationId,
    ) : AcpSessionLifecycleCommand

    /**
     * Has no reply, so the sender cannot await how the deadline outcome was handled.
     */
    class StopDeadline internal constructor(
        val token: TurnToken,
        @JvmField val session: AcpProtocolSession,
        @JvmField val outcome: AcpStopDeadlineOutcome,
    ) : AcpSessionLifecycleCommand

    /**
     * Like StopDeadline it has no reply. It reports its outcome together with the turn token and
     * the operation id of the cancellation.
     */
    class PromptCancellationCompleted internal constructor(
        val token: TurnToken,
        val cancellationOperationId: OperationId,
        @JvmField val expectedSession: AcpProtocolSession,
        @JvmField val outcome: AcpPromptCancellationOutcome,
    ) : AcpSessionLifecycleCommand

    /**
     * Its reply has the same SessionFollowUpOutcome type as AdmitFollowUp's reply.
     */
    class SteeringCompleted internal constructor(
        val token: TurnToken,
        val steeringOperationId: OperationId,
        @JvmField val expectedSession: AcpProtocolSession,
        @JvmField val outcome: AcpSteeringChildOutcome,
        @JvmField val reply: CompletableDeferred<SessionFollowUpOutcome>,
    ) : AcpSessionLifecycleCommand

    /**
     * The only command classified as RECONCILE_HINT. durableEventSequence defaults to null, which
     * is valid for every cause except DURABLE_EVENT.
     */
    class ReconcileHint internal constructor(
        @JvmField val cause: AcpSessionReevaluationCause,
        @JvmField val durableEventSequence: Long? = null,
    ) : AcpSessionLifecycleCommand {
        /**
         * Enforces at construction that a sequence is present exactly when the cause is
         * DURABLE_EVENT.
         */
        init {
            // For example, cause DURABLE_EVENT with a null sequence fails, and so does any other
            // cause given sequence 42. Both raise IllegalArgumentException before the object
            // exists.
            require((cause == AcpSessionReevaluationCause.DURABLE_EVENT) == (durableEventSequence != null)) {
                "A durable event reevaluation must identify exactly one event sequence"
            }
        }
    }

    /**
     * Carries only the done deferred, which defaults to a fresh one.
     */
    class RetentionReleased internal constructor(
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand
    /**
     * This command, RuntimeReleaseCommitCompleted and RuntimeResourcesClosed are all keyed by a
     * ReleaseToken.
     */
    class ReleaseDrained internal constructor(
        val token: ReleaseToken,
        @JvmField val withinBudget: Boolean,
    ) : AcpSessionLifecycleCommand

    /**
     * The Result holds either success or the thrown failure as a value, so a failed commit reaches
     * the loop as data rather than as an exception.
     */
    class RuntimeReleaseCommitCompleted internal constructor(
        val token: ReleaseToken,
        @JvmField val result: Result<Unit>,
    ) : AcpSessionLifecycleCommand

    class RuntimeResourcesClosed internal constructor(
        val token: ReleaseToken,
    ) : AcpSessionLifecycleCommand

    /**
     * The request arrives with an operationId, and the variant is classified as WORK.
     */
    class AdmitWork internal constructor(
        @JvmField val request: AcpWorkRequest,
        override val operationId: OperationId,
    ) : AcpSessionLifecycleCommand

    /**
     * Classified as OWNER_INPUT even though it carries an operationId and a reply.
     */
    class AdmitFollowUp internal constructor(
        @JvmField val request: SessionPromptRequest,
        @JvmField val authorizer: AcpSteeringDispatchAuthorizer,
        @JvmField val reply: CompletableDeferred<SessionFollowUpOutcome>,
        override val operationId: OperationId,
    ) : AcpSessionLifecycleCommand

    /**
     * Has no operationId; the outcome comes back only through the Boolean reply.
     */
    class DispatchSteering internal constructor(
        @JvmField val operation: AcpSteeringOperation,
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand

    /**
     * Its reply is an AcpConnectionPermit, and the attempt-based commands below
     * (AssociateConnectionIdentity, BindConnection, ConnectionCompleted) each take an
     * AcpConnectionAttempt.
     */
    class BeginConnection internal constructor(
        @JvmField val expectedRuntime: AcpSessionRuntime,
        @JvmField val request: AcpConnectionRequest,
        override val operationId: OperationId,
        @JvmField val reply: CompletableDeferred<AcpConnectionPermit>,
    ) : AcpSessionLifecycleCommand

    /**
     * previousSessionId is nullable, while currentSessionId is always required.
     */
    class AssociateConnectionIdentity internal constructor(
        @JvmField val attempt: AcpConnectionAttempt,
        @JvmField val currentSessionId: AgentSessionId,
        @JvmField val previousSessionId: AgentSessionId?,
        @JvmField val reply: CompletableDeferred<AcpConnectionIdentityAssociationResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * Takes the agent session id as a plain String, unlike AssociateConnectionIdentity, which uses
     * AgentSessionId.
     */
    class BindConnection internal constructor(
        @JvmField val attempt: AcpConnectionAttempt,
        @JvmField val agentSessionId: String,
        @JvmField val projectDir: Path,
        @JvmField val mode: AcpRuntimeFactMode,
        @JvmField val reply: CompletableDeferred<AcpConnectionBindingResult>,
    ) : AcpSessionLifecycleCommand
    /**
     * Restricting resolution to the Launchable subtype makes the compiler reject non-launchable
     * resolutions.
     */
    class MaterializeRehydratedRuntime internal constructor(
        val token: TaskToken,
        @JvmField val resolution: AcpSessionLaunchResolution.Launchable,
        @JvmField val context: AcpOperationContext,
        @JvmField val reply: CompletableDeferred<AcpSessionRuntime>,
    ) : AcpSessionLifecycleCommand
    /**
     * Only names the session and has no reply or done, so closure cannot be awaited through it.
     */
    class CloseProtocolSession internal constructor(
        @JvmField val expectedSession: AcpProtocolSession,
    ) : AcpSessionLifecycleCommand
    /**
     * Its reply yields an AcpConnectionTransfer for the given attempt and result.
     */
    class ConnectionCompleted internal constructor(
        @JvmField val attempt: AcpConnectionAttempt,
        @JvmField val result: AcpConnectionResult,
        @JvmField val reply: CompletableDeferred<AcpConnectionTransfer>,
    ) : AcpSessionLifecycleCommand

    /**
     * This command and the four below are all keyed by a SessionGeneration and answer through a
     * typed result deferred.
     */
    class AssertConfigOption internal constructor(
        val generation: SessionGeneration,
        @JvmField val optionId: String,
        @JvmField val reply: CompletableDeferred<AcpConfigOptionAssertionResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * A null refresh is allowed by the type, which keeps setting and clearing in one command.
     */
    class SetReasoningCatalogRefresh internal constructor(
        val generation: SessionGeneration,
        @JvmField val refresh: AcpPendingReasoningCatalogRefresh?,
        @JvmField val reply: CompletableDeferred<AcpReasoningCatalogUpdateResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * Takes no refresh argument and returns whatever the take result holds through its reply.
     */
    class TakeReasoningCatalogRefresh internal constructor(
        val generation: SessionGeneration,
        @JvmField val reply: CompletableDeferred<AcpReasoningCatalogTakeResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * The revision it reports pairs with AwaitSessionUpdate.afterRevision below.
     */
    class ReadSessionUpdateRevision internal constructor(
        val generation: SessionGeneration,
        @JvmField val reply: CompletableDeferred<AcpSessionUpdateRevisionResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * The only command here that works on token usage; its reply yields an AgentTurnCost.
     */
    class ReadTurnCost internal constructor(
        @JvmField val tokens: AgentTurnTokenUsage,
        @JvmField val reply: CompletableDeferred<AgentTurnCost>,
    ) : AcpSessionLifecycleCommand

    /**
     * afterRevision is a Long revision value that pairs with the result of
     * ReadSessionUpdateRevision.
     */
    class AwaitSessionUpdate internal constructor(
        val generation: SessionGeneration,
        val afterRevision: Long,
        @JvmField val reply: CompletableDeferred<AcpSessionUpdateWaitResult>,
    ) : AcpSessionLifecycleCommand


    /**
     * Reads without removing, and the reply may complete with null. Consume and Return below act
     * on a prompt obtained this way, passed as expectedPrompt.
     */
    class ReadPendingAuthentication internal constructor(
        @JvmField val expectedRuntime: AcpSessionRuntime,
        val connectionOperationId: OperationId,
        @JvmField val reply: CompletableDeferred<PendingAuthPrompt?>,
    ) : AcpSessionLifecycleCommand

    /**
     * Takes the prompt previously read, and its reply may complete with null instead of a String.
     */
    class ConsumePendingAuthentication internal constructor(
        @JvmField val expectedRuntime: AcpSessionRuntime,
        val connectionOperationId: OperationId,
        @JvmField val expectedPrompt: PendingAuthPrompt,
        @JvmField val reply: CompletableDeferred<String?>,
    ) : AcpSessionLifecycleCommand

    /**
     * The receipt type is restricted to the NotDispatched subtype, so a dispatched receipt cannot
     * be passed here.
     */
    class ReturnPendingAuthentication internal constructor(
        @JvmField val expectedRuntime: AcpSessionRuntime,
        val connectionOperationId: OperationId,
        @JvmField val expectedPrompt: PendingAuthPrompt,
        @JvmField val receipt: SessionPromptDeliveryReceipt.NotDispatched,
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries no input beyond its operationId.
     */
    class ApplyPromptPreference internal constructor(
        @JvmField val reply: CompletableDeferred<AcpPromptPreferenceAdmission>,
        override val operationId: OperationId,
    ) : AcpSessionLifecycleCommand


    /**
     * Classified as OWNER_INPUT and carries both an expected runtime and an expected protocol
     * session alongside the request.
     */
    class RecordPromptStart internal constructor(
        @JvmField val expectedRuntime: AcpSessionRuntime,
        @JvmField val expectedSession: AcpProtocolSession,
        @JvmField val request: SessionPromptRequest,
        @JvmField val reply: CompletableDeferred<AcpPromptStartRecordResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries the runtime generation and session the request belonged to as well as its
     * operationId.
     */
    class CancelRequest internal constructor(
        @JvmField val requestId: String,
        val runtimeGeneration: RuntimeGeneration,
        @JvmField val expectedSession: AcpProtocolSession,
        override val operationId: OperationId,
        @JvmField val reply: CompletableDeferred<AcpRequestCancellationAdmission>,
    ) : AcpSessionLifecycleCommand

    /**
     * token is an OperationId held in a plain field, so the operationId property still reads null
     * for this command.
     */
    class RequestCancellationCompleted internal constructor(
        val key: AcpRequestCancellationKey,
        val token: OperationId,
        @JvmField val expectedSession: AcpProtocolSession,
    ) : AcpSessionLifecycleCommand

    /**
     * This command and the next two carry only a TaskToken.
     */
    class ImportSessionCompleted internal constructor(
        val token: TaskToken,
    ) : AcpSessionLifecycleCommand

    class AuthenticationCompleted internal constructor(
        val token: TaskToken,
    ) : AcpSessionLifecycleCommand

    class PeerAuthenticationCompleted internal constructor(
        val token: TaskToken,
    ) : AcpSessionLifecycleCommand

    /**
     * promptTurnId is nullable, and resolution defaults to null when omitted.
     */
    class RehydrateCompleted internal constructor(
        val token: TaskToken,
        @JvmField val promptTurnId: String?,
        @JvmField val resolution: AcpSessionLaunchResolution? = null,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries only the task token.
     */
    class RehydratePromptResumeCompleted internal constructor(
        val token: TaskToken,
    ) : AcpSessionLifecycleCommand

    /**
     * Has no reply, unlike UserPromptPrepared, which answers with an admission result.
     */
    class InitialPromptPrepared internal constructor(
        val token: TaskToken,
        @JvmField val preparation: AcpInitialPromptPreparation,
    ) : AcpSessionLifecycleCommand

    class UserPromptPrepared internal constructor(
        val token: TaskToken,
        @JvmField val preparation: AcpUserPromptPreparation,
        @JvmField val reply: CompletableDeferred<SessionPromptAdmissionResult>,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries only the task token and the prepared foreground.
     */
    class AuthenticationPromptPrepared internal constructor(
        val token: TaskToken,
        @JvmField val foreground: AcpPreparedForeground,
    ) : AcpSessionLifecycleCommand

    /**
     * Carries both a Boolean reply and a done deferred; done defaults to a fresh one.
     */
    class Prepare internal constructor(
        @JvmField val input: AcpPrepareInput,
        @JvmField val reply: CompletableDeferred<Boolean>,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand

    /**
     * Because logicalTurnId has a default but outcome does not, callers that skip logicalTurnId
     * must pass outcome as a named argument.
     */
    class PromptCompleted internal constructor(
        val token: TurnToken,
        val promptOperationId: OperationId,
        @JvmField val logicalTurnId: String? = null,
        @JvmField val outcome: AcpForegroundExecutionOutcome,
    ) : AcpSessionLifecycleCommand

    /**
     * Unlike the other commands that override done, this one allows null and defaults to it, so by
     * default there is no deferred to await.
     */
    class RuntimeFact internal constructor(
        @JvmField val context: AcpOperationContext,
        @JvmField val fact: AcpSessionRuntimeFact,
        override val done: CompletableDeferred<Unit>? = null,
    ) : AcpSessionLifecycleCommand

    /**
     * Implements AcpContextualLifecycleCommand by taking its context directly as a constructor
     * argument.
     */
    class ProtocolNotification internal constructor(
        override val context: AcpOperationContext,
        @JvmField val update: SessionUpdate,
        @JvmField val mode: AcpRuntimeFactMode,
        @JvmField val carrierMeta: JsonElement?,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    /**
     * The context is not stored here; it is derived from the pending interaction.
     */
    class BeginPermissionCallback internal constructor(
        @JvmField val pending: AcpPendingPermissionInteraction,
        @JvmField val toolCall: SessionUpdate.ToolCallUpdate,
        @JvmField val carrierMeta: JsonElement?,
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand {
        /**
         * Re-read from pending.identity on every access rather than cached.
         */
        override val context: AcpOperationContext
            get() = pending.identity.context
    }

    /**
     * Like BeginPermissionCallback, it takes its context from the pending interaction instead of a
     * constructor argument.
     */
    class BeginElicitationCallback internal constructor(
        @JvmField val pending: AcpPendingElicitationInteraction,
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand {
        /**
         * Re-read from pending.identity on every access.
         */
        override val context: AcpOperationContext
            get() = pending.identity.context
    }

    /**
     * Classified as OWNER_INPUT, while the cancellation commands that follow are CONTROL.
     */
    class BeginPromptInput internal constructor(
        override val context: AcpOperationContext,
        @JvmField val reply: CompletableDeferred<Boolean>,
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    /**
     * done defaults to a fresh deferred when omitted.
     */
    class BeginPromptInputCancellation internal constructor(
        override val context: AcpOperationContext,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    /**
     * CancelPendingPromptInput and BeginPromptInputCancellation have identical fields and differ
     * only by type.
     */
    class CancelPendingPromptInput internal constructor(
        override val context: AcpOperationContext,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    /**
     * Its reply is a Unit deferred, so completing it signals only that the command finished, with
     * no value.
     */
    class DrainPromptInputCallbacks internal constructor(
        override val context: AcpOperationContext,
        @JvmField val reply: CompletableDeferred<Unit>,
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    /**
     * Takes its context from the interaction identity instead of a separate argument.
     */
    class FinishPromptInputCallback internal constructor(
        @JvmField val identity: AcpPromptInteractionIdentity,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand {
        /**
         * Re-read from identity on every access.
         */
        override val context: AcpOperationContext
            get() = identity.context
    }

    /**
     * This command and ExpirePendingElicitations share the same shape: a context, a reason string
     * and done.
     */
    class ExpirePendingPermissions internal constructor(
        override val context: AcpOperationContext,
        @JvmField val reason: String,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    class ExpirePendingElicitations internal constructor(
        override val context: AcpOperationContext,
        @JvmField val reason: String,
        override val done: CompletableDeferred<Unit> = CompletableDeferred(),
    ) : AcpSessionLifecycleCommand, AcpContextualLifecycleCommand

    /**
     * Both Respond commands are CONTROL, carry an operationId and identify their target with a
     * requestId string.
     */
    class RespondApproval internal constructor(
        @JvmField val requestId: String,
        @JvmField val optionId: String,
        @JvmField val reply: CompletableDeferred<Boolean>,
        override val operationId: OperationId,
    ) : AcpSessionLifecycleCommand

    class RespondElicitation internal constructor(
        @JvmField val requestId: String,
        @JvmField val response: SessionElicitationResponse,
        @JvmField val reply: CompletableDeferred<Boolean>,
        override val operationId: OperationId,
    ) : AcpSessionLifecycleCommand
}
