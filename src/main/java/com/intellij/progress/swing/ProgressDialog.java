/*
 * Modal Swing dialog serving as a progress indicator: a label shows the text with a rounded
 * percentage, and an optional Cancel button and Escape binding raise a flag the worker polls
 * through isCanceled. Setters may run on any thread because each label change is posted to the
 * event thread with invokeLater. start resets state and queues the dialog's display, and stop
 * queues its disposal behind updates already posted.
 */
package com.intellij.progress.swing;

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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.intellij.progress.ProgressIndicator;

public class ProgressDialog extends JDialog implements ProgressIndicator {
  private JLabel messageLabel = new JLabel();
  private JButton cancelButton;
  /**
   * Spaces used as the first label text so the pack in addNotify sizes the dialog for a wide
   * message before any real text arrives.
   */
  private static final String BLANK_TEXT = "                                                                     ";


  private String text = "";
  private double fraction = 0.0;
  /**
   * Volatile because cancel runs on the event thread while a worker thread polls isCanceled.
   */
  private volatile boolean canceled = false;

  public ProgressDialog(final Frame owner, boolean isCancellable) {
    super(owner);

    // Closing from the title bar does nothing; only stop removes the dialog.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // setVisible(true) on a modal dialog blocks until it closes, which is why start posts it with
    // invokeLater.
    setModal(true);

    JPanel contentPanel = new JPanel();
    getContentPane().add(contentPanel);
    contentPanel.setLayout(new GridLayout());
    contentPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // The label takes all extra space in both directions, with 8-pixel gaps above and below.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(8, 0, 8, 0);


    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    messageLabel.setText(BLANK_TEXT);
    mainPanel.add(messageLabel, gridBagConstraints);

    if (isCancellable) {
      // The same constraints object is reused: the button keeps its preferred size and the
      // vertical insets, and lands to the right of the label in the same row.
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      cancelButton = new JButton("Cancel");
      cancelButton.setFocusPainted(false);
      mainPanel.add(cancelButton, gridBagConstraints);
      cancelButton.addActionListener
        (new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              cancel();
            }
          });
    }

    contentPanel.add(mainPanel);


    // Escape cancels only when there is a Cancel button to match.
    if (isCancellable)
      getRootPane().registerKeyboardAction(new CancelAction(this),
                                           KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                           JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * Called when the dialog gets its native peer, before it first shows: a packed 400x100 dialog
   * becomes 600x100 and on a 1920x1080 screen sits at (660, 490); the size used for centering is
   * clamped to the screen so the origin stays on it.
   */
  public void addNotify() {
    super.addNotify();
    pack();
    setSize(getWidth() * 3 / 2, getHeight());
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialog = getSize();
    if (dialog.height > screen.height) dialog.height = screen.height;
    if (dialog.width > screen.width) dialog.width = screen.width;
    setLocation((screen.width - dialog.width) / 2, (screen.height - dialog.height) / 2);
  }


  /**
   * Package-private so CancelAction can reach it; the flag is set at once, while the button is
   * disabled later on the event thread.
   */
  final void cancel() {
    canceled = true;
    if (cancelButton != null) {
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            cancelButton.setEnabled(false);
          }
        });
    }
  }

  public boolean isCanceled() {
    return canceled;
  }

  public void setText(String text) {
    this.text = text;
    updateLabel();
  }

  public String getText() {
    return text;
  }

  public void setFraction(double fraction) {
    this.fraction = fraction;
    updateLabel();
  }

  public double getFraction() {
    return fraction;
  }

  /**
   * Resets state on the calling thread before queuing the show, and re-enables the button so a
   * dialog shown again after a cancel can be canceled again.
   */
  public synchronized void start() {
    text = "";
    fraction = 0.0;
    canceled = false;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (cancelButton != null)
          cancelButton.setEnabled(true);

        setVisible(true);
      }
    });
  }

  /**
   * Queued behind earlier posts, so pending label updates run first; dispose closes the window and
   * ends the blocking setVisible.
   */
  public void stop() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dispose();
      }
    });
  }

  private void updateLabel() {
    // 0.5 gives "Copying 50%", while 0.004 rounds to "Copying 0%" and exactly 0 shows the text
    // alone.
    String s = text;
    if (fraction > 0)
      s += " " + (int)(fraction * 100 + 0.5) + "%";

    final String finalS = s;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        messageLabel.setText(finalS);
      }
    });
  }
}
