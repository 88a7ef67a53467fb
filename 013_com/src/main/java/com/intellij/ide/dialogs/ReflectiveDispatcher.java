/*
 * Answers DialogState queries about a Node or Item by calling methods resolved through
 * MethodLookup, on this instance, on the node, on a CacheMarker's verifier, or statically. Each
 * call derives its own key by XORing the caller's key with a constant. Most text results are
 * entries from the lazily decoded pool in decodeString, passed with a derived key to a static
 * formatting method. Branches depend on the sign of the key and on whether Environment.current()
 * returns null. Reflection wrappers are unwrapped so callers receive the callee's own throwable,
 * rethrown through sneakyThrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.data.model.Node;
import com.intellij.ide.core.Item;
import com.intellij.ide.core.cache.ArgumentHolder;
import com.intellij.ide.cache.CacheMarker;
import com.intellij.ide.cache.Collector;
import com.intellij.ide.core.cache.DateReader;
import com.intellij.ide.cache.LicenseVerifier;
import com.intellij.ide.core.cache.ResultHolder;
import com.intellij.ide.core.cache.TextReader;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls into other classes go through keyed reflective lookups.
public class ReflectiveDispatcher implements DialogState {
  /**
   * Checked in the constructor before assignment; a null argument goes to reportNull with index 0,
   * which never returns normally, so this field is not left null.
   */
  @NotNull
  private final Callback target;
  /**
   * Encoded entries filled by the static initializer; decodeString turns entry number index into
   * text.
   */
  private static final String[] encodedStrings;
  /**
   * Cache the same size as the encoded pool (32 slots); a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the string pool read by decodeString.
  static {
    // Fixed room for 32 entries; count is the next free slot and runs on across both segments, so
    // the two together must fit in 32.
    String[] strings = new String[32];
    int count = 0;
    String data = "";
    int length = ""
        .length();
    // Length of the very first chunk; each later chunk's length is read from the char just before
    // it in data.
    char chunkLength = '\u0018';
    // Starts at -1 so the increment at the top of the loop lands on index 0.
    int offset = -1;
    outer:
    while (true) {
      // XOR key for the first segment; the second segment switches to 107 before decoding its
      // chunks.
      int key = 4;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 marks the first segment and takes the default branch; 0 marks the second, whose end
      // finishes the initializer.
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          // The salt cycles through seven values by position, so chars 0 and 7 share a salt.
          switch (index % 7) {
            case 0:
              salt = 76;
              break;
            case 1:
              salt = 23;
              break;
            case 2:
              salt = 123;
              break;
            case 3:
              salt = 73;
              break;
            case 4:
              salt = 43;
              break;
            case 5:
              salt = 4;
              break;
            default:
              salt = 55;
              break;
          }
          // The mask is key ^ salt; with key 4 and salt 76 that is 72.
          chars[index] = (char) (chars[index] ^ (key ^ salt));
          index++;
        } while (index < chars.length);
        // Interned so equal entries share one instance.
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            // offset now sits on the length char of the next chunk; while still inside data, that
            // char becomes the next length and the chunk after it is decoded.
            if ((offset += chunkLength) < length) {
              chunkLength = data.charAt(offset);
              break;
            }
            // Second segment exhausted: the filled array becomes the pool, and an empty cache of
            // the same size is created.
            encodedStrings = strings;
            decodedStrings = new String[32];
            break outer;
          default:
            strings[count++] = decoded;
            if ((offset += chunkLength) < length) {
              chunkLength = data.charAt(offset);
              continue outer;
            }
            // First segment exhausted: data, its length, the first chunk length (12) and offset
            // are reset for the second segment.
            data = "";
            length = ""
                .length();
            chunkLength = '\f';
            offset = -1;
            break;
        }
        // From here the inner loop decodes second-segment chunks with key 107 and stage 0.
        key = 107;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }

  public ReflectiveDispatcher(@NotNull Callback target, long key) {
    // Index 0 goes to reportNull, which always ends by throwing.
    if (target == null) {
      reportNull(0);
    }
    this.target = target;
  }

  /**
   * Returns text produced by a callback object that is read reflectively from a field of this
   * instance, passing a derived key and the item. fullKey places keyPrefix in bits 48–63 above the
   * low 48 bits of key: prefix 1 with key 5 gives 0x0001000000000005, and any key bits above bit
   * 47 are dropped. A null item triggers index 1 before any other work. For a positive key, a null
   * result triggers index 2.
   */
  @Override
  @NlsSafe
  @NotNull
  public String lookupString(@NotNull char keyPrefix, long key, @NotNull Item item) {
    try {
      long fullKey = (long) keyPrefix << 48 | key << 16 >>> 16;
      // The XOR constant fits in 48 bits, so the prefix bits of fullKey pass through unchanged
      // into the argument key.
      long argumentKey = fullKey ^ 0x15b56aa32144L;
      try {
        if (item == null) {
          Object[] args = MethodLookup.args(1);
          Method method = MethodLookup.method(1976216432949436798L, fullKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the callee's own exception propagates; the outer
            // catch rethrows it unchanged through sneakyThrow.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // identity hands back the same exception, so this rethrows it as is.
        throw identity(e);
      }
      try {
        Object callback = MethodLookup.field(1976634521818807160L, fullKey).get(this);
        Object[] args = MethodLookup.args(argumentKey, item);
        Method method = MethodLookup.method(1886951864444775002L, fullKey);
        String result;
        try {
          result = (String) method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only checked for positive keys; in reportNull's numbering, 2 is one of the two indices
        // that produce IllegalStateException instead of IllegalArgumentException.
        if (key > 0L && result == null) {
          Object[] nullArgs = MethodLookup.args(2);
          Method nullMethod = MethodLookup.method(1976216432949436798L, fullKey);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses one of two pooled strings after up to three boolean checks on this instance, each with
   * its own derived key and the node. The chosen string goes to the static formatter with
   * formatKey and an empty argument array. A null node is reported with index 3 whatever the flag.
   */
  @Override
  @Nullable
  public String resolveValue(@NotNull long key, @NotNull Node node) {
    try {
      long firstKey = key ^ 0x6a50fa1885fdL;
      long secondKey = key ^ 0x1afe6f065e1fL;
      long formatKey = key ^ 0x28ff229373fbL;
      long thirdKey = key ^ 0x2d90268e8af1L;
      String flag = Environment.current();
      try {
        if (node == null) {
          Object[] args = MethodLookup.args(3);
          Method method = MethodLookup.method(-6519580581191802985L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      // state keeps the latest check as 1 or 0; matched selects the first string; checkAgain
      // requests another look at state.
      int state;
      boolean matched = false;
      boolean checkAgain = false;
      try {
        Object[] args = MethodLookup.args(firstKey, node);
        Method method = MethodLookup.method(-6519943073092547027L, key);
        try {
          state = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For a negative key only the first check runs here; checkAgain mirrors whether flag is
        // non-null, and matched stays false.
        if (key < 0L) {
          checkAgain = flag != null;
        } else if (flag != null) {
          if (state != 0) {
            matched = true;
          } else {
            Object[] secondArgs = MethodLookup.args(secondKey, node);
            Method secondMethod = MethodLookup.method(-6519868530348450829L, key);
            try {
              state = ((Boolean) secondMethod.invoke(this, secondArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            checkAgain = key > 0L;
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      // A true state here sets matched. A false one runs the third check, whose result feeds only
      // the fallback below.
      if (checkAgain) {
        if (state != 0) {
          matched = true;
        } else {
          Object[] args = MethodLookup.args(thirdKey, node);
          Method method = MethodLookup.method(-6519195008593855597L, key);
          try {
            state = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The id here and the fallback id below come from constant expressions that differ by one.
      if (matched) {
        try {
          Object[] args = MethodLookup.args(decodeString(-136968150 + -(char) -25877, 136968150 + (char) -17653, (int) key), formatKey,
              new Object[0]);
          Method method = MethodLookup.method(-6371113273226767365L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
      }
      try {
        // Positive key: a false state returns null and a true one switches to the fixed fallback
        // id. For a key of zero or below, state itself (0 or 1) is the id and is combined with the
        // key inside decodeString.
        if (key > 0L) {
          if (state == 0) {
            return null;
          }
          state = -136968150 + -(char) -25876;
        }
        // decodeString needs (id ^ key ^ 0xffffcbfa) & 0xffff to land within the 32-entry pool;
        // (int) key passes only the low 32 bits of key.
        Object[] args = MethodLookup.args(decodeString(state, 136968150 + (char) -17764, (int) key), formatKey, new Object[0]);
        Method method = MethodLookup.method(-6371113273226767365L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the node a yes/no question through a method resolved from key, passing key XORed with a
   * constant. A null node is reported with index 4 only when flag is non-null. The returned
   * Boolean is unboxed, so the resolved method must not return null or a NullPointerException
   * follows.
   */
  protected boolean hasCapability(@NotNull long key, @NotNull Node node) {
    try {
      long callKey = key ^ 0x38a6ead3b243L;
      String flag = Environment.current();
      try {
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(4);
          Method method = MethodLookup.method(2339802869342902890L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object[] args = MethodLookup.args(callKey);
      Method method = MethodLookup.method(2511953489223258533L, key);
      try {
        return (Boolean) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as hasCapability, with its own constant and method id and null-report index 5; the
   * answer comes from invoking the resolved method on node.
   */
  protected boolean isReady(@NotNull long key, @NotNull Node node) {
    try {
      long callKey = key ^ 0x28e8f7287be2L;
      String flag = Environment.current();
      try {
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(5);
          Method method = MethodLookup.method(-316704435176652408L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object[] args = MethodLookup.args(callKey);
      Method method = MethodLookup.method(-486839859618025960L, key);
      try {
        return (Boolean) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a verifier obtained from a CacheMarker node to run a check with a split key and a fresh
   * Collector, and reports whether the check returned Boolean.TRUE. With flag set, a node that is
   * not a CacheMarker yields false without any reflective call. With flag null, the cast runs
   * unconditionally, so the node must then be a CacheMarker.
   */
  protected boolean isCompatible(@NotNull long key, @NotNull Node node) {
    try {
      long verifierKey = key ^ 0x6a0c470585acL;
      long checkKey = key ^ 0x27e5e5c70faL;
      // Splits checkKey into its top 16 bits and low 48 bits, the reverse of the packing in the
      // public methods: 0x0001000000000005 splits into 1 and 5. The XOR constant fits below bit
      // 48, so checkPrefix equals the top 16 bits of key.
      int checkPrefix = (int) (checkKey >>> 48);
      long checkRest = checkKey << 16 >>> 16;
      String flag = Environment.current();
      try {
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(6);
          Method method = MethodLookup.method(3419606029078992230L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      if (flag == null || node instanceof CacheMarker) {
        CacheMarker marker = (CacheMarker) node;
        Boolean expected = Boolean.TRUE;
        Object[] args = MethodLookup.args(verifierKey);
        Method method = MethodLookup.method(3262476781468601113L, key);
        Object verifier;
        try {
          verifier = method.invoke(marker, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A new Collector is created for each call, so nothing from an earlier check is passed
        // along through it.
        Collector collector = new Collector();
        try {
          Object[] checkArgs = MethodLookup.args((char) checkPrefix, checkRest, collector);
          Method checkMethod = MethodLookup.method(3262543857351710709L, key);
          Object result;
          try {
            result = checkMethod.invoke(verifier, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals is null-safe: a null or non-Boolean result counts as false instead
          // of throwing.
          boolean equals = expected.equals(result);
          // The two returns agree in effect. With flag null the comparison is returned directly;
          // with flag set only true returns here, and false falls through to the final return
          // false.
          if (flag == null) {
            return equals;
          }
          if (equals) {
            return true;
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds detail text about the node and formats it into a pooled message. With a positive key,
   * flag set and a CacheMarker node, detail is the verifier's second read, followed by a pooled
   * separator and the first read's text when that text is not empty. Otherwise, a positive key
   * takes detail from a method invoked on the node. A key of zero or below returns the pooled
   * message unformatted.
   */
  @Override
  @NlsSafe
  @NotNull
  public String describeTarget(@NotNull Node node, long key) {
    try {
      long verifierKey = key ^ 0x2a4e9168f091L;
      long readKey = key ^ 0x423c883105c7L;
      int readPrefix = (int) (readKey >>> 48);
      long readRest = readKey << 16 >>> 16;
      long nameKey = key ^ 0x6448dc1aa131L;
      int namePrefix = (int) (nameKey >>> 48);
      long nameRest = nameKey << 16 >>> 16;
      long formatKey = key ^ 0x452dd2708c37L;
      String flag = Environment.current();
      try {
        // A null node is reported with index 7 only when flag is set.
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(7);
          Method method = MethodLookup.method(6505909060521746523L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object value = node;
      String detail;
      if (key > 0L && flag != null && value instanceof CacheMarker) {
        CacheMarker marker = (CacheMarker) node;
        Object[] args = MethodLookup.args(verifierKey);
        Method method = MethodLookup.method(6375941598261820964L, key);
        LicenseVerifier verifier;
        try {
          verifier = (LicenseVerifier) method.invoke(marker, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same read method, with the same split key, is invoked twice: first with an
        // ArgumentHolder and then with a ResultHolder, so only the holder differs between the two
        // reads.
        Object[] firstArgs = MethodLookup.args((char) readPrefix, readRest, new ArgumentHolder());
        Method readMethod = MethodLookup.method(6375867923985703624L, key);
        Object first;
        try {
          first = readMethod.invoke(verifier, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null first read into the text "null", so the empty check below
        // skips the separator only when the read's own text is empty.
        String firstText = String.valueOf(first);
        ResultHolder holder = new ResultHolder();
        Object second;
        String suffix;
        try {
          Object[] secondArgs = MethodLookup.args((char) readPrefix, readRest, holder);
          Method secondMethod = MethodLookup.method(6375867923985703624L, key);
          try {
            second = secondMethod.invoke(verifier, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (StringUtil.isEmpty(firstText)) {
            suffix = "";
          } else {
            suffix = decodeString(120977610 + (char) -26073, 120977610 + (char) -4082, (int) key) + firstText;
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
        // String concatenation renders a null second read as "null".
        detail = second + suffix;
      } else {
        if (key > 0L) {
          // The split name key supplies the char prefix and the low 48 bits for the method invoked
          // on the node.
          Object[] args = MethodLookup.args((char) namePrefix, nameRest);
          Method method = MethodLookup.method(6377857010068674854L, key);
          try {
            value = method.invoke(value, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        detail = (String) value;
      }
      String message;
      int code;
      try {
        // The template is decoded before the key check, so non-positive keys also need a valid
        // pool index.
        message = decodeString(120977610 + (char) -26074, 120977610 + (char) -15764, (int) key);
        if (key <= 0L) {
          return message;
        }
        // code serves as the argument-array size here and becomes 8 if formatting returns null; in
        // reportNull's numbering, 8 produces IllegalStateException.
        code = 1;
        if (flag != null) {
          // A one-element array carries detail into the template.
          Object[] formatArgs = new Object[code];
          formatArgs[0] = detail;
          Object[] args = MethodLookup.args(message, formatKey, formatArgs);
          Method method = MethodLookup.method(6366172227069094967L, key);
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          code = 8;
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      // Reached when flag is null (code 1) or when formatting returned null (code 8). The static
      // method resolved with the same id as the null report receives the code, and message is
      // returned only if that call returns normally.
      Object[] args = MethodLookup.args(code);
      Method method = MethodLookup.method(6505909060521746523L, key);
      try {
        method.invoke(null, args);
        return message;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a start date and an end date through this instance's reflective date readers and returns
   * one of two pooled strings, formatted with formatKey and no arguments. With flag set, a missing
   * start or end returns null and the current time is compared with end; with flag null, start
   * itself is compared with end. A null node is reported with index 9 whatever the flag.
   */
  @Override
  @NlsSafe
  @Nullable
  public String describeIfEnabledValue(@NotNull Node node, char keyPrefix, long key) {
    try {
      // Same packing as in lookupString: keyPrefix occupies bits 48–63 and the low 48 bits come
      // from key.
      long fullKey = (long) keyPrefix << 48 | key << 16 >>> 16;
      long startKey = fullKey ^ 0x41c77c15e76fL;
      long endKey = fullKey ^ 0x695a61241ce9L;
      long formatKey = fullKey ^ 0x4dcc0d3cf448L;
      String flag = Environment.current();
      try {
        if (node == null) {
          Object[] args = MethodLookup.args(9);
          Method method = MethodLookup.method(2465343885797791780L, fullKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object[] startArgs = MethodLookup.args(node, startKey);
      Method startMethod = MethodLookup.method(2465546627077286582L, fullKey);
      Date start;
      try {
        start = (Date) startMethod.invoke(this, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endArgs = MethodLookup.args(node, endKey);
      Method endMethod = MethodLookup.method(2465471433262780871L, fullKey);
      Date end;
      try {
        end = (Date) endMethod.invoke(this, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object subject = start;
      if (flag != null) {
        if (subject == null) {
          return null;
        }
        subject = end;
        if (subject == null) {
          return null;
        }
        // new Date() captures the time of this call, so repeated calls can give different answers
        // as time passes end.
        subject = new Date();
      }
      // The comparison method is invoked on subject with end as its argument and must return a
      // Boolean, which becomes id 1 or 0.
      Object[] compareArgs = MethodLookup.args(end);
      Method compareMethod = MethodLookup.method(2555203536493349663L, fullKey);
      Object result;
      try {
        result = compareMethod.invoke(subject, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int id = ((Boolean) result).booleanValue() ? 1 : 0;
      try {
        // Positive key: a true comparison formats the first string immediately, and a false one
        // switches to a fixed fallback id. For zero or negative keys, the 0 or 1 id goes straight
        // to decodeString.
        if (key > 0L) {
          if (id != 0) {
            Object[] args = MethodLookup.args(decodeString(-663083130 - -(char) -15614, -663083130 - -(char) -21948, (int) fullKey),
                formatKey, new Object[]{});
            Method method = MethodLookup.method(2316581977436017736L, fullKey);
            try {
              return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          id = -663083130 - -(char) -15613;
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object[] args = MethodLookup.args(decodeString(id, 663083130 - 32109, (int) fullKey), formatKey, new Object[]{});
      Method method = MethodLookup.method(2316581977436017736L, fullKey);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a date from the node by invoking the method resolved for key with key XORed by a
   * constant. A null node is reported with index 10 only when flag is set. A null return passes
   * through as null, since casting null to Date succeeds.
   */
  @Nullable
  protected Date readDate(@NotNull Node node, long key) {
    try {
      long callKey = key ^ 0x4667a1dcbfd6L;
      String flag = Environment.current();
      try {
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(10);
          Method method = MethodLookup.method(-4226090637449134261L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object[] args = MethodLookup.args(callKey);
      Method method = MethodLookup.method(-4051170005401083720L, key);
      try {
        return (Date) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a date through a CacheMarker's verifier. The marker supplies the verifier and a string,
   * the string and a derived key go into a new DateReader, and the verifier's read, called with
   * the split read key, returns the date. A null node is always reported with index 11.
   */
  @Nullable
  protected Date readDateField(@NotNull Node node, long key) {
    try {
      long verifierKey = key ^ 0x4bf52f009407L;
      long nameKey = key ^ 0x2dc3a854ef65L;
      long readerKey = key ^ 0x15ffe695d1efL;
      long readKey = key ^ 0x238736596151L;
      int readPrefix = (int) (readKey >>> 48);
      long readRest = readKey << 16 >>> 16;
      String flag = Environment.current();
      try {
        if (node == null) {
          Object[] args = MethodLookup.args(11);
          Method method = MethodLookup.method(4530551310097614029L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Date date = null;
      // With flag set, a node that is not a CacheMarker yields null before any reflective call.
      if (flag != null && !(node instanceof CacheMarker)) {
        return date;
      }
      // With flag null this cast is unconditional, so the node must then be a CacheMarker.
      CacheMarker marker = (CacheMarker) node;
      Object[] args = MethodLookup.args(verifierKey);
      Method method = MethodLookup.method(4390311041051941554L, key);
      LicenseVerifier verifier;
      try {
        verifier = (LicenseVerifier) method.invoke(marker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = MethodLookup.args(nameKey);
      Method nameMethod = MethodLookup.method(4389576821592239271L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(marker, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A new DateReader is built for each call from the marker's string and readerKey.
      Object[] readArgs = MethodLookup.args((char) readPrefix, readRest, new DateReader(name, readerKey));
      Method readMethod = MethodLookup.method(4390380317300606558L, key);
      Object value;
      try {
        value = readMethod.invoke(verifier, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      date = (Date) value;
      return date;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs keyPrefix over key, derives a read key, and splits it again into a char prefix and the
   * low 48 bits; these two values are the arguments of the string method invoked on node. The XOR
   * constant stays below bit 48, so readPrefix equals keyPrefix. A null node is reported with
   * index 12 only when flag is set.
   */
  @Override
  @NlsSafe
  @Nullable
  public String readKey(@NotNull char keyPrefix, @NotNull Node node, long key) {
    try {
      long fullKey = (long) keyPrefix << 48 | key << 16 >>> 16;
      long readKey = fullKey ^ 0x445b2f7694ffL;
      int readPrefix = (int) (readKey >>> 48);
      long readRest = readKey << 16 >>> 16;
      String flag = Environment.current();
      try {
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(12);
          Method method = MethodLookup.method(3207579170073843345L, fullKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object[] args = MethodLookup.args((char) readPrefix, readRest);
      Method method = MethodLookup.method(3298726898823915998L, fullKey);
      try {
        return (String) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a value through a CacheMarker's verifier with a fresh TextReader, then picks result by
   * key sign and flag. Key zero or below takes flag itself, a positive key with flag set takes the
   * read text, and everything else gives null. A negative key returns that choice unformatted.
   * Otherwise, with flag set, a null choice returns null and a non-null one is replaced by a
   * pooled string before formatting.
   */
  @Override
  @NlsSafe
  @Nullable
  public String toStringOrNull(@NotNull long key, @NotNull Node node) {
    try {
      long verifierKey = key ^ 0x244dd7a44b20L;
      long readKey = key ^ 0x4c3fcefdbe76L;
      int readPrefix = (int) (readKey >>> 48);
      long readRest = readKey << 16 >>> 16;
      long formatKey = key ^ 0x4b2e94bc3786L;
      String flag = Environment.current();
      try {
        // A null node is reported with index 13 only when flag is set.
        if (flag != null && node == null) {
          Object[] args = MethodLookup.args(13);
          Method method = MethodLookup.method(-2163786307230737430L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      String result;
      // With flag null the cast below runs for any node, so the node must then be a CacheMarker;
      // with flag set, other nodes go straight to a null result.
      if (flag == null || node instanceof CacheMarker) {
        CacheMarker marker = (CacheMarker) node;
        Object[] args = MethodLookup.args(verifierKey);
        Method method = MethodLookup.method(-2032553787054062187L, key);
        LicenseVerifier verifier;
        try {
          verifier = (LicenseVerifier) method.invoke(marker, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] readArgs = MethodLookup.args((char) readPrefix, readRest, new TextReader());
        Method readMethod = MethodLookup.method(-2032623046330345095L, key);
        Object value;
        try {
          value = readMethod.invoke(verifier, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String text;
        // With flag null, toString is called on the read value regardless, so the verifier must
        // return non-null there.
        if (flag != null && value == null) {
          text = null;
        } else {
          text = value.toString();
        }
        if (key <= 0L) {
          result = flag;
        } else if (flag != null) {
          result = text;
        } else {
          result = null;
        }
      } else {
        result = null;
      }
      if (key < 0L) {
        return result;
      }
      if (flag != null) {
        if (result == null) {
          return null;
        }
        // The read text is used only to decide between null and this pooled string; the string
        // itself is what gets formatted.
        result = decodeString(1106886150 + 27454, -1106886150 + -(char) -17375, (int) key);
      }
      Object[] args = MethodLookup.args(result, formatKey, new Object[]{});
      Method method = MethodLookup.method(-2024330741522524282L, key);
      try {
        result = (String) method.invoke(null, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a non-negative key, checks enablement through a boolean method on this with a derived key
   * and the node. When enabled, it obtains a provider from a static method, asks the provider for
   * a service, renders the item through that service, and returns a pooled string formatted with
   * formatKey. Returns null when not enabled. A null node is reported with index 14 whatever the
   * flag.
   */
  @Override
  @Nullable
  public String describeIfEnabled(@NotNull Node node, @NotNull char keyPrefix, long key, @NotNull Item item) {
    try {
      long fullKey = (long) keyPrefix << 48 | key << 16 >>> 16;
      long enabledKey = fullKey ^ 0x3397fc2303fdL;
      long providerKey = fullKey ^ 0x623fd1514abfL;
      int providerPrefix = (int) (providerKey >>> 48);
      long providerRest = providerKey << 16 >>> 16;
      long serviceKey = fullKey ^ 0x1c97764b2d62L;
      long renderKey = fullKey ^ 0x6423a0fc71dbL;
      int renderPrefix = (int) (renderKey >>> 48);
      long renderRest = renderKey << 16 >>> 16;
      long formatKey = fullKey ^ 0x196b1b62e19L;
      try {
        if (node == null) {
          Object[] args = MethodLookup.args(14);
          Method method = MethodLookup.method(-547216588443336075L, fullKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw identity(e);
      }
      Object value = item;
      // The item null check (index 15) runs only for non-negative keys, just before the enablement
      // result replaces value.
      if (key >= 0L) {
        try {
          if (value == null) {
            Object[] args = MethodLookup.args(15);
            Method method = MethodLookup.method(-547216588443336075L, fullKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw identity(e);
        }
        Object[] args = MethodLookup.args(enabledKey, node);
        Method method = MethodLookup.method(-547487022756903407L, fullKey);
        try {
          value = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing requires the enablement method to return a non-null Boolean.
      boolean enabled = (Boolean) value;
      if (enabled) {
        Object[] providerArgs = MethodLookup.args((char) providerPrefix, providerRest);
        Method providerMethod = MethodLookup.method(-412315921201305990L, fullKey);
        Object provider;
        try {
          provider = providerMethod.invoke(null, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serviceArgs = MethodLookup.args(serviceKey);
        Method serviceMethod = MethodLookup.method(-409433518737121985L, fullKey);
        Object service;
        try {
          service = serviceMethod.invoke(provider, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Render prefix and low bits come from the split render key, and false is passed as the
        // last argument.
        Object[] renderArgs = MethodLookup.args(item, (char) renderPrefix, renderRest, false);
        Method renderMethod = MethodLookup.method(-405656443789708273L, fullKey);
        String rendered;
        try {
          rendered = (String) renderMethod.invoke(service, renderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args = MethodLookup.args(decodeString(1693424400 + (char) -27190, 1693424400 + (char) -23092, (int) fullKey), formatKey,
            new Object[]{});
        Method method = MethodLookup.method(-398732040478945767L, fullKey);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message with String.format from a pooled template and up to three pooled arguments
   * chosen by index, then throws it. Indices 2 and 8 become IllegalStateException and every other
   * index becomes IllegalArgumentException. Every path ends in a throw, so callers never continue
   * past it.
   */
  private static void reportNull(int index) {
    // A fixed key is used for every pooled lookup in this method, so the ids alone choose the
    // entries.
    long key = 100919167988021L;
    String flag = Environment.current();
    String format;
    try {
      // Indices 2 and 8 share one template; all other indices share the other.
      switch (index) {
        case 2:
        case 8:
          format = decodeString(-321383640 + -(char) -26526, -321383640 + -(char) -13238, (int) key);
          break;
        default:
          format = decodeString(-321383640 + -(char) -26527, -321383640 + -(char) -2950, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw identity(e);
    }
    int size;
    // With flag set, indices 2 and 8 get two arguments and all others get three, matching the
    // slots the switches below fill.
    if (flag == null) {
      size = index;
    } else {
      switch (index) {
        case 2:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    // args[0] is chosen by groups of indices; for example 3, 4, 5, 6 and 14 share one entry.
    if (flag != null) {
      switch (index) {
        case 1:
          args[0] = decodeString(-321383640 + -(char) -26524, -321383640 + -(char) -5616, (int) key);
          break;
        case 2:
        case 8:
          args[0] = decodeString(-321383640 + -(char) -26523, -321383640 + -(char) -16029, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 14:
          args[0] = decodeString(-321383640 + -(char) -26522, -321383640 + -(char) -27096, (int) key);
          break;
        case 7:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
          args[0] = decodeString(-321383640 + -(char) -26521, -321514710 - -(char) -798, (int) key);
          break;
        case 15:
          args[0] = decodeString(-321383640 + -(char) -26520, -321383640 + -(char) -5344, (int) key);
          break;
        default:
          args[0] = decodeString(-321383640 + -(char) -26525, 321383640 + (char) -279, (int) key);
          break;
      }
    }
    // Without the flag, each case falls through to the next one.
    switch (index) {
      default:
        args[1] = decodeString(-321383640 + -(char) -26551, 321383640 + (char) -10420, (int) key);
        if (flag != null) {
          break;
        }
      case 2:
        args[1] = decodeString(-321383640 + -(char) -26550, -321514710 - -(char) -4825, (int) key);
        if (flag != null) {
          break;
        }
      case 8:
        args[1] = decodeString(-321383640 + -(char) -26549, -321383640 + -(char) -4428, (int) key);
    }
    // With flag set, each index fills exactly one args[2] entry; 2 and 8 break before touching it
    // because their array has only two elements.
    switch (index) {
      default:
        args[2] = decodeString(-321383640 + -(char) -26548, -321514710 - -(char) -424, (int) key);
        if (flag != null) {
          break;
        }
      case 1:
        args[2] = decodeString(-321383640 + -(char) -26547, -321383640 + -(char) -7312, (int) key);
        if (flag != null) {
          break;
        }
      case 2:
      case 8:
        if (flag != null) {
          break;
        }
      case 3:
        args[2] = decodeString(-321383640 + -(char) -26546, 321383640 + (char) -3223, (int) key);
        if (flag != null) {
          break;
        }
      case 4:
        args[2] = decodeString(-321383640 + -(char) -26545, -321383640 + -(char) -4411, (int) key);
        if (flag != null) {
          break;
        }
      case 5:
        args[2] = decodeString(-321383640 + -(char) -26544, -321383640 + -(char) -4108, (int) key);
        if (flag != null) {
          break;
        }
      case 6:
        args[2] = decodeString(-321383640 + -(char) -26543, -321383640 + -(char) -8405, (int) key);
        if (flag != null) {
          break;
        }
      case 7:
        args[2] = decodeString(-321383640 + -(char) -26542, -321383640 + -(char) -25969, (int) key);
        if (flag != null) {
          break;
        }
      case 9:
        args[2] = decodeString(-321383640 + -(char) -26541, 321383640 + (char) -8732, (int) key);
        if (flag != null) {
          break;
        }
      case 10:
        args[2] = decodeString(-321383640 + -(char) -26540, 321514710 - (char) -152, (int) key);
        if (flag != null) {
          break;
        }
      case 11:
        args[2] = decodeString(-321383640 + -(char) -26539, -321383640 + -(char) -17845, (int) key);
        if (flag != null) {
          break;
        }
      case 12:
        args[2] = decodeString(-321383640 + -(char) -26538, -321514710 - -(char) -1130, (int) key);
        if (flag != null) {
          break;
        }
      case 13:
        args[2] = decodeString(-321383640 + -(char) -26537, -321383640 + -(char) -8537, (int) key);
        if (flag != null) {
          break;
        }
      case 14:
      case 15:
        args[2] = decodeString(-321383640 + -(char) -26536, 321383640 + (char) -5773, (int) key);
    }
    RuntimeException exception;
    try {
      // The template is formatted with the filled array, and the exception type is then chosen by
      // index.
      String message = String.format(format, args);
      switch (index) {
        case 2:
        case 8:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw identity(e);
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged; callers write throw identity(e) so the caught exception is
   * rethrown as is.
   */
  private static IllegalArgumentException identity(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns pool entry index, decoding it on first use and caching it in decodedStrings
   * afterwards. seed and key feed only the starting masks; id and key together choose the entry.
   */
  private static String decodeString(int id, int seed, int key) {
    // id XOR key XOR a mask, kept to 16 bits, must come out below 32 to index the pool arrays, so
    // callers must supply id and key in matching pairs.
    int index = (id ^ key ^ 0xffffcbfa) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int salt;
      // The low byte of the entry's own first char selects the salt, so an entry must have at
      // least one char.
      switch (chars[0] & 0xff) {
        case 0: salt = 12; break;
        case 1: salt = 38; break;
        case 2: salt = 182; break;
        case 3: salt = 71; break;
        case 4: salt = 113; break;
        case 5: salt = 250; break;
        case 6: salt = 163; break;
        case 7: salt = 176; break;
        case 8: salt = 68; break;
        case 9: salt = 130; break;
        case 10: salt = 242; break;
        case 11: salt = 123; break;
        case 12: salt = 25; break;
        case 13: salt = 44; break;
        case 14: salt = 70; break;
        case 15: salt = 195; break;
        case 16: salt = 112; break;
        case 17: salt = 248; break;
        case 18: salt = 122; break;
        case 19: salt = 86; break;
        case 20: salt = 50; break;
        case 21: salt = 156; break;
        case 22: salt = 206; break;
        case 23: salt = 24; break;
        case 24: salt = 26; break;
        case 25: salt = 61; break;
        case 26: salt = 222; break;
        case 27: salt = 233; break;
        case 28: salt = 159; break;
        case 29: salt = 153; break;
        case 30: salt = 231; break;
        case 31: salt = 139; break;
        case 32: salt = 142; break;
        case 33: salt = 187; break;
        case 34: salt = 84; break;
        case 35: salt = 97; break;
        case 36: salt = 237; break;
        case 37: salt = 108; break;
        case 38: salt = 80; break;
        case 39: salt = 42; break;
        case 40: salt = 244; break;
        case 41: salt = 115; break;
        case 42: salt = 121; break;
        case 43: salt = 201; break;
        case 44: salt = 28; break;
        case 45: salt = 165; break;
        case 46: salt = 188; break;
        case 47: salt = 92; break;
        case 48: salt = 37; break;
        case 49: salt = 29; break;
        case 50: salt = 152; break;
        case 51: salt = 137; break;
        case 52: salt = 10; break;
        case 53: salt = 14; break;
        case 54: salt = 162; break;
        case 55: salt = 240; break;
        case 56: salt = 23; break;
        case 57: salt = 213; break;
        case 58: salt = 161; break;
        case 59: salt = 147; break;
        case 60: salt = 5; break;
        case 61: salt = 252; break;
        case 62: salt = 93; break;
        case 63: salt = 178; break;
        case 64: salt = 189; break;
        case 65: salt = 143; break;
        case 66: salt = 16; break;
        case 67: salt = 39; break;
        case 68: salt = 223; break;
        case 69: salt = 150; break;
        case 70: salt = 229; break;
        case 71: salt = 221; break;
        case 72: salt = 236; break;
        case 73: salt = 184; break;
        case 74: salt = 4; break;
        case 75: salt = 136; break;
        case 76: salt = 21; break;
        case 77: salt = 193; break;
        case 78: salt = 85; break;
        case 79: salt = 191; break;
        case 80: salt = 96; break;
        case 81: salt = 168; break;
        case 82: salt = 7; break;
        case 83: salt = 198; break;
        case 84: salt = 20; break;
        case 85: salt = 117; break;
        case 86: salt = 65; break;
        case 87: salt = 246; break;
        case 88: salt = 83; break;
        case 89: salt = 181; break;
        case 90: salt = 226; break;
        case 91: salt = 0; break;
        case 92: salt = 238; break;
        case 93: salt = 219; break;
        case 94: salt = 48; break;
        case 95: salt = 151; break;
        case 96: salt = 131; break;
        case 97: salt = 243; break;
        case 98: salt = 52; break;
        case 99: salt = 126; break;
        case 100: salt = 154; break;
        case 101: salt = 67; break;
        case 102: salt = 200; break;
        case 103: salt = 107; break;
        case 104: salt = 3; break;
        case 105: salt = 8; break;
        case 106: salt = 199; break;
        case 107: salt = 114; break;
        case 108: salt = 116; break;
        case 109: salt = 104; break;
        case 110: salt = 82; break;
        case 111: salt = 133; break;
        case 112: salt = 81; break;
        case 113: salt = 145; break;
        case 114: salt = 220; break;
        case 115: salt = 157; break;
        case 116: salt = 1; break;
        case 117: salt = 144; break;
        case 118: salt = 204; break;
        case 119: salt = 180; break;
        case 120: salt = 33; break;
        case 121: salt = 207; break;
        case 122: salt = 55; break;
        case 123: salt = 40; break;
        case 124: salt = 209; break;
        case 125: salt = 172; break;
        case 126: salt = 73; break;
        case 127: salt = 60; break;
        case 128: salt = 218; break;
        case 129: salt = 234; break;
        case 130: salt = 90; break;
        case 131: salt = 214; break;
        case 132: salt = 9; break;
        case 133: salt = 11; break;
        case 134: salt = 228; break;
        case 135: salt = 34; break;
        case 136: salt = 253; break;
        case 137: salt = 79; break;
        case 138: salt = 251; break;
        case 139: salt = 155; break;
        case 140: salt = 18; break;
        case 141: salt = 194; break;
        case 142: salt = 62; break;
        case 143: salt = 22; break;
        case 144: salt = 101; break;
        case 145: salt = 127; break;
        case 146: salt = 128; break;
        case 147: salt = 99; break;
        case 148: salt = 17; break;
        case 149: salt = 64; break;
        case 150: salt = 174; break;
        case 151: salt = 106; break;
        case 152: salt = 179; break;
        case 153: salt = 216; break;
        case 154: salt = 225; break;
        case 155: salt = 66; break;
        case 156: salt = 224; break;
        case 157: salt = 185; break;
        case 158: salt = 183; break;
        case 159: salt = 43; break;
        case 160: salt = 186; break;
        case 161: salt = 129; break;
        case 162: salt = 36; break;
        case 163: salt = 111; break;
        case 164: salt = 78; break;
        case 165: salt = 166; break;
        case 166: salt = 49; break;
        case 167: salt = 56; break;
        case 168: salt = 6; break;
        case 169: salt = 239; break;
        case 170: salt = 32; break;
        case 171: salt = 158; break;
        case 172: salt = 164; break;
        case 173: salt = 47; break;
        case 174: salt = 134; break;
        case 175: salt = 91; break;
        case 176: salt = 15; break;
        case 177: salt = 63; break;
        case 178: salt = 245; break;
        case 179: salt = 149; break;
        case 180: salt = 41; break;
        case 181: salt = 211; break;
        case 182: salt = 103; break;
        case 183: salt = 72; break;
        case 184: salt = 120; break;
        case 185: salt = 146; break;
        case 186: salt = 119; break;
        case 187: salt = 94; break;
        case 188: salt = 109; break;
        case 189: salt = 138; break;
        case 190: salt = 140; break;
        case 191: salt = 203; break;
        case 192: salt = 19; break;
        case 193: salt = 110; break;
        case 194: salt = 217; break;
        case 195: salt = 35; break;
        case 196: salt = 249; break;
        case 197: salt = 132; break;
        case 198: salt = 205; break;
        case 199: salt = 227; break;
        case 200: salt = 141; break;
        case 201: salt = 100; break;
        case 202: salt = 235; break;
        case 203: salt = 254; break;
        case 204: salt = 197; break;
        case 205: salt = 75; break;
        case 206: salt = 2; break;
        case 207: salt = 53; break;
        case 208: salt = 210; break;
        case 209: salt = 118; break;
        case 210: salt = 59; break;
        case 211: salt = 202; break;
        case 212: salt = 192; break;
        case 213: salt = 125; break;
        case 214: salt = 87; break;
        case 215: salt = 30; break;
        case 216: salt = 102; break;
        case 217: salt = 77; break;
        case 218: salt = 95; break;
        case 219: salt = 124; break;
        case 220: salt = 190; break;
        case 221: salt = 69; break;
        case 222: salt = 167; break;
        case 223: salt = 170; break;
        case 224: salt = 89; break;
        case 225: salt = 57; break;
        case 226: salt = 135; break;
        case 227: salt = 160; break;
        case 228: salt = 74; break;
        case 229: salt = 230; break;
        case 230: salt = 148; break;
        case 231: salt = 175; break;
        case 232: salt = 27; break;
        case 233: salt = 76; break;
        case 234: salt = 232; break;
        case 235: salt = 212; break;
        case 236: salt = 54; break;
        case 237: salt = 247; break;
        case 238: salt = 208; break;
        case 239: salt = 177; break;
        case 240: salt = 58; break;
        case 241: salt = 31; break;
        case 242: salt = 98; break;
        case 243: salt = 215; break;
        case 244: salt = 169; break;
        case 245: salt = 46; break;
        case 246: salt = 171; break;
        case 247: salt = 241; break;
        case 248: salt = 255; break;
        case 249: salt = 13; break;
        case 250: salt = 105; break;
        case 251: salt = 88; break;
        case 252: salt = 196; break;
        case 253: salt = 173; break;
        case 254: salt = 45; break;
        default: salt = 51; break;
      }
      int shift = salt;
      int mixed;
      // Both starting masks come from seed ^ key: the low byte for even positions and the second
      // byte for odd ones, each lowered by the salt and wrapped into 0..255. A byte of 10 with
      // salt 30 gives -20, which wraps to 236.
      int even = ((mixed = seed ^ key) & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions each use their own running mask. After each char the mask is
      // rotated right by 3 within 8 bits and XORed with the char just produced, so mask 0x01
      // rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored so later calls with the same index return the cached text without
      // decoding again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T lets any throwable, checked or not, leave methods that declare none.
    // The RuntimeException return type lets callers write throw sneakyThrow(t), though the method
    // never returns.
    throw (T) thrown;
  }
}
