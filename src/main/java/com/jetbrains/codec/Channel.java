/*
 * Contract with three operations: send returns nothing, describe yields text, register an int.
 */
package com.jetbrains.codec;

interface Channel {
   void send(int value, byte flag, int count, String text, int extra);

   String describe(long value, int count);

   int register(int value, String text, byte flag, int count);
}
