/*
 * Forwards the DialogSource operations of a wrapper around a target source to objects and methods
 * looked up at run time through ReflectionHelper, each keyed by a long constant together with the
 * caller's seed. Each forwarding method reads a field, either from this instance or statically,
 * builds an argument array, invokes the resolved Method, and unwraps InvocationTargetException so
 * the callee's own exception escapes unchanged through rethrow. resolve picks a DialogPresentation
 * by testing the source against several interfaces and unwrapping builders, containers and
 * wrappers to a child source. The shared static state is the strings table, whose null checks
 * steer branches, plus the encoded and decoded string tables that the static initializer fills and
 * decode reads lazily for the message fail throws.
 */
package com.intellij.ide.rpc.proxy;

import com.intellij.ide.dialogs.ClientSession2;
import com.intellij.ide.codewithme.survey.Batch;
import com.intellij.ide.codewithme.survey.BindingKey;
import com.intellij.ide.codewithme.survey.ClientSide;
import com.intellij.ide.codewithme.survey.Connection;
import com.intellij.ide.codewithme.survey.DialogBuilder;
import com.intellij.ide.codewithme.survey.DialogContainer;
import com.intellij.ide.codewithme.survey.DialogSource;
import com.intellij.ide.codewithme.dialogs.survey.DialogWrapper;
import com.intellij.ide.codewithme.survey.Handle;
import com.intellij.ide.codewithme.survey.Host;
import com.intellij.ide.statistics.DialogPresentation;
import com.intellij.ide.codewithme.statistics.Statistics;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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
 * Abstract base whose type parameter fixes the kind of wrapped source; subclasses pass the
 * concrete target to the protected constructor and inherit the reflective forwarding.
 */
abstract public class RemoteProxy<M extends DialogSource> implements DialogSource {
  /**
   * Source given at construction and fixed for the life of the proxy.
   */
  protected final M target;

  /**
   * Assigned a fresh one-element array at the start of class initialization, and the public
   * setStrings can replace it; several methods branch on whether it is null rather than on its
   * contents.
   */
  private static String[] strings;
  /**
   * Filled by the static initializer, one entry per unpacked chunk, and read by decode; being
   * final, it is assigned exactly once, there.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: decode stores each interned result in the same slot, so
   * later calls for that slot return the stored string without decoding again.
   */
  private static final String[] decodedStrings;

  protected RemoteProxy(M target) {
    this.target = target;
  }

  /**
   * Returns the event the AWT event queue is dispatching right now when it is an ActionEvent.
   * While the strings table is set, any other kind of event returns null, and so does the absence
   * of an event.
   */
  @Nullable
  protected ActionEvent currentActionEvent(long seed, char salt) {
    long key = seed << 16 | (long) salt << 48 >>> 48;
    String[] table = getStrings();
    AWTEvent event = EventQueue.getCurrentEvent();
    // With the table null this test is skipped, and the cast below runs on whatever event is
    // current.
    if(table != null && !(event instanceof ActionEvent)) {
      return null;
    }

    return (ActionEvent) event;
  }

  /**
   * Forwards to a method resolved from a constant, called on the value of a field of this proxy,
   * passing on the seed and salt re-derived from the packed key.
   */
  @NotNull
  @Override
  public ClientSession2 invoke(long seed, char salt) {
    try {
      // Packs the seed into the upper 48 bits and the salt into the low 16: seed 1 with salt 2
      // gives 65536 | 2 = 65538. The top 16 bits of the seed are shifted out, so the round trip
      // below restores only its low 48 bits.
      long key = seed << 16 | (long) salt << 48 >>> 48;
      long mixed = key ^ 0L;
      // Unpacks the key: 65538 gives back seed 1 and salt 2. A seed of -1 with salt 0 packs to
      // 0xFFFFFFFFFFFF0000 and returns as 0xFFFFFFFFFFFF, because the unsigned shift fills the top
      // bits with zeros.
      long nextSeed = mixed >>> 16;
      int nextSalt = (int) (mixed << 48 >>> 48);
      Object delegate = ReflectionHelper.field(2841845214579202542L, key).get(this);
      Object[] arguments = ReflectionHelper.args(nextSeed, (char) nextSalt);
      Method method = ReflectionHelper.method(2347252776883975687L, key);
      ClientSession2 result;
      // Reflection wraps anything the callee throws in InvocationTargetException; throwing the
      // target exception instead lets callers see the original error type, and the outer catch
      // passes it on unchecked.
      try {
        result = (ClientSession2) method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A null result is reported, through a static method called with argument 0, only when the
      // salt is nonzero; with a zero salt null is returned without this call.
      if(salt > '\0' && result == null) {
        Object[] reportArgs = ReflectionHelper.args(0);
        Method report = ReflectionHelper.method(2849461557048427203L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    } catch (Throwable undeclared) {
      // Any Throwable, checked or not, leaves through rethrow unchanged; the throw keyword only
      // gives the compiler an ending for this path.
      throw rethrow(undeclared);
    }
  }

  /**
   * Maps the session returned by another resolved method to one of two statistics constants.
   */
  @NotNull
  protected Statistics getConstant(long seed) {
    try {
      // XOR with the constant decides what is passed onward: the low 16 bits of the mixed value
      // become the salt and the rest the seed, so a seed equal to 0x22cd9d2bbea8 yields 0 for
      // both.
      long mixed = seed ^ 0x22cd9d2bbea8L;
      long nextSeed = mixed >>> 16;
      int nextSalt = (int) (mixed << 48 >>> 48);
      Statistics result;
      // An int array indexed by enum ordinal, the usual layout behind a switch over enum
      // constants; each entry holds the case number for that constant.
      int[] ordinals = (int[]) ReflectionHelper.field(-7411932615503348421L, seed).get(null);
      Object[] arguments = ReflectionHelper.args(nextSeed, (char) nextSalt);
      Method method = ReflectionHelper.method(-7411831983383024266L, seed);
      ClientSession2 session;
      try {
        // Invoked with this proxy itself as receiver, not a field value.
        session = (ClientSession2) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null session fails with NullPointerException at ordinal(), and an ordinal past the array
      // end fails with ArrayIndexOutOfBoundsException; both reach the caller through the outer
      // catch.
      switch(ordinals[session.ordinal()]) {
        case 1: {
          result = (Statistics) ReflectionHelper.field(-6977209466233773366L, seed).get(null);
          break;
        }
        case 2: {
          result = (Statistics) ReflectionHelper.field(-7203605597813638024L, seed).get(null);
          break;
        }
        // Any mapped value other than 1 or 2 throws IncompatibleClassChangeError, so result is
        // assigned on every path that reaches the check below.
        default: {
          throw new IncompatibleClassChangeError();
        }
      }

      // Mirrors the report in invoke, but it depends on a positive seed and passes argument 1
      // instead of 0.
      if(seed > 0L && result == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method report = ReflectionHelper.method(-7411956325629068181L, seed);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads a field of this proxy and hands it to a static method together with the seed XORed by a
   * constant; the seed is not split into seed and salt here, so the whole 64-bit value goes on.
   */
  @Nullable
  public DialogPresentation invokeStatic(long seed) {
    try {
      // For example, a seed of 0x3b3c7b99eafe passes 0 as the second argument.
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(378704017453300703L, seed).get(this),
          seed ^ 0x3b3c7b99eafeL);
      Method method = ReflectionHelper.method(382516234312464915L, seed);
      try {
        return (DialogPresentation) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Picks the presentation by the kind of source; nested sources are unwrapped first.
  @Nullable
  protected static DialogPresentation resolve(@Nullable DialogSource dialogSource, long seed) {
    // Child lookups get the seed XORed with a constant, while the presentation call reuses the
    // seed unchanged, since XOR with 0 leaves it as is.
    try {
      long childSeed = seed ^ 0x1f45da2f6625L;
      long presentationSeed = seed ^ 0L;
      // With the table set and a positive seed, the tests run in the order ClientSide, Connection,
      // Batch, Host, DialogBuilder, DialogContainer, DialogWrapper, and the first match decides.
      // Zero or negative seeds break out of some blocks early and skip tests.
      String[] strings = getStrings();
      boolean matches;
      // Each label is a jump target: breaking notClientSide falls through to the Connection test,
      // while breaking clientSideDone skips it and leaves matches holding the ClientSide result.
      clientSideDone: {
        notClientSide: {
          matches = dialogSource instanceof ClientSide;
          if(strings == null) {
            break clientSideDone;
          }
          if(!matches) {
            break notClientSide;
          }
          // ClientSide, Connection, Batch and Host each map straight to a static presentation
          // constant without looking inside the source.
          return (DialogPresentation) ReflectionHelper.field(-1548494781567147977L, seed).get(null);
        }
        matches = dialogSource instanceof Connection;
      }
      String[] current;
      connectionDone: {
        batchCheck: {
          notConnection: {
            current = strings;
            if(seed <= 0L) {
              break connectionDone;
            }
            if(current == null) {
              break batchCheck;
            }
            if(!matches) {
              break notConnection;
            }
            return (DialogPresentation) ReflectionHelper.field(-1547764392167818461L, seed).get(null);
          }
          // Reached only when the Connection test failed; matches now carries the Batch test into
          // the next block.
          matches = dialogSource instanceof Batch;
        }
        current = strings;
      }
      batchDone: {
        hostCheck: {
          notBatch: {
            if(seed < 0L) {
              break batchDone;
            }
            if(current == null) {
              break hostCheck;
            }
            if(!matches) {
              break notBatch;
            }
            return (DialogPresentation) ReflectionHelper.field(-1548414643713545400L, seed).get(null);
          }
          // The Host result travels the same way; current is refreshed from the table before each
          // block so its null check sees the same table.
          matches = dialogSource instanceof Host;
        }
        current = strings;
      }
      hostDone: {
        builderCheck: {
          notHost: {
            if(seed < 0L) {
              break hostDone;
            }
            if(current == null) {
              break builderCheck;
            }
            if(!matches) {
              break notHost;
            }
            return (DialogPresentation) ReflectionHelper.field(-1635729637320916427L, seed).get(null);
          }
          matches = dialogSource instanceof DialogBuilder;
        }
        current = strings;
      }
      Object result;
      done: {
        present: {
          wrapperChild: {
            containerCheck: {
              afterBuilder: {
                notBuilder: {
                  if(seed < 0L) {
                    break containerCheck;
                  }
                  if(current == null) {
                    break afterBuilder;
                  }
                  if(!matches) {
                    break notBuilder;
                  }
                  // A builder is unwrapped: a method resolved by constant is called on the source
                  // with the child seed and a static field's value, and its result, cast to
                  // DialogSource, goes with the unchanged seed to a static presentation method.
                  Object[] childArgs = ReflectionHelper.args(childSeed,
                      ReflectionHelper.field(-1614358892562094625L, seed).get(null));
                  Method childMethod = ReflectionHelper.method(-1610334649219324895L, seed);
                  Object child;
                  try {
                    child = childMethod.invoke(dialogSource, childArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A child that is not a DialogSource fails here with ClassCastException, which
                  // leaves through the outer catch.
                  Object[] presentArgs = ReflectionHelper.args((DialogSource) child, presentationSeed);
                  Method presentMethod = ReflectionHelper.method(-1175224816914247443L, seed);
                  try {
                    return (DialogPresentation) presentMethod.invoke(null, presentArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // Reached when the builder test fails; the container test that follows runs only
                // for a positive seed.
                matches = dialogSource instanceof DialogContainer;
              }
              if(seed <= 0L) {
                break wrapperChild;
              }
              current = strings;
            }
            notContainer: {
              if(current == null) {
                break wrapperChild;
              }
              if(!matches) {
                break notContainer;
              }
              // Same child method as for builders; only the static field passed as second argument
              // differs.
              Object[] childArgs = ReflectionHelper.args(childSeed,
                  ReflectionHelper.field(-1648127426582126387L, seed).get(null));
              Method childMethod = ReflectionHelper.method(-1610334649219324895L, seed);
              Object child;
              try {
                child = childMethod.invoke(dialogSource, childArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] presentArgs = ReflectionHelper.args((DialogSource) child, presentationSeed);
              Method presentMethod = ReflectionHelper.method(-1175224816914247443L, seed);
              try {
                return (DialogPresentation) presentMethod.invoke(null, presentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // No builder or container matched, so the source itself becomes the candidate. With
            // the table set it is tested against DialogWrapper next; with the table null it goes
            // straight to the presentation call below.
            result = dialogSource;
            if(seed > 0L) {
              if(strings != null) {
                matches = result instanceof DialogWrapper;
                break wrapperChild;
              }
              break present;
            }
            break done;
          }
          // A source matching none of the tested types yields null; a null source fails every
          // instanceof test and therefore ends here.
          if(!matches) {
            return null;
          }
          // A wrapper is unwrapped to its child with the shared child method and a third static
          // field; the child then goes to the presentation call after this block.
          Object[] childArgs = ReflectionHelper.args(childSeed,
              ReflectionHelper.field(-1612539965711661391L, seed).get(null));
          Method childMethod = ReflectionHelper.method(-1610334649219324895L, seed);
          Object child;
          try {
            child = childMethod.invoke(dialogSource, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = (DialogSource) child;
        }
        // Common exit for an unwrapped wrapper child and for the unmatched source when the table
        // is null; the presentation method gets the candidate and the original seed.
        Object[] presentArgs = ReflectionHelper.args(result, presentationSeed);
        Method presentMethod = ReflectionHelper.method(-1175224816914247443L, seed);
        try {
          result = presentMethod.invoke(null, presentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (DialogPresentation) result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Forwards a binding write: key, seed and data go in that order to a method resolved by constant
   * and called on a field value of this proxy. Nothing is returned, so failures surface only as
   * thrown exceptions.
   */
  @Override
  public void set(BindingKey key, long seed, Object data) {
    try {
      // XOR with 0 leaves the seed unchanged, so mixed equals seed here and in each forwarding
      // method below.
      long mixed = seed ^ 0L;
      Object delegate = ReflectionHelper.field(4992002164702018521L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(key, mixed, data);
      Method method = ReflectionHelper.method(4846658354693556727L, seed);
      try {
        method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads a binding in the same way; the arguments follow this method's own order, seed first,
   * then key, and the callee's result is returned uncast.
   */
  @Override
  public Object get2(long seed, BindingKey key) {
    try {
      long mixed = seed ^ 0L;
      Object delegate = ReflectionHelper.field(-8531426049921665276L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(mixed, key);
      Method method = ReflectionHelper.method(-8105372744802631164L, seed);
      try {
        return method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Registers a function over two keys on the resolved delegate and returns the Handle it
   * produces; the cast fails with ClassCastException if the callee returns something else.
   */
  @Override
  public Handle applyFunction(BindingKey key1, BindingKey key2, long seed, Function externalFunction) {
    try {
      long mixed = seed ^ 0L;
      Object delegate = ReflectionHelper.field(5209039305669048020L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(key1, key2, mixed, externalFunction);
      Method method = ReflectionHelper.method(5238341175531383017L, seed);
      try {
        return (Handle) method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same forwarding with a result key added; the five arguments keep the caller's order, with the
   * seed third.
   */
  @Override
  public Handle applyBiFunction(BindingKey argName1, BindingKey argName2, long seed, BindingKey resultName, BiFunction function) {
    try {
      long mixed = seed ^ 0L;
      Object delegate = ReflectionHelper.field(-7210498830652758671L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(argName1, argName2, mixed, resultName, function);
      Method method = ReflectionHelper.method(-7271341369124827202L, seed);
      try {
        return (Handle) method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Consumer variant: the seed goes first, then the key and the consumer.
   */
  @Override
  public Handle acceptConsumer(long seed, BindingKey name, Consumer consumer) {
    try {
      long mixed = seed ^ 0L;
      Object delegate = ReflectionHelper.field(-947369963985318844L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(mixed, name, consumer);
      Method method = ReflectionHelper.method(-802168257052447760L, seed);
      try {
        return (Handle) method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Two-key variant that still takes a single-argument Consumer, which is passed through as is.
   */
  @Override
  public Handle acceptBiConsumer(long seed, BindingKey nameA, BindingKey nameB, Consumer consumer) {
    try {
      long mixed = seed ^ 0L;
      Object delegate = ReflectionHelper.field(598441172243723984L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(mixed, nameA, nameB, consumer);
      Method method = ReflectionHelper.method(1036659309563341604L, seed);
      try {
        return (Handle) method.invoke(delegate, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Throws an IllegalStateException with the message chosen by the argument index.
  private static void fail(int index) {
    // Only the low 32 bits of this constant reach decode, through the int casts below.
    long seed = 82217333813052L;
    String[] table = getStrings();
    // The format string and the first argument come from fixed slots; the second argument depends
    // on the index and on the table.
    String format = decode(-1225111290 + -(char) -15725, -1225111290 - 28092, (int) seed);
    Object[] arguments = new Object[2];
    arguments[0] = decode(-1225111290 + -(char) -15724, -1225111290 + -(char) -27506, (int) seed);
    // With the table null the second argument stays null and String.format receives it as is.
    // Otherwise index 1 selects one string and every other index selects another.
    formatted: {
      if(table == null) {
        break formatted;
      }
      second: {
        if(index == 1) {
          break second;
        }
        arguments[1] = decode(-1225111290 + -(char) -15723, 1225111290 + 25751, (int) seed);
        if(table == null) {
          break second;
        }
        break formatted;
      }
      arguments[1] = decode(-1225111290 + -(char) -15722, 1225111290 + 31365, (int) seed);
    }
    // The method never returns normally: it throws either the IllegalStateException built here or
    // whatever formatting throws.
    String message = String.format(format, arguments);
    throw new IllegalStateException(message);
  }

  /**
   * Replaces the shared table for every instance at once; a null value changes the branches taken
   * in currentActionEvent, resolve and fail.
   */
  public static void setStrings(String[] strings) {
    RemoteProxy.strings = strings;
  }

  /**
   * Returns the shared array itself, not a copy, so a caller can change its entries.
   */
  public static String[] getStrings() {
    return strings;
  }

  private static IllegalStateException identity(IllegalStateException illegalStateException) {
    return illegalStateException;
  }

  // Decodes the string in the given slot once and caches it.
  private static String decode(int id, int key, int salt) {
    // Mixes id, salt and a constant and keeps the low 16 bits, so the slot can range from 0 to
    // 65535; it must fall inside the four-entry tables, or the array access throws.
    int slot = (id ^ salt ^ 26959) & 0xffff;
    // Decoding runs only on the first request for a slot; later requests return the cached
    // interned string.
    if(decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a shift from a 256-entry table: the
      // cases cover 0 to 254 and the default serves 255.
      switch(chars[0] & 255) {
        case 0: {
          shift = 43;
          break;
        }
        case 1: {
          shift = 103;
          break;
        }
        case 2: {
          shift = 199;
          break;
        }
        case 3: {
          shift = 141;
          break;
        }
        case 4: {
          shift = 65;
          break;
        }
        case 5: {
          shift = 213;
          break;
        }
        case 6: {
          shift = 174;
          break;
        }
        case 7: {
          shift = 168;
          break;
        }
        case 8: {
          shift = 5;
          break;
        }
        case 9: {
          shift = 250;
          break;
        }
        case 10: {
          shift = 214;
          break;
        }
        case 11: {
          shift = 49;
          break;
        }
        case 12: {
          shift = 113;
          break;
        }
        case 13: {
          shift = 55;
          break;
        }
        case 14: {
          shift = 36;
          break;
        }
        case 15: {
          shift = 229;
          break;
        }
        case 16: {
          shift = 202;
          break;
        }
        case 17: {
          shift = 48;
          break;
        }
        case 18: {
          shift = 211;
          break;
        }
        case 19: {
          shift = 173;
          break;
        }
        case 20: {
          shift = 169;
          break;
        }
        case 21: {
          shift = 177;
          break;
        }
        case 22: {
          shift = 121;
          break;
        }
        case 23: {
          shift = 230;
          break;
        }
        case 24: {
          shift = 118;
          break;
        }
        case 25: {
          shift = 42;
          break;
        }
        case 26: {
          shift = 30;
          break;
        }
        case 27: {
          shift = 133;
          break;
        }
        case 28: {
          shift = 155;
          break;
        }
        case 29: {
          shift = 156;
          break;
        }
        case 30: {
          shift = 52;
          break;
        }
        case 31: {
          shift = 224;
          break;
        }
        case 32: {
          shift = 8;
          break;
        }
        case 33: {
          shift = 148;
          break;
        }
        case 34: {
          shift = 145;
          break;
        }
        case 35: {
          shift = 123;
          break;
        }
        case 36: {
          shift = 166;
          break;
        }
        case 37: {
          shift = 28;
          break;
        }
        case 38: {
          shift = 37;
          break;
        }
        case 39: {
          shift = 40;
          break;
        }
        case 40: {
          shift = 201;
          break;
        }
        case 41: {
          shift = 192;
          break;
        }
        case 42: {
          shift = 158;
          break;
        }
        case 43: {
          shift = 80;
          break;
        }
        case 44: {
          shift = 4;
          break;
        }
        case 45: {
          shift = 71;
          break;
        }
        case 46: {
          shift = 208;
          break;
        }
        case 47: {
          shift = 72;
          break;
        }
        case 48: {
          shift = 176;
          break;
        }
        case 49: {
          shift = 101;
          break;
        }
        case 50: {
          shift = 139;
          break;
        }
        case 51: {
          shift = 31;
          break;
        }
        case 52: {
          shift = 162;
          break;
        }
        case 53: {
          shift = 83;
          break;
        }
        case 54: {
          shift = 108;
          break;
        }
        case 55: {
          shift = 217;
          break;
        }
        case 56: {
          shift = 89;
          break;
        }
        case 57: {
          shift = 131;
          break;
        }
        case 58: {
          shift = 63;
          break;
        }
        case 59: {
          shift = 18;
          break;
        }
        case 60: {
          shift = 254;
          break;
        }
        case 61: {
          shift = 136;
          break;
        }
        case 62: {
          shift = 2;
          break;
        }
        case 63: {
          shift = 78;
          break;
        }
        case 64: {
          shift = 196;
          break;
        }
        case 65: {
          shift = 17;
          break;
        }
        case 66: {
          shift = 249;
          break;
        }
        case 67: {
          shift = 253;
          break;
        }
        case 68: {
          shift = 240;
          break;
        }
        case 69: {
          shift = 24;
          break;
        }
        case 70: {
          shift = 184;
          break;
        }
        case 71: {
          shift = 159;
          break;
        }
        case 72: {
          shift = 212;
          break;
        }
        case 73: {
          shift = 128;
          break;
        }
        case 74: {
          shift = 164;
          break;
        }
        case 75: {
          shift = 102;
          break;
        }
        case 76: {
          shift = 241;
          break;
        }
        case 77: {
          shift = 154;
          break;
        }
        case 78: {
          shift = 29;
          break;
        }
        case 79: {
          shift = 90;
          break;
        }
        case 80: {
          shift = 9;
          break;
        }
        case 81: {
          shift = 84;
          break;
        }
        case 82: {
          shift = 167;
          break;
        }
        case 83: {
          shift = 187;
          break;
        }
        case 84: {
          shift = 54;
          break;
        }
        case 85: {
          shift = 160;
          break;
        }
        case 86: {
          shift = 45;
          break;
        }
        case 87: {
          shift = 206;
          break;
        }
        case 88: {
          shift = 10;
          break;
        }
        case 89: {
          shift = 34;
          break;
        }
        case 90: {
          shift = 138;
          break;
        }
        case 91: {
          shift = 66;
          break;
        }
        case 92: {
          shift = 243;
          break;
        }
        case 93: {
          shift = 163;
          break;
        }
        case 94: {
          shift = 94;
          break;
        }
        case 95: {
          shift = 209;
          break;
        }
        case 96: {
          shift = 193;
          break;
        }
        case 97: {
          shift = 99;
          break;
        }
        case 98: {
          shift = 70;
          break;
        }
        case 99: {
          shift = 143;
          break;
        }
        case 100: {
          shift = 238;
          break;
        }
        case 101: {
          shift = 223;
          break;
        }
        case 102: {
          shift = 25;
          break;
        }
        case 103: {
          shift = 153;
          break;
        }
        case 104: {
          shift = 13;
          break;
        }
        case 105: {
          shift = 115;
          break;
        }
        case 106: {
          shift = 181;
          break;
        }
        case 107: {
          shift = 122;
          break;
        }
        case 108: {
          shift = 200;
          break;
        }
        case 109: {
          shift = 35;
          break;
        }
        case 110: {
          shift = 85;
          break;
        }
        case 111: {
          shift = 81;
          break;
        }
        case 112: {
          shift = 68;
          break;
        }
        case 113: {
          shift = 22;
          break;
        }
        case 114: {
          shift = 204;
          break;
        }
        case 115: {
          shift = 170;
          break;
        }
        case 116: {
          shift = 57;
          break;
        }
        case 117: {
          shift = 239;
          break;
        }
        case 118: {
          shift = 47;
          break;
        }
        case 119: {
          shift = 95;
          break;
        }
        case 120: {
          shift = 248;
          break;
        }
        case 121: {
          shift = 38;
          break;
        }
        case 122: {
          shift = 191;
          break;
        }
        case 123: {
          shift = 140;
          break;
        }
        case 124: {
          shift = 228;
          break;
        }
        case 125: {
          shift = 109;
          break;
        }
        case 126: {
          shift = 232;
          break;
        }
        case 127: {
          shift = 98;
          break;
        }
        case 128: {
          shift = 91;
          break;
        }
        case 129: {
          shift = 82;
          break;
        }
        case 130: {
          shift = 151;
          break;
        }
        case 131: {
          shift = 221;
          break;
        }
        case 132: {
          shift = 175;
          break;
        }
        case 133: {
          shift = 179;
          break;
        }
        case 134: {
          shift = 161;
          break;
        }
        case 135: {
          shift = 152;
          break;
        }
        case 136: {
          shift = 46;
          break;
        }
        case 137: {
          shift = 137;
          break;
        }
        case 138: {
          shift = 147;
          break;
        }
        case 139: {
          shift = 107;
          break;
        }
        case 140: {
          shift = 64;
          break;
        }
        case 141: {
          shift = 7;
          break;
        }
        case 142: {
          shift = 112;
          break;
        }
        case 143: {
          shift = 53;
          break;
        }
        case 144: {
          shift = 255;
          break;
        }
        case 145: {
          shift = 215;
          break;
        }
        case 146: {
          shift = 16;
          break;
        }
        case 147: {
          shift = 222;
          break;
        }
        case 148: {
          shift = 165;
          break;
        }
        case 149: {
          shift = 188;
          break;
        }
        case 150: {
          shift = 194;
          break;
        }
        case 151: {
          shift = 44;
          break;
        }
        case 152: {
          shift = 190;
          break;
        }
        case 153: {
          shift = 251;
          break;
        }
        case 154: {
          shift = 69;
          break;
        }
        case 155: {
          shift = 234;
          break;
        }
        case 156: {
          shift = 226;
          break;
        }
        case 157: {
          shift = 92;
          break;
        }
        case 158: {
          shift = 198;
          break;
        }
        case 159: {
          shift = 247;
          break;
        }
        case 160: {
          shift = 183;
          break;
        }
        case 161: {
          shift = 252;
          break;
        }
        case 162: {
          shift = 105;
          break;
        }
        case 163: {
          shift = 59;
          break;
        }
        case 164: {
          shift = 11;
          break;
        }
        case 165: {
          shift = 129;
          break;
        }
        case 166: {
          shift = 216;
          break;
        }
        case 167: {
          shift = 157;
          break;
        }
        case 168: {
          shift = 0;
          break;
        }
        case 169: {
          shift = 1;
          break;
        }
        case 170: {
          shift = 104;
          break;
        }
        case 171: {
          shift = 97;
          break;
        }
        case 172: {
          shift = 77;
          break;
        }
        case 173: {
          shift = 58;
          break;
        }
        case 174: {
          shift = 132;
          break;
        }
        case 175: {
          shift = 219;
          break;
        }
        case 176: {
          shift = 233;
          break;
        }
        case 177: {
          shift = 120;
          break;
        }
        case 178: {
          shift = 3;
          break;
        }
        case 179: {
          shift = 178;
          break;
        }
        case 180: {
          shift = 135;
          break;
        }
        case 181: {
          shift = 74;
          break;
        }
        case 182: {
          shift = 220;
          break;
        }
        case 183: {
          shift = 15;
          break;
        }
        case 184: {
          shift = 50;
          break;
        }
        case 185: {
          shift = 6;
          break;
        }
        case 186: {
          shift = 21;
          break;
        }
        case 187: {
          shift = 86;
          break;
        }
        case 188: {
          shift = 79;
          break;
        }
        case 189: {
          shift = 93;
          break;
        }
        case 190: {
          shift = 33;
          break;
        }
        case 191: {
          shift = 41;
          break;
        }
        case 192: {
          shift = 130;
          break;
        }
        case 193: {
          shift = 14;
          break;
        }
        case 194: {
          shift = 146;
          break;
        }
        case 195: {
          shift = 149;
          break;
        }
        case 196: {
          shift = 207;
          break;
        }
        case 197: {
          shift = 111;
          break;
        }
        case 198: {
          shift = 172;
          break;
        }
        case 199: {
          shift = 117;
          break;
        }
        case 200: {
          shift = 56;
          break;
        }
        case 201: {
          shift = 205;
          break;
        }
        case 202: {
          shift = 67;
          break;
        }
        case 203: {
          shift = 182;
          break;
        }
        case 204: {
          shift = 189;
          break;
        }
        case 205: {
          shift = 126;
          break;
        }
        case 206: {
          shift = 20;
          break;
        }
        case 207: {
          shift = 231;
          break;
        }
        case 208: {
          shift = 180;
          break;
        }
        case 209: {
          shift = 96;
          break;
        }
        case 210: {
          shift = 62;
          break;
        }
        case 211: {
          shift = 246;
          break;
        }
        case 212: {
          shift = 186;
          break;
        }
        case 213: {
          shift = 39;
          break;
        }
        case 214: {
          shift = 100;
          break;
        }
        case 215: {
          shift = 171;
          break;
        }
        case 216: {
          shift = 227;
          break;
        }
        case 217: {
          shift = 185;
          break;
        }
        case 218: {
          shift = 127;
          break;
        }
        case 219: {
          shift = 23;
          break;
        }
        case 220: {
          shift = 144;
          break;
        }
        case 221: {
          shift = 106;
          break;
        }
        case 222: {
          shift = 242;
          break;
        }
        case 223: {
          shift = 125;
          break;
        }
        case 224: {
          shift = 134;
          break;
        }
        case 225: {
          shift = 237;
          break;
        }
        case 226: {
          shift = 195;
          break;
        }
        case 227: {
          shift = 110;
          break;
        }
        case 228: {
          shift = 51;
          break;
        }
        case 229: {
          shift = 225;
          break;
        }
        case 230: {
          shift = 210;
          break;
        }
        case 231: {
          shift = 116;
          break;
        }
        case 232: {
          shift = 236;
          break;
        }
        case 233: {
          shift = 197;
          break;
        }
        case 234: {
          shift = 119;
          break;
        }
        case 235: {
          shift = 73;
          break;
        }
        case 236: {
          shift = 26;
          break;
        }
        case 237: {
          shift = 87;
          break;
        }
        case 238: {
          shift = 19;
          break;
        }
        case 239: {
          shift = 88;
          break;
        }
        case 240: {
          shift = 114;
          break;
        }
        case 241: {
          shift = 244;
          break;
        }
        case 242: {
          shift = 150;
          break;
        }
        case 243: {
          shift = 27;
          break;
        }
        case 244: {
          shift = 75;
          break;
        }
        case 245: {
          shift = 245;
          break;
        }
        case 246: {
          shift = 203;
          break;
        }
        case 247: {
          shift = 124;
          break;
        }
        case 248: {
          shift = 32;
          break;
        }
        case 249: {
          shift = 76;
          break;
        }
        case 250: {
          shift = 61;
          break;
        }
        case 251: {
          shift = 60;
          break;
        }
        case 252: {
          shift = 218;
          break;
        }
        case 253: {
          shift = 12;
          break;
        }
        case 254: {
          shift = 235;
          break;
        }
        default: {
          shift = 142;
        }
      }

      // Two 8-bit starting keys come from the key and salt combined: the low byte serves even
      // positions and the second byte odd ones, each reduced by the shift modulo 256. For example,
      // a mixed value of 0x1234 with a shift of 0x10 gives 0x24 and 0x02, and a low byte of 5 with
      // a shift of 43 gives 5 - 43 + 256 = 218.
      int mixed = key ^ salt;
      int low = (mixed & 255) - shift;
      if(low < 0) {
        low = low + 256;
      }

      // Masking to 16 bits before the shift keeps the sign bits of a negative mixed value out of
      // the high key.
      int high = ((mixed & '\uffff') >>> 8) - shift;
      if(high < 0) {
        high = high + 256;
      }

      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by three bits within a byte and XORed with the decoded character, so each output
      // depends on all earlier ones of the same parity: a key of 1 rotates to 32, and XOR with a
      // decoded 'A' (65) gives 97.
      for(int index = 0; index < chars.length; index++) {
        boolean even = index % 2 == 0;
        if(even) {
          char ch = chars[index];
          chars[index] = (char)(ch ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[index]) & 255;
        } else {
          char ch = chars[index];
          chars[index] = (char)(ch ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[index]) & 255;
        }
      }

      // The whole array becomes the result, including the first character that chose the shift;
      // interning makes equal results share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Unpacks the encoded string table chunk by chunk.
  static {
    // Four slots are reserved for entries, and offset counts the filled slots across both packed
    // sources.
    String[] encoded = new String[4];
    String[] strings = new String[1];
    int offset = 0;
    String packed = "";
    int strlen = ""
        .length();
    // The shared table is set before unpacking starts, so getStrings returns a non-null array from
    // this point on.
    RemoteProxy.setStrings(strings);
    // The first chunk's length comes from this char ('*', 42); every later length is read from the
    // character just after the previous chunk.
    char chunkLength = '*';
    int position = -1;
    chunks:
    while(true) {
      // Stage one uses key 38; stage two, set up below, uses 68.
      int key = 38;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // Stage -1 marks the first packed source and 0 the second; the switch below uses it to
      // decide what happens once a source runs out.
      int stage = -1;
      while(true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int round = key;
        int ready;
        // ready picks the next step: 1 checks whether all characters are done, 0 transforms the
        // character at charIndex. A one-character chunk goes straight to its transform, while a
        // longer chunk first passes the completion check, which fails at index 0.
        if(charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while(true) {
          if(ready != 0) {
            // Every character has been transformed, so the chunk becomes one interned entry in the
            // next slot.
            if(limit <= charIndex) {
              String value = new String(buffer).intern();
              switch(currentStage) {
                case 0: {
                  encoded[offset++] = value;
                  // Advancing past the chunk lands on the length character of the next one;
                  // reaching the end of the source ends the stage.
                  if((position += chunkLength) < strlen) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // End of the second source: the collected entries become the encoded table, a
                  // decode cache of the same size is created empty, and the outer loop ends.
                  encodedStrings = encoded;
                  decodedStrings = new String[4];
                  break chunks;
                }
                default: {
                  encoded[offset++] = value;
                  if((position += chunkLength) < strlen) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  // End of the first source: switches to the second packed source, whose first
                  // chunk length is '\t' (9), and falls through to the stage-two setup below.
                  packed = "";
                  strlen = ""
                      .length();
                  chunkLength = '\t';
                  position = -1;
                  break;
                }
              }
              // position++ skips the length character, or moves a fresh source from -1 to 0,
              // before the next chunk is cut.
              key = 68;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixKey = round;
          char[] source = buffer;
          int sourceIndex = charIndex;
          while(true) {
            char current = source[sourceIndex];
            int salt;
            // The salt cycles with period seven over the character index, so in stage one index 0
            // is XORed with 38 ^ 24 = 62 and index 4 with 38 ^ 116 = 82.
            switch(charIndex % 7) {
              case 0: {
                salt = 24;
                break;
              }
              case 1: {
                salt = 8;
                break;
              }
              case 2: {
                salt = 13;
                break;
              }
              case 3: {
                salt = 17;
                break;
              }
              case 4: {
                salt = 116;
                break;
              }
              case 5: {
                salt = 27;
                break;
              }
              default: {
                salt = 67;
              }
            }
            // Each character is transformed in place in the chunk's own array, so the buffer
            // turned into a string afterwards holds the result.
            source[sourceIndex] = (char)(current ^ (mixKey ^ salt));
            charIndex++;
            // round holds the stage key, 38 or 68, so this test always passes and control returns
            // to the completion check after one character.
            if(round != 0) {
              ready = 1;
              break;
            }
            mixKey = round;
            source = buffer;
            sourceIndex = round;
          }
        }
      }
    }
  }

  /**
   * Throws the given Throwable through an unchecked cast to T, which callers infer as
   * RuntimeException, so checked exceptions pass through methods that do not declare them. It
   * never returns; the RuntimeException return type lets callers write throw rethrow(e) so the
   * compiler sees that branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
