/*
 * Converts IntelliJ build events into the protocol models sent over the rd protocol. The public
 * extension on BuildEvent picks a model by event subtype, and private helpers convert the nested
 * pieces: descriptor, result, message kind and navigatable. Every build, event, parent and
 * descriptor id is turned into a protocol id through the project's ThreadSafeIdHolder service.
 * Because of this, the same Project must be passed for every event of a build so that its ids line
 * up.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * Builds one protocol model per event. buildId is stored on every model. consoleTextControlId is
 * used only by the start-of-build model.
 */
@Suppress("UnstableApiUsage")
fun BuildEvent.toProtocolModel(project: Project,
                               buildId: Any,
                               consoleTextControlId: TextControlId? = null): BuildEventModel {
  // Kotlin takes the first matching branch. StartBuildEvent and FinishBuildEvent are checked
  // before StartEvent and FinishEvent so that a build-level event that is also a generic one keeps
  // its descriptor or build-specific model. Any unmatched type becomes PlainBuildEventModel, which
  // carries only ids, time and message. A null parentId stays null, except in the MessageEvent
  // branch.
  return when (this) {
    is StartBuildEvent -> StartBuildEventModel(
      buildDescriptor.toProtocolModel(project),
      consoleTextControlId,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is StartEvent -> StartEventModel(
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is FinishBuildEvent -> FinishBuildEventModel(
      result.toProtocolModel(),
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is FinishEvent -> FinishEventModel(
      result.toProtocolModel(),
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is MessageEvent -> MessageEventModel(
      kind.toProtocolModel(),
      group,
      getNavigatable(project)?.toProtocolModel(),
      result.getDetails(),
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      project.getIdFrom(logIfNull(parentId, 0)),
      eventTime,
      message
    )
    is OutputBuildEvent -> OutputBuildEventModel(
      isStdOut,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is ProgressBuildEvent -> ProgressBuildEventModel(
      total,
      progress,
      unit,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    else -> PlainBuildEventModel(
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
  }
}

// Maps an arbitrary build object id to a numeric protocol id shared across the session
private fun Project.getIdFrom(id: Any) = this.service<ThreadSafeIdHolder>().getId(id)

/**
 * Gives a position only for FileNavigatable. Other navigatables, and file ones whose descriptor is
 * null, give null, and the message model is then sent without a location.
 */
private fun Navigatable.toProtocolModel(): FilePositionModel? {
  if (this !is FileNavigatable) return null
  val desc = fileDescriptor ?: return null
  // Copies the file path and the descriptor's line and column as they stand, with no change of
  // base.
  return FilePositionModel(desc.file.path, desc.line, desc.column)
}

/**
 * Because this when is exhaustive over the enum, a new constant added to MessageEvent.Kind stops
 * compilation until it is mapped here.
 */
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind = when (this) {
  MessageEvent.Kind.ERROR -> MessageEventKind.Error
  MessageEvent.Kind.WARNING -> MessageEventKind.Warning
  MessageEvent.Kind.INFO -> MessageEventKind.Info
  MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
  MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
}

/**
 * Result types other than success, failure and skipped all collapse to Other, so the client cannot
 * tell those custom results apart.
 */
private fun EventResult.toProtocolModel(): BuildResultKindModel = when (this) {
  is SuccessResult -> BuildResultKindModel.Success
  is FailureResult -> BuildResultKindModel.Failure
  is SkippedResult -> BuildResultKindModel.Skipped
  else -> BuildResultKindModel.Other
}

/**
 * The three tool-window flags exist only on DefaultBuildDescriptor. For any other descriptor they
 * are sent as null instead of false. The descriptor id goes through the same id service as the
 * event ids.
 */
private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
  val activateToolWindowWhenAdded = (this as? DefaultBuildDescriptor)?.isActivateToolWindowWhenAdded
  val activateToolWindowWhenFailed = (this as? DefaultBuildDescriptor)?.isActivateToolWindowWhenFailed
  val activateToolWindowWhenContentAdded = (this as? DefaultBuildDescriptor)?.isAutoFocusContent
  return BuildDescriptorModel(project.getIdFrom(id), title, workingDir, startTime, activateToolWindowWhenAdded, activateToolWindowWhenFailed, activateToolWindowWhenContentAdded)
}

/**
 * Returns what when it is non-null. Otherwise it logs an error through the BuildHost logger and
 * returns somethingElse. For example, logIfNull(null, 0) logs and gives 0, which MessageEvent then
 * turns into its parent protocol id.
 */
private fun <T: Any>logIfNull(what: T?, somethingElse: T): T {
  if (what != null) {
    return what
  }
  Logger.getInstance(BuildHost::class.java).error("da5608c9bb263677cb3")
  return somethingElse
}
