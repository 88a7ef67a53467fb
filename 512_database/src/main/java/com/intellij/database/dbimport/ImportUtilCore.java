/*
 * Supplies static helpers for moving column data between database systems. These cover singular or
 * plural wording for counts, mapping a producer domain to one the consumer DBMS supports, choosing
 * a target SQL type name, and wrapping columns in descriptors that carry auto-value flags. For
 * type conversion, convertTypeName resolves the source domain, maps it with getConsumerDomain, and
 * falls back to getSqlTypeName. That method in turn may infer a type from row contents through
 * getPreferredTypeBasedOnContent.
 */
package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.data.types.BaseDomainRegistry;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.JdbcColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.TypeNameColumnDescriptor;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor is protected, so the class cannot be created from outside its package but can
 * still be subclassed.
 */
public class ImportUtilCore {

  protected ImportUtilCore() {
  }

  public static @NotNull String pluralize(@NotNull String word, long count) {
    // Only a count of exactly 1 keeps the singular form. For example, pluralizeRows(1) gives
    // "row", while 0 and any negative count give "rows".
    String plural = count == 1 ? word : StringUtil.pluralize(word);
    return plural;
  }

  public static @NotNull String pluralizeRows(long count) {
    return pluralize("row", count);
  }

  public static @Nullable Domain getConsumerDomain(@NotNull Dbms producerDbms, @NotNull Dbms consumerDbms, @Nullable Version consumerVersion,
                                                   @Nullable Domain producerDomain)
  {
    // A null producer domain always gives null. The producer domain is reused unchanged only when
    // both sides name the same known DBMS and either no consumer version is given or the domain
    // reports support for that version. Any other case, including an UNKNOWN consumer, asks the
    // registry for the most recent matching domain.
    return producerDomain == null ? null
                                  : consumerDbms != Dbms.UNKNOWN && producerDbms == consumerDbms &&
                                    (consumerVersion == null || producerDomain.supportedIn(consumerVersion))
                                    ? producerDomain
                                    : BaseDomainRegistry.getMostRecentDomain(producerDomain, consumerDbms, consumerVersion);
  }

  public static @NlsSafe @NotNull String getSqlTypeName(@Nullable Domain domain, @NotNull ColumnDescriptor column,
                                                        @Nullable List<? extends GridRow> rows, @NotNull Dbms producerDbms,
                                                        @NotNull Dbms consumerDbms, @Nullable Version consumerVersion) {
    String typeName = column.getTypeName();
    // Precedence runs in this order: a known domain's name; then, for the same DBMS with a JDBC
    // type name present, the name translated by that DBMS's execution-environment extension; and
    // finally a type inferred from the data.
    return domain != null ? domain.name() :
           producerDbms == consumerDbms && typeName != null ?
           ExecutionEnvironmentHelper.EP.forDbms(producerDbms).jdbcTypeNameToSqlTypeName(typeName) :
           getPreferredTypeBasedOnContent(column, rows, consumerDbms, consumerVersion);
  }

  public static @NlsSafe @NotNull String getPreferredTypeBasedOnContent(@NotNull ColumnDescriptor column, @Nullable List<? extends GridRow> rows,
                                                                        @NotNull Dbms dbms, @Nullable Version version) {
    // An empty array means only the manager's own mergers take part.
    return getPreferredTypeBasedOnContent(column, rows, dbms, version, new TypeMerger[0]);
  }

  public static @NlsSafe @NotNull String getPreferredTypeBasedOnContent(@NotNull ColumnDescriptor column,
                                                                        @Nullable List<? extends GridRow> rows,
                                                                        @NotNull Dbms dbms,
                                                                        @Nullable Version version,
                                                                        TypeMerger @NotNull ... extraMergers) {
    ImportManager manager = ImportManager.of(dbms, version);
    // Inference needs actual rows and a GridColumn that can read values from them. Otherwise the
    // manager's string merger name is returned unchanged.
    if (rows != null && column instanceof GridColumn gc) {
      TypeMerger[] mergers = manager.getMergers();
      if (extraMergers.length > 0) {
        mergers = ArrayUtil.mergeArrays(mergers, extraMergers);
        // Extra mergers are combined with the manager's own and re-sorted by ascending priority.
        // With no extras, the manager's order is used as given.
        Arrays.sort(mergers, Comparator.comparingInt(merger -> merger.getPriority()));
      }
      // Cell values are turned into strings with toString, and null cells stay null. The mapping
      // is lazy and runs only when the values are consumed.
      JBIterable<String> values = JBIterable.from(rows).map(row -> gc.getValue(row)).map(o -> o == null ? null : o.toString());
      // The string merger is passed along with the ordered mergers, and the chosen merger's name
      // becomes the type name.
      return CsvImportUtil.getPreferredTypeMergerBasedOnContent(values, manager.getStringMerger(), mergers).getName();
    }
    return manager.getStringMerger().getName();
  }

  public static @NotNull DasType convertTypeName(@NotNull Dbms fromDbms, @NotNull Version fromVersion,
                                                @NotNull Dbms toDbms, @NotNull Version toVersion, @NotNull DasType colType) {
    // The column name is left empty because only the type name, precision and scale matter for the
    // conversion.
    TypeNameColumnDescriptor descriptor = asDescriptor("", colType);
    String name = convertTypeName(fromDbms, fromVersion, toDbms, toVersion, descriptor);
    // The converted name is wrapped as an unresolved reference and is not looked up against any
    // schema.
    DasType type = DasUnresolvedTypeReference.of(name);
    return type;
  }

  public static String convertTypeName(@NotNull Dbms fromDbms,
                                       @NotNull Version fromVersion,
                                       @NotNull Dbms toDbms,
                                       @NotNull Version version,
                                       @NotNull ColumnDescriptor descriptor) {
    Domain domain = BaseDomainRegistry.getDomain(fromDbms, fromVersion, descriptor, false);
    Domain consumerDomain = getConsumerDomain(fromDbms, toDbms, version, domain);
    // If the domain carries over unchanged, its name is used directly. Otherwise getSqlTypeName is
    // called with null rows. So when no consumer domain exists and the DBMS differs, the result is
    // the string merger name of the target ImportManager.
    return domain != null && Objects.equals(domain, consumerDomain)
           ? domain.name()
           : getSqlTypeName(consumerDomain, descriptor, null, fromDbms, toDbms, version);
  }

  public static @NotNull AutoValueDescriptor createDescriptor(@NotNull BasicLikeColumn column) {
    DasType dasType = column.getDasType();
    DataType dataType = dasType.toDataType();
    // The JDBC type is guessed from the DAS type name, and precision and scale come from its
    // DataType. The remaining descriptor slots are left null.
    DataConsumer.Column desc = new DataConsumer.Column(column.getPosition(), column.getName(),
                             JdbcUtil.guessJdbcTypeByName(DasTypeUtilsKt.getTypeName(dasType)), DasTypeUtilsKt.getTypeName(dasType), null,
                             dataType.getPrecision(), dataType.getScale(), null, DasTypeUtilsKt.getSchemaName(dasType), null);
    // Only table columns carry auto-increment and computed flags, and other column kinds get false
    // for both. For every column, hasDefault is true when getDefault returns a non-null value.
    if (column instanceof BasicTableColumn tc) {
      return new AutoValueDescriptor.DelegateDescriptor(desc, tc.isAutoInc(), column.getDefault() != null, tc.isComputed());
    }
    return new AutoValueDescriptor.DelegateDescriptor(desc, false, column.getDefault() != null, false);
  }

  public static @NotNull AutoValueDescriptor createDescriptor(@NotNull JdbcColumnDescriptor delegate, boolean autogenerated,
                                                              boolean hasDefault, boolean computed) {
    return new AutoValueDescriptor.DelegateDescriptor(delegate, autogenerated, hasDefault, computed);
  }

  public static @NotNull AutoValueDescriptor createDescriptor(@NotNull JdbcColumnDescriptor delegate, boolean autogenerated,
                                                              boolean hasDefault, boolean computed, @Nullable String typeName) {
    // Same as the overload above, but it also passes an explicit type name to the delegate
    // descriptor.
    return new AutoValueDescriptor.DelegateDescriptor(delegate, autogenerated, hasDefault, computed, typeName);
  }

  public static @NotNull TypeNameColumnDescriptor asDescriptor(String name, DasType dasType) {
    // Precision and scale are taken from the DataType conversion, while the type name is read from
    // the DAS type itself.
    DataType type = dasType.toDataType();
    return new TypeNameColumnDescriptor(name, DasTypeUtilsKt.getTypeName(dasType), type.getPrecision(),
                                        type.getScale());
  }
}
