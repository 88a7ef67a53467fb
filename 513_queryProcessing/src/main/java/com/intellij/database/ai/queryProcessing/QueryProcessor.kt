/*
 * Runs a query text against a data source's session and returns either an id for the stored result
 * set or an error summary. executeQuery builds a grid hook-up on the EDT with an auditor that
 * copies grid errors into an ErrorHandler. It then switches the session's search path to the
 * target's namespace when one applies, runs the query and waits for it, and stores the hook-up in
 * ResultSetsAiHolder. When any step fails the hook-up is disposed. cancelQuery sends a cancel
 * request on a session's bus and suspends until that request settles.
 */
package com.intellij.database.ai.queryProcessing

import com.intellij.database.connection.throwable.info.ErrorInfo
import com.intellij.database.console.session.DatabaseSession
import com.intellij.database.console.session.addToHistory
import com.intellij.database.console.session.DatabaseSessionManager
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.datagrid.DataAuditor
import com.intellij.database.datagrid.DataBusGridDataHookUp
import com.intellij.database.datagrid.DataRequest
import com.intellij.database.datagrid.DatabaseGridDataHookUp
import com.intellij.database.datagrid.DbGridDataHookUpUtil
import com.intellij.database.datagrid.GridRequestSource
import com.intellij.database.model.DasNamespace
import com.intellij.database.model.DasObject
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.ErrorHandler
import com.intellij.database.util.ObjectPaths
import com.intellij.database.util.SearchPath
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.await
import com.intellij.util.io.await
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val log = fileLogger()

internal suspend fun executeQuery(context: QueryContext): QueryResult {
  val errorHandler = ErrorHandler()
  var resultSet: DatabaseGridDataHookUp? = null
  try {
    resultSet = buildResultSet(context, errorHandler)
    resultSet.executeQueryWith(context)
    val id = ResultSetsAiHolder.getInstance(context.project).store(context.queryText, resultSet)
    return QueryResult.Success(id, resultSet)
  }
  catch(ce: CancellationException) {
    // Cancellation is rethrown rather than turned into an Error result, so the caller's coroutine
    // still sees it; the hook-up is disposed because no stored id will refer to it.
    resultSet?.let { Disposer.dispose(it) }
    throw ce
  }
  catch(t: Throwable) {
    resultSet?.let { Disposer.dispose(it) }
    // Errors collected by the auditor win; if their summary is blank the exception message is
    // used, and "Unknown error" when that message is null.
    val errorSummary = errorHandler.summary.ifBlank { t.message } ?: "Unknown error"
    log.warn("Database request failed on '${context.ds.name}': $errorSummary")
    return QueryResult.Error(errorSummary)
  }
}

private suspend fun buildResultSet(context: QueryContext, errorHandler: ErrorHandler): DatabaseGridDataHookUp {
  val connection = DatabaseSessionManager.getSession(context.project, context.ds)
  val department = DGDepartment.RunConfigurationRunner("AI Query Executor")
  val resultSetsHolder = ResultSetsAiHolder.getInstance(context.project)
  return withContext(Dispatchers.EDT) {
    val hookUp = DbGridDataHookUpUtil.createDatabaseHookUp(
      context.project,
      resultSetsHolder,
      connection,
      { },
      department,
      null
    )
    // The auditor is attached before the hook-up is returned, so errors from both the search-path
    // switch and the query reach errorHandler.
    val auditor = errorAuditorWith(errorHandler)
    hookUp.messageBus.addAuditor(auditor)
    hookUp
  }
}

private suspend fun DatabaseGridDataHookUp.executeQueryWith(context: QueryContext) {
  try {
    switchSearchPath(context.ds, context.target)
      .executeAndWait(context.queryText, context.pageSize)
  }
  finally {
    // The query text goes into the session history even when switching or executing throws.
    session.addToHistory(context.queryText)
  }
}

private suspend fun DatabaseGridDataHookUp.executeAndWait(query: String, pageSize: Int): DatabaseGridDataHookUp {
  val source = GridRequestSource(object : GridRequestSource.RequestPlace {})
  val request = DataRequest.newRequest(this, query, 0, 0, pageSize, 0, 0)
  withContext(Dispatchers.EDT) {
    // The request is submitted on the EDT, while the wait on the action callback below suspends on
    // the caller's dispatcher.
    processRequest(source, request, DataBusGridDataHookUp.ReloadPolicy.DO_NOT_RELOAD)
  }
  source.actionCallback.await()
  return this
}

private suspend fun DatabaseGridDataHookUp.switchSearchPath(ds: LocalDataSource, target: DasObject): DatabaseGridDataHookUp {
  // If either lookup yields null, the current search path is kept and the query runs unchanged.
  val namespace: DasNamespace = DbImplUtilCore.getSearchPathObject(DbImplUtil.getDatabaseDialect(ds.dbms), target) ?: return this
  val searchPath: SearchPath = DbImplUtil.getAutoSwitchPath(ds, ObjectPaths.searchPathOf(namespace)) ?: return this
  val request = DataRequest.newSchemaSwitchRequest(this, searchPath, false)
  val messageBus = messageBus
  messageBus.dataProducer.processRequest(request)
  // Suspends until the switch finishes, so the query that follows runs under the new path.
  request.promise.await()

  return this
}

private fun errorAuditorWith(errorHandler: ErrorHandler) = object : DataAuditor {
  override fun error(context: DataRequest.Context, errorInfo: ErrorInfo) {
    // The default handling is kept before the error is recorded.
    super.error(context, errorInfo)
    errorHandler.addError(errorInfo.message, errorInfo.originalThrowable)
  }
}

suspend fun cancelQuery(session: DatabaseSession, onFailure: () -> Exception) {
  val cancelRequest = DataRequest.Cancel(session)
  val finished = CompletableDeferred<Unit>()
  // The promise is bridged into a deferred; on error the exception comes from onFailure, so the
  // caller decides what finished.await() throws.
  cancelRequest.promise
    .onSuccess { finished.complete(Unit) }
    .onError { finished.completeExceptionally(onFailure()) }

  session.messageBus.dataProducer.processRequest(cancelRequest)

  finished.await()
}
