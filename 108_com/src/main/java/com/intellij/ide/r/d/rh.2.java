/*
 * rh keeps a table of y holders, filled once in the constructor from a collection read off the
 * enclosing M, and its interface methods look an element of type o up in that table and act on the
 * holder they find. Almost every field read and call goes through reflection: an object from
 * h3.c(id, key) is read with get, a Method comes from h3.d(id, key), and the Object[] argument
 * arrays come from h3.a or h3.d(). Each method derives its helper keys from one 64-bit key by XOR
 * with fixed constants, and splits some of them into char, int and short parts before passing them
 * on. Exceptions raised inside invoked methods are unwrapped from InvocationTargetException and
 * rethrown unchecked through rethrow$. Many branches test whether M.J() returned null or whether
 * the key is negative. Unless a comment says otherwise, the traces below assume a non-null M.J()
 * result and a non-negative key.
 */
package com.intellij.ide.r.d;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements rp and extends rZ. The rZ constructor receives the enclosing M and the label.
 */
final class rh extends rZ implements com.intellij.ide.r.J.rp {
  /**
   * Set once in the constructor from the d argument and never reassigned.
   */
  private final com.intellij.ide.r.o d;
  @NotNull
  private final com.intellij.ide.r.J.rj g;
  /**
   * Holds the constructor's detail argument.
   */
  private final com.intellij.ide.r.V L;
  /**
   * Created by the field initializer. Java runs field initializers right after the super call and
   * before the rest of the constructor body, so this map already exists when the constructor's
   * loop starts storing holders.
   */
  private final Map<com.intellij.ide.r.o, y> n = new HashMap<>();
  /**
   * The enclosing M instance. It is assigned right after super, before any reflective read uses
   * outer.
   */
  final M this$0;

  /**
   * The key arrives as three parts (char, int, short) placed between the other arguments, and the
   * body rebuilds the 64-bit key from them. Any failure while filling the table escapes the
   * constructor through rethrow$, so no rh is created.
   */
  rh(M outer, @NotNull com.intellij.ide.r.o d, char keyHigh, com.intellij.ide.r.J.@NlsContexts.DetailedDescription rj description, int keyMid,
     short keyLow, @NlsContexts.DetailedDescription com.intellij.ide.r.V detail, String label) {
    super(outer, label);
    this$0 = outer;
    // Packs the char into bits 48 to 63, the low 32 bits of the int into bits 16 to 47, and the
    // low 16 bits of the short into bits 0 to 15. The shift pairs drop sign extension, so a
    // negative short still fills only 16 bits. Example: keyHigh 1, keyMid 2, keyLow 3 give
    // 0x0001_0000_0002_0003.
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // XOR with a fixed constant is its own inverse, so the same constant maps holderKey back to
    // key. holderKey is passed as the argument to the holder id getter below.
    long holderKey = key ^ 0x7ed85c72ccaL;
    // Read once up front. The do-while condition at the end of the loop tests it on every pass.
    String[] guard = M.J();
    try {
      this.d = d;
      g = description;
      L = detail;
      // Fields and methods of collaborators are resolved through h3 from encoded ids.
      Object holders = h3.c(8096463714103392060L, key).get(outer);
      Object[] iteratorArgs = h3.d();
      Method iteratorMethod = h3.d(8116578374114297797L, key);
      Iterator iterator;
      try {
        // Unwrapping InvocationTargetException lets the original exception from the invoked method
        // reach the outer catch, and from there the caller.
        iterator = (Iterator) iteratorMethod.invoke(holders, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks the iterator for hasNext and returns from the constructor once it reports
      // false. An empty collection therefore stores nothing.
      do {
        Object[] hasNextArgs = h3.d();
        Method hasNext = h3.d(8124323160627188749L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          return;
        }
        Object[] nextArgs = h3.d();
        Method next = h3.d(8124232616081748044L, key);
        Object nextValue;
        try {
          nextValue = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An element that is not a y raises ClassCastException. The outer catch rethrows it, which
        // aborts construction.
        y holder = (y) nextValue;
        // The table object is read again on each pass rather than kept in a local variable.
        Object map = h3.c(8330570614515281952L, key).get(this);
        // The id getter receives holderKey as its only argument, so the id it returns can depend
        // on the key.
        Object[] holderIdArgs = h3.a(holderKey);
        Method holderIdGetter = h3.d(8093168721540394280L, key);
        Object holderId;
        try {
          holderId = holderIdGetter.invoke(holder, holderIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The id goes first and the holder second, so lookups by element later find the holder
        // under the id the holder reported for itself.
        Object[] putArgs = h3.a(holderId, holder);
        Method put = h3.d(8119210743573224760L, key);
        try {
          put.invoke(map, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard != null);
    } catch (Throwable thrown) {
      // rethrow$ throws the caught object unchanged. Writing "throw" in front of the call tells
      // the compiler this path ends here.
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns an o read from this. If that value is null, it computes one instead by invoking a
   * method on this with fallbackKey split into char, int and short.
   */
  @Override
  public com.intellij.ide.r.o J(long key) {
    try {
      // Example of the split: a fallbackKey of 0x0001_0000_0002_0003 gives high 1 (bits 48 to 63),
      // mid 2 (bits 16 to 47) and low 3 (bits 0 to 15). This is the reverse of the packing done in
      // the constructor.
      long fallbackKey = key ^ 0x5128b81c3ba8L;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      String[] guard = M.J();
      com.intellij.ide.r.o stored = (com.intellij.ide.r.o) h3.c(2569972023413148507L, key).get(this);
      String[] guardCopy = guard;
      com.intellij.ide.r.o result;
      try {
        result = stored;
        // With a null M.J() result, the stored value is returned as it is, even when it is null.
        if (guardCopy == null) {
          return result;
        }
        if (result != null) {
          return stored;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The high and low parts already lie in 0 to 0xFFFF, so the char and short casts lose no
      // bits.
      Object[] fallbackArgs = h3.a((char) fallbackHigh, fallbackMid, (short) fallbackLow);
      Method fallback = h3.d(2569869205216604383L, key);
      try {
        result = (com.intellij.ide.r.o) fallback.invoke(this, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.r.J.rj r_4(long key) {
    try {
      try {
        com.intellij.ide.r.J.rj value = (com.intellij.ide.r.J.rj) h3.c(7598894621633147158L, key).get(this);
        return value;
      } catch (IllegalArgumentException e) {
        // a returns its argument unchanged, so the same IllegalArgumentException is rethrown.
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns null for every combination of key parts.
   */
  @Override
  public com.intellij.ide.r.o r_8(char keyHigh, int keyMid, short keyLow) {
    return null;
  }

  /**
   * Calls a no-argument method on the table object read from this, then passes its result to a
   * static method (the receiver given to invoke is null) whose result is returned as a Collection.
   */
  @Override
  public Collection r_9(long key) {
    try {
      Object map = h3.c(6893966493205306384L, key).get(this);
      Object[] lookupArgs = h3.d();
      Method lookup = h3.d(6646709917021648317L, key);
      Object values;
      try {
        values = lookup.invoke(map, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = h3.a(values);
      Method convert = h3.d(6657011799783037929L, key);
      try {
        return (Collection) convert.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Looks up the holder for element. Returns null when there is none; otherwise it builds a b from
   * the holder's component and a flag read from the holder's state.
   */
  @Override
  public com.intellij.ide.r.b r(com.intellij.ide.r.o element, char keyHigh, int keyMid, short keyLow) {
    try {
      // The key is packed exactly as in the constructor, and four helper keys are derived from it
      // by XOR.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long componentKey = key ^ 0x295a604e846cL;
      long stateKey = key ^ 0x4a2c54da7a78L;
      long flagKey = key ^ 0x4cb20b4755cdL;
      long resultKey = key ^ 0x129be998e890L;
      Object map = h3.c(5684504294696848735L, key).get(this);
      Object[] getArgs = h3.a(element);
      Method get = h3.d(5583564997878477774L, key);
      Object found;
      try {
        // A single-argument lookup on the table with element as the argument. An element with no
        // entry gives null.
        found = get.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      y holder = (y) found;
      try {
        // Only a found holder leads to a result, so callers must handle a null return.
        if (holder != null) {
          Object[] componentArgs = h3.a(componentKey);
          Method componentGetter = h3.d(5550978450458967772L, key);
          com.intellij.ide.r.s component;
          try {
            component = (com.intellij.ide.r.s) componentGetter.invoke(holder, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = h3.a(stateKey);
          Method stateGetter = h3.d(5549968649482592182L, key);
          Object state;
          try {
            // The state getter and the flag getter are separate calls: the flag is read from the
            // state object, not from the holder.
            state = stateGetter.invoke(holder, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = h3.a(flagKey);
          Method flagGetter = h3.d(5556141505121581833L, key);
          boolean flag;
          try {
            flag = (Boolean) flagGetter.invoke(state, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The third constructor argument is always true on this path, while the fourth comes
          // from the state. resultKey is passed through as a long.
          return new com.intellij.ide.r.b(element, component, true, flag, resultKey);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Looks up the holder for element and returns the boolean from a check method invoked on it. The
   * check receives checkKey as its argument.
   */
  @Override
  public boolean r(long key, com.intellij.ide.r.o element) {
    try {
      long checkKey = key ^ 0x240cb50d3281L;
      String[] guard = M.J();
      Object map = h3.c(-4279237883825354975L, key).get(this);
      Object[] getArgs = h3.a(element);
      Method get = h3.d(-4106522476090132048L, key);
      Object found;
      try {
        found = get.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      y holder = (y) found;
      String[] guardCopy = guard;
      y target;
      Object[] checkArgs;
      boolean result;
      IllegalArgumentException e;
      prepare: {
        try {
          target = holder;
          checkArgs = guardCopy;
          if (key < 0L) {
            break prepare;
          }
          // For a non-negative key and a non-null M.J() result, a missing holder gives false
          // without invoking anything.
          if (checkArgs != null) {
            if (target == null) {
              result = false;
              return result;
            }
            target = holder;
          }
        } catch (IllegalArgumentException e1) {
          throw a(e1);
        }
        try {
          // This is reached for every non-negative key, including when M.J() returned null. In
          // that case the holder is used even if it is null.
          checkArgs = h3.a(checkKey);
        } catch (IllegalArgumentException e1) {
          e = e1;
          throw a(e);
        }
      }
      try {
        Method check = h3.d(-4077699407468473202L, key);
        y receiver = target;
        Object[] callArgs = checkArgs;
        try {
          result = (Boolean) check.invoke(receiver, callArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        // Both branches below return the same value as the check itself. The M.J() test does not
        // change the outcome here.
        if (guardCopy == null) {
          return result;
        }
        if (!result) {
          result = false;
          return result;
        }
        return true;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw a(e);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Collection r(com.intellij.ide.r.o element, long key) {
    try {
      long listKey = key ^ 0x49cb5d8e99efL;
      String[] guard = M.J();
      Object map = h3.c(1333713386531901758L, key).get(this);
      Object[] getArgs = h3.a(element);
      Method get = h3.d(1233398074800713647L, key);
      Object found;
      try {
        found = get.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      C container = (C) found;
      String[] guardCopy = guard;
      Collection collection;
      resolve: {
        C source;
        Object[] listArgs;
        fetch: {
          prepare: {
            try {
              source = container;
              listArgs = guardCopy;
              if (key < 0L) {
                break fetch;
              }
              // With a null M.J() result, the list method is called on the looked-up value without
              // first checking it for null.
              if (listArgs == null) {
                break prepare;
              }
              if (source != null) {
                source = container;
                break prepare;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            // Reached only when M.J() is non-null, the key is non-negative and no entry exists for
            // element.
            Object[] emptyArgs = h3.d();
            Method empty = h3.d(1254730681713747577L, key);
            try {
              collection = (List) empty.invoke(null, emptyArgs);
              break resolve;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The list method receives listKey as its argument, so its result can depend on the key.
          listArgs = h3.a(listKey);
        }
        Method list = h3.d(1250498094769372722L, key);
        C receiver = source;
        Object[] callArgs = listArgs;
        try {
          collection = (Collection) list.invoke(receiver, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a text for element: first the text read from the holder's state, and otherwise a value
   * computed by the element itself. The key is a fixed constant, so the derived keys are identical
   * on every call.
   */
  @Override
  public String J(com.intellij.ide.r.o element) {
    try {
      long key = 24386140201482L;
      long stateKey = key ^ 0x40df394b54d9L;
      long textKey = key ^ 0x71da5d32aa7eL;
      long fallbackKey = key ^ 0x1a0de633ed41L;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      String text = null;
      String[] guard = M.J();
      Object map = h3.c(6936212455958225918L, key).get(this);
      Object[] getArgs = h3.a(element);
      Method get = h3.d(7196123538284666223L, key);
      Object found;
      try {
        found = get.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      y holder = (y) found;
      String[] guardCopy = guard;
      lookup: {
        y target;
        try {
          target = holder;
          // A missing holder skips the state and text reads and leaves text null, which sends the
          // flow to the fallback below.
          if (guardCopy != null) {
            if (target == null) {
              break lookup;
            }
            target = holder;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object[] stateArgs = h3.a(stateKey);
        Method stateGetter = h3.d(7179997741251555607L, key);
        y receiver = target;
        Object state;
        try {
          state = stateGetter.invoke(receiver, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The text getter is invoked on the state object, with textKey as its argument.
        Object[] textArgs = h3.a(textKey);
        Method textGetter = h3.d(7187527661835472505L, key);
        try {
          text = (String) textGetter.invoke(state, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = text;
        // With a null M.J() result, the text is returned even when it is null, and the fallback is
        // skipped.
        if (guardCopy == null) {
          return result;
        }
        if (result != null) {
          return text;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] fallbackArgs = h3.a((char) fallbackHigh, fallbackMid, (short) fallbackLow);
      Method fallback = h3.d(7174167389615233160L, key);
      try {
        // The fallback is invoked on element itself, not on this, with fallbackKey split into
        // char, int and short.
        result = (String) fallback.invoke(element, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * When element has a holder, it sends a request for the component through a delegate read from
   * this. If the response accepts it, it applies the component to the holder, then signals a
   * change and a refresh on that delegate. In every case it finishes by returning the b that a
   * method on this builds for element.
   */
  @Override
  public com.intellij.ide.r.b r(com.intellij.ide.r.o element, com.intellij.ide.r.s component, long key) {
    try {
      long requestKey = key ^ 0x13d016551250L;
      long acceptKey = key ^ 0x7157f960406cL;
      long applyKey = key ^ 0x6e40f34c8031L;
      long changeKey = key ^ 0x52e83aaed1e5L;
      long refreshKey = key ^ 0x60c7f646ada9L;
      int refreshHigh = (int) (refreshKey >>> 48);
      int refreshMid = (int) (refreshKey << 16 >>> 32);
      int refreshLow = (int) (refreshKey << 48 >>> 48);
      long resultKey = key ^ 0x7662577b6068L;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMid = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      String[] guard = M.J();
      Object map = h3.c(3353806145816751415L, key).get(this);
      Object[] getArgs = h3.a(element);
      Method get = h3.d(3248424271552353190L, key);
      Object found;
      try {
        found = get.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      y holder = (y) found;
      String[] guardCopy = guard;
      rh receiver;
      Object[] resultArgs;
      build: {
        resolve: {
          update: {
            try {
              // A missing holder skips the request entirely and goes straight to building the
              // result.
              if (holder == null) {
                break update;
              }
              receiver = this;
              resultArgs = guardCopy;
              if (key < 0L) {
                break build;
              }
              // With a null M.J() result, the request and apply steps are skipped even when a
              // holder exists.
              if (resultArgs == null) {
                break resolve;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            Object delegate = h3.c(3353997290265535907L, key).get(receiver);
            // The request gets the holder, the component, requestKey and null, in that order. Its
            // response is cast to rL.
            Object[] requestArgs = h3.a(holder, component, requestKey, null);
            Method request = h3.d(3275113761715668539L, key);
            rL response;
            try {
              response = (rL) request.invoke(delegate, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              Object[] acceptArgs = h3.a(acceptKey);
              Method accepted = h3.d(3264938968823020209L, key);
              boolean ok;
              try {
                ok = (Boolean) accepted.invoke(response, acceptArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Only an accepted response leads to apply, change and refresh. A rejected one
              // changes nothing before the result is built.
              if (ok) {
                // The holder's apply method receives applyKey, the component and a fixed true.
                Object[] applyArgs = h3.a(applyKey, component, true);
                Method apply = h3.d(3273081138446528936L, key);
                try {
                  apply.invoke(holder, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The delegate is read again from this with the same id rather than reusing the
                // earlier local value.
                Object changeTarget = h3.c(3353997290265535907L, key).get(this);
                Object[] changeArgs = h3.a(true, changeKey, null);
                Method change = h3.d(3260662969150890937L, key);
                try {
                  change.invoke(changeTarget, changeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object refreshTarget = h3.c(3353997290265535907L, key).get(this);
                Object[] refreshArgs = h3.a((char) refreshHigh, refreshMid, (short) refreshLow);
                Method refresh = h3.d(3274698927115227663L, key);
                try {
                  refresh.invoke(refreshTarget, refreshArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
          }
          receiver = this;
        }
        // The result builder receives element and resultKey split into char, int and short. The
        // order is element first, then char, int, short.
        resultArgs = h3.a(element, (char) resultHigh, resultMid, (short) resultLow);
      }
      Method create = h3.d(3353749590597434520L, key);
      rh target = receiver;
      Object[] callArgs = resultArgs;
      try {
        return (com.intellij.ide.r.b) create.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Makes two passes over the components a method on this returns for element. The first pass
   * invokes reset on each component. The second marks each component, reads its status, and
   * removes the first one whose status check fails. The tracker's finish method then runs on both
   * normal and exceptional exit.
   */
  @Override
  public void r_11(long key, com.intellij.ide.r.o element) {
    try {
      long componentsKey = key ^ 0x4c1d4b6f765aL;
      long resetKey = key ^ 0x6ee142da145cL;
      int resetHigh = (int) (resetKey >>> 48);
      int resetMid = (int) (resetKey << 16 >>> 32);
      int resetLow = (int) (resetKey << 48 >>> 48);
      long markKey = key ^ 0x1c1b3c4fe620L;
      // The split here gives two 32-bit ints. Example: markKey 0x0000_0001_0000_0002 gives
      // markHigh 1 and markLow 2.
      int markHigh = (int) (markKey >>> 32);
      int markLow = (int) (markKey << 32 >>> 32);
      long statusKey = key ^ 0x254839b37ca6L;
      long removeKey = key ^ 0x1db4e9e84a53L;
      long finishKey = key ^ 0x7d731faee7faL;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMid = (int) (finishKey << 16 >>> 32);
      int finishLow = (int) (finishKey << 48 >>> 48);
      String[] guard = M.J();
      // The components getter is invoked on this with element and componentsKey.
      Object[] componentsArgs = h3.a(element, componentsKey);
      Method componentsGetter = h3.d(7266721487179274947L, key);
      Collection collection;
      String[] guardCopy;
      try {
        collection = (Collection) componentsGetter.invoke(this, componentsArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scan: {
        try {
          Object[] iteratorArgs = h3.d();
          Method iteratorMethod = h3.d(7427026955409438703L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass: each hasNext and next call feeds one component into the reset step. When
          // hasNext reports false, control moves to the restart step.
          while (true) {
            Object source = iterator;
            Object[] hasNextArgs = h3.d();
            Method hasNext = h3.d(7492657549352731465L, key);
            boolean hasMore;
            try {
              hasMore = (Boolean) hasNext.invoke(source, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object current = null;
            int exhausted;
            if (hasMore) {
              Object from = iterator;
              Object[] nextArgs = h3.d();
              Method next = h3.d(7492637433981953800L, key);
              try {
                current = next.invoke(from, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            while (true) {
              Object pending = null;
              int phase;
              step: {
                if (exhausted == 0) {
                  com.intellij.ide.r.s component = (com.intellij.ide.r.s) current;
                  reset: {
                    // Any Throwable raised by reset, including unwrapped ones, is caught and
                    // ignored. One failing component therefore does not stop the pass.
                    try {
                      Object[] resetArgs = h3.a((char) resetHigh, resetMid, (short) resetLow);
                      Method resetMethod = h3.d(7441497035786661936L, key);
                      try {
                        resetMethod.invoke(component, resetArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break reset;
                    }
                    pending = guardCopy;
                    if (key < 0L) {
                      phase = 1;
                      break step;
                    }
                    if (pending == null) {
                      phase = 0;
                      break step;
                    }
                  }
                  // A non-null M.J() result leaves the inner loop and fetches the next component.
                  // A null result jumps to the restart step after the first component.
                  if (guardCopy == null) {
                    exhausted = 1;
                    continue;
                  }
                  break;
                }
                // Requests a fresh iterator from the same collection, so the second pass starts
                // from the first element again.
                Object[] restartArgs = h3.d();
                Method restart = h3.d(7427026955409438703L, key);
                try {
                  current = (Iterator) restart.invoke(collection, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  exhausted = 0;
                  continue;
                }
                // For a positive key, the new iterator replaces the old one and phase 0 makes the
                // loop below ask it for hasNext first.
                iterator = current;
                phase = 0;
              }
              // Phase 0 means hasNext still has to be queried. Phase 1 means pending holds the
              // Boolean it returned.
              while (true) {
                InvocationTargetException e;
                if (phase != 0) {
                  boolean more;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    more = (Boolean) pending;
                  } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                  }
                  if (more) {
                    Object position = iterator;
                    Object[] advanceArgs = h3.d();
                    Method advance = h3.d(7492637433981953800L, key);
                    Object advanced;
                    try {
                      advanced = advance.invoke(position, advanceArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    // The mark method receives the two 32-bit halves of markKey, and the status
                    // getter takes no arguments. The status is typed as the account package's g.
                    com.intellij.ide.r.s item = (com.intellij.ide.r.s) advanced;
                    Object[] markArgs = h3.a(markHigh, markLow);
                    Method mark = h3.d(7422105394718786680L, key);
                    try {
                      mark.invoke(item, markArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Object[] statusArgs = h3.d();
                    Method statusGetter = h3.d(7430341458955497207L, key);
                    com.intellij.jbaccount.L.g status;
                    try {
                      status = (com.intellij.jbaccount.L.g) statusGetter.invoke(item, statusArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    Throwable e1;
                    handled: {
                      keep: {
                        Throwable e2;
                        failed: {
                          com.intellij.jbaccount.L.g checked;
                          Object[] checkArgs;
                          check: {
                            load: {
                              present: {
                                Throwable e3;
                                try {
                                  if (guardCopy == null) {
                                    return;
                                  }
                                  try {
                                    checked = status;
                                    checkArgs = guardCopy;
                                    if (key >= 0L) {
                                      // A null status skips the check and moves on to the next
                                      // component.
                                      if (checkArgs != null) {
                                        if (checked != null) {
                                          break present;
                                        }
                                        break keep;
                                      }
                                      break load;
                                    }
                                    break check;
                                  } catch (Throwable e4) {
                                    e3 = e4;
                                  }
                                } catch (Throwable e4) {
                                  try {
                                    throw a(e4);
                                  } catch (Throwable e5) {
                                    e3 = e5;
                                  }
                                }
                                throw a(e3);
                              }
                              checked = status;
                            }
                            try {
                              // The status check receives statusKey as its argument.
                              checkArgs = h3.a(statusKey);
                            } catch (Throwable e3) {
                              e2 = e3;
                              break failed;
                            }
                          }
                          try {
                            Method activeCheck = h3.d(7431196936560388648L, key);
                            com.intellij.jbaccount.L.g checkTarget = checked;
                            Object[] checkCallArgs = checkArgs;
                            boolean active;
                            try {
                              active = (Boolean) activeCheck.invoke(checkTarget, checkCallArgs);
                            } catch (InvocationTargetException e3) {
                              throw e3.getTargetException();
                            }
                            // Only a failed check removes anything. The removal method on this
                            // receives element, the component and removeKey.
                            if (!active) {
                              try {
                                Object[] removeArgs = h3.a(element, item, removeKey);
                                Method remove = h3.d(7266971312667008092L, key);
                                try {
                                  remove.invoke(this, removeArgs);
                                } catch (InvocationTargetException e3) {
                                  throw e3.getTargetException();
                                }
                                if (key > 0L) {
                                  if (guardCopy == null) {
                                    break keep;
                                  }
                                  // Leaves the second pass right after the first removal, so the
                                  // iterator is never advanced after a removal.
                                  break;
                                }
                                return;
                              } catch (Throwable e3) {
                                e1 = e3;
                                break handled;
                              }
                            }
                            break keep;
                          } catch (Throwable e3) {
                            e2 = e3;
                          }
                        }
                        try {
                          throw a(e2);
                        } catch (Throwable e3) {
                          e1 = e3;
                          break handled;
                        }
                      }
                      try {
                        if (guardCopy == null) {
                          break;
                        }
                        // Resets to phase 0 so the next iteration queries hasNext again before
                        // taking another component.
                        phase = 0;
                        continue;
                      } catch (Throwable e2) {
                        e1 = e2;
                      }
                    }
                    throw a(e1);
                  }
                  // hasNext reported false, so the second pass ends and the finish step runs.
                  break;
                }
                Object probe = iterator;
                Object[] probeArgs = h3.d();
                Method probeHasNext = h3.d(7492657549352731465L, key);
                try {
                  pending = probeHasNext.invoke(probe, probeArgs);
                  phase = 1;
                  continue;
                } catch (InvocationTargetException e1) {
                  e = e1;
                }
                throw e.getTargetException();
              }
              break scan;
            }
          }
        } catch (Throwable e) {
          Object tracker = h3.c(7266794905099186160L, key).get(this);
          Object[] finishArgs = h3.a((char) finishHigh, finishMid, (short) finishLow);
          Method finish = h3.d(7431235042403555420L, key);
          try {
            finish.invoke(tracker, finishArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          throw e;
        }
      }
      // Normal exit: the same finish call, on a tracker read from this with the same id, with
      // finishKey split into three parts.
      Object tracker = h3.c(7266794905099186160L, key).get(this);
      Object[] finishArgs = h3.a((char) finishHigh, finishMid, (short) finishLow);
      Method finish = h3.d(7431235042403555420L, key);
      try {
        finish.invoke(tracker, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Submits a Runnable that calls J(flag) to the application executor from AppExecutorUtil and
   * returns at once. J therefore runs later on a pooled thread, and its exceptions do not reach
   * this caller.
   */
  @Override
  public void r(boolean flag, long key) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = h3.a((Runnable) () -> J(flag));
      Method execute = h3.d(5878979763721202285L, key);
      try {
        execute.invoke(appExecutorService, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Runs on the application executor. It opens and starts through a value read from this, then
   * takes either a quick step or a filtered check followed by an optional fallback, and on most
   * paths ends with a finish call.
   */
  private void J(boolean flag) {
    try {
      // A fixed key, so every derived key and split part is the same on each call.
      long key = 1000413004548L;
      long openKey = key ^ 0x4ade5ed5d40aL;
      int openHigh = (int) (openKey >>> 48);
      int openMid = (int) (openKey << 16 >>> 32);
      int openLow = (int) (openKey << 48 >>> 48);
      long startKey = key ^ 0x1211b1298739L;
      int startHigh = (int) (startKey >>> 48);
      int startMid = (int) (startKey << 16 >>> 32);
      int startLow = (int) (startKey << 48 >>> 48);
      long quickKey = key ^ 0x7596b12779daL;
      long filterKey = key ^ 0x38bc3a3efe22L;
      long checkKey = key ^ 0x2f89d2fee908L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long fallbackKey = key ^ 0x5c8631219a39L;
      long finishKey = key ^ 0xfda786402aaL;
      String[] guard = M.J();
      Object owner = h3.c(93626266551732836L, key).get(this);
      Object[] openArgs = h3.a((char) openHigh, openMid, (short) openLow);
      Method open = h3.d(196398669958523454L, key);
      Object opened;
      try {
        // open is invoked on the value read from this, and start is then invoked on what open
        // returned, so start depends on open succeeding first.
        opened = open.invoke(owner, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = h3.a((char) startHigh, startMid, (short) startLow);
      Method start = h3.d(196465743069335024L, key);
      String[] guardCopy;
      try {
        start.invoke(opened, startArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      M outerRef;
      rh self;
      done: {
        Throwable e;
        failed: {
          boolean passed;
          evaluate: {
            slow: {
              IllegalArgumentException e1;
              try {
                passed = flag;
                if (guardCopy == null) {
                  break evaluate;
                }
                try {
                  // A true flag invokes the quick method with quickKey and then returns. This path
                  // skips the finish call made by the other paths.
                  if (passed) {
                    Object target = h3.c(93626266551732836L, key).get(this);
                    Object[] quickArgs = h3.a(quickKey);
                    Method quick = h3.d(187441934875554272L, key);
                    try {
                      quick.invoke(target, quickArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    if (guardCopy != null) {
                      return;
                    }
                  }
                  break slow;
                } catch (IllegalArgumentException e2) {
                  e1 = e2;
                }
              } catch (IllegalArgumentException e2) {
                try {
                  throw a(e2);
                } catch (IllegalArgumentException e3) {
                  e1 = e3;
                }
              }
              throw a(e1);
            }
            try {
              try {
                // The value read with this id is cast to M, so the id must resolve to an M-typed
                // value, or the cast fails.
                outerRef = (M) h3.c(93626266551732836L, key).get(this);
                self = this;
                if (guardCopy == null) {
                  break done;
                }
                Object target = h3.c(93626266551732836L, key).get(self);
                // The method reference binds to the static r(g) below, because the Predicate takes
                // one g. The filter also receives false and filterKey.
                Object[] filterArgs = h3.a(false, filterKey, (Predicate<com.intellij.jbaccount.L.g>) rh::r);
                Method filter = h3.d(182213153639255166L, key);
                Object filtered;
                try {
                  filtered = filter.invoke(target, filterArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                // The check's argument order is char, int, the filtered result, then short. Its
                // result is then asked for a boolean through a no-argument call.
                Object[] checkArgs = h3.a((char) checkHigh, checkMid, filtered, (short) checkLow);
                Method check = h3.d(190362964825241740L, key);
                M checkTarget = outerRef;
                Object checked;
                try {
                  checked = check.invoke(checkTarget, checkArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                Object[] testArgs = h3.d();
                Method test = h3.d(200591314574389906L, key);
                try {
                  // The flag is replaced by the test outcome, which decides whether the fallback
                  // runs next.
                  passed = (Boolean) test.invoke(checked, testArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
            } catch (Throwable e1) {
              e = e1;
              break failed;
            }
          }
          try {
            try {
              // The fallback runs when the test failed. It also runs when M.J() is null and the
              // flag was false.
              if (!passed) {
                Object target = h3.c(93626266551732836L, key).get(this);
                Object[] fallbackArgs = h3.a(fallbackKey);
                Method fallback = h3.d(200685321609634850L, key);
                try {
                  fallback.invoke(target, fallbackArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
            } catch (IllegalArgumentException e1) {
              throw a(e1);
            }
          } catch (Throwable e1) {
            e = e1;
            break failed;
          }
          outerRef = (M) h3.c(93626266551732836L, key).get(this);
          self = this;
          break done;
        }
        // Failure path: the finish call runs with the value read from this and finishKey, and then
        // the original throwable is rethrown.
        Object target = h3.c(93626266551732836L, key).get(this);
        Object[] finishArgs = h3.a(h3.c(94006605108414524L, key).get(this), finishKey);
        Method finish = h3.d(182376842117804961L, key);
        try {
          finish.invoke(target, finishArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }
      // Normal path: finish is invoked on the M read earlier, with the same value and finishKey.
      Object[] finishArgs = h3.a(h3.c(94006605108414524L, key).get(self), finishKey);
      Method finish = h3.d(182376842117804961L, key);
      M finishTarget = outerRef;
      try {
        finish.invoke(finishTarget, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Filter predicate: any candidate that is not a u passes, including null. A u passes only when
   * its test method returns true.
   */
  private static boolean r(com.intellij.jbaccount.L.g candidate) {
    try {
      long key = 54968112576363L;
      long testKey = key ^ 0x380afdf0fa60L;
      int testHigh = (int) (testKey >>> 48);
      int testMid = (int) (testKey << 16 >>> 32);
      int testLow = (int) (testKey << 48 >>> 48);
      String[] guard = M.J();
      IllegalArgumentException e;
      IllegalArgumentException e1;
      rethrow: {
        boolean result;
        try {
          result = candidate instanceof u;
          // With a null M.J() result, the instanceof outcome is returned directly. In that case a
          // non-u, null included, is rejected.
          if (guard == null) {
            return result;
          }
          // Inverts the usual filter sense: anything that is not a u returns true without calling
          // its test.
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException e2) {
          try {
            throw a(e2);
          } catch (IllegalArgumentException e3) {
            e = e3;
            break rethrow;
          }
        }
        try {
          try {
            u typed = (u) candidate;
            // The test receives testKey split into char, int and short, in that order.
            Object[] testArgs = h3.a((char) testHigh, testMid, (short) testLow);
            Method test = h3.d(-648825920788409864L, key);
            try {
              result = (Boolean) test.invoke(typed, testArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (guard == null) {
              return result;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            break rethrow;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException e2) {
          e1 = e2;
          throw a(e1);
        }
      }
      try {
        throw a(e);
      } catch (IllegalArgumentException e2) {
        e1 = e2;
      }
      throw a(e1);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so every "throw a(e)" rethrows the same exception object.
   */
  private static Throwable a(Throwable e) {
    return e;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast to T is erased at runtime, so checked exceptions pass through even though
    // callers do not declare them. The RuntimeException return type exists only so callers can
    // write "throw rethrow$(...)".
    throw (T) thrown;
  }
}
