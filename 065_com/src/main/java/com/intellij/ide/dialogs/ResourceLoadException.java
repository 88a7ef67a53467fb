/*
 * Prepares a message string once in a static initializer, then passes it with a long key to
 * CipherUtil.decrypt whenever the no-argument constructor builds this exception.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.core.CipherUtil;

class ResourceLoadException extends Exception
{
   private static final String message;
   static
   {
      char[] seed = "".toCharArray();
      int    len  = seed.length;
      int    i    = 0;
      // each character is XORed with 0x37 and a key that repeats every seven positions
      do
      {
         // k cycles through 0 to 6, so for i = 8, k is 1 and the character is XORed with 0x37 ^
         // 0x4D.
         int k = i % 7;
         seed[i] = (char) (seed[i] ^ (0x37 ^ (k == 0 ? 0x55 : k == 1 ? 0x4D : k == 2 ? 0x4A : k == 3 ? 0x05 : k == 4 ? 0x0E :
                                               k == 5 ? 0x35 : 0x46)));
         i++;
      }
      while (i < len);
      // intern() returns the pooled canonical copy of the string.
      message = new String(seed).intern();
   }

   ResourceLoadException(){
      super(CipherUtil.decrypt(0x4ddfefaa252fL ^ 0x1731c292bccL, message));
   }

}
