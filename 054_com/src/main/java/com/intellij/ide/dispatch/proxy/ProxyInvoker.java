/*
 * Wraps a BindingItem delegate and forwards each interface call by reflection. Each forwarding
 * method asks MemberLookup for a target member and a Method, using a constant together with the
 * caller's long key, and builds the argument array with MemberLookup.args. It then invokes the
 * Method and unwraps InvocationTargetException, so the callee's own exception leaves through
 * rethrow unchanged. findHandlerComponent maps an item to a Component2 by testing it against a
 * chain of binding interfaces, either returning a static field or converting the item through a
 * nested call. A static initializer fills a four-slot string table, which decodeString decodes
 * lazily with a key and caches, and throwIllegalState builds its message from it. The shared
 * static resolvers array is null after class setup and, when a caller stores one, makes several
 * methods break out of their type tests early.
 */
package com.intellij.ide.dispatch.proxy;

import com.intellij.ide.bindings.LicenseUiUtil;
import com.intellij.ide.feedback.LinkTarget;
import com.intellij.ide.bindings.session.Adapter;
import com.intellij.ide.bindings.session.Argument;
import com.intellij.ide.bindings.session.BindingItem;
import com.intellij.ide.bindings.session.BindingListener;
import com.intellij.ide.bindings.session.BindingProvider;
import com.intellij.ide.bindings.session.BindingType;
import com.intellij.ide.bindings.session.FrontendCallbacks;
import com.intellij.ide.bindings.session.Handler;
import com.intellij.ide.bindings.session.Observer;
import com.intellij.ide.bindings.session.Result;
import com.intellij.ide.statistics.logging.Component2;
import com.intellij.ide.statistics.logging.Presentation2;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the delegate through the constructor. The forwarding methods below do not name
 * it; they read whatever instance member MemberLookup.field resolves for their constant and key,
 * then call a Method on that object.
 */
public abstract class ProxyInvoker<B extends BindingItem> implements BindingItem {
  /**
   * Final, so it is fixed for the object's lifetime; subclasses can read it but not replace it.
   */
  protected final B delegate;
  /**
   * Shared by every instance and every thread that loads this class. The methods here only test
   * whether it is null and never read its elements, so its contents do not matter to this class.
   */
  private static LicenseUiUtil[] resolvers;
  /**
   * Holds the raw entries the static initializer produces, in slots 0 to 3. decodeString reads
   * from it by index and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means the entry has not been decoded yet, and
   * decodeString fills a slot the first time that slot is asked for.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table and resets the resolvers.
  static {
    // Room for four entries in total. The counter runs on across both passes, so the two data
    // strings together must yield no more than four parts.
    String[] strings = new String[4];
    int count = 0;
    // Data for the first pass, which uses seed 75. Every part after the first is preceded by one
    // char whose code gives that part's length; the first part's length is preset below instead.
    String data = "";
    int dataLength = ""
      .length();
    // The length of the first part of the first pass, written as a char literal, so its numeric
    // code value is the length.
    char partLength = '*';
    // Resets the shared resolvers during class setup, so instance methods take their
    // null-resolvers branches unless some caller stores an array later.
    setResolvers(null);
    // Starts one before the first index because each part is cut only after position is
    // incremented. After the first part, that same increment steps over the length char that sits
    // before each part.
    int position = -1;
    parts:
    while (true) {
      // Seed for the first pass. It is reset at each turn of the outer loop, and only the first
      // pass returns to the top of that loop.
      int seed = 75;
      position++;
      String part = data.substring(position, position + partLength);
      // -1 marks the first pass and 0 the second. The switch below uses this value to decide
      // whether to move on to the second data string or to publish the finished table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int pending;
        // With one char the char is transformed before any end check; with two or more the end
        // check runs first and finds work to do. For any non-empty part, both routes transform
        // every char exactly once.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = currentSeed;
            limit = limitCopy;
            // Every char of the part has been transformed, so the part becomes a new interned
            // string and goes into the next free slot.
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentMode) {
                // Second pass: after storing, position jumps to the char right after this part. If
                // data remains, that char is the next length; otherwise the table is published,
                // the cache is created and the whole loop ends.
                case 0:
                  strings[count++] = decoded;
                  if ((position += partLength) < dataLength) {
                    partLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  // The cache gets the same four slots as the table, so decodeString can index
                  // both arrays with one value.
                  decodedStrings = new String[4];
                  break parts;
                // First pass: if more parts remain, the outer loop runs again with seed 75. When
                // the first data string runs out, the variables switch to the second data string,
                // its preset first-part length and a restart position, then fall through to the
                // second-pass setup.
                default:
                  strings[count++] = decoded;
                  if ((position += partLength) < dataLength) {
                    partLength = data.charAt(position);
                    continue parts;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  partLength = '\t';
                  position = -1;
                  break;
              }
              // Setup for the next second-pass part: a new seed, a step over the length char, the
              // cut of the part, and mode 0. The break then returns to the middle loop, which
              // reloads the chars from the new part.
              seed = 108;
              position++;
              part = data.substring(position, position + partLength);
              mode = 0;
              break;
            }
            // Not finished yet: clearing the flag makes the next turn transform one char before
            // checking again.
            pending = 0;
            continue;
          }
          int mask = currentSeed;
          char[] target = buffer;
          int at = charIndex;
          while (true) {
            char[] out = target;
            int slot = at;
            int maskValue = mask;
            char ch = target[at];
            int salt;
            // The salt repeats every seven chars, so char i is XORed with the seed combined with
            // the salt for i mod 7. For example, char 8 uses the position-1 salt 62, so with seed
            // 75 it is XORed with 75 ^ 62 = 117.
            switch (charIndex % 7) {
              case 0:
                salt = 3;
                break;
              case 1:
                salt = 62;
                break;
              case 2:
                salt = 81;
                break;
              case 3:
                salt = 42;
                break;
              case 4:
                salt = 112;
                break;
              case 5:
                salt = 111;
                break;
              default:
                salt = 35;
                break;
            }
            out[slot] = (char) (ch ^ (maskValue ^ salt));
            charIndex++;
            // Both seeds assigned in this block are nonzero, so control always goes back to the
            // end check after a single char.
            if (currentSeed != 0) {
              pending = 1;
              break;
            }
            mask = currentSeed;
            target = buffer;
            at = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Stores the reference as given; no null check is made here.
   */
  protected ProxyInvoker(B delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns the event EventQueue is currently dispatching, typed as an ActionEvent. When resolvers
   * is null, any other event type yields null. So does no event at all, since getCurrentEvent
   * gives null off the dispatch thread and null fails instanceof.
   */
  protected @Nullable ActionEvent currentActionEvent(long key) {
    LicenseUiUtil[] currentResolvers = getResolvers();
    AWTEvent currentEvent = EventQueue.getCurrentEvent();
    LicenseUiUtil[] resolversCopy = currentResolvers;
    AWTEvent event;
    found: {
      IllegalStateException failure;
      try {
        event = currentEvent;
        // A non-null resolvers array skips the type test and goes straight to the cast at the end.
        if (resolversCopy != null) {
          break found;
        }
        if (!(event instanceof ActionEvent)) {
          return null;
        }
      } catch (IllegalStateException caught) {
        // wrapIllegalState hands back its argument, so this nested throw and catch end by
        // rethrowing the same exception object.
        try {
          throw wrapIllegalState(caught);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw wrapIllegalState(failure);
        }
      }
      try {
        event = currentEvent;
        break found;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw wrapIllegalState(failure);
    }
    return (ActionEvent) event;
  }

  /**
   * Reads an instance member of this chosen by the key, calls a Method on it with arguments built
   * from the key, and returns the LinkTarget. For a positive key, a null result first triggers a
   * static call with an argument array built from 0; zero and negative keys return the null
   * without that call.
   */
  @Override
  public @NotNull LinkTarget resolveState(long key) {
    try {
      // XOR with zero leaves the value unchanged, so argKey equals key here and in the forwarding
      // methods below.
      long argKey = key ^ 0L;
      try {
        Object target = MemberLookup.field(-7477206863582133465L, key).get(this);
        Object[] args = MemberLookup.args(argKey);
        Method method = MemberLookup.method(-6928648791755060726L, key);
        LinkTarget state;
        try {
          state = (LinkTarget) method.invoke(target, args);
        } catch (InvocationTargetException targetFailure) {
          // Unwraps the reflective wrapper so the caller sees the exception the callee actually
          // threw, not InvocationTargetException.
          throw targetFailure.getTargetException();
        }
        if (key > 0L && state == null) {
          Object[] reportArgs = MemberLookup.args(0);
          Method reportMethod = MemberLookup.method(-7439762211349003945L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException targetFailure) {
            throw targetFailure.getTargetException();
          }
        }
        return state;
      } catch (IllegalStateException caught) {
        throw wrapIllegalState(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks one of two static Presentation2 values from the LinkTarget returned by a method on this.
   * A static int table maps the enum's ordinal to a case number: case 1 and case 2 each select a
   * different static field, and any other number throws IncompatibleClassChangeError.
   */
  protected @NotNull Presentation2 getPresentation(long key) {
    try {
      // Unlike the forwarding methods, this passes the callee the caller's key XORed with a
      // constant, so the callee receives a different value than the one the member lookups use.
      long argKey = key ^ 0x41cfb809c293L;
      Presentation2 presentation;
      resolved: {
        firstCase: {
          try {
            int[] ordinals = (int[]) MemberLookup.field(6508730535669244245L, key).get(null);
            Object[] args = MemberLookup.args(argKey);
            Method method = MemberLookup.method(6507827048269067161L, key);
            LinkTarget state;
            try {
              state = (LinkTarget) method.invoke(this, args);
            } catch (InvocationTargetException targetFailure) {
              throw targetFailure.getTargetException();
            }
            // The switch goes through the ordinal table rather than the enum itself, so the table
            // needs an entry for every constant. For example, a constant with ordinal 3 reads
            // ordinals[3] and must find 1 or 2 there.
            switch (ordinals[state.ordinal()]) {
              case 1:
                // Case 1 leaves both the switch and the firstCase block, landing on the second
                // field read, the one just below that block.
                break firstCase;
              case 2:
                // Case 2 leaves only the switch, so control runs on to the field read right after
                // the try.
                break;
              default:
                throw new IncompatibleClassChangeError();
            }
          } catch (IllegalStateException caught) {
            throw wrapIllegalState(caught);
          }
          presentation = (Presentation2) MemberLookup.field(6879159904155798914L, key).get(null);
          break resolved;
        }
        presentation = (Presentation2) MemberLookup.field(6654178284913007824L, key).get(null);
      }
      try {
        // This test uses key >= 0, so a zero key also triggers the report when the presentation is
        // null, whereas resolveState reports only for positive keys.
        if (key >= 0L && presentation == null) {
          Object[] args = MemberLookup.args(1);
          Method method = MemberLookup.method(6508799186658575300L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException targetFailure) {
            throw targetFailure.getTargetException();
          }
        }
        return presentation;
      } catch (IllegalStateException caught) {
        throw wrapIllegalState(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes an instance member of this, plus the key XORed with a constant, to a static method and
   * returns that method's Component2, which may be null.
   */
  public @Nullable Component2 findComponent(long key) {
    try {
      Object[] args = MemberLookup.args(MemberLookup.field(8128921357286894547L, key).get(this), key ^ 0x3af4680a5c1cL);
      Method method = MemberLookup.method(8125373608789894152L, key);
      try {
        return (Component2) method.invoke(null, args);
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * For a positive key with resolvers null, tests item against BindingProvider, BindingType,
   * Adapter, Handler, Observer, FrontendCallbacks and BindingListener in that order. The first
   * four return a static field. The last three call a method on item, treat its result as a
   * BindingItem and convert it through a static method. A null item or no match gives null.
   */
  protected static @Nullable Component2 findHandlerComponent(@Nullable BindingItem item, long key) {
    try {
      // Splits the packed key into 32-, 16- and 16-bit pieces for the nested calls. For a packed
      // key of 0x0000000100020003, keyHigh is 1, keyMiddle is 2 and keyLow is 3; invokeWithArgs
      // rebuilds a long from pieces laid out the same way.
      long packedKey = key ^ 0x1817271a7886L;
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      long argKey = key ^ 0L;
      // Read once; every later resolvers test in this method uses this value or resolversCopy,
      // which both refer to the same array.
      LicenseUiUtil[] currentResolvers = getResolvers();
      boolean matches;
      afterProvider: {
        notProvider: {
          IllegalStateException failure;
          try {
            // The BindingProvider test runs for every key sign. A match returns the first static
            // field, unless resolvers is set, in which case the branch is skipped and the match
            // result is carried forward.
            matches = item instanceof BindingProvider;
            if (currentResolvers != null) {
              break afterProvider;
            }
            if (!matches) {
              break notProvider;
            }
          } catch (IllegalStateException caught) {
            try {
              throw wrapIllegalState(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw wrapIllegalState(failure);
            }
          }
          try {
            return (Component2) MemberLookup.field(3021586099696505726L, key).get(null);
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw wrapIllegalState(failure);
        }
        matches = item instanceof BindingType;
      }
      IllegalStateException outerFailure;
      IllegalStateException outerError;
      failedOuter: {
        LicenseUiUtil[] resolversCopy;
        skipType: {
          afterType: {
            notType: {
              IllegalStateException failure;
              try {
                resolversCopy = currentResolvers;
                // A negative key jumps straight to the Adapter stage without using this match;
                // zero and positive keys go on to the BindingType test.
                if (key < 0L) {
                  break skipType;
                }
                if (resolversCopy != null) {
                  break afterType;
                }
                if (!matches) {
                  break notType;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw wrapIllegalState(caught);
                } catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  throw wrapIllegalState(failure);
                }
              }
              try {
                return (Component2) MemberLookup.field(3020079936947431718L, key).get(null);
              } catch (IllegalStateException caught) {
                failure = caught;
              }
              throw wrapIllegalState(failure);
            }
            // This result is still in matches if the next stage breaks out before testing Handler.
            matches = item instanceof Adapter;
          }
          try {
            resolversCopy = currentResolvers;
          } catch (IllegalStateException caught) {
            outerFailure = caught;
            break failedOuter;
          }
        }
        IllegalStateException middleFailure;
        IllegalStateException middleError;
        failedMiddle: {
          skipAdapter: {
            afterAdapter: {
              notAdapter: {
                try {
                  // With key 0 this test jumps to the Handler stage while matches still holds the
                  // Adapter test. An Adapter item therefore takes the Handler branch's static
                  // field, and no Handler test is made for that key.
                  if (key <= 0L) {
                    break skipAdapter;
                  }
                  if (resolversCopy != null) {
                    break afterAdapter;
                  }
                  if (!matches) {
                    break notAdapter;
                  }
                } catch (IllegalStateException caught) {
                  outerFailure = caught;
                  break failedOuter;
                }
                try {
                  return (Component2) MemberLookup.field(3019951212252721645L, key).get(null);
                } catch (IllegalStateException caught) {
                  outerError = caught;
                  throw wrapIllegalState(outerError);
                }
              }
              matches = item instanceof Handler;
            }
            try {
              resolversCopy = currentResolvers;
            } catch (IllegalStateException caught) {
              middleFailure = caught;
              break failedMiddle;
            }
          }
          IllegalStateException innerFailure;
          IllegalStateException innerError;
          failedInner: {
            skipHandler: {
              afterHandler: {
                notHandler: {
                  try {
                    // Negative keys pass over the Handler branch as well and keep the last match
                    // value for later stages.
                    if (key < 0L) {
                      break skipHandler;
                    }
                    if (resolversCopy != null) {
                      break afterHandler;
                    }
                    if (!matches) {
                      break notHandler;
                    }
                  } catch (IllegalStateException caught) {
                    middleFailure = caught;
                    break failedMiddle;
                  }
                  try {
                    return (Component2) MemberLookup.field(3035691794885644063L, key).get(null);
                  } catch (IllegalStateException caught) {
                    middleError = caught;
                    throw wrapIllegalState(middleError);
                  }
                }
                matches = item instanceof Observer;
              }
              try {
                resolversCopy = currentResolvers;
              } catch (IllegalStateException caught) {
                innerFailure = caught;
                break failedInner;
              }
            }
            Object value;
            InvocationTargetException invocationFailure;
            converted: {
              valueResolved: {
                listenerChecked: {
                  IllegalStateException stateFailure;
                  IllegalStateException stateError;
                  failedState: {
                    skipObserver: {
                      afterObserver: {
                        notObserver: {
                          try {
                            // A negative key skips the Observer branch and goes on to the
                            // FrontendCallbacks check with the earlier match value.
                            if (key < 0L) {
                              break skipObserver;
                            }
                            if (resolversCopy != null) {
                              break afterObserver;
                            }
                            if (!matches) {
                              break notObserver;
                            }
                          } catch (IllegalStateException caught) {
                            innerFailure = caught;
                            break failedInner;
                          }
                          try {
                            // Calls a method on item with the three key pieces and a static field
                            // as the fourth argument. Observer, FrontendCallbacks and
                            // BindingListener all use the same Method constant; only the static
                            // field differs.
                            Object[] nestedArgs = MemberLookup.args(keyHigh, (short) keyMiddle, keyLow,
                                                                    MemberLookup.field(3095338018860779911L, key).get(null));
                            Method invokeMethod = MemberLookup.method(3086378112023251406L, key);
                            Object nested;
                            try {
                              nested = invokeMethod.invoke(item, nestedArgs);
                            } catch (InvocationTargetException targetFailure) {
                              throw targetFailure.getTargetException();
                            }
                            // The nested result is cast to BindingItem, so a result of any other
                            // type fails with ClassCastException before the conversion call.
                            Object[] componentArgs = MemberLookup.args((BindingItem) nested, argKey);
                            Method componentMethod = MemberLookup.method(3233332517382338580L, key);
                            try {
                              return (Component2) componentMethod.invoke(null, componentArgs);
                            } catch (InvocationTargetException targetFailure) {
                              throw targetFailure.getTargetException();
                            }
                          } catch (IllegalStateException caught) {
                            innerError = caught;
                            throw wrapIllegalState(innerError);
                          }
                        }
                        matches = item instanceof FrontendCallbacks;
                      }
                      try {
                        // A negative key goes straight to the final match check, using whatever
                        // matches last held.
                        if (key < 0L) {
                          break listenerChecked;
                        }
                        resolversCopy = currentResolvers;
                      } catch (IllegalStateException caught) {
                        stateFailure = caught;
                        break failedState;
                      }
                    }
                    notCallbacks: {
                      try {
                        if (resolversCopy != null) {
                          break listenerChecked;
                        }
                        if (!matches) {
                          break notCallbacks;
                        }
                      } catch (IllegalStateException caught) {
                        stateFailure = caught;
                        break failedState;
                      }
                      try {
                        Object[] nestedArgs = MemberLookup.args(keyHigh, (short) keyMiddle, keyLow,
                                                                MemberLookup.field(3048090989739218201L, key).get(null));
                        Method invokeMethod = MemberLookup.method(3086378112023251406L, key);
                        Object nested;
                        try {
                          nested = invokeMethod.invoke(item, nestedArgs);
                        } catch (InvocationTargetException targetFailure) {
                          throw targetFailure.getTargetException();
                        }
                        Object[] componentArgs = MemberLookup.args((BindingItem) nested, argKey);
                        Method componentMethod = MemberLookup.method(3233332517382338580L, key);
                        try {
                          return (Component2) componentMethod.invoke(null, componentArgs);
                        } catch (InvocationTargetException targetFailure) {
                          throw targetFailure.getTargetException();
                        }
                      } catch (IllegalStateException caught) {
                        stateError = caught;
                        throw wrapIllegalState(stateError);
                      }
                    }
                    // value starts as the item itself. On a negative key it is returned below,
                    // cast to Component2, with no conversion.
                    try {
                      value = item;
                      if (key >= 0L) {
                        if (currentResolvers == null) {
                          // BindingListener is tested only for a non-negative key with resolvers
                          // null; its outcome decides, below, between null and the nested
                          // conversion.
                          matches = value instanceof BindingListener;
                          break listenerChecked;
                        }
                        break valueResolved;
                      }
                      break converted;
                    } catch (IllegalStateException caught) {
                      throw wrapIllegalState(caught);
                    }
                  }
                  try {
                    throw wrapIllegalState(stateFailure);
                  } catch (IllegalStateException caught) {
                    stateError = caught;
                  }
                  throw wrapIllegalState(stateError);
                }
                try {
                  // No match on the last test ends the chain with null.
                  if (!matches) {
                    return null;
                  }
                  Object[] nestedArgs = MemberLookup.args(keyHigh, (short) keyMiddle, keyLow, MemberLookup.field(3094942394444791058L, key).get(null));
                  Method invokeMethod = MemberLookup.method(3086378112023251406L, key);
                  Object nested;
                  try {
                    nested = invokeMethod.invoke(item, nestedArgs);
                  } catch (InvocationTargetException targetFailure) {
                    throw targetFailure.getTargetException();
                  }
                  value = (BindingItem) nested;
                } catch (IllegalStateException caught) {
                  throw wrapIllegalState(caught);
                }
              }
              // Converts the nested BindingItem through the same static method used by the
              // Observer and FrontendCallbacks branches, then returns it below.
              Object[] componentArgs = MemberLookup.args(value, argKey);
              Method componentMethod = MemberLookup.method(3233332517382338580L, key);
              try {
                value = componentMethod.invoke(null, componentArgs);
              } catch (InvocationTargetException targetFailure) {
                invocationFailure = targetFailure;
                throw invocationFailure.getTargetException();
              }
            }
            try {
              // Never taken. Java rejects a catch for a checked exception that the try body cannot
              // throw, and this branch keeps the catch below legal.
              if (false) {
                throw (InvocationTargetException) null;
              }
              return (Component2) value;
            } catch (InvocationTargetException targetFailure) {
              invocationFailure = targetFailure;
            }
            throw invocationFailure.getTargetException();
          }
          // Reached only after a failed step stored its exception. wrapIllegalState returns it as
          // is, so the same exception is thrown, and the two blocks after this one work the same
          // way.
          try {
            throw wrapIllegalState(innerFailure);
          } catch (IllegalStateException caught) {
            innerError = caught;
          }
          throw wrapIllegalState(innerError);
        }
        try {
          throw wrapIllegalState(middleFailure);
        } catch (IllegalStateException caught) {
          middleError = caught;
        }
        throw wrapIllegalState(middleError);
      }
      try {
        throw wrapIllegalState(outerFailure);
      } catch (IllegalStateException caught) {
        outerError = caught;
      }
      throw wrapIllegalState(outerError);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards key, argument and value unchanged to a method on an instance member chosen by the
   * key. Any exception the callee throws propagates as is.
   */
  @Override
  public void setValue(long key, Argument argument, Object value) {
    try {
      long argKey = key ^ 0L;
      Object target = MemberLookup.field(197811315669047714L, key).get(this);
      Object[] args = MemberLookup.args(argKey, argument, value);
      Method method = MemberLookup.method(341068753431547882L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a long key from three pieces, uses it for the member lookups, splits it again and
   * forwards the pieces with the argument, returning the callee's result unchanged.
   */
  @Override
  public Object invokeWithArgs(int keyHigh, short keyMiddle, int keyLow, Argument argument) {
    try {
      // keyHigh fills bits 32 to 63, the low 16 bits of keyMiddle fill bits 16 to 31, and the low
      // 16 bits of keyLow fill bits 0 to 15. The shifts drop sign extension, so keyMiddle of -1
      // contributes 0xFFFF0000, and pieces 1, 2 and 3 give 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // XOR with zero keeps the key as built, so the pieces passed on equal keyHigh, keyMiddle and
      // the low 16 bits of keyLow. For example, a keyLow of 0x10003 arrives as 3.
      long packedKey = key ^ 0L;
      int argHigh = (int) (packedKey >>> 32);
      int argMiddle = (int) (packedKey << 32 >>> 48);
      int argLow = (int) (packedKey << 48 >>> 48);
      Object target = MemberLookup.field(6076930417758031689L, key).get(this);
      Object[] args = MemberLookup.args(argHigh, (short) argMiddle, argLow, argument);
      Method method = MemberLookup.method(5932116595998830920L, key);
      try {
        return method.invoke(target, args);
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards the two arguments, the callback and the key, in that order, to a method on an
   * instance member chosen by the key and returns that Result.
   */
  @Override
  public Result createResult(Argument argument, Argument self, Function callback, long key) {
    try {
      long argKey = key ^ 0L;
      Object target = MemberLookup.field(-8963141515040581504L, key).get(this);
      Object[] args = MemberLookup.args(argument, self, callback, argKey);
      Method method = MemberLookup.method(-8978938974674804951L, key);
      try {
        return (Result) method.invoke(target, args);
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same forwarding pattern, with a third argument and a BiFunction mapper placed before the key.
   */
  @Override
  public Result createResultWithMapper(Argument argument, Argument self, Argument returnArgument, BiFunction mapper, long key) {
    try {
      long argKey = key ^ 0L;
      Object target = MemberLookup.field(-908367821938595720L, key).get(this);
      Object[] args = MemberLookup.args(argument, self, returnArgument, mapper, argKey);
      Method method = MemberLookup.method(-892615714247538490L, key);
      try {
        return (Result) method.invoke(target, args);
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Here the key sits between the argument and the consumer, both in this signature and in the
   * forwarded array.
   */
  @Override
  public Result createResultWithConsumer(Argument argument, long key, Consumer consumer) {
    try {
      long argKey = key ^ 0L;
      Object target = MemberLookup.field(967852525051549298L, key).get(this);
      Object[] args = MemberLookup.args(argument, argKey, consumer);
      Method method = MemberLookup.method(822566334164193769L, key);
      try {
        return (Result) method.invoke(target, args);
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards like createResult, but with a Consumer in place of the Function; the key again goes
   * last.
   */
  @Override
  public Result createResultWithAction(Argument argument, Argument self, Consumer consumer, long key) {
    try {
      long argKey = key ^ 0L;
      Object target = MemberLookup.field(4413227438661608994L, key).get(this);
      Object[] args = MemberLookup.args(argument, self, consumer, argKey);
      Method method = MemberLookup.method(4256613248383186779L, key);
      try {
        return (Result) method.invoke(target, args);
      } catch (InvocationTargetException targetFailure) {
        throw targetFailure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format and two decoded arguments, and always ends by throwing;
   * a failure inside decodeString is also thrown. kind 1 selects one decoded second argument and
   * any other kind selects another.
   */
  private static void throwIllegalState(int kind) {
    long key = 17974045848701L;
    LicenseUiUtil[] currentResolvers = getResolvers();
    String format;
    Object[] formatArgs;
    formatted: {
      IllegalStateException failure;
      secondPart: {
        IllegalStateException error;
        failedFirst: {
          try {
            // Each id is written as a subtraction that yields the table id. decodeString XORs the
            // id with the key and a constant to find the slot, so the ids used here must land in 0
            // to 3.
            format = decodeString(-392292510 - 4054, -392292510 - -16187, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(-392292510 - 4053, 392292510 - 8896, (int) key);
            // With resolvers set, the message is formatted at once and the second argument is left
            // null.
            if (currentResolvers != null) {
              break formatted;
            }
            switch (kind) {
              case 1:
                break secondPart;
              default:
                break;
            }
          } catch (IllegalStateException caught) {
            try {
              throw wrapIllegalState(caught);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              break failedFirst;
            }
          }
          try {
            try {
              // Second argument for any kind other than 1. With resolvers set this is still
              // stored, but control then moves on to the kind-1 argument, which overwrites it.
              formatArgs[1] = decodeString(-392292510 - 4052, -392292510 - -4833, (int) key);
              if (currentResolvers != null) {
                break secondPart;
              }
              break formatted;
            } catch (IllegalStateException caught) {
              error = caught;
            }
          } catch (IllegalStateException caught) {
            failure = caught;
            throw wrapIllegalState(failure);
          }
        }
        try {
          throw wrapIllegalState(error);
        } catch (IllegalStateException caught) {
          failure = caught;
          throw wrapIllegalState(failure);
        }
      }
      try {
        // Second argument for kind 1, overwriting any earlier value in that slot.
        formatArgs[1] = decodeString(-392292510 - 4051, -392292510 - 4667, (int) key);
        break formatted;
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw wrapIllegalState(failure);
    }
    // String.format fills the decoded format's specifiers from the two-element array.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Replaces the shared array for all instances; storing null restores the branches taken after
   * class setup.
   */
  public static void setResolvers(LicenseUiUtil[] values) {
    resolvers = values;
  }

  /**
   * Returns the stored reference itself, so changes a caller makes to the array's elements are
   * shared.
   */
  public static LicenseUiUtil[] getResolvers() {
    return resolvers;
  }

  /**
   * Returns its argument unchanged. Callers throw the result, so every catch-and-wrap block in
   * this class rethrows the original exception.
   */
  private static IllegalStateException wrapIllegalState(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int key) {
    // Folds id and key with a constant into a 16-bit index. Both arrays hold four slots, so only
    // combinations that give 0 to 3 are valid, and the same id picks different slots under
    // different keys.
    int index = (id ^ key ^ 0x33f1) & 0xffff;
    // Decodes only on the first request for a slot; later calls return the cached interned string.
    if (decodedStrings[index] == null) {
      char[] chars = ProxyInvoker.encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a start offset, with each of the 256 byte
      // values mapped to one offset. The first char is then decoded like the rest.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 115;
          break;
        case 1:
          shift = 124;
          break;
        case 2:
          shift = 177;
          break;
        case 3:
          shift = 175;
          break;
        case 4:
          shift = 38;
          break;
        case 5:
          shift = 180;
          break;
        case 6:
          shift = 99;
          break;
        case 7:
          shift = 55;
          break;
        case 8:
          shift = 250;
          break;
        case 9:
          shift = 131;
          break;
        case 10:
          shift = 34;
          break;
        case 11:
          shift = 125;
          break;
        case 12:
          shift = 81;
          break;
        case 13:
          shift = 184;
          break;
        case 14:
          shift = 153;
          break;
        case 15:
          shift = 114;
          break;
        case 16:
          shift = 41;
          break;
        case 17:
          shift = 76;
          break;
        case 18:
          shift = 44;
          break;
        case 19:
          shift = 170;
          break;
        case 20:
          shift = 6;
          break;
        case 21:
          shift = 198;
          break;
        case 22:
          shift = 209;
          break;
        case 23:
          shift = 90;
          break;
        case 24:
          shift = 18;
          break;
        case 25:
          shift = 82;
          break;
        case 26:
          shift = 59;
          break;
        case 27:
          shift = 150;
          break;
        case 28:
          shift = 160;
          break;
        case 29:
          shift = 211;
          break;
        case 30:
          shift = 133;
          break;
        case 31:
          shift = 68;
          break;
        case 32:
          shift = 227;
          break;
        case 33:
          shift = 51;
          break;
        case 34:
          shift = 75;
          break;
        case 35:
          shift = 244;
          break;
        case 36:
          shift = 232;
          break;
        case 37:
          shift = 237;
          break;
        case 38:
          shift = 174;
          break;
        case 39:
          shift = 64;
          break;
        case 40:
          shift = 63;
          break;
        case 41:
          shift = 164;
          break;
        case 42:
          shift = 93;
          break;
        case 43:
          shift = 217;
          break;
        case 44:
          shift = 226;
          break;
        case 45:
          shift = 152;
          break;
        case 46:
          shift = 143;
          break;
        case 47:
          shift = 162;
          break;
        case 48:
          shift = 204;
          break;
        case 49:
          shift = 71;
          break;
        case 50:
          shift = 230;
          break;
        case 51:
          shift = 4;
          break;
        case 52:
          shift = 110;
          break;
        case 53:
          shift = 73;
          break;
        case 54:
          shift = 166;
          break;
        case 55:
          shift = 243;
          break;
        case 56:
          shift = 104;
          break;
        case 57:
          shift = 52;
          break;
        case 58:
          shift = 137;
          break;
        case 59:
          shift = 189;
          break;
        case 60:
          shift = 130;
          break;
        case 61:
          shift = 105;
          break;
        case 62:
          shift = 199;
          break;
        case 63:
          shift = 169;
          break;
        case 64:
          shift = 29;
          break;
        case 65:
          shift = 33;
          break;
        case 66:
          shift = 222;
          break;
        case 67:
          shift = 210;
          break;
        case 68:
          shift = 139;
          break;
        case 69:
          shift = 193;
          break;
        case 70:
          shift = 136;
          break;
        case 71:
          shift = 56;
          break;
        case 72:
          shift = 195;
          break;
        case 73:
          shift = 95;
          break;
        case 74:
          shift = 30;
          break;
        case 75:
          shift = 46;
          break;
        case 76:
          shift = 231;
          break;
        case 77:
          shift = 161;
          break;
        case 78:
          shift = 28;
          break;
        case 79:
          shift = 212;
          break;
        case 80:
          shift = 208;
          break;
        case 81:
          shift = 241;
          break;
        case 82:
          shift = 112;
          break;
        case 83:
          shift = 0;
          break;
        case 84:
          shift = 127;
          break;
        case 85:
          shift = 13;
          break;
        case 86:
          shift = 129;
          break;
        case 87:
          shift = 213;
          break;
        case 88:
          shift = 2;
          break;
        case 89:
          shift = 35;
          break;
        case 90:
          shift = 242;
          break;
        case 91:
          shift = 236;
          break;
        case 92:
          shift = 97;
          break;
        case 93:
          shift = 88;
          break;
        case 94:
          shift = 89;
          break;
        case 95:
          shift = 16;
          break;
        case 96:
          shift = 80;
          break;
        case 97:
          shift = 111;
          break;
        case 98:
          shift = 201;
          break;
        case 99:
          shift = 247;
          break;
        case 100:
          shift = 128;
          break;
        case 101:
          shift = 245;
          break;
        case 102:
          shift = 84;
          break;
        case 103:
          shift = 113;
          break;
        case 104:
          shift = 42;
          break;
        case 105:
          shift = 12;
          break;
        case 106:
          shift = 246;
          break;
        case 107:
          shift = 37;
          break;
        case 108:
          shift = 26;
          break;
        case 109:
          shift = 203;
          break;
        case 110:
          shift = 61;
          break;
        case 111:
          shift = 173;
          break;
        case 112:
          shift = 145;
          break;
        case 113:
          shift = 74;
          break;
        case 114:
          shift = 96;
          break;
        case 115:
          shift = 216;
          break;
        case 116:
          shift = 154;
          break;
        case 117:
          shift = 135;
          break;
        case 118:
          shift = 146;
          break;
        case 119:
          shift = 188;
          break;
        case 120:
          shift = 92;
          break;
        case 121:
          shift = 182;
          break;
        case 122:
          shift = 229;
          break;
        case 123:
          shift = 138;
          break;
        case 124:
          shift = 118;
          break;
        case 125:
          shift = 53;
          break;
        case 126:
          shift = 253;
          break;
        case 127:
          shift = 14;
          break;
        case 128:
          shift = 11;
          break;
        case 129:
          shift = 234;
          break;
        case 130:
          shift = 142;
          break;
        case 131:
          shift = 101;
          break;
        case 132:
          shift = 39;
          break;
        case 133:
          shift = 123;
          break;
        case 134:
          shift = 157;
          break;
        case 135:
          shift = 23;
          break;
        case 136:
          shift = 94;
          break;
        case 137:
          shift = 155;
          break;
        case 138:
          shift = 235;
          break;
        case 139:
          shift = 119;
          break;
        case 140:
          shift = 8;
          break;
        case 141:
          shift = 221;
          break;
        case 142:
          shift = 69;
          break;
        case 143:
          shift = 132;
          break;
        case 144:
          shift = 254;
          break;
        case 145:
          shift = 103;
          break;
        case 146:
          shift = 32;
          break;
        case 147:
          shift = 122;
          break;
        case 148:
          shift = 109;
          break;
        case 149:
          shift = 57;
          break;
        case 150:
          shift = 251;
          break;
        case 151:
          shift = 147;
          break;
        case 152:
          shift = 24;
          break;
        case 153:
          shift = 163;
          break;
        case 154:
          shift = 172;
          break;
        case 155:
          shift = 192;
          break;
        case 156:
          shift = 205;
          break;
        case 157:
          shift = 140;
          break;
        case 158:
          shift = 141;
          break;
        case 159:
          shift = 223;
          break;
        case 160:
          shift = 1;
          break;
        case 161:
          shift = 149;
          break;
        case 162:
          shift = 78;
          break;
        case 163:
          shift = 43;
          break;
        case 164:
          shift = 186;
          break;
        case 165:
          shift = 77;
          break;
        case 166:
          shift = 179;
          break;
        case 167:
          shift = 200;
          break;
        case 168:
          shift = 238;
          break;
        case 169:
          shift = 249;
          break;
        case 170:
          shift = 79;
          break;
        case 171:
          shift = 194;
          break;
        case 172:
          shift = 134;
          break;
        case 173:
          shift = 116;
          break;
        case 174:
          shift = 121;
          break;
        case 175:
          shift = 215;
          break;
        case 176:
          shift = 167;
          break;
        case 177:
          shift = 228;
          break;
        case 178:
          shift = 85;
          break;
        case 179:
          shift = 218;
          break;
        case 180:
          shift = 86;
          break;
        case 181:
          shift = 120;
          break;
        case 182:
          shift = 225;
          break;
        case 183:
          shift = 197;
          break;
        case 184:
          shift = 60;
          break;
        case 185:
          shift = 224;
          break;
        case 186:
          shift = 185;
          break;
        case 187:
          shift = 219;
          break;
        case 188:
          shift = 5;
          break;
        case 189:
          shift = 102;
          break;
        case 190:
          shift = 117;
          break;
        case 191:
          shift = 252;
          break;
        case 192:
          shift = 183;
          break;
        case 193:
          shift = 206;
          break;
        case 194:
          shift = 202;
          break;
        case 195:
          shift = 126;
          break;
        case 196:
          shift = 27;
          break;
        case 197:
          shift = 22;
          break;
        case 198:
          shift = 191;
          break;
        case 199:
          shift = 87;
          break;
        case 200:
          shift = 187;
          break;
        case 201:
          shift = 15;
          break;
        case 202:
          shift = 9;
          break;
        case 203:
          shift = 31;
          break;
        case 204:
          shift = 108;
          break;
        case 205:
          shift = 233;
          break;
        case 206:
          shift = 70;
          break;
        case 207:
          shift = 148;
          break;
        case 208:
          shift = 196;
          break;
        case 209:
          shift = 36;
          break;
        case 210:
          shift = 3;
          break;
        case 211:
          shift = 171;
          break;
        case 212:
          shift = 10;
          break;
        case 213:
          shift = 40;
          break;
        case 214:
          shift = 207;
          break;
        case 215:
          shift = 25;
          break;
        case 216:
          shift = 20;
          break;
        case 217:
          shift = 159;
          break;
        case 218:
          shift = 7;
          break;
        case 219:
          shift = 17;
          break;
        case 220:
          shift = 181;
          break;
        case 221:
          shift = 106;
          break;
        case 222:
          shift = 248;
          break;
        case 223:
          shift = 83;
          break;
        case 224:
          shift = 47;
          break;
        case 225:
          shift = 144;
          break;
        case 226:
          shift = 21;
          break;
        case 227:
          shift = 58;
          break;
        case 228:
          shift = 19;
          break;
        case 229:
          shift = 165;
          break;
        case 230:
          shift = 48;
          break;
        case 231:
          shift = 98;
          break;
        case 232:
          shift = 107;
          break;
        case 233:
          shift = 240;
          break;
        case 234:
          shift = 91;
          break;
        case 235:
          shift = 49;
          break;
        case 236:
          shift = 67;
          break;
        case 237:
          shift = 65;
          break;
        case 238:
          shift = 190;
          break;
        case 239:
          shift = 176;
          break;
        case 240:
          shift = 62;
          break;
        case 241:
          shift = 66;
          break;
        case 242:
          shift = 214;
          break;
        case 243:
          shift = 54;
          break;
        case 244:
          shift = 158;
          break;
        case 245:
          shift = 50;
          break;
        case 246:
          shift = 220;
          break;
        case 247:
          shift = 72;
          break;
        case 248:
          shift = 239;
          break;
        case 249:
          shift = 151;
          break;
        case 250:
          shift = 100;
          break;
        case 251:
          shift = 168;
          break;
        case 252:
          shift = 255;
          break;
        case 253:
          shift = 156;
          break;
        case 254:
          shift = 178;
          break;
        default:
          shift = 45;
          break;
      }
      int offset = shift;
      int mixed;
      // Two start keys come from seed ^ key: its low byte and its second byte, each minus the
      // offset and wrapped into 0 to 255. For seed ^ key of 0x1234 and an offset of 64, the even
      // key is 52 - 64 + 256 = 244 and the odd key is 18 - 64 + 256 = 210.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each decoded char depends on every
      // earlier char of the same parity and a change at index i affects all later chars of that
      // parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int pos = i;
        char ch = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          // Rotates the running key right by three within eight bits, then mixes in the char just
          // decoded; for example, a key of 1 becomes 32 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so that equal decoded strings share one instance; storing into the slot makes
      // later calls skip decoding.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any throwable, checked ones included, leaves here
    // as it came in. The RuntimeException return type lets callers write throw rethrow(t), so Java
    // treats that path as ending in a throw.
    throw (T) thrown;
  }
}
