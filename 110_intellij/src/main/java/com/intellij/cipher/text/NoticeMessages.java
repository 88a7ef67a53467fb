package com.intellij.cipher.text;

import com.intellij.ide.hash.SignatureNode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class NoticeMessages {

  private static final long key = SignatureNode.create(-5475081217436844603L, -3756302956919322263L, null).mix(177544093593618l);

  private static final String[] strings;

  static {
    try {
      long l = key ^ 0x588c352ea1fbl;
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
      String[] values = new String[10];
      int j = 0;
      String s = "";
      int total = s.length();
      // every chunk after the first is preceded by a char holding its length
      int len = 16;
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
      len = 16;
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

  public static String notice(int state, int keyHigh, short keyMiddle, char keyLow) {
    long l = key ^ (((long)keyHigh << 32) | (((long)keyMiddle << 48) >>> 32) | (((long)keyLow << 48) >>> 48));
    try {
      switch(state) {
        case 4: 
          return decrypt(18767, 0x4ecc8ab292589cddl^l);
        case 1: 
          return decrypt(9194, 0x1d97431756b0f679l^l);
        case 5: 
          return decrypt(30867, 0xc340079c0c32d02l^l);
        case 6: 
          return decrypt(9657, 0x37642d817ff6f029l^l);
        case 7: 
          return decrypt(26650, 0x2ed40ffa94dc3d8dl^l);
        case 8: 
          return decrypt(11702, 0x45d8cb5e88157820l^l);
        case 9: 
          return decrypt(13017, 0xe89a17343c0e74cl^l);
        case 10: 
          return decrypt(19910, 0x40cc3bc273979852l^l);
        case 11: 
          return decrypt(25888, 0x3ef8b40d11f8b0bbl^l);
      }
    } catch(IllegalArgumentException e) {
      throw unwrap(e);
    }
    throw new IllegalArgumentException(decrypt(15404, 0x41847eb18e2b69b6l^l) + state);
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
  private static final String[] cache = new String[10];

  // decrypts the string whose index is mixed into n and the low bits of l, caching the result
  private static String decrypt(int n, long l) {
    try {
      n ^= (int)(l & 0x7FFFl) ^ 0x1365;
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
