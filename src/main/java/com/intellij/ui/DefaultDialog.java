/*
 * Dialog base that takes its owner frame from any component and centers itself on screen when
 * shown. With auto-resize on, it keeps its root pane from shrinking below the preferred size. The
 * static showDialog puts a content component above OK, Cancel and optional Help buttons, shows it
 * modally and returns whether it closed through OK, with the listeners reporting through a
 * one-element boolean array shared with that method. OK closes only when the optional Validatable
 * accepts the input, while Cancel, Escape and the window's close box all give false.
 */
package com.intellij.ui;

import com.intellij.application.ComponentRegistry;
import com.intellij.help.HelpManager;
import com.intellij.util.ResBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class DefaultDialog extends JDialog {
  /**
   * Resources are looked up by this class.
   */
  private static ResourceBundle resources = ResBundle.getBundle(DefaultDialog.class);
  private boolean autoResize;
  private boolean centerOnShow = true;

  public DefaultDialog(Component c, String title, boolean modal, boolean resizeAsNeeded) {
    super(getFrame(c), title, modal);
    this.autoResize = resizeAsNeeded;
  }

  public DefaultDialog(Component c, String title, boolean modal){
    this(c, title, modal, true);
  }

  public void show(){
    if(centerOnShow) {
      center();
    }
    super.show();
  }

  /**
   * Walks up the parents to the first Window, then along that window's owners to the first Frame.
   * A Frame argument returns itself, and null comes back when there is no Window or no Frame
   * owner.
   */
  public static Frame getFrame(Component component){
    for(Component comp = component;comp != null;comp = comp.getParent())
      if(comp instanceof Window){
        for(Window owner = (Window)comp;owner != null;owner = owner.getOwner())
          if(owner instanceof Frame)
            return (Frame)owner;



        return null;
      }

    return null;
  }

  /**
   * Blocks in setVisible because the dialog is modal. result[0] stays false unless the OK path
   * sets it.
   */
  public static boolean showDialog(Component parent, String title, Component content, String helpId, Validatable validatable) {
    DefaultDialog dialog = new DefaultDialog(getFrame(parent), title, true);
    final boolean[] result  = { false };

    JButton okButton = new JButton(resources.getString("OKButton.text"));
    JButton cancelButton = new JButton(resources.getString("CancelButton.text"));
    ButtonActionListener buttonlistener = new ButtonActionListener(okButton, validatable, result, dialog);
    dialog.addWindowListener(new CloseListener(result, dialog));

    JButton helpButton = null;
    if(helpId != null){
      helpButton = new JButton(resources.getString("HelpButton.text"));
      helpButton.setMnemonic(resources.getString("HelpButton.mnemonic").charAt(0));
      helpButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
          HelpManager mgr = (HelpManager) ComponentRegistry.getInstance().getComponent(com.intellij.help.HelpManager.class);
          mgr.showHelp(helpId, dialog);
        }
      });
      dialog.setHelpButton(helpButton);
    }

    Container cont = dialog.getContentPane();

    cont.setLayout(new GridBagLayout());


    // Content spans all three columns and fills both ways.
    cont.add(content,
             new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));


    // Only the OK column takes horizontal weight and anchors EAST, which pushes the buttons
    // to the right.
    cont.add(okButton,
             new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 8, 8, 8), 0, 0));



    // Cancel and Help take no weight, so all extra width goes to the OK column.
    cont.add(cancelButton,
             new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 8, 8), 0, 0));
    if(helpId != null)
      dialog.getContentPane().add(helpButton,
          new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 8, 8), 0, 0));


    okButton.addActionListener(buttonlistener);
    cancelButton.addActionListener(buttonlistener);
    // Enter reaches OK through the root pane's default button, and Escape clicks Cancel.
    dialog.setDefaultButton(okButton);
    dialog.setCancelButton(cancelButton);

    // Packed before showing so the centering done in show uses the real size.
    dialog.pack();
    dialog.setVisible(true);
    dialog.dispose();

    return result[0];
  }

  /**
   * Content that implements Validatable also acts as the validator for OK.
   */
  public static boolean showDialog(Component parent, String title, Component content, String helpId)  {
    if (content instanceof Validatable){
      return showDialog(parent, title, content, helpId, (Validatable)content);
    }
    else{
      return showDialog(parent, title, content, helpId, null);
    }
  }



  /**
   * F1 anywhere in the focused window clicks the given button as if pressed, running its
   * listeners.
   */
  public void setHelpButton(JButton help){
    this.getRootPane().registerKeyboardAction(new ClickForwarder(help), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  public void setCancelButton(JButton cancel){
    this.getRootPane().registerKeyboardAction(new ClickForwarder(cancel), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
  }


  /**
   * Recurses into every nested container, since any panel may hold buttons and a JButton is itself
   * a Container, and clears default capability on each button found.
   */
  private void clearDefaultButtons(Container cont){
    Component[] components;
    components = cont.getComponents();
    if(components == null)
      return;
    for(int i = 0; i < components.length; i++){
      if(components[i] instanceof JButton){
        ((JButton)components[i]).setDefaultCapable(false);
      }

      if(components[i] instanceof Container){
        clearDefaultButtons((Container)components[i]);
      }
    }
  }


  private static class ClickForwarder implements ActionListener {

    private JButton button;

    ClickForwarder(JButton button) {
      this.button = button;
    }

    public void actionPerformed(ActionEvent actionEvent) {
      button.doClick();
    }
  }

  /**
   * Only the chosen button stays default-capable. The text field is never added to the dialog; it
   * exists only to reach a text-field keymap and remove its Enter binding.
   */
  public void setDefaultButton(JButton button){
    clearDefaultButtons(this);
    if(button != null){
      button.setDefaultCapable(true);
      this.getRootPane().setDefaultButton(button);
    }
    JTextField field = new JTextField();
    KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    field.getKeymap().removeKeyStrokeBinding(enterStroke);
  }

  /**
   * Uses the current size, so it must run after pack or setSize. A 400x300 dialog on a 1280x1024
   * screen lands at 440, 362.
   */
  public void center(){
    Rectangle screenSize = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    Dimension dlgSize = this.getSize();
    setLocation((screenSize.width - dlgSize.width) / 2 + screenSize.x,
                (screenSize.height - dlgSize.height) / 2 + screenSize.y);
  }

  /**
   * Swing calls this while constructing the dialog. The resizing pane reads autoResize on every
   * reshape rather than copying it, so the flag set later in the constructor still applies.
   */
  protected JRootPane createRootPane() {
    return new ResizingRootPane(this);
  }

  public void setCentered(boolean enable){
    centerOnShow = enable;
  }

  public boolean isCentered() {
    return centerOnShow;
  }

  private static class ButtonActionListener implements ActionListener {
    private final JButton button;
    private final Validatable validatable;
    private final boolean[] result;
    private final DefaultDialog dialog;

    ButtonActionListener(final JButton button, final Validatable validatable, boolean[] result, final DefaultDialog dialog) {
      this.button = button;
      this.validatable = validatable;
      this.result = result;
      this.dialog = dialog;
    }

    /**
     * Any source other than the OK button counts as Cancel. A failed validation returns before
     * disposing, leaving the dialog open and result untouched.
     */
    public void actionPerformed(ActionEvent e){
      boolean okPressed = e.getSource() == button;
      if(okPressed){
        if (validatable != null && !validatable.isValid()) { // detected errors in input
          return;
        }
      }
      result[0] = okPressed;
      dialog.dispose();
    }



  }

  private static class CloseListener extends WindowAdapter {
    private final boolean[] result;
    private final DefaultDialog dialog;

    CloseListener(final boolean[] result, final DefaultDialog dialog) {
      this.result = result;
      this.dialog = dialog;
    }

    /**
     * Closing the window counts as cancel.
     */
    public void windowClosing(WindowEvent e) {
      result[0] = false;
      dialog.dispose();
    }
  }

  private static class ResizingRootPane extends JRootPane{
    private final DefaultDialog dialog;

    private ResizingRootPane(final DefaultDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * When auto-resize is on and the new bounds are smaller than the preferred size, the dialog
     * grows by the shortfall, keeping the difference between its own size and the pane's. Example:
     * with preferred width 300, a requested width of 250 in a dialog 260 wide makes the dialog
     * (260 - 250) + 300 = 310 wide and the pane 300.
     */
    public void reshape(int x, int y, int width, int height){
      if (dialog.autoResize) {
        Dimension minSize = getPreferredSize();
        if(width < minSize.width || height < minSize.height){
          Dimension fixedSize = dialog.getSize();
          if(width < minSize.width){
            fixedSize.width = (fixedSize.width - width) + minSize.width;
            width = minSize.width;
          }
          if(height < minSize.height){
            fixedSize.height = (fixedSize.height - height) + minSize.height;
            height = minSize.height;
          }
          dialog.setSize(fixedSize);
        }
      }
      super.reshape(x, y, width, height);
    }
  }

}
