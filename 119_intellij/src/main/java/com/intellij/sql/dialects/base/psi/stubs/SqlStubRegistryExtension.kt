/*
 * Connects the SQL PSI element types to the platform stub registry, so that each listed node type
 * can be turned into a stub and written to and read back from stored stub data. The single
 * register method does all the work: for most types it pairs a stub element factory with a stub
 * serializer. Both are built for the same element type. The remaining types go through one of four
 * helper calls, each taking the registry and the type. Many factory and serializer classes serve
 * several element types, because the element type is passed to their constructors rather than
 * fixed in the class.
 */
package com.intellij.sql.dialects.base.psi.stubs

import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.sql.dialects.base.SqlParserDefinitionBase.Sql.SQL_FILE
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.stubs.factories.SqlAlterInstructionStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlCallStatementStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlColumnAliasDefinitionStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlColumnDefinitionStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlColumnDetailsStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlCommentStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlConstraintStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlForeignKeyStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlRefClauseStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlSynonymDefinitionStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlTableKeyStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlTriggerDefinitionStubElementFactory
import com.intellij.sql.psi.stubs.factories.SqlUseDatabaseStatementStubElementFactory
import com.intellij.sql.psi.stubs.serializers.SqlAlterInstructionStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlCallStatementStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlColumnAliasDefinitionStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlColumnDefinitionStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlColumnDetailsStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlCommentStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlConstraintStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlFileStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlForeignKeyStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlRefClauseStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlSynonymDefinitionStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlTableKeyStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlTriggerDefinitionStubSerializer
import com.intellij.sql.psi.stubs.serializers.SqlUseDatabaseStatementStubSerializer

/**
 * Implements the platform extension point through which stub factories and serializers are
 * contributed. It holds no state, so its behaviour depends only on the registry handed to
 * register.
 */
class SqlStubRegistryExtension : StubRegistryExtension {
  /**
   * Runs once per registry the platform hands in, issuing every registration for the SQL element
   * types in a fixed sequence. No element type is registered twice in this method, so adding a
   * type that is already listed would create a second registration for it.
   */
  override fun register(registry: StubRegistry) {
    // The file root type gets only a serializer here, while every other explicit pair below
    // registers both a factory and a serializer.
    registry.registerStubSerializer(SQL_FILE, SqlFileStubSerializer(SQL_FILE))
    registry.registerStubFactory(SQL_CALL_STATEMENT, SqlCallStatementStubElementFactory(SQL_CALL_STATEMENT))
    registry.registerStubSerializer(SQL_CALL_STATEMENT, SqlCallStatementStubSerializer(SQL_CALL_STATEMENT))
    // This factory, like the alter instruction factory further down, is constructed without an
    // element type, while its serializer still receives SQL_COMMENT_CLAUSE.
    registry.registerStubFactory(SQL_COMMENT_CLAUSE, SqlCommentStubElementFactory())
    registry.registerStubSerializer(SQL_COMMENT_CLAUSE, SqlCommentStubSerializer(SQL_COMMENT_CLAUSE))

    // The generic alter statement is registered here, apart from the specific alter statement
    // kinds, which are registered together further down through the same helper.
    registerAlterStatementStub(registry, SQL_ALTER_STATEMENT)

    // Index definitions and create index statements share the table key factory and serializer,
    // which unique and primary key constraints also use below. Each gets its own instance, bound
    // to its own element type.
    registry.registerStubFactory(SQL_INDEX_DEFINITION, SqlTableKeyStubElementFactory(SQL_INDEX_DEFINITION))
    registry.registerStubSerializer(SQL_INDEX_DEFINITION, SqlTableKeyStubSerializer(SQL_INDEX_DEFINITION))
    registry.registerStubFactory(SQL_CREATE_INDEX_STATEMENT, SqlTableKeyStubElementFactory(SQL_CREATE_INDEX_STATEMENT))
    registry.registerStubSerializer(SQL_CREATE_INDEX_STATEMENT, SqlTableKeyStubSerializer(SQL_CREATE_INDEX_STATEMENT))

    // Partitions, procedures, functions, methods, operators, aggregates and tablespaces all go
    // through the same plain definition helper, so they are registered in one shared way.
    registerDefinitionStub(registry, SQL_PARTITION_DEFINITION)
    registerDefinitionStub(registry, SQL_CREATE_PROCEDURE_STATEMENT)

    registerDefinitionStub(registry, SQL_CREATE_OPERATOR_STATEMENT)
    registerDefinitionStub(registry, SQL_PROCEDURE_DEFINITION)
    registerDefinitionStub(registry, SQL_FUNCTION_DEFINITION)
    registerDefinitionStub(registry, SQL_METHOD_DEFINITION)
    registerDefinitionStub(registry, SQL_CREATE_FUNCTION_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_AGGREGATE_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_METHOD_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_TABLESPACE_STATEMENT)

    // Triggers have dedicated factory and serializer classes instead of going through the plain
    // definition helper used for the neighbouring create statements.
    registry.registerStubFactory(SQL_CREATE_TRIGGER_STATEMENT, SqlTriggerDefinitionStubElementFactory(SQL_CREATE_TRIGGER_STATEMENT))
    registry.registerStubSerializer(SQL_CREATE_TRIGGER_STATEMENT, SqlTriggerDefinitionStubSerializer(SQL_CREATE_TRIGGER_STATEMENT))

    // Type creation uses the typed definition helper, as the returns clause, domains and the
    // parameter, variable and attribute definitions do later.
    registerTypedDefinitionStub(registry, SQL_CREATE_TYPE_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_USER_STATEMENT)

    // Synonym classes are bound here to the synonym statement. The same classes are reused further
    // down for the rename-to clause, so a change to them affects both element types.
    registry.registerStubFactory(SQL_CREATE_SYNONYM_STATEMENT, SqlSynonymDefinitionStubElementFactory(SQL_CREATE_SYNONYM_STATEMENT))
    registry.registerStubSerializer(SQL_CREATE_SYNONYM_STATEMENT, SqlSynonymDefinitionStubSerializer(SQL_CREATE_SYNONYM_STATEMENT))

    registerDefinitionStub(registry, SQL_CREATE_ROLE_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_PREPARED_STATEMENT)

    // A returns clause is registered as a typed definition even though it is a clause rather than
    // a statement.
    registerTypedDefinitionStub(registry, SQL_RETURNS_CLAUSE)

    registry.registerStubFactory(SQL_COLUMN_DEFINITION, SqlColumnDefinitionStubElementFactory(SQL_COLUMN_DEFINITION))
    registry.registerStubSerializer(SQL_COLUMN_DEFINITION, SqlColumnDefinitionStubSerializer(SQL_COLUMN_DEFINITION))
    registry.registerStubFactory(SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinitionStubElementFactory(SQL_COLUMN_ALIAS_DEFINITION))
    registry.registerStubSerializer(SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinitionStubSerializer(SQL_COLUMN_ALIAS_DEFINITION))
    // Six constraint kinds share the constraint factory and serializer: generic, not null,
    // nullable, check, default and collate. Each is registered with its own element type so that
    // the stubs stay distinguishable.
    registry.registerStubFactory(SQL_CONSTRAINT_DEFINITION, SqlConstraintStubElementFactory(SQL_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_CONSTRAINT_DEFINITION, SqlConstraintStubSerializer(SQL_CONSTRAINT_DEFINITION))
    registry.registerStubFactory(SQL_NOT_NULL_CONSTRAINT_DEFINITION, SqlConstraintStubElementFactory(SQL_NOT_NULL_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_NOT_NULL_CONSTRAINT_DEFINITION, SqlConstraintStubSerializer(SQL_NOT_NULL_CONSTRAINT_DEFINITION))
    registry.registerStubFactory(SQL_NULLABLE_CONSTRAINT_DEFINITION, SqlConstraintStubElementFactory(SQL_NULLABLE_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_NULLABLE_CONSTRAINT_DEFINITION, SqlConstraintStubSerializer(SQL_NULLABLE_CONSTRAINT_DEFINITION))
    registry.registerStubFactory(SQL_CHECK_CONSTRAINT_DEFINITION, SqlConstraintStubElementFactory(SQL_CHECK_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_CHECK_CONSTRAINT_DEFINITION, SqlConstraintStubSerializer(SQL_CHECK_CONSTRAINT_DEFINITION))
    registry.registerStubFactory(SQL_DEFAULT_CONSTRAINT_DEFINITION, SqlConstraintStubElementFactory(SQL_DEFAULT_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_DEFAULT_CONSTRAINT_DEFINITION, SqlConstraintStubSerializer(SQL_DEFAULT_CONSTRAINT_DEFINITION))
    registry.registerStubFactory(SQL_COLLATE_CONSTRAINT_DEFINITION, SqlConstraintStubElementFactory(SQL_COLLATE_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_COLLATE_CONSTRAINT_DEFINITION, SqlConstraintStubSerializer(SQL_COLLATE_CONSTRAINT_DEFINITION))

    // Unique and primary key constraints use the table key classes rather than the constraint
    // classes used just above, so they share a stub shape with index definitions.
    registry.registerStubFactory(SQL_UNIQUE_CONSTRAINT_DEFINITION, SqlTableKeyStubElementFactory(SQL_UNIQUE_CONSTRAINT_DEFINITION))
    registry.registerStubSerializer(SQL_UNIQUE_CONSTRAINT_DEFINITION, SqlTableKeyStubSerializer(SQL_UNIQUE_CONSTRAINT_DEFINITION))

    registry.registerStubFactory(SQL_PRIMARY_KEY_DEFINITION, SqlTableKeyStubElementFactory(SQL_PRIMARY_KEY_DEFINITION))
    registry.registerStubSerializer(SQL_PRIMARY_KEY_DEFINITION, SqlTableKeyStubSerializer(SQL_PRIMARY_KEY_DEFINITION))

    // Foreign keys have their own factory and serializer pair, separate from both the constraint
    // and the table key classes.
    registry.registerStubFactory(SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyStubElementFactory(SQL_FOREIGN_KEY_DEFINITION))
    registry.registerStubSerializer(SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyStubSerializer(SQL_FOREIGN_KEY_DEFINITION))

    registerDefinitionStub(registry, SQL_CREATE_CATALOG_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_SCHEMA_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_EXTERNAL_SCHEMA_STATEMENT)

    // Tables, views and materialized views share the table helper, which is also used below for
    // the select-into-new-table clause.
    registerTableStub(registry, SQL_CREATE_TABLE_STATEMENT)
    registerTableStub(registry, SQL_CREATE_VIEW_STATEMENT)
    registerTableStub(registry, SQL_CREATE_MATERIALIZED_VIEW_STATEMENT)

    registerTypedDefinitionStub(registry, SQL_CREATE_DOMAIN_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_CHARACTER_SET_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_COLLATION_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_TRANSLATION_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_ASSERTION_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_SEQUENCE_STATEMENT)
    registerDefinitionStub(registry, SQL_CREATE_PROFILE_STATEMENT)

    // Alter instructions get an explicit pair. As with the comment clause, the factory takes no
    // element type while the serializer receives SQL_ALTER_INSTRUCTION.
    registry.registerStubFactory(SQL_ALTER_INSTRUCTION, SqlAlterInstructionStubElementFactory())
    registry.registerStubSerializer(SQL_ALTER_INSTRUCTION, SqlAlterInstructionStubSerializer(SQL_ALTER_INSTRUCTION))

    // Every specific alter statement kind goes through the alter statement helper, one call per
    // element type.
    registerAlterStatementStub(registry, SQL_ALTER_DOMAIN_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_TABLE_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_VIEW_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_TRIGGER_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_INDEX_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_ROLE_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_SEQUENCE_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_FUNCTION_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_SCHEMA_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_CATALOG_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_TABLESPACE_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_PROFILE_STATEMENT)
    registerAlterStatementStub(registry, SQL_ALTER_TYPE_STATEMENT)

    // The comment statement is registered through the alter statement helper rather than through
    // the comment clause classes registered near the top.
    registerAlterStatementStub(registry, SQL_COMMENT_STATEMENT)

    // This clause is registered like a created table, putting it on the same path as the create
    // table and view statements.
    registerTableStub(registry, SQL_SELECT_INTO_NEW_TABLE_CLAUSE)

    // The owner-to clause is the only element type here that uses the reference clause factory and
    // serializer.
    registry.registerStubFactory(SQL_OWNER_TO_CLAUSE, SqlRefClauseStubElementFactory(SQL_OWNER_TO_CLAUSE))
    registry.registerStubSerializer(SQL_OWNER_TO_CLAUSE, SqlRefClauseStubSerializer(SQL_OWNER_TO_CLAUSE))

    // The rename-to clause reuses the synonym definition classes, bound to its own element type.
    registry.registerStubFactory(SQL_RENAME_TO_CLAUSE, SqlSynonymDefinitionStubElementFactory(SQL_RENAME_TO_CLAUSE))
    registry.registerStubSerializer(SQL_RENAME_TO_CLAUSE, SqlSynonymDefinitionStubSerializer(SQL_RENAME_TO_CLAUSE))

    // Parameters, variables, attributes, cursors, collection types, type definitions and alias
    // types all go through the typed definition helper.
    registerTypedDefinitionStub(registry, SQL_PARAMETER_DEFINITION)
    registerTypedDefinitionStub(registry, SQL_VARIABLE_DEFINITION)
    registerTypedDefinitionStub(registry, SQL_ATTRIBUTE_DEFINITION)
    registerTypedDefinitionStub(registry, SQL_CURSOR_DEFINITION)
    registerTypedDefinitionStub(registry, SQL_COLLECTION_TYPE_DEFINITION)
    registerTypedDefinitionStub(registry, SQL_TYPE_DEFINITION)
    registerTypedDefinitionStub(registry, SQL_ALIAS_TYPE_DEFINITION)

    // The use schema, use catalog and use namespace statements share one factory class and one
    // serializer class, with a separate instance per element type.
    registry.registerStubFactory(SQL_USE_SCHEMA_STATEMENT, SqlUseDatabaseStatementStubElementFactory(SQL_USE_SCHEMA_STATEMENT))
    registry.registerStubSerializer(SQL_USE_SCHEMA_STATEMENT, SqlUseDatabaseStatementStubSerializer(SQL_USE_SCHEMA_STATEMENT))
    registry.registerStubFactory(SQL_USE_CATALOG_STATEMENT, SqlUseDatabaseStatementStubElementFactory(SQL_USE_CATALOG_STATEMENT))
    registry.registerStubSerializer(SQL_USE_CATALOG_STATEMENT, SqlUseDatabaseStatementStubSerializer(SQL_USE_CATALOG_STATEMENT))
    registry.registerStubFactory(SQL_USE_NAMESPACE_STATEMENT, SqlUseDatabaseStatementStubElementFactory(SQL_USE_NAMESPACE_STATEMENT))
    registry.registerStubSerializer(SQL_USE_NAMESPACE_STATEMENT, SqlUseDatabaseStatementStubSerializer(SQL_USE_NAMESPACE_STATEMENT))

    // The column details clause is the last pair and the only user of its factory and serializer
    // classes.
    registry.registerStubFactory(SQL_COLUMN_DETAILS_CLAUSE, SqlColumnDetailsStubElementFactory(SQL_COLUMN_DETAILS_CLAUSE))
    registry.registerStubSerializer(SQL_COLUMN_DETAILS_CLAUSE, SqlColumnDetailsStubSerializer(SQL_COLUMN_DETAILS_CLAUSE))
  }
}
