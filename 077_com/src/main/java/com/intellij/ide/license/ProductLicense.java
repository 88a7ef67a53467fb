/*
 * Builds launch-time exceptions from license-server responses, picking either this exception
 * (carrying a reason code as its license key) or a plain LaunchException. Most work runs through
 * CodeWithMeReflection: fields and methods are looked up by a numeric id plus a long key and then
 * invoked, and an InvocationTargetException is replaced by its cause. Text comes from a 13-entry
 * encoded table that the static initializer fills and decodeString decodes lazily into a parallel
 * cache. Long keys pass between methods split into a 16-bit high, a 32-bit middle and a 16-bit low
 * part, and are rebuilt with shifts. The reflective methods route every Throwable through rethrow,
 * so checked exceptions leave without being declared.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.LaunchException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Launch exception that also carries a string; fromResponse creates it only when a response yields
 * a non-null reason code, and stores that code as licenseKey.
 */
public final class ProductLicense extends LaunchException {
  /**
   * Assigned once in the constructor, after the null check there, so it is never null once an
   * instance exists.
   */
  @NotNull
  private final String licenseKey;
  /**
   * Encoded entries stored by the static initializer; decodeString indexes this array by a 16-bit
   * slot that has to land in 0..12.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache of decoded entries with the same 13 slots as encryptedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table
  static {
    // count is the next free slot, so the packed data must hold at most thirteen chunks in total
    // across both sources, or the store below throws.
    String[] table = new String[13];
    int count = 0;
    // The packed source is read as length-prefixed chunks: the first chunk's length is the initial
    // chunkLength, and every later chunk is preceded by one char that holds its length.
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk of the first source; later lengths are read from the data itself.
    char chunkLength = '\u001e';
    // Starts at -1 because each chunk read first does position++, which steps past the length
    // char, or onto index 0 for the first chunk.
    int position = -1;
    l1: while (true) {
      // Key for chunks of the first source; chunks of the second source use 48 instead.
      int key = 8;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // mode -1 marks first-source chunks and 0 marks second-source chunks; the store switch below
      // uses it to decide whether running out of data moves on to the second source or finishes
      // the table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int pending;
        // pending chooses the next step of the loop below: 1 means check first whether the chunk
        // is complete, 0 means decode the char at index straight away.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        // Alternates between decoding one char and checking whether index has reached the chunk
        // length; once it has, the decoded chunk is interned and stored.
        while (true) {
          if (pending != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = chunkKey;
            limit = currentLimit;
            if (currentLimit <= index) {
              String entry = new String(buffer).intern();
              int finalLimit = limit;
              // currentMode was captured when this chunk was sliced, so the branch reflects the
              // source the chunk came from.
              switch (currentMode) {
                // Second-source chunk: after storing it, either read the next length and go on to
                // the shared chunk read below, or publish the finished table and leave every loop.
                case 0:
                  table[count++] = entry;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // The static fields are assigned only here, after the chunks of both sources are
                  // stored, and the cache is created with the same 13 slots as the table.
                  encryptedStrings = table;
                  decryptedStrings = new String[13];
                  break l1;
                // First-source chunk: after storing it, restart the outer loop with key 8 if data
                // remains; otherwise switch to the second source with a first chunk length of 17
                // and position reset to -1.
                default:
                  table[count++] = entry;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue l1;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0011';
                  position = -1;
                  break;
              }
              // Shared chunk read for the second source: use key 48, skip the length char, slice
              // the next chunk and mark it mode 0; breaking here returns to the middle loop, which
              // then decodes the new chunk.
              key = 48;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          // Decodes the char at index in place; the local copies all refer to the same buffer, so
          // the write changes the chunk directly.
          int xorKey = chunkKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int keyValue = xorKey;
            char original = target[targetIndex];
            int mask;
            // Each char is XORed with the chunk key combined with one of seven fixed masks, chosen
            // by index mod 7; for key 8 and index 1 the char is XORed with 8 ^ 48 = 56.
            switch (index % 7) {
              case 0:
                mask = 83;
                break;
              case 1:
                mask = 48;
                break;
              case 2:
                mask = 3;
                break;
              case 3:
                mask = 10;
                break;
              case 4:
                mask = 120;
                break;
              case 5:
                mask = 112;
                break;
              default:
                mask = 28;
                break;
            }
            targetChars[slot] = (char) (original ^ (keyValue ^ mask));
            index++;
            // chunkKey is always 8 or 48 here, so after each char control goes back to the
            // completion check.
            if (chunkKey != 0) {
              pending = 1;
              break;
            }
            xorKey = chunkKey;
            target = buffer;
            targetIndex = chunkKey;
          }
        }
      }
    }
  }

  /**
   * Creates the exception from a message, optional details, a long key and the license key string;
   * fromResponse passes its reason code as that last argument.
   */
  public ProductLicense(@NlsContexts.DetailedDescription @NotNull String message,
                        @NlsContexts.DetailedDescription @Nullable String details,
                        @NotNull long codeWithMeKey,
                        @NotNull String licenseKey) {
    // XORs the key with a fixed constant and splits it into bits 48-63, 16-47 and 0-15 for
    // LaunchException; for example, a mixed value of 0x0001000000020003 gives keyHigh 1, keyMid 2
    // and keyLow 3.
    long mixedKey = codeWithMeKey ^ 0x510e9d21d98L;
    int keyHigh = (int) (mixedKey >>> 48);
    int keyMid = (int) (mixedKey << 16 >>> 32);
    int keyLow = (int) (mixedKey << 48 >>> 48);
    // These checks run before super, so a null message or license key fails through
    // $$$throwFormatted with an IllegalArgumentException for index 0 or 1 instead of reaching the
    // superclass.
    if (message == null) $$$throwFormatted(0);
    if (licenseKey == null) $$$throwFormatted(1);
    // keyHigh came from a >>> 48 shift, so it fits in 16 bits and the cast to char keeps all of
    // it.
    super(message, (char) keyHigh, keyMid, details, keyLow);
    this.licenseKey = licenseKey;
  }

  /**
   * Reads a String field of this instance, located by id and key, and returns it as is.
   */
  public @NotNull String readString(long codeWithMeKey) {
    try {
      try {
        String value = (String) CodeWithMeReflection.getField(-8907521339461801806L, codeWithMeKey).get(this);
        // With a positive key and a null value, a static method resolved by id is called with the
        // argument 2; if that call returns normally, the null is still returned.
        if (codeWithMeKey > 0L && value == null) {
          Object[] arguments = CodeWithMeReflection.args(2);
          Method method = CodeWithMeReflection.getMethod(-8907321281640393281L, codeWithMeKey);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException error) {
            // Throwing the cause instead of the reflective wrapper lets callers see the invoked
            // method's own exception type.
            throw error.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException error) {
        // unwrap returns its argument, so this rethrows the same IllegalArgumentException.
        throw unwrap(error);
      }
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, checked or not, leave a method that declares no throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Gets the details by invoking a method resolved from id and key on this instance, with the key
   * XORed with a constant as its argument.
   */
  @NlsContexts.DetailedDescription
  @Nullable
  public String getDetails(long key) {
    try {
      Object[] arguments = CodeWithMeReflection.args(key ^ 0x5c8c7133e034L);
      Method method = CodeWithMeReflection.getMethod(-3521996659352098465L, key);
      try {
        return (String) method.invoke(this, arguments);
      } catch (InvocationTargetException error) {
        // The cause from the invoked method propagates in place of the reflective wrapper and then
        // goes through rethrow below.
        throw error.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Turns a response into a launch exception. The key arrives as three parts, is rebuilt, and is
   * XORed with different constants to get separate keys for the reason lookup, the ProductLicense
   * constructor and the plain LaunchException.
   */
  @NotNull
  public static LaunchException fromResponse(@NlsContexts.DetailedDescription @NotNull char keyHigh, @NotNull int keyMid,
                                             int keyLow, @NlsContexts.DetailedDescription @NotNull String message,
                                             @NotNull AbstractResponse response) {
    try {
      // Reverses the constructor's split: keyHigh fills bits 48-63, keyMid moves to bits 16-47
      // with its sign bits cleared by >>> 16, and keyLow keeps only its low 16 bits; the parts 1,
      // 2 and 3 rebuild 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long reasonKey = key ^ 0x7277b8fa58d8L;
      int reasonKeyHigh = (int) (reasonKey >>> 48);
      int reasonKeyMid = (int) (reasonKey << 16 >>> 32);
      int reasonKeyLow = (int) (reasonKey << 48 >>> 48);
      // exceptionKey goes whole to the ProductLicense constructor, which XORs and splits it again;
      // baseKey is split here because LaunchException takes the three parts directly.
      long exceptionKey = key ^ 0x77a88bc13bcbL;
      long baseKey = key ^ 0x72b862132653L;
      int baseKeyHigh = (int) (baseKey >>> 48);
      int baseKeyMid = (int) (baseKey << 16 >>> 32);
      int baseKeyLow = (int) (baseKey << 48 >>> 48);
      // flags steers the branches below: when it is non-null, the response null check and the
      // blank-message test are both skipped.
      String[] flags = AssetContext.loadStrings();
      try {
        // A null message triggers a reflective static call with the argument 3; if that call
        // returns, construction goes on with the null message.
        if (message == null) {
          Object[] arguments = CodeWithMeReflection.args(3);
          Method method = CodeWithMeReflection.getMethod(1304786033922507718L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        }
      } catch (IllegalArgumentException error) {
        throw unwrap(error);
      }
      AbstractResponse checkedResponse;
      l1: {
        l2: {
          IllegalArgumentException error;
          try {
            checkedResponse = response;
            // The response null check runs only when keyLow is non-negative and flags is null; a
            // null response then triggers a reflective static call with the argument 4.
            if (keyLow < 0 || flags != null) {
              break l1;
            }
            if (checkedResponse != null) {
              break l2;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              throw unwrap(error);
            }
          }
          try {
            Object[] arguments = CodeWithMeReflection.args(4);
            Method method = CodeWithMeReflection.getMethod(1304786033922507718L, key);
            try {
              method.invoke(null, arguments);
              break l2;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        checkedResponse = response;
      }
      // details becomes the response's message, or null when flags is null and the message is
      // null, empty or only whitespace, so blank text never reaches the exception as details.
      String responseMessage;
      l3: {
        l4: {
          IllegalArgumentException error;
          try {
            responseMessage = checkedResponse.getMessage();
            if (flags != null) {
              break l3;
            }
            if (StringUtil.isEmptyOrSpaces(responseMessage)) {
              break l4;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              throw unwrap(error);
            }
          }
          try {
            // For a non-blank message, getMessage is read a second time and that second value is
            // used.
            responseMessage = response.getMessage();
            break l3;
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        responseMessage = null;
      }
      String details = responseMessage;
      // The reason lookup receives the response and the reason key split into the same three
      // parts; the argument list matches getReasonCode's parameters.
      Object[] arguments = CodeWithMeReflection.args(response, (char) reasonKeyHigh, reasonKeyMid, reasonKeyLow);
      Method method = CodeWithMeReflection.getMethod(1304870842038919747L, key);
      String reasonCode;
      try {
        reasonCode = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      try {
        // A non-null reason code selects ProductLicense, with the code stored as its license key;
        // otherwise a plain LaunchException is built from the base key parts and the same message
        // and details.
        if (reasonCode != null) {
          return new ProductLicense(message, details, exceptionKey, reasonCode);
        }
      } catch (IllegalArgumentException error) {
        throw unwrap(error);
      }
      return new LaunchException(message, (char) baseKeyHigh, baseKeyMid, details, baseKeyLow);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Derives a reason code from a response: a trial response gives the name of its rejection
   * reason, a license response can give a decoded table string, and with a positive keyMid and
   * null flags any other response gives null.
   */
  @Nullable
  private static String getReasonCode(@NotNull AbstractResponse response, char keyHigh, int keyMid, int keyLow) {
    try {
      // Rebuilt from the three parts in the same way as in fromResponse; checkKey is the key
      // passed on to the message check.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x7979d477bb63L;
      String[] flags = AssetContext.loadStrings();
      AbstractResponse checkedResponse;
      l1: {
        l2: {
          IllegalArgumentException error;
          try {
            checkedResponse = response;
            // With non-null flags the response null check is skipped; otherwise a null response
            // triggers a reflective static call with the argument 5.
            if (flags != null) {
              break l1;
            }
            if (checkedResponse != null) {
              break l2;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              throw unwrap(error);
            }
          }
          try {
            Object[] arguments = CodeWithMeReflection.args(5);
            Method method = CodeWithMeReflection.getMethod(5387419559352195870L, key);
            try {
              method.invoke(null, arguments);
              break l2;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        checkedResponse = response;
      }
      int result;
      l3: {
        IllegalArgumentException error;
        IllegalArgumentException caught;
        l4: {
          String[] currentFlags;
          l5: {
            l6: {
              l7: {
                try {
                  // result is reused as a 0/1 value: first whether this is a trial response, then
                  // whether it is a license response, then the outcome of the message check.
                  result = checkedResponse instanceof ObtainTrialResponse ? 1 : 0;
                  currentFlags = flags;
                  // The trial branch runs only with a non-negative keyMid and null flags;
                  // otherwise control jumps past it.
                  if (keyMid < 0) {
                    break l5;
                  }
                  if (currentFlags != null) {
                    break l6;
                  }
                  if (result == 0) {
                    break l7;
                  }
                } catch (IllegalArgumentException wrapped) {
                  throw unwrap(wrapped);
                }
                // Trial path: the rejection reason comes from a no-argument method on the
                // response; with null flags a null reason returns null, otherwise the enum
                // constant's name is the code.
                ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
                Object[] arguments = CodeWithMeReflection.noArgs();
                Method method = CodeWithMeReflection.getMethod(5394314473735862437L, key);
                TrialRejectedReason reason;
                try {
                  reason = (TrialRejectedReason) method.invoke(trialResponse, arguments);
                } catch (InvocationTargetException wrapped) {
                  throw wrapped.getTargetException();
                }
                TrialRejectedReason checkedReason;
                try {
                  checkedReason = reason;
                  if (flags == null) {
                    if (checkedReason == null) {
                      return null;
                    }
                    checkedReason = reason;
                  }
                } catch (IllegalArgumentException wrapped) {
                  throw unwrap(wrapped);
                }
                return checkedReason.name();
              }
              // Not a trial response: record instead whether it is a license response.
              result = response instanceof ObtainLicenseResponse ? 1 : 0;
            }
            try {
              // With keyMid zero or negative, the message check is skipped and result keeps its
              // current 0/1 value for the final step.
              if (keyMid <= 0) {
                break l3;
              }
              currentFlags = flags;
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              break l4;
            }
          }
          try {
            if (currentFlags != null) {
              break l3;
            }
            // With null flags, a response that is not a license response returns null here.
            if (result == 0) {
              return null;
            }
          } catch (IllegalArgumentException wrapped) {
            error = wrapped;
            break l4;
          }
          try {
            // Replaces result with the boolean from a static method called with the license
            // response and checkKey; the argument types match checkMessage.
            Object[] arguments = CodeWithMeReflection.args((ObtainLicenseResponse) response, checkKey);
            Method method = CodeWithMeReflection.getMethod(5394231549054368696L, key);
            try {
              result = ((Boolean) method.invoke(null, arguments)).booleanValue() ? 1 : 0;
              break l3;
            } catch (InvocationTargetException wrapped) {
              throw wrapped.getTargetException();
            }
          } catch (IllegalArgumentException wrapped) {
            caught = wrapped;
            throw unwrap(caught);
          }
        }
        try {
          throw unwrap(error);
        } catch (IllegalArgumentException wrapped) {
          caught = wrapped;
        }
        throw unwrap(caught);
      }
      try {
        // With a positive keyLow, a failed check returns null and a passed check switches result
        // to a fixed id. Otherwise result, 0 or 1, is itself the id. The string comes from
        // decodeString with the low 32 bits of key, so the slot depends on both id and key.
        if (keyLow > 0) {
          if (result == 0) {
            return null;
          }
          result = -948684660 - -(char) -15630;
        }
        return decodeString(result, 948684660 - 20829, (int) key);
      } catch (IllegalArgumentException error) {
        throw unwrap(error);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Runs the response message through three reflectively resolved calls; logs and yields false on failure
  private static boolean checkMessage(ObtainLicenseResponse response, long key) {
    // Three chained calls: a decoded table string is the argument of a static call, that call's
    // result receives the response message, and a no-argument call on the second result supplies
    // the Boolean.
    try {
      try {
        Object[] arguments = CodeWithMeReflection.args(decodeString(319024380 - (char) -21280, 319024380 - (char) -17849,
            (int) key));
        Method method = CodeWithMeReflection.getMethod(-1035782727026854489L, key);
        Object holder;
        try {
          holder = method.invoke(null, arguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        Object[] checkerArguments = CodeWithMeReflection.args(response.getMessage());
        Method checkerMethod = CodeWithMeReflection.getMethod(-640929613755161751L, key);
        Object checker;
        try {
          checker = checkerMethod.invoke(holder, checkerArguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        Object[] resultArguments = CodeWithMeReflection.noArgs();
        Method resultMethod = CodeWithMeReflection.getMethod(-641439722648066289L, key);
        try {
          // The Boolean is unboxed on return; a null there would throw inside the try and end in
          // the logged false branch.
          return (Boolean) resultMethod.invoke(checker, resultArguments);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      } catch (Throwable error) {
        ((Logger) CodeWithMeReflection.getField(-805179983215198307L, key).get(null)).error(error);
        // Reached only after the logger call returns; an exception thrown by the logging itself
        // goes to the outer catch and is rethrown.
        return false;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the formatted error for a @NotNull parameter (0, 1) or return value (2) that was null
  private static void $$$throwFormatted(int parameterIndex) {
    // Every decodeString call here uses this fixed key, so which strings are chosen depends only
    // on the ids each branch passes.
    long key = 83736380178583L;
    String[] flags = AssetContext.loadStrings();
    String format;
    // Index 2 selects one format string and every other index selects another.
    l1: {
      try {
        switch (parameterIndex) {
          case 2:
            break;
          default:
            format = decodeString(-1697749710 + -(char) -20597, -1697749710 + -(char) -24635, (int) key);
            break l1;
        }
      } catch (IllegalArgumentException error) {
        throw unwrap(error);
      }
      format = decodeString(-1697749710 + -(char) -20596, -1697749710 + -(char) -30956, (int) key);
    }
    // The argument array has 2 slots for index 2 and 3 for any other index; with non-null flags
    // the index itself is used as the size.
    int argumentCount;
    l3: {
      IllegalArgumentException error;
      try {
        argumentCount = parameterIndex;
        if (flags != null) {
          break l3;
        }
        switch (argumentCount) {
          case 2:
            argumentCount = 2;
            break l3;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw unwrap(error);
        }
      }
      try {
        argumentCount = 3;
        break l3;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw unwrap(error);
    }
    Object[] arguments;
    // Chooses arguments[0] by index: 1, 2, and 4 or 5 each take their own entry, while 0, 3 and
    // other values share one; with non-null flags the first slot is left unset.
    l5: {
      IllegalArgumentException error;
      l6: {
        IllegalArgumentException caught;
        l7: {
          l8: {
            IllegalArgumentException wrapped;
            l9: {
              l10: {
                IllegalArgumentException inner;
                l11: {
                  try {
                    arguments = new Object[argumentCount];
                    if (flags != null) {
                      break l5;
                    }
                    switch (parameterIndex) {
                      case 1:
                        break l10;
                      case 2:
                        break l8;
                      case 4:
                      case 5:
                        break l6;
                      default:
                        break;
                    }
                  } catch (IllegalArgumentException nested) {
                    try {
                      throw unwrap(nested);
                    } catch (IllegalArgumentException deepest) {
                      inner = deepest;
                      break l11;
                    }
                  }
                  try {
                    try {
                      arguments[0] = decodeString(-1697749710 + -(char) -20591, -1697749710 + -(char) -14750,
                          (int) key);
                      if (flags != null) {
                        break l10;
                      }
                      break l5;
                    } catch (IllegalArgumentException nested) {
                      inner = nested;
                    }
                  } catch (IllegalArgumentException nested) {
                    wrapped = nested;
                    break l9;
                  }
                }
                try {
                  throw unwrap(inner);
                } catch (IllegalArgumentException nested) {
                  wrapped = nested;
                  break l9;
                }
              }
              try {
                try {
                  arguments[0] = decodeString(-1697749710 + -(char) -20590, -1697749710 - 29628, (int) key);
                  if (flags != null) {
                    break l8;
                  }
                  break l5;
                } catch (IllegalArgumentException inner) {
                  wrapped = inner;
                }
              } catch (IllegalArgumentException inner) {
                caught = inner;
                break l7;
              }
            }
            try {
              throw unwrap(wrapped);
            } catch (IllegalArgumentException inner) {
              caught = inner;
              break l7;
            }
          }
          try {
            try {
              arguments[0] = decodeString(-1697749710 + -(char) -20593, 1697749710 + (char) -11228, (int) key);
              if (flags != null) {
                break l6;
              }
              break l5;
            } catch (IllegalArgumentException wrapped) {
              caught = wrapped;
            }
          } catch (IllegalArgumentException wrapped) {
            error = wrapped;
            throw unwrap(error);
          }
        }
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw unwrap(error);
        }
      }
      try {
        arguments[0] = decodeString(-1697749710 + -(char) -20592, -1697749710 + -(char) -20154, (int) key);
        break l5;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw unwrap(error);
    }
    // Chooses arguments[1]: index 2 takes one entry and every other index takes another.
    l13: {
      IllegalArgumentException error;
      try {
        switch (parameterIndex) {
          case 2:
            break;
          default:
            arguments[1] = decodeString(-1697749710 + -(char) -20603, 1697749710 + (char) -16009, (int) key);
            if (flags != null) {
              break;
            }
            break l13;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw unwrap(error);
        }
      }
      try {
        arguments[1] = decodeString(-1697749710 + -(char) -20602, 1697749710 + (char) -18431, (int) key);
        break l13;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw unwrap(error);
    }
    // Chooses arguments[2]: it is skipped for index 2, whose array has only two slots; 3 and 4
    // share one entry, 5 has its own, and 0 and 1 take a third.
    l15: {
      IllegalArgumentException error;
      l16: {
        IllegalArgumentException caught;
        l17: {
          l18: {
            IllegalArgumentException wrapped;
            l19: {
              try {
                switch (parameterIndex) {
                  case 2:
                    break;
                  case 3:
                  case 4:
                    break l18;
                  case 5:
                    break l16;
                  default:
                    arguments[2] = decodeString(-1697749710 + -(char) -20605, -1697749710 + -(char) -31656, (int) key);
                    if (flags != null) {
                      break;
                    }
                    break l15;
                }
              } catch (IllegalArgumentException inner) {
                try {
                  throw unwrap(inner);
                } catch (IllegalArgumentException nested) {
                  wrapped = nested;
                  break l19;
                }
              }
              try {
                try {
                  if (flags != null) {
                    break l18;
                  }
                  break l15;
                } catch (IllegalArgumentException inner) {
                  wrapped = inner;
                }
              } catch (IllegalArgumentException inner) {
                caught = inner;
                break l17;
              }
            }
            try {
              throw unwrap(wrapped);
            } catch (IllegalArgumentException inner) {
              caught = inner;
              break l17;
            }
          }
          try {
            try {
              arguments[2] = decodeString(-1697749710 + -(char) -20604, 1697749710 + 30300, (int) key);
              if (flags != null) {
                break l16;
              }
              break l15;
            } catch (IllegalArgumentException wrapped) {
              caught = wrapped;
            }
          } catch (IllegalArgumentException wrapped) {
            error = wrapped;
            throw unwrap(error);
          }
        }
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw unwrap(error);
        }
      }
      try {
        arguments[2] = decodeString(-1697749710 + -(char) -20599, -1697749710 + -(char) -14905, (int) key);
        break l15;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw unwrap(error);
    }
    RuntimeException exception;
    l21: {
      String text;
      try {
        // Index 2 yields an IllegalStateException and all other indexes an
        // IllegalArgumentException, both with the formatted text; a format error from
        // String.format is itself an IllegalArgumentException and is rethrown unchanged by the
        // catch.
        text = String.format(format, arguments);
        switch (parameterIndex) {
          case 2:
            break;
          default:
            exception = new IllegalArgumentException(text);
            break l21;
        }
      } catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
      exception = new IllegalStateException(text);
    }
    throw exception;
  }

  /**
   * Identity function: every throw unwrap(e) rethrows e itself, with its original stack trace.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts a string-table entry on first use and caches it
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffb532 and must be 0..12 to index the 13-entry
    // tables; the same id paired with a different key reaches a different slot.
    int slot = (id ^ key ^ 0xffffb532) & 0xffff;
    // Each entry is decoded at most once; later calls return the cached string.
    if (decryptedStrings[slot] == null) {
      char[] chars = ProductLicense.encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects an offset from a table whose cases and
      // default cover every byte value.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 232;
          break;
        case 1:
          shift = 242;
          break;
        case 2:
          shift = 72;
          break;
        case 3:
          shift = 96;
          break;
        case 4:
          shift = 45;
          break;
        case 5:
          shift = 109;
          break;
        case 6:
          shift = 195;
          break;
        case 7:
          shift = 152;
          break;
        case 8:
          shift = 177;
          break;
        case 9:
          shift = 205;
          break;
        case 10:
          shift = 40;
          break;
        case 11:
          shift = 88;
          break;
        case 12:
          shift = 8;
          break;
        case 13:
          shift = 194;
          break;
        case 14:
          shift = 57;
          break;
        case 15:
          shift = 58;
          break;
        case 16:
          shift = 204;
          break;
        case 17:
          shift = 89;
          break;
        case 18:
          shift = 63;
          break;
        case 19:
          shift = 0;
          break;
        case 20:
          shift = 2;
          break;
        case 21:
          shift = 75;
          break;
        case 22:
          shift = 61;
          break;
        case 23:
          shift = 85;
          break;
        case 24:
          shift = 43;
          break;
        case 25:
          shift = 128;
          break;
        case 26:
          shift = 212;
          break;
        case 27:
          shift = 100;
          break;
        case 28:
          shift = 68;
          break;
        case 29:
          shift = 217;
          break;
        case 30:
          shift = 218;
          break;
        case 31:
          shift = 169;
          break;
        case 32:
          shift = 103;
          break;
        case 33:
          shift = 55;
          break;
        case 34:
          shift = 245;
          break;
        case 35:
          shift = 153;
          break;
        case 36:
          shift = 235;
          break;
        case 37:
          shift = 197;
          break;
        case 38:
          shift = 97;
          break;
        case 39:
          shift = 79;
          break;
        case 40:
          shift = 33;
          break;
        case 41:
          shift = 167;
          break;
        case 42:
          shift = 24;
          break;
        case 43:
          shift = 231;
          break;
        case 44:
          shift = 74;
          break;
        case 45:
          shift = 94;
          break;
        case 46:
          shift = 213;
          break;
        case 47:
          shift = 66;
          break;
        case 48:
          shift = 222;
          break;
        case 49:
          shift = 166;
          break;
        case 50:
          shift = 135;
          break;
        case 51:
          shift = 50;
          break;
        case 52:
          shift = 31;
          break;
        case 53:
          shift = 221;
          break;
        case 54:
          shift = 125;
          break;
        case 55:
          shift = 183;
          break;
        case 56:
          shift = 253;
          break;
        case 57:
          shift = 108;
          break;
        case 58:
          shift = 82;
          break;
        case 59:
          shift = 86;
          break;
        case 60:
          shift = 250;
          break;
        case 61:
          shift = 163;
          break;
        case 62:
          shift = 27;
          break;
        case 63:
          shift = 180;
          break;
        case 64:
          shift = 30;
          break;
        case 65:
          shift = 54;
          break;
        case 66:
          shift = 95;
          break;
        case 67:
          shift = 188;
          break;
        case 68:
          shift = 39;
          break;
        case 69:
          shift = 173;
          break;
        case 70:
          shift = 196;
          break;
        case 71:
          shift = 174;
          break;
        case 72:
          shift = 227;
          break;
        case 73:
          shift = 114;
          break;
        case 74:
          shift = 186;
          break;
        case 75:
          shift = 17;
          break;
        case 76:
          shift = 199;
          break;
        case 77:
          shift = 251;
          break;
        case 78:
          shift = 111;
          break;
        case 79:
          shift = 118;
          break;
        case 80:
          shift = 70;
          break;
        case 81:
          shift = 138;
          break;
        case 82:
          shift = 210;
          break;
        case 83:
          shift = 123;
          break;
        case 84:
          shift = 26;
          break;
        case 85:
          shift = 178;
          break;
        case 86:
          shift = 105;
          break;
        case 87:
          shift = 15;
          break;
        case 88:
          shift = 91;
          break;
        case 89:
          shift = 56;
          break;
        case 90:
          shift = 160;
          break;
        case 91:
          shift = 146;
          break;
        case 92:
          shift = 104;
          break;
        case 93:
          shift = 176;
          break;
        case 94:
          shift = 148;
          break;
        case 95:
          shift = 23;
          break;
        case 96:
          shift = 229;
          break;
        case 97:
          shift = 129;
          break;
        case 98:
          shift = 101;
          break;
        case 99:
          shift = 1;
          break;
        case 100:
          shift = 187;
          break;
        case 101:
          shift = 4;
          break;
        case 102:
          shift = 230;
          break;
        case 103:
          shift = 238;
          break;
        case 104:
          shift = 44;
          break;
        case 105:
          shift = 106;
          break;
        case 106:
          shift = 136;
          break;
        case 107:
          shift = 244;
          break;
        case 108:
          shift = 35;
          break;
        case 109:
          shift = 149;
          break;
        case 110:
          shift = 59;
          break;
        case 111:
          shift = 49;
          break;
        case 112:
          shift = 37;
          break;
        case 113:
          shift = 131;
          break;
        case 114:
          shift = 243;
          break;
        case 115:
          shift = 181;
          break;
        case 116:
          shift = 234;
          break;
        case 117:
          shift = 127;
          break;
        case 118:
          shift = 38;
          break;
        case 119:
          shift = 208;
          break;
        case 120:
          shift = 67;
          break;
        case 121:
          shift = 137;
          break;
        case 122:
          shift = 225;
          break;
        case 123:
          shift = 60;
          break;
        case 124:
          shift = 117;
          break;
        case 125:
          shift = 201;
          break;
        case 126:
          shift = 20;
          break;
        case 127:
          shift = 21;
          break;
        case 128:
          shift = 172;
          break;
        case 129:
          shift = 240;
          break;
        case 130:
          shift = 203;
          break;
        case 131:
          shift = 65;
          break;
        case 132:
          shift = 223;
          break;
        case 133:
          shift = 36;
          break;
        case 134:
          shift = 144;
          break;
        case 135:
          shift = 124;
          break;
        case 136:
          shift = 18;
          break;
        case 137:
          shift = 93;
          break;
        case 138:
          shift = 90;
          break;
        case 139:
          shift = 62;
          break;
        case 140:
          shift = 239;
          break;
        case 141:
          shift = 190;
          break;
        case 142:
          shift = 248;
          break;
        case 143:
          shift = 83;
          break;
        case 144:
          shift = 165;
          break;
        case 145:
          shift = 76;
          break;
        case 146:
          shift = 42;
          break;
        case 147:
          shift = 34;
          break;
        case 148:
          shift = 13;
          break;
        case 149:
          shift = 241;
          break;
        case 150:
          shift = 158;
          break;
        case 151:
          shift = 237;
          break;
        case 152:
          shift = 189;
          break;
        case 153:
          shift = 249;
          break;
        case 154:
          shift = 185;
          break;
        case 155:
          shift = 202;
          break;
        case 156:
          shift = 156;
          break;
        case 157:
          shift = 209;
          break;
        case 158:
          shift = 155;
          break;
        case 159:
          shift = 142;
          break;
        case 160:
          shift = 179;
          break;
        case 161:
          shift = 147;
          break;
        case 162:
          shift = 252;
          break;
        case 163:
          shift = 115;
          break;
        case 164:
          shift = 207;
          break;
        case 165:
          shift = 53;
          break;
        case 166:
          shift = 64;
          break;
        case 167:
          shift = 161;
          break;
        case 168:
          shift = 162;
          break;
        case 169:
          shift = 140;
          break;
        case 170:
          shift = 145;
          break;
        case 171:
          shift = 29;
          break;
        case 172:
          shift = 143;
          break;
        case 173:
          shift = 141;
          break;
        case 174:
          shift = 216;
          break;
        case 175:
          shift = 184;
          break;
        case 176:
          shift = 226;
          break;
        case 177:
          shift = 211;
          break;
        case 178:
          shift = 233;
          break;
        case 179:
          shift = 126;
          break;
        case 180:
          shift = 84;
          break;
        case 181:
          shift = 99;
          break;
        case 182:
          shift = 69;
          break;
        case 183:
          shift = 133;
          break;
        case 184:
          shift = 151;
          break;
        case 185:
          shift = 206;
          break;
        case 186:
          shift = 171;
          break;
        case 187:
          shift = 77;
          break;
        case 188:
          shift = 157;
          break;
        case 189:
          shift = 122;
          break;
        case 190:
          shift = 92;
          break;
        case 191:
          shift = 9;
          break;
        case 192:
          shift = 78;
          break;
        case 193:
          shift = 19;
          break;
        case 194:
          shift = 48;
          break;
        case 195:
          shift = 32;
          break;
        case 196:
          shift = 220;
          break;
        case 197:
          shift = 191;
          break;
        case 198:
          shift = 22;
          break;
        case 199:
          shift = 130;
          break;
        case 200:
          shift = 3;
          break;
        case 201:
          shift = 28;
          break;
        case 202:
          shift = 47;
          break;
        case 203:
          shift = 214;
          break;
        case 204:
          shift = 134;
          break;
        case 205:
          shift = 255;
          break;
        case 206:
          shift = 246;
          break;
        case 207:
          shift = 107;
          break;
        case 208:
          shift = 16;
          break;
        case 209:
          shift = 73;
          break;
        case 210:
          shift = 192;
          break;
        case 211:
          shift = 159;
          break;
        case 212:
          shift = 6;
          break;
        case 213:
          shift = 12;
          break;
        case 214:
          shift = 193;
          break;
        case 215:
          shift = 113;
          break;
        case 216:
          shift = 7;
          break;
        case 217:
          shift = 254;
          break;
        case 218:
          shift = 154;
          break;
        case 219:
          shift = 228;
          break;
        case 220:
          shift = 14;
          break;
        case 221:
          shift = 52;
          break;
        case 222:
          shift = 121;
          break;
        case 223:
          shift = 41;
          break;
        case 224:
          shift = 170;
          break;
        case 225:
          shift = 112;
          break;
        case 226:
          shift = 224;
          break;
        case 227:
          shift = 120;
          break;
        case 228:
          shift = 247;
          break;
        case 229:
          shift = 164;
          break;
        case 230:
          shift = 98;
          break;
        case 231:
          shift = 139;
          break;
        case 232:
          shift = 80;
          break;
        case 233:
          shift = 215;
          break;
        case 234:
          shift = 116;
          break;
        case 235:
          shift = 119;
          break;
        case 236:
          shift = 102;
          break;
        case 237:
          shift = 132;
          break;
        case 238:
          shift = 87;
          break;
        case 239:
          shift = 219;
          break;
        case 240:
          shift = 200;
          break;
        case 241:
          shift = 5;
          break;
        case 242:
          shift = 25;
          break;
        case 243:
          shift = 236;
          break;
        case 244:
          shift = 182;
          break;
        case 245:
          shift = 81;
          break;
        case 246:
          shift = 110;
          break;
        case 247:
          shift = 51;
          break;
        case 248:
          shift = 11;
          break;
        case 249:
          shift = 10;
          break;
        case 250:
          shift = 46;
          break;
        case 251:
          shift = 168;
          break;
        case 252:
          shift = 150;
          break;
        case 253:
          shift = 198;
          break;
        case 254:
          shift = 175;
          break;
        default:
          shift = 71;
          break;
      }
      int offset = shift;
      int mixed;
      // The low byte of seed ^ key minus the offset, wrapped into 0..255, seeds the key for even
      // indexes; for example, a low byte of 10 with an offset of 40 gives -30 + 256 = 226.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of seed ^ key, reduced by the same offset, seeds the key for odd indexes
      // in the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd chars are decoded with separate running keys, and the first char, which chose
      // the offset, is decoded too. After each char its key is rotated right by 3 within 8 bits
      // and XORed with the decoded char; for example, key 1 rotates to 32.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so the cast is not checked and the original Throwable propagates unchanged; the
    // RuntimeException return type only lets callers write throw rethrow(x).
    throw (T) thrown;
  }
}
