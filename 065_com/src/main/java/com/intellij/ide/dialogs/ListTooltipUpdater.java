package com.intellij.ide.dialogs;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

/**
 * A listener that sets the list's tooltip to the text for the item under the mouse.
 */
class ListTooltipUpdater extends MouseMotionAdapter {

  final JList            list;
  final ListTooltipModel model;
  final ManagedType owner;

  ListTooltipUpdater(ManagedType owner, JList list, ListTooltipModel model) {
    this.owner = owner;
    this.list = list;
    this.model = model;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    long key = 69456537767474L;
    long mixed = key ^ 0x7017c9966fe3L;
    int index = list.locationToIndex(e.getPoint());
    if (index > -1) {
      // the model's lookup takes key values around the index
      Object value = model.getValue((char) (mixed >>> 48), index, (char) (mixed << 16 >>> 48), (int) (mixed << 32 >>> 32));
      String tooltip = owner.renderer.getTooltip(value);
      list.setToolTipText(tooltip);
    }
  }
}
