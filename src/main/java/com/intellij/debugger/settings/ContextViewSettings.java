/*
 * Holds the debugger's frame-view options: an array length limit, switches for sorting and for
 * synthetic fields, and sixteen show flags, one for each of four access levels crossed with
 * static, final, transient and volatile. The object names itself as the target of its
 * DomFieldSerializer base, and createComponent returns the object itself. Its editor panel has
 * four parts: a text field, two check boxes, and a 4x5 table whose flag cells live in
 * ModifierTableModel. The expected order is getComponent, then reset, then apply. refresh discards
 * the widgets, so the next getComponent builds new ones with empty flag cells.
 */
package com.intellij.debugger.settings;

import com.intellij.application.ComponentSetup;
import com.intellij.ui.WrapFlowLayout;
import com.intellij.util.Displayable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.ObjectFieldsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The public upper-case fields hold the settings. The Swing widgets only edit them: getComponent
 * builds them lazily, reset loads the fields into them, and apply writes them back.
 */
public class ContextViewSettings extends DomFieldSerializer implements Displayable,ComponentSetup{

  /**
   * apply parses this value back from the text field. Non-numeric text keeps the previous value.
   */
  public int ARRAY_MAX_LENGTH = 500;
  public boolean SORT_ALPHABETICALLY = true;
  public boolean SHOW_SYNTHETICS = true;

  /**
   * Each SHOW_<access>_<modifier> flag is one table cell: the access level picks the row and the
   * modifier picks the column.
   */
  public boolean SHOW_PUBLIC_STATIC    = true;
  public boolean SHOW_PUBLIC_FINAL     = true;
  public boolean SHOW_PUBLIC_TRANSIENT = true;
  public boolean SHOW_PUBLIC_VOLATILE  = true;

  public boolean SHOW_PRIVATE_STATIC    = true;
  public boolean SHOW_PRIVATE_FINAL     = true;
  public boolean SHOW_PRIVATE_TRANSIENT = true;
  public boolean SHOW_PRIVATE_VOLATILE  = true;

  public boolean SHOW_PROTECTED_STATIC    = true;
  public boolean SHOW_PROTECTED_FINAL     = true;
  public boolean SHOW_PROTECTED_TRANSIENT = true;
  public boolean SHOW_PROTECTED_VOLATILE  = true;

  public boolean SHOW_PACKAGE_STATIC    = true;
  public boolean SHOW_PACKAGE_FINAL     = true;
  public boolean SHOW_PACKAGE_TRANSIENT = true;
  public boolean SHOW_PACKAGE_VOLATILE  = true;

  private ObjectFieldsPanel namedProperties;

  /**
   * Null until getComponent runs, and null again after refresh. apply and reset test it to know
   * whether the widget fields below exist.
   */
  private JPanel mainPanel;
  private JTextField arrayLengthField;
  private JCheckBox sortAlphabeticallyBox;
  private JCheckBox showSyntheticsBox;
  private ModifierTableModel modifierTableModel;

  public ContextViewSettings(){
    setTarget(this);
    namedProperties = new ObjectFieldsPanel(this, "Context View Properties (test)", null);
  }

  /**
   * Drops the panel and every widget reference, so the next getComponent builds fresh widgets.
   * Until then, apply and reset do nothing.
   */
  public void refresh(){
    if(mainPanel != null)
    {
      // Detaches all child panels before the reference is dropped.
      mainPanel.removeAll();
      mainPanel = null;
      arrayLengthField = null;
      showSyntheticsBox = null;
      sortAlphabeticallyBox = null;
      modifierTableModel = null;
    }
  }

  public String getTitle() {
    return "Frame View Properties";
  }

  public Component getComponent() {
    // The panel is built only once. Later calls return the same panel, so what the user has typed
    // survives between calls until refresh.
    if(mainPanel == null)
    {
      // The four sub-panels are added in this order: array limit, sorting, synthetic fields, then
      // the modifier table.
      mainPanel = new JPanel(new WrapFlowLayout(FlowLayout.LEFT));

      JPanel arrayPanel = new JPanel(new BorderLayout());
        Box arrays = Box.createHorizontalBox();
          arrays.add(Box.createHorizontalGlue());
          arrays.add(new JLabel("Arrays length limit:"));
          arrays.add(Box.createHorizontalStrut(5));
          // Five columns wide. The field accepts any text, and only apply tries to parse it.
          arrayLengthField = new JTextField(5);
          arrays.add(arrayLengthField);
        // Each option sits in the NORTH slot of a BorderLayout panel, so it keeps its preferred
        // height instead of stretching to fill the space.
        arrayPanel.add(arrays, BorderLayout.NORTH);
      mainPanel.add(arrayPanel);

      JPanel sortPanel = new JPanel(new BorderLayout());
        JPanel sortingOptions = new JPanel(new BorderLayout());
          sortAlphabeticallyBox = new JCheckBox("Sort Alphabetically");
          sortingOptions.add(sortAlphabeticallyBox, BorderLayout.CENTER);
        sortPanel.add(sortingOptions, BorderLayout.NORTH);
      mainPanel.add(sortPanel);

      JPanel showSynthFieldsPanel = new JPanel(new BorderLayout());
        JPanel showOptions = new JPanel(new BorderLayout());
          showSyntheticsBox = new JCheckBox("Show Synthetic Fields");
          showOptions.add(showSyntheticsBox, BorderLayout.CENTER);
        showSynthFieldsPanel.add(showOptions, BorderLayout.NORTH);
      mainPanel.add(showSynthFieldsPanel);

      JPanel dataViewPanel = new JPanel(new BorderLayout());
        JPanel flags = new JPanel(new BorderLayout());
          modifierTableModel = new ModifierTableModel();
          JTable flagsTable = new JTable(modifierTableModel);
          // Only one row can be selected at a time. Which cells can be edited is decided by
          // ModifierTableModel.isCellEditable.
          flagsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          flags.add(flagsTable, BorderLayout.CENTER);
          // The table is not inside a JScrollPane, so Swing does not show its header
          // automatically; the header is placed above the table by hand.
          flags.add(flagsTable.getTableHeader(), BorderLayout.NORTH);
        dataViewPanel.add(flags, BorderLayout.NORTH);
        dataViewPanel.setBorder(BorderFactory.createTitledBorder("Data View"));
      mainPanel.add(dataViewPanel);

    }
    return mainPanel;
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Backs the table with a fixed array. Column 0 holds the access-level label, and columns 1 to 4
   * hold the flags for static, final, transient and volatile. The row and column constants are
   * used directly as array indexes into cells.
   */
  private static class ModifierTableModel extends AbstractTableModel{
    public static final int publicRow = 0;
    public static final int privateRow = 1;
    public static final int protectedRow = 2;
    public static final int packageRow = 3;
    public static final int staticColumn = 1;
    public static final int finalColumn = 2;
    public static final int transientColumn = 3;
    public static final int volatileColumn = 4;
    private Object[][] cells;

    public ModifierTableModel(){
      // Flag cells start as null and are filled only by setFlag. getFlag on a null cell throws
      // NullPointerException, so reset must run before apply reads the table.
      cells = new Object[4][5];
      cells[publicRow][0] = "Public";
      cells[privateRow][0] = "Private";
      cells[protectedRow][0] = "Protected";
      cells[packageRow][0] = "Package";
    }


    /**
     * Column 0 has an empty header because it holds only the row labels.
     */
    public String getColumnName(int column){
      switch (column){
        case staticColumn  : return "Static";
        case finalColumn   : return "Final";
        case transientColumn: return "Transient";
        case volatileColumn: return "Volatile";
        default: return "";
      }
    }


    /**
     * Always 4 rows and 5 columns, the size of the array created in the constructor.
     */
    public int getRowCount() { return cells.length; }

    public int getColumnCount() { return cells[0].length; }

    public Object getValueAt(int row, int column) {
      return cells[row][column];
    }

    /**
     * When a user clicks a check box, JTable's Boolean editor stores a Boolean here. That is the
     * type getFlag later casts to.
     */
    public void setValueAt(Object value, int row, int column) { cells[row][column] = value; }

    /**
     * The labels in column 0 cannot be edited; every flag cell can be toggled.
     */
    public boolean isCellEditable(int row, int column) { return column != 0; }

    /**
     * Reporting Boolean for columns 1 to 4 makes JTable draw and edit those cells as check boxes.
     * Column 0 falls back to AbstractTableModel's Object.class.
     */
    public Class getColumnClass(int col){
      if(col > 0) return Boolean.class;
      return super.getColumnClass(col);
    }

    public boolean getFlag(int row, int col){
      return ((Boolean)cells[row][col]).booleanValue();
    }

    public void setFlag(boolean b, int row, int col){
      // Stores one of the shared Boolean constants, matching what the table editor writes.
      cells[row][col] = b ? Boolean.TRUE : Boolean.FALSE;
    }
  }


  /**
   * Copies the widget state into the fields. Before getComponent, or after refresh, it changes
   * nothing.
   */
  public void apply(){
    if(mainPanel != null)
    {
      try{
        // The text is trimmed, so " 250 " becomes 250. Text such as "abc" throws
        // NumberFormatException, which is caught, so the old limit stays. No range is enforced on
        // the parsed number.
        ARRAY_MAX_LENGTH = Integer.parseInt(arrayLengthField.getText().trim());
      }
      catch(NumberFormatException e){
      }
      SHOW_SYNTHETICS = showSyntheticsBox.isSelected();
      SORT_ALPHABETICALLY = sortAlphabeticallyBox.isSelected();

      // Each field reads one cell, chosen by row constant and column constant. For example,
      // (privateRow, volatileColumn) is cell (1, 4), which feeds SHOW_PRIVATE_VOLATILE.
      SHOW_PUBLIC_FINAL  = modifierTableModel.getFlag(ModifierTableModel.publicRow, ModifierTableModel.finalColumn);
      SHOW_PUBLIC_STATIC = modifierTableModel.getFlag(ModifierTableModel.publicRow, ModifierTableModel.staticColumn);
      SHOW_PUBLIC_TRANSIENT = modifierTableModel.getFlag(ModifierTableModel.publicRow, ModifierTableModel.transientColumn);
      SHOW_PUBLIC_VOLATILE = modifierTableModel.getFlag(ModifierTableModel.publicRow, ModifierTableModel.volatileColumn);

      SHOW_PRIVATE_FINAL  = modifierTableModel.getFlag(ModifierTableModel.privateRow, ModifierTableModel.finalColumn);
      SHOW_PRIVATE_STATIC = modifierTableModel.getFlag(ModifierTableModel.privateRow, ModifierTableModel.staticColumn);
      SHOW_PRIVATE_TRANSIENT = modifierTableModel.getFlag(ModifierTableModel.privateRow, ModifierTableModel.transientColumn);
      SHOW_PRIVATE_VOLATILE = modifierTableModel.getFlag(ModifierTableModel.privateRow, ModifierTableModel.volatileColumn);

      SHOW_PROTECTED_FINAL  = modifierTableModel.getFlag(ModifierTableModel.protectedRow, ModifierTableModel.finalColumn);
      SHOW_PROTECTED_STATIC = modifierTableModel.getFlag(ModifierTableModel.protectedRow, ModifierTableModel.staticColumn);
      SHOW_PROTECTED_TRANSIENT = modifierTableModel.getFlag(ModifierTableModel.protectedRow, ModifierTableModel.transientColumn);
      SHOW_PROTECTED_VOLATILE = modifierTableModel.getFlag(ModifierTableModel.protectedRow, ModifierTableModel.volatileColumn);

      SHOW_PACKAGE_FINAL  = modifierTableModel.getFlag(ModifierTableModel.packageRow, ModifierTableModel.finalColumn);
      SHOW_PACKAGE_STATIC = modifierTableModel.getFlag(ModifierTableModel.packageRow, ModifierTableModel.staticColumn);
      SHOW_PACKAGE_TRANSIENT = modifierTableModel.getFlag(ModifierTableModel.packageRow, ModifierTableModel.transientColumn);
      SHOW_PACKAGE_VOLATILE = modifierTableModel.getFlag(ModifierTableModel.packageRow, ModifierTableModel.volatileColumn);
    }
  }

  /**
   * The inverse of apply: copies the fields into the widgets. Before getComponent, or after
   * refresh, it does nothing.
   */
  public void reset(){
    if(mainPanel != null)
    {
      arrayLengthField.setText(String.valueOf(ARRAY_MAX_LENGTH));
      showSyntheticsBox.setSelected(SHOW_SYNTHETICS);
      sortAlphabeticallyBox.setSelected(SORT_ALPHABETICALLY);

      // Fills every flag cell. Until this has run, apply's getFlag calls would find null cells.
      modifierTableModel.setFlag(SHOW_PUBLIC_FINAL, ModifierTableModel.publicRow, ModifierTableModel.finalColumn);
      modifierTableModel.setFlag(SHOW_PUBLIC_STATIC, ModifierTableModel.publicRow, ModifierTableModel.staticColumn);
      modifierTableModel.setFlag(SHOW_PUBLIC_TRANSIENT, ModifierTableModel.publicRow, ModifierTableModel.transientColumn);
      modifierTableModel.setFlag(SHOW_PUBLIC_VOLATILE, ModifierTableModel.publicRow, ModifierTableModel.volatileColumn);

      modifierTableModel.setFlag(SHOW_PRIVATE_FINAL, ModifierTableModel.privateRow, ModifierTableModel.finalColumn);
      modifierTableModel.setFlag(SHOW_PRIVATE_STATIC, ModifierTableModel.privateRow, ModifierTableModel.staticColumn);
      modifierTableModel.setFlag(SHOW_PRIVATE_TRANSIENT, ModifierTableModel.privateRow, ModifierTableModel.transientColumn);
      modifierTableModel.setFlag(SHOW_PRIVATE_VOLATILE, ModifierTableModel.privateRow, ModifierTableModel.volatileColumn);

      modifierTableModel.setFlag(SHOW_PROTECTED_FINAL, ModifierTableModel.protectedRow, ModifierTableModel.finalColumn);
      modifierTableModel.setFlag(SHOW_PROTECTED_STATIC, ModifierTableModel.protectedRow, ModifierTableModel.staticColumn);
      modifierTableModel.setFlag(SHOW_PROTECTED_TRANSIENT, ModifierTableModel.protectedRow, ModifierTableModel.transientColumn);
      modifierTableModel.setFlag(SHOW_PROTECTED_VOLATILE, ModifierTableModel.protectedRow, ModifierTableModel.volatileColumn);

      modifierTableModel.setFlag(SHOW_PACKAGE_FINAL, ModifierTableModel.packageRow, ModifierTableModel.finalColumn);
      modifierTableModel.setFlag(SHOW_PACKAGE_STATIC, ModifierTableModel.packageRow, ModifierTableModel.staticColumn);
      modifierTableModel.setFlag(SHOW_PACKAGE_TRANSIENT, ModifierTableModel.packageRow, ModifierTableModel.transientColumn);
      modifierTableModel.setFlag(SHOW_PACKAGE_VOLATILE, ModifierTableModel.packageRow, ModifierTableModel.volatileColumn);
      // setFlag writes the array without notifying listeners. This single data-changed event makes
      // the JTable redraw all sixteen flag cells at once.
      modifierTableModel.fireTableDataChanged();
    }
  }

  /**
   * The settings object serves as its own component, and getComponentClass reports this same
   * class.
   */
  public Object createComponent() {
    return this;
  }

  public Class getComponentClass() {
    return ContextViewSettings.class;
  }

}
