/*
 * An abstract Swing dialog with a header, a center component and a row of buttons. The header and
 * center come from the subclass. buildLayout installs the Escape and F1 bindings and the window
 * listener, then stacks the three parts, so the button options and addAction must be set before it
 * runs. setVisible(true) packs the dialog, focuses it, scales its width and centers it, then shows
 * it. The OK button, cancel and DialogWindowListener all write okPressed, which callers read after
 * the dialog closes.
 */
package com.intellij.util;

import java.awt.BorderLayout;
import java.awt.Container;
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
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.intellij.ui.ArrowKeyPanel;

public abstract class ButtonDialog extends JDialog {
  /**
   * Package-private so DialogWindowListener can clear it. Only the OK button and setOkPressed set
   * it true.
   */
  boolean okPressed = false;
  private ActionListener enterKeyListener;
  private JButton okButton = new JButton("OK");
  /**
   * Starts as OK and is replaced by any extra action marked with DEFAULT_ACTION_PROPERTY. It
   * receives the initial focus when getFocusComponent returns null.
   */
  private JButton defaultButton = okButton;
  /**
   * Read only when createButtonPanel runs, so actions added after buildLayout get no button.
   */
  private Vector extraActions = new Vector();
  private boolean okEnabled = true;
  private boolean leftAlignButtons = false;
  private boolean showCancel = true;
  private boolean showHelp = true;
  private boolean closeHides = false;
  private boolean sizeToContent = true;
  /**
   * A null margin leaves each button's own margin unchanged, because applyMargin returns early.
   */
  private Insets buttonMargin = new Insets(2,4,2,4);

  /**
   * Action value key: a non-empty String value gives its first character as the button mnemonic.
   */
  public static final String MNEMONIC_PROPERTY = "Mnemonic";
  /**
   * Action value key: any non-null value makes that action's button the default, and the last such
   * action wins.
   */
  public static final String DEFAULT_ACTION_PROPERTY = "DefaultAction";

  public ButtonDialog(Frame owner){
    super(owner);
  }

  public void setCloseHides(boolean closeHides) {
    this.closeHides = closeHides;
  }

  protected void addAction(Action action) {
    extraActions.addElement(action);
  }

  /**
   * Each part is added only when its factory returns non-null, so a null header leaves
   * BorderLayout.NORTH empty.
   */
  protected void buildLayout(){
    installListeners();
    JPanel content = new JPanel();
    getContentPane().add(content);
    content.setLayout(new BorderLayout());
    content.setBorder(new EmptyBorder(8, 8, 8, 8));

    JComponent header = createHeader();
    if (header != null)
      content.add(header, BorderLayout.NORTH);

    JComponent centerPiece = createCenterComponent();
    if (centerPiece != null)
      content.add(centerPiece, BorderLayout.CENTER);

    JPanel buttonsPanel = createButtonPanel();
    if (buttonsPanel != null)
      content.add(buttonsPanel, BorderLayout.SOUTH);
  }

  /**
   * Also updates the flag that the OK listener checks, so a doClick on OK does nothing while it is
   * disabled.
   */
  protected void setOkEnabled(boolean b) {
    okEnabled = b;
    okButton.setEnabled(b);
  }

  /**
   * Called several times in prepareAndShow, so an override should return the same component each
   * time.
   */
  protected JComponent getFocusComponent(){
    return null;
  }

  /**
   * Multiplies the packed width when sizeToContent is true, for example 1.5 on a packed width of
   * 400 gives 600.
   */
  protected float getSizeFactor(){
    return 1.0f;
  }

  protected abstract JComponent createHeader();

  protected abstract JComponent createCenterComponent();

  protected final void setOkText(String text){
    okButton.setText(text);
  }

  protected final void setOkTextAndMnemonic(String text, char mnemonic) {
    okButton.setText(text);
    okButton.setMnemonic(mnemonic);
  }

  protected final void setOkIcon(Icon icon){
    okButton.setIcon(icon);
  }

  protected final void setShowHelp(boolean value){
    showHelp = value;
  }

  protected final void setShowCancel(boolean value){
    showCancel = value;
  }

  /**
   * Preparation runs before super.setVisible so that size, position and focus are in place when
   * the window appears.
   */
  public void setVisible(boolean value){
    if (value) {
      prepareAndShow();
    }
    super.setVisible(value);
  }

  /**
   * Uses the same focus rule as prepareAndShow and always returns true.
   */
  public boolean requestInitialFocus() {
    if (getFocusComponent() != null) {
      getFocusComponent().requestFocus();
    }
    else {
      defaultButton.requestFocus();
    }

    return true;
  }

  public void setSizeToContent(boolean value) {
    sizeToContent = value;
  }

  private void prepareAndShow() {
    pack();
    if (getFocusComponent() != null){
      getFocusComponent().requestFocus();
    }
    else{
      defaultButton.requestFocus();
    }

    // Selecting all the text lets typing replace the existing value in the field.
    if (getFocusComponent() instanceof JTextField ){
      JTextField focusComponent = (JTextField)getFocusComponent();
      String text = focusComponent.getText();
      if (text != null){
        focusComponent.setSelectionStart(0);
        focusComponent.setSelectionEnd(text.length());
      }
    }

    if (getFocusComponent() instanceof JComboBox){
      ((JComboBox) getFocusComponent()).getEditor().selectAll();
    }

    // getSize returns a copy, so the clamp only affects centering. For a 1920x1080 screen, a
    // 600x400 dialog goes to (660, 340), and a dialog 1200 high gets y = 0.
    if (sizeToContent) {
      setSize((int) (getWidth() * getSizeFactor()), getHeight());
      Dimension targetSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension thisSize = getSize();
      if (thisSize.height > targetSize.height)
        thisSize.height = targetSize.height;
      if (thisSize.width > targetSize.width)
        thisSize.width = targetSize.width;
      setLocation((targetSize.width - thisSize.width) / 2, (targetSize.height - thisSize.height) / 2);
    }
  }

  protected void setLeftAlignButtons(boolean value){
    leftAlignButtons = value;
  }

  /**
   * beforeClose runs first, then closeHides picks between hiding, which keeps the dialog reusable,
   * and disposing.
   */
  protected void closeDialog(){
    beforeClose();
    if (closeHides) {
      setVisible(false);
    }
    else {
      dispose();
    }
  }

  protected void beforeClose() {
  }

  /**
   * Creates Ok, extra action, Cancel and Help buttons.  These are placed in a panel the remaining
   * space of which is empty.
   */
  private JPanel createButtonPanel(){
    GridBagLayout gb = new GridBagLayout();
    JPanel panel = new JPanel();
    panel.setLayout(gb);

    Container buttons = new ArrowKeyPanel();
    // With one row, GridLayout adds columns as needed, so Cancel and Help still line up in that
    // single row.
    buttons.setLayout(new GridLayout(1,2 + extraActions.size(),8,0));
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(8, 0, 0, 0);

    // The filler takes all the spare width, which pushes the buttons to the right edge.
    if (!leftAlignButtons){
      c.weightx = 1.0;
      JPanel nilPan = new JPanel();
      panel.add(nilPan, c);
    }

    c.weightx = 0.0;
    panel.add(buttons, c);

    applyMargin(okButton);
    buttons.add(okButton);
    // closeDialog runs before okPressed becomes true, so beforeClose still sees the earlier value.
    okButton.addActionListener(new ActionListener(){
      public void actionPerformed(final ActionEvent e) {
        if (okEnabled){
          closeDialog();
          okPressed = true;
        };
      }
    });

    for (int i = 0; i < extraActions.size(); i++){
      Action action = (Action)extraActions.elementAt(i);
      String shortDesc = action.getValue(Action.SHORT_DESCRIPTION).toString();
      JButton button = new JButton(shortDesc);
      Object longDesc = action.getValue(Action.LONG_DESCRIPTION);
      if (longDesc != null){
        button.setToolTipText(longDesc.toString());
      }
      applyMargin(button);

      Object mnemonic = action.getValue(MNEMONIC_PROPERTY);
      if (mnemonic instanceof String){
        String menStr = (String)mnemonic;
        if (menStr.length() > 0){
          button.setMnemonic(menStr.charAt(0));
        }
      }
      Object dflt = action.getValue(DEFAULT_ACTION_PROPERTY);
      if (dflt != null){
        getRootPane().setDefaultButton(button);
        defaultButton = button;
      }
      // The Action itself handles the click and does not close the dialog.
      button.addActionListener(action);
      buttons.add(button);
    }
    // Enter triggers this button through the root pane.
    getRootPane().setDefaultButton(defaultButton);

    if (showCancel){
      JButton cancelButton = new JButton("Cancel");
      applyMargin(cancelButton);
      buttons.add(cancelButton);
      cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(final ActionEvent e) {
          cancel();
        }
      });

    }

    if (showHelp){
      JButton helpButton = new JButton("Help");
      applyMargin(helpButton);
      buttons.add(helpButton);
      helpButton.addActionListener(new ActionListener(){
        public void actionPerformed(final ActionEvent e) {
          showHelp();
        }
      });

    }
    return panel;
  }

  public void setButtonMargin(Insets margin) {
    buttonMargin = margin;
  }

  private void applyMargin(JButton button) {
    if (buttonMargin == null) return;
    button.setMargin(buttonMargin);
  }

  protected void showHelp(){
    JOptionPane.showMessageDialog(this, "There is no help for this dialog");
  }

  /**
   * enterKeyListener is only exposed through getEnterListener. WHEN_IN_FOCUSED_WINDOW makes Escape
   * and F1 work whichever child has focus.
   */
  private void installListeners(){
    enterKeyListener = new ActionListener(){
      public void actionPerformed(final ActionEvent e) {
        clickDefaultButton();
      }
    };

    getRootPane().registerKeyboardAction(
      new ActionListener(){
        public void actionPerformed(final ActionEvent e) {
          ButtonDialog.this.cancel();
        }
      },
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
      JComponent.WHEN_IN_FOCUSED_WINDOW
    );

    getRootPane().registerKeyboardAction(
      new ActionListener(){
        public void actionPerformed(final ActionEvent e) {
          showHelp();
        }
      },
      KeyStroke.getKeyStroke(KeyEvent.VK_F1,0),
      JComponent.WHEN_IN_FOCUSED_WINDOW
    );

    // Closing the window through its frame bypasses closeDialog, so beforeClose is not called and
    // closeHides is ignored.
    addWindowListener(new DialogWindowListener(this));
  }

  /**
   * okPressed is cleared after closing, which undoes any earlier OK press.
   */
  public void cancel(){
    closeDialog();
    okPressed = false;
  }

  /**
   * Uses the root pane default that createButtonPanel sets, so buildLayout must run first.
   */
  public void clickDefaultButton() {
    getRootPane().getDefaultButton().doClick();
  }

  protected ActionListener getEnterListener(){
    return enterKeyListener;
  }

  protected void setOkPressed(boolean value){
    okPressed = value;
  }

  public boolean isOkPressed(){
    return okPressed;
  }
}
