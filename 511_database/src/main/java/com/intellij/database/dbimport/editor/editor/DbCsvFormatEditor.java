/*
 * Edits a CSV format choice as a combo box whose editor shows the selected format as styled text
 * with an edit button instead of a text field. The button opens a dialog over the saved format
 * list; on OK the list is stored in CSV settings and the combo selection and model are updated.
 * Items come from the saved import formats. Any value outside that list, such as one detected from
 * the data, is drawn in the added-file color with a detected label. When a preview model is
 * available, the dialog shows the format applied to its text.
 */
package com.intellij.database.dbimport.editor.editor;

import com.intellij.database.DataGridBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.preview.TableCsvFormatPreview;
import com.intellij.database.dataSource.url.FieldSize;
import com.intellij.database.dbimport.csv.CsvPreviewModel;
import com.intellij.database.dbimport.csv.ImportCsvFormats;
import com.intellij.database.dbimport.editor.DbImportDataPreviewManager;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.schemaEditor.model.DbModelRef;
import com.intellij.database.schemaEditor.model.state.DbSingleValueModelState;
import com.intellij.database.schemaEditor.ui.DbComboBoxEditor;
import com.intellij.database.schemaEditor.ui.DbEditorController;
import com.intellij.database.settings.CsvFormatsComponent;
import com.intellij.database.settings.CsvSettings;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbCsvFormatEditor<E extends BasicElement>
  extends DbComboBoxEditor<E, CsvFormat, DbSingleValueModelState<CsvFormat>> {

  public DbCsvFormatEditor(@NotNull DbEditorController controller, @NotNull DbModelRef<E, DbSingleValueModelState<CsvFormat>> model) {
    super(controller, model);
    // Editable is set so the custom editor below is used. Its getItem returns whatever setItem
    // last received, so no text can be typed.
    myBox.setEditable(true);
    myBox.setEditor(new ComboBoxEditor() {
      private Object myFormat = null;
      private final SimpleColoredComponent myRenderer = new SimpleColoredComponent();
      private final JComponent myComponent = new JPanel(new BorderLayout());

      {
        ActionToolbar tb = createToolbar();
        tb.setMinimumButtonSize(JBUI.size(16, 16));
        myComponent.add(myRenderer, BorderLayout.CENTER);
        myComponent.add(tb.getComponent(), BorderLayout.EAST);
      }

      @Override
      public Component getEditorComponent() {
        return myComponent;
      }

      @Override
      public void setItem(Object o) {
        myFormat = o;
        myRenderer.clear();
        // Rendering goes through the same renderValue and renderNullValue paths as the list
        // entries, so the editor looks like them.
        renderItem(o, myRenderer);
      }

      @Override
      public Object getItem() {
        return myFormat;
      }

      // There is no text to select and no action events are fired, so these three methods do
      // nothing.
      @Override
      public void selectAll() {
      }

      @Override
      public void addActionListener(ActionListener l) {
      }

      @Override
      public void removeActionListener(ActionListener l) {
      }
    });
  }

  @Override
  protected void renderNullValue(SimpleColoredComponent renderer) {
    // A null value is shown as grayed placeholder text.
    renderer.append(DatabaseBundle.message("DbCsvFormatEditor.detect"), SimpleTextAttributes.GRAYED_ATTRIBUTES);
  }

  private @NotNull ActionToolbar createToolbar() {
    var toolbar = ActionManager.getInstance().createActionToolbar("toolbar", new DefaultActionGroup(
      DumbAwareAction.create(AllIcons.Actions.Edit, e -> edit())
    ), true);
    toolbar.setReservePlaceAutoPopupIcon(false);
    // Setting the target component makes the edit action take its data context from the combo box.
    toolbar.setTargetComponent(myBox);
    return toolbar;
  }

  private void edit() {
    // This is the parent for the preview. It is registered under the formats component, which the
    // dialog builder disposes.
    Disposable disposable = Disposer.newDisposable();
    List<CsvFormat> formats = ImportCsvFormats.getFormats();
    CsvFormat format = ObjectUtils.tryCast(myBox.getSelectedItem(), CsvFormat.class);
    TableCsvFormatPreview preview = createPreview(format, disposable);
    CsvFormatsComponent component = preview == null ? new CsvFormatsComponent() : new CsvFormatsComponent(preview);
    Disposer.register(component, disposable);
    DialogBuilder builder = new DialogBuilder(getController().getProject())
      .title(DataGridBundle.message("dialog.title.csv.formats"))
      .dimensionKey(getClass().getName())
      .centerPanel(component.getComponent());
    builder.setHelpId("Data_Extractors_dialog");
    builder.addDisposable(component);
    String curName = format == null ? null : format.name;
    // A null format counts as existing, so reset receives no selection name. A format missing from
    // the saved list, for example a detected one, is passed to select after reset, and what select
    // returns replaces format as the fallback selection.
    boolean exists = format == null || formats.contains(format);
    component.reset(formats, exists ? curName : null);
    if (!exists) format = component.select(format);
    if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
      List<CsvFormat> newFormats = component.getFormats();
      setFormats(newFormats);
      CsvFormat selected = component.getSelectedFormat();
      // If the dialog reports no selection, the earlier format is used. The combo is set to it
      // only if the new list contains it, otherwise to ObjectUtils.NULL. The model is updated last
      // so it sees that selection.
      if (selected == null) selected = format;
      ((ComboBox)myBox).setSelectedItem(newFormats.contains(selected) ? selected : ObjectUtils.NULL);
      updateModel();
    }
  }

  public static void setFormats(@NotNull List<CsvFormat> formats) {
    CsvSettings settings = CsvSettings.getSettings();
    // The comparison is by identity. Passing the list the settings already hold neither stores nor
    // fires a change. Any other list instance, even with equal contents, is stored and listeners
    // are notified.
    if (formats != settings.getCsvFormats()) {
      settings.setCsvFormats(formats);
      settings.fireChanged();
    }
  }

  @Override
  public @NotNull FieldSize getFieldSize() {
    return FieldSize.SMALL;
  }

  /**
   * Returns null when there is no preview manager for the model controller, no selected format, or
   * no preview model for this editor's identity. In that case edit builds the formats component
   * without a preview.
   */
  private @Nullable TableCsvFormatPreview createPreview(CsvFormat format, Disposable parent) {
    DbImportDataPreviewManager manager = DbImportDataPreviewManager.getInstance(getController().getModelController());
    if (manager != null && format != null) {
      CsvPreviewModel previewModel = manager.getPreviewModel(getIdentity());
      if (previewModel == null) return null;
      return new TableCsvFormatPreview(getController().getProject(), format, previewModel.getText(), parent, null);
    }
    return null;
  }

  @Override
  protected void renderValue(ColoredTextContainer renderer, CsvFormat value) {
    // Membership is checked with equals against the current saved formats. A value not in the
    // list, such as a detected format, gets the ADDED file status color and the detected label
    // after two spaces.
    boolean existing = ImportCsvFormats.getFormats().contains(value);
    boolean detected = !existing;
    SimpleTextAttributes attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
    if (!existing) attributes = attributes.derive(attributes.getStyle(), FileStatus.ADDED.getColor(), attributes.getBgColor(), attributes.getWaveColor());
    renderer.append(value.name, attributes);
    if (detected) {
      renderer.append("  ", SimpleTextAttributes.REGULAR_ATTRIBUTES);
      renderer.append(DatabaseBundle.message("label.csv.format.detected"), SimpleTextAttributes.GRAY_SMALL_ATTRIBUTES);
    }
  }

  @Override
  protected JBIterable<CsvFormat> prepareItems() {
    // Items are the saved import formats at call time, so a detected format shown in the box is
    // not among them.
    return JBIterable.from(ImportCsvFormats.getFormats());
  }
}
