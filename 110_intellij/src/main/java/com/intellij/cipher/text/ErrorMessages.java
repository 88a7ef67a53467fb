package com.intellij.cipher.text;

import com.intellij.ide.hash.SignatureNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ErrorMessages {

  private static final long key = SignatureNode.create(-1996788187976556933L, 7865194081700569015L, null).mix(47742685640243l);

  private static final String[] strings;

  static {
    try {
      long l = key ^ 0x62d153a27e53l;
      Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)(l >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte)((l << (i << 3)) >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey desKey = f.generateSecret(keySpec);
      IvParameterSpec iv = new IvParameterSpec(new byte[8]);
      c.init(Cipher.DECRYPT_MODE, desKey, iv);
      String[] values = new String[9];
      int j = 0;
      String s = "";
      int total = s.length();
      // every chunk after the first is preceded by a char holding its length
      int len = 24;
      int pos = -1;
      while (true) {
        pos++;
        byte[] chunk = s.substring(pos, pos + len).getBytes("ISO-8859-1");
        String value = decodeUtf8(c.doFinal(chunk)).intern();
        values[j++] = value;
        if ((pos += len) >= total) {
          break;
        }
        len = s.charAt(pos);
      }
      s = "";
      total = s.length();
      len = 32;
      pos = -1;
      while (true) {
        pos++;
        byte[] chunk = s.substring(pos, pos + len).getBytes("ISO-8859-1");
        String value = decodeUtf8(c.doFinal(chunk)).intern();
        values[j++] = value;
        if ((pos += len) >= total) {
          break;
        }
        len = s.charAt(pos);
      }
      strings = values;
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  public static String message(int keyHigh, short keyMiddle, int state, char who) {
    long l = key ^ (((long)keyHigh << 32) | (((long)keyMiddle << 48) >>> 32) | (((long)who << 48) >>> 48));
    try {
      switch(state) {
        case 0: 
          return decrypt(1763, 0x1fbfe4158220dd53l^l);
        case 1: 
          return decrypt(28706, 0x273e3bc31f142b91l^l);
        case 2: 
          return decrypt(17275, 0x56c339476e8598cfl^l);
        case 3: 
          return decrypt(15499, 0xbbb8ba2ce09673al^l);
        case 4: 
          return decrypt(10987, 0x53e3b659d8d0f15el^l);
        case 5: 
          return decrypt(17559, 0x1960079c2429f25l^l);
        case 6: 
          return decrypt(24558, 0x35c57827fc678458l^l);
        case 7: 
          return decrypt(14535, 0x2bff84e08108e370l^l);
      }
    } catch(IllegalArgumentException e) {
      throw unwrap(e);
    }
    throw new IllegalArgumentException(decrypt(1339, 0x7ca8399f0b9d5e83l^l) + state);
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException t) {
    return t;
  }

  private static String decodeUtf8(byte[] bytes) {
    int c = 0, length = bytes.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int v = bytes[i] & 0xFF;
      if (v < 0xC0) {
        chars[c++] = (char)v;
      } else if (v < 0xE0) {
        chars[c++] = (char)(((char)(v & 0x1F) << 6) | (char)(bytes[++i] & 0x3F));
      } else if (i < length - 2) {
        chars[c++] = (char)(((char)(v & 0x0F) << 12) | ((char)(bytes[++i] & 0x3F) << 6) | (char)(bytes[++i] & 0x3F));
      }
    }
    return new String(chars, 0, c);
  }

  private static final Map threadCiphers = new HashMap(13);
  private static final String[] cache = new String[9];

  // decrypts the string whose index is mixed into n and the low bits of l, caching the result
  private static String decrypt(int n, long l) {
    try {
      n ^= (int)(l & 0x7FFFl) ^ 0x11AF;
      if (cache[n] == null) {
        Object[] v;
        try {
          Long threadId = Thread.currentThread().getId();
          v = (Object[])threadCiphers.get(threadId);
          if (v == null) {
            v = new Object[3];
            v[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            v[1] = SecretKeyFactory.getInstance("DES");
            v[2] = new IvParameterSpec(new byte[8]);
            threadCiphers.put(threadId, v);
          }
        } catch (Exception e) {
          throw new RuntimeException("", e);
        }
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)(l >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte)((l << (i << 3)) >>> 56);
        }
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKey desKey = ((SecretKeyFactory)v[1]).generateSecret(keySpec);
        ((Cipher)v[0]).init(Cipher.DECRYPT_MODE, desKey, ((IvParameterSpec)v[2]));
        byte[] encrypted = strings[n].getBytes("ISO-8859-1");
        cache[n] = decodeUtf8(((Cipher)v[0]).doFinal(encrypted));
      }
      return cache[n];
    } catch(Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
