/*
 * Holds a global factory instance and a mutable prefix string, which the static block sets before
 * any use.
 */
package com.intellij.logging;

public final class Log {
   public static p_2 FACTORY = new SimpleFactory();

   private static String p;
   static {
      Log.p("");
   }
   public static void p(String prefix) {
      Log.p = prefix;
   }
   public static String p() {
      return p;
   }
}
