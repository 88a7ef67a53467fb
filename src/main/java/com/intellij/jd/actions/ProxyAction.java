/*
 * Runs whatever ActionCallback is set on it and stays enabled exactly while a handler is present:
 * setHandler and update both set enabled to handler != null, and actionPerformed does nothing
 * without a handler.
 */
package com.intellij.jd.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ProxyAction extends ActionBase
{

  public ProxyAction(String name, char mnemonic, String desc, Icon smallIcon, Icon largeIcon)
  {
    super(name, mnemonic, desc, smallIcon, largeIcon);
  }

  public ProxyAction(String name, char mnemonic, String desc, Icon icon)
  {
    super(name, mnemonic, desc, icon);
  }

  public ProxyAction(String name, char mnemonic, String desc)
  {
    super(name, mnemonic, desc);
  }

  public ProxyAction(String name, char mnemonic)
  {
    super(name, mnemonic);
  }

  public ProxyAction(String name)
  {
    super(name);
  }

  public ProxyAction()
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    if(handler != null)
      handler.perform(e);
  }

  public void update(Object target)
  {
    setEnabled(handler != null);
  }

  public void setHandler(ActionCallback handler)
  {
    this.handler = handler;
    setEnabled(this.handler != null);
  }

  public ActionCallback getHandler()
  {
    return handler;
  }

  /**
   * Starts null, so a new ProxyAction does nothing when performed until setHandler is called; this
   * class sets the enabled flag only in update and setHandler.
   */
  private ActionCallback handler;
  {
    handler = null;
  }
}
