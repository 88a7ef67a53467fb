/*
 * A zero-size, visible, unbuffered Swing component with no layout manager. As a validate root, it
 * stops revalidation from going past it.
 */
package app.diagram;

import javax.swing.JComponent;

class HiddenContainer extends JComponent
{
  private final ViewHost host;

  HiddenContainer(ViewHost host)
  {
    this.host = host;
    setSize(0, 0);
    setLayout(null);
    setVisible(true);
    setDoubleBuffered(false);
  }

  public boolean isValidateRoot()
  {
    return true;
  }
}
