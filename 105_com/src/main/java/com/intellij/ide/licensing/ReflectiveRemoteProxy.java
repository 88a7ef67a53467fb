/*
 * Routes each Controller call to a Controller found at run time, using only reflective lookups.
 * Most public methods mix their long argument (or an int, byte and int packed into one long) with
 * a per-method constant, call a lookup method on this proxy to get a delegate, then call the
 * matching method on that delegate with the original value. Four methods instead read the delegate
 * from a field of this proxy. resolveDelegate and findDelegate do the searching: they walk a
 * client collection and its connections, and fall back to a default field when nothing matches.
 * Checked exceptions from any reflective step leave unchanged through rethrow.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.common.callback.CompletionHandler;
import com.intellij.ide.licensing.ClientInstance;
import com.intellij.ide.licensing.Connection;
import com.intellij.ide.licensing.Controller;
import com.intellij.ide.licensing.ResultChannel;
import com.intellij.ide.codewithme.ErrorReportDialogs;
import com.intellij.ide.codewithme.FeedbackFilter;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards controller calls to the delegate chosen for the calling client; all members are reached through
 * reflective lookups keyed by the call's long argument.
 */
class ReflectiveRemoteProxy implements Controller {
  /**
   * Set once by the constructor and final, so it stays the same for the whole life of the proxy.
   */
  final GuestIdeService owner;
  /**
   * Set once by the constructor alongside owner and never reassigned.
   */
  final ErrorReportDialogs defaultMessages;
  /**
   * Encoded entries filled once by the static initializer; decode reads one by slot and decodes it
   * on first use.
   */
  private static final String[] strings;
  /**
   * Decoded entries, using the same slots as strings. A null slot means not yet decoded, so each
   * slot is decoded once and then served from here.
   */
  private static final String[] cache;

  static {
    // Collects the entries decoded by the initializer; count is the next free index.
    final String[] table = new String[11];
    int count = 0;
    // The packed source is a run of chunks. Apart from the first, each chunk is preceded by one
    // character whose code gives that chunk's length.
    String packed = "";
    int packedLength = ""
      .length();
    // The code of this character literal is the length of the first chunk; later lengths are read
    // from the packed text itself.
    int chunkLength = '*';
    // Starts at -1 because offset is incremented before each chunk is taken, so the first chunk
    // begins at index 0.
    int offset = -1;
    outer:
    while (true) {
      // XOR mix value used for the first source; chunks from the second source use 48, set further
      // down.
      int mode = 1;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks chunks of the first source, which the switch below sends to its default branch; 0
      // marks chunks of the second source.
      int phase = -1;
      while (true) {
        final char[] chars = chunk.toCharArray();
        int position = 0;
        do {
          final int key;
          // The position key repeats every seven characters, so position 7 uses the same key as
          // position 0.
          switch (position % 7) {
            case 0: key = 8; break;
            case 1: key = 59; break;
            case 2: key = 41; break;
            case 3: key = 121; break;
            case 4: key = 67; break;
            case 5: key = 119; break;
            default: key = 62; break;
          }
          // Each character is XORed with mode combined with the position key, and the same XOR
          // applied twice gives back the input. Example: with mode 1 at position 0 the key is 8, 1
          // ^ 8 = 9, so bits 0 and 3 of that character flip.
          chars[position] = (char) (chars[position] ^ (mode ^ key));
          position++;
        }
        while (position < chars.length);
        // Interning lets equal decoded entries share one instance.
        final String value = new String(chars).intern();
        // The phase decides what happens after the entry is stored: in the second source, go on
        // with mode 48; in the first source, restart the outer loop.
        switch (phase) {
          case 0:
            table[count++] = value;
            // offset skips past the chunk just used. If text remains, the character there is the
            // next chunk's length; break leaves only the switch, so the next chunk is taken below
            // with mode 48.
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            // The static fields are assigned only after the second source is used up, and break
            // outer then ends the initializer.
            strings = table;
            cache = new String[11];
            break outer;
          default:
            table[count++] = value;
            // In the first source, a remaining chunk restarts the outer loop, which resets mode to
            // 1 and phase to -1 before decoding it.
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            // When the first source is used up, the state switches to the second source: its text,
            // its length, its first chunk length and a fresh offset of -1.
            packed = "";
            packedLength = ""
              .length();
            chunkLength = '\u0014';
            offset = -1;
            break;
        }
        // Control reaches this point both after switching sources and after each second-source
        // chunk, so every second-source chunk is decoded with mode 48 and phase 0.
        mode = 48;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        phase = 0;
      }
    }
  }

  /**
   * Stores the two collaborators and does no lookups; all delegate resolution happens per call.
   */
  ReflectiveRemoteProxy(GuestIdeService owner, final ErrorReportDialogs defaultMessages) {
    this.owner = owner;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Finds the delegate for the given client and forwards the call. The lookup gets the client, the
   * mixed key and the first flag. The forwarded call gets the original long, the client and both
   * flags, and its ResultChannel is returned.
   */
  @Override
  public ResultChannel openChannel(final long modifiers, final ClientInstance lineNumber, final boolean member, final boolean methodName) {
    try {
      // Each public method XORs the long with its own constant, so the same caller value becomes a
      // different key for each lookup.
      final long delegateKey = modifiers ^ 0x66d9b9eb3c90L;
      // XOR with zero leaves the value unchanged, so callKey always equals modifiers.
      final long callKey = modifiers ^ 0L;
      final Object[] lookupArgs = ReflectionAccess.pack(lineNumber, delegateKey, member);
      // The Method is resolved from a fixed id together with the caller's long; the forwarded call
      // below uses a different id with the same long.
      final Method lookup = ReflectionAccess.method(7703210408725126869L, modifiers);
      final Object delegate;
      try {
        // The lookup is invoked with this proxy as receiver, so it runs as an instance method of
        // this object.
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        // Unwraps the reflective wrapper so the outer catch rethrows the delegate's own exception
        // rather than InvocationTargetException.
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(callKey, lineNumber, member, methodName);
      final Method call = ReflectionAccess.method(7681147690026735950L, modifiers);
      try {
        // The cast expects the delegate method to return a ResultChannel; any other type raises
        // ClassCastException, which the outer catch rethrows.
        return (ResultChannel) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow throws the original throwable, checked or not. The throw keyword here only tells
      // the compiler that control ends.
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards the same way as openChannel, but its key arrives split into an int, a byte and an
   * int. These are packed into one long for the lookup and unpacked again for the forwarded call,
   * whose Boolean result is returned.
   */
  @Override
  public boolean checkAccess(final int is, final byte state, final int key, final ClientInstance value, final boolean method, final boolean declaredClass) {
    try {
      // the three leading arguments together form one long key
      final long gap = (long) is << 32 | (long) state << 56 >>> 32 | (long) key << 40 >>> 40;
      final long delegateKey = gap ^ 0x6b83a2680727L;
      final long callKey = gap ^ 0L;
      // Unpacking reverses the packing: first is bits 32 to 63, second bits 24 to 31, third bits 0
      // to 23. From 0x102000003 this gives 1, 2 and 3. A key above 24 bits loses its upper bits,
      // so 0x1000003 comes back as 3.
      final int first = (int) (callKey >>> 32);
      // second holds 8 unsigned bits and is cast back to byte when forwarded, so state -1 becomes
      // 255 here and -1 again after the cast.
      final int second = (int) (callKey << 32 >>> 56);
      final int third = (int) (callKey << 40 >>> 40);
      final Object[] lookupArgs = ReflectionAccess.pack(value, delegateKey, method);
      final Method lookup = ReflectionAccess.method(5859253860595672418L, gap);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(first, (byte) second, third, value, method, declaredClass);
      final Method call = ReflectionAccess.method(5851377566288529039L, gap);
      try {
        // Unboxes the delegate's Boolean; a null result throws NullPointerException here, which
        // the outer catch rethrows.
        return (Boolean) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards like openChannel but returns nothing. The lookup gets the client, the mixed key and
   * the first flag; the call gets the original long, the client and both flags.
   */
  @Override
  public void dispatch(final long declaredField, final ClientInstance callable, final boolean method, final boolean callback) {
    try {
      final long delegateKey = declaredField ^ 0x674e15f36992L;
      final long callKey = declaredField ^ 0L;
      final Object[] lookupArgs = ReflectionAccess.pack(callable, delegateKey, method);
      final Method lookup = ReflectionAccess.method(4604170418469686231L, declaredField);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(callKey, callable, method, callback);
      final Method call = ReflectionAccess.method(4576610878726932756L, declaredField);
      try {
        call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards a notification. Unlike openChannel, the lookup gets the mixed key first and the
   * client second, with no flag. The call gets the client and the original long.
   */
  @Override
  public void notifyListener(final ClientInstance modulus, final long array) {
    try {
      final long delegateKey = array ^ 0x6ff154d31f2cL;
      final long callKey = array ^ 0L;
      final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, modulus);
      final Method lookup = ReflectionAccess.method(-4137154370446594224L, array);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(modulus, callKey);
      final Method call = ReflectionAccess.method(-4113430081743418332L, array);
      try {
        call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Packs the int, byte and int into one key as checkAccess does. It looks up with key then
   * client, and forwards the unpacked parts followed by the client and the sink.
   */
  @Override
  public void sendEvent(final int data, final byte methodName, final int block, final ClientInstance expected, final EventSink location) {
    try {
      // the three leading arguments together form one long key
      final long bias = (long) data << 32 | (long) methodName << 56 >>> 32 | (long) block << 40 >>> 40;
      final long delegateKey = bias ^ 0x778288bb14abL;
      final long callKey = bias ^ 0L;
      final int first = (int) (callKey >>> 32);
      final int second = (int) (callKey << 32 >>> 56);
      final int third = (int) (callKey << 40 >>> 40);
      final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, expected);
      final Method lookup = ReflectionAccess.method(-3669597557090458409L, bias);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(first, (byte) second, third, expected, location);
      final Method call = ReflectionAccess.method(-3662573596723402470L, bias);
      try {
        call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up with key then client, and forwards the client, the original long and the completion
   * handler, which is passed on unchanged.
   */
  @Override
  public List listChildren(final ClientInstance methodName, final long var, final CompletionHandler value) {
    try {
      final long delegateKey = var ^ 0x50dc5dde5c72L;
      final long callKey = var ^ 0L;
      final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, methodName);
      final Method lookup = ReflectionAccess.method(-8805699283474043890L, var);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(methodName, callKey, value);
      final Method call = ReflectionAccess.method(-8824253272756748295L, var);
      try {
        // The result is cast to a raw List, so its element types are not checked here.
        return (List) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up with key then client; the call gets the client, the original long and the flag, and
   * its String is returned.
   */
  @Override
  public String resolveName(final ClientInstance progressListener, final long kind, final boolean context) {
    try {
      final long delegateKey = kind ^ 0x6352c99a342aL;
      final long callKey = kind ^ 0L;
      final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, progressListener);
      final Method lookup = ReflectionAccess.method(-1327457264921328554L, kind);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(progressListener, callKey, context);
      final Method call = ReflectionAccess.method(-1302303018968573873L, kind);
      try {
        return (String) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Here the long comes last. The lookup gets client, mixed key and flag; the call gets client,
   * flag and original long.
   */
  @Override
  public String formatValue(final ClientInstance it, final boolean block, final long lineColumnsAsDigits) {
    try {
      final long delegateKey = lineColumnsAsDigits ^ 0x2f39621943baL;
      final long callKey = lineColumnsAsDigits ^ 0L;
      final Object[] lookupArgs = ReflectionAccess.pack(it, delegateKey, block);
      final Method lookup = ReflectionAccess.method(1570917262885741055L, lineColumnsAsDigits);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(it, block, callKey);
      final Method call = ReflectionAccess.method(1561219797872014736L, lineColumnsAsDigits);
      try {
        return (String) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key is built from the trailing int, byte and int with the checkAccess packing. The
   * unpacked parts are forwarded after the client and flag.
   */
  @Override
  public String describeItem(final ClientInstance flags, final boolean value, final int state, final byte modulus, final int innerClass) {
    try {
      // the three trailing arguments together form one long key
      final long lineColumns = (long) state << 32 | (long) modulus << 56 >>> 32 | (long) innerClass << 40 >>> 40;
      final long delegateKey = lineColumns ^ 0x695c5757750bL;
      final long callKey = lineColumns ^ 0L;
      final int first = (int) (callKey >>> 32);
      final int second = (int) (callKey << 32 >>> 56);
      final int third = (int) (callKey << 40 >>> 40);
      final Object[] lookupArgs = ReflectionAccess.pack(flags, delegateKey, value);
      final Method lookup = ReflectionAccess.method(2556991841473615694L, lineColumns);
      final Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] callArgs = ReflectionAccess.pack(flags, value, first, (byte) second, third);
      final Method call = ReflectionAccess.method(2557186050371833940L, lineColumns);
      try {
        return (String) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The delegate is read straight from a field of this proxy instead of through a lookup method,
   * so no per-client search happens. The call gets the client, the flag and the original long.
   */
  @Override
  public String getLabel(final ClientInstance lineColumnsAsDigits, final boolean methodName, final long state) {
    try {
      final long callKey = state ^ 0L;
      // If the field holds null, invoking an instance method on it throws NullPointerException,
      // which the outer catch rethrows.
      final Object delegate = ReflectionAccess.field(-4046865997893393100L, state).get(this);
      final Object[] callArgs = ReflectionAccess.pack(lineColumnsAsDigits, methodName, callKey);
      final Method call = ReflectionAccess.method(-4047322205051539976L, state);
      try {
        return (String) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same field-based forwarding as getLabel, with its own field and method ids.
   */
  @Override
  public String getTitle(final ClientInstance funcName, final boolean startOfs, final long modifiers) {
    try {
      final long callKey = modifiers ^ 0L;
      final Object delegate = ReflectionAccess.field(8550010142371714117L, modifiers).get(this);
      final Object[] callArgs = ReflectionAccess.pack(funcName, startOfs, callKey);
      final Method call = ReflectionAccess.method(8549225274235216962L, modifiers);
      try {
        return (String) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Field-based like getLabel; the forwarded call receives only the original long.
   */
  @Override
  public FeedbackFilter resolveDefaults(final long var) {
    try {
      final long callKey = var ^ 0L;
      final Object delegate = ReflectionAccess.field(-6511479489406417088L, var).get(this);
      final Object[] callArgs = ReflectionAccess.pack(callKey);
      final Method call = ReflectionAccess.method(-6511756130171297531L, var);
      try {
        return (FeedbackFilter) call.invoke(delegate, callArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards like the lookup-based methods, then checks the returned text. With a non-negative
   * long, a null text triggers a static report call with index 0 before the value is returned.
   * With a negative long, null is returned as it is.
   */
  @Override
  @NotNull
  public String requireText(
    @Nullable
    final long import0,
    @Nullable
    final ClientInstance valuation
  ) {
    try {
      final long delegateKey = import0 ^ 0x6e4468508390L;
      final long callKey = import0 ^ 0L;
      try {
        final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, valuation);
        final Method lookup = ReflectionAccess.method(6496972084362671084L, import0);
        final Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        final Object[] callArgs = ReflectionAccess.pack(callKey, valuation);
        final Method call = ReflectionAccess.method(6497099318513250584L, import0);
        final String text;
        try {
          text = (String) call.invoke(delegate, callArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // The report depends on the sign of the long: here it applies when the long is zero or
        // more, while requireMessage and requireDescription need it above zero.
        if (import0 >= 0L && text == null) {
          final Object[] reportArgs = ReflectionAccess.pack(0);
          final Method report = ReflectionAccess.method(6497056390164789228L, import0);
          try {
            // A null receiver means the reported method must be static; its only argument is the
            // index 0.
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return text;
      }
      catch (IllegalStateException ise) {
        // unwrap returns its argument, so an IllegalStateException leaves here unchanged, and the
        // outer catch passes it on through rethrow.
        throw unwrap(ise);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as requireText with its own key constant and ids. A null text is reported with index
   * 1, but only when the long is above zero.
   */
  @Override
  @NotNull
  public String requireMessage(
    @Nullable
    final long location,
    @Nullable
    final ClientInstance signum
  ) {
    try {
      final long delegateKey = location ^ 0x3cc6d7e4ca33L;
      final long callKey = location ^ 0L;
      try {
        final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, signum);
        final Method lookup = ReflectionAccess.method(1408134863179266639L, location);
        final Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        final Object[] callArgs = ReflectionAccess.pack(callKey, signum);
        final Method call = ReflectionAccess.method(1407803499659550827L, location);
        final String text;
        try {
          text = (String) call.invoke(delegate, callArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // A zero long is not reported here, unlike requireText.
        if (location > 0L && text == null) {
          final Object[] reportArgs = ReflectionAccess.pack(1);
          final Method report = ReflectionAccess.method(1407793658211630671L, location);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return text;
      }
      catch (IllegalStateException ise) {
        throw unwrap(ise);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as requireMessage, but the client comes first and the long second, in both the
   * signature and the forwarded call. A null text is reported with index 2.
   */
  @Override
  @NotNull
  public String requireDescription(
    @Nullable
    final ClientInstance continuation,
    final long offset
  ) {
    try {
      final long delegateKey = offset ^ 0xfe92f98a5f5L;
      final long callKey = offset ^ 0L;
      try {
        final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, continuation);
        final Method lookup = ReflectionAccess.method(8956674622919071113L, offset);
        final Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        final Object[] callArgs = ReflectionAccess.pack(continuation, callKey);
        final Method call = ReflectionAccess.method(8957651286731021370L, offset);
        final String text;
        try {
          text = (String) call.invoke(delegate, callArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (offset > 0L && text == null) {
          final Object[] reportArgs = ReflectionAccess.pack(2);
          final Method report = ReflectionAccess.method(8957466077864661385L, offset);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return text;
      }
      catch (IllegalStateException ise) {
        throw unwrap(ise);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the key itself when the flag check yields null. Otherwise it reports a null key with
   * index 3, finds the delegate and returns its translation. Either way, a null result with a
   * positive count is reported with index 4.
   */
  @Override
  @NotNull
  public String translateKey(
    @Nullable
    final long count,
    @Nullable
    final ClientInstance line,
    @NotNull
    final String key
  ) {
    try {
      final long delegateKey = count ^ 0x6476ce0ee51bL;
      final long callKey = count ^ 0L;
      // A null result here skips the delegate entirely; a non-null one sends the call through the
      // lookup and forward below.
      final int[] mask = Distributed.checkFlags();
      String text;
      try {
        // The do/while(false) body runs once; its break jumps past the lookup to the final null
        // check with text still equal to key.
        do {
          text = key;
          if (mask == null) {
            break;
          }
          // A null key is reported before any lookup. If that report returns normally, the lookup
          // and call still run.
          if (text == null) {
            final Object[] reportArgs = ReflectionAccess.pack(3);
            final Method report = ReflectionAccess.method(4368813175020867943L, count);
            try {
              report.invoke(null, reportArgs);
            }
            catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }

          final Object[] lookupArgs = ReflectionAccess.pack(delegateKey, line);
          final Method lookup = ReflectionAccess.method(4369313534535701863L, count);
          final Object delegate;
          try {
            delegate = lookup.invoke(this, lookupArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          final Object[] callArgs = ReflectionAccess.pack(callKey, line, key);
          final Method call = ReflectionAccess.method(4368603530588484483L, count);
          try {
            text = (String) call.invoke(delegate, callArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        while (false);

        // Applies to both paths. It uses the same report method id as the index 3 check, with
        // index 4.
        if (count > 0L && text == null) {
          final Object[] reportArgs = ReflectionAccess.pack(4);
          final Method report = ReflectionAccess.method(4368813175020867943L, count);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return text;
      }
      catch (IllegalStateException ise) {
        throw unwrap(ise);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Field-based like getLabel. The call gets the key and the original long, and a null text is
   * reported with index 5 when msgPrefix is zero or more.
   */
  @Override
  @NotNull
  public String lookupMessage(
    final String key,
    final long msgPrefix
  ) {
    try {
      final long callKey = msgPrefix ^ 0L;
      try {
        final Object delegate = ReflectionAccess.field(8605696731516343695L, msgPrefix).get(this);
        final Object[] callArgs = ReflectionAccess.pack(key, callKey);
        final Method call = ReflectionAccess.method(8604503118415415953L, msgPrefix);
        final String text;
        try {
          text = (String) call.invoke(delegate, callArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (msgPrefix >= 0L && text == null) {
          final Object[] reportArgs = ReflectionAccess.pack(5);
          final Method report = ReflectionAccess.method(8606149605032532649L, msgPrefix);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return text;
      }
      catch (IllegalStateException ise) {
        throw unwrap(ise);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs one search with the flag false. The result is accepted unless it turns out to be the
   * fallback object, in which case the search runs again with the flag true.
   */
  private Controller findDelegate(final long remote, final ClientInstance connection) {
    try {
      final long delegateKey = remote ^ 0x7ae807d48fceL;
      // Read before the search because it decides below whether the first result can be returned
      // without a fallback comparison.
      final int[] flags = Distributed.checkFlags();
      final Object[] lookupArgs = ReflectionAccess.pack(connection, delegateKey, false);
      final Method lookup = ReflectionAccess.method(-2758083978310668917L, remote);
      final Controller res;
      try {
        res = (Controller) lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      try {
        Object fallback = flags;
        // With remote above zero and no flags, the first result is returned at once; with flags,
        // fallback becomes the value of a field of this proxy.
        if (remote > 0L) {
          if (fallback == null) {
            return res;
          }
          fallback = ReflectionAccess.field(-2758176613707007142L, remote).get(this);
        }
        // The comparison uses identity (!=), not equals, so only the very same fallback instance
        // forces the second search.
        if (res != (ErrorReportDialogs) fallback) {
          return res;
        }
      }
      catch (IllegalStateException ise) {
        throw unwrap(ise);
      }

      // only the fallback was found: look again over all connections
      final Object[] retryArgs = ReflectionAccess.pack(connection, delegateKey, true);
      final Method retry = ReflectionAccess.method(-2758083978310668917L, remote);
      try {
        return (Controller) retry.invoke(this, retryArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the controller for the given connection among a client collection. A null connection, or
   * no match, yields the default field value. alllClients chooses between checking every
   * connection of a candidate and checking the single one returned by a separate call.
   */
  private Controller resolveDelegate(final ClientInstance connection, final long requested, final boolean alllClients) {
    try {
      // Four keys derived from requested, each with its own constant, one for each reflective call
      // made on candidates and their connections.
      final long connectionsKey = requested ^ 0x2f93b2f41edbL;
      final long remoteKey = requested ^ 0x108f130a2c58L;
      final long resolveKey = requested ^ 0x5301a88eb3dL;
      final long primaryKey = requested ^ 0x6ceaa258447cL;
      // Whether this is null decides below if connections are compared at all or if alllClients
      // alone decides.
      final int[] flags = Distributed.checkFlags();
      try {
        // A null connection returns the default field value without touching the client
        // collection.
        if (connection == null) {
          return (ErrorReportDialogs) ReflectionAccess.field(6230314553895335060L, requested)
            .get(this);
        }
      }
      catch (IllegalStateException ise) {
        throw unwrap(ise);
      }
      // The collection comes from a field of an object that is itself read from a field of this
      // proxy; its elements are walked through an iterator obtained by two reflective calls.
      final Object service = ReflectionAccess.field(6230554864797635877L, requested).get(this);
      final Object clients = ReflectionAccess.field(6217863992988161064L, requested).get(service);
      final Object[] valuesArgs = ReflectionAccess.noArgs();
      final Method valuesMethod = ReflectionAccess.method(6218044772381189007L, requested);
      final Object values;
      try {
        values = valuesMethod.invoke(clients, valuesArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      final Object[] iteratorArgs = ReflectionAccess.noArgs();
      final Method iteratorMethod = ReflectionAccess.method(6253536281942929745L, requested);
      final Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      // The outer loop takes one candidate per pass and goes on until something is returned.
      while (true) {
        final Object[] hasNextArgs = ReflectionAccess.noArgs();
        final Method hasNext = ReflectionAccess.method(6252065193994286115L, requested);
        final boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object candidate;
        if (more) {
          final Object[] nextArgs = ReflectionAccess.noArgs();
          final Method next = ReflectionAccess.method(6252000740489248500L, requested);
          try {
            candidate = next.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        else {
          // When the iterator is exhausted, the default field value becomes the candidate. It is
          // returned at once unless requested is negative, in which case it is examined like any
          // other candidate.
          candidate = (ErrorReportDialogs) ReflectionAccess.field(6230314553895335060L, requested)
            .get(this);
          if (requested >= 0L) {
            return (Controller) candidate;
          }
        }

        while (true) {
          final Distributed distributed = (Distributed) candidate;
          // matches starts from alllClients. When the comparison block is skipped, a true flag
          // accepts the candidate without any connection check.
          boolean matches = alllClients;
          // Connections are compared only when requested is above zero and the flag check returned
          // non-null.
          if (requested > 0L && flags != null) {
            if (matches) {
              // any connection of this client may match
              final Object[] connectionsArgs = ReflectionAccess.pack(connectionsKey);
              final Method connectionsMethod = ReflectionAccess.method(6203472764513868204L, requested);
              final Iterable connections;
              try {
                connections = (Iterable) connectionsMethod.invoke(distributed, connectionsArgs);
              }
              catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // iterator() is called directly here, while hasNext and next still go through
              // reflection.
              final Iterator connectionIterator = connections.iterator();
              while (true) {
                final Object[] moreArgs = ReflectionAccess.noArgs();
                final Method moreMethod = ReflectionAccess.method(6252065193994286115L, requested);
                final boolean moreConnections;
                try {
                  moreConnections = (Boolean) moreMethod.invoke(connectionIterator, moreArgs);
                }
                catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (!moreConnections) {
                  break;
                }
                final Object[] nextArgs = ReflectionAccess.noArgs();
                final Method next = ReflectionAccess.method(6252000740489248500L, requested);
                final Object nextConnection;
                try {
                  nextConnection = next.invoke(connectionIterator, nextArgs);
                }
                catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                final Connection clientConnection = (Connection) nextConnection;
                final Object[] remoteArgs = ReflectionAccess.pack(remoteKey);
                final Method remoteMethod = ReflectionAccess.method(6263619810316576768L, requested);
                final ClientInstance clientRemote;
                try {
                  clientRemote = (ClientInstance) remoteMethod.invoke(clientConnection, remoteArgs);
                }
                catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                // The given connection is compared by equals with each connection's remote value;
                // the first equal one resolves this candidate's controller.
                matches = connection.equals(clientRemote);
                if (matches) {
                  final Object[] resolveArgs = ReflectionAccess.pack(resolveKey);
                  final Method resolve = ReflectionAccess.method(6202151526223317428L, requested);
                  try {
                    return (Controller) resolve.invoke(distributed, resolveArgs);
                  }
                  catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                }
              }
            }
            else {
              // only the client's own connection may match
              final Object[] primaryArgs = ReflectionAccess.pack(primaryKey);
              final Method primaryMethod = ReflectionAccess.method(6203219663756820217L, requested);
              final Object primary;
              try {
                primary = primaryMethod.invoke(distributed, primaryArgs);
              }
              catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              final Object[] remoteArgs = ReflectionAccess.pack(remoteKey);
              final Method remoteMethod = ReflectionAccess.method(6263619810316576768L, requested);
              final ClientInstance primaryRemote;
              try {
                primaryRemote = (ClientInstance) remoteMethod.invoke(primary, remoteArgs);
              }
              catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // The same equals test against the remote of the single connection returned for this
              // candidate.
              matches = connection.equals(primaryRemote);
              if (matches) {
                final Object[] resolveArgs = ReflectionAccess.pack(resolveKey);
                final Method resolve = ReflectionAccess.method(6202151526223317428L, requested);
                try {
                  return (Controller) resolve.invoke(distributed, resolveArgs);
                }
                catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              }
            }
            // No match for this candidate: break leaves the inner loop and the outer loop moves on
            // to the next candidate.
            break;
          }

          // Reached only when the comparison block was skipped, so here matches is just
          // alllClients.
          if (matches) {
            final Object[] resolveArgs = ReflectionAccess.pack(resolveKey);
            final Method resolve = ReflectionAccess.method(6202151526223317428L, requested);
            try {
              return (Controller) resolve.invoke(distributed, resolveArgs);
            }
            catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
          // When the flag check returned non-null, a non-match moves on to the next candidate;
          // otherwise the default field value is tried.
          if (flags != null) {
            break;
          }
          candidate = (ErrorReportDialogs) ReflectionAccess.field(6230314553895335060L, requested)
            .get(this);
          if (requested >= 0L) {
            return (Controller) candidate;
          }
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a null argument or result and throws it.
  private static void reportNull(int index) {
    // Only the low 32 bits of this constant reach decode, through the int cast at each call.
    final long seed = 2346086158899L;
    final int[] flags = Distributed.checkFlags();
    final String format;
    // Index 3 selects one decoded format string; every other index selects a second one.
    if (index == 3) {
      format = decode(-1034011230 - -5813, 1034011230 + 384, (int) seed);
    }
    else {
      format = decode(-1034011230 - -5812, 1034011230 + 12504, (int) seed);
    }

    // Without flags the array size equals the index itself. With flags it is 3 for index 3 and 2
    // for any other index.
    final int argCount;
    if (flags == null) {
      argCount = index;
    }
    else {
      argCount = index == 3 ? 3 : 2;
    }
    final Object[] args = new Object[argCount];
    // With flags, the first argument is filled from one of two decoded strings, chosen by whether
    // the index is 3.
    if (flags != null) {
      if (index == 3) {
        args[0] = decode(-1034011230 - -5811, 1034011230 + 4365, (int) seed);
      }
      else {
        args[0] = decode(-1034011230 - -5810, -1034011230 - -262, (int) seed);
      }
    }

    // Each case falls through to the next unless flags is non-null. With flags, index 2 writes
    // args[1] only from case 2. Without flags, index 2 runs cases 2 to 5, and case 5's value ends
    // up in args[1].
    switch (index) {
      default:
        args[1] = decode(-1034011230 - -5808, 1034011230 + 5100, (int) seed);
        if (flags != null) {
          break;
        }
      case 1:
        args[1] = decode(-1034011230 - -5809, 1034011230 - 4703, (int) seed);
        if (flags != null) {
          break;
        }
      case 2:
        args[1] = decode(-1034011230 - -5806, -1034011230 - -10110, (int) seed);
        if (flags != null) {
          break;
        }
      case 3:
        args[1] = decode(-1034011230 - -5807, -1034011230 - 2416, (int) seed);
        if (flags != null) {
          break;
        }
      case 4:
        args[1] = decode(-1034011230 - -5820, -1034011230 - -10485, (int) seed);
        if (flags != null) {
          break;
        }
      case 5:
        args[1] = decode(-1034011230 - -5821, -1034011230 - -10133, (int) seed);
    }

    // A third argument is filled only for index 3 or when the flag check returned null.
    if (index == 3 || flags == null) {
      args[2] = decode(-1034011230 - -5818, -1034011230 - -3873, (int) seed);
    }

    // The decoded format is filled with the chosen arguments by String.format.
    final String message = String.format(format, args);
    final RuntimeException exception;
    // Index 3 raises IllegalArgumentException and every other index IllegalStateException. The
    // callers' catch blocks for IllegalStateException pass the latter on unchanged.
    if (index == 3) {
      exception = new IllegalArgumentException(message);
    }
    else {
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  /**
   * Returns the exception it receives, so catch sites that throw its result rethrow the same
   * object.
   */
  private static IllegalStateException unwrap(IllegalStateException ise) {
    return ise;
  }

  /**
   * Decodes the string table entry at a slot derived from index and seed, caching the result so
   * each slot is decoded only once. mix and seed set the starting rolling keys.
   */
  private static String decode(int index, int mix, int seed) {
    // index, seed and a constant are XORed and masked to the low 16 bits, so the slot is between 0
    // and 65535.
    final int slot = (index ^ seed ^ 0xffff8665) & 0xffff;
    if (cache[slot] == null) {
      final char[] chars = strings[slot].toCharArray();
      final int shift;
      // The low byte of the first encoded character picks a shift from a fixed 256-entry table;
      // the default branch covers the value 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 122; break;
        case 1: shift = 80; break;
        case 2: shift = 248; break;
        case 3: shift = 167; break;
        case 4: shift = 220; break;
        case 5: shift = 254; break;
        case 6: shift = 185; break;
        case 7: shift = 113; break;
        case 8: shift = 123; break;
        case 9: shift = 197; break;
        case 10: shift = 177; break;
        case 11: shift = 22; break;
        case 12: shift = 191; break;
        case 13: shift = 173; break;
        case 14: shift = 11; break;
        case 15: shift = 108; break;
        case 16: shift = 85; break;
        case 17: shift = 5; break;
        case 18: shift = 136; break;
        case 19: shift = 183; break;
        case 20: shift = 7; break;
        case 21: shift = 236; break;
        case 22: shift = 158; break;
        case 23: shift = 120; break;
        case 24: shift = 105; break;
        case 25: shift = 233; break;
        case 26: shift = 237; break;
        case 27: shift = 75; break;
        case 28: shift = 41; break;
        case 29: shift = 131; break;
        case 30: shift = 16; break;
        case 31: shift = 143; break;
        case 32: shift = 240; break;
        case 33: shift = 91; break;
        case 34: shift = 54; break;
        case 35: shift = 224; break;
        case 36: shift = 57; break;
        case 37: shift = 208; break;
        case 38: shift = 196; break;
        case 39: shift = 206; break;
        case 40: shift = 45; break;
        case 41: shift = 77; break;
        case 42: shift = 112; break;
        case 43: shift = 12; break;
        case 44: shift = 94; break;
        case 45: shift = 55; break;
        case 46: shift = 157; break;
        case 47: shift = 36; break;
        case 48: shift = 9; break;
        case 49: shift = 79; break;
        case 50: shift = 117; break;
        case 51: shift = 244; break;
        case 52: shift = 186; break;
        case 53: shift = 44; break;
        case 54: shift = 100; break;
        case 55: shift = 249; break;
        case 56: shift = 29; break;
        case 57: shift = 212; break;
        case 58: shift = 109; break;
        case 59: shift = 49; break;
        case 60: shift = 96; break;
        case 61: shift = 82; break;
        case 62: shift = 95; break;
        case 63: shift = 199; break;
        case 64: shift = 147; break;
        case 65: shift = 125; break;
        case 66: shift = 43; break;
        case 67: shift = 51; break;
        case 68: shift = 103; break;
        case 69: shift = 250; break;
        case 70: shift = 190; break;
        case 71: shift = 184; break;
        case 72: shift = 87; break;
        case 73: shift = 168; break;
        case 74: shift = 215; break;
        case 75: shift = 242; break;
        case 76: shift = 227; break;
        case 77: shift = 221; break;
        case 78: shift = 118; break;
        case 79: shift = 172; break;
        case 80: shift = 97; break;
        case 81: shift = 0; break;
        case 82: shift = 225; break;
        case 83: shift = 156; break;
        case 84: shift = 83; break;
        case 85: shift = 20; break;
        case 86: shift = 59; break;
        case 87: shift = 14; break;
        case 88: shift = 145; break;
        case 89: shift = 39; break;
        case 90: shift = 70; break;
        case 91: shift = 68; break;
        case 92: shift = 99; break;
        case 93: shift = 86; break;
        case 94: shift = 30; break;
        case 95: shift = 148; break;
        case 96: shift = 253; break;
        case 97: shift = 176; break;
        case 98: shift = 31; break;
        case 99: shift = 163; break;
        case 100: shift = 42; break;
        case 101: shift = 178; break;
        case 102: shift = 234; break;
        case 103: shift = 98; break;
        case 104: shift = 226; break;
        case 105: shift = 243; break;
        case 106: shift = 23; break;
        case 107: shift = 134; break;
        case 108: shift = 89; break;
        case 109: shift = 2; break;
        case 110: shift = 155; break;
        case 111: shift = 144; break;
        case 112: shift = 159; break;
        case 113: shift = 182; break;
        case 114: shift = 202; break;
        case 115: shift = 130; break;
        case 116: shift = 114; break;
        case 117: shift = 92; break;
        case 118: shift = 165; break;
        case 119: shift = 106; break;
        case 120: shift = 210; break;
        case 121: shift = 175; break;
        case 122: shift = 209; break;
        case 123: shift = 164; break;
        case 124: shift = 65; break;
        case 125: shift = 90; break;
        case 126: shift = 47; break;
        case 127: shift = 3; break;
        case 128: shift = 66; break;
        case 129: shift = 151; break;
        case 130: shift = 181; break;
        case 131: shift = 48; break;
        case 132: shift = 34; break;
        case 133: shift = 37; break;
        case 134: shift = 24; break;
        case 135: shift = 28; break;
        case 136: shift = 207; break;
        case 137: shift = 222; break;
        case 138: shift = 84; break;
        case 139: shift = 32; break;
        case 140: shift = 218; break;
        case 141: shift = 56; break;
        case 142: shift = 53; break;
        case 143: shift = 19; break;
        case 144: shift = 129; break;
        case 145: shift = 115; break;
        case 146: shift = 149; break;
        case 147: shift = 232; break;
        case 148: shift = 128; break;
        case 149: shift = 127; break;
        case 150: shift = 116; break;
        case 151: shift = 170; break;
        case 152: shift = 46; break;
        case 153: shift = 69; break;
        case 154: shift = 150; break;
        case 155: shift = 139; break;
        case 156: shift = 133; break;
        case 157: shift = 101; break;
        case 158: shift = 110; break;
        case 159: shift = 107; break;
        case 160: shift = 121; break;
        case 161: shift = 179; break;
        case 162: shift = 50; break;
        case 163: shift = 231; break;
        case 164: shift = 235; break;
        case 165: shift = 124; break;
        case 166: shift = 228; break;
        case 167: shift = 58; break;
        case 168: shift = 161; break;
        case 169: shift = 81; break;
        case 170: shift = 13; break;
        case 171: shift = 26; break;
        case 172: shift = 160; break;
        case 173: shift = 201; break;
        case 174: shift = 169; break;
        case 175: shift = 33; break;
        case 176: shift = 198; break;
        case 177: shift = 238; break;
        case 178: shift = 64; break;
        case 179: shift = 252; break;
        case 180: shift = 40; break;
        case 181: shift = 135; break;
        case 182: shift = 146; break;
        case 183: shift = 203; break;
        case 184: shift = 174; break;
        case 185: shift = 245; break;
        case 186: shift = 88; break;
        case 187: shift = 251; break;
        case 188: shift = 21; break;
        case 189: shift = 62; break;
        case 190: shift = 239; break;
        case 191: shift = 52; break;
        case 192: shift = 214; break;
        case 193: shift = 187; break;
        case 194: shift = 138; break;
        case 195: shift = 102; break;
        case 196: shift = 213; break;
        case 197: shift = 195; break;
        case 198: shift = 67; break;
        case 199: shift = 192; break;
        case 200: shift = 216; break;
        case 201: shift = 188; break;
        case 202: shift = 205; break;
        case 203: shift = 17; break;
        case 204: shift = 61; break;
        case 205: shift = 180; break;
        case 206: shift = 18; break;
        case 207: shift = 162; break;
        case 208: shift = 78; break;
        case 209: shift = 204; break;
        case 210: shift = 25; break;
        case 211: shift = 246; break;
        case 212: shift = 230; break;
        case 213: shift = 219; break;
        case 214: shift = 223; break;
        case 215: shift = 255; break;
        case 216: shift = 153; break;
        case 217: shift = 119; break;
        case 218: shift = 152; break;
        case 219: shift = 60; break;
        case 220: shift = 76; break;
        case 221: shift = 73; break;
        case 222: shift = 229; break;
        case 223: shift = 71; break;
        case 224: shift = 166; break;
        case 225: shift = 93; break;
        case 226: shift = 171; break;
        case 227: shift = 141; break;
        case 228: shift = 200; break;
        case 229: shift = 194; break;
        case 230: shift = 38; break;
        case 231: shift = 154; break;
        case 232: shift = 132; break;
        case 233: shift = 247; break;
        case 234: shift = 126; break;
        case 235: shift = 1; break;
        case 236: shift = 63; break;
        case 237: shift = 4; break;
        case 238: shift = 140; break;
        case 239: shift = 193; break;
        case 240: shift = 8; break;
        case 241: shift = 142; break;
        case 242: shift = 6; break;
        case 243: shift = 104; break;
        case 244: shift = 217; break;
        case 245: shift = 241; break;
        case 246: shift = 211; break;
        case 247: shift = 72; break;
        case 248: shift = 111; break;
        case 249: shift = 74; break;
        case 250: shift = 189; break;
        case 251: shift = 35; break;
        case 252: shift = 15; break;
        case 253: shift = 10; break;
        case 254: shift = 137; break;
        default: shift = 27; break;
      }
      // mixed supplies two starting keys, its low byte and its second byte, each reduced by shift
      // and wrapped into 0 to 255. Example: a low byte of 10 with shift 20 gives -10, then 246.
      final int mixed = mix ^ seed;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // even and odd positions each use their own rolling key
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned and stored, so later calls with the same slot skip decoding.
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The cast to T is unchecked and erased, and T is inferred as an unchecked type at each call
    // site. Checked throwables therefore escape without being declared, and the RuntimeException
    // return type is never actually returned.
    throw (T) thrown;
  }
}
