/*
 * Implements J by choosing, for each call, an object to forward to and then invoking the matching
 * member on it through reflection. Most methods first invoke, on this, a Method that b2.d resolves
 * from an id and the caller's key; its result becomes the target of a second resolved Method. A
 * few methods instead read a field of this through b2.c and call that field's object directly. The
 * @NotNull String methods check the forwarded result for null and may pass a code from 0 to 5 to a
 * static reporter. decodeString and the static initializer rebuild the reporter's message text
 * from packed tables.
 */
package com.intellij.ide.A.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards each call to the delegate chosen for the given context.
 * Members are resolved reflectively through keyed ids.
 */
class AA implements com.intellij.ide.A.J {
  /**
   * Final and assigned only in the constructor, so the reference stays the same for the life of
   * the object.
   */
  final com.intellij.ide.A.a.Z defaultMessages;
  final AB bootstrap;

  /**
   * Stores both arguments as given, with no null checks, so a null here is only seen when
   * something later reads the field.
   */
  AA(AB bootstrap, com.intellij.ide.A.a.Z defaultMessages) {
    this.bootstrap = bootstrap;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Forwarding takes two steps. The first reflective call on this gets the context, the flag and
   * the key XORed with a constant of this method, and its result becomes the target. The second
   * call gets context, both flags and key ^ 0L, which is the key unchanged (5 ^ 0 = 5). Its result
   * is cast to i.
   */
  @Override public com.intellij.ide.A.i A(com.intellij.ide.A.X context, boolean b, boolean second, long key) {
    try {
      Object[] args = b2.a(context, b, key ^ 0x5cbb9ba5ecdaL);
      Method method = b2.d(8201386484641544775L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(context, b, second, key ^ 0L);
      Method delegateMethod = b2.d(8222409007619119285L, key);
      try {
        return (com.intellij.ide.A.i)delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Same two-step shape as the first A. The forwarded arguments keep the key in second place, as
   * in this method's own parameters. The Boolean result is unboxed on return, so a null from the
   * target ends in a NullPointerException at that point.
   */
  @Override public boolean A(com.intellij.ide.A.X context, long key, boolean b, boolean second) {
    try {
      Object[] args = b2.a(context, b, key ^ 0x43943e02cfd3L);
      Method method = b2.d(5969576976222558542L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(context, key ^ 0L, b, second);
      Method delegateMethod = b2.d(5947023405167305479L, key);
      try {
        return (Boolean)delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Void variant of the same shape. The second call's return value is discarded, so only its side
   * effects and any exception it throws matter to the caller.
   */
  @Override public void A(com.intellij.ide.A.X context, boolean b, long key, boolean second) {
    try {
      Object[] args = b2.a(context, b, key ^ 0x17cd309d0f8cL);
      Method method = b2.d(-7888223003865556719L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(context, b, key ^ 0L, second);
      Method delegateMethod = b2.d(-7991885155873274803L, key);
      try {
        delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * The lookup array puts the key first and the context second, while the forwarded array reverses
   * that order. Each array must match the parameter order of the Method that b2.d returns for its
   * id.
   */
  @Override public void A(com.intellij.ide.A.X context, long key) {
    try {
      Object[] args = b2.a(key ^ 0x1e5bc131f035L, context);
      Method method = b2.d(-4508324995841933169L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(context, key ^ 0L);
      Method delegateMethod = b2.d(-4421124818148883315L, key);
      try {
        delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * The exception argument goes only to the forwarded call. The lookup that picks the target sees
   * just the key and the context.
   */
  @Override public void A(long key, com.intellij.ide.A.X context, gS exception) {
    try {
      Object[] args = b2.a(key ^ 0x16ff020ed71fL, context);
      Method method = b2.d(-1854006498293913691L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(key ^ 0L, context, exception);
      Method delegateMethod = b2.d(-1846640939712279076L, key);
      try {
        delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * r reaches only the forwarded call. The result is cast to a raw List, so the element types are
   * not checked here.
   */
  @Override public List A(com.intellij.ide.A.X context, long key, com.intellij.A.P.R r) {
    try {
      Object[] args = b2.a(key ^ 0x63602949468L, context);
      Method method = b2.d(-6543116590798953262L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(context, key ^ 0L, r);
      Method delegateMethod = b2.d(-6429019797144541906L, key);
      try {
        return (List)delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * The lookup gets only the mixed key and the context. The flag b is passed on only to the
   * forwarded call.
   */
  @Override public String g(long key, com.intellij.ide.A.X context, boolean b) {
    try {
      Object[] args = b2.a(key ^ 0x68b1b717bf2fL, context);
      Method method = b2.d(-8181562061559066731L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(key ^ 0L, context, b);
      Method delegateMethod = b2.d(-8233103595473870097L, key);
      try {
        return (String)delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Unlike g, the lookup here also receives the flag b, so b can affect which target is chosen as
   * well as the forwarded call.
   */
  @Override public String Q(long key, com.intellij.ide.A.X context, boolean b) {
    try {
      Object[] args = b2.a(context, b, key ^ 0x55503125d521L);
      Method method = b2.d(5200008739054126012L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(key ^ 0L, context, b);
      Method delegateMethod = b2.d(5222659204951489400L, key);
      try {
        return (String)delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Both steps receive the same three values in the same order; only the key differs, mixed with a
   * constant for the lookup and unchanged for the forwarding.
   */
  @Override public String A(com.intellij.ide.A.X context, boolean b, long key) {
    try {
      Object[] args = b2.a(context, b, key ^ 0x6d32b3cd3592L);
      Method method = b2.d(-6297971786523385073L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] delegateArgs = b2.a(context, b, key ^ 0L);
      Method delegateMethod = b2.d(-6297797582240436821L, key);
      try {
        return (String)delegateMethod.invoke(target, delegateArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Single step: the target is a field of this read through b2.c, not the result of a lookup. The
   * context therefore does not affect which object handles the call; it only travels in the
   * arguments.
   */
  @Override public String R(com.intellij.ide.A.X context, boolean b, long key) {
    try {
      Object target = b2.c(-5270742571695836797L, key).get(this);
      Object[] args = b2.a(context, b, key ^ 0L);
      Method method = b2.d(-5271680546855800582L, key);
      try {
        return (String)method.invoke(target, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  @Override public String P(com.intellij.ide.A.X context, long key, short s, boolean b) {
    try {
      // the key travels split into a long and a short part
      long packedKey = key << 16 | (long)s << 48 >>> 48;
      // XOR with 0 leaves packedKey as it is, and the next two lines split it back into its parts.
      // Example: key 1 and s -1 give (long)s << 48 >>> 48 = 0xFFFF and key << 16 = 0x10000, so
      // packedKey = 0x1FFFF. Then highKey = 1 and lowKey = 0xFFFF, which casts back to the short
      // -1. The top 16 bits of key are shifted out, so a key round-trips only when it fits in 48
      // bits.
      long mixedKey = packedKey ^ 0L;
      long highKey = mixedKey >>> 16;
      int lowKey = (int)(mixedKey << 48 >>> 48);
      // b2.c and b2.d receive the packed value, while the invoked method receives the split parts.
      // Both forms carry the same bits.
      Object target = b2.c(-6919585222043739999L, packedKey).get(this);
      Object[] args = b2.a(context, highKey, (short)lowKey, b);
      Method method = b2.d(-6920509439739755819L, packedKey);
      try {
        return (String)method.invoke(target, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Only the key is forwarded. The returned t comes unchanged from the object held in the resolved
   * field.
   */
  @Override public com.intellij.ide.A.a.t A(long key) {
    try {
      Object target = b2.c(1445597336689431382L, key).get(this);
      Object[] args = b2.a(key ^ 0L);
      Method method = b2.d(1441949193079789969L, key);
      try {
        return (com.intellij.ide.A.a.t)method.invoke(target, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  @Override @NotNull public String R(@Nullable com.intellij.ide.A.X context, long key, short s) {
    try {
      // Same packing as P above. packedKey feeds b2.d, lookupKey feeds the first call, and highKey
      // and lowKey rebuild the original pair for the forwarded call.
      long packedKey = key << 16 | (long)s << 48 >>> 48;
      long lookupKey = packedKey ^ 0x21c3c8d37352L;
      long mixedKey = packedKey ^ 0L;
      long highKey = mixedKey >>> 16;
      int lowKey = (int)(mixedKey << 48 >>> 48);
      // An IllegalStateException raised inside this block is rethrown through passThrough as the
      // same object. It then reaches the outer catch and rethrow, so callers receive it unchanged.
      try {
        Object[] args = b2.a(lookupKey, context);
        Method method = b2.d(4758063818413786088L, packedKey);
        Object target;
        try {
          target = method.invoke(this, args);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        Object[] delegateArgs = b2.a(context, highKey, (short)lowKey);
        Method delegateMethod = b2.d(4758250756441660827L, packedKey);
        String result;
        try {
          result = (String)delegateMethod.invoke(target, delegateArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        // The report happens only when s is not negative. With s = -1 a null result is returned as
        // it is; with s = 0 a null result triggers the static reporter with code 0. The reporter
        // is invoked with a null receiver, which works only for a static method.
        if (s >= 0 && result == null) {
          Object[] reportArgs = b2.a(0);
          Method reportMethod = b2.d(4758432748454323228L, packedKey);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        return result;
      }
      catch (IllegalStateException e) { throw passThrough(e); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  @Override @NotNull public String Q(@Nullable long key, @Nullable com.intellij.ide.A.X context) {
    try {
      // Only the lookup uses the mixed key. b2.d and the forwarded call both receive the raw key.
      long lookupKey = key ^ 0x77abb0d4aa55L;
      try {
        Object[] args = b2.a(lookupKey, context);
        Method method = b2.d(-7273489607370040593L, key);
        Object target;
        try {
          target = method.invoke(this, args);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        Object[] delegateArgs = b2.a(key ^ 0L, context);
        Method delegateMethod = b2.d(-7273768648810150468L, key);
        String result;
        try {
          result = (String)delegateMethod.invoke(target, delegateArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        // The test is strictly greater than zero, so key 0 skips the report here, while P below
        // reports for key 0 too. A negative key skips the report in both methods.
        if (key > 0L && result == null) {
          Object[] reportArgs = b2.a(1);
          Method reportMethod = b2.d(-7273859615447352037L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        return result;
      }
      catch (IllegalStateException e) { throw passThrough(e); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  @Override @NotNull public String P(@Nullable long key, @Nullable com.intellij.ide.A.X context) {
    try {
      long lookupKey = key ^ 0x38ba46302712L;
      try {
        Object[] args = b2.a(lookupKey, context);
        Method method = b2.d(1605551602067969960L, key);
        Object target;
        try {
          target = method.invoke(this, args);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        Object[] delegateArgs = b2.a(key ^ 0L, context);
        Method delegateMethod = b2.d(1606077923283619765L, key);
        String result;
        try {
          result = (String)delegateMethod.invoke(target, delegateArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        // Same pattern as Q but with code 2, and the non-strict test means key 0 also reports a
        // null result.
        if (key >= 0L && result == null) {
          Object[] reportArgs = b2.a(2);
          Method reportMethod = b2.d(1605885274453700700L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        return result;
      }
      catch (IllegalStateException e) { throw passThrough(e); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  @Override @NotNull public String A(@Nullable long key, @Nullable com.intellij.ide.A.@NotNull X context, @NotNull String s) {
    try {
      // Whether guard is null decides two things below: whether a null s is reported, and whether
      // the call is forwarded at all.
      com.intellij.ide.A.O[] guard = l.Q();
      String result;
      try {
        result = s;
        // a null argument is reported before delegating
        if (guard != null && result == null) {
          Object[] reportArgs = b2.a(3);
          Method reportMethod = b2.d(355598296365261562L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
      }
      catch (IllegalStateException e) { throw passThrough(e); }
      // When guard is null, nothing is forwarded and s itself becomes the result, so the final
      // check looks at the argument. When guard is set, the forwarded result replaces s.
      if (guard != null) {
        Object[] args = b2.a(key ^ 0x2e586a7235b4L, context);
        Method method = b2.d(355228355933504782L, key);
        Object target;
        try {
          target = method.invoke(this, args);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        Object[] delegateArgs = b2.a(key ^ 0L, context, s);
        Method delegateMethod = b2.d(355680944277031069L, key);
        try {
          result = (String)delegateMethod.invoke(target, delegateArgs);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      try {
        // Code 4 goes through the same method id as the code-3 argument check, so one reporter
        // handles both cases and tells them apart by the code. Example: with guard set, key 5 and
        // s null, code 3 is reported before any forwarding happens.
        if (key >= 0L && result == null) {
          Object[] reportArgs = b2.a(4);
          Method reportMethod = b2.d(355598296365261562L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        return result;
      }
      catch (IllegalStateException e) { throw passThrough(e); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  @Override @NotNull public String A(long key, String s) {
    try {
      try {
        // The target is read from a field rather than looked up by context. Only the key and s are
        // forwarded, and a null result with a non-negative key reports code 5.
        Object target = b2.c(-4582246537421715663L, key).get(this);
        Object[] args = b2.a(key ^ 0L, s);
        Method method = b2.d(-4583033237685532050L, key);
        String result;
        try {
          result = (String)method.invoke(target, args);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        if (key >= 0L && result == null) {
          Object[] reportArgs = b2.a(5);
          Method reportMethod = b2.d(-4581789718348683649L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        return result;
      }
      catch (IllegalStateException e) { throw passThrough(e); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /** Looks up the delegate for the context; if that yields the default messages, looks again with the flag set. */
  private com.intellij.ide.A.J findDelegate(long key, com.intellij.ide.A.X context) {
    try {
      // The same lookupKey is passed to the first lookup and to the retry, so the two calls differ
      // only in the boolean flag.
      long lookupKey = key ^ 0x94eca51ac51L;
      com.intellij.ide.A.O[] guard = l.Q();
      // The first lookup always runs with the flag false; the retry further down is the only place
      // the flag is true.
      Object[] args = b2.a(context, false, lookupKey);
      Method method = b2.d(3556287326567791308L, key);
      com.intellij.ide.A.J delegate;
      try {
        delegate = (com.intellij.ide.A.J)method.invoke(this, args);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      // defaults starts out as guard and is replaced by a field of this only when the key is not
      // negative.
      Object defaults = guard;
      // With key >= 0 and a null guard, the first result is returned without any comparison. For
      // example, key 7 and a null guard never reach the retry.
      if (key >= 0L) {
        if (defaults == null) {
          return delegate;
        }
        defaults = b2.c(3556112077185283584L, key).get(this);
      }
      // This is an identity comparison, not equals. Only the very same object as defaults causes
      // the second lookup; an equal but distinct object is returned as it is.
      if (delegate != (com.intellij.ide.A.a.Z)defaults) {
        return delegate;
      }
      // The retry's result is returned without a further check, so at most two lookups happen per
      // call.
      Object[] retryArgs = b2.a(context, true, lookupKey);
      Method retryMethod = b2.d(3556287326567791308L, key);
      try {
        return (com.intellij.ide.A.J)retryMethod.invoke(this, retryArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Returns the delegate of the first entry whose context equals the given one, or the default messages.
   * With the flag set, the entry's children are compared instead of the entry's owner.
   */
  private com.intellij.ide.A.J findMatchingDelegate(com.intellij.ide.A.X context, boolean b, long key) {
    try {
      // Each derived key is passed alone, as the only argument, to one reflective getter:
      // children, context, delegate or owner.
      long childrenKey = key ^ 0x47fa1b3ab5a3L;
      long contextKey = key ^ 0x7bc5ba7d0ab6L;
      long delegateKey = key ^ 0x726f6d2b3217L;
      long ownerKey = key ^ 0x303e08917749L;
      com.intellij.ide.A.O[] guard = l.Q();
      try {
        // A null context returns the default field at once, so the context.equals calls further
        // down never run on null.
        if (context == null) {
          return (com.intellij.ide.A.a.Z)b2.c(-7131220928795813295L, key).get(this);
        }
      }
      catch (IllegalStateException e) { throw passThrough(e); }
      // The entries come from a chain of reads: a field of this, a field of that holder, a
      // no-argument method on it, and then an iterator over the result.
      Object holder = b2.c(-7131252474884533632L, key).get(this);
      Object source = b2.c(-7129857526818456527L, key).get(holder);
      Object[] valuesArgs = b2.d();
      Method valuesMethod = b2.d(-7130310235277711387L, key);
      Object values;
      try {
        values = valuesMethod.invoke(source, valuesArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      Object[] iteratorArgs = b2.d();
      Method iteratorMethod = b2.d(-6998822997112413673L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(values, iteratorArgs);
      }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      // useDefault marks either that the entries ran out or that a null guard ended the scan after
      // one entry.
      boolean useDefault = false;
      Object current = null;
      while (true) {
        if (!useDefault) {
          Object[] hasNextArgs = b2.d();
          Method hasNextMethod = b2.d(-7046350417525615840L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
          if (hasNext) {
            Object[] nextArgs = b2.d();
            Method nextMethod = b2.d(-7046398316012357513L, key);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          else {
            useDefault = true;
          }
        }
        // With key >= 0 the default is returned at once. With a negative key the flag is reset and
        // the loop goes on with current set to the default.
        if (useDefault) {
          current = (com.intellij.ide.A.a.Z)b2.c(-7131220928795813295L, key).get(this);
          if (key >= 0L) {
            return (com.intellij.ide.A.J)current;
          }
          useDefault = false;
        }
        l entry = (l)current;
        // matched starts as b. When the comparison block below is skipped (negative key or null
        // guard), b alone decides whether the current entry's delegate is returned.
        boolean matched = b;
        if (key >= 0L && guard != null) {
          // With the flag set, the entry's children are compared instead of its owner, and the
          // first child whose context equals the given one selects this entry's delegate.
          if (matched) {
            Object[] childrenArgs = b2.a(childrenKey);
            Method childrenMethod = b2.d(-6993990546581030295L, key);
            Iterable children;
            try {
              children = (Iterable)childrenMethod.invoke(entry, childrenArgs);
            }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
            // iterator() is called directly on the children, while hasNext and next go through
            // resolved Methods, like the outer scan.
            Iterator childIterator = children.iterator();
            while (true) {
              Object[] hasNextArgs = b2.d();
              Method hasNextMethod = b2.d(-7046350417525615840L, key);
              boolean hasNext;
              try {
                hasNext = (Boolean)hasNextMethod.invoke(childIterator, hasNextArgs);
              }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = b2.d();
              Method nextMethod = b2.d(-7046398316012357513L, key);
              Object next;
              try {
                next = nextMethod.invoke(childIterator, nextArgs);
              }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
              com.intellij.ide.A.w child = (com.intellij.ide.A.w)next;
              Object[] contextArgs = b2.a(contextKey);
              Method contextMethod = b2.d(-6990250748159663432L, key);
              com.intellij.ide.A.X childContext;
              try {
                childContext = (com.intellij.ide.A.X)contextMethod.invoke(child, contextArgs);
              }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
              // equals is called on the given, non-null context. A child whose context is null
              // simply does not match, as equals returns false for null.
              matched = context.equals(childContext);
              if (matched) {
                Object[] delegateArgs = b2.a(delegateKey);
                Method delegateMethod = b2.d(-7005769309084284553L, key);
                try {
                  return (com.intellij.ide.A.J)delegateMethod.invoke(entry, delegateArgs);
                }
                catch (InvocationTargetException e) { throw e.getTargetException(); }
              }
            }
            // No child matched. continue moves to the next entry, because useDefault is still
            // false at the top of the loop.
            continue;
          }
          // With the flag clear, one comparison is made: the context of the entry's owner against
          // the given context.
          Object[] ownerArgs = b2.a(ownerKey);
          Method ownerMethod = b2.d(-6994861448758128355L, key);
          Object owner;
          try {
            owner = ownerMethod.invoke(entry, ownerArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
          Object[] contextArgs = b2.a(contextKey);
          Method contextMethod = b2.d(-6990250748159663432L, key);
          com.intellij.ide.A.X ownerContext;
          try {
            ownerContext = (com.intellij.ide.A.X)contextMethod.invoke(owner, contextArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
          matched = context.equals(ownerContext);
        }
        // On a match the entry's own delegate is returned, whether the match came from a child,
        // from the owner, or from b when no comparison ran.
        if (matched) {
          Object[] delegateArgs = b2.a(delegateKey);
          Method delegateMethod = b2.d(-7005769309084284553L, key);
          try {
            return (com.intellij.ide.A.J)delegateMethod.invoke(entry, delegateArgs);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        // With a null guard only one entry is examined. Example: guard null, b false and key 3 →
        // the first entry does not match, useDefault becomes true, and the next pass returns the
        // default without fetching another entry.
        if (guard == null) {
          useDefault = true;
        }
      }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /** Reports a null argument (case 3) or a null result of a {@code @NotNull} method. */
  private static void throwFormatted(int i) {
    // A fixed key; its low 32 bits, taken by the int cast, go to each decodeString call below.
    long key = 127535996996658L;
    com.intellij.ide.A.O[] guard = l.Q();
    String format;
    // Code 3 selects one format string and every other code shares another, so the argument check
    // and the result checks produce differently shaped messages.
    if (i == 3) {
      format = decodeString(-1238087220 - 23573, -1238087220 - 26199, (int)key);
    }
    else {
      format = decodeString(-1238087220 - 23574, 1238087220 + (char) -24877, (int)key);
    }
    // Without a guard the array length equals the code. With a guard it is 3 for code 3 and 2 for
    // the rest, matching how many slots the lines below fill.
    int length = i;
    if (guard != null) {
      length = i == 3 ? 3 : 2;
    }
    Object[] args = new Object[length];
    // With a guard, slot 0 gets one of two decoded strings, again split between code 3 and all
    // other codes.
    if (guard != null) {
      if (i == 3) {
        args[0] = decodeString(-1238087220 - 23575, 1238087220 + (char) -14610, (int)key);
      }
      else {
        args[0] = decodeString(-1238087220 - 23576, 1238087220 + (char) -17042, (int)key);
      }
    }
    // The cases fall through on purpose. With a guard each case stores its own string in slot 1
    // and breaks. Without a guard the code runs on to case 5, so the case-5 string is the last one
    // written.
    switch (i) {
      default:
        args[1] = decodeString(-1238087220 - 23578, 1238087220 + 28769, (int)key);
        if (guard != null) {
          break;
        }
      case 1:
        args[1] = decodeString(-1238087220 - 23577, -1238087220 - 27129, (int)key);
        if (guard != null) {
          break;
        }
      case 2:
        args[1] = decodeString(-1238087220 - 23580, 1238087220 + 25032, (int)key);
        if (guard != null) {
          break;
        }
      case 3:
        args[1] = decodeString(-1238087220 - 23579, 1238087220 + (char) -24318, (int)key);
        if (guard != null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1238087220 - 23566, -1238087220 - 25999, (int)key);
        if (guard != null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1238087220 - 23565, -1238087220 - 19699, (int)key);
        break;
    }
    // Slot 2 is filled only for code 3, whose array has three slots, or when there is no guard.
    if (i == 3 || guard == null) {
      args[2] = decodeString(-1238087220 - 23568, -1238087220 + -(char) -22103, (int)key);
    }
    // The format string decides how many of the args appear in the message; String.format ignores
    // extra arguments.
    String message = String.format(format, args);
    RuntimeException exception;
    // Code 3, the null-argument case, throws IllegalArgumentException; every other code throws
    // IllegalStateException, which the callers' catch clauses rethrow unchanged.
    if (i == 3) {
      exception = new IllegalArgumentException(message);
    }
    else {
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /** Decodes and caches the string table entry selected by {@code id} and {@code key}. */
  private static String decodeString(int id, int salt, int key) {
    // The index combines id, key and a constant and keeps the low 16 bits. It has to land inside
    // the 11-entry tables for the lookups below to work.
    int index = (id ^ key ^ 0xffffe184) & 0xffff;
    // Each index is decoded only once. Later calls with the same id, key pair find the cached
    // interned string and skip the whole decoding step.
    if (internedStrings[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int seed;
      // The low byte of the first stored char selects a seed from this fixed mapping. Values 0 to
      // 254 are listed one by one, and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: 
        seed = 90;
        break;
        case 1: 
        seed = 2;
        break;
        case 2: 
        seed = 170;
        break;
        case 3: 
        seed = 142;
        break;
        case 4: 
        seed = 111;
        break;
        case 5: 
        seed = 23;
        break;
        case 6: 
        seed = 206;
        break;
        case 7: 
        seed = 134;
        break;
        case 8: 
        seed = 129;
        break;
        case 9: 
        seed = 161;
        break;
        case 10: 
        seed = 141;
        break;
        case 11: 
        seed = 207;
        break;
        case 12: 
        seed = 202;
        break;
        case 13: 
        seed = 106;
        break;
        case 14: 
        seed = 35;
        break;
        case 15: 
        seed = 228;
        break;
        case 16: 
        seed = 86;
        break;
        case 17: 
        seed = 177;
        break;
        case 18: 
        seed = 33;
        break;
        case 19: 
        seed = 243;
        break;
        case 20: 
        seed = 12;
        break;
        case 21: 
        seed = 56;
        break;
        case 22: 
        seed = 218;
        break;
        case 23: 
        seed = 55;
        break;
        case 24: 
        seed = 188;
        break;
        case 25: 
        seed = 79;
        break;
        case 26: 
        seed = 160;
        break;
        case 27: 
        seed = 11;
        break;
        case 28: 
        seed = 138;
        break;
        case 29: 
        seed = 64;
        break;
        case 30: 
        seed = 48;
        break;
        case 31: 
        seed = 44;
        break;
        case 32: 
        seed = 102;
        break;
        case 33: 
        seed = 19;
        break;
        case 34: 
        seed = 143;
        break;
        case 35: 
        seed = 76;
        break;
        case 36: 
        seed = 187;
        break;
        case 37: 
        seed = 40;
        break;
        case 38: 
        seed = 89;
        break;
        case 39: 
        seed = 60;
        break;
        case 40: 
        seed = 175;
        break;
        case 41: 
        seed = 223;
        break;
        case 42: 
        seed = 216;
        break;
        case 43: 
        seed = 178;
        break;
        case 44: 
        seed = 132;
        break;
        case 45: 
        seed = 193;
        break;
        case 46: 
        seed = 166;
        break;
        case 47: 
        seed = 195;
        break;
        case 48: 
        seed = 91;
        break;
        case 49: 
        seed = 67;
        break;
        case 50: 
        seed = 162;
        break;
        case 51: 
        seed = 4;
        break;
        case 52: 
        seed = 61;
        break;
        case 53: 
        seed = 156;
        break;
        case 54: 
        seed = 18;
        break;
        case 55: 
        seed = 205;
        break;
        case 56: 
        seed = 32;
        break;
        case 57: 
        seed = 251;
        break;
        case 58: 
        seed = 43;
        break;
        case 59: 
        seed = 123;
        break;
        case 60: 
        seed = 80;
        break;
        case 61: 
        seed = 254;
        break;
        case 62: 
        seed = 247;
        break;
        case 63: 
        seed = 242;
        break;
        case 64: 
        seed = 196;
        break;
        case 65: 
        seed = 163;
        break;
        case 66: 
        seed = 148;
        break;
        case 67: 
        seed = 73;
        break;
        case 68: 
        seed = 24;
        break;
        case 69: 
        seed = 167;
        break;
        case 70: 
        seed = 140;
        break;
        case 71: 
        seed = 172;
        break;
        case 72: 
        seed = 45;
        break;
        case 73: 
        seed = 215;
        break;
        case 74: 
        seed = 233;
        break;
        case 75: 
        seed = 248;
        break;
        case 76: 
        seed = 59;
        break;
        case 77: 
        seed = 128;
        break;
        case 78: 
        seed = 26;
        break;
        case 79: 
        seed = 5;
        break;
        case 80: 
        seed = 212;
        break;
        case 81: 
        seed = 203;
        break;
        case 82: 
        seed = 176;
        break;
        case 83: 
        seed = 34;
        break;
        case 84: 
        seed = 255;
        break;
        case 85: 
        seed = 49;
        break;
        case 86: 
        seed = 38;
        break;
        case 87: 
        seed = 154;
        break;
        case 88: 
        seed = 201;
        break;
        case 89: 
        seed = 127;
        break;
        case 90: 
        seed = 235;
        break;
        case 91: 
        seed = 135;
        break;
        case 92: 
        seed = 149;
        break;
        case 93: 
        seed = 190;
        break;
        case 94: 
        seed = 75;
        break;
        case 95: 
        seed = 22;
        break;
        case 96: 
        seed = 124;
        break;
        case 97: 
        seed = 239;
        break;
        case 98: 
        seed = 246;
        break;
        case 99: 
        seed = 6;
        break;
        case 100: 
        seed = 69;
        break;
        case 101: 
        seed = 51;
        break;
        case 102: 
        seed = 210;
        break;
        case 103: 
        seed = 115;
        break;
        case 104: 
        seed = 244;
        break;
        case 105: 
        seed = 150;
        break;
        case 106: 
        seed = 105;
        break;
        case 107: 
        seed = 213;
        break;
        case 108: 
        seed = 181;
        break;
        case 109: 
        seed = 199;
        break;
        case 110: 
        seed = 238;
        break;
        case 111: 
        seed = 1;
        break;
        case 112: 
        seed = 152;
        break;
        case 113: 
        seed = 25;
        break;
        case 114: 
        seed = 234;
        break;
        case 115: 
        seed = 110;
        break;
        case 116: 
        seed = 58;
        break;
        case 117: 
        seed = 27;
        break;
        case 118: 
        seed = 31;
        break;
        case 119: 
        seed = 219;
        break;
        case 120: 
        seed = 10;
        break;
        case 121: 
        seed = 192;
        break;
        case 122: 
        seed = 39;
        break;
        case 123: 
        seed = 186;
        break;
        case 124: 
        seed = 240;
        break;
        case 125: 
        seed = 197;
        break;
        case 126: 
        seed = 93;
        break;
        case 127: 
        seed = 173;
        break;
        case 128: 
        seed = 200;
        break;
        case 129: 
        seed = 253;
        break;
        case 130: 
        seed = 83;
        break;
        case 131: 
        seed = 65;
        break;
        case 132: 
        seed = 50;
        break;
        case 133: 
        seed = 112;
        break;
        case 134: 
        seed = 97;
        break;
        case 135: 
        seed = 208;
        break;
        case 136: 
        seed = 165;
        break;
        case 137: 
        seed = 117;
        break;
        case 138: 
        seed = 180;
        break;
        case 139: 
        seed = 85;
        break;
        case 140: 
        seed = 95;
        break;
        case 141: 
        seed = 57;
        break;
        case 142: 
        seed = 104;
        break;
        case 143: 
        seed = 46;
        break;
        case 144: 
        seed = 0;
        break;
        case 145: 
        seed = 74;
        break;
        case 146: 
        seed = 158;
        break;
        case 147: 
        seed = 157;
        break;
        case 148: 
        seed = 37;
        break;
        case 149: 
        seed = 62;
        break;
        case 150: 
        seed = 159;
        break;
        case 151: 
        seed = 222;
        break;
        case 152: 
        seed = 145;
        break;
        case 153: 
        seed = 17;
        break;
        case 154: 
        seed = 13;
        break;
        case 155: 
        seed = 168;
        break;
        case 156: 
        seed = 144;
        break;
        case 157: 
        seed = 139;
        break;
        case 158: 
        seed = 229;
        break;
        case 159: 
        seed = 121;
        break;
        case 160: 
        seed = 36;
        break;
        case 161: 
        seed = 78;
        break;
        case 162: 
        seed = 232;
        break;
        case 163: 
        seed = 151;
        break;
        case 164: 
        seed = 137;
        break;
        case 165: 
        seed = 99;
        break;
        case 166: 
        seed = 7;
        break;
        case 167: 
        seed = 100;
        break;
        case 168: 
        seed = 245;
        break;
        case 169: 
        seed = 182;
        break;
        case 170: 
        seed = 125;
        break;
        case 171: 
        seed = 72;
        break;
        case 172: 
        seed = 249;
        break;
        case 173: 
        seed = 81;
        break;
        case 174: 
        seed = 171;
        break;
        case 175: 
        seed = 133;
        break;
        case 176: 
        seed = 204;
        break;
        case 177: 
        seed = 96;
        break;
        case 178: 
        seed = 252;
        break;
        case 179: 
        seed = 101;
        break;
        case 180: 
        seed = 198;
        break;
        case 181: 
        seed = 103;
        break;
        case 182: 
        seed = 191;
        break;
        case 183: 
        seed = 70;
        break;
        case 184: 
        seed = 15;
        break;
        case 185: 
        seed = 84;
        break;
        case 186: 
        seed = 217;
        break;
        case 187: 
        seed = 14;
        break;
        case 188: 
        seed = 16;
        break;
        case 189: 
        seed = 8;
        break;
        case 190: 
        seed = 53;
        break;
        case 191: 
        seed = 71;
        break;
        case 192: 
        seed = 224;
        break;
        case 193: 
        seed = 20;
        break;
        case 194: 
        seed = 189;
        break;
        case 195: 
        seed = 107;
        break;
        case 196: 
        seed = 220;
        break;
        case 197: 
        seed = 41;
        break;
        case 198: 
        seed = 88;
        break;
        case 199: 
        seed = 77;
        break;
        case 200: 
        seed = 136;
        break;
        case 201: 
        seed = 185;
        break;
        case 202: 
        seed = 52;
        break;
        case 203: 
        seed = 92;
        break;
        case 204: 
        seed = 153;
        break;
        case 205: 
        seed = 146;
        break;
        case 206: 
        seed = 237;
        break;
        case 207: 
        seed = 164;
        break;
        case 208: 
        seed = 241;
        break;
        case 209: 
        seed = 109;
        break;
        case 210: 
        seed = 54;
        break;
        case 211: 
        seed = 63;
        break;
        case 212: 
        seed = 108;
        break;
        case 213: 
        seed = 147;
        break;
        case 214: 
        seed = 116;
        break;
        case 215: 
        seed = 214;
        break;
        case 216: 
        seed = 87;
        break;
        case 217: 
        seed = 225;
        break;
        case 218: 
        seed = 114;
        break;
        case 219: 
        seed = 98;
        break;
        case 220: 
        seed = 9;
        break;
        case 221: 
        seed = 179;
        break;
        case 222: 
        seed = 113;
        break;
        case 223: 
        seed = 130;
        break;
        case 224: 
        seed = 211;
        break;
        case 225: 
        seed = 155;
        break;
        case 226: 
        seed = 21;
        break;
        case 227: 
        seed = 131;
        break;
        case 228: 
        seed = 66;
        break;
        case 229: 
        seed = 122;
        break;
        case 230: 
        seed = 42;
        break;
        case 231: 
        seed = 118;
        break;
        case 232: 
        seed = 209;
        break;
        case 233: 
        seed = 28;
        break;
        case 234: 
        seed = 194;
        break;
        case 235: 
        seed = 82;
        break;
        case 236: 
        seed = 94;
        break;
        case 237: 
        seed = 184;
        break;
        case 238: 
        seed = 3;
        break;
        case 239: 
        seed = 231;
        break;
        case 240: 
        seed = 174;
        break;
        case 241: 
        seed = 119;
        break;
        case 242: 
        seed = 120;
        break;
        case 243: 
        seed = 250;
        break;
        case 244: 
        seed = 126;
        break;
        case 245: 
        seed = 47;
        break;
        case 246: 
        seed = 236;
        break;
        case 247: 
        seed = 68;
        break;
        case 248: 
        seed = 183;
        break;
        case 249: 
        seed = 221;
        break;
        case 250: 
        seed = 227;
        break;
        case 251: 
        seed = 226;
        break;
        case 252: 
        seed = 230;
        break;
        case 253: 
        seed = 169;
        break;
        case 254: 
        seed = 29;
        break;
        default: 
        seed = 30;
        break;
      }
      // salt and key are combined once; the two bytes of the result then seed the even and odd
      // positions separately.
      int mixed = salt ^ key;
      // Subtracting the seed can go below zero, so 256 is added to bring the value back into
      // 0–255. Example: low byte 10 with seed 30 gives -20, which becomes 236.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd positions use bits 8–15 of mixed, brought into the same 0–255 range in the same
      // way.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        // Even and odd positions keep separate running keys, so each chain advances only on its
        // own positions.
        if (pos % 2 == 0) {
          chars[pos] = (char)(c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just
          // produced. Example: a key of 1 rotates to 32 before the XOR. Each output char therefore
          // affects the key for the next char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning lets every caller of this index share one String instance.
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, and the unchecked cast has no effect at
   * runtime. The original Throwable, checked or not, is thrown as it is. The declared return type
   * only allows callers to write throw rethrow(t) so the compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Holds the stored form of each message string, at the index decodeString computes. It is set
   * once, at the end of the static initializer.
   */
  private static final String[] stringTable;
  /**
   * A cache parallel to stringTable with the same length of 11. An entry stays null until
   * decodeString first fills it.
   */
  private static final String[] internedStrings;

  static {
    // The capacity of 11 matches the tables below. count is the next free slot and grows by one
    // for each chunk decoded.
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk's length is given here. Each later length is read from the char that
    // directly follows the previous chunk.
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      // Each source uses its own mask: 112 for the first and 85 for the second, set again at the
      // switch further down.
      int mask = 112;
      position++;
      // position starts at -1 so that the increment points at the first char. Later increments
      // skip the length char that precedes each chunk.
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentMask = mask;
        int checking;
        // A chunk longer than one char checks the limit before its first XOR. A single-char chunk
        // goes straight to the XOR step.
        if (charCount <= 1) {
          checking = 0;
        }
        else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            // Reaching the limit means every char of the chunk has been XORed, so the buffer now
            // holds the finished string.
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              // mode is -1 while reading the first source, which takes the default branch, and 0
              // for the second source, which takes case 0.
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  // If more chunks remain, the next length is read; otherwise this is the end of
                  // the second source, and the tables are published before leaving both loops.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  stringTable = decoded;
                  internedStrings = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // The first source is exhausted. Its state is replaced with the second source,
                  // its initial length and a fresh position, and decoding continues.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0014';
                  position = -1;
                  break;
              }
              // The second source's mask and mode 0 are set here, so the next chunk is decoded
              // differently and its exhaustion ends the initializer.
              mask = 85;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int maskValue = currentMask;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char ch = target[targetIndex];
            int keyByte;
            // The key byte cycles through seven values by charIndex % 7. Example: with mask 112 at
            // charIndex 0, the char is XORed with 112 ^ 2 = 114, and charIndex 7 uses the same key
            // byte 2.
            switch (charIndex % 7) {
              case 0:
                keyByte = 2;
                break;
              case 1:
                keyByte = 96;
                break;
              case 2:
                keyByte = 77;
                break;
              case 3:
                keyByte = 79;
                break;
              case 4:
                keyByte = 49;
                break;
              case 5:
                keyByte = 114;
                break;
              default:
                keyByte = 60;
                break;
            }
            target[targetIndex] = (char)(ch ^ (maskValue ^ keyByte));
            charIndex++;
            // With a nonzero mask, as with both masks set here, each inner pass XORs exactly one
            // char and then returns to the limit check.
            if (currentMask != 0) {
              checking = 1;
              break;
            }
            maskValue = currentMask;
            target = buffer;
            targetIndex = currentMask;
          }
        }
      }
    }
  }

}
