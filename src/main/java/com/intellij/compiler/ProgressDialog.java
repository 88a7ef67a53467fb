/*
 * Implements a progress indicator as a modal dialog with a statistics line, a message line and an
 * optional Cancel button. Worker code calls start, then setText, setFraction and setStatistics,
 * polls isCanceled, and ends with stop. Each change to the Swing components is queued onto the
 * event thread with invokeLater, so these calls can come from another thread. Because start and
 * stop both queue their work, the dialog is shown and disposed in call order, and the caller is
 * not held by the modal show.
 */
package com.intellij.compiler;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.intellij.progress.ProgressIndicator;

public class ProgressDialog extends JDialog implements ProgressIndicator {
  private JLabel    messageLabel = new JLabel();
  private JLabel    statisticsLabel = new JLabel();
  private JButton   cancelButton;

  /**
   * Placeholder given to both labels so the packed dialog starts with a usable width.
   */
  private static final String BLANK_TEXT = "                                                                  ";

  private String text = "";
  private double progress = 0;

  /**
   * volatile so a worker thread polling isCanceled sees a cancel made on the event thread.
   */
  private volatile boolean cancelled = false;

  public ProgressDialog(Frame owner, boolean canCancel) {
    super(owner);

    // The window close button does nothing; cancelling happens only through the Cancel button or
    // Escape, and both exist only when canCancel is true.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setModal(true);

    JPanel outerPanel = new JPanel();

    getContentPane().add(outerPanel);

    outerPanel.setLayout(new GridLayout());
    outerPanel.setBorder(BorderFactory.createEtchedBorder());

    JPanel innerPanel = new JPanel();

    innerPanel.setLayout(new GridBagLayout());
    innerPanel.setBorder(
      BorderFactory.createEmptyBorder(8, 8, 4, 8)
    );

    GridBagConstraints constraints;

    constraints = new GridBagConstraints();

    constraints.gridx     = 0;
    constraints.gridy     = 0;
    constraints.weighty   = 1;
    constraints.weightx   = 1;
    constraints.fill      = GridBagConstraints.BOTH;
    constraints.insets    = new Insets(8, 0, 8, 0);

    statisticsLabel.setHorizontalAlignment(SwingConstants.LEFT);
    statisticsLabel.setText(ProgressDialog.BLANK_TEXT);

    innerPanel.add(statisticsLabel, constraints);

    constraints.gridx     = 0;
    constraints.gridy     = 1;
    constraints.insets    = new Insets(0, 0, 0, 0);

    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    messageLabel.setText(ProgressDialog.BLANK_TEXT);

    innerPanel.add(messageLabel, constraints);

    // Both labels fill column 0 and stretch; the Cancel button takes column 1 of the first row
    // without stretching.
    if (canCancel) {
      constraints.gridx     = 1;
      constraints.gridy     = 0;
      constraints.weighty   = 0;
      constraints.weightx   = 0;
      constraints.fill      = GridBagConstraints.NONE;

      cancelButton = new JButton("Cancel");
      cancelButton.setFocusPainted(false);

      innerPanel.add(cancelButton, constraints);

      cancelButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            cancel();
          }
        }
      );

      // Escape cancels while the dialog's window has focus, the same as pressing the button.
      getRootPane().registerKeyboardAction(new AbstractAction() {
                                             public void actionPerformed(ActionEvent e) {
                                               cancel();
                                             }
                                           },
                                           KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                           JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    outerPanel.add(innerPanel);
  }

  /**
   * Sizing runs once the native peer exists: the packed width is widened by half (400 becomes 600
   * pixels) and the dialog is centered on screen. The size clamped to the screen is used only to
   * compute the centered position.
   */
  public void addNotify() {
    super.addNotify();
    pack();
    setSize(getWidth() * 3 / 2, getHeight());

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();

    if (size.height > screenSize.height)
      size.height = screenSize.height;

    if (size.width > screenSize.width)
      size.width = screenSize.width;

    setLocation(
      (screenSize.width - size.width) / 2,
      (screenSize.height - size.height) / 2
    );
  }

  /**
   * The flag is set at once, while the button is disabled later on the event thread; the dialog
   * stays open until stop is called.
   */
  public void cancel() {
    cancelled = true;

    if (cancelButton != null) {
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            cancelButton.setEnabled(false);
          }
        }
      );
    }
  }

  public boolean isCanceled() {
    return cancelled;
  }

  public void setText(String text) {
    this.text = text;
    updateLabel();
  }

  public String getText() {
    return text;
  }

  public void setStatistics(final String statistics) {
    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          statisticsLabel.setText(statistics);
        }
      }
    );
  }

  /**
   * A fraction above 0 adds a percentage to the message line.
   */
  public void setFraction(double fraction) {
    progress = fraction;
    updateLabel();
  }

  public double getFraction() {
    return progress;
  }

  /**
   * Resets text, fraction and the cancel flag before showing; setVisible runs from invokeLater
   * because a modal dialog's setVisible(true) does not return until the dialog closes.
   */
  public synchronized void start() {
    text  = "";
    progress = 0;
    cancelled = false;

    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          if (cancelButton != null)
            cancelButton.setEnabled(true);

          setVisible(true);
        }
      }
    );
  }

  /**
   * Queued behind start's runnable, so a quick start and stop still show and then dispose in that
   * order.
   */
  public void stop() {
    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          dispose();
        }
      }
    );
  }

  /**
   * Builds the label from the current text and fraction: 0.456 gives 45.6 + 0.5 = 46.1, cast to
   * 46, so the label reads the text plus 46%. A fraction of 0 or less shows the text alone.
   */
  private void updateLabel() {
    String text = this.text;
    if (progress > 0)
      text += " " + (int)(progress * 100 + 0.5) + "%";

    // Copied to a final local so the anonymous Runnable can capture it.
    final String labelText = text;

    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          messageLabel.setText(labelText);
        }
      }
    );
  }
}
