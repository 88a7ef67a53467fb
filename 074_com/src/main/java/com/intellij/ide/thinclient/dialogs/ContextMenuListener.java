/*
 * Opens a popup menu just below a clicked component of a ClientStatePanel. On each click it builds
 * a fresh JMenu with a ClientStateMenuItem and an ExtraMenuItem. The ClientStateMenuItem receives
 * a ClientState read from the panel through MemberAccess, plus a three-part key.
 */
package com.intellij.ide.thinclient.dialogs;

import com.intellij.ide.consent.ClientState;
import com.jetbrains.codeWithMe.model.MemberAccess;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;

class ContextMenuListener extends MouseAdapter {
   final ClientStatePanel owner;

   ContextMenuListener(ClientStatePanel owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      try {
         long key = 136557379554346L;
         // The 64-bit item key is split into its top 16 bits, the next 16 bits and the low 32
         // bits, the three-part form the ClientStateMenuItem constructor takes.
         long itemKey = key ^ 0x44e9a6b719bcL;
         int itemKeyPart1 = (int)(itemKey >>> 48);
         int itemKeyPart2 = (int)(itemKey << 16 >>> 48);
         int itemKeyPart3 = (int)(itemKey << 32 >>> 32);
         JMenu menu = new JMenu();
         Object panel = MemberAccess.field(-8123785498877513432L, key).get(this);
         menu.add(new ClientStateMenuItem((short)itemKeyPart1, (short)itemKeyPart2, (ClientState) MemberAccess.field(-8131998419950414270L, key).get(panel), itemKeyPart3));
         menu.add(new ExtraMenuItem());
         JComponent component = (JComponent)event.getComponent();
         Insets insets = component.getInsets();
         // Show the popup just below the clicked component.
         menu.getPopupMenu().show(component, insets.left, component.getHeight() - insets.bottom + 5);
      } catch (Throwable e) {
         // Rethrows any failure unchecked, including reflective access errors.
         throw rethrow(e);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
