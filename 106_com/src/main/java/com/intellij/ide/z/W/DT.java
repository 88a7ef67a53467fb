/*
 * Implements the interface by resolving a handler object for each call's target and then invoking
 * the matching method on that handler, or on an object read from this instance, through
 * reflection. Most public methods pack their key parts into one long, XOR in a per-method constant
 * for the lookup, and forward the remaining arguments to the handler with the unchanged key. The
 * two private resolvers walk the providers reached from this instance and compare each provider's
 * entry target with the requested one, returning a stored fallback when none matches. Exceptions
 * from reflective calls are unwrapped and rethrown as themselves, so callers see the callee's own
 * throwable. Message text comes from a two-stage string table: the static initializer fills the
 * first stage once, and a(int,int,int) decodes and caches entries on first use, which the static
 * z(int) formats into the exception it throws.
 */
package com.intellij.ide.z.W;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Forwards each call to the handler resolved for its target; members are reached reflectively through kp.
class DT implements com.intellij.ide.z.o {

  /**
   * Final and assigned only in the constructor; no method in this class reads it by name.
   */
  final com.intellij.ide.z.D.h val$defaultMessages;

  /**
   * Enclosing instance, assigned only in the constructor and, like the field above, not read by
   * name anywhere here.
   */
  final G this$0;

  /**
   * First-stage string table, published by the static initializer only after every chunk of both
   * data strings has been decoded; a(int,int,int) reads its entries by slot.
   */
  private static final String[] a;

  /**
   * Second-stage cache with the same 11 slots as the first table; a slot stays null until
   * a(int,int,int) decodes the matching entry, and that interned string is returned on every later
   * call.
   */
  private static final String[] b;

  // Decodes the encrypted string table when the class is loaded.
  static {
    // Holds at most 11 decoded entries and count advances once per chunk, so both data strings
    // together may supply no more than 11 chunks.
    String[] table = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk; every later chunk is preceded in the data by a single character
    // that gives its length.
    char chunkLength = '*';
    // Starts at -1 because each pass increments it before cutting the chunk, so the first chunk
    // begins at index 0.
    int offset = -1;
    tables: while(true) {
      int seed = 121;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 marks the first data string and 0 the second; the switch below uses it to decide, once
      // a string runs out, whether to load the second one or publish the table.
      int state = -1;
      while(true) {
        int mode = state;
        int previousMode = state;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        // The XOR seed is reset to 121 for every chunk, so each character's key depends only on
        // its position within its chunk.
        int mask = seed;
        int checkDone;
        // For a non-empty chunk every character is XORed exactly once before the chunk counts as
        // finished; this flag only decides whether the completion test runs before the first
        // character or after it.
        if(charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while(true) {
          if(checkDone != 0) {
            int pendingLimit = limit;
            char[] pendingBuffer = buffer;
            int pendingMask = mask;
            limit = pendingLimit;
            // All characters of the chunk are decoded: it is interned and stored, then the next
            // length is read if data remains.
            if(pendingLimit <= index) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // The default branch serves the first data string and, when it is exhausted, loads
              // the second string with a first chunk length of 20; case 0 serves the second and,
              // when that runs out, publishes the table to a and creates the empty cache b.
              switch(mode) {
                case 0:
                  table[count++] = decoded;
                  // offset now points at the next length character; a value at or past the end
                  // means this data string is exhausted.
                  if((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = table;
                  b = new String[11];
                  break tables;
                default:
                  table[count++] = decoded;
                  if((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    // More chunks remain in the first string, so the outer loop restarts, which
                    // steps offset past the length character and resets the seed.
                    continue tables;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              seed = 121;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              // From here on the second data string is being read, so its completions take the
              // case 0 branch.
              state = 0;
              // Leaves only the character loop; the enclosing loop then starts over with the new
              // chunk and state.
              break;
            }
            checkDone = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int position = index;
          while(true) {
            char[] out = target;
            int slot = position;
            int seedValue = xorSeed;
            char current = target[position];
            int step;
            // The per-character key cycles through seven constants by position; for example the
            // character at index 8 uses the constant for 8 % 7 = 1, so it is XORed with 121 ^ 14 =
            // 119.
            switch(index % 7) {
              case 0:
                step = 76;
                break;
              case 1:
                step = 14;
                break;
              case 2:
                step = 11;
                break;
              case 3:
                step = 43;
                break;
              case 4:
                step = 42;
                break;
              case 5:
                step = 29;
                break;
              default:
                step = 74;
                break;
            }
            // Decoding is in place: the chunk's own char array is overwritten and later turned
            // into the stored string.
            out[slot] = (char)(current ^ (seedValue ^ step));
            index++;
            // mask holds the seed 121, which is never zero, so this loop always exits after one
            // character and hands control back to the completion test.
            if(mask != 0) {
              checkDone = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  /**
   * Stores the enclosing instance and the value passed as defaultMessages; both fields are final,
   * so this instance keeps them for its whole lifetime.
   */
  DT(G outer, com.intellij.ide.z.D.h defaultMessages) {
    this$0 = outer;
    val$defaultMessages = defaultMessages;
  }

  /**
   * Resolves a handler for target through a lookup invoked on this instance, then invokes the
   * forwarding method on that handler and returns its result cast to com.intellij.ide.z.f.
   */
  @Override
  public com.intellij.ide.z.f z(int keyHigh, int keyMid, com.intellij.ide.z.H target, boolean deepSearch, short keyLow, boolean flag) {
    try {
      // keyHigh fills bits 32 to 63, the low 16 bits of keyMid fill bits 16 to 31 and the low 16
      // bits of keyLow fill bits 0 to 15; for example keyHigh 1, keyMid 2 and keyLow 3 pack to
      // 0x0000000100020003.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // A per-method constant is XORed in, so the lookup receives a different key from the one
      // forwarded to the handler; each public method uses a constant of its own.
      long lookupKey = key ^ 0x595fdc4a394bL;
      // Splitting reverses the packing layout, so a key round-trips: 0x0000000100020003 splits
      // back into 1, 2 and 3.
      int lookupHigh = (int)(lookupKey >>> 32);
      int lookupMid = (int)(lookupKey << 32 >>> 48);
      int lookupLow = (int)(lookupKey << 48 >>> 48);
      // XOR with zero leaves the key unchanged, so the forwarded call receives exactly the
      // caller's packed key.
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      // The short cast keeps only the low 16 bits, so a low part of 0x9000 reaches the lookup as
      // -28672; the resolver's sign tests on keyLow see that negative value.
      Object[] lookupArgs = kp.a(target, lookupHigh, lookupMid, deepSearch, (short)lookupLow);
      Method lookup = kp.d(-4891560762274253938L, key);
      Object handler;
      try {
        // The lookup runs on this instance, and its untyped result becomes the receiver of the
        // second reflective call.
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the lookup's own exception surface instead of the reflection wrapper;
        // the outer catch then passes it on unchanged.
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(delegateHigh, delegateMid, target, deepSearch, (short)delegateLow, flag);
      Method delegate = kp.d(-4623861129477786093L, key);
      try {
        // A result of any other type fails the cast with ClassCastException, which also leaves
        // through the outer catch.
        return (com.intellij.ide.z.f)delegate.invoke(handler, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked ones included, leaves the method as itself; rethrow$ never returns,
      // and the throw keyword is there only for the compiler.
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two-step forward as above with the key given whole; the handler's Boolean is unboxed, so
   * a null result surfaces as NullPointerException.
   */
  @Override
  public boolean z(com.intellij.ide.z.H target, boolean deepSearch, long key, boolean flag) {
    try {
      // Only the lookup receives the XORed key; the handler gets the caller's key unchanged.
      long lookupKey = key ^ 0x1277c76c5379L;
      int lookupHigh = (int)(lookupKey >>> 32);
      int lookupMid = (int)(lookupKey << 32 >>> 48);
      int lookupLow = (int)(lookupKey << 48 >>> 48);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = kp.a(target, lookupHigh, lookupMid, deepSearch, (short)lookupLow);
      Method lookup = kp.d(-3012938597125776964L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler receives the arguments in the caller's order, with the unchanged key in the
      // slot it had.
      Object[] delegateArgs = kp.a(target, deepSearch, delegateKey, flag);
      Method delegate = kp.d(-2990431211650986447L, key);
      try {
        return (Boolean)delegate.invoke(handler, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards to the resolved handler without a result; whatever the invoked method returns is
   * discarded.
   */
  @Override
  public void z(com.intellij.ide.z.H target, boolean deepSearch, boolean flag, long key) {
    try {
      long lookupKey = key ^ 0x26aaeae8f102L;
      int lookupHigh = (int)(lookupKey >>> 32);
      int lookupMid = (int)(lookupKey << 32 >>> 48);
      int lookupLow = (int)(lookupKey << 48 >>> 48);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = kp.a(target, lookupHigh, lookupMid, deepSearch, (short)lookupLow);
      Method lookup = kp.d(8382554132091091911L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(target, deepSearch, flag, delegateKey);
      Method delegate = kp.d(8630916156025552241L, key);
      try {
        delegate.invoke(handler, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The lookup takes the XORed key whole, in the shape of the private resolver with a target and a
   * long, while the handler receives the split parts of the caller's key.
   */
  @Override
  public void z(com.intellij.ide.z.H target, int keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x21109295fed4L;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      Object[] lookupArgs = kp.a(target, lookupKey);
      Method lookup = kp.d(6328979421335668921L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(target, delegateHigh, delegateMid, (short)delegateLow);
      Method delegate = kp.d(6061668820788824935L, key);
      try {
        delegate.invoke(handler, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Resolves through the target-and-long lookup and forwards target, details and the caller's key
   * unchanged.
   */
  @Override
  public void z(com.intellij.ide.z.H target, Db details, long key) {
    try {
      long lookupKey = key ^ 0x6baca9408d44L;
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = kp.a(target, lookupKey);
      Method lookup = kp.d(2613574308239063849L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(target, details, delegateKey);
      Method delegate = kp.d(2619030855707867425L, key);
      try {
        delegate.invoke(handler, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the object the handler produced, only cast to List.
   */
  @Override
  public List z(com.intellij.ide.z.H target, int keyHigh, int keyMid, com.intellij.dates.D context, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x79c9955ac898L;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      Object[] lookupArgs = kp.a(target, lookupKey);
      Method lookup = kp.d(7032746410088300277L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(target, delegateHigh, delegateMid, context, (short)delegateLow);
      Method delegate = kp.d(7092191008488681046L, key);
      try {
        return (List)delegate.invoke(handler, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Resolves through the target-and-long lookup and returns the handler's String; no null check
   * follows in this method.
   */
  @Override
  public String T(com.intellij.ide.z.H target, long key, boolean flag) {
    try {
      long lookupKey = key ^ 0x2e2f884445bbL;
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = kp.a(target, lookupKey);
      Method lookup = kp.d(-1388794789303290922L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(target, delegateKey, flag);
      Method delegate = kp.d(-1193151817593754020L, key);
      try {
        return (String)delegate.invoke(handler, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Uses the split-key lookup with the caller's deepSearch flag, then forwards the key first,
   * followed by target and deepSearch.
   */
  @Override
  public String q(long key, com.intellij.ide.z.H target, boolean deepSearch) {
    try {
      long lookupKey = key ^ 0x443bf0f571dL;
      int lookupHigh = (int)(lookupKey >>> 32);
      int lookupMid = (int)(lookupKey << 32 >>> 48);
      int lookupLow = (int)(lookupKey << 48 >>> 48);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = kp.a(target, lookupHigh, lookupMid, deepSearch, (short)lookupLow);
      Method lookup = kp.d(-3293272090850746920L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(delegateKey, target, deepSearch);
      Method delegate = kp.d(-3307820182591518806L, key);
      try {
        return (String)delegate.invoke(handler, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same pattern as q above, with the key last in both the signature and the forwarded arguments.
   */
  @Override
  public String D(com.intellij.ide.z.H target, boolean deepSearch, long key) {
    try {
      long lookupKey = key ^ 0xd825814b2d6L;
      int lookupHigh = (int)(lookupKey >>> 32);
      int lookupMid = (int)(lookupKey << 32 >>> 48);
      int lookupLow = (int)(lookupKey << 48 >>> 48);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = kp.a(target, lookupHigh, lookupMid, deepSearch, (short)lookupLow);
      Method lookup = kp.d(3999473248528627731L, key);
      Object handler;
      try {
        handler = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = kp.a(target, deepSearch, delegateKey);
      Method delegate = kp.d(4000165412377492733L, key);
      try {
        return (String)delegate.invoke(handler, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * No handler is resolved here: the receiver is whatever kp.c(...).get(this) yields, and the call
   * is forwarded to it with the caller's key.
   */
  @Override
  public String z(com.intellij.ide.z.H target, boolean flag, long key) {
    try {
      long delegateKey = key ^ 0L;
      // Because the receiver is read from this instance, target plays no part in choosing which
      // object handles this call.
      Object messages = kp.c(-7555880048758876068L, key).get(this);
      Object[] delegateArgs = kp.a(target, flag, delegateKey);
      Method delegate = kp.d(-7555165509274988680L, key);
      try {
        return (String)delegate.invoke(messages, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards to the object read from this instance, passing the three parts split from the packed
   * key back in their original positions.
   */
  @Override
  public String W(int keyHigh, com.intellij.ide.z.H target, int keyMid, short keyLow, boolean flag) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      Object messages = kp.c(3277317393209336323L, key).get(this);
      Object[] delegateArgs = kp.a(delegateHigh, target, delegateMid, (short)delegateLow, flag);
      Method delegate = kp.d(3275859415945452278L, key);
      try {
        return (String)delegate.invoke(messages, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes only the key and returns what the object read from this instance produces for it, cast
   * to com.intellij.ide.z.D.zQ.
   */
  @Override
  public com.intellij.ide.z.D.zQ z(long key) {
    try {
      long delegateKey = key ^ 0L;
      Object messages = kp.c(2477002282934316312L, key).get(this);
      Object[] delegateArgs = kp.a(delegateKey);
      Method delegate = kp.d(2480684015464062954L, key);
      try {
        return (com.intellij.ide.z.D.zQ)delegate.invoke(messages, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The result is declared not null, so a null from the handler triggers a static check call with
   * code 0 when key is non-negative; with a negative key the null is returned as is.
   */
  @Override
  @NotNull
  public String T(@Nullable com.intellij.ide.z.H target, long key) {
    try {
      long lookupKey = key ^ 0x6a26c0df008dL;
      long delegateKey = key ^ 0L;
      try {
        Object[] lookupArgs = kp.a(target, lookupKey);
        Method lookup = kp.d(-6229526711852943648L, key);
        Object handler;
        try {
          handler = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = kp.a(target, delegateKey);
        Method delegate = kp.d(-6229323711714902960L, key);
        String result;
        try {
          result = (String)delegate.invoke(handler, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The check method is invoked with a null receiver, so it is static; if it returns instead
        // of throwing, the null result is still returned.
        if(key >= 0L && result == null) {
          Object[] reportArgs = kp.a(0);
          Method report = kp.d(-6229416740970325007L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        // a(e) returns its argument, so this rethrows the same IllegalStateException, including
        // one raised by the check.
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same forward as the other split-key methods; here the null check is gated on keyHigh and uses
   * code 1.
   */
  @Override
  @NotNull
  public String q(@Nullable int keyHigh, int keyMid, @Nullable com.intellij.ide.z.H target, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x603a4d593bf8L;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      try {
        Object[] lookupArgs = kp.a(target, lookupKey);
        Method lookup = kp.d(-7856164054527341163L, key);
        Object handler;
        try {
          handler = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = kp.a(delegateHigh, delegateMid, target, (short)delegateLow);
        Method delegate = kp.d(-7856451313700870684L, key);
        String result;
        try {
          result = (String)delegate.invoke(handler, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only a positive keyHigh enables the check, so a packed key whose high part is zero or
        // negative lets a null result through.
        if(keyHigh > 0 && result == null) {
          Object[] reportArgs = kp.a(1);
          Method report = kp.d(-7856071714737643388L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same shape as T(target, key) with its own constants and check code 2, gated on a non-negative
   * key.
   */
  @Override
  @NotNull
  public String D(@Nullable com.intellij.ide.z.H target, long key) {
    try {
      long lookupKey = key ^ 0x3b38619bdb34L;
      long delegateKey = key ^ 0L;
      try {
        Object[] lookupArgs = kp.a(target, lookupKey);
        Method lookup = kp.d(8229509632292711769L, key);
        Object handler;
        try {
          handler = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = kp.a(target, delegateKey);
        Method delegate = kp.d(8229323917532458772L, key);
        String result;
        try {
          result = (String)delegate.invoke(handler, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(key >= 0L && result == null) {
          Object[] reportArgs = kp.a(2);
          Method report = kp.d(8229760302042005576L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns text directly when the marker from v.D_4() is non-null; otherwise a null text is
   * reported first, then a handler is resolved and target, text and the key parts are forwarded to
   * it.
   */
  @Override
  @NotNull
  public String z(@Nullable com.intellij.ide.z.H target, @NotNull int keyHigh, @NotNull String text, int keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x81e6e2c93b2L;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      // The marker is read once and picks the path: non-null skips both the check on text and the
      // handler call.
      String marker = v.D_4();
      String result;
      resolved: {
        lookupTarget: {
          IllegalStateException e;
          try {
            result = text;
            // With a non-null marker the result is text itself, which may be null; the final check
            // can still report it.
            if(marker != null) {
              break resolved;
            }
            // A non-null text goes straight to resolution; a null one is first reported with code
            // 3.
            if(result != null) {
              break lookupTarget;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              e = rethrown;
              throw a(e);
            }
          }
          try {
            Object[] reportArgs = kp.a(3);
            Method report = kp.d(4229944661669841102L, key);
            try {
              // If the check call returns normally, resolution continues with the null text.
              report.invoke(null, reportArgs);
              break lookupTarget;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalStateException caught) {
            e = caught;
          }
          throw a(e);
        }
        Object[] lookupArgs = kp.a(target, lookupKey);
        Method lookup = kp.d(4229764395338638815L, key);
        Object handler;
        try {
          handler = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = kp.a(target, delegateHigh, text, delegateMid, (short)delegateLow);
        Method delegate = kp.d(4229594577297705008L, key);
        try {
          result = (String)delegate.invoke(handler, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // After either path a null result with a positive keyMid is reported with code 4, through
        // the same method id as the code 3 check.
        if(keyMid > 0 && result == null) {
          Object[] reportArgs = kp.a(4);
          Method report = kp.d(4229944661669841102L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards the split key parts and text to the object read from this instance; a null result is
   * reported with code 5 when keyMid is non-negative.
   */
  @Override
  @NotNull
  public String z(int keyHigh, String text, int keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int)(delegateKey >>> 32);
      int delegateMid = (int)(delegateKey << 32 >>> 48);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      try {
        Object messages = kp.c(2427774648676101833L, key).get(this);
        Object[] delegateArgs = kp.a(delegateHigh, text, delegateMid, (short)delegateLow);
        Method delegate = kp.d(2431065218764101576L, key);
        String result;
        try {
          result = (String)delegate.invoke(messages, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(keyMid >= 0 && result == null) {
          Object[] reportArgs = kp.a(5);
          Method report = kp.d(2428190441031799759L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Resolves the handler for the target; when the first lookup yields the stored default, the lookup is repeated in deep mode.
  private com.intellij.ide.z.o z(com.intellij.ide.z.H target, long key) {
    try {
      long lookupKey = key ^ 0xc6becb32c54L;
      int lookupHigh = (int)(lookupKey >>> 32);
      int lookupMid = (int)(lookupKey << 32 >>> 48);
      int lookupLow = (int)(lookupKey << 48 >>> 48);
      String marker = v.D_4();
      // The first lookup always passes deepSearch false and a key derived by its own constant; the
      // split parts are kept for a possible second pass.
      Object[] lookupArgs = kp.a(target, lookupHigh, lookupMid, false, (short)lookupLow);
      Method lookup = kp.d(-6268172496695040367L, key);
      com.intellij.ide.z.o found;
      String markerCopy;
      try {
        found = (com.intellij.ide.z.o)lookup.invoke(this, lookupArgs);
        markerCopy = marker;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.z.o handler;
      fallback: {
        IllegalStateException e;
        try {
          handler = found;
          Object defaults = markerCopy;
          // For a positive key a non-null marker returns the first result at once; with a null
          // marker the stored fallback is read from this instance for comparison.
          if(key > 0L) {
            if(defaults != null) {
              return handler;
            }
            defaults = kp.c(-6268348616219154822L, key).get(this);
          }
          // Reference identity, not equals, decides here: only the exact stored object sends
          // control to the second pass.
          if(handler == (com.intellij.ide.z.D.h)defaults) {
            break fallback;
          }
        } catch (IllegalStateException caught) {
          try {
            throw a(caught);
          } catch (IllegalStateException rethrown) {
            e = rethrown;
            throw a(e);
          }
        }
        try {
          return found;
        } catch (IllegalStateException caught) {
          e = caught;
        }
        throw a(e);
      }
      // The retry reuses the same key parts and method id, changing only deepSearch to true, and
      // returns its result as is, even if it is the fallback again.
      Object[] deepArgs = kp.a(target, lookupHigh, lookupMid, true, (short)lookupLow);
      Method deepLookup = kp.d(-6268172496695040367L, key);
      try {
        handler = (com.intellij.ide.z.o)deepLookup.invoke(this, deepArgs);
        return handler;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Resolves a handler for target by scanning providers, returning the stored fallback at once for
   * a null target. When keyLow is negative and the marker is null, each provider is tested in
   * turn: without deepSearch only its single entry is compared, with deepSearch every item it
   * lists is compared, and the first entry whose target equals the given one yields that
   * provider's handler. With no match the fallback is returned when keyHigh is positive.
   */
  private com.intellij.ide.z.o z(com.intellij.ide.z.H target, int keyHigh, int keyMid, boolean deepSearch, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // Four role keys come from one packed key by different constants: for listing items, reading
      // an entry's target, getting the handler and fetching the single entry.
      long itemsKey = key ^ 0x236ba9598054L;
      long targetKey = key ^ 0x22db53084b1bL;
      long handlerKey = key ^ 0x7fc1e9e36db0L;
      long entryKey = key ^ 0x2bd14e53cb72L;
      int entryHigh = (int)(entryKey >>> 32);
      int entryMid = (int)(entryKey << 32 >>> 48);
      int entryLow = (int)(entryKey << 48 >>> 48);
      String marker = v.D_4();
      try {
        // Tested before any reflective call, so target is non-null at every equals call in the
        // scan below.
        if(target == null) {
          return (com.intellij.ide.z.D.h)kp.c(-8838782321814336978L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Two reads, first from this instance and then from the object it yields, reach the object
      // whose values are iterated; the value returned is then asked for an iterator.
      Object owner = kp.c(-8838715565137327228L, key).get(this);
      Object registry = kp.c(-8839539461351118547L, key).get(owner);
      Object[] valuesArgs = kp.d();
      Method values = kp.d(-8839937327878448655L, key);
      Object providerSource;
      try {
        providerSource = values.invoke(registry, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = kp.d();
      Method iteratorMethod = kp.d(-8754623028807756924L, key);
      Iterator providers;
      try {
        providers = (Iterator)iteratorMethod.invoke(providerSource, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks whether another provider remains; the loop leaves only by returning a
      // handler or the fallback, or by throwing.
      nextProvider: while(true) {
        Object[] hasNextArgs = kp.d();
        Method hasNext = kp.d(-8761700934223895757L, key);
        boolean condition;
        try {
          condition = (Boolean)hasNext.invoke(providers, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        stepProvider: while(true) {
          Object current = null;
          int exhausted;
          // With no provider left, exhausted is set so the pick loop substitutes the stored
          // fallback.
          if(condition) {
            Object[] nextArgs = kp.d();
            Method next = kp.d(-8761622577962975128L, key);
            try {
              current = next.invoke(providers, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          IllegalStateException e;
          pick: while(true) {
            if(exhausted != 0) {
              current = (com.intellij.ide.z.D.h)kp.c(-8838782321814336978L, key).get(this);
              // The fallback is returned only for a positive keyHigh.
              if(keyHigh > 0) {
                return (com.intellij.ide.z.o)current;
              }
              exhausted = 0;
              continue;
            }
            v provider = (v)current;
            try {
              // condition starts as deepSearch and chooses between the full item scan and the
              // single entry; the equality result overwrites it afterwards.
              condition = deepSearch;
            } catch (IllegalStateException caught) {
              e = caught;
              break;
            }
            compare: while(true) {
              Object candidate = null;
              afterMatch: {
                notFound: {
                  checkMatch: {
                    IllegalStateException caught;
                    directMatch: {
                      try {
                        if(keyLow >= 0 || marker != null) {
                          break checkMatch;
                        }
                        if(!condition) {
                          break directMatch;
                        }
                      } catch (IllegalStateException rethrown) {
                        e = rethrown;
                        break;
                      }
                      // Deep mode lists the provider's items with the items key and walks them
                      // with the same reflective hasNext and next ids used for providers.
                      Object[] itemsArgs = kp.a(itemsKey);
                      Method items = kp.d(-8742019166027898686L, key);
                      Iterable itemList;
                      try {
                        itemList = (Iterable)items.invoke(provider, itemsArgs);
                      } catch (InvocationTargetException rethrown) {
                        throw rethrown.getTargetException();
                      }
                      Iterator itemIterator = itemList.iterator();
                      scanEntries: while(true) {
                        Object[] hasNextItemArgs = kp.d();
                        Method hasNextItem = kp.d(-8761700934223895757L, key);
                        boolean hasItem;
                        try {
                          hasItem = (Boolean)hasNextItem.invoke(itemIterator, hasNextItemArgs);
                        } catch (InvocationTargetException rethrown) {
                          throw rethrown.getTargetException();
                        }
                        int finished;
                        if(hasItem) {
                          Object[] nextItemArgs = kp.d();
                          Method nextItem = kp.d(-8761622577962975128L, key);
                          try {
                            candidate = nextItem.invoke(itemIterator, nextItemArgs);
                          } catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                          finished = 0;
                        } else {
                          finished = 1;
                        }
                        while(true) {
                          // Items exhausted: with a negative keyLow and a null marker the scan
                          // ends without a match and control moves to the next provider.
                          if(finished != 0) {
                            try {
                              candidate = marker;
                              if(keyLow < 0) {
                                if(keyLow <= 0) {
                                  if(candidate != null) {
                                    break scanEntries;
                                  }
                                  break notFound;
                                }
                                break afterMatch;
                              }
                            } catch (IllegalStateException rethrown) {
                              caught = rethrown;
                              throw a(caught);
                            }
                            finished = 0;
                            continue;
                          }
                          // Each item is cast to com.intellij.ide.z.S; its target is read with the
                          // target key and compared through the given target's equals, so a null
                          // entry target does not match.
                          com.intellij.ide.z.S entry = (com.intellij.ide.z.S)candidate;
                          Object[] entryTargetArgs = kp.a(targetKey);
                          Method entryTargetMethod = kp.d(-8744869192844861175L, key);
                          com.intellij.ide.z.H entryTarget;
                          try {
                            entryTarget = (com.intellij.ide.z.H)entryTargetMethod.invoke(entry, entryTargetArgs);
                          } catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                          condition = target.equals(entryTarget);
                          if(marker != null) {
                            continue stepProvider;
                          }
                          try {
                            if(keyLow >= 0) {
                              continue compare;
                            }
                            // The first matching entry wins: its provider's handler is returned at
                            // once and no further items or providers are examined.
                            if(condition) {
                              Object[] handlerArgs = kp.a(handlerKey);
                              Method handlerMethod = kp.d(-8747989766959650067L, key);
                              try {
                                return (com.intellij.ide.z.o)handlerMethod.invoke(provider, handlerArgs);
                              } catch (InvocationTargetException rethrown) {
                                throw rethrown.getTargetException();
                              }
                            }
                          } catch (IllegalStateException rethrown) {
                            throw a(rethrown);
                          }
                          // No match with a null marker leaves the per-item loop so the next item
                          // is fetched.
                          if(marker == null) {
                            break;
                          }
                          finished = 1;
                        }
                      }
                    }
                    try {
                      // Non-deep mode fetches the provider's single entry with the split entry key
                      // and compares its target the same way.
                      Object[] entryArgs = kp.a(entryHigh, entryMid, (short)entryLow);
                      Method entryMethod = kp.d(-8740595238765047270L, key);
                      Object directEntry;
                      try {
                        directEntry = entryMethod.invoke(provider, entryArgs);
                      } catch (InvocationTargetException rethrown) {
                        throw rethrown.getTargetException();
                      }
                      Object[] directTargetArgs = kp.a(targetKey);
                      Method directTargetMethod = kp.d(-8744869192844861175L, key);
                      com.intellij.ide.z.H directTarget;
                      try {
                        directTarget = (com.intellij.ide.z.H)directTargetMethod.invoke(directEntry, directTargetArgs);
                      } catch (InvocationTargetException rethrown) {
                        throw rethrown.getTargetException();
                      }
                      condition = target.equals(directTarget);
                      break checkMatch;
                    } catch (IllegalStateException rethrown) {
                      caught = rethrown;
                    }
                    throw a(caught);
                  }
                  try {
                    // A match returns the provider's handler through the same method id as in deep
                    // mode.
                    if(condition) {
                      Object[] handlerArgs = kp.a(handlerKey);
                      Method handlerMethod = kp.d(-8747989766959650067L, key);
                      try {
                        return (com.intellij.ide.z.o)handlerMethod.invoke(provider, handlerArgs);
                      } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                      }
                    }
                  } catch (IllegalStateException caught) {
                    throw a(caught);
                  }
                }
                candidate = marker;
              }
              // A null marker sends control on to the next provider; a non-null one forces the
              // fallback path.
              if(candidate != null) {
                exhausted = 1;
                continue pick;
              }
              continue nextProvider;
            }
            break;
          }
          throw a(e);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws for a violated not-null contract: IllegalArgumentException for check 3, IllegalStateException otherwise.
  private static void z(int code) {
    // The low 32 bits of this fixed key, together with each call's two constants, select and
    // decode every message part below.
    long key = 74815711074499L;
    String marker = v.D_4();
    String format;
    pickFormat: {
      try {
        // Code 3 takes its own format string; every other code shares a second one.
        switch(code) {
          case 3:
            break;
          default:
            format = a(-1675729950 - 5619, 1675729950 + 15026, (int)key);
            break pickFormat;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = a(-1675729950 - 5620, 1675729950 + 18036, (int)key);
    }
    int argCount;
    sizeArgs: {
      IllegalStateException e;
      try {
        argCount = code;
        if(marker != null) {
          break sizeArgs;
        }
        // With a null marker the argument array has three slots for code 3 and two for every other
        // code.
        switch(argCount) {
          case 3:
            argCount = 3;
            break sizeArgs;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          e = rethrown;
          throw a(e);
        }
      }
      try {
        argCount = 2;
        break sizeArgs;
      } catch (IllegalStateException caught) {
        e = caught;
      }
      throw a(e);
    }
    Object[] formatArgs;
    firstArg: {
      IllegalStateException e;
      firstArgInvalid: {
        IllegalStateException caught;
        firstArgFailed: {
          try {
            formatArgs = new Object[argCount];
            if(marker != null) {
              break firstArg;
            }
            // The first argument is one of two table strings, split again between code 3 and all
            // other codes.
            switch(code) {
              case 3:
                break firstArgInvalid;
              default:
                break;
            }
          } catch (IllegalStateException rethrown) {
            try {
              throw a(rethrown);
            } catch (IllegalStateException pending) {
              caught = pending;
              break firstArgFailed;
            }
          }
          try {
            try {
              formatArgs[0] = a(-1675729950 - 5621, 1675729950 + 19610, (int)key);
              if(marker != null) {
                break firstArgInvalid;
              }
              break firstArg;
            } catch (IllegalStateException rethrown) {
              caught = rethrown;
            }
          } catch (IllegalStateException rethrown) {
            e = rethrown;
            throw a(e);
          }
        }
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          e = rethrown;
          throw a(e);
        }
      }
      try {
        formatArgs[0] = a(-1675729950 - 5622, 1675729950 + 6562, (int)key);
        break firstArg;
      } catch (IllegalStateException caught) {
        e = caught;
      }
      throw a(e);
    }
    secondArg: {
      IllegalStateException e;
      caseFive: {
        IllegalStateException caught;
        caseFourFailed: {
          caseFour: {
            IllegalStateException rethrown;
            caseThreeFailed: {
              caseThree: {
                IllegalStateException pending;
                caseTwoFailed: {
                  caseTwo: {
                    IllegalStateException deferred;
                    caseOneFailed: {
                      try {
                        // The second argument depends on the exact code: codes 1 to 5 each take
                        // their own string, and any other code, 0 included, takes the default one.
                        switch(code) {
                          case 1:
                            break;
                          case 2:
                            break caseTwo;
                          case 3:
                            break caseThree;
                          case 4:
                            break caseFour;
                          case 5:
                            break caseFive;
                          default:
                            formatArgs[1] = a(-1675729950 - 5623, -1675729950 - -3688, (int)key);
                            if(marker != null) {
                              break;
                            }
                            break secondArg;
                        }
                      } catch (IllegalStateException raised) {
                        try {
                          throw a(raised);
                        } catch (IllegalStateException repeated) {
                          deferred = repeated;
                          break caseOneFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[1] = a(-1675729950 - 5624, 1675729950 + 801, (int)key);
                          if(marker != null) {
                            break caseTwo;
                          }
                          break secondArg;
                        } catch (IllegalStateException raised) {
                          deferred = raised;
                        }
                      } catch (IllegalStateException raised) {
                        pending = raised;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      throw a(deferred);
                    } catch (IllegalStateException raised) {
                      pending = raised;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[1] = a(-1675729950 - 5625, -1675729950 - 5522, (int)key);
                      if(marker != null) {
                        break caseThree;
                      }
                      break secondArg;
                    } catch (IllegalStateException deferred) {
                      pending = deferred;
                    }
                  } catch (IllegalStateException deferred) {
                    rethrown = deferred;
                    break caseThreeFailed;
                  }
                }
                try {
                  throw a(pending);
                } catch (IllegalStateException deferred) {
                  rethrown = deferred;
                  break caseThreeFailed;
                }
              }
              try {
                try {
                  formatArgs[1] = a(-1675729950 - 5626, -1675729950 - -1150, (int)key);
                  if(marker != null) {
                    break caseFour;
                  }
                  break secondArg;
                } catch (IllegalStateException pending) {
                  rethrown = pending;
                }
              } catch (IllegalStateException pending) {
                caught = pending;
                break caseFourFailed;
              }
            }
            try {
              throw a(rethrown);
            } catch (IllegalStateException pending) {
              caught = pending;
              break caseFourFailed;
            }
          }
          try {
            try {
              formatArgs[1] = a(-1675729950 - 5627, -1675729950 - 18368, (int)key);
              if(marker != null) {
                break caseFive;
              }
              break secondArg;
            } catch (IllegalStateException rethrown) {
              caught = rethrown;
            }
          } catch (IllegalStateException rethrown) {
            e = rethrown;
            throw a(e);
          }
        }
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          e = rethrown;
          throw a(e);
        }
      }
      try {
        formatArgs[1] = a(-1675729950 - 5628, 1675729950 - 3137, (int)key);
        break secondArg;
      } catch (IllegalStateException caught) {
        e = caught;
      }
      throw a(e);
    }
    thirdArg: {
      IllegalStateException e;
      try {
        // Only code 3 fills a third argument.
        switch(code) {
          case 3:
            break;
          default:
            if(marker != null) {
              break;
            }
            break thirdArg;
        }
      } catch (IllegalStateException caught) {
        try {
          throw a(caught);
        } catch (IllegalStateException rethrown) {
          e = rethrown;
          throw a(e);
        }
      }
      try {
        formatArgs[2] = a(-1675729950 - 5629, -1675729950 - 6339, (int)key);
        break thirdArg;
      } catch (IllegalStateException caught) {
        e = caught;
      }
      throw a(e);
    }
    RuntimeException e;
    pickException: {
      String message;
      try {
        // String.format fills the chosen format with the collected arguments; surplus arguments
        // are ignored, and a missing one raises MissingFormatArgumentException instead.
        message = String.format(format, formatArgs);
        switch(code) {
          case 3:
            break;
          default:
            e = new IllegalStateException(message);
            break pickException;
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      // Code 3 becomes an IllegalArgumentException, while the other codes got an
      // IllegalStateException above.
      e = new IllegalArgumentException(message);
    }
    // Every path ends in a throw, so this method never returns normally.
    throw e;
  }

  /**
   * Returns its argument unchanged, so each throw a(e) rethrows the very same exception object.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts the table entry selected by id and key, caching the result.
  private static String a(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffff952c choose the slot; for example a combined value
    // ending in 0x0004 selects slot 4, and a slot outside the 11 entries raises
    // ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffff952c) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string, so their seed no
    // longer has any effect.
    if(b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first character picks a base from this 256-case table,
      // with the default branch covering 255.
      switch(chars[0] & 0xff) {
        case 0:
          shift = 120;
          break;
        case 1:
          shift = 19;
          break;
        case 2:
          shift = 94;
          break;
        case 3:
          shift = 129;
          break;
        case 4:
          shift = 115;
          break;
        case 5:
          shift = 232;
          break;
        case 6:
          shift = 141;
          break;
        case 7:
          shift = 195;
          break;
        case 8:
          shift = 121;
          break;
        case 9:
          shift = 122;
          break;
        case 10:
          shift = 15;
          break;
        case 11:
          shift = 177;
          break;
        case 12:
          shift = 202;
          break;
        case 13:
          shift = 50;
          break;
        case 14:
          shift = 226;
          break;
        case 15:
          shift = 147;
          break;
        case 16:
          shift = 112;
          break;
        case 17:
          shift = 99;
          break;
        case 18:
          shift = 251;
          break;
        case 19:
          shift = 23;
          break;
        case 20:
          shift = 233;
          break;
        case 21:
          shift = 188;
          break;
        case 22:
          shift = 2;
          break;
        case 23:
          shift = 6;
          break;
        case 24:
          shift = 75;
          break;
        case 25:
          shift = 167;
          break;
        case 26:
          shift = 153;
          break;
        case 27:
          shift = 40;
          break;
        case 28:
          shift = 130;
          break;
        case 29:
          shift = 54;
          break;
        case 30:
          shift = 91;
          break;
        case 31:
          shift = 132;
          break;
        case 32:
          shift = 206;
          break;
        case 33:
          shift = 201;
          break;
        case 34:
          shift = 248;
          break;
        case 35:
          shift = 51;
          break;
        case 36:
          shift = 149;
          break;
        case 37:
          shift = 175;
          break;
        case 38:
          shift = 157;
          break;
        case 39:
          shift = 10;
          break;
        case 40:
          shift = 103;
          break;
        case 41:
          shift = 250;
          break;
        case 42:
          shift = 68;
          break;
        case 43:
          shift = 231;
          break;
        case 44:
          shift = 117;
          break;
        case 45:
          shift = 48;
          break;
        case 46:
          shift = 47;
          break;
        case 47:
          shift = 171;
          break;
        case 48:
          shift = 150;
          break;
        case 49:
          shift = 140;
          break;
        case 50:
          shift = 82;
          break;
        case 51:
          shift = 108;
          break;
        case 52:
          shift = 57;
          break;
        case 53:
          shift = 220;
          break;
        case 54:
          shift = 183;
          break;
        case 55:
          shift = 27;
          break;
        case 56:
          shift = 88;
          break;
        case 57:
          shift = 243;
          break;
        case 58:
          shift = 64;
          break;
        case 59:
          shift = 43;
          break;
        case 60:
          shift = 0;
          break;
        case 61:
          shift = 204;
          break;
        case 62:
          shift = 125;
          break;
        case 63:
          shift = 1;
          break;
        case 64:
          shift = 78;
          break;
        case 65:
          shift = 18;
          break;
        case 66:
          shift = 123;
          break;
        case 67:
          shift = 101;
          break;
        case 68:
          shift = 215;
          break;
        case 69:
          shift = 59;
          break;
        case 70:
          shift = 28;
          break;
        case 71:
          shift = 170;
          break;
        case 72:
          shift = 102;
          break;
        case 73:
          shift = 160;
          break;
        case 74:
          shift = 181;
          break;
        case 75:
          shift = 138;
          break;
        case 76:
          shift = 229;
          break;
        case 77:
          shift = 21;
          break;
        case 78:
          shift = 165;
          break;
        case 79:
          shift = 114;
          break;
        case 80:
          shift = 216;
          break;
        case 81:
          shift = 213;
          break;
        case 82:
          shift = 237;
          break;
        case 83:
          shift = 192;
          break;
        case 84:
          shift = 173;
          break;
        case 85:
          shift = 128;
          break;
        case 86:
          shift = 52;
          break;
        case 87:
          shift = 119;
          break;
        case 88:
          shift = 151;
          break;
        case 89:
          shift = 58;
          break;
        case 90:
          shift = 209;
          break;
        case 91:
          shift = 66;
          break;
        case 92:
          shift = 92;
          break;
        case 93:
          shift = 249;
          break;
        case 94:
          shift = 44;
          break;
        case 95:
          shift = 56;
          break;
        case 96:
          shift = 12;
          break;
        case 97:
          shift = 239;
          break;
        case 98:
          shift = 241;
          break;
        case 99:
          shift = 235;
          break;
        case 100:
          shift = 70;
          break;
        case 101:
          shift = 252;
          break;
        case 102:
          shift = 13;
          break;
        case 103:
          shift = 217;
          break;
        case 104:
          shift = 145;
          break;
        case 105:
          shift = 211;
          break;
        case 106:
          shift = 194;
          break;
        case 107:
          shift = 90;
          break;
        case 108:
          shift = 253;
          break;
        case 109:
          shift = 210;
          break;
        case 110:
          shift = 107;
          break;
        case 111:
          shift = 169;
          break;
        case 112:
          shift = 24;
          break;
        case 113:
          shift = 208;
          break;
        case 114:
          shift = 87;
          break;
        case 115:
          shift = 80;
          break;
        case 116:
          shift = 228;
          break;
        case 117:
          shift = 134;
          break;
        case 118:
          shift = 69;
          break;
        case 119:
          shift = 227;
          break;
        case 120:
          shift = 148;
          break;
        case 121:
          shift = 159;
          break;
        case 122:
          shift = 193;
          break;
        case 123:
          shift = 224;
          break;
        case 124:
          shift = 100;
          break;
        case 125:
          shift = 168;
          break;
        case 126:
          shift = 143;
          break;
        case 127:
          shift = 67;
          break;
        case 128:
          shift = 156;
          break;
        case 129:
          shift = 7;
          break;
        case 130:
          shift = 25;
          break;
        case 131:
          shift = 179;
          break;
        case 132:
          shift = 22;
          break;
        case 133:
          shift = 116;
          break;
        case 134:
          shift = 38;
          break;
        case 135:
          shift = 72;
          break;
        case 136:
          shift = 96;
          break;
        case 137:
          shift = 198;
          break;
        case 138:
          shift = 14;
          break;
        case 139:
          shift = 126;
          break;
        case 140:
          shift = 5;
          break;
        case 141:
          shift = 85;
          break;
        case 142:
          shift = 155;
          break;
        case 143:
          shift = 180;
          break;
        case 144:
          shift = 225;
          break;
        case 145:
          shift = 196;
          break;
        case 146:
          shift = 214;
          break;
        case 147:
          shift = 176;
          break;
        case 148:
          shift = 31;
          break;
        case 149:
          shift = 89;
          break;
        case 150:
          shift = 207;
          break;
        case 151:
          shift = 172;
          break;
        case 152:
          shift = 79;
          break;
        case 153:
          shift = 36;
          break;
        case 154:
          shift = 111;
          break;
        case 155:
          shift = 118;
          break;
        case 156:
          shift = 4;
          break;
        case 157:
          shift = 61;
          break;
        case 158:
          shift = 32;
          break;
        case 159:
          shift = 49;
          break;
        case 160:
          shift = 184;
          break;
        case 161:
          shift = 113;
          break;
        case 162:
          shift = 197;
          break;
        case 163:
          shift = 135;
          break;
        case 164:
          shift = 190;
          break;
        case 165:
          shift = 163;
          break;
        case 166:
          shift = 187;
          break;
        case 167:
          shift = 77;
          break;
        case 168:
          shift = 185;
          break;
        case 169:
          shift = 245;
          break;
        case 170:
          shift = 109;
          break;
        case 171:
          shift = 189;
          break;
        case 172:
          shift = 53;
          break;
        case 173:
          shift = 17;
          break;
        case 174:
          shift = 142;
          break;
        case 175:
          shift = 83;
          break;
        case 176:
          shift = 152;
          break;
        case 177:
          shift = 205;
          break;
        case 178:
          shift = 73;
          break;
        case 179:
          shift = 133;
          break;
        case 180:
          shift = 98;
          break;
        case 181:
          shift = 76;
          break;
        case 182:
          shift = 166;
          break;
        case 183:
          shift = 95;
          break;
        case 184:
          shift = 186;
          break;
        case 185:
          shift = 178;
          break;
        case 186:
          shift = 164;
          break;
        case 187:
          shift = 110;
          break;
        case 188:
          shift = 234;
          break;
        case 189:
          shift = 127;
          break;
        case 190:
          shift = 33;
          break;
        case 191:
          shift = 63;
          break;
        case 192:
          shift = 45;
          break;
        case 193:
          shift = 146;
          break;
        case 194:
          shift = 238;
          break;
        case 195:
          shift = 144;
          break;
        case 196:
          shift = 9;
          break;
        case 197:
          shift = 11;
          break;
        case 198:
          shift = 81;
          break;
        case 199:
          shift = 255;
          break;
        case 200:
          shift = 8;
          break;
        case 201:
          shift = 37;
          break;
        case 202:
          shift = 30;
          break;
        case 203:
          shift = 247;
          break;
        case 204:
          shift = 199;
          break;
        case 205:
          shift = 203;
          break;
        case 206:
          shift = 86;
          break;
        case 207:
          shift = 93;
          break;
        case 208:
          shift = 46;
          break;
        case 209:
          shift = 16;
          break;
        case 210:
          shift = 26;
          break;
        case 211:
          shift = 223;
          break;
        case 212:
          shift = 161;
          break;
        case 213:
          shift = 105;
          break;
        case 214:
          shift = 84;
          break;
        case 215:
          shift = 136;
          break;
        case 216:
          shift = 3;
          break;
        case 217:
          shift = 41;
          break;
        case 218:
          shift = 200;
          break;
        case 219:
          shift = 65;
          break;
        case 220:
          shift = 221;
          break;
        case 221:
          shift = 222;
          break;
        case 222:
          shift = 158;
          break;
        case 223:
          shift = 20;
          break;
        case 224:
          shift = 230;
          break;
        case 225:
          shift = 218;
          break;
        case 226:
          shift = 42;
          break;
        case 227:
          shift = 55;
          break;
        case 228:
          shift = 34;
          break;
        case 229:
          shift = 242;
          break;
        case 230:
          shift = 137;
          break;
        case 231:
          shift = 174;
          break;
        case 232:
          shift = 240;
          break;
        case 233:
          shift = 219;
          break;
        case 234:
          shift = 131;
          break;
        case 235:
          shift = 124;
          break;
        case 236:
          shift = 62;
          break;
        case 237:
          shift = 154;
          break;
        case 238:
          shift = 246;
          break;
        case 239:
          shift = 244;
          break;
        case 240:
          shift = 97;
          break;
        case 241:
          shift = 106;
          break;
        case 242:
          shift = 104;
          break;
        case 243:
          shift = 182;
          break;
        case 244:
          shift = 139;
          break;
        case 245:
          shift = 60;
          break;
        case 246:
          shift = 212;
          break;
        case 247:
          shift = 29;
          break;
        case 248:
          shift = 162;
          break;
        case 249:
          shift = 236;
          break;
        case 250:
          shift = 71;
          break;
        case 251:
          shift = 254;
          break;
        case 252:
          shift = 39;
          break;
        case 253:
          shift = 191;
          break;
        case 254:
          shift = 74;
          break;
        default:
          shift = 35;
          break;
      }
      int base = shift;
      int mixed;
      // Both starting masks are a byte of seed ^ key minus the base, wrapped into 0 to 255: the
      // low byte for even positions and the next byte for odd ones; for example a low byte of 16
      // with base 20 gives 16 - 20 + 256 = 252.
      int evenMask = ((mixed = seed ^ key) & 0xff) - base;
      if(evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if(oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions keep separate running masks, so each parity is decoded as its own
      // stream.
      for(int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if(parity == 0) {
          chars[at] = (char)(current ^ evenMask);
          // After each character the mask is rotated right by three within a byte and XORed with
          // the decoded character, so each key depends on the earlier text of the same parity; for
          // example a mask of 1 rotates to 32 before that XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char)(current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes every later caller of this slot share one string instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable, checked or not, is thrown as
    // is; callers infer T as RuntimeException, which needs no throws clause.
    throw (T)thrown;
  }
}
