/*
 * Holds the threads view's display flags as public boolean fields and edits them through a Swing
 * panel that is built lazily. getComponent creates the panel and its widgets once. reset copies
 * the fields into the widgets and apply copies the widgets back into the fields; both do nothing
 * until the panel exists. refresh drops the panel, so the next getComponent builds new widgets,
 * which start unselected until reset runs again.
 */
package com.intellij.debugger.settings;

import com.intellij.application.ComponentSetup;
import com.intellij.ui.WrapFlowLayout;
import com.intellij.util.Displayable;
import com.intellij.util.DomFieldSerializer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The public upper-case fields hold the settings. The widgets are built lazily by getComponent and
 * synced by apply and reset.
 */
public class ThreadsViewSettings extends DomFieldSerializer implements Displayable, ComponentSetup {

  /**
   * All five flags start false, so a reset on a fresh panel selects Current Thread and leaves
   * every checkbox clear.
   */
  public boolean SHOW_ALL_THREADS = false;
  public boolean SHOW_THREAD_GROUPS = false;
  public boolean SHOW_LINE_NUMBER = false;
  public boolean SHOW_CLASS_NAME = false;
  public boolean SHOW_SOURCE_NAME = false;


  /**
   * mainPanel also marks whether the widgets exist: apply, reset and refresh test it alone rather
   * than each widget reference.
   */
  private JPanel mainPanel;
  private JRadioButton allThreadsButton;
  private JRadioButton currentThreadButton;
  private JCheckBox showThreadGroupsBox;
  private JCheckBox showLineNumberBox;
  private JCheckBox showClassNameBox;
  private JCheckBox showSourceNameBox;

  /**
   * The instance passes itself to the inherited setTarget, in the same way as ContextViewSettings.
   */
  public ThreadsViewSettings(){
    setTarget(this);
  }

  /**
   * Drops the panel and widget references, so the next getComponent rebuilds them. Until then,
   * apply and reset do nothing.
   */
  public void refresh(){
    // This check makes refresh harmless when called twice or before any getComponent.
    if(mainPanel != null)
    {
      mainPanel.removeAll();
      mainPanel = null;
      allThreadsButton = null;
      currentThreadButton = null;
      showLineNumberBox = null;
      showClassNameBox = null;
      showSourceNameBox = null;
    }
  }

  public String getTitle() {
    return "Threads View Properties";
  }

  /**
   * Built on first call and cached until refresh.
   */
  public Component getComponent() {
    if(mainPanel == null)
    {
      mainPanel = new JPanel(new WrapFlowLayout(FlowLayout.LEFT));

      // The thread options and the method options each sit in their own titled WrapFlowLayout
      // panel inside mainPanel, so the two groups can wrap as whole blocks.
      JPanel displayThreads = new JPanel(new WrapFlowLayout(FlowLayout.LEFT));
      displayThreads.setBorder(BorderFactory.createTitledBorder("Display Threads"));
      mainPanel.add(displayThreads);
        // Each control is placed NORTH in a BorderLayout panel, so it keeps its preferred height
        // instead of stretching to fill the group.
        JPanel selectDisplayThreadsPanel = new JPanel(new BorderLayout());
          Box selectDisplayThreads = Box.createHorizontalBox();
            // The leading glue takes up any spare width, which pushes the radio buttons to the
            // right of the row.
            selectDisplayThreads.add(Box.createHorizontalGlue());
            allThreadsButton = new JRadioButton("All Threads");
            selectDisplayThreads.add(allThreadsButton);
            currentThreadButton = new JRadioButton("Current Thread");
            selectDisplayThreads.add(Box.createHorizontalStrut(5));
            selectDisplayThreads.add(currentThreadButton);
            // This fixed 70-pixel strut leaves a gap after Current Thread at the right end of the
            // row.
            selectDisplayThreads.add(Box.createHorizontalStrut(70));
          selectDisplayThreadsPanel.add(selectDisplayThreads, BorderLayout.NORTH);
        displayThreads.add(selectDisplayThreadsPanel);
        JPanel showThreadGroupsPanel = new JPanel(new BorderLayout());
          JPanel showThreadGroups = new JPanel(new BorderLayout());
            showThreadGroupsBox = new JCheckBox("Show Thread Groups");
            showThreadGroups.add(showThreadGroupsBox, BorderLayout.CENTER);
          showThreadGroupsPanel.add(showThreadGroups, BorderLayout.NORTH);
        displayThreads.add(showThreadGroupsPanel);

      JPanel displayMethods = new JPanel(new WrapFlowLayout(FlowLayout.LEFT));
      displayMethods.setBorder(BorderFactory.createTitledBorder("Display Methods"));
      mainPanel.add(displayMethods);
        JPanel showLineNumbersPanel = new JPanel(new BorderLayout());
          JPanel showLineNumber = new JPanel(new BorderLayout());
            showLineNumberBox = new JCheckBox("Show Line Number");
            showLineNumber.add(showLineNumberBox, BorderLayout.CENTER);
          showLineNumbersPanel.add(showLineNumber, BorderLayout.NORTH);
        displayMethods.add(showLineNumbersPanel);
        JPanel showClassPanel = new JPanel(new BorderLayout());
          JPanel showClassName = new JPanel(new BorderLayout());
            showClassNameBox = new JCheckBox("Show Class Name");
            showClassName.add(showClassNameBox, BorderLayout.CENTER);
          showClassPanel.add(showClassName, BorderLayout.NORTH);
        displayMethods.add(showClassPanel);
        JPanel showSourcePanel = new JPanel(new BorderLayout());
          JPanel showSourceName = new JPanel(new BorderLayout());
            showSourceNameBox = new JCheckBox("Show Source Filename");
            showSourceName.add(showSourceNameBox, BorderLayout.CENTER);
          showSourcePanel.add(showSourceName, BorderLayout.NORTH);
        displayMethods.add(showSourcePanel);

        // Grouping makes the two radio buttons mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
          buttonGroup.add(allThreadsButton);
          buttonGroup.add(currentThreadButton);
    }
    // A second call returns the same cached panel, so widget state survives until refresh.
    return mainPanel;
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Only allThreadsButton is read. "Current thread" is represented by SHOW_ALL_THREADS being
   * false.
   */
  public void apply() {
    if(mainPanel != null)
    {
      // For example, if the user picks Current Thread, the group clears allThreadsButton, so
      // SHOW_ALL_THREADS becomes false.
      SHOW_ALL_THREADS = allThreadsButton.isSelected();
      SHOW_CLASS_NAME = showClassNameBox.isSelected();
      SHOW_LINE_NUMBER = showLineNumberBox.isSelected();
      SHOW_SOURCE_NAME = showSourceNameBox.isSelected();
      SHOW_THREAD_GROUPS = showThreadGroupsBox.isSelected();
    }
  }

  public void reset() {
    if (mainPanel != null) {
      // New widgets start unselected, so reset must follow getComponent before the panel shows the
      // stored flags.
      allThreadsButton.setSelected(SHOW_ALL_THREADS);
      // Both buttons are set explicitly, so exactly one shows as selected.
      currentThreadButton.setSelected(!SHOW_ALL_THREADS);
      showClassNameBox.setSelected(SHOW_CLASS_NAME);
      showLineNumberBox.setSelected(SHOW_LINE_NUMBER);
      showSourceNameBox.setSelected(SHOW_SOURCE_NAME);
      showThreadGroupsBox.setSelected(SHOW_THREAD_GROUPS);
    }
  }

  /**
   * The settings object serves as its own component, and getComponentClass names this same class.
   */
  public Object createComponent() {
    return this;
  }

  public Class getComponentClass() {
    return ThreadsViewSettings.class;
  }
}
