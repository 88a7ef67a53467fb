/*
 * Holds one notification's data, a NotificationConfig, three strings and a raw List of actions,
 * behind the NotificationContent getters. Each getter takes a long key and reads its value from a
 * field of this object located through MemberAccess. Any failure is rethrown unchecked. getTitle
 * adds a fallback: with a non-negative key, when its first string field is null, a second field is
 * returned instead.
 */
package com.intellij.ide.thinclient.dialogs;

import com.intellij.ide.remote.NotificationConfig;
import com.intellij.ide.remote.NotificationContent;
import com.intellij.remotedev.client.rpc.RemoteCallException;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.util.Collection;
import java.util.List;

class NotificationInfo implements NotificationContent {
   final NotificationConfig type;
   final String title;
   final String ttl;
   final String message;
   final List actions;

   NotificationInfo(NotificationConfig type, String title, String ttl, String message, List actions) {
      this.type = type;
      this.title = title;
      this.ttl = ttl;
      this.message = message;
      this.actions = actions;
   }

   @Override
   public NotificationConfig getType(long key) {
      try {
         return (NotificationConfig) MemberAccess.field(2891488002482658318L, key).get(this);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public String getTitle(long key) {
      try {
         ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
         Object value;
         result: {
            try {
               value = this;
               if (key < 0L) {
                  break result;
               }

               // Uses the second text field when the first one is null.
               if (types == null && (String) MemberAccess.field(4605958005311075630L, key).get(value) == null) {
                  return (String) MemberAccess.field(4605603454372495570L, key).get(this);
               }
            } catch (RemoteCallException e) {
               throw passThrough(e);
            }

            // Otherwise the first string field is read and returned as the title, which may be
            // null.
            value = MemberAccess.field(4605958005311075630L, key).get(value);
         }

         return (String) value;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public String getMessage(long key) {
      try {
         return (String) MemberAccess.field(-3425753130150419974L, key).get(this);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public Collection getActions(long key) {
      try {
         // The field's value is returned as a Collection with no copy made here.
         return (List) MemberAccess.field(-5920088682926173936L, key).get(this);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Returns the exception unchanged so the throw at the call site keeps it.
    */
   private static RemoteCallException passThrough(RemoteCallException exception) {
      return exception;
   }

   /**
    * Lets any Throwable, including reflective errors, escape unchecked.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
