/*
 * Supports data import in the database tools. It builds ImportHead objects wired to an error
 * handler and a notification listener factory. It opens import sources, either plain files or
 * entries inside archives, with any BOM skipped. It lists grid rows and columns as import input
 * and decides whether a database element can produce or receive data. It also creates a new table
 * model object placed under the editor's context namespace. Archive streams close their archive
 * when closed, and import notifications route link clicks to file and open-table handlers.
 */
package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.GridUtil;
import com.intellij.database.datagrid.GridUtilCore;
import com.intellij.database.datagrid.JdbcGridColumn;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelLightCopier;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespace;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.Version;
import com.intellij.database.view.DbNavigationUtils;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ImportUtil extends ImportUtilCore {
  private ImportUtil() {
  }

  /**
   * Uses ImportErrorHandlerImpl built from the same project and import info as the error handler,
   * then delegates to the four-argument overload.
   */
  public static @NotNull ImportHead createImportHead(@NotNull Project project,
                                                     @NotNull ImportInfo importInfo,
                                                     @NotNull ReaderTask.Source source) {
    ImportErrorHandler importErrorHandler = new ImportErrorHandlerImpl(project, importInfo);
    return createImportHead(project, importInfo, source, importErrorHandler);
  }

  /**
   * Every head built here gets a new ImportNotificationListenerFactoryImpl, so its notifications
   * combine file-link and open-table link handling.
   */
  public static @NotNull ImportHead createImportHead(@NotNull Project project,
                                                     @NotNull ImportInfo importInfo,
                                                     @NotNull ReaderTask.Source source,
                                                     @NotNull ImportErrorHandler importErrorHandler) {
    ImportNotificationListenerFactory importNotificationListenerFactory = new ImportNotificationListenerFactoryImpl();
    return new ImportHead(project, importInfo, source, importErrorHandler, importNotificationListenerFactory);
  }

  /**
   * Files on the JarFileSystem are read from their archive entry; all others are opened from their
   * path on local disk. inputStreamSkippingBOM drops a leading byte order mark so it doesn't end
   * up in the first imported value. The caller owns the returned stream and must close it.
   */
  public static @NotNull InputStream getInputStream(@NotNull VirtualFile file) throws IOException {
    VirtualFileSystem fileSystem = file.getFileSystem();
    InputStream in = fileSystem instanceof JarFileSystem ? getInputStreamForZip(file) : new FileInputStream(file.getPath());
    return CharsetToolkit.inputStreamSkippingBOM(in);
  }

  /**
   * Reads the DATABASE_DATA model, the same model getColumns uses, so rows and columns come from
   * one source.
   */
  public static @NotNull List<? extends GridRow> getRows(@NotNull DataGrid grid) {
    return grid.getDataModel(DataAccessType.DATABASE_DATA).getRows();
  }

  /**
   * Prefers the editor's namespace, unwrapped and cast to BasicNamespace. It falls back to the
   * data source model's current root namespace when there is no namespace or the unwrapped object
   * isn't a BasicNamespace, and still returns null if that root isn't one either.
   */
  public static @Nullable BasicNamespace getContextNamespace(@NotNull ImportEditorContext context) {
    DbNamespace namespace = context.getNamespace();
    BasicNamespace res = namespace == null ? null : ObjectUtils.tryCast(DbImplUtilCore.unwrap(namespace), BasicNamespace.class);
    if (res == null) {
      res = ObjectUtils.tryCast(context.getDataSource().getModel().getCurrentRootNamespace(), BasicNamespace.class);
    }
    return res;
  }

  /**
   * Takes all model columns, renames them through unambiguous, then drops row-id columns.
   */
  public static @Unmodifiable @NotNull List<? extends GridColumn> getColumns(@NotNull DataGrid grid) {
    List<GridColumn> columns = grid.getDataModel(DataAccessType.DATABASE_DATA).getColumns();
    return ContainerUtil.filter(unambiguous(grid, columns), Conditions.not(GridUtilCore::isRowId));
  }

  /**
   * Only visible columns are taken, sorted by column number so the result is in column order
   * whatever the order of the index set; renaming and row-id filtering then match getColumns.
   */
  public static @Unmodifiable @NotNull List<? extends GridColumn> getVisibleColumns(@NotNull DataGrid grid) {
    ModelIndexSet<GridColumn> indices = grid.getVisibleColumns();
    List<GridColumn> columns = new ArrayList<>(grid.getDataModel(DataAccessType.DATABASE_DATA).getColumns(indices));
    ContainerUtil.sort(columns, Comparator.comparingInt(GridColumn::getColumnNumber));
    return ContainerUtil.filter(unambiguous(grid, columns), Conditions.not(GridUtilCore::isRowId));
  }

  /**
   * Delegates to the inherited six-argument overload, passing the same dbms for both Dbms
   * parameters.
   */
  public static @NlsSafe @NotNull String getSqlTypeName(@Nullable Domain domain,
                                                        @NotNull ColumnDescriptor column,
                                                        @Nullable List<? extends GridRow> rows,
                                                        @NotNull Dbms dbms,
                                                        @Nullable Version version) {
    @NlsSafe String res = getSqlTypeName(domain, column, rows, dbms, dbms, version);
    return res;
  }

  /**
   * When the grid's hook-up has a table type, column names are replaced by the list from
   * getUnambiguousColumnNames, indexed by column number. For example, with columns numbered 0 to 4
   * and three names, columns 0 to 2 are rebuilt with the new names and columns 3 and 4 are kept as
   * they are. Without a hook-up or table type, the input list is returned unchanged.
   */
  private static @NotNull List<? extends GridColumn> unambiguous(@NotNull DataGrid grid, @NotNull List<? extends GridColumn> columns) {
    DatabaseGridDataHookUp hookUp = DataGridUtil.getDatabaseHookUp(grid);
    SqlTableType tableType = hookUp == null ? null : hookUp.getTableType();
    if (tableType == null) return columns;
    List<String> res = DbSqlUtil.getUnambiguousColumnNames(grid.getProject(), DataGridUtil.getDatabaseDialect(grid), tableType, null);
    List<GridColumn> newColumns = new ArrayList<>();
    for (GridColumn column : columns) {
      if (column.getColumnNumber() >= res.size()) {
        newColumns.add(column);
      }
      else {
        // JDBC metadata is copied only from JdbcGridColumn instances; other columns get size and
        // scale -1, null catalog, schema and table, and no attributes.
        JdbcGridColumn c = ObjectUtils.tryCast(column, JdbcGridColumn.class);
        newColumns.add(new DataConsumer.Column(
          column.getColumnNumber(),
          res.get(column.getColumnNumber()),
          column.getType(),
          column.getTypeName(),
          c == null ? null : c.getJavaClassName(),
          c == null ? -1 : c.getSize(),
          c == null ? -1 : c.getScale(),
          c == null ? null : c.getCatalog(),
          c == null ? null : c.getSchema(),
          c == null ? null : c.getTable(),
          c == null ? Collections.emptySet() : c.getAttributes()
        ));
      }
    }
    return newColumns;
  }

  /**
   * Resolves the outer archive and its root, then finds the entry by its path relative to that
   * root; requireNonNull turns a missing archive, root or path into an exception handled below.
   */
  private static @NotNull InputStream getInputStreamForZip(@NotNull VirtualFile file) throws IOException {
    JarFileSystem fileSystem = JarFileSystem.getInstance();
    VirtualFile jarFile = fileSystem.getVirtualFileForJar(file);
    VirtualFile jarRoot = fileSystem.getJarRootForLocalFile(Objects.requireNonNull(jarFile));
    // The ZipFile must stay open while the entry is read, so on success it is handed to
    // MyDelegateInputStream, which closes it.
    ZipFile zipFile = new ZipFile(Objects.requireNonNull(jarFile).getPath());
    try {
      String relativePath = VfsUtilCore.getRelativePath(file, Objects.requireNonNull(jarRoot));
      ZipEntry entry = zipFile.getEntry(Objects.requireNonNull(relativePath));
      return new MyDelegateInputStream(zipFile.getInputStream(entry), zipFile);
    }
    catch (IOException | RuntimeException e) {
      try {
        zipFile.close();
      }
      catch (IOException closeError) {
        e.addSuppressed(closeError);
      }
      throw e;
    }
  }

  /**
   * A producer must be non-null, connectable, and of a data-table kind.
   */
  public static boolean canBeProducer(@Nullable DbElement element) {
    return element != null && DbImplUtilCore.canConnectTo(element) && DbImplUtilCore.isDataTable(element.getKind());
  }

  /**
   * Runs the structural check first, then writability, connectability and the busy check, and
   * finally rejects document-oriented DBMSs.
   */
  public static boolean canBeConsumer(@Nullable DbElement element) {
    return canBeConsumerFast(element) && canConnectToAndModify(element) && !DbImplUtilCore.getDbms(element).in(Dbms.DOCUMENT_ORIENTED);
  }

  /**
   * Does no connection or writability checks. Namespaces and data sources qualify only when
   * getTopSingleNamespace finds a namespace; every element also needs a non-null ImportType.
   */
  public static boolean canBeConsumerFast(@Nullable DasObject element) {
    return element != null
           && (!(element instanceof DasNamespace) && !(element instanceof DbDataSource) || DbImplUtilCore.getTopSingleNamespace(element) != null)
           && ImportType.of(element) != null;
  }

  /**
   * Writable and not reported busy by DataImporter, with no connectability check, unlike
   * canConnectToAndModify.
   */
  public static boolean canModify(@Nullable DbElement element) {
    return element != null && element.isWritable() && !DataImporter.isBusy(element);
  }

  public static boolean canConnectToAndModify(@Nullable DbElement element) {
    return element != null && element.isWritable() && DbImplUtilCore.canConnectTo(element) && !DataImporter.isBusy(element);
  }

  /**
   * Takes the first table meta object of the model's meta-model; requireNonNull fails if the model
   * has none.
   */
  public static @Nullable BasicModTable instantiateTable(@NotNull ImportEditorContext context,
                                                         BasicModModel model) {
    BasicMetaObject<BasicModTable> metaTable = model.getMetaModel().findMetaObjects(ObjectKind.TABLE).
      filterMap(o -> o.tryCast(BasicModTable.class)).first();
    Objects.requireNonNull(metaTable);
    BasicNamespace contextNamespace = getContextNamespace(context);

    // Walks from the context namespace up through its parents and keys each node by its meta
    // object, so instantiate can copy properties from the matching context node at each level.
    JBIterable<BasicElement> parentNodes = JBIterable.generate(contextNamespace, namespace -> namespace.getParent());
    Map<? extends BasicMetaObject<?>, BasicElement> contextNodes = parentNodes.toReverseMap(op -> op.getMetaObject());
    return instantiate(model.getRoot(), metaTable, contextNodes);
  }

  /**
   * Column positions are 1-based: descriptor i is renewed at position i + 1 under the descriptor's
   * name, while typeGetter receives the 0-based index. For descriptors [id, name], positions 1 and
   * 2 get types from typeGetter(0) and typeGetter(1). A null type is stored as UNKNOWN, any other
   * as an unresolved reference to that type name.
   */
  public static void fillTableColumns(@NotNull BasicModTable res,
                                      @NotNull List<? extends ColumnDescriptor> descriptors,
                                      @NotNull Function<? super Integer, String> typeGetter) {
    for (int i = 0; i < descriptors.size(); i++) {
      ColumnDescriptor descriptor = descriptors.get(i);
      BasicModTableOrViewColumn column = res.getColumns().renewAt((short)(i + 1), descriptor.getName());
      String type = typeGetter.fun(i);
      column.setStoredType(type == null ? DasTypeSystemBase.UNKNOWN : DasUnresolvedTypeReference.of(DataTypeFactory.of(type.toString())));
    }
  }

  /**
   * Builds the object chain from the root down. If meta is the root's meta object or has no
   * BasicModElement parent, the root itself is cast to the requested type. Otherwise the parent is
   * instantiated first by recursion and a new child is created through the parent's family for
   * meta. Every non-root level therefore yields a newly created object. The result is null when
   * the cast or the family lookup fails.
   */
  public static <T extends BasicModElement> @Nullable T instantiate(@NotNull BasicRoot r,
                                                                   @NotNull BasicMetaObject<T> meta,
                                                                   @NotNull Map<? extends BasicMetaObject<?>, BasicElement> parents) {
    BasicMetaObject<BasicModElement> parentMeta = meta.getParent() == null? null : meta.getParent().tryCast(BasicModElement.class);
    T res;
    if (meta == r.getMetaObject() || parentMeta == null) {
      res = meta.tryCast(r);
    }
    else {
      BasicModElement parent = instantiate(r, parentMeta, parents);
      ModFamily<T> family = BasicMetaUtils.getFamily(parent, meta);
      res = family == null ? null : family.createNewOne();
    }
    // When parents has a context node for this meta object, its properties are copied onto the new
    // object, so the new table lands under objects resembling the context namespace chain.
    BasicElement example = parents.get(meta);
    if (res != null && example != null) {
      ModelLightCopier.copyProperties(example, res, false, true);
    }
    return res;
  }

  // Closes the owning zip file together with the entry stream
  private static final class MyDelegateInputStream extends InputStream {
    private final InputStream myStream;
    private final Closeable myCloseable;

    private MyDelegateInputStream(@NotNull InputStream stream, @NotNull Closeable closeable) {
      myStream = stream;
      myCloseable = closeable;
    }

    @Override
    public int read() throws IOException {
      return myStream.read();
    }

    /**
     * Bulk reads are forwarded directly to the entry stream; methods not overridden, such as skip
     * and available, use the InputStream defaults.
     */
    @Override
    public int read(byte @NotNull [] b, int off, int len) throws IOException {
      return myStream.read(b, off, len);
    }

    @Override
    public int read(byte @NotNull [] b) throws IOException {
      return myStream.read(b);
    }

    /**
     * The entry stream is closed before the archive it reads from.
     */
    @Override
    public void close() throws IOException {
      myStream.close();
      myCloseable.close();
    }
  }

  /**
   * Holds the inputs for predicting a column type; dbms and column are required, while dataSource
   * and rows may be null.
   */
  public static class ColumnTypePredictorInfo {
    public final Dbms dbms;
    public final DbDataSource dataSource;
    public final ColumnDescriptor column;
    public final List<? extends GridRow> rows;

    public ColumnTypePredictorInfo(@NotNull Dbms dbms,
                                   @Nullable DbDataSource dataSource,
                                   @NotNull ColumnDescriptor column,
                                   @Nullable List<? extends GridRow> rows) {
      this.dbms = dbms;
      this.dataSource = dataSource;
      this.column = column;
      this.rows = rows;
    }
  }

  private static class ImportNotificationListenerFactoryImpl implements ImportNotificationListenerFactory {
    @Override
    public @NotNull NotificationListener createNotificationListener(@NotNull Project project,
                                                                    final DbDataSource system,
                                                                    final String path,
                                                                    @NotNull ObjectPath tablePath) {
      // A file link handler exists only when a path is given; the combined listener passes each
      // hyperlink event to it first and then to the table listener.
      GridUtil.FileNotificationListener fileListener = path == null ? null : new GridUtil.FileNotificationListener(project, path);
      OpenTableNotificationListener tableListener = new OpenTableNotificationListener(system, tablePath);

      NotificationListener res = (notification, event) -> {
        if (fileListener != null) {
          fileListener.hyperlinkUpdate(notification, event);
        }
        tableListener.hyperlinkUpdate(notification, event);
      };
      return res;
    }
  }

  static class OpenTableNotificationListener implements NotificationListener {
    private final DbDataSource mySystem;
    private final ObjectPath myTablePath;

    OpenTableNotificationListener(@Nullable DbDataSource system, @NotNull ObjectPath tablePath) {
      mySystem = system;
      this.myTablePath = tablePath;
    }

    @Override
    public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
      // Only links whose description is "open_table" are handled; all other events are left to
      // other listeners.
      if (!"open_table".equals(event.getDescription())) {
        return;
      }
      // The table is looked up by its stored path only when the link is clicked; nothing happens
      // without a data source or when no element is found.
      DbElement dbTable = mySystem == null ? null : DbSqlUtilCore.findElement(mySystem, myTablePath);
      if (dbTable != null) {
        DbNavigationUtils.navigateToData(dbTable, true);
      }
    }
  }
}
