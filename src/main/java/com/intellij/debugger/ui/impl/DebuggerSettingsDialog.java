/*
 * Shows a modal dialog holding a Displayable settings component above Ok, Cancel and Reset
 * buttons. Ok applies and refreshes the settings, asks the DebuggerTreePanel to refresh, then
 * disposes the dialog, while Reset reloads the settings. Enter acts as Ok and Escape as Cancel,
 * and the dialog packs and centers itself once it becomes displayable.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.ui.ButtonBar;
import com.intellij.util.Displayable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DebuggerSettingsDialog extends JDialog {
  /**
   * Refreshed after Ok; dispose clears it so the closed dialog no longer holds the panel.
   */
  private DebuggerTreePanel listener;

  public DebuggerSettingsDialog(Frame owner, DebuggerTreePanel listener, final Displayable settings) {
    super(owner, settings.getTitle(), true);
    this.listener = listener;

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    final JPanel content = new JPanel(new BorderLayout());

    final JButton okButton = new JButton("Ok");
    final JButton cancelButton = new JButton("Cancel");
    final JButton resetButton = new JButton("Reset");

    final ButtonBar buttonBar = new ButtonBar();
    buttonBar.addButton(okButton);
    buttonBar.addButton(cancelButton);
    buttonBar.addButton(resetButton);

    // Pads the button bar by 5 pixels on the right, 10 above and 5 below.
    final JPanel separator = new JPanel(new BorderLayout());
    separator.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
    separator.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
    separator.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
    separator.add(buttonBar, BorderLayout.CENTER);

    content.add(settings.getComponent(), BorderLayout.CENTER);
    content.add(separator, BorderLayout.SOUTH);

    setContentPane(content);

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Settings are applied before both refreshes so the views show the applied values; dispose
        // comes last because it clears listener.
        settings.apply();
        settings.refresh();
        DebuggerSettingsDialog.this.listener.refresh();
        DebuggerSettingsDialog.this.dispose();
      }
    });

    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        settings.reset();
      }
    });

    // Cancel closes without calling apply(), so settings edited in the dialog are not applied.
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DebuggerSettingsDialog.this.dispose();
      }
    });

    getRootPane().setDefaultButton(okButton);

    // Escape clicks Cancel, so closing by key and by button run the same listener.
    getRootPane().registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton.doClick();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);


    // Loads the current values into the settings component before the dialog is shown.
    settings.reset();
  }


  public void addNotify() {
    super.addNotify();
    pack();

    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();

    // pack() runs first so getSize is the preferred size; e.g. a 400x300 dialog on a 1920x1080
    // screen lands at (760, 390).
    setLocation((scrSize.width - size.width) / 2, (scrSize.height - size.height) / 2);
  }

  public void dispose() {
    listener = null;
    super.dispose();
  }
}
