/*
 * Implements interface a by forwarding every call in two reflective steps: a method run on this
 * instance picks a provider for the given context, then the operation runs on that provider with
 * the caller's arguments. Integer parameters are packed into one 64-bit key and split again before
 * each call, and the provider lookup gets that key XORed with a constant of its own. findNode
 * walks the entries reachable from a field of this instance and returns the provider of the first
 * entry whose context matches, or an s.e field when nothing matches or the context is null.
 * Methods marked @NotNull check their result and pass a null to a static method that takes an int
 * code, the same shape as reportError, which throws with a message formatted from strings kept in
 * a lazily decoded, cached table.
 */
package com.intellij.ide.h.H;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Forwards each call to the provider registered for the given context, falling back to the default messages.
// Calls go through reflective lookups keyed by a 64-bit call key.
class h9 implements com.intellij.ide.h.a {
  /**
   * The s.e captured at construction; it is final, so this object keeps the same one for its whole
   * life.
   */
  final com.intellij.ide.h.s.e val$defaultMessages;
  /**
   * The enclosing h5 handed to the constructor, held for the life of this object.
   */
  final h5 this$0;
  /**
   * Table filled once by the static initializer with up to 11 entries; decodeString reads one
   * entry by slot and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it, and
   * from then on every call for that slot returns the stored, interned string.
   */
  private static final String[] decodedCache;

  // Builds the encoded string table read by decodeString.
  static {
    // Chunks are stored here in the order they are decoded; the 11 slots match the size of
    // decodedCache allocated at the end.
    String[] decoded = new String[11];
    // Next free slot in decoded; each finished chunk advances it by one.
    int count = 0;
    // Packed input: the first chunk's length comes from chunkLength below, and each later chunk is
    // preceded by one char whose value is that chunk's length.
    String data = "";
    int dataLength = ""
        .length();
    // '*' is char 42, the length of the first chunk of the first pass.
    char chunkLength = '*';
    // Starts at -1 because every chunk read first increments it, so the first chunk begins at
    // index 0 and each later one begins just after its length char.
    int position = -1;
    // Each round of this loop reads one first-pass chunk; leaving through break outer ends the
    // whole initialization.
    outer: while (true) {
      // First-pass chunks are XORed with 54 combined with a per-position mask; second-pass chunks
      // use 97 instead, set where the second pass begins.
      int seed = 54;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // -1 selects the first-pass branch of the switch below and 0 the second-pass branch; the
      // decoding itself is the same for both.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int checkEnd;
        // checkEnd decides whether the loop below tests for the end of the chunk before decoding
        // the next char: a chunk longer than one char starts with the test, a single char is
        // decoded first.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        // Alternates between the end test and decoding one char; after each char checkEnd is set
        // again, so the next round compares index with the chunk length.
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            // Once index reaches the chunk length every char has been XORed and the buffer holds
            // the finished chunk.
            if (limitCopy <= index) {
              // Interning makes equal results share one String instance.
              String value = new String(buffer).intern();
              int remaining = limit;
              // Both branches store the value the same way; they differ only in what happens when
              // their input runs out.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Step past the chunk; if input remains, the char there is the next chunk's
                  // length and the break leads to the reset below, which reads that chunk with
                  // seed 97.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Second-pass input exhausted: publish the finished table, allocate an empty
                  // cache of the same 11 slots and stop.
                  encodedStrings = decoded;
                  decodedCache = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  // First pass with input left: the outer loop reads the next chunk with seed 54
                  // again.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0014';
                  position = -1;
                  break;
              }
              // Every second-pass chunk is read here with seed 97 and stage 0; the break returns
              // to the loop that picks up the new chunk and stage.
              seed = 97;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          // Decode the char at index in place, in the same array that becomes the string.
          int currentSeed = seedValue;
          char[] target = buffer;
          int charIndex = index;
          while (true) {
            char[] output = target;
            int outputIndex = charIndex;
            int xorSeed = currentSeed;
            char original = target[charIndex];
            int mask;
            // The mask depends only on index % 7, so chars 0, 7 and 14 of a chunk share one mask
            // while neighbours differ.
            switch (index % 7) {
              case 0:
                mask = 56;
                break;
              case 1:
                mask = 111;
                break;
              case 2:
                mask = 32;
                break;
              case 3:
                mask = 95;
                break;
              case 4:
                mask = 37;
                break;
              case 5:
                mask = 104;
                break;
              default:
                mask = 89;
                break;
            }
            // The char is XORed with seed ^ mask; for example, in the first pass the char at index
            // 3 uses 54 ^ 95 = 105. XOR is its own inverse, so applying the same step again
            // restores the input.
            output[outputIndex] = (char) (original ^ (xorSeed ^ mask));
            index++;
            // Both seeds used here, 54 and 97, are nonzero, so control goes back to the end test
            // after each single char.
            if (seedValue != 0) {
              checkEnd = 1;
              break;
            }
            currentSeed = seedValue;
            target = buffer;
            charIndex = seedValue;
          }
        }
      }
    }
  }

  /**
   * Stores the enclosing h5 and the s.e; neither is checked for null here.
   */
  h9(h5 clientHost, com.intellij.ide.h.s.e defaultMessages) {
    this$0 = clientHost;
    val$defaultMessages = defaultMessages;
  }

  /**
   * Returns the delegate's p for the context remote; the byte and the two ints are packed into one
   * key as shown below, then split again before they reach the delegate.
   */
  @Override
  public com.intellij.ide.h.p J(byte type, com.intellij.ide.h.U remote, int index, boolean store, int options, boolean messages) {
    try {
      // The byte and the two ints carry the 64-bit call key.
      long key = (long) type << 56 | (long) index << 32 >>> 8 | (long) options << 40 >>> 40;
      // The lookup receives the key XORed with this method's own constant, and each forwarding
      // method uses a different constant, so the same caller key yields different lookup keys per
      // method.
      long lookupKey = key ^ 0x1c424e0c8f6cL;
      // XOR with 0 leaves the value unchanged, so the delegate receives exactly the caller's key
      // or its unpacked parts.
      long delegateKey = key ^ 0L;
      // Unpacking reverses the packing: bits 56..63 give the byte, bits 24..55 the index, bits
      // 0..23 the options. Example: type 1, index 2, options 3 pack to 0x0100000002000003, which
      // splits back into 1, 2 and 3.
      int delegateHigh = (int) (delegateKey >>> 56);
      int delegateMid = (int) (delegateKey << 8 >>> 32);
      // Only the low 24 bits of options survive the packing, so an options value of 0x01000005
      // reaches the delegate as 5.
      int delegateLow = (int) (delegateKey << 40 >>> 40);
      // The lookup arguments are the context, the boolean and the derived key, the same parameter
      // shape as findNode.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(remote, store, lookupKey);
      // The Method to run is fetched again on every call, from a constant fixed for this call site
      // together with the caller's key.
      Method lookup = com.jetbrains.codeWithMe.model.o.d(-6727734565225168814L, key);
      Object provider;
      try {
        // The lookup runs on this instance; whatever it returns is the object the delegate is
        // invoked on.
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the exception the invoked method itself threw rather than the
        // reflection wrapper, so callers see the original failure type.
        throw e.getTargetException();
      }
      // (byte)delegateHigh restores negative bytes: type -1 is stored as 0xFF, unpacks to 255 and
      // casts back to -1.
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a((byte) delegateHigh, remote, delegateMid, store, delegateLow, messages);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(-6815173643822888366L, key);
      try {
        // The cast accepts a p or null; any other result type raises ClassCastException, which the
        // outer catch rethrows unchanged.
        return (com.intellij.ide.h.p) delegate.invoke(provider, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ throws the Throwable as it is, checked ones included, without this method
      // declaring them; the leading throw lets the compiler treat the call as the end of the
      // method.
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards a boolean query: the lookup gets the context, flag and the key XORed with this
   * method's constant, and the delegate gets the caller's key, the context and both flags.
   */
  @Override
  public boolean J(long key, com.intellij.ide.h.U context, boolean flag, boolean otherFlag) {
    try {
      // Only flag takes part in choosing the provider; otherFlag reaches the delegate alone.
      long lookupKey = key ^ 0x318202c43daeL;
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, flag, lookupKey);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(1180053940787196560L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(delegateKey, context, flag, otherFlag);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(1420715317847828659L, key);
      try {
        // Unboxing the Boolean throws NullPointerException if the delegate returns null; the outer
        // catch passes it on unchanged.
        return (Boolean) delegate.invoke(provider, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The same two steps as the boolean form above with the parameters in another order and no
   * result; whatever the delegate returns is discarded.
   */
  @Override
  public void J(com.intellij.ide.h.U context, long key, boolean flag, boolean otherFlag) {
    try {
      long lookupKey = key ^ 0x49f8c5df2bL;
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, flag, lookupKey);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(-944255065048592363L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The delegate receives the parameters in this method's own order: context, key, flag,
      // otherFlag.
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(context, delegateKey, flag, otherFlag);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(-1066564999629125698L, key);
      try {
        delegate.invoke(provider, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Unlike the forms above, the lookup here receives the context followed by the derived key split
   * into a byte and two ints, the parameter shape of getParent.
   */
  @Override
  public void J(long key, com.intellij.ide.h.U context) {
    try {
      long lookupKey = key ^ 0x3e84908dc8cfL;
      // Split example: a derived key 0x0000123456789ABC gives the byte 0, the int 0x123456 and the
      // int 0x789ABC.
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      // lookupHigh already lies in 0..255, so the byte is negative exactly when bit 63 of the
      // derived key is set.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(1672072659980422032L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(delegateKey, context);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(1512552713630276621L, key);
      try {
        delegate.invoke(provider, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * extra goes to the delegate only; the provider is chosen from the context and key alone.
   */
  @Override
  public void J(com.intellij.ide.h.U context, long key, F extra) {
    try {
      long lookupKey = key ^ 0x12ec2b6a925dL;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(5595240199616581890L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(context, delegateKey, extra);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(5602429628813843488L, key);
      try {
        delegate.invoke(provider, delegateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the delegate's List as it is; item plays no part in the lookup and is passed only to
   * the delegate.
   */
  @Override
  public List J(com.intellij.ide.h.U context, com.intellij.J.h.h item, long key) {
    try {
      long lookupKey = key ^ 0x34ebf85d7ed3L;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(-6834090016154174068L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(context, item, delegateKey);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(-6708779105044295090L, key);
      try {
        // The cast to the raw List checks only that the result is a List or null; the element type
        // is never checked.
        return (List) delegate.invoke(provider, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * flag reaches only the delegate, and this form has no null check, so a null String from the
   * delegate is returned to the caller as it is.
   */
  @Override
  public String J(long key, com.intellij.ide.h.U context, boolean flag) {
    try {
      long lookupKey = key ^ 0x49604a8d7040L;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(-5784008554104605921L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(delegateKey, context, flag);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(-6020351412878733387L, key);
      try {
        return (String) delegate.invoke(provider, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The lookup gets the findNode-shaped arguments (context, flag, derived key) while the delegate
   * gets the context, flag and the caller's key; a null result passes through unchecked.
   */
  @Override
  public String h(com.intellij.ide.h.U context, boolean flag, long key) {
    try {
      long lookupKey = key ^ 0x2fe6aed65556L;
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, flag, lookupKey);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(8689830352521910888L, key);
      Object provider;
      try {
        provider = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(context, flag, delegateKey);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(8927162777004054779L, key);
      try {
        return (String) delegate.invoke(provider, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes the provider from a field of this instance instead of a lookup, so the result does not
   * depend on any context, and the delegate receives the caller's key unchanged.
   */
  @Override
  public com.intellij.ide.h.s.j J(long key) {
    try {
      long delegateKey = key ^ 0L;
      // The provider is read reflectively as a field of this object on every call, so a change to
      // that field is seen by the next call.
      Object provider = com.jetbrains.codeWithMe.model.o.c(-1364620778857062105L, key).get(this);
      Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(delegateKey);
      Method delegate = com.jetbrains.codeWithMe.model.o.d(-1365294043930153622L, key);
      try {
        return (com.intellij.ide.h.s.j) delegate.invoke(provider, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Packs type, index and flags, chooses the provider with the packed key XORed with this method's
   * constant, and forwards the unpacked original parts with the context.
   */
  @Override
  @NotNull
  public String J(@Nullable com.intellij.ide.h.U context, byte type, int index, int flags) {
    try {
      long key = (long) type << 56 | (long) index << 32 >>> 8 | (long) flags << 40 >>> 40;
      long lookupKey = key ^ 0x64b80fcadb4eL;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      int delegateHigh = (int) (delegateKey >>> 56);
      int delegateMid = (int) (delegateKey << 8 >>> 32);
      int delegateLow = (int) (delegateKey << 40 >>> 40);
      // The inner catch hands an IllegalStateException to passThrough, which returns it unchanged,
      // so it propagates exactly as thrown.
      try {
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.o.d(339246638574966801L, key);
        Object provider;
        try {
          provider = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) delegateHigh, delegateMid, delegateLow);
        Method delegate = com.jetbrains.codeWithMe.model.o.d(339397160785096842L, key);
        String result;
        try {
          result = (String) delegate.invoke(provider, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The null check runs only when flags is positive; with flags 0 or below a null result is
        // returned as it is.
        if (flags > 0 && result == null) {
          // The report call has a null receiver, so the target is static; it receives code 0, and
          // in reportError's scheme every code except 3 describes a return value.
          Object[] errorArgs = com.jetbrains.codeWithMe.model.o.a(0);
          Method reportMethod = com.jetbrains.codeWithMe.model.o.d(339348472996128607L, key);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same flow as the previous method with the context last; the unpacked pieces reach the delegate
   * ahead of the context.
   */
  @Override
  @NotNull
  public String h(@Nullable byte type, int index, int subIndex, @Nullable com.intellij.ide.h.U context) {
    try {
      // Packing as above: subIndex keeps only its low 24 bits, while index keeps all 32.
      long key = (long) type << 56 | (long) index << 32 >>> 8 | (long) subIndex << 40 >>> 40;
      long lookupKey = key ^ 0x18009cf99427L;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      int delegateHigh = (int) (delegateKey >>> 56);
      int delegateMid = (int) (delegateKey << 8 >>> 32);
      int delegateLow = (int) (delegateKey << 40 >>> 40);
      try {
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.o.d(5466318529512003448L, key);
        Object provider;
        try {
          provider = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a((byte) delegateHigh, delegateMid, delegateLow, context);
        Method delegate = com.jetbrains.codeWithMe.model.o.d(5467103599524325044L, key);
        String result;
        try {
          result = (String) delegate.invoke(provider, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Here the guard depends on the byte: any type of 0 or more with a null result reports
        // code 1, while negative types skip the check.
        if (type >= 0 && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.o.a(1);
          Method reportMethod = com.jetbrains.codeWithMe.model.o.d(5466498155018332214L, key);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Takes the key already packed, splitting only the lookup's derived key for the getParent-shaped
   * lookup, and hands the caller's key to the delegate unchanged.
   */
  @Override
  @NotNull
  public String s(@Nullable long key, @Nullable com.intellij.ide.h.U context) {
    try {
      long lookupKey = key ^ 0x2ff2b0c130c2L;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      try {
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.o.d(-1208807140030254179L, key);
        Object provider;
        try {
          provider = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(delegateKey, context);
        Method delegate = com.jetbrains.codeWithMe.model.o.d(-1208572223466076377L, key);
        String result;
        try {
          result = (String) delegate.invoke(provider, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The guard uses the key's sign: a positive key with a null result reports code 2, zero or
        // negative skips it.
        if (key > 0L && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.o.a(2);
          Method reportMethod = com.jetbrains.codeWithMe.model.o.d(-1208705322151408429L, key);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Besides checking its result, this form checks the pattern argument before forwarding, and
   * hS.d() decides whether forwarding happens at all.
   */
  @Override
  @NotNull
  public String J(@Nullable com.intellij.ide.h.U context, @NotNull String pattern, long key) {
    try {
      long lookupKey = key ^ 0x6145502745f7L;
      int lookupHigh = (int) (lookupKey >>> 56);
      int lookupMid = (int) (lookupKey << 8 >>> 32);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long delegateKey = key ^ 0L;
      // When hS.d() returns true the lookup and delegate are skipped and pattern itself becomes
      // the result, null included.
      boolean bypass = hS.d();
      String result;
      resolved: {
        checked: {
          IllegalStateException error;
          try {
            result = pattern;
            if (bypass) {
              break resolved;
            }
            // A non-null pattern goes straight to the lookup; a null one is reported with code 3
            // first.
            if (result != null) {
              break checked;
            }
          } catch (IllegalStateException inner) {
            try {
              throw passThrough(inner);
            } catch (IllegalStateException nested) {
              error = nested;
              throw passThrough(error);
            }
          }
          try {
            // Code 3 is the code that reportError turns into an IllegalArgumentException about an
            // argument; if the invoked method returns normally, flow still goes on to the lookup.
            Object[] errorArgs = com.jetbrains.codeWithMe.model.o.a(3);
            Method reportMethod = com.jetbrains.codeWithMe.model.o.d(-7346322764578620954L, key);
            try {
              reportMethod.invoke(null, errorArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException inner) {
            error = inner;
          }
          throw passThrough(error);
        }
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(context, (byte) lookupHigh, lookupMid, lookupLow);
        Method lookup = com.jetbrains.codeWithMe.model.o.d(-7346432053569911128L, key);
        Object provider;
        try {
          provider = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The delegate receives the original pattern with the context and the caller's key.
        Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(context, pattern, delegateKey);
        Method delegate = com.jetbrains.codeWithMe.model.o.d(-7345397622200207410L, key);
        try {
          result = (String) delegate.invoke(provider, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The result check applies on both paths, including the hS.d() path where the result is
        // pattern; a non-negative key with a null result reports code 4.
        if (key >= 0L && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.o.a(4);
          // Same report constant as the pattern check; only the code passed differs.
          Method reportMethod = com.jetbrains.codeWithMe.model.o.d(-7346322764578620954L, key);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * No lookup here: the provider is read from a field of this as in J(long), and the delegate
   * receives the caption followed by the unpacked parts.
   */
  @Override
  @NotNull
  public String J(String caption, byte type, int index, int option) {
    try {
      long key = (long) type << 56 | (long) index << 32 >>> 8 | (long) option << 40 >>> 40;
      long delegateKey = key ^ 0L;
      int delegateHigh = (int) (delegateKey >>> 56);
      int delegateMid = (int) (delegateKey << 8 >>> 32);
      int delegateLow = (int) (delegateKey << 40 >>> 40);
      try {
        Object provider = com.jetbrains.codeWithMe.model.o.c(-676972839512786254L, key).get(this);
        Object[] delegateArgs = com.jetbrains.codeWithMe.model.o.a(caption, (byte) delegateHigh, delegateMid, delegateLow);
        Method delegate = com.jetbrains.codeWithMe.model.o.d(-677426854239403549L, key);
        String result;
        try {
          result = (String) delegate.invoke(provider, delegateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The guard depends on index: 0 or more with a null result reports code 5, negative
        // indexes skip it.
        if (index >= 0 && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.o.a(5);
          Method reportMethod = com.jetbrains.codeWithMe.model.o.d(-676766812847499919L, key);
          try {
            reportMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Looks up the provider without resolving first; if that yields the default messages, looks again with resolving.
  private com.intellij.ide.h.a getParent(com.intellij.ide.h.U what, byte type, int index, int restricted) {
    try {
      // Packing as in the public forms: byte in bits 56..63, index in 24..55, the low 24 bits of
      // restricted in 0..23.
      long key = (long) type << 56 | (long) index << 32 >>> 8 | (long) restricted << 40 >>> 40;
      long lookupKey = key ^ 0x618c0a5ff235L;
      // hS.a() is read once; when it returns false the first lookup's result is returned without
      // the identity test below.
      boolean enabled = hS.a();
      // The first lookup passes false for the boolean; the retry below passes true with the same
      // derived key.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.o.a(what, false, lookupKey);
      Method lookup = com.jetbrains.codeWithMe.model.o.d(-2307192382225875701L, key);
      com.intellij.ide.h.a provider;
      boolean check;
      try {
        provider = (com.intellij.ide.h.a) lookup.invoke(this, lookupArgs);
        check = enabled;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.h.a result;
      fallback: {
        IllegalStateException error;
        try {
          result = provider;
          if (!check) {
            return result;
          }
          // The comparison is by reference, so only the very instance held in that field triggers
          // the retry, not one that merely equals it.
          if (result == (com.intellij.ide.h.s.e) com.jetbrains.codeWithMe.model.o.c(-2307333971711061038L, key)
              .get(this)) {
            break fallback;
          }
        } catch (IllegalStateException inner) {
          try {
            throw passThrough(inner);
          } catch (IllegalStateException nested) {
            error = nested;
            throw passThrough(error);
          }
        }
        try {
          // Any other provider is returned as found, without the second lookup.
          return provider;
        } catch (IllegalStateException inner) {
          error = inner;
        }
        throw passThrough(error);
      }
      // The retry repeats the same lookup with true, and its result is returned even when it is
      // again that same field instance.
      Object[] retryArgs = com.jetbrains.codeWithMe.model.o.a(what, true, lookupKey);
      Method retry = com.jetbrains.codeWithMe.model.o.d(-2307192382225875701L, key);
      try {
        result = (com.intellij.ide.h.a) retry.invoke(this, retryArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Walks the registered entries for one whose context (or one of whose routes) matches; else the default messages.
  private com.intellij.ide.h.a findNode(com.intellij.ide.h.U context, boolean requireResolved, long key) {
    try {
      // Four keys are derived from the caller's key with distinct constants, one for each kind of
      // reflective call on entries, routes and items.
      long routesKey = key ^ 0x218132435493L;
      long contextKey = key ^ 0x599920991e6aL;
      // The context key is split into a byte and two ints because the context getter takes those
      // three pieces.
      int contextHigh = (int) (contextKey >>> 56);
      int contextMid = (int) (contextKey << 8 >>> 32);
      int contextLow = (int) (contextKey << 40 >>> 40);
      long providerKey = key ^ 0x76f27d6602a8L;
      long entryKey = key ^ 0x293ecdbe83e7L;
      // hS.a() is read once and steers the branches below; the notes follow the path taken when it
      // returns true and key is positive.
      boolean enabled = hS.a();
      try {
        // A null context matches nothing, so the s.e field is returned without touching the
        // registry.
        if (context == null) {
          return (com.intellij.ide.h.s.e) com.jetbrains.codeWithMe.model.o.c(3301088457067553255L, key)
              .get(this);
        }
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
      // The registry is two reflective field reads away: first a field of this, then a field of
      // that object.
      Object owner = com.jetbrains.codeWithMe.model.o.c(3301027740999661988L, key).get(this);
      Object registry = com.jetbrains.codeWithMe.model.o.c(3302061134582825839L, key).get(owner);
      Object[] entriesArgs = com.jetbrains.codeWithMe.model.o.d();
      // Entries come from a reflective call on the registry and are walked through reflective
      // calls to the iterator's own methods.
      Method entriesMethod = com.jetbrains.codeWithMe.model.o.d(3302236245295225453L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(registry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.o.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.o.d(3354539160376149918L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // One round per registry entry; continue nextEntry moves on to the next one.
      nextEntry: while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.o.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.o.d(3354469623270830149L, key);
        boolean matches;
        try {
          // The Boolean from the hasNext step decides whether another entry is fetched or the walk
          // has ended.
          matches = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checkEntry: while (true) {
          Object current = null;
          int exhausted;
          // exhausted records that the entries ran out before any match.
          if (matches) {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.o.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.o.d(3354407264421501846L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          IllegalStateException error;
          examine: while (true) {
            if (exhausted != 0) {
              // With no entry matched, the s.e field read here is the result when key is positive.
              current = (com.intellij.ide.h.s.e) com.jetbrains.codeWithMe.model.o.c(3301088457067553255L, key)
                  .get(this);
              if (key > 0L) {
                return (com.intellij.ide.h.a) current;
              }
              exhausted = 0;
              continue;
            }
            // Each entry is treated as an hS; an element of another type would fail with
            // ClassCastException, which the outer catch rethrows.
            hS entry = (hS) current;
            try {
              // requireResolved picks the test: true compares the context with each of the entry's
              // routes, false with the entry's own item.
              matches = requireResolved;
            } catch (IllegalStateException inner) {
              error = inner;
              break;
            }
            scan: while (true) {
              decided: {
                matchChecked: {
                  compare: {
                    IllegalStateException inner;
                    localRoute: {
                      try {
                        // With key 0 or below, or hS.a() false, the comparison step is skipped.
                        if (key <= 0L || !enabled) {
                          break compare;
                        }
                        if (!matches) {
                          break localRoute;
                        }
                      } catch (IllegalStateException nested) {
                        error = nested;
                        break;
                      }
                      // Routes come as an Iterable returned by the entry when called with the
                      // routes key.
                      Object[] routesArgs = com.jetbrains.codeWithMe.model.o.a(routesKey);
                      Method routesMethod = com.jetbrains.codeWithMe.model.o.d(3342231154944673419L, key);
                      Iterable routes;
                      try {
                        routes = (Iterable) routesMethod.invoke(entry, routesArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // routes.iterator() is a direct call, so a null Iterable fails here with
                      // NullPointerException.
                      Iterator routeIterator = routes.iterator();
                      while (true) {
                        Object[] routeHasNextArgs = com.jetbrains.codeWithMe.model.o.d();
                        // The same hasNext and next constants serve both the entry iterator and
                        // the route iterator.
                        Method routeHasNext = com.jetbrains.codeWithMe.model.o.d(3354469623270830149L,
                            key);
                        boolean hasNextRoute;
                        try {
                          hasNextRoute = (Boolean) routeHasNext.invoke(routeIterator, routeHasNextArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (hasNextRoute) {
                          Object[] routeNextArgs = com.jetbrains.codeWithMe.model.o.d();
                          Method routeNext = com.jetbrains.codeWithMe.model.o.d(3354407264421501846L,
                              key);
                          Object route;
                          try {
                            route = routeNext.invoke(routeIterator, routeNextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // Each route is cast to o and asked for its context with the same split
                          // context key used for entry items.
                          com.intellij.ide.h.o routeItem = (com.intellij.ide.h.o) route;
                          Object[] contextArgs = com.jetbrains.codeWithMe.model.o.a((byte) contextHigh, contextMid, contextLow);
                          Method contextMethod = com.jetbrains.codeWithMe.model.o.d(3342306967025138309L,
                              key);
                          com.intellij.ide.h.U routeContext;
                          try {
                            routeContext = (com.intellij.ide.h.U) contextMethod.invoke(routeItem, contextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // context is known to be non-null here, so equals runs on the caller's
                          // context; a null route context does not match under the equals
                          // contract.
                          matches = context.equals(routeContext);
                          if (!enabled) {
                            continue checkEntry;
                          }
                          try {
                            if (key < 0L) {
                              continue scan;
                            }
                            // The first matching route ends the search by returning the entry's
                            // provider, fetched with the provider key, so earlier entries win over
                            // later ones.
                            if (matches) {
                              Object[] providerArgs = com.jetbrains.codeWithMe.model.o.a(providerKey);
                              Method providerMethod = com.jetbrains.codeWithMe.model.o.d(3365840170373728730L,
                                  key);
                              try {
                                return (com.intellij.ide.h.a) providerMethod.invoke(entry, providerArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            }
                          } catch (IllegalStateException nested) {
                            throw passThrough(nested);
                          }
                          // No match yet: go on with the entry's next route.
                          if (enabled) {
                            continue;
                          }
                        }
                        // After the last route without a match, the walk moves on to the next
                        // entry.
                        try {
                          matches = enabled;
                          if (key >= 0L) {
                            if (key >= 0L) {
                              if (!matches) {
                                break;
                              }
                              break matchChecked;
                            }
                            break decided;
                          }
                          continue checkEntry;
                        } catch (IllegalStateException nested) {
                          inner = nested;
                          throw passThrough(inner);
                        }
                      }
                    }
                    try {
                      // With requireResolved false the entry is asked for a single item, and that
                      // item's context is compared instead of the routes.
                      Object[] entryArgs = com.jetbrains.codeWithMe.model.o.a(entryKey);
                      Method entryMethod = com.jetbrains.codeWithMe.model.o.d(3342679823276302545L, key);
                      Object entryItem;
                      try {
                        entryItem = entryMethod.invoke(entry, entryArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] contextArgs = com.jetbrains.codeWithMe.model.o.a((byte) contextHigh, contextMid, contextLow);
                      Method contextMethod = com.jetbrains.codeWithMe.model.o.d(3342306967025138309L, key);
                      com.intellij.ide.h.U entryContext;
                      try {
                        entryContext = (com.intellij.ide.h.U) contextMethod.invoke(entryItem, contextArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Equality, not identity, decides the match.
                      matches = context.equals(entryContext);
                      break compare;
                    } catch (IllegalStateException nested) {
                      inner = nested;
                    }
                    throw passThrough(inner);
                  }
                  try {
                    if (key <= 0L) {
                      break decided;
                    }
                    // A match returns the entry's provider; otherwise control falls through to the
                    // next entry.
                    if (matches) {
                      Object[] providerArgs = com.jetbrains.codeWithMe.model.o.a(providerKey);
                      Method providerMethod = com.jetbrains.codeWithMe.model.o.d(3365840170373728730L, key);
                      try {
                        return (com.intellij.ide.h.a) providerMethod.invoke(entry, providerArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  } catch (IllegalStateException inner) {
                    throw passThrough(inner);
                  }
                }
                matches = enabled;
              }
              // matches holds hS.a()'s value here; true moves to the next entry.
              if (!matches) {
                exhausted = 1;
                continue examine;
              }
              continue nextEntry;
            }
            break;
          }
          throw passThrough(error);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Reports a null where @NotNull is required: code 3 is the pattern argument, the other codes are return values.
  private static void reportError(int code) {
    // A fixed key is mixed into every decodeString call below; only its low 32 bits reach
    // decodeString through the (int) cast.
    long key = 88718198394482L;
    // hS.a() is read once; the notes below follow the path where it returns true.
    boolean enabled = hS.a();
    String format;
    formatChosen: {
      try {
        // Code 3 picks one format string from the table and every other code another.
        switch (code) {
          case 3:
            break;
          default:
            format = decodeString(1353953100 - 20987, 1353953100 - (char) -21177, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
      format = decodeString(1353953100 - 20988, -1353953100 - -12774, (int) key);
    }
    int argCount;
    countChosen: {
      IllegalStateException error;
      try {
        // With hS.a() true, code 3 gets three format arguments and every other code two, matching
        // the extra slot filled only for code 3 below.
        argCount = code;
        if (!enabled) {
          break countChosen;
        }
        switch (argCount) {
          case 3:
            argCount = 3;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalStateException inner) {
        try {
          throw passThrough(inner);
        } catch (IllegalStateException nested) {
          error = nested;
          throw passThrough(error);
        }
      }
      try {
        argCount = 2;
        break countChosen;
      } catch (IllegalStateException inner) {
        error = inner;
      }
      throw passThrough(error);
    }
    Object[] args;
    firstArgDone: {
      IllegalStateException error;
      codeThreeFirstArg: {
        IllegalStateException inner;
        firstArgFailed: {
          try {
            // The array size follows argCount, so slot 2 exists only when argCount is 3.
            args = new Object[argCount];
            if (!enabled) {
              break firstArgDone;
            }
            // The first argument is one of two decoded strings: one for code 3, one for all other
            // codes.
            switch (code) {
              case 3:
                break codeThreeFirstArg;
              default:
                break;
            }
          } catch (IllegalStateException nested) {
            try {
              throw passThrough(nested);
            } catch (IllegalStateException deeper) {
              inner = deeper;
              break firstArgFailed;
            }
          }
          try {
            try {
              args[0] = decodeString(1353953100 - 20985, 1353953100 - 13438, (int) key);
              if (!enabled) {
                break codeThreeFirstArg;
              }
              break firstArgDone;
            } catch (IllegalStateException nested) {
              inner = nested;
            }
          } catch (IllegalStateException nested) {
            error = nested;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(inner);
        } catch (IllegalStateException nested) {
          error = nested;
          throw passThrough(error);
        }
      }
      try {
        args[0] = decodeString(1353953100 - 20986, 1353953100 - (char) -28371, (int) key);
        break firstArgDone;
      } catch (IllegalStateException inner) {
        error = inner;
      }
      throw passThrough(error);
    }
    secondArgDone: {
      IllegalStateException error;
      caseFive: {
        IllegalStateException inner;
        caseFourFailed: {
          caseFour: {
            IllegalStateException nested;
            caseThreeFailed: {
              caseThree: {
                IllegalStateException deeper;
                caseTwoFailed: {
                  caseTwo: {
                    IllegalStateException deepest;
                    caseOneFailed: {
                      try {
                        // The second argument differs per code: codes 1 to 5 each have their own
                        // decoded string, and code 0, like any other unlisted value, uses the
                        // default one.
                        switch (code) {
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
                            args[1] = decodeString(1353953100 - 20983, 1353953100 - (char) -29285,
                                (int) key);
                            if (!enabled) {
                              break;
                            }
                            break secondArgDone;
                        }
                      } catch (IllegalStateException raw) {
                        try {
                          throw passThrough(raw);
                        } catch (IllegalStateException rethrown) {
                          deepest = rethrown;
                          break caseOneFailed;
                        }
                      }
                      try {
                        try {
                          args[1] = decodeString(1353953100 - 20984, 1353953100 - 15333, (int) key);
                          if (!enabled) {
                            break caseTwo;
                          }
                          break secondArgDone;
                        } catch (IllegalStateException raw) {
                          deepest = raw;
                        }
                      } catch (IllegalStateException raw) {
                        deeper = raw;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      throw passThrough(deepest);
                    } catch (IllegalStateException raw) {
                      deeper = raw;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    try {
                      args[1] = decodeString(1353953100 - 20981, 1353953100 - 24014, (int) key);
                      if (!enabled) {
                        break caseThree;
                      }
                      break secondArgDone;
                    } catch (IllegalStateException raw) {
                      deeper = raw;
                    }
                  } catch (IllegalStateException raw) {
                    nested = raw;
                    break caseThreeFailed;
                  }
                }
                try {
                  throw passThrough(deeper);
                } catch (IllegalStateException raw) {
                  nested = raw;
                  break caseThreeFailed;
                }
              }
              try {
                try {
                  args[1] = decodeString(1353953100 - 20982, 1353953100 - 12882, (int) key);
                  if (!enabled) {
                    break caseFour;
                  }
                  break secondArgDone;
                } catch (IllegalStateException raw) {
                  nested = raw;
                }
              } catch (IllegalStateException raw) {
                inner = raw;
                break caseFourFailed;
              }
            }
            try {
              throw passThrough(nested);
            } catch (IllegalStateException raw) {
              inner = raw;
              break caseFourFailed;
            }
          }
          try {
            try {
              args[1] = decodeString(1353953100 - 20979, -1353953100 - -31010, (int) key);
              if (!enabled) {
                break caseFive;
              }
              break secondArgDone;
            } catch (IllegalStateException raw) {
              inner = raw;
            }
          } catch (IllegalStateException raw) {
            error = raw;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(inner);
        } catch (IllegalStateException raw) {
          error = raw;
          throw passThrough(error);
        }
      }
      try {
        args[1] = decodeString(1353953100 - 20980, 1353953100 - 22499, (int) key);
        break secondArgDone;
      } catch (IllegalStateException raw) {
        error = raw;
      }
      throw passThrough(error);
    }
    thirdArgDone: {
      IllegalStateException error;
      try {
        // Only code 3 fills a third argument.
        switch (code) {
          case 3:
            break;
          default:
            if (!enabled) {
              break;
            }
            break thirdArgDone;
        }
      } catch (IllegalStateException inner) {
        try {
          throw passThrough(inner);
        } catch (IllegalStateException nested) {
          error = nested;
          throw passThrough(error);
        }
      }
      try {
        args[2] = decodeString(1353953100 - 20977, -1353953100 - -25108, (int) key);
        break thirdArgDone;
      } catch (IllegalStateException inner) {
        error = inner;
      }
      throw passThrough(error);
    }
    RuntimeException exception;
    exceptionChosen: {
      String message;
      try {
        // String.format ignores extra arguments and throws if the format asks for more than are
        // given.
        message = String.format(format, args);
        // Code 3 produces an IllegalArgumentException and the others an IllegalStateException;
        // every path ends by throwing, so this method never returns normally.
        switch (code) {
          case 3:
            break;
          default:
            exception = new IllegalStateException(message);
            break exceptionChosen;
        }
      } catch (IllegalStateException error) {
        throw passThrough(error);
      }
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object.
   */
  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(final int placeholder, final int key, final int index) {
    // Only the low 16 bits of placeholder ^ index ^ 4883 select the slot; for example, if
    // placeholder ^ index were 4884, the slot would be 4884 ^ 4883 = 7.
    final int cacheIndex = (placeholder ^ index ^ 4883) & 0xffff;

    // Each slot is decoded once; the cache is keyed by slot alone, so later calls for that slot
    // return the first result whatever key they pass.
    if (decodedCache[cacheIndex] == null) {
      // toCharArray returns a fresh array, so decoding in place leaves encodedStrings untouched.
      final char[] chars = encodedStrings[cacheIndex].toCharArray();
      int offset;

      // The low byte of the first encoded char selects one of 256 offsets; the cases cover 0 to
      // 254 and default covers 255.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 212;
          break;
        case 1:
          offset = 137;
          break;
        case 2:
          offset = 78;
          break;
        case 3:
          offset = 79;
          break;
        case 4:
          offset = 107;
          break;
        case 5:
          offset = 221;
          break;
        case 6:
          offset = 214;
          break;
        case 7:
          offset = 217;
          break;
        case 8:
          offset = 135;
          break;
        case 9:
          offset = 116;
          break;
        case 10:
          offset = 244;
          break;
        case 11:
          offset = 231;
          break;
        case 12:
          offset = 83;
          break;
        case 13:
          offset = 158;
          break;
        case 14:
          offset = 157;
          break;
        case 15:
          offset = 71;
          break;
        case 16:
          offset = 99;
          break;
        case 17:
          offset = 119;
          break;
        case 18:
          offset = 246;
          break;
        case 19:
          offset = 108;
          break;
        case 20:
          offset = 21;
          break;
        case 21:
          offset = 148;
          break;
        case 22:
          offset = 254;
          break;
        case 23:
          offset = 206;
          break;
        case 24:
          offset = 123;
          break;
        case 25:
          offset = 112;
          break;
        case 26:
          offset = 140;
          break;
        case 27:
          offset = 132;
          break;
        case 28:
          offset = 161;
          break;
        case 29:
          offset = 92;
          break;
        case 30:
          offset = 114;
          break;
        case 31:
          offset = 159;
          break;
        case 32:
          offset = 235;
          break;
        case 33:
          offset = 55;
          break;
        case 34:
          offset = 241;
          break;
        case 35:
          offset = 199;
          break;
        case 36:
          offset = 185;
          break;
        case 37:
          offset = 98;
          break;
        case 38:
          offset = 2;
          break;
        case 39:
          offset = 234;
          break;
        case 40:
          offset = 104;
          break;
        case 41:
          offset = 154;
          break;
        case 42:
          offset = 25;
          break;
        case 43:
          offset = 179;
          break;
        case 44:
          offset = 210;
          break;
        case 45:
          offset = 18;
          break;
        case 46:
          offset = 28;
          break;
        case 47:
          offset = 238;
          break;
        case 48:
          offset = 172;
          break;
        case 49:
          offset = 86;
          break;
        case 50:
          offset = 113;
          break;
        case 51:
          offset = 44;
          break;
        case 52:
          offset = 120;
          break;
        case 53:
          offset = 81;
          break;
        case 54:
          offset = 41;
          break;
        case 55:
          offset = 203;
          break;
        case 56:
          offset = 67;
          break;
        case 57:
          offset = 252;
          break;
        case 58:
          offset = 12;
          break;
        case 59:
          offset = 191;
          break;
        case 60:
          offset = 216;
          break;
        case 61:
          offset = 253;
          break;
        case 62:
          offset = 94;
          break;
        case 63:
          offset = 153;
          break;
        case 64:
          offset = 9;
          break;
        case 65:
          offset = 97;
          break;
        case 66:
          offset = 149;
          break;
        case 67:
          offset = 204;
          break;
        case 68:
          offset = 53;
          break;
        case 69:
          offset = 19;
          break;
        case 70:
          offset = 223;
          break;
        case 71:
          offset = 27;
          break;
        case 72:
          offset = 208;
          break;
        case 73:
          offset = 173;
          break;
        case 74:
          offset = 90;
          break;
        case 75:
          offset = 96;
          break;
        case 76:
          offset = 150;
          break;
        case 77:
          offset = 164;
          break;
        case 78:
          offset = 105;
          break;
        case 79:
          offset = 106;
          break;
        case 80:
          offset = 198;
          break;
        case 81:
          offset = 38;
          break;
        case 82:
          offset = 15;
          break;
        case 83:
          offset = 64;
          break;
        case 84:
          offset = 29;
          break;
        case 85:
          offset = 100;
          break;
        case 86:
          offset = 60;
          break;
        case 87:
          offset = 168;
          break;
        case 88:
          offset = 126;
          break;
        case 89:
          offset = 169;
          break;
        case 90:
          offset = 205;
          break;
        case 91:
          offset = 72;
          break;
        case 92:
          offset = 245;
          break;
        case 93:
          offset = 187;
          break;
        case 94:
          offset = 10;
          break;
        case 95:
          offset = 152;
          break;
        case 96:
          offset = 188;
          break;
        case 97:
          offset = 62;
          break;
        case 98:
          offset = 178;
          break;
        case 99:
          offset = 40;
          break;
        case 100:
          offset = 115;
          break;
        case 101:
          offset = 80;
          break;
        case 102:
          offset = 166;
          break;
        case 103:
          offset = 0;
          break;
        case 104:
          offset = 103;
          break;
        case 105:
          offset = 189;
          break;
        case 106:
          offset = 194;
          break;
        case 107:
          offset = 16;
          break;
        case 108:
          offset = 110;
          break;
        case 109:
          offset = 200;
          break;
        case 110:
          offset = 14;
          break;
        case 111:
          offset = 85;
          break;
        case 112:
          offset = 37;
          break;
        case 113:
          offset = 230;
          break;
        case 114:
          offset = 127;
          break;
        case 115:
          offset = 183;
          break;
        case 116:
          offset = 167;
          break;
        case 117:
          offset = 84;
          break;
        case 118:
          offset = 77;
          break;
        case 119:
          offset = 202;
          break;
        case 120:
          offset = 102;
          break;
        case 121:
          offset = 57;
          break;
        case 122:
          offset = 213;
          break;
        case 123:
          offset = 26;
          break;
        case 124:
          offset = 201;
          break;
        case 125:
          offset = 3;
          break;
        case 126:
          offset = 227;
          break;
        case 127:
          offset = 8;
          break;
        case 128:
          offset = 145;
          break;
        case 129:
          offset = 144;
          break;
        case 130:
          offset = 122;
          break;
        case 131:
          offset = 48;
          break;
        case 132:
          offset = 174;
          break;
        case 133:
          offset = 39;
          break;
        case 134:
          offset = 193;
          break;
        case 135:
          offset = 138;
          break;
        case 136:
          offset = 74;
          break;
        case 137:
          offset = 182;
          break;
        case 138:
          offset = 240;
          break;
        case 139:
          offset = 45;
          break;
        case 140:
          offset = 250;
          break;
        case 141:
          offset = 190;
          break;
        case 142:
          offset = 236;
          break;
        case 143:
          offset = 88;
          break;
        case 144:
          offset = 82;
          break;
        case 145:
          offset = 156;
          break;
        case 146:
          offset = 181;
          break;
        case 147:
          offset = 87;
          break;
        case 148:
          offset = 125;
          break;
        case 149:
          offset = 160;
          break;
        case 150:
          offset = 46;
          break;
        case 151:
          offset = 30;
          break;
        case 152:
          offset = 175;
          break;
        case 153:
          offset = 5;
          break;
        case 154:
          offset = 239;
          break;
        case 155:
          offset = 224;
          break;
        case 156:
          offset = 133;
          break;
        case 157:
          offset = 219;
          break;
        case 158:
          offset = 33;
          break;
        case 159:
          offset = 211;
          break;
        case 160:
          offset = 249;
          break;
        case 161:
          offset = 143;
          break;
        case 162:
          offset = 56;
          break;
        case 163:
          offset = 170;
          break;
        case 164:
          offset = 68;
          break;
        case 165:
          offset = 220;
          break;
        case 166:
          offset = 186;
          break;
        case 167:
          offset = 209;
          break;
        case 168:
          offset = 130;
          break;
        case 169:
          offset = 118;
          break;
        case 170:
          offset = 36;
          break;
        case 171:
          offset = 177;
          break;
        case 172:
          offset = 23;
          break;
        case 173:
          offset = 162;
          break;
        case 174:
          offset = 255;
          break;
        case 175:
          offset = 142;
          break;
        case 176:
          offset = 111;
          break;
        case 177:
          offset = 218;
          break;
        case 178:
          offset = 20;
          break;
        case 179:
          offset = 1;
          break;
        case 180:
          offset = 117;
          break;
        case 181:
          offset = 165;
          break;
        case 182:
          offset = 13;
          break;
        case 183:
          offset = 136;
          break;
        case 184:
          offset = 73;
          break;
        case 185:
          offset = 243;
          break;
        case 186:
          offset = 7;
          break;
        case 187:
          offset = 43;
          break;
        case 188:
          offset = 49;
          break;
        case 189:
          offset = 192;
          break;
        case 190:
          offset = 101;
          break;
        case 191:
          offset = 248;
          break;
        case 192:
          offset = 4;
          break;
        case 193:
          offset = 6;
          break;
        case 194:
          offset = 76;
          break;
        case 195:
          offset = 184;
          break;
        case 196:
          offset = 95;
          break;
        case 197:
          offset = 242;
          break;
        case 198:
          offset = 233;
          break;
        case 199:
          offset = 17;
          break;
        case 200:
          offset = 232;
          break;
        case 201:
          offset = 171;
          break;
        case 202:
          offset = 163;
          break;
        case 203:
          offset = 228;
          break;
        case 204:
          offset = 52;
          break;
        case 205:
          offset = 229;
          break;
        case 206:
          offset = 75;
          break;
        case 207:
          offset = 70;
          break;
        case 208:
          offset = 128;
          break;
        case 209:
          offset = 176;
          break;
        case 210:
          offset = 59;
          break;
        case 211:
          offset = 50;
          break;
        case 212:
          offset = 222;
          break;
        case 213:
          offset = 69;
          break;
        case 214:
          offset = 24;
          break;
        case 215:
          offset = 61;
          break;
        case 216:
          offset = 32;
          break;
        case 217:
          offset = 225;
          break;
        case 218:
          offset = 54;
          break;
        case 219:
          offset = 134;
          break;
        case 220:
          offset = 141;
          break;
        case 221:
          offset = 91;
          break;
        case 222:
          offset = 226;
          break;
        case 223:
          offset = 195;
          break;
        case 224:
          offset = 22;
          break;
        case 225:
          offset = 197;
          break;
        case 226:
          offset = 109;
          break;
        case 227:
          offset = 89;
          break;
        case 228:
          offset = 47;
          break;
        case 229:
          offset = 207;
          break;
        case 230:
          offset = 151;
          break;
        case 231:
          offset = 93;
          break;
        case 232:
          offset = 51;
          break;
        case 233:
          offset = 121;
          break;
        case 234:
          offset = 129;
          break;
        case 235:
          offset = 34;
          break;
        case 236:
          offset = 247;
          break;
        case 237:
          offset = 147;
          break;
        case 238:
          offset = 66;
          break;
        case 239:
          offset = 58;
          break;
        case 240:
          offset = 11;
          break;
        case 241:
          offset = 124;
          break;
        case 242:
          offset = 146;
          break;
        case 243:
          offset = 65;
          break;
        case 244:
          offset = 63;
          break;
        case 245:
          offset = 131;
          break;
        case 246:
          offset = 35;
          break;
        case 247:
          offset = 42;
          break;
        case 248:
          offset = 196;
          break;
        case 249:
          offset = 31;
          break;
        case 250:
          offset = 251;
          break;
        case 251:
          offset = 237;
          break;
        case 252:
          offset = 215;
          break;
        case 253:
          offset = 180;
          break;
        case 254:
          offset = 139;
          break;
        default:
          offset = 155;
          break;
      }

      // s1 starts from bits 0..7 of key ^ index minus the offset, wrapped into 0..255; for
      // example, low byte 10 and offset 20 give -10, which becomes 246.
      int s1 = (key ^ index) & 0xff;
      final int finalOffset = offset;
      s1 -= finalOffset;

      if (s1 < 0) {
        s1 += 256;
      }

      // s2 is taken the same way from bits 8..15 of key ^ index, with the same offset.
      int s2 = ((key ^ index) & 0xffff) >>> 8;
      s2 -= finalOffset;

      if (s2 < 0) {
        s2 += 256;
      }

      // Even positions use s1 and odd positions s2, so two separate streams interleave over the
      // chars.
      for (int j = 0; j < chars.length; j++) {
        final int jMod2 = j % 2;

        if (jMod2 == 0) {
          chars[j] ^= s1;
          // The seed advances by an 8-bit rotate left by 5, mixed with the char just produced, so
          // each output depends on every earlier char of the same parity; for example s1 = 0x81
          // rotates to 0x30 before the XOR.
          s1 = ((s1 << 5) | (s1 >>> 3)) ^ chars[j];
          // Masking keeps the seed in 0..255 because the shift and the char can carry higher bits.
          s1 &= 0xff;
        } else {
          chars[j] ^= s2;
          s2 = ((s2 << 5) | (s2 >>> 3)) ^ chars[j];
          s2 &= 0xff;
        }
      }

      // Interning means every caller gets the same String instance for a slot.
      decodedCache[cacheIndex] = new String(chars).intern();
    }

    return decodedCache[cacheIndex];
  }

  /**
   * Declared to throw T so that, with T inferred as an unchecked type at the call sites, checked
   * Throwables pass through without a throws clause; the unchecked cast does nothing at run time.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
