/*
 * Holds a fixed set of dot-separated string constants and one static method that gathers their
 * values by reflection. Because getIds reads the declared fields at run time, any String constant
 * added to the interface is included in its result without a separate list to update. The order of
 * the returned list follows getDeclaredFields, which Java does not promise to match the order of
 * declaration.
 */
package com.intellij.database;

import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Fields of an interface are implicitly public, static and final, so each constant below passes
 * the static check in getIds and can be read without an instance.
 */
public interface DatabaseNotificationIds {
  /**
   * Values mostly take the form Owner.event, and a few use a lowercase dotted prefix instead.
   * getIds returns them exactly as written and does not remove duplicates, so two constants
   * sharing a value would both appear.
   */
  String CANCEL_PROGRESS_AUDITOR_TOO_LONG = "CancelProgressAuditor.too.long";
  String DATABASE_CONFIG_FILE_WATCHER_FOUND = "DatabaseConfigFileWatcher.found";
  String IMPORT_FAILED = "db.import.failed";
  String DIAGNOSTIC_REFRESH_ACTION_FINISHED = "DiagnosticRefreshAction.finished";
  String DUMP_TO_DDL_DATA_SOURCE_ACTION_FAILED_TO_CREATE_LAYOUT = "DumpToDdlDataSourceAction.failed.to.create.layout";
  String DUMP_TO_DDL_DATA_SOURCE_ACTION_DUMP_ERROR = "DumpToDdlDataSourceAction.dump.error";
  String DUMP_TO_DDL_DATA_SOURCE_ACTION_NO_DB_DATA_SOURCE = "DumpToDdlDataSourceAction.no.db.data.source";
  String DUMP_TO_DDL_DATA_SOURCE_ACTION_NO_DDL_DATA_SOURCE = "DumpToDdlDataSourceAction.no.ddl.data.source";
  String DUMP_TO_DDL_DATA_SOURCE_ACTION_NO_OBJECTS = "DumpToDdlDataSourceAction.no.objects";
  String DUMP_TO_DDL_DATA_SOURCE_ACTION_NO_INTROSPECTED_SCHEMAS = "DumpToDdlDataSourceAction.no.introspected.schemas";
  String PASSWORD_EXPIRATION_CONNECTION_INTERCEPTOR_SUCCESSFUL = "PasswordExpirationConnectionInterceptor.successful";
  String SCRIPT_FILE_LAYOUT_PANEL_FINISHED = "ScriptFileLayoutPanel.finished";
  String SCRIPT_FILE_LAYOUT_PANEL_ERROR = "ScriptFileLayoutPanel.error";
  String SQL_ADD_EXTERNAL_RELATION_INTENTION_STORED = "SqlAddExternalRelationIntention.stored";
  String REMOTE_CONSOLE_PROCESS_SUPPORT_BEFORE_TASK_CYCLE_PREVENTED = "RemoteConsoleProcessSupport.before.task.cycle.prevented";
  String DB_SRC_VALIDATOR_INTROSPECTION_SUGGESTED = "DbSrcValidator.introspection.suggested";
  String DB_SRC_VALIDATOR_REGENERATION_SUGGESTED = "DbSrcValidator.regeneration.suggested";
  String DB_SRC_VALIDATOR_STALE_PRUNED = "DbSrcValidator.stale.pruned";
  String IMPORT_HEAD_IMPORT_FAILED = "ImportHead.import.failed";
  String IMPORT_HEAD_IMPORT_FINISHED = "ImportHead.import.finished";
  String DATABASE_MODEL_LOADER_SINGLE_DB_MODE_REQUIRED = "DatabaseModelLoader.single.db.mode.required";
  String SESSION_LOGGER_QUERY_FINISHED = "SessionLogger.query.finished";
  String DATA_SOURCE_UTIL_GENERIC_NOTIFICATION = "DataSourceUtil.generic.notification";
  String OUTDATED_CHECK_FAILED = "OutdatedCheck.failed";
  String DETAILS_SYNC_HELPER_SYNC_REQUIRED = "DetailsSyncHelper.sync.required";
  String MS_PLAN_MODEL_BUILDER_UNABLE_TO_FIND_TABLE = "MsPlanModelBuilder.unable.to.find.table";
  String COPY_DDL_FROM_DB_ACTION_ERROR = "CopyDdlFromDbAction.error";
  String IMPORT_ACTION_ERROR = "ImportAction.error";
  String PREPARE_INTROSPECTION_DIAGNOSTIC_FINISHED = "PrepareIntrospectionDiagnostic.finished";
  String DATA_SOURCE_CONFIGURABLE_SET_DEFAULT_DIALECT = "DataSourceConfigurable.set.default.dialect";
  String DATABASE_EDITOR_HELPER_AUDITOR_PRINT = "DatabaseEditorHelper.Auditor.print";
  String DATABASE_EDITOR_HELPER_AUDITOR_WARN = "DatabaseEditorHelper.Auditor.warn";
  String DATABASE_EDITOR_HELPER_AUDITOR_ERROR = "DatabaseEditorHelper.Auditor.error";
  String SCHEMA_SCRIPTS_GENERATION_FINISHED = "SchemaScripts.generation.finished";
  String CLI_NOTIFICATION_MANAGER_BASE_DUMP_FINISHED = "CliNotificationManagerBase.dump.finished";
  String CLI_NOTIFICATION_MANAGER_BASE_RESTORE_FINISHED = "CliNotificationManagerBase.restore.finished";
  String SAVE_LOB_AS_ACTION_FINISHED = "SaveLobAsAction.finished";
  String DATA_SOURCE_CONFIGURABLE_STORAGE_MOVE_FAILED = "DataSourceConfigurable.storage.move.failed";
  String HANDLE_ERROR_TASK_CANT_ACCESS = "HandleErrorTask.cant.access";
  String SAVE_LOB_AS_ACTION_STRUCTURE_CHANGED = "SaveLobAsAction.structure.changed";
  String SAVE_LOB_AS_ACTION_FAILED = "SaveLobAsAction.failed";
  String SAVE_LOB_AS_ACTION_ERROR = "SaveLobAsAction.error";
  String DATABASE_UNDO_IS_IMPOSSIBLE = "database.undo.is.impossible";
  String MERGE_FIX_FAILED = "MergeFix.failed";
  String REVERT_FIX_FAILED = "RevertFix.failed";
  String USE_MY_FIX_FAILED = "UseMyFix.failed";
  String ULTIMATE_TOOLTIP_SHOWN = "database.ultimate.tooltip.shown";
  String ULTIMATE_BUTTON_CLICKED = "database.ultimate.button.clicked";
  String DDL_GENERATOR_SAVE_TO_FILE_ACTION_FAILED = "DdlGeneratorSaveToFileAction.save.failed";

  // Values of all static String constants declared in this interface
  static List<String> getIds() {
    // getDeclaredFields covers only fields declared directly on this interface, not ones inherited
    // from other types.
    return JBIterable.of(DatabaseNotificationIds.class.getDeclaredFields())
      .filterMap(f -> {
        // The type check uses identity with String.class, so a field declared as Object or
        // CharSequence is skipped even if it holds a string.
        if (f.getType() == String.class && Modifier.isStatic(f.getModifiers())) {

          try {
            // The receiver is null because the field is static. tryCast yields null for a null
            // value, which filterMap then discards.
            return ObjectUtils.tryCast(f.get(null), String.class);
          }
          catch (IllegalAccessException ignored) {
          }
        }
        // Non-String or non-static fields, and any field whose read throws IllegalAccessException,
        // end up here and are left out of the result.
        return null;
      })
      .toList();
  }
}
