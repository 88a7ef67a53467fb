/*
 * Undecorated startup window showing an image loaded relative to this class, with an optional 0 to
 * 100 progress bar along the bottom. It is centered on the screen using its preferred size. Two
 * labels, for license text and expiration, are laid over the image in the drag layer rather than
 * the content pane, at fixed positions near the bottom edge. setProgress and setLicenseInfo update
 * them after construction.
 */
package com.intellij.ui;

import com.intellij.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class Splash extends JWindow {
  private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
                                          "September", "October", "November", "December"};

  private JProgressBar progressBar;
  private JLabel licenseLabel;
  private JLabel expirationLabel;

  public Splash(String imagePath, boolean withProgress) {
    JLabel imageLabel = new JLabel();

    // The class object is loaded once into the static cache and reused by later splashes.
    imageLabel.setIcon(IconLoader.loadIcon(imagePath, (cachedSplashClass == null ? (cachedSplashClass = loadClass("com.intellij.ui.Splash")) : cachedSplashClass)));
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(imageLabel, BorderLayout.CENTER);

    if (withProgress) {
      progressBar = new JProgressBar();
      progressBar.setBorder(BorderFactory.createLineBorder(Color.black));
      progressBar.setStringPainted(true);
      progressBar.setMinimum(0);
      progressBar.setMaximum(100);
      progressBar.setForeground(new Color(26, 84, 172));
      progressBar.setBackground(Color.white);
      progressBar.setFont(new Font("Arial", Font.BOLD, 11));
      contentPane.add(progressBar, BorderLayout.SOUTH);
    }

    //Center splash window
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // The size is fixed here from the content's preferred size, and the labels below are
    // positioned from it.
    Dimension size = getPreferredSize();
    setSize(size);
    setLocation(dim.width/2 - (size.width/2), dim.height/2 - (size.height/2));

    licenseLabel = new JLabel();
    licenseLabel.setFont(new Font("Arial", Font.BOLD, 12));
    licenseLabel.setForeground(Color.black);
    licenseLabel.setSize(size.width, 25);
    expirationLabel = new JLabel();
    expirationLabel.setFont(new Font("Arial", Font.BOLD, 12));
    expirationLabel.setForeground(Color.black);
    expirationLabel.setSize(size.width, 25);
    final Container layeredPane = getLayeredPane();
    layeredPane.add(licenseLabel, JLayeredPane.DRAG_LAYER);
    layeredPane.add(expirationLabel, JLayeredPane.DRAG_LAYER);
    // Offsets are measured from the bottom: in a 300-pixel-high window the license label starts at
    // 210 and the expiration label at 230, each 25 high and as wide as the window.
    licenseLabel.setLocation(20, size.height - 25 - 65);
    expirationLabel.setLocation(20, size.height - 25 - 45);
  }

  /**
   * Without a progress bar this does nothing; the bar's model clamps values outside 0 to 100.
   */
  public void setProgress(int percent, String message) {
    if (progressBar != null) {
      progressBar.setValue(percent);
      progressBar.setString(message);
      progressBar.repaint();
    }
  }

  /**
   * A nonzero expiration is read as milliseconds since the epoch and shown in the default time
   * zone as month name, day and year. Zero with type 1 shows a non-commercial note, and any other
   * zero case leaves the expiration label as it was.
   */
  public void setLicenseInfo(final String licensee, final long expiration, final int type) {
    licenseLabel.setText("Licensed to " + licensee);
    if (expiration != 0) {
      Calendar cal = new GregorianCalendar();
      cal.setTime(new Date(expiration));
      expirationLabel.setText("Expiration date: " + MONTHS[cal.get(Calendar.MONTH)] +
                              " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR));
    }
    else if (type == 1) {
      expirationLabel.setText("Non-commercial use only");
    }
  }

    static Class cachedSplashClass;


  /**
   * Turns a missing class into an error rather than a checked exception, so the call in the
   * constructor needs no handler.
   */
  static Class loadClass(String s){
    try{
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception){
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
