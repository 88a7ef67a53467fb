/*
 * Keeps the debugger options (pause on exceptions, the tracing filter switch, breakpoint and
 * current-line text attributes, and a list of class filters), reads and writes them to a DOM node,
 * and shows them in a Swing settings panel. Stored values and controls are linked only through
 * reset, which copies fields into the controls, and apply, which copies the controls back.
 * getComponent builds the panel once and calls reset on every call, while refresh drops the panel
 * so the next call rebuilds it. The three inner listeners change only the list model, so their
 * edits reach classFilters on apply.
 */
package com.intellij.debugger.settings.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.debugger.Debugger;
import com.intellij.debugger.settings.DebuggerSettings;
import com.intellij.debugger.settings.NamedToggle;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.editor.TextAttributes;
import com.intellij.ide.PropertiesManager;
import com.intellij.project.Project;
import com.intellij.ui.WrapFlowLayout;
import com.intellij.util.Displayable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DebuggerSettingsImpl extends DomFieldSerializer implements DebuggerSettings, Displayable{
  private static final double DEFAULT_TIMEOUT = 50.0;

  public boolean TRACING_FILTERS_ENABLED=true;
  public boolean PAUSE_ON_EXCEPTIONS = false;

  public TextAttributes BREAKPOINT_ATTRIBUTES;
  public TextAttributes EXECUTIONPOINT_ATTRIBUTES;

  /**
   * Stays null until readExternal or apply runs, and both leave an array (possibly empty);
   * getToggles, writeExternal and reset all treat null as no filters.
   */
  private ClassFilterImpl [] classFilters;

  /**
   * The panel and its three controls are created together in getComponent and cleared together in
   * refresh, so reset and apply check only settingsPanel before using the controls.
   */
  private JPanel settingsPanel = null;
  private JCheckBox pauseOnExceptionsCheckBox = null;
  private JCheckBox tracingFiltersCheckBox = null;
  private JList classFilterList = null;

  public DebuggerSettingsImpl() {
    setTarget(this);
    // register these settings with the application's properties manager
    ((PropertiesManager)ComponentRegistry.getInstance().getComponent(
          PropertiesManager.class))
          .register(this, DEFAULT_TIMEOUT);
  }


  public boolean isTracingFiltersEnabled(){
    return TRACING_FILTERS_ENABLED;
  }

  /**
   * Copies the references into a new NamedToggle array, so callers cannot replace entries of
   * classFilters, but toggling an entry changes the stored filter; null classFilters gives an
   * empty array.
   */
  public NamedToggle[] getToggles(){
    NamedToggle [] toggles = new NamedToggle[classFilters != null ? classFilters.length : 0];
    for (int i = 0; i < toggles.length; i++) {
      toggles[i] = classFilters[i];
    }
    return toggles;
  }

  public boolean isPauseOnExceptionsEnabled() {
    return PAUSE_ON_EXCEPTIONS;
  }

  /**
   * Stores the value first, then pushes it to the Debugger of the project found in the registry's
   * data store; with no project or no debugger it is only stored.
   */
  public void setBreakpointAttributes(TextAttributes attributes) {
    BREAKPOINT_ATTRIBUTES = attributes;
    final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) {
      return;
    }
    Debugger debugger = (Debugger)project.getComponent(Debugger.class);
    if (debugger == null) {
      return;
    }
    debugger.applyAttributes(attributes);
  }

  public TextAttributes getBreakpointAttributes() {
    return BREAKPOINT_ATTRIBUTES;
  }

  /**
   * Unlike setBreakpointAttributes, this only stores the value and notifies no debugger.
   */
  public void setCurrentLineAttributes(TextAttributes attributes) {
    EXECUTIONPOINT_ATTRIBUTES = attributes;
  }

  public TextAttributes getCurrentLineAttributes() {
    return EXECUTIONPOINT_ATTRIBUTES;
  }

  /**
   * The base class reads its part first; then only direct children of parentNode are scanned,
   * skipping text and other non-element nodes and any element not named filter.
   */
  public void readExternal(Node parentNode) throws OptionFormatException {
    super.readExternal(parentNode);
    List l = new LinkedList();
    for (Node child = parentNode.getFirstChild(); child != null; child = child.getNextSibling()) {
      if(!(child instanceof Element)){
        continue;
      }
      if(child.getNodeName() == null || !"filter".equals(child.getNodeName())) {
        continue;
      }
      // Each filter starts from the default constructor (empty pattern, enabled) and is then
      // filled from its own element.
      DomFieldSerializer filter = new ClassFilterImpl();
      filter.readExternal(child);
      l.add(filter);
    }
    // Replaces the whole array in document order, dropping earlier filters; with no filter
    // elements it becomes empty rather than null.
    classFilters = (ClassFilterImpl[])l.toArray(new ClassFilterImpl[l.size()]);
  }

  /**
   * Writes the base fields, then one filter child element per entry in array order, which is the
   * shape readExternal reads back.
   */
  public void writeExternal(Node parentNode) throws UtilException {
    super.writeExternal(parentNode);
    // Null means no filters were ever loaded or applied, so nothing beyond the base fields is
    // written.
    if(classFilters == null) {
      return;
    }
    Document document = parentNode.getOwnerDocument();
    for (int i = 0; i < classFilters.length; i++) {
      Element filterNode = document.createElement("filter");
      parentNode.appendChild(filterNode);
      classFilters[i].writeExternal(filterNode);
    } 
  }

  /**
   * Copies the stored values into the controls; it does nothing before getComponent has built the
   * panel or after refresh.
   */
  public void reset() {
    if (settingsPanel != null) {
      pauseOnExceptionsCheckBox.setSelected(PAUSE_ON_EXCEPTIONS);
      // The pause checkbox is disabled while the project's debug session is active; with no
      // project or no DebuggerUI its enabled state is left as it was.
      final Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
      if (project != null) {
        final DebuggerUI debugManager = (DebuggerUI)project.getComponent(DebuggerUI.class);
        if (debugManager != null) {
          pauseOnExceptionsCheckBox.setEnabled(!debugManager.isSessionActive());
        }
      }

      tracingFiltersCheckBox.setSelected(TRACING_FILTERS_ENABLED);
      // Only the list follows the flag here; the Add, Edit and Remove buttons are switched by the
      // checkbox listener set up in getComponent.
      classFilterList.setEnabled(TRACING_FILTERS_ENABLED);
      // The model holds the same ClassFilterImpl objects as classFilters, not copies, so pattern
      // edits in the dialog change the stored filters even before apply runs.
      final DefaultListModel model = (DefaultListModel)classFilterList.getModel();
      model.removeAllElements();
      if(classFilters != null) {
        for (int i = 0; i < classFilters.length; i++) {
          model.addElement(classFilters[i]);
        }
      }
      // Selecting the first row gives Edit and Remove a target right away.
      if(model.getSize() > 0){
        classFilterList.setSelectedIndex(0);
      }
    }
  }

  /**
   * Reverse of reset, reading the controls into the fields; without a panel it is a no-op.
   */
  public void apply() {
    if (settingsPanel != null) {
      PAUSE_ON_EXCEPTIONS = pauseOnExceptionsCheckBox.isSelected();
      TRACING_FILTERS_ENABLED = tracingFiltersCheckBox.isSelected();
      final DefaultListModel model = (DefaultListModel)classFilterList.getModel();
      // The new array holds the model's own objects in list order, so filters removed in the
      // dialog disappear here and added ones appear.
      classFilters = new ClassFilterImpl[model.getSize()];
      for (int i = 0; i < classFilters.length; i++) {
        classFilters[i] = (ClassFilterImpl)model.getElementAt(i);
      }
    }
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * The panel is built on the first call only and reused later, but reset at the end runs every
   * time so the controls show the current stored values, for example after readExternal.
   */
  public Component getComponent() {
    if (settingsPanel == null) {
      settingsPanel = new JPanel(new WrapFlowLayout(WrapFlowLayout.alignTop));

      final JPanel vmLaunchingPanel = new JPanel(new WrapFlowLayout(WrapFlowLayout.alignTop));
      vmLaunchingPanel.setBorder(BorderFactory.createTitledBorder("Target VM launching properties"));
      settingsPanel.add(vmLaunchingPanel);

      final JPanel vmLaunchingContent = new JPanel(new BorderLayout());
      {
        final JPanel checkboxesPanel = new JPanel(new BorderLayout());
          pauseOnExceptionsCheckBox = new JCheckBox("Pause on exceptions");
          checkboxesPanel.add(pauseOnExceptionsCheckBox, BorderLayout.CENTER);

        vmLaunchingContent.add(checkboxesPanel, BorderLayout.NORTH);
      }
      vmLaunchingPanel.add(vmLaunchingContent);

      final JPanel tracingPanel = new JPanel(new WrapFlowLayout(WrapFlowLayout.alignTop));
      tracingPanel.setBorder(BorderFactory.createTitledBorder("Class Filters"));
      settingsPanel.add(tracingPanel);

      final JPanel panel = new JPanel(new BorderLayout());
      {
        final JPanel checkboxesPanel = new JPanel(new BorderLayout());
          tracingFiltersCheckBox = new JCheckBox("Disable tracing for the classes");
          checkboxesPanel.add(tracingFiltersCheckBox, BorderLayout.CENTER);

        panel.add(checkboxesPanel, BorderLayout.NORTH);

      }
      tracingPanel.add(panel);


      final JButton addButton = new JButton("Add...");

      final JButton editButton = new JButton("Edit...");

      final JButton removeButton = new JButton("Remove");

      final JPanel buttonListPanel = new JPanel(new WrapFlowLayout());
      {
        buttonListPanel.add(editButton);
        buttonListPanel.add(addButton);
        buttonListPanel.add(removeButton);
      }

      final JPanel tracingContent = new JPanel(new BorderLayout());
      {

        final JPanel listPanel = new JPanel(new BorderLayout());
        {
          listPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 0, 0));

          classFilterList = new JList(new DefaultListModel());
          final JScrollPane listScrollPane = new JScrollPane(classFilterList);

          listPanel.add(listScrollPane, BorderLayout.CENTER);
          listPanel.add(buttonListPanel, BorderLayout.EAST);
        }
        tracingContent.add(listPanel, BorderLayout.NORTH);
      }
      tracingPanel.add(tracingContent);

      // Unticking the checkbox disables the list and all three buttons; this changes only the
      // controls, and TRACING_FILTERS_ENABLED follows on apply.
      tracingFiltersCheckBox.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          final boolean enabled = tracingFiltersCheckBox.isSelected();
          classFilterList.setEnabled(enabled);
          addButton.setEnabled(enabled);
          editButton.setEnabled(enabled);
          removeButton.setEnabled(enabled);
        }
      });

      editButton.addActionListener(new EditFilterListener());
      addButton.addActionListener(new AddFilterListener());
      removeButton.addActionListener(new RemoveFilterListener());

      classFilterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // While the list has focus, Insert and Delete act as the Add and Remove buttons through
      // doClick.
      classFilterList.registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addButton.doClick();
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);

      classFilterList.registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          removeButton.doClick();
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
    }

    reset();
    return settingsPanel;
  }

  public String getTitle() {
    return "Debugger";
  }

  /**
   * Drops the panel and control references so the next getComponent builds fresh ones; until then
   * reset and apply do nothing, and stored settings are kept.
   */
  public void refresh() {
    if(settingsPanel != null) {
      settingsPanel.removeAll();
    }
    settingsPanel = null;
    pauseOnExceptionsCheckBox = null;
    tracingFiltersCheckBox = null;
    classFilterList = null;
  }

  /**
   * Removes the selected row from the model only, so classFilters changes on apply; without a
   * selection nothing happens.
   */
  private final class RemoveFilterListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      final DefaultListModel model = (DefaultListModel)classFilterList.getModel();  
      final int selected = classFilterList.getSelectedIndex();
      if(selected >= 0) {
        model.removeElementAt(selected);
        // Moves the selection to the row above, e.g. removing row 2 of 4 selects row 1.
        if(model.size() > 0) classFilterList.setSelectedIndex(selected-1);
      }
    }
  }

  /**
   * Edits the selected filter's pattern in an input dialog prefilled with the current pattern;
   * with no selection no dialog opens.
   */
  private final class EditFilterListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      final DefaultListModel model = (DefaultListModel)classFilterList.getModel();  
      final int selected = classFilterList.getSelectedIndex();
      if(selected < 0) {
        return;
      }
      final NamedToggle filter = (NamedToggle)model.getElementAt(selected);
      final JOptionPane pane = new JOptionPane("Enter the class name or a pattern:", JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
      pane.setWantsInput(true);
      pane.setInitialSelectionValue(filter.getPattern());
      pane.setInputValue(filter.getPattern());
      // createDialog returns a modal dialog, so setVisible blocks until the user closes it and the
      // input value is read afterwards.
      final JDialog dialog = pane.createDialog(JOptionPane.getRootFrame(), "edit filter");
      dialog.setVisible(true);
      
      // A null input value leaves the filter unchanged.
      final Object s = pane.getInputValue();
      if(s == null) {
        return;
      }
      // an empty pattern removes the filter
      if("".equals(s)) {
        model.removeElementAt(selected);
      }
      else {
        filter.setPattern(s.toString());
      }
      // setPattern changes the object in place without a model event, so the list is repainted to
      // show the new text from toString.
      classFilterList.repaint();
    }
  }

  /**
   * Asks for a pattern and inserts a new enabled filter just below the selection; a null or empty
   * answer adds nothing.
   */
  private final class AddFilterListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String s = JOptionPane.showInputDialog("Enter the class name or a pattern:");
      if(!"".equals(s) && s != null) {
        final DefaultListModel model = (DefaultListModel)classFilterList.getModel();  
        // With no selection the index is -1 + 1 = 0, so the filter goes to the top; with row 2
        // selected it goes to row 3, which then becomes selected.
        final int selected = classFilterList.getSelectedIndex() + 1;
        model.insertElementAt(new ClassFilterImpl(s), selected);
        classFilterList.setSelectedIndex(selected);
      }
    }
  }
}
