/*
 * Repaints the owning FocusablePanel whenever focus is gained or lost. Both handlers read the
 * panel from a field of this listener through MemberAccess, each with its own pair of keys, and
 * rethrow any failure unchecked.
 */
package com.intellij.ide.thinclient.dialogs;

import com.jetbrains.codeWithMe.model.MemberAccess;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintFocusListener implements FocusListener {
   final FocusablePanel owner;

   RepaintFocusListener(FocusablePanel owner) {
      this.owner = owner;
   }

   @Override
   public void focusGained(FocusEvent event) {
      try {
         ((FocusablePanel) MemberAccess.field(-2022802277699973403L, 118374849437834L).get(this)).repaint();
      } catch (Throwable e) {
         // Reflective lookup or repaint failures propagate unchecked to the event dispatcher.
         throw rethrow(e);
      }
   }

   @Override
   public void focusLost(FocusEvent event) {
      try {
         ((FocusablePanel) MemberAccess.field(-786187116226832354L, 32269335131761L).get(this)).repaint();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * The unchecked cast to T lets any Throwable leave without a throws clause.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
