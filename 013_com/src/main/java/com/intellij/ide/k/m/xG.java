/*
 * Builds, for an enclosing xD, a registry that maps tokens to xS values and answers queries about
 * a Q context. It either uses the xD's own state, when the context equals the current one, or
 * looks the context up in that registry. Almost every read and call goes through a handle resolved
 * from an id plus a per-call long key, and each call gets its own XOR-derived key. The constructor
 * fills the registry once. The context-and-data method runs expiry, access and build-date checks,
 * reuses or opens, then records, attaches, notifies and refreshes, and every path ends in one
 * final call on this instance. The scheduling method may complete the startup deferred and then
 * hands runStartup to the application executor. runStartup either finishes at once, or selects,
 * applies and releases. A lazily decoded static string table supplies the messages that k(int)
 * throws.
 */
package com.intellij.ide.k.m;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * this$0 and the xA superclass both receive the same xD instance, so enclosing state reached
 * through either refers to one object. The public overloads x, x_6, x_7 and k are the xW entry
 * points. runStartup and isPendingReady are private and reached only from a lambda and a method
 * reference inside this class.
 */
public class xG extends xA implements com.intellij.ide.k.v.xW {
  // Fields and methods of this class are reached through reflective handles keyed by numeric ids.
  @NlsSafe
  private final String u;
  /**
   * The Q context given at construction, stored as is without a null check.
   */
  private final com.intellij.ide.k.Q N;
  /**
   * The xb pane; construction refuses a null pane by calling k(0), which throws, so a successfully
   * built instance starts with a non-null value here.
   */
  @NotNull
  private final com.intellij.ide.k.v.xb P;
  /**
   * Token argument stored as given; nothing in the constructor reads it back.
   */
  private final com.intellij.ide.k.C f;
  /**
   * The Q returned by the enclosing xD's state during construction; later methods compare contexts
   * with the result of a separate resolved call rather than reading this field directly.
   */
  private final com.intellij.ide.k.Q m;
  /**
   * Starts empty; the map is keyed by Q and holds xS values, and no shown line writes it through
   * the field name directly.
   */
  private final Map<com.intellij.ide.k.Q, xS> v = new HashMap<>();
  /**
   * Reference to the enclosing xD; it is assigned before the superclass constructor so it is
   * already set while xA's constructor runs.
   */
  final xD this$0;

  /**
   * Preconditions: pane must be non-null, otherwise k(0) throws before any field is assigned. key
   * is the caller's base value from which every per-call key in the body is derived.
   * autoCompleteVisibility is passed only to xA.
   */
  xG(xD session,
     String sessionName,
     @NotNull long key,
     @NotNull com.intellij.ide.k.Q context,
     com.intellij.ide.k.v.@NlsContexts.DetailedDescription xb pane,
     @NlsContexts.DetailedDescription com.intellij.ide.k.C token,
     String autoCompleteVisibility) {
    // Each derived key is the incoming key XORed with its own constant, so the three values differ
    // from one another and each reflective call below receives a distinct key.
    long ownerKey = key ^ 0x5313715b9a51L;
    long currentKey = key ^ 0x77c1ada2a506L;
    long entryKey = key ^ 0x2374916f634eL;
    // The entry key is split for a callee that takes a char and a long: the top 16 bits become the
    // char, e.g. 0x0003_0000_0000_0009 gives 3.
    int entryKeyHigh = (int) (entryKey >>> 48);
    // Shifting left then unsigned right by 16 clears the top 16 bits, so the same example leaves
    // 0x0000_0000_0000_0009; the callee rebuilds the original by OR-ing the char shifted left by
    // 48.
    long entryKeyLow = entryKey << 16 >>> 16;
    // The array from xe.k() is kept for the loop condition below; the body repeats only while it
    // is non-null.
    com.intellij.ide.k.r[] guard = xe.k();
    // Checked first so a null pane stops construction before the enclosing reference or any field
    // is set; k never returns normally.
    if (pane == null) {
      k(0);
    }
    // Statements before super are allowed here; storing this$0 first means the enclosing reference
    // is in place for anything xA's constructor reaches.
    this$0 = session;
    super(session, autoCompleteVisibility);
    // One try wraps the whole body so any throwable, including checked ones surfacing from
    // reflective calls, leaves through sneakyThrow without a throws clause.
    try {
      this.u = sessionName;
      N = context;
      P = pane;
      this.f = token;
      // Step one of a chain: a resolved method is invoked on the enclosing xD with ownerKey, and
      // the object it returns is the receiver of the next call.
      Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(ownerKey);
      Method stateMethod = com.jetbrains.codeWithMe.model.k.d(-5608177361433332782L, key);
      Object state;
      try {
        state = stateMethod.invoke(session, stateArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the callee's own exception instead of the
        // reflection wrapper; the same pattern follows every invoke in this class, so callers see
        // the real cause.
        throw e.getTargetException();
      }
      Object[] currentArgs = com.jetbrains.codeWithMe.model.k.a(currentKey);
      Method currentMethod = com.jetbrains.codeWithMe.model.k.d(-5563778814813936649L, key);
      com.intellij.ide.k.Q current;
      try {
        // The state object yields the current Q, cast without a check, so a non-Q result fails
        // here with ClassCastException.
        current = (com.intellij.ide.k.Q) currentMethod.invoke(state, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // m is fixed from this result and is not updated later by anything shown in this class.
      m = current;
      // The object read from the enclosing xD for this id is walked by a resolved method that
      // returns an Iterator, and by resolved hasNext-like and next-like calls on that iterator.
      Object submissions = com.jetbrains.codeWithMe.model.k.c(-5566261971299360426L, key).get(session);
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.k.d(-5556398033950214794L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(submissions, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop ends by return when the iterator reports no more elements, so an empty source
      // leaves the registry untouched. With a null guard array the body runs once and the loop
      // stops after the first element.
      do {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.k.d(-5555691623712692255L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returning from inside the constructor is legal and ends construction normally once all
        // elements are stored.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-5555677353788011543L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Every element must be an xS; anything else throws ClassCastException, which leaves
        // construction through the outer catch.
        xS submission = (xS) next;
        // The registry is read again on every iteration rather than once before the loop; it is
        // the same accessor each time, so all entries go to the same object.
        Object registry = com.jetbrains.codeWithMe.model.k.c(-5606078627070687595L, key).get(this);
        // Each xS computes its own token from the split entry key, so the stored token is whatever
        // that xS returns for this key.
        Object[] tokenArgs = com.jetbrains.codeWithMe.model.k.a((char) entryKeyHigh, entryKeyLow);
        Method tokenMethod = com.jetbrains.codeWithMe.model.k.d(-5562151719703499270L, key);
        Object submissionToken;
        try {
          submissionToken = tokenMethod.invoke(submission, tokenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The two-argument call on the registry receives the token first and the xS second, so
        // later context lookups find the xS by that token.
        Object[] putArgs = com.jetbrains.codeWithMe.model.k.a(submissionToken, submission);
        Method putMethod = com.jetbrains.codeWithMe.model.k.d(-5556372079852274675L, key);
        try {
          putMethod.invoke(registry, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard != null);
    } catch (Throwable thrown) {
      // Any throwable from the body, checked or not, is rethrown unchanged through the
      // undeclared-throw helper.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Q read from this instance if it is non-null. Otherwise, with a non-null guard
   * array, it returns the result of a resolved method on this called with a derived key. With a
   * null guard array the read value is returned even when it is null.
   */
  @Override
  public com.intellij.ide.k.Q x(long key) {
    try {
      // The derived key is used only on the fallback branch, but it is computed on every call.
      long lookupKey = key ^ 0x7c765f800a99L;
      com.intellij.ide.k.r[] guard = xe.k();
      com.intellij.ide.k.Q current = (com.intellij.ide.k.Q) com.jetbrains.codeWithMe.model.k.c(-3215220012855990180L, key)
          .get(this);
      com.intellij.ide.k.r[] flags = guard;
      com.intellij.ide.k.Q result;
      try {
        result = current;
        // With a null guard array the read value is returned without the null check, so null can
        // reach the caller on this path.
        if (flags == null) {
          return result;
        }
        if (result != null) {
          return current;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The fallback result is returned directly and not written back here, so a later call with a
      // null stored value repeats the resolved call.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(lookupKey);
      Method lookupMethod = com.jetbrains.codeWithMe.model.k.d(-3211720747074745606L, key);
      try {
        result = (com.intellij.ide.k.Q) lookupMethod.invoke(this, lookupArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the full key from its split halves and returns the xb read from this instance. When
   * that value is null, a static resolved method is invoked with 1 first. If that call returns
   * instead of throwing, the null is still returned.
   */
  @Override
  public @NotNull com.intellij.ide.k.v.xb x_6(char keyHigh, long keyLow) {
    try {
      // Only the low 48 bits of keyLow survive: keyHigh 0x0002 with keyLow 0xFFFF_0000_0000_0007
      // gives 0x0002_0000_0000_0007, because the stray top bits of keyLow are cleared before the
      // OR.
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      try {
        com.intellij.ide.k.v.xb pane = (com.intellij.ide.k.v.xb) com.jetbrains.codeWithMe.model.k.c(-4657395100163709464L,
            key).get(this);
        if (pane == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(1);
          Method reportMethod = com.jetbrains.codeWithMe.model.k.d(-4661039754749648156L, key);
          try {
            // A null receiver in Method.invoke is accepted only for a static method, so the
            // resolved target here must be static.
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The @NotNull contract on this override is met only on paths where the read value is
        // non-null or the static call throws.
        return pane;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A single read through the id's accessor on this instance; the caller's key goes straight to
   * the resolver without any derivation.
   */
  @Override
  public com.intellij.ide.k.Q k(long key) {
    try {
      return (com.intellij.ide.k.Q) com.jetbrains.codeWithMe.model.k.c(-2740220354818894201L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key and reads the registry. It passes the result of a no-argument call on the
   * registry to a static resolved method as that method's only argument, and returns what that
   * method gives back as a Collection.
   */
  @Override
  public Collection x(char keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      Object registry = com.jetbrains.codeWithMe.model.k.c(-9182710145957694410L, key).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.k.d();
      Method valuesMethod = com.jetbrains.codeWithMe.model.k.d(-9178995853656889095L, key);
      Object values;
      try {
        // The no-argument call's result is handed over unchanged to the static call, which alone
        // decides what the caller receives.
        values = valuesMethod.invoke(registry, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.k.a(values);
      Method wrapMethod = com.jetbrains.codeWithMe.model.k.d(-9192136027000683123L, key);
      try {
        // The static call's result is cast to Collection without inspection, so a non-Collection
        // value fails here.
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gives an S for a Q context. A context equal to the current one gets the state's answer for a
   * derived key. Any other context needs a registry entry: none gives null, and an entry gives a
   * new S built from the context, the entry's token and the answer of the entry's client object.
   */
  @Override
  public com.intellij.ide.k.S x(char keyHigh, com.intellij.ide.k.Q context, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long currentKey = key ^ 0x464befef876L;
      long defaultKey = key ^ 0x59d805a409e3L;
      long tokenKey = key ^ 0x282df274d3bdL;
      long clientKey = key ^ 0x6b78502056eL;
      long goalKey = key ^ 0x749a1f35aafdL;
      long resultKey = key ^ 0xc3a2b7646cdL;
      // The guard array from xe.k() is read on every call; a null value skips the current-context
      // comparison entirely.
      com.intellij.ide.k.r[] guard = xe.k();
      Object found;
      // Both labelled blocks exist so control can leave mid-expression. Leaving resolved means
      // found holds the object to cast to xS. Leaving foreign means the context differs from the
      // current one and the registry lookup must run.
      resolved: {
        foreign: {
          IllegalArgumentException failure;
          try {
            found = context;
            // With a null guard array the context object itself is what gets cast to xS below.
            if (guard == null) {
              break resolved;
            }
            Object[] currentArgs = com.jetbrains.codeWithMe.model.k.a(currentKey);
            Method currentMethod = com.jetbrains.codeWithMe.model.k.d(2414726468247844885L, key);
            com.intellij.ide.k.Q current;
            try {
              current = (com.intellij.ide.k.Q) currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The context must be non-null on this path, because equals is called on it; a null
            // context throws NullPointerException here.
            if (!found.equals(current)) {
              break foreign;
            }
          } catch (IllegalArgumentException caught) {
            // Each IllegalArgumentException catch in these methods throws the same instance back
            // through passThrough, sometimes twice; the exception propagates unchanged either way.
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            // For the current context the registry is never consulted: the state object answers
            // with defaultKey, and its S is returned unchanged.
            Object state = com.jetbrains.codeWithMe.model.k.c(2414400364024015664L, key).get(this);
            Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(defaultKey);
            Method stateMethod = com.jetbrains.codeWithMe.model.k.d(2421189115889279072L, key);
            try {
              return (com.intellij.ide.k.S) stateMethod.invoke(state, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        // Other contexts are looked up in the registry read from this instance, with the context
        // object passed as the only argument.
        Object registry = com.jetbrains.codeWithMe.model.k.c(2414281225040909607L, key).get(this);
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(context);
        Method lookupMethod = com.jetbrains.codeWithMe.model.k.d(2403379122497936965L, key);
        try {
          found = lookupMethod.invoke(registry, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A registry result that is not an xS fails this cast with ClassCastException.
      xS submission = (xS) found;
      try {
        // A missing entry yields null rather than an exception, so callers must handle null for
        // unknown contexts.
        if (submission != null) {
          Object[] tokenArgs = com.jetbrains.codeWithMe.model.k.a(tokenKey);
          Method tokenMethod = com.jetbrains.codeWithMe.model.k.d(2421331464229604983L, key);
          com.intellij.ide.k.E submissionToken;
          try {
            submissionToken = (com.intellij.ide.k.E) tokenMethod.invoke(submission, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] clientArgs = com.jetbrains.codeWithMe.model.k.a(clientKey);
          Method clientMethod = com.jetbrains.codeWithMe.model.k.d(2414795550424380760L, key);
          Object client;
          try {
            client = clientMethod.invoke(submission, clientArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] goalArgs = com.jetbrains.codeWithMe.model.k.a(goalKey);
          Method goalMethod = com.jetbrains.codeWithMe.model.k.d(2414671042281684658L, key);
          boolean isGoal;
          try {
            isGoal = (Boolean) goalMethod.invoke(client, goalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The fourth constructor argument is the literal true; the fifth is the boolean the
          // client object returns for goalKey, and resultKey is passed as the S's own key.
          return new com.intellij.ide.k.S(context, submissionToken, resultKey, true, isGoal);
        }
        // Reached only when the lookup found nothing.
        return null;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Answers a boolean for a Q context from its registry entry. With a positive key and a non-null
   * guard array, a missing entry gives false. Otherwise the entry's resolved method, called with a
   * derived key, decides the result.
   */
  @Override
  public boolean x_7(com.intellij.ide.k.Q context, long key) {
    try {
      long clientKey = key ^ 0x794f087b4af1L;
      com.intellij.ide.k.r[] guard = xe.k();
      // There is no current-context shortcut here, unlike the neighbouring methods, so even the
      // current context must have a registry entry.
      Object registry = com.jetbrains.codeWithMe.model.k.c(-7057625210941150552L, key).get(this);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(context);
      Method lookupMethod = com.jetbrains.codeWithMe.model.k.d(-7001412775886724662L, key);
      Object found;
      try {
        found = lookupMethod.invoke(registry, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      xS submission = (xS) found;
      com.intellij.ide.k.r[] flags = guard;
      xS target;
      Object[] targetArgs;
      boolean attached;
      IllegalArgumentException failure;
      prepared: {
        try {
          target = submission;
          targetArgs = flags;
          if (key <= 0L) {
            break prepared;
          }
          // With a positive key and a non-null guard array, a null entry returns false at once
          // instead of invoking on a null receiver.
          if (targetArgs != null) {
            if (target == null) {
              attached = false;
              return attached;
            }
            target = submission;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          targetArgs = com.jetbrains.codeWithMe.model.k.a(clientKey);
        } catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        Method attachedMethod = com.jetbrains.codeWithMe.model.k.d(-7058199191390781626L, key);
        xS receiver = target;
        Object[] receiverArgs = targetArgs;
        try {
          // The resolved method's Boolean is unboxed, so a null answer would throw
          // NullPointerException.
          attached = (Boolean) attachedMethod.invoke(receiver, receiverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both branches return the same value that was obtained; the true and false cases differ
        // only in which statement returns.
        if (flags == null) {
          return attached;
        }
        if (!attached) {
          attached = false;
          return attached;
        }
        return true;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the collection for a Q context. The xO comes either from the state, when the context
   * is the current one, or from the registry. A null xO yields the result of a static no-argument
   * call. A positive keyLow with a null collection triggers a static call with 2 before the value
   * is returned.
   */
  @Override
  public @NotNull Collection x(com.intellij.ide.k.Q context, char keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long currentKey = key ^ 0x65fc4c2b3aafL;
      long listKey = key ^ 0x2ec2c3841c26L;
      // The guard array decides both whether the current-context comparison happens and whether
      // the null-xO check runs.
      com.intellij.ide.k.r[] guard = xe.k();
      xO found;
      // The nested labels route the resolution: fetched means candidate already holds the object
      // to cast, foreign means the registry lookup is needed, and resolved means found was taken
      // from the state object.
      resolved: {
        Object candidate;
        fetched: {
          foreign: {
            IllegalArgumentException failure;
            try {
              candidate = context;
              // With a null guard array the context itself becomes the candidate and is cast to xO
              // below.
              if (guard == null) {
                break fetched;
              }
              Object[] activeArgs = com.jetbrains.codeWithMe.model.k.a(currentKey);
              Method activeMethod = com.jetbrains.codeWithMe.model.k.d(-2063856489374631220L, key);
              com.intellij.ide.k.Q active;
              try {
                active = (com.intellij.ide.k.Q) activeMethod.invoke(this, activeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The context must be non-null, because equals is called on it; the current Q comes
              // from a resolved call on this with a derived key.
              if (!candidate.equals(active)) {
                break foreign;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              // The current context's xO is read through two accessors, first the state object
              // from this instance and then the value read from that state.
              Object state = com.jetbrains.codeWithMe.model.k.c(-2064674143530620439L, key).get(this);
              found = (xO) com.jetbrains.codeWithMe.model.k.c(-2039774769934229329L, key).get(state);
              break resolved;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          // Non-current contexts go to the registry, with the context passed as the only lookup
          // argument.
          Object registry = com.jetbrains.codeWithMe.model.k.c(-2064796648166352898L, key).get(this);
          Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(context);
          Method lookupMethod = com.jetbrains.codeWithMe.model.k.d(-2052545161224676196L, key);
          try {
            candidate = lookupMethod.invoke(registry, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        found = (xO) candidate;
      }
      // found is definitely assigned on every path reaching here, which is why each labelled
      // branch either breaks out of resolved or assigns candidate first.
      xO presenter = found;
      Collection targets;
      listed: {
        xO receiver;
        Object[] receiverArgs;
        invoked: {
          argsNeeded: {
            try {
              receiver = presenter;
              receiverArgs = guard;
              if (keyHigh < '\0') {
                break invoked;
              }
              // A null guard array skips the null check and always asks the xO directly, so a null
              // xO would throw on invoke.
              if (receiverArgs == null) {
                break argsNeeded;
              }
              // A non-null xO answers through its own resolved method with listKey, and its result
              // becomes the returned collection.
              if (receiver != null) {
                receiver = presenter;
                break argsNeeded;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // This no-argument static call is the substitute collection for a missing xO; its
            // result is treated as a List and returned through the same final path.
            Object[] emptyArgs = com.jetbrains.codeWithMe.model.k.d();
            Method emptyMethod = com.jetbrains.codeWithMe.model.k.d(-2042187814415201659L, key);
            try {
              targets = (List) emptyMethod.invoke(null, emptyArgs);
              break listed;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          receiverArgs = com.jetbrains.codeWithMe.model.k.a(listKey);
        }
        Method listMethod = com.jetbrains.codeWithMe.model.k.d(-2067918451762743909L, key);
        xO target = receiver;
        Object[] targetArgs = receiverArgs;
        try {
          // The xO's answer is cast to Collection without checks and may be null, which the step
          // below handles.
          targets = (Collection) listMethod.invoke(target, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The @NotNull return is backed only by this check for a positive keyLow. A null result
        // first reaches the static call with 2, and if that call returns, the null is still
        // returned.
        if (keyLow > 0L && targets == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(2);
          Method reportMethod = com.jetbrains.codeWithMe.model.k.d(-2064081012150944018L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return targets;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs an operation for a Q context and E data and returns an S. It resolves the xO, optionally
   * runs expiry, access and build-date checks, then reuses or opens. When the result reports
   * opened, it records history for the current context, attaches the data to the xO, notifies the
   * state and refreshes it. The only return is the final resolved call on this instance.
   */
  @Override
  public com.intellij.ide.k.S x(com.intellij.ide.k.Q context, com.intellij.ide.k.E data, long key) {
    try {
      // Each resolved call gets its own XOR-derived key. Keys for callees that take a char and a
      // long are split as in the constructor.
      long currentKey = key ^ 0x55b28c0d3ca5L;
      long expiryKey = key ^ 0x47973d00fecfL;
      int expiryKeyHigh = (int) (expiryKey >>> 48);
      long expiryKeyLow = expiryKey << 16 >>> 16;
      long accessKey = key ^ 0x6542cba9cb14L;
      int accessKeyHigh = (int) (accessKey >>> 48);
      long accessKeyLow = accessKey << 16 >>> 16;
      long buildDateKey = key ^ 0x32d9eb367574L;
      long refreshKey = key ^ 0x57a459df3268L;
      long reuseKey = key ^ 0x58a46e3ad10aL;
      int reuseKeyHigh = (int) (reuseKey >>> 48);
      long reuseKeyLow = reuseKey << 16 >>> 16;
      long tokenKey = key ^ 0x2698bd031f6bL;
      long openKey = key ^ 0x6aee51614d75L;
      long openedKey = key ^ 0x77fdae79f188L;
      long nameKey = key ^ 0x5264bcaeae7L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      long nameKeyLow = nameKey << 16 >>> 16;
      long historyKey = key ^ 0x22a2e0baa96L;
      long attachKey = key ^ 0x414d51ae5b30L;
      int attachKeyHigh = (int) (attachKey >>> 48);
      long attachKeyLow = attachKey << 16 >>> 16;
      long notifyKey = key ^ 0x660aa71b201dL;
      int notifyKeyHigh = (int) (notifyKey >>> 48);
      long notifyKeyLow = notifyKey << 16 >>> 16;
      long fallbackKey = key ^ 0x51d632f3c4d3L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 48);
      long fallbackKeyLow = fallbackKey << 16 >>> 16;
      // The guard array is read once and copied to flags, which the branches below test in place
      // of a fresh read.
      com.intellij.ide.k.r[] guard = xe.k();
      Object[] currentArgs = com.jetbrains.codeWithMe.model.k.a(currentKey);
      Method currentMethod = com.jetbrains.codeWithMe.model.k.d(-1922609073512596282L, key);
      com.intellij.ide.k.Q current;
      try {
        current = (com.intellij.ide.k.Q) currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isCurrent is computed once and reused both for the xO source and for the later access and
      // history decisions. The context must be non-null, because equals is called on it.
      boolean isCurrent = context.equals(current);
      com.intellij.ide.k.r[] flags = guard;
      xO found;
      resolved: {
        try {
          // The current context takes its xO from the state, reading the same state accessor id
          // used by every later state call in this method. Other contexts look up the registry.
          if (isCurrent) {
            Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L, key).get(this);
            found = (xO) com.jetbrains.codeWithMe.model.k.c(-1892791770989582683L, key).get(state);
            break resolved;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object registry = com.jetbrains.codeWithMe.model.k.c(-1922352948620914188L, key).get(this);
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(context);
        Method lookupMethod = com.jetbrains.codeWithMe.model.k.d(-1906758486765102442L, key);
        Object lookedUp;
        try {
          lookedUp = lookupMethod.invoke(registry, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        found = (xO) lookedUp;
      }
      xO presenter = found;
      xG receiver;
      Object[] receiverArgs;
      // Label map: finish leads to receiver = this and the final call; reuse lands where the final
      // call's arguments are built; fallback skips that building; create runs the reuse-or-open
      // step. The innermost labels only relay caught exceptions.
      fallback: {
        reuse: {
          finish: {
            boolean reusable;
            create: {
              IllegalArgumentException refreshFailure;
              IllegalArgumentException dateFailure;
              refreshed: {
                IllegalArgumentException accessResultFailure;
                accessResultChecked: {
                  IllegalArgumentException accessFailure;
                  accessResult: {
                    IllegalArgumentException sameContextFailure;
                    accessChecked: {
                      IllegalArgumentException expiryResultFailure;
                      sameContext: {
                        IllegalArgumentException expiryFailure;
                        expiryChecked: {
                          IllegalArgumentException branchFailure;
                          branched: {
                            IllegalArgumentException checkFailure;
                            checked: {
                              try {
                                // A missing xO with a positive key skips every check and side
                                // effect and goes straight to the final call.
                                if (key > 0L && presenter == null) {
                                  break finish;
                                }
                                // reusable first means the data is an _h. Data that is not an _h
                                // recomputes it further down from the xO's type.
                                reusable = data instanceof _h;
                                // A non-positive key or a null guard array goes directly to the
                                // reuse-or-open step, bypassing the expiry, access and build-date
                                // checks.
                                if (key <= 0L || flags == null || key < 0L) {
                                  break create;
                                }
                              } catch (IllegalArgumentException caught) {
                                try {
                                  throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                  checkFailure = rethrown;
                                  break checked;
                                }
                              }
                              IllegalArgumentException presenterFailure;
                              submissionPath: {
                                try {
                                  try {
                                    // Data that is not an _h skips all checks and reaches the type
                                    // test of the xO below.
                                    if (!reusable) {
                                      break submissionPath;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    checkFailure = caught;
                                    break checked;
                                  }
                                  // receiver is assigned here so that a null guard array can jump
                                  // straight to the final call with this as its target.
                                  receiver = this;
                                  if (flags == null) {
                                    break reuse;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  branchFailure = caught;
                                  break branched;
                                }
                                boolean allowed;
                                decided: {
                                  try {
                                    try {
                                      Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L,
                                          key).get(receiver);
                                      Object[] expiryArgs = com.jetbrains.codeWithMe.model.k.a((char) expiryKeyHigh,
                                          expiryKeyLow);
                                      Method expiryMethod = com.jetbrains.codeWithMe.model.k.d(-1892492375385971174L,
                                          key);
                                      boolean active;
                                      try {
                                        // The state's expiry-keyed answer must be true; false
                                        // abandons the operation and ends at the final call
                                        // without reuse, open or refresh.
                                        active = (Boolean) expiryMethod.invoke(state, expiryArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (!active) {
                                        break finish;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      expiryFailure = caught;
                                      break expiryChecked;
                                    }
                                    // The current context counts as allowed without asking
                                    // anything else.
                                    allowed = isCurrent;
                                    if (flags == null) {
                                      break decided;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    expiryResultFailure = caught;
                                    break sameContext;
                                  }
                                  accessGranted: {
                                    try {
                                      try {
                                        // Only a context that is not current asks the static
                                        // resolved method, which is given the split key and the
                                        // context.
                                        if (allowed) {
                                          break accessGranted;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        sameContextFailure = caught;
                                        break accessChecked;
                                      }
                                      Object[] accessArgs = com.jetbrains.codeWithMe.model.k.a((char) accessKeyHigh,
                                          context, accessKeyLow);
                                      Method accessMethod = com.jetbrains.codeWithMe.model.k.d(-1893182505012828063L,
                                          key);
                                      try {
                                        // The static call's Boolean decides access for that
                                        // context; false ends the operation at the final call.
                                        allowed = (Boolean) accessMethod.invoke(null, accessArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (flags == null) {
                                        break decided;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      accessFailure = caught;
                                      break accessResult;
                                    }
                                    try {
                                      try {
                                        // A refused context stops here; an allowed one continues
                                        // to the build-date check.
                                        if (!allowed) {
                                          break finish;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        accessResultFailure = caught;
                                        break accessResultChecked;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      refreshFailure = caught;
                                      break refreshed;
                                    }
                                  }
                                  try {
                                    try {
                                      receiver = this;
                                      receiverArgs = flags;
                                      if (key < 0L) {
                                        break fallback;
                                      }
                                      if (receiverArgs == null) {
                                        break reuse;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      refreshFailure = caught;
                                      break refreshed;
                                    }
                                    // With a negative key control leaves for the final call with
                                    // the guard array as arguments, and with a null guard array it
                                    // goes to the final-call argument building. Otherwise the
                                    // state is asked about the build date.
                                    Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L,
                                        key).get(receiver);
                                    // The Date is built from the application's build time, taken
                                    // from its Calendar through Instant to epoch milliseconds. It
                                    // is passed with the xO and a derived key, and the state's
                                    // Boolean decides whether the operation may go on.
                                    Object[] dateArgs = com.jetbrains.codeWithMe.model.k.a(buildDateKey,
                                        presenter,
                                        new Date(ApplicationInfoImpl.getShadowInstance()
                                            .getBuildTime().toInstant()
                                            .toEpochMilli()));
                                    Method dateMethod = com.jetbrains.codeWithMe.model.k.d(-1925782594320318603L,
                                        key);
                                    try {
                                      allowed = (Boolean) dateMethod.invoke(state, dateArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    dateFailure = caught;
                                    throw passThrough(dateFailure);
                                  }
                                }
                                try {
                                  // A false build-date answer ends at the final call with no
                                  // refresh.
                                  if (!allowed) {
                                    break finish;
                                  }
                                  Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L,
                                      key).get(this);
                                  Object[] refreshArgs = com.jetbrains.codeWithMe.model.k.a(refreshKey);
                                  Method refreshMethod = com.jetbrains.codeWithMe.model.k.d(-1922462663650927844L,
                                      key);
                                  try {
                                    // When every check passes, the state's refresh-keyed method
                                    // runs. This is the same id and key used by the refresh after
                                    // a successful open.
                                    refreshMethod.invoke(state, refreshArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  // With a non-null guard array, _h data that passes the checks
                                  // goes from the refresh to the final call, so neither reuse nor
                                  // open runs for it on this path.
                                  if (flags != null) {
                                    break finish;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  try {
                                    throw passThrough(caught);
                                  } catch (IllegalArgumentException rethrown) {
                                    presenterFailure = rethrown;
                                    throw passThrough(presenterFailure);
                                  }
                                }
                              }
                              try {
                                // For data that is not an _h, an xS xO selects the reuse call; any
                                // other xO selects the open call.
                                reusable = presenter instanceof xS;
                                break create;
                              } catch (IllegalArgumentException caught) {
                                presenterFailure = caught;
                              }
                              throw passThrough(presenterFailure);
                            }
                            // These trailing blocks only relay a caught IllegalArgumentException
                            // outward; each inner label exits into one of them, and the instance
                            // that was caught is thrown again.
                            try {
                              throw passThrough(checkFailure);
                            } catch (IllegalArgumentException rethrown) {
                              branchFailure = rethrown;
                            }
                          }
                          try {
                            throw passThrough(branchFailure);
                          } catch (IllegalArgumentException rethrown) {
                            expiryFailure = rethrown;
                          }
                        }
                        try {
                          throw passThrough(expiryFailure);
                        } catch (IllegalArgumentException rethrown) {
                          expiryResultFailure = rethrown;
                        }
                      }
                      try {
                        throw passThrough(expiryResultFailure);
                      } catch (IllegalArgumentException rethrown) {
                        sameContextFailure = rethrown;
                      }
                    }
                    try {
                      throw passThrough(sameContextFailure);
                    } catch (IllegalArgumentException rethrown) {
                      accessFailure = rethrown;
                    }
                  }
                  try {
                    throw passThrough(accessFailure);
                  } catch (IllegalArgumentException rethrown) {
                    accessResultFailure = rethrown;
                  }
                }
                try {
                  throw passThrough(accessResultFailure);
                } catch (IllegalArgumentException rethrown) {
                  refreshFailure = rethrown;
                }
              }
              try {
                throw passThrough(refreshFailure);
              } catch (IllegalArgumentException rethrown) {
                dateFailure = rethrown;
              }
              throw passThrough(dateFailure);
            }
            S outcome;
            created: {
              try {
                // Reuse passes the split reuse key, the xO cast to xS, the data and null to the
                // state. The cast succeeds on the main path because reusable was set from the
                // instanceof xS test.
                if (reusable) {
                  Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L, key).get(this);
                  Object[] reuseArgs = com.jetbrains.codeWithMe.model.k.a((char) reuseKeyHigh, (xS) presenter, data,
                      reuseKeyLow, null);
                  Method reuseMethod = com.jetbrains.codeWithMe.model.k.d(-1922880568773840799L, key);
                  try {
                    outcome = (S) reuseMethod.invoke(state, reuseArgs);
                    break created;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              // Open first gets a token from the xO and then asks the state to open with that
              // token, a derived key and the data.
              Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L, key).get(this);
              Object[] tokenArgs = com.jetbrains.codeWithMe.model.k.a(tokenKey);
              Method tokenMethod = com.jetbrains.codeWithMe.model.k.d(-1921489570904704245L, key);
              Object presenterToken;
              try {
                presenterToken = tokenMethod.invoke(presenter, tokenArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] openArgs = com.jetbrains.codeWithMe.model.k.a(presenterToken, openKey, data);
              Method openMethod = com.jetbrains.codeWithMe.model.k.d(-1925343997170216233L, key);
              try {
                outcome = (S) openMethod.invoke(state, openArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            S result = outcome;
            // The reuse or open result is asked whether it opened; false skips history, attach,
            // notify and refresh and goes to the final call.
            Object[] openedArgs = com.jetbrains.codeWithMe.model.k.a(openedKey);
            Method openedMethod = com.jetbrains.codeWithMe.model.k.d(-1892659104828134975L, key);
            boolean opened;
            try {
              opened = (Boolean) openedMethod.invoke(result, openedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (opened) {
              Object[] handleArgs = com.jetbrains.codeWithMe.model.k.d();
              Method handleMethod = com.jetbrains.codeWithMe.model.k.d(-1893427653953968666L, key);
              com.intellij.x.x.v handle;
              try {
                // The data supplies a handle through a no-argument resolved call; it is needed
                // only for the history record and may be null.
                handle = (com.intellij.x.x.v) handleMethod.invoke(data, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              notified: {
                attached: {
                  recorded: {
                    IllegalArgumentException recordFailure;
                    IllegalArgumentException historyFailure;
                    recordFailed: {
                      IllegalArgumentException currentFailure;
                      currentChecked: {
                        try {
                          // A negative key abandons the side effects; a null guard array skips
                          // history, attach and notify and only refreshes.
                          if (key < 0L) {
                            break finish;
                          }
                          if (flags == null) {
                            break notified;
                          }
                          // A context that is not current skips the history record but is still
                          // attached and notified.
                          if (!isCurrent) {
                            break recorded;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (IllegalArgumentException rethrown) {
                            currentFailure = rethrown;
                            break currentChecked;
                          }
                        }
                        try {
                          try {
                            if (key < 0L) {
                              break attached;
                            }
                            // History is recorded only when the result is the very instance read
                            // from a static value (a reference comparison, not equals) and the
                            // handle is non-null.
                            if (result != (S) com.jetbrains.codeWithMe.model.k.c(-1927190644066379942L,
                                key).get(null)) {
                              break recorded;
                            }
                          } catch (IllegalArgumentException caught) {
                            currentFailure = caught;
                            break currentChecked;
                          }
                          if (key <= 0L) {
                            break attached;
                          }
                          if (handle == null) {
                            break recorded;
                          }
                        } catch (IllegalArgumentException caught) {
                          recordFailure = caught;
                          break recordFailed;
                        }
                        try {
                          Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L,
                              key).get(this);
                          Object history = com.jetbrains.codeWithMe.model.k.c(-1896073463122161357L,
                              key).get(state);
                          Object[] nameArgs = com.jetbrains.codeWithMe.model.k.a((char) nameKeyHigh, nameKeyLow);
                          Method nameMethod = com.jetbrains.codeWithMe.model.k.d(-1902501502892370731L,
                              key);
                          Object contextName;
                          try {
                            // The context supplies the name passed to the history call; the call
                            // is resolved with the split name key.
                            contextName = nameMethod.invoke(context, nameArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The history entry gets the context's name, the data's handle, the
                          // current time from new Date() and a derived key.
                          Object[] historyArgs = com.jetbrains.codeWithMe.model.k.a(contextName, handle,
                              new Date(), historyKey);
                          Method historyMethod = com.jetbrains.codeWithMe.model.k.d(-1895216341237004791L,
                              key);
                          try {
                            historyMethod.invoke(history, historyArgs);
                            break recorded;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (IllegalArgumentException caught) {
                          historyFailure = caught;
                          throw passThrough(historyFailure);
                        }
                      }
                      try {
                        throw passThrough(currentFailure);
                      } catch (IllegalArgumentException rethrown) {
                        recordFailure = rethrown;
                      }
                    }
                    try {
                      throw passThrough(recordFailure);
                    } catch (IllegalArgumentException rethrown) {
                      historyFailure = rethrown;
                    }
                    throw passThrough(historyFailure);
                  }
                  // The data is attached to the xO with the split attach key and the literal true;
                  // this runs for recorded and skipped histories alike.
                  Object[] attachArgs = com.jetbrains.codeWithMe.model.k.a(data, (char) attachKeyHigh, attachKeyLow, true);
                  Method attachMethod = com.jetbrains.codeWithMe.model.k.d(-1925403078419873429L, key);
                  try {
                    attachMethod.invoke(presenter, attachArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L, key).get(this);
                // The state is notified with true, the split notify key and null, after the attach
                // and before the refresh.
                Object[] notifyArgs = com.jetbrains.codeWithMe.model.k.a(true, (char) notifyKeyHigh, notifyKeyLow, null);
                Method notifyMethod = com.jetbrains.codeWithMe.model.k.d(-1900357578886140482L, key);
                try {
                  notifyMethod.invoke(state, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The same refresh as in the checks above, reached after every opened result
              // whatever the other branches did.
              Object state = com.jetbrains.codeWithMe.model.k.c(-1922195360545345565L, key).get(this);
              Object[] refreshArgs = com.jetbrains.codeWithMe.model.k.a(refreshKey);
              Method refreshMethod = com.jetbrains.codeWithMe.model.k.d(-1922462663650927844L, key);
              try {
                refreshMethod.invoke(state, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // receiver is set for the final call; a break to reuse that arrives with receiver
          // already set skips this line.
          receiver = this;
        }
        // The final call receives the split fallback key with the context between its halves.
        receiverArgs = com.jetbrains.codeWithMe.model.k.a((char) fallbackKeyHigh, context, fallbackKeyLow);
      }
      // The single return in the method: the S from this call on this instance is the result,
      // whatever reuse or open produced.
      Method fallbackMethod = com.jetbrains.codeWithMe.model.k.d(-1918697881691829070L, key);
      xG target = receiver;
      Object[] targetArgs = receiverArgs;
      try {
        return (com.intellij.ide.k.S) fallbackMethod.invoke(target, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules runStartup on the application executor. A null guard array returns without
   * scheduling anything. For an initial call it first completes StartupUtil.isInitialStart with
   * false if that deferred exists and is still pending.
   */
  @Override
  public void x(long key, boolean initial) {
    try {
      com.intellij.ide.k.r[] guard = xe.k();
      // The deferred is read once; the later completion targets the same object that was checked.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      com.intellij.ide.k.r[] flags = guard;
      scheduled: {
        IllegalArgumentException failure;
        IllegalArgumentException rethrownFailure;
        failed: {
          try {
            if (flags == null) {
              return;
            }
            // Non-initial calls never touch the deferred and go straight to scheduling.
            if (!initial) {
              break scheduled;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              break failed;
            }
          }
          CompletableDeferred deferred;
          checked: {
            try {
              try {
                deferred = isInitialStart;
                if (key < 0L || flags == null) {
                  break checked;
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
                break failed;
              }
              // A null deferred is skipped without error, and scheduling still happens.
              if (deferred == null) {
                break scheduled;
              }
            } catch (IllegalArgumentException caught) {
              rethrownFailure = caught;
              throw passThrough(rethrownFailure);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException completionFailure;
          try {
            // isCompleted is a kotlinx Job query; an already completed deferred is left as it is.
            boolean completed = deferred.isCompleted();
            if (flags == null || completed) {
              break scheduled;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              completionFailure = rethrown;
              throw passThrough(completionFailure);
            }
          }
          try {
            // Completing with false resumes anything awaiting the deferred with that value before
            // runStartup is scheduled.
            isInitialStart.complete(false);
            break scheduled;
          } catch (IllegalArgumentException caught) {
            completionFailure = caught;
          }
          throw passThrough(completionFailure);
        }
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException rethrown) {
          rethrownFailure = rethrown;
        }
        throw passThrough(rethrownFailure);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures initial, so the scheduled work sees the same flag that was given to
      // this method.
      Object[] submitArgs = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> runStartup(initial));
      Method submitMethod = com.jetbrains.codeWithMe.model.k.d(-561158947996066657L, key);
      try {
        // The resolved method receives the Runnable on the shared application executor. Nothing
        // here waits for the work, so its failures do not reach this caller.
        submitMethod.invoke(appExecutorService, submitArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs on the executor. It always prepares through an object taken from the enclosing xD. An
   * initial run then finishes and returns. A non-initial run takes a status and handle, and if the
   * handle is missing, rejected or unconfirmed it finishes. Otherwise it selects and applies,
   * cancels if applying fails, and releases whether or not that step throws.
   */
  private void runStartup(boolean initial) {
    try {
      // A fixed base key stands in for a parameter, because the lambda passes none; every derived
      // key in the method comes from it.
      long key = 90146627031752L;
      long sessionKey = key ^ 0x30bdd65a29f6L;
      long prepareKey = key ^ 0x63a38b0f1e64L;
      long finishKey = key ^ 0x54eaa4047f84L;
      long currentKey = key ^ 0x38a660d1bb3fL;
      long handleKey = key ^ 0x4af357fd81L;
      long validKey = key ^ 0x4f6647233fddL;
      int validKeyHigh = (int) (validKey >>> 48);
      long validKeyLow = validKey << 16 >>> 16;
      long ownerKey = key ^ 0x1c74bc288468L;
      long ownerIdKey = key ^ 0x358e1c4c9ce8L;
      int ownerIdKeyHigh = (int) (ownerIdKey >>> 48);
      long ownerIdKeyLow = ownerIdKey << 16 >>> 16;
      long confirmKey = key ^ 0x328f90d9f421L;
      int confirmKeyHigh = (int) (confirmKey >>> 48);
      long confirmKeyLow = confirmKey << 16 >>> 16;
      long selectKey = key ^ 0x56a2f09d5612L;
      int selectKeyHigh = (int) (selectKey >>> 48);
      long selectKeyLow = selectKey << 16 >>> 16;
      long applyKey = key ^ 0x224955023a65L;
      long cancelKey = key ^ 0x5cb023a53fe2L;
      long releaseKey = key ^ 0x7768d7b79f8aL;
      com.intellij.ide.k.r[] guard = xe.k();
      // The same accessor id is read throughout this method and cast to xD further down, so every
      // outer, outerRef and owner value here is the same object.
      Object outer = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.k.a(sessionKey);
      Method sessionMethod = com.jetbrains.codeWithMe.model.k.d(-7831425645381259899L, key);
      Object session;
      try {
        session = sessionMethod.invoke(outer, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] prepareArgs = com.jetbrains.codeWithMe.model.k.a(prepareKey);
      Method prepareMethod = com.jetbrains.codeWithMe.model.k.d(-7831265601006671476L, key);
      com.intellij.ide.k.r[] flags;
      try {
        // The prepare call runs on every invocation, initial or not, before any branching.
        prepareMethod.invoke(session, prepareArgs);
        flags = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      started: {
        finished: {
          IllegalArgumentException failure;
          try {
            if (flags == null) {
              break finished;
            }
            try {
              // An initial run only calls the finish method on the outer object and then returns,
              // because the guard array is non-null.
              if (initial) {
                Object outerRef = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
                Object[] finishArgs = com.jetbrains.codeWithMe.model.k.a(finishKey);
                Method finishMethod = com.jetbrains.codeWithMe.model.k.d(-7801052263796202949L, key);
                try {
                  finishMethod.invoke(outerRef, finishArgs);
                  break finished;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break started;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
            }
          }
          throw passThrough(failure);
        }
        if (flags != null) {
          return;
        }
      }
      // The predicate is isPendingReady, and it is used twice: once on the current handle and once
      // passed into the select call.
      Predicate predicate = (Predicate<com.intellij.x.x.v>) xG::isPendingReady;
      Object currentOwner = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
      Object[] currentArgs = com.jetbrains.codeWithMe.model.k.a(currentKey);
      Method currentMethod = com.jetbrains.codeWithMe.model.k.d(-7834667057639927108L, key);
      com.intellij.ide.k.S status;
      try {
        // The outer object's current S supplies the handle through a derived key.
        status = (com.intellij.ide.k.S) currentMethod.invoke(currentOwner, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.k.S currentStatus = status;
      Object[] handleArgs = com.jetbrains.codeWithMe.model.k.a(handleKey);
      Method handleMethod = com.jetbrains.codeWithMe.model.k.d(-7801903923815697972L, key);
      com.intellij.x.x.v handle;
      try {
        handle = (com.intellij.x.x.v) handleMethod.invoke(currentStatus, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      xD owner;
      xG self;
      completed: {
        Throwable error;
        failed: {
          boolean accepted;
          decided: {
            selecting: {
              finishing: {
                IllegalArgumentException finishFailure;
                checkFailed: {
                  finishRequested: {
                    validated: {
                      IllegalArgumentException validFailure;
                      validFailed: {
                        IllegalArgumentException handleFailure;
                        handleFailed: {
                          IllegalArgumentException guardFailure;
                          try {
                            if (flags == null) {
                              break finishing;
                            }
                            try {
                              // A null handle goes to the finish call and returns, without
                              // selecting.
                              if (handle != null) {
                                try {
                                  Object[] pendingArgs = com.jetbrains.codeWithMe.model.k.a(handle);
                                  Method pendingMethod = com.jetbrains.codeWithMe.model.k.d(-7831365579073060243L,
                                      key);
                                  try {
                                    // The predicate is applied through a resolved method on the
                                    // Predicate object; for handles that are not xg it yields
                                    // true.
                                    accepted = (Boolean) pendingMethod.invoke(predicate, pendingArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flags != null) {
                                    try {
                                      // When the predicate accepts, the handle's own resolved
                                      // check, with the split valid key, decides accepted.
                                      if (accepted) {
                                        Object[] validArgs = com.jetbrains.codeWithMe.model.k.a((char) validKeyHigh,
                                            validKeyLow);
                                        Method validMethod = com.jetbrains.codeWithMe.model.k.d(-7801559835024757912L,
                                            key);
                                        try {
                                          accepted = (Boolean) validMethod.invoke(handle, validArgs);
                                          break validated;
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      // A predicate rejection leads to the finish call.
                                      break finishRequested;
                                    } catch (IllegalArgumentException caught) {
                                      validFailure = caught;
                                      break validFailed;
                                    }
                                  }
                                  break validated;
                                } catch (IllegalArgumentException caught) {
                                  handleFailure = caught;
                                  break handleFailed;
                                }
                              }
                              break finishRequested;
                            } catch (IllegalArgumentException caught) {
                              guardFailure = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            try {
                              throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                              guardFailure = rethrown;
                            }
                          }
                          try {
                            throw passThrough(guardFailure);
                          } catch (IllegalArgumentException rethrown) {
                            handleFailure = rethrown;
                          }
                        }
                        try {
                          throw passThrough(handleFailure);
                        } catch (IllegalArgumentException rethrown) {
                          validFailure = rethrown;
                        }
                      }
                      throw passThrough(validFailure);
                    }
                    IllegalArgumentException confirmFailure;
                    confirmFailed: {
                      IllegalArgumentException ownerFailure;
                      try {
                        if (flags == null) {
                          break decided;
                        }
                        try {
                          // A true handle check must be confirmed by the tracker read from the
                          // outer object. A false handle check goes straight to selecting without
                          // confirmation.
                          if (accepted) {
                            try {
                              Object outerRef = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L,
                                  key).get(this);
                              Object tracker = com.jetbrains.codeWithMe.model.k.c(-7808965142983907524L,
                                  key).get(outerRef);
                              Object[] ownerArgs = com.jetbrains.codeWithMe.model.k.a(ownerKey);
                              Method ownerMethod = com.jetbrains.codeWithMe.model.k.d(-7807246069529460071L,
                                  key);
                              Object statusOwner;
                              try {
                                // The status supplies an owner, and that owner supplies the id
                                // passed to the tracker.
                                statusOwner = ownerMethod.invoke(currentStatus, ownerArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] ownerIdArgs = com.jetbrains.codeWithMe.model.k.a((char) ownerIdKeyHigh,
                                  ownerIdKeyLow);
                              Method ownerIdMethod = com.jetbrains.codeWithMe.model.k.d(-7811559117139320102L,
                                  key);
                              Object ownerId;
                              try {
                                ownerId = ownerIdMethod.invoke(statusOwner, ownerIdArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] confirmArgs = com.jetbrains.codeWithMe.model.k.a(ownerId,
                                  (char) confirmKeyHigh, confirmKeyLow, handle);
                              Method confirmMethod = com.jetbrains.codeWithMe.model.k.d(-7831274429285422612L,
                                  key);
                              try {
                                // The tracker receives the owner id, the split confirm key and the
                                // handle; its Boolean becomes accepted.
                                accepted = (Boolean) confirmMethod.invoke(tracker, confirmArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (flags != null) {
                                try {
                                  // A refused confirmation finishes; a confirmed one selects.
                                  if (!accepted) {
                                    break finishRequested;
                                  }
                                  break selecting;
                                } catch (IllegalArgumentException caught) {
                                  finishFailure = caught;
                                  break checkFailed;
                                }
                              }
                              break decided;
                            } catch (IllegalArgumentException caught) {
                              confirmFailure = caught;
                              break confirmFailed;
                            }
                          }
                          break selecting;
                        } catch (IllegalArgumentException caught) {
                          ownerFailure = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        try {
                          throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                          ownerFailure = rethrown;
                        }
                      }
                      try {
                        throw passThrough(ownerFailure);
                      } catch (IllegalArgumentException rethrown) {
                        confirmFailure = rethrown;
                      }
                    }
                    try {
                      throw passThrough(confirmFailure);
                    } catch (IllegalArgumentException rethrown) {
                      finishFailure = rethrown;
                      break checkFailed;
                    }
                  }
                  try {
                    Object outerRef = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key)
                        .get(this);
                    Object[] finishArgs = com.jetbrains.codeWithMe.model.k.a(finishKey);
                    Method finishMethod = com.jetbrains.codeWithMe.model.k.d(-7801052263796202949L, key);
                    try {
                      // The finish call is the shared exit for missing, rejected and unconfirmed
                      // handles; the method returns right after it.
                      finishMethod.invoke(outerRef, finishArgs);
                      break finishing;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    finishFailure = caught;
                  }
                }
                throw passThrough(finishFailure);
              }
              if (flags != null) {
                return;
              }
            }
            try {
              try {
                // owner and self are captured before select so that the release after a failure,
                // and the one after success, target the same objects.
                owner = (xD) com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
                self = this;
                if (flags == null) {
                  break completed;
                }
                Object outerRef = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(self);
                // select receives false, the split select key and the same predicate, so its
                // choice is filtered by the same readiness rule.
                Object[] selectArgs = com.jetbrains.codeWithMe.model.k.a(false, (char) selectKeyHigh, selectKeyLow, predicate);
                Method selectMethod = com.jetbrains.codeWithMe.model.k.d(-7804841019039327311L, key);
                Object selection;
                try {
                  selection = selectMethod.invoke(outerRef, selectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] applyArgs = com.jetbrains.codeWithMe.model.k.a(selection, applyKey);
                Method applyMethod = com.jetbrains.codeWithMe.model.k.d(-7834738746669645829L, key);
                xD target = owner;
                try {
                  // apply on the xD with the selection decides accepted; false leads to cancel
                  // below.
                  accepted = (Boolean) applyMethod.invoke(target, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
              }
            } catch (Throwable caught) {
              // Any throwable from select or apply is held in error so the release still runs
              // before it is rethrown.
              error = caught;
              break failed;
            }
          }
          try {
            try {
              // A failed apply cancels through the outer object, and release follows in the same
              // way as after success.
              if (!accepted) {
                Object outerRef = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
                Object[] cancelArgs = com.jetbrains.codeWithMe.model.k.a(cancelKey);
                Method cancelMethod = com.jetbrains.codeWithMe.model.k.d(-7800989688675845370L, key);
                try {
                  // A throwable from cancel also goes to the failure path and so is released first
                  // and then rethrown.
                  cancelMethod.invoke(outerRef, cancelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException caught) {
              throw passThrough(caught);
            }
          } catch (Throwable caught) {
            error = caught;
            break failed;
          }
          owner = (xD) com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
          self = this;
          break completed;
        }
        // The failure path releases through the outer object, passing a value read from this
        // instance and the release key.
        Object outerRef = com.jetbrains.codeWithMe.model.k.c(-7827875002693445140L, key).get(this);
        Object[] releaseArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(-7831072729916955102L,
            key).get(this), releaseKey);
        Method releaseMethod = com.jetbrains.codeWithMe.model.k.d(-7833355093330012080L, key);
        try {
          releaseMethod.invoke(outerRef, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The original throwable is rethrown after release and leaves the method through
        // sneakyThrow unchanged.
        throw error;
      }
      // The success path uses the same release id and key, reading from self and invoking on
      // owner, so both paths run the same release.
      Object[] releaseArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(-7831072729916955102L,
          key).get(self), releaseKey);
      Method releaseMethod = com.jetbrains.codeWithMe.model.k.d(-7833355093330012080L, key);
      xD target = owner;
      try {
        releaseMethod.invoke(target, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Readiness test used as a Predicate: a handle that is not xg, null included, counts as ready.
   * An xg answers through its own resolved method. With a null guard array the answer is only
   * whether the handle is an xg, and that method is not called.
   */
  private static boolean isPendingReady(com.intellij.x.x.v handle) {
    try {
      long key = 87352370329151L;
      long readyKey = key ^ 0x15f9c8d785b9L;
      int readyKeyHigh = (int) (readyKey >>> 48);
      long readyKeyLow = readyKey << 16 >>> 16;
      com.intellij.ide.k.r[] guard = xe.k();
      IllegalArgumentException failure;
      IllegalArgumentException rethrownFailure;
      checked: {
        boolean result;
        try {
          // instanceof is false for null, so a null handle takes the non-xg branch.
          result = handle instanceof xg;
          if (guard == null) {
            return result;
          }
          // Non-xg handles return true, so they are never filtered out by this test.
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break checked;
          }
        }
        try {
          try {
            xg operation = (xg) handle;
            Object[] readyArgs = com.jetbrains.codeWithMe.model.k.a((char) readyKeyHigh, readyKeyLow);
            Method readyMethod = com.jetbrains.codeWithMe.model.k.d(-594889619388798034L, key);
            try {
              // The xg's resolved method is called with the split ready key, and its Boolean is
              // the answer.
              result = (Boolean) readyMethod.invoke(operation, readyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard == null) {
              return result;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break checked;
          }
          // The true and false returns pass the same answer on; they differ only in which
          // statement returns.
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          rethrownFailure = caught;
          throw passThrough(rethrownFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException rethrown) {
        rethrownFailure = rethrown;
      }
      throw passThrough(rethrownFailure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a name for a Q context. The current context uses the String read from this instance.
   * Any other context uses its registry entry's info object. When neither gives a non-null value,
   * the context's own resolved method answers.
   */
  @Override
  public String x(long key, com.intellij.ide.k.Q context) {
    try {
      long currentKey = key ^ 0x32e2a416e10aL;
      long infoKey = key ^ 0x30319fea1c12L;
      long nameKey = key ^ 0x5541b2303412L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      long nameKeyLow = nameKey << 16 >>> 16;
      long fallbackKey = key ^ 0x53f82dbdab1fL;
      com.intellij.ide.k.r[] guard = xe.k();
      // name starts as null so that a missing registry entry leads to the context's own answer at
      // the end.
      String name = null;
      com.intellij.ide.k.r[] flags = guard;
      resolved: {
        Object found;
        fetched: {
          foreign: {
            try {
              found = context;
              // With a null guard array the context itself is cast to xS below.
              if (flags == null) {
                break fetched;
              }
              Object[] currentArgs = com.jetbrains.codeWithMe.model.k.a(currentKey);
              Method currentMethod = com.jetbrains.codeWithMe.model.k.d(4106968862674477417L, key);
              com.intellij.ide.k.Q current;
              try {
                current = (com.intellij.ide.k.Q) currentMethod.invoke(this, currentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(current)) {
                break foreign;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // The current context's name comes from this instance without any registry lookup.
            name = (String) com.jetbrains.codeWithMe.model.k.c(4102972407340053856L, key).get(this);
            break resolved;
          }
          // Non-current contexts look up their xS in the registry, with the context as the only
          // argument.
          Object registry = com.jetbrains.codeWithMe.model.k.c(4106448870066441307L, key).get(this);
          Object[] lookupArgs = com.jetbrains.codeWithMe.model.k.a(context);
          Method lookupMethod = com.jetbrains.codeWithMe.model.k.d(4046117105953425209L, key);
          try {
            found = lookupMethod.invoke(registry, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        xS submission = (xS) found;
        xS target;
        Object[] targetArgs;
        prepared: {
          try {
            target = submission;
            targetArgs = flags;
            if (key < 0L) {
              break prepared;
            }
            if (targetArgs != null) {
              // A missing entry leaves name null, which leads to the context's own answer.
              if (target == null) {
                break resolved;
              }
              target = submission;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          targetArgs = com.jetbrains.codeWithMe.model.k.a(infoKey);
        }
        Method infoMethod = com.jetbrains.codeWithMe.model.k.d(4107042360629996580L, key);
        xS receiver = target;
        Object[] receiverArgs = targetArgs;
        Object info;
        try {
          // The entry supplies an info object through a derived key, and the name is then asked of
          // that info object.
          info = infoMethod.invoke(receiver, receiverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = com.jetbrains.codeWithMe.model.k.a((char) nameKeyHigh, nameKeyLow);
        Method nameMethod = com.jetbrains.codeWithMe.model.k.d(4102896250604193363L, key);
        try {
          name = (String) nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        if (flags == null) {
          return result;
        }
        // Any non-null name, including an empty string, is returned as found; only null leads to
        // the context's own answer.
        if (result != null) {
          return name;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] fallbackArgs = com.jetbrains.codeWithMe.model.k.a(fallbackKey);
      Method fallbackMethod = com.jetbrains.codeWithMe.model.k.d(4036130506696868130L, key);
      try {
        // The context answers with a derived key; its String is returned even if it is null.
        result = (String) fallbackMethod.invoke(context, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Processes the E entries for a Q context in two passes over one collection, and restores the
   * state afterwards even when a pass throws. The first pass releases every entry and ignores each
   * entry's failure. The second pass detaches entries in order and removes the first whose handle
   * is not kept.
   */
  @Override
  public void x(com.intellij.ide.k.Q context, long key) {
    try {
      long entriesKey = key ^ 0x49199ab443cdL;
      int entriesKeyHigh = (int) (entriesKey >>> 48);
      long entriesKeyLow = entriesKey << 16 >>> 16;
      long releaseKey = key ^ 0x46e65ea770e8L;
      long detachKey = key ^ 0x5fb391388d0aL;
      int detachKeyHigh = (int) (detachKey >>> 48);
      long detachKeyLow = detachKey << 16 >>> 16;
      long keepKey = key ^ 0x6994a370c15L;
      int keepKeyHigh = (int) (keepKey >>> 48);
      long keepKeyLow = keepKey << 16 >>> 16;
      long removeKey = key ^ 0x79575a9245c7L;
      long restoreKey = key ^ 0x2ef3034d77afL;
      com.intellij.ide.k.r[] guard = xe.k();
      done: {
        try {
          // The entries come from a resolved method on this, called with the context and the split
          // entries key.
          Object[] entriesArgs = com.jetbrains.codeWithMe.model.k.a(context, (char) entriesKeyHigh, entriesKeyLow);
          Method entriesMethod = com.jetbrains.codeWithMe.model.k.d(-6875346171731426109L, key);
          Collection entries;
          try {
            entries = (Collection) entriesMethod.invoke(this, entriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection items = entries;
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.k.d(-6899344673384183738L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass: each element goes to the release step, and an exhausted iterator switches
          // to the second pass.
          while (true) {
            Object cursor = iterator;
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.k.d(-6899490794975791801L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            int stage;
            // stage 0 means an element was fetched and must be released; stage 1 means the first
            // pass is over.
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
              Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-6899401740943713969L, key);
              try {
                element = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              stage = 0;
            } else {
              stage = 1;
            }
            while (true) {
              Object pending = null;
              int phase;
              prepared: {
                if (stage == 0) {
                  com.intellij.ide.k.E entry = (com.intellij.ide.k.E) element;
                  released: {
                    try {
                      Object[] releaseArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
                      Method releaseMethod = com.jetbrains.codeWithMe.model.k.d(-6875270121081347150L,
                          key);
                      try {
                        // The release call gets a derived key and affects only that entry.
                        releaseMethod.invoke(entry, releaseArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      // An exception from one entry's release is ignored, and the loop continues
                      // with the next element.
                      break released;
                    }
                    pending = guard;
                    if (key < 0L) {
                      phase = 1;
                      break prepared;
                    }
                    if (pending == null) {
                      phase = 0;
                      break prepared;
                    }
                  }
                  // After a release, control returns to the outer loop for the next element.
                  if (guard == null) {
                    stage = 1;
                    continue;
                  }
                  break;
                }
                // The second pass starts a fresh iterator through the same id as the first, so it
                // walks the same collection from the beginning.
                Object[] restartArgs = com.jetbrains.codeWithMe.model.k.d();
                Method restartMethod = com.jetbrains.codeWithMe.model.k.d(-6899344673384183738L, key);
                try {
                  element = (Iterator) restartMethod.invoke(items, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With a non-positive key control returns to the release step instead of the
                // second pass.
                if (key <= 0L) {
                  stage = 0;
                  continue;
                }
                iterator = element;
                phase = 0;
              }
              while (true) {
                InvocationTargetException failure;
                // pending holds the hasNext answer, unboxed here, so phase 1 means that answer is
                // ready to be used.
                if (phase != 0) {
                  boolean hasMore = (Boolean) pending;
                  if (hasMore) {
                    Object source = iterator;
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                    Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-6899401740943713969L, key);
                    Object next;
                    try {
                      // Each item is fetched, cast to E, detached and only then checked, so every
                      // item visited in this pass is detached, including one that is then removed.
                      next = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.k.E item = (com.intellij.ide.k.E) next;
                    Object[] detachArgs = com.jetbrains.codeWithMe.model.k.a((char) detachKeyHigh, detachKeyLow);
                    Method detachMethod = com.jetbrains.codeWithMe.model.k.d(-6881395419523201830L, key);
                    try {
                      // The detach call takes the split detach key and runs before the handle is
                      // read.
                      detachMethod.invoke(item, detachArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] handleArgs = com.jetbrains.codeWithMe.model.k.d();
                    Method handleMethod = com.jetbrains.codeWithMe.model.k.d(-6881983174918905823L, key);
                    com.intellij.x.x.v handle;
                    try {
                      // The handle decides whether the item stays.
                      handle = (com.intellij.x.x.v) handleMethod.invoke(item, handleArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable error;
                    failed: {
                      advanced: {
                        Throwable checkError;
                        checkFailed: {
                          com.intellij.x.x.v keepTarget;
                          Object[] keepArgs;
                          checking: {
                            argsNeeded: {
                              handleKnown: {
                                Throwable guardError;
                                try {
                                  // A null guard array ends the method here without running the
                                  // restore below.
                                  if (guard == null) {
                                    return;
                                  }
                                  try {
                                    keepTarget = handle;
                                    keepArgs = guard;
                                    if (key >= 0L) {
                                      if (keepArgs != null) {
                                        // A null handle skips the keep check, and the item stays.
                                        if (keepTarget != null) {
                                          break handleKnown;
                                        }
                                        break advanced;
                                      }
                                      break argsNeeded;
                                    }
                                    break checking;
                                  } catch (Throwable caught) {
                                    guardError = caught;
                                  }
                                } catch (Throwable caught) {
                                  try {
                                    throw passThrough(caught);
                                  } catch (Throwable rethrown) {
                                    guardError = rethrown;
                                  }
                                }
                                throw passThrough(guardError);
                              }
                              keepTarget = handle;
                            }
                            try {
                              keepArgs = com.jetbrains.codeWithMe.model.k.a((char) keepKeyHigh, keepKeyLow);
                            } catch (Throwable caught) {
                              checkError = caught;
                              break checkFailed;
                            }
                          }
                          try {
                            Method keepMethod = com.jetbrains.codeWithMe.model.k.d(-6885155741335758688L,
                                key);
                            com.intellij.x.x.v keepReceiver = keepTarget;
                            Object[] keepReceiverArgs = keepArgs;
                            boolean kept;
                            try {
                              // The handle's resolved answer for the split keep key decides the
                              // item's fate.
                              kept = (Boolean) keepMethod.invoke(keepReceiver, keepReceiverArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            // A handle that does not keep the item causes a call on this to remove
                            // it, with the context, the item and a derived key.
                            if (!kept) {
                              try {
                                Object[] removeArgs = com.jetbrains.codeWithMe.model.k.a(context, item,
                                    removeKey);
                                Method removeMethod = com.jetbrains.codeWithMe.model.k.d(-6875232524104965177L,
                                    key);
                                try {
                                  removeMethod.invoke(this, removeArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (key >= 0L) {
                                  if (guard == null) {
                                    break advanced;
                                  }
                                  // After one removal the loop exits to the restore, so on this
                                  // path a call removes at most one item.
                                  break;
                                }
                                return;
                              } catch (Throwable caught) {
                                error = caught;
                                break failed;
                              }
                            }
                            // A kept item moves on to the next hasNext check.
                            break advanced;
                          } catch (Throwable caught) {
                            checkError = caught;
                          }
                        }
                        try {
                          throw passThrough(checkError);
                        } catch (Throwable rethrown) {
                          error = rethrown;
                          break failed;
                        }
                      }
                      try {
                        if (guard == null) {
                          break;
                        }
                        // Resetting phase makes the loop ask hasNext again before the next item.
                        phase = 0;
                        continue;
                      } catch (Throwable caught) {
                        error = caught;
                      }
                    }
                    throw passThrough(error);
                  }
                  break;
                }
                Object source = iterator;
                Object[] hasMoreArgs = com.jetbrains.codeWithMe.model.k.d();
                Method hasMoreMethod = com.jetbrains.codeWithMe.model.k.d(-6899490794975791801L, key);
                try {
                  // The hasNext result is stored as an Object and unboxed on the next turn of the
                  // loop.
                  pending = hasMoreMethod.invoke(source, hasMoreArgs);
                  phase = 1;
                  continue;
                } catch (InvocationTargetException e) {
                  failure = e;
                }
                throw failure.getTargetException();
              }
              break done;
            }
          }
        } catch (Throwable e) {
          // The restore runs before the throwable is rethrown, so state is restored on failure as
          // well as on success. If the restore itself throws, that exception replaces the
          // original.
          Object state = com.jetbrains.codeWithMe.model.k.c(-6875443194417894876L, key).get(this);
          Object[] restoreArgs = com.jetbrains.codeWithMe.model.k.a(restoreKey);
          Method restoreMethod = com.jetbrains.codeWithMe.model.k.d(-6875462589913964837L, key);
          try {
            restoreMethod.invoke(state, restoreArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // The original throwable is rethrown after the restore and leaves through sneakyThrow
          // unchanged.
          throw e;
        }
      }
      // The normal path runs the same restore id and key as the failure path, then returns.
      Object state = com.jetbrains.codeWithMe.model.k.c(-6875443194417894876L, key).get(this);
      Object[] restoreArgs = com.jetbrains.codeWithMe.model.k.a(restoreKey);
      Method restoreMethod = com.jetbrains.codeWithMe.model.k.d(-6875462589913964837L, key);
      try {
        restoreMethod.invoke(state, restoreArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; every throw passThrough(x) throws x itself.
   */
  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  /**
   * Encoded entries, filled once by the static initializer with at most eight strings.
   */
  private static final String[] strings;
  /**
   * Cache of decoded entries in the same slots as the encoded table, created empty when the table
   * is published.
   */
  private static final String[] decodedStrings;

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int seed, int mask) {
    // The slot is id, mask and a constant XORed together and cut to 16 bits. Callers must pick id
    // and mask so that the result lands in 0..7, the size of both arrays.
    int slot = (id ^ mask ^ 0x48a2) & 0xFFFF;
    // Decoding runs on the first request for a slot; later requests return the cached string.
    if (decodedStrings[slot] == null) {
      // toCharArray returns a new array, so decoding in place never changes the encoded table. The
      // entry must be non-empty for chars[0] to exist.
      final char[] chars = strings[slot].toCharArray();
      // Only the low byte of the first char picks the offset, so the selector lies in 0..255.
      int lead = chars[0] & 0xFF;
      int shift;
      // Lead values 0 to 254 each have their own case; 255 is the only value that takes the
      // default.
      switch (lead) {
        case 0: {
          shift = 206;
          break;
        }
        case 1: {
          shift = 87;
          break;
        }
        case 2: {
          shift = 102;
          break;
        }
        case 3: {
          shift = 28;
          break;
        }
        case 4: {
          shift = 138;
          break;
        }
        case 5: {
          shift = 209;
          break;
        }
        case 6: {
          shift = 238;
          break;
        }
        case 7: {
          shift = 81;
          break;
        }
        case 8: {
          shift = 187;
          break;
        }
        case 9: {
          shift = 119;
          break;
        }
        case 10: {
          shift = 12;
          break;
        }
        case 11: {
          shift = 237;
          break;
        }
        case 12: {
          shift = 248;
          break;
        }
        case 13: {
          shift = 244;
          break;
        }
        case 14: {
          shift = 52;
          break;
        }
        case 15: {
          shift = 67;
          break;
        }
        case 16: {
          shift = 64;
          break;
        }
        case 17: {
          shift = 211;
          break;
        }
        case 18: {
          shift = 161;
          break;
        }
        case 19: {
          shift = 215;
          break;
        }
        case 20: {
          shift = 169;
          break;
        }
        case 21: {
          shift = 147;
          break;
        }
        case 22: {
          shift = 8;
          break;
        }
        case 23: {
          shift = 240;
          break;
        }
        case 24: {
          shift = 101;
          break;
        }
        case 25: {
          shift = 226;
          break;
        }
        case 26: {
          shift = 112;
          break;
        }
        case 27: {
          shift = 18;
          break;
        }
        case 28: {
          shift = 82;
          break;
        }
        case 29: {
          shift = 69;
          break;
        }
        case 30: {
          shift = 51;
          break;
        }
        case 31: {
          shift = 194;
          break;
        }
        case 32: {
          shift = 202;
          break;
        }
        case 33: {
          shift = 40;
          break;
        }
        case 34: {
          shift = 20;
          break;
        }
        case 35: {
          shift = 227;
          break;
        }
        case 36: {
          shift = 191;
          break;
        }
        case 37: {
          shift = 213;
          break;
        }
        case 38: {
          shift = 127;
          break;
        }
        case 39: {
          shift = 120;
          break;
        }
        case 40: {
          shift = 129;
          break;
        }
        case 41: {
          shift = 1;
          break;
        }
        case 42: {
          shift = 153;
          break;
        }
        case 43: {
          shift = 92;
          break;
        }
        case 44: {
          shift = 68;
          break;
        }
        case 45: {
          shift = 62;
          break;
        }
        case 46: {
          shift = 118;
          break;
        }
        case 47: {
          shift = 142;
          break;
        }
        case 48: {
          shift = 2;
          break;
        }
        case 49: {
          shift = 182;
          break;
        }
        case 50: {
          shift = 189;
          break;
        }
        case 51: {
          shift = 58;
          break;
        }
        case 52: {
          shift = 93;
          break;
        }
        case 53: {
          shift = 13;
          break;
        }
        case 54: {
          shift = 199;
          break;
        }
        case 55: {
          shift = 53;
          break;
        }
        case 56: {
          shift = 29;
          break;
        }
        case 57: {
          shift = 108;
          break;
        }
        case 58: {
          shift = 239;
          break;
        }
        case 59: {
          shift = 168;
          break;
        }
        case 60: {
          shift = 73;
          break;
        }
        case 61: {
          shift = 38;
          break;
        }
        case 62: {
          shift = 195;
          break;
        }
        case 63: {
          shift = 185;
          break;
        }
        case 64: {
          shift = 158;
          break;
        }
        case 65: {
          shift = 222;
          break;
        }
        case 66: {
          shift = 149;
          break;
        }
        case 67: {
          shift = 60;
          break;
        }
        case 68: {
          shift = 253;
          break;
        }
        case 69: {
          shift = 35;
          break;
        }
        case 70: {
          shift = 6;
          break;
        }
        case 71: {
          shift = 41;
          break;
        }
        case 72: {
          shift = 55;
          break;
        }
        case 73: {
          shift = 145;
          break;
        }
        case 74: {
          shift = 217;
          break;
        }
        case 75: {
          shift = 230;
          break;
        }
        case 76: {
          shift = 0;
          break;
        }
        case 77: {
          shift = 106;
          break;
        }
        case 78: {
          shift = 10;
          break;
        }
        case 79: {
          shift = 123;
          break;
        }
        case 80: {
          shift = 17;
          break;
        }
        case 81: {
          shift = 162;
          break;
        }
        case 82: {
          shift = 188;
          break;
        }
        case 83: {
          shift = 148;
          break;
        }
        case 84: {
          shift = 183;
          break;
        }
        case 85: {
          shift = 80;
          break;
        }
        case 86: {
          shift = 131;
          break;
        }
        case 87: {
          shift = 216;
          break;
        }
        case 88: {
          shift = 164;
          break;
        }
        case 89: {
          shift = 236;
          break;
        }
        case 90: {
          shift = 97;
          break;
        }
        case 91: {
          shift = 44;
          break;
        }
        case 92: {
          shift = 221;
          break;
        }
        case 93: {
          shift = 71;
          break;
        }
        case 94: {
          shift = 219;
          break;
        }
        case 95: {
          shift = 21;
          break;
        }
        case 96: {
          shift = 178;
          break;
        }
        case 97: {
          shift = 90;
          break;
        }
        case 98: {
          shift = 233;
          break;
        }
        case 99: {
          shift = 235;
          break;
        }
        case 100: {
          shift = 57;
          break;
        }
        case 101: {
          shift = 107;
          break;
        }
        case 102: {
          shift = 46;
          break;
        }
        case 103: {
          shift = 5;
          break;
        }
        case 104: {
          shift = 172;
          break;
        }
        case 105: {
          shift = 223;
          break;
        }
        case 106: {
          shift = 135;
          break;
        }
        case 107: {
          shift = 56;
          break;
        }
        case 108: {
          shift = 66;
          break;
        }
        case 109: {
          shift = 88;
          break;
        }
        case 110: {
          shift = 19;
          break;
        }
        case 111: {
          shift = 173;
          break;
        }
        case 112: {
          shift = 121;
          break;
        }
        case 113: {
          shift = 201;
          break;
        }
        case 114: {
          shift = 94;
          break;
        }
        case 115: {
          shift = 229;
          break;
        }
        case 116: {
          shift = 27;
          break;
        }
        case 117: {
          shift = 83;
          break;
        }
        case 118: {
          shift = 104;
          break;
        }
        case 119: {
          shift = 9;
          break;
        }
        case 120: {
          shift = 117;
          break;
        }
        case 121: {
          shift = 75;
          break;
        }
        case 122: {
          shift = 76;
          break;
        }
        case 123: {
          shift = 61;
          break;
        }
        case 124: {
          shift = 176;
          break;
        }
        case 125: {
          shift = 39;
          break;
        }
        case 126: {
          shift = 22;
          break;
        }
        case 127: {
          shift = 4;
          break;
        }
        case 128: {
          shift = 91;
          break;
        }
        case 129: {
          shift = 133;
          break;
        }
        case 130: {
          shift = 132;
          break;
        }
        case 131: {
          shift = 218;
          break;
        }
        case 132: {
          shift = 154;
          break;
        }
        case 133: {
          shift = 134;
          break;
        }
        case 134: {
          shift = 16;
          break;
        }
        case 135: {
          shift = 110;
          break;
        }
        case 136: {
          shift = 252;
          break;
        }
        case 137: {
          shift = 203;
          break;
        }
        case 138: {
          shift = 210;
          break;
        }
        case 139: {
          shift = 24;
          break;
        }
        case 140: {
          shift = 174;
          break;
        }
        case 141: {
          shift = 89;
          break;
        }
        case 142: {
          shift = 115;
          break;
        }
        case 143: {
          shift = 130;
          break;
        }
        case 144: {
          shift = 105;
          break;
        }
        case 145: {
          shift = 59;
          break;
        }
        case 146: {
          shift = 241;
          break;
        }
        case 147: {
          shift = 242;
          break;
        }
        case 148: {
          shift = 160;
          break;
        }
        case 149: {
          shift = 146;
          break;
        }
        case 150: {
          shift = 166;
          break;
        }
        case 151: {
          shift = 245;
          break;
        }
        case 152: {
          shift = 232;
          break;
        }
        case 153: {
          shift = 225;
          break;
        }
        case 154: {
          shift = 98;
          break;
        }
        case 155: {
          shift = 43;
          break;
        }
        case 156: {
          shift = 231;
          break;
        }
        case 157: {
          shift = 198;
          break;
        }
        case 158: {
          shift = 111;
          break;
        }
        case 159: {
          shift = 125;
          break;
        }
        case 160: {
          shift = 128;
          break;
        }
        case 161: {
          shift = 171;
          break;
        }
        case 162: {
          shift = 255;
          break;
        }
        case 163: {
          shift = 207;
          break;
        }
        case 164: {
          shift = 152;
          break;
        }
        case 165: {
          shift = 37;
          break;
        }
        case 166: {
          shift = 113;
          break;
        }
        case 167: {
          shift = 32;
          break;
        }
        case 168: {
          shift = 170;
          break;
        }
        case 169: {
          shift = 122;
          break;
        }
        case 170: {
          shift = 86;
          break;
        }
        case 171: {
          shift = 126;
          break;
        }
        case 172: {
          shift = 36;
          break;
        }
        case 173: {
          shift = 48;
          break;
        }
        case 174: {
          shift = 193;
          break;
        }
        case 175: {
          shift = 96;
          break;
        }
        case 176: {
          shift = 214;
          break;
        }
        case 177: {
          shift = 33;
          break;
        }
        case 178: {
          shift = 124;
          break;
        }
        case 179: {
          shift = 141;
          break;
        }
        case 180: {
          shift = 137;
          break;
        }
        case 181: {
          shift = 180;
          break;
        }
        case 182: {
          shift = 212;
          break;
        }
        case 183: {
          shift = 151;
          break;
        }
        case 184: {
          shift = 70;
          break;
        }
        case 185: {
          shift = 65;
          break;
        }
        case 186: {
          shift = 234;
          break;
        }
        case 187: {
          shift = 140;
          break;
        }
        case 188: {
          shift = 30;
          break;
        }
        case 189: {
          shift = 159;
          break;
        }
        case 190: {
          shift = 84;
          break;
        }
        case 191: {
          shift = 45;
          break;
        }
        case 192: {
          shift = 208;
          break;
        }
        case 193: {
          shift = 157;
          break;
        }
        case 194: {
          shift = 72;
          break;
        }
        case 195: {
          shift = 184;
          break;
        }
        case 196: {
          shift = 77;
          break;
        }
        case 197: {
          shift = 205;
          break;
        }
        case 198: {
          shift = 156;
          break;
        }
        case 199: {
          shift = 150;
          break;
        }
        case 200: {
          shift = 192;
          break;
        }
        case 201: {
          shift = 247;
          break;
        }
        case 202: {
          shift = 228;
          break;
        }
        case 203: {
          shift = 3;
          break;
        }
        case 204: {
          shift = 246;
          break;
        }
        case 205: {
          shift = 63;
          break;
        }
        case 206: {
          shift = 200;
          break;
        }
        case 207: {
          shift = 85;
          break;
        }
        case 208: {
          shift = 177;
          break;
        }
        case 209: {
          shift = 251;
          break;
        }
        case 210: {
          shift = 14;
          break;
        }
        case 211: {
          shift = 243;
          break;
        }
        case 212: {
          shift = 250;
          break;
        }
        case 213: {
          shift = 249;
          break;
        }
        case 214: {
          shift = 11;
          break;
        }
        case 215: {
          shift = 197;
          break;
        }
        case 216: {
          shift = 139;
          break;
        }
        case 217: {
          shift = 99;
          break;
        }
        case 218: {
          shift = 204;
          break;
        }
        case 219: {
          shift = 50;
          break;
        }
        case 220: {
          shift = 7;
          break;
        }
        case 221: {
          shift = 114;
          break;
        }
        case 222: {
          shift = 100;
          break;
        }
        case 223: {
          shift = 42;
          break;
        }
        case 224: {
          shift = 220;
          break;
        }
        case 225: {
          shift = 74;
          break;
        }
        case 226: {
          shift = 79;
          break;
        }
        case 227: {
          shift = 49;
          break;
        }
        case 228: {
          shift = 181;
          break;
        }
        case 229: {
          shift = 15;
          break;
        }
        case 230: {
          shift = 34;
          break;
        }
        case 231: {
          shift = 109;
          break;
        }
        case 232: {
          shift = 186;
          break;
        }
        case 233: {
          shift = 155;
          break;
        }
        case 234: {
          shift = 25;
          break;
        }
        case 235: {
          shift = 165;
          break;
        }
        case 236: {
          shift = 179;
          break;
        }
        case 237: {
          shift = 47;
          break;
        }
        case 238: {
          shift = 54;
          break;
        }
        case 239: {
          shift = 78;
          break;
        }
        case 240: {
          shift = 254;
          break;
        }
        case 241: {
          shift = 95;
          break;
        }
        case 242: {
          shift = 23;
          break;
        }
        case 243: {
          shift = 167;
          break;
        }
        case 244: {
          shift = 175;
          break;
        }
        case 245: {
          shift = 196;
          break;
        }
        case 246: {
          shift = 143;
          break;
        }
        case 247: {
          shift = 136;
          break;
        }
        case 248: {
          shift = 190;
          break;
        }
        case 249: {
          shift = 163;
          break;
        }
        case 250: {
          shift = 26;
          break;
        }
        case 251: {
          shift = 116;
          break;
        }
        case 252: {
          shift = 144;
          break;
        }
        case 253: {
          shift = 103;
          break;
        }
        case 254: {
          shift = 31;
          break;
        }
        // Reached only for lead 255, since the selector cannot exceed 255.
        default: {
          shift = 224;
          break;
        }
      }
      int offset = shift;
      int parity = 0;
      // The even-position key is the low byte of seed XOR mask minus the offset, wrapped into
      // 0..255. A low byte of 10 with offset 30 gives -20, and adding 256 makes 236.
      final int low = (seed ^ mask) & 0xFF;
      int evenKey = low - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8 to 15 of seed XOR mask in the same way. A middle byte of
      // 200 with offset 30 gives 170, with no wrap needed.
      int oddKey = (((seed ^ mask) & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions each keep their own running key, so the two streams change
      // independently.
      for (int i = 0; i < chars.length; ++i) {
        parity = i % 2;
        if (parity == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // The key rotates right by 3 within 8 bits and mixes in the decoded char. A key of 0x81
          // gives 0x10 OR 0x1020, which is 0x1030; after XOR with 'A' (0x41) and & 0xFF it becomes
          // 0x71. One wrong char therefore changes every later key of that parity.
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 0xFF;
        }
      }
      // Interning means repeated decodes and equal strings elsewhere share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Builds the encoded string table from its packed source.
  static {
    // At most eight entries fit, and count is the next free index; more chunks would overrun the
    // array.
    String[] table = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // The first chunk's length is this char literal. Every later length is the char that follows
    // the previous chunk in the source.
    char chunkLength = '>';
    int position = -1;
    outer:
    while (true) {
      // The first source is decoded with seed 17, which is reset at the start of each of its
      // chunks; the second source uses seed 18.
      int seed = 17;
      position++;
      // position first points one past the length char, so the chunk starts right after it.
      String chunk = source.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int mode = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int activeSeed = seed;
        int decoding;
        // A chunk of one char or none starts in the transform branch instead of the length check.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= charIndex) {
              String decoded = new String(buffer).intern();
              // mode -1 marks the first source and takes the default case; mode 0 marks the second
              // source, and the table is published when that source runs out.
              switch (mode) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  // The table is published with a new empty cache of the same size, which is what
                  // decodeString relies on.
                  strings = table;
                  decodedStrings = new String[8];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  // When the first source is used up, the second replaces it and starts with its
                  // own fixed first length.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u001a';
                  position = -1;
                  break;
              }
              // Both the switch to the second source and each later chunk in it restart with seed
              // 18 and mode 0.
              seed = 18;
              position++;
              chunk = source.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int stepSeed = activeSeed;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char current = target[targetIndex];
            int salt;
            // The salt repeats every seven positions; index 9 uses the same salt as index 2,
            // because 9 % 7 is 2.
            switch (charIndex % 7) {
              case 0: {
                salt = 97;
                break;
              }
              case 1: {
                salt = 20;
                break;
              }
              case 2: {
                salt = 126;
                break;
              }
              case 3: {
                salt = 5;
                break;
              }
              case 4: {
                salt = 125;
                break;
              }
              case 5: {
                salt = 22;
                break;
              }
              default: {
                salt = 45;
                break;
              }
            }
            // Each char is XORed with the seed combined with its position's salt, one char per
            // pass.
            target[targetIndex] = (char) (current ^ (stepSeed ^ salt));
            charIndex++;
            // Seeds 17 and 18 are non-zero, so after each char control returns to the length
            // check; the reset lines below are never reached with these seeds.
            if (activeSeed != 0) {
              decoding = 1;
              break;
            }
            stepSeed = activeSeed;
            target = buffer;
            targetIndex = activeSeed;
          }
        }
      }
    }
  }

  /**
   * Builds a message from decoded strings and throws. With a non-null guard array, i of 1 or 2
   * gives IllegalStateException with two format arguments, and any other i gives
   * IllegalArgumentException with three. It never returns normally.
   */
  private static void k(int i) {
    try {
      // The (int) casts below pass the low 32 bits of this fixed value as the decode mask.
      long key = 54543592813784L;
      com.intellij.ide.k.r[] guard = xe.k();
      String format;
      formatChosen: {
        try {
          // Cases 1 and 2 share one format string; every other i uses a second one.
          switch (i) {
            case 1:
            case 2:
              break;
            default:
              format = decodeString(1803129990 - 22540, 1803129990 - 32421, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        format = decodeString(1803129990 - 22539, -1803129990 - -(char) -28094, (int) key);
      }
      int count;
      counted: {
        IllegalArgumentException failure;
        try {
          count = i;
          if (guard == null) {
            break counted;
          }
          switch (count) {
            case 1:
            case 2:
              // The argument count follows the same split as the format: two for 1 and 2, three
              // otherwise.
              count = 2;
              break counted;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          count = 3;
          break counted;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      Object[] args;
      firstFilled: {
        IllegalArgumentException failure;
        sharedFirst: {
          IllegalArgumentException innerFailure;
          firstFailed: {
            try {
              // The array length must match the placeholders of the chosen format.
              args = new Object[count];
              if (guard == null) {
                break firstFilled;
              }
              switch (i) {
                case 1:
                case 2:
                  break sharedFirst;
                default:
                  break;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                innerFailure = rethrown;
                break firstFailed;
              }
            }
            try {
              try {
                // For other i the first argument comes from its own entry; cases 1 and 2 share a
                // different one.
                args[0] = decodeString(1803129990 - 22542, -1803129990 - -31253, (int) key);
                if (guard == null) {
                  break sharedFirst;
                }
                break firstFilled;
              } catch (IllegalArgumentException caught) {
                innerFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(innerFailure);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          args[0] = decodeString(1803129990 - 22541, 1803129990 - (char) -31916, (int) key);
          break firstFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      secondFilled: {
        IllegalArgumentException failure;
        sharedSecond: {
          IllegalArgumentException innerFailure;
          secondFailed: {
            try {
              // The second argument differs for each of the three cases: 1, 2 and other.
              switch (i) {
                case 1:
                  break;
                case 2:
                  break sharedSecond;
                default:
                  args[1] = decodeString(1803129990 - 22536, -1803129990 - -16615, (int) key);
                  if (guard == null) {
                    break;
                  }
                  break secondFilled;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                innerFailure = rethrown;
                break secondFailed;
              }
            }
            try {
              try {
                args[1] = decodeString(1803129990 - 22535, -1803129990 - -17582, (int) key);
                if (guard == null) {
                  break sharedSecond;
                }
                break secondFilled;
              } catch (IllegalArgumentException caught) {
                innerFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(innerFailure);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          args[1] = decodeString(1803129990 - 22538, -1803129990 - -(char) -32664, (int) key);
          break secondFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      try {
        switch (i) {
          case 1:
          case 2:
            break;
          default:
            // Only the three-argument case fills a third slot.
            args[2] = decodeString(1803129990 - 22537, -1803129990 - -26990, (int) key);
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      RuntimeException exception;
      created: {
        String message;
        try {
          // A format that does not fit its arguments throws IllegalFormatException, which is an
          // IllegalArgumentException and is relayed unchanged.
          message = String.format(format, args);
          switch (i) {
            case 1:
            case 2:
              break;
            default:
              // Any i other than 1 or 2, including the 0 sent by the constructor, ends here.
              exception = new IllegalArgumentException(message);
              break created;
          }
        } catch (IllegalArgumentException caught) {
          throw passThrough(caught);
        }
        // Cases 1 and 2 report a state problem rather than an argument problem.
        exception = new IllegalStateException(message);
      }
      // Both exception types are unchecked; the outer catch only passes this one through
      // sneakyThrow.
      throw exception;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable leaves as it is. The
    // RuntimeException return type lets call sites write throw sneakyThrow(x) as a statement that
    // ends the branch.
    throw (T) thrown;
  }
}
