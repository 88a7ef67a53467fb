/*
 * Keeps a record of type Ct for each item of type F and answers queries about those items, with a
 * CZ delegate supplying the first records at construction. Almost every call goes through
 * reflection: a call site gets a Method from il.d using a numeric key and the current seed, builds
 * its argument array with il.a or il.d, invokes it, and unwraps InvocationTargetException so the
 * caller sees the target's own exception. Item lookups read a record container from this, and when
 * no record exists they return null, false, a fallback string, or a List from a static call. One
 * entry point hands updateAll to the application executor, which runs a scan filtered by
 * isLeafNode and then a finishing call on a CZ read from a field. Every public method except C_6
 * sends any Throwable through rethrow, so checked exceptions leave without being declared.
 */
package com.intellij.ide.C.q;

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
 * Package-private and final; the super constructor receives the delegate and the name, and the
 * delegate is also kept in its own field below.
 */
final class Ci extends Cx implements com.intellij.ide.C.u.C8 {
  /**
   * Holds the key passed to the constructor; it is final and set once.
   */
  private final com.intellij.ide.C.F q;
  /**
   * Settings passed to the constructor; C_5 returns an object of this same type, read reflectively
   * from this.
   */
  @NotNull private final com.intellij.ide.C.u.Cn v;
  /**
   * Description given to the constructor, annotated as a detailed description for localisation.
   */
  private final com.intellij.ide.C.j Z;

  /**
   * A HashMap keyed by F, so lookups depend on F's equals and hashCode; it starts empty.
   */
  private final Map<com.intellij.ide.C.F, Ct> K = new HashMap<>();

  /**
   * Package-visible, and assigned before the record loop in the constructor reads from the
   * delegate.
   */
  final CZ delegate;

  /**
   * Stores the arguments, then walks the records taken from the delegate and hands each one,
   * together with the key that the record yields for keySeed, to a container read from this.
   */
  Ci(CZ delegate, @NotNull com.intellij.ide.C.F key, com.intellij.ide.C.u.Cn settings,
      @NlsContexts.DetailedDescription com.intellij.ide.C.j description, long seed, String name) {
    super(delegate, name);
    this.delegate = delegate;
    try {
      // Derived from the constructor seed by XOR with a fixed constant; it is the only argument
      // passed to each record's key method.
      long keySeed = seed ^ 0x3132d946ef6eL;
      // guard is read once and tested only in the loop condition at the bottom of the do-while.
      int[] guard = CZ.C();
      q = key;
      this.v = settings;
      Z = description;
      // The container being walked is read from the delegate, not from this, so the records
      // reflect the delegate's state at construction time.
      Object records = il.c(3804345170149195065L, seed).get(delegate);
      Object[] iteratorArgs = il.d();
      Method iteratorMethod = il.d(3763633648471566546L, seed);
      Iterator iterator;
      try {
        // The invoked result is cast to Iterator; unwrapping InvocationTargetException lets any
        // exception from the target surface directly instead of inside a reflection wrapper.
        iterator = (Iterator) iteratorMethod.invoke(records, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop ends by return once the iterator reports no more elements; the while condition
      // repeats it only while guard is null, so a non-null guard stops after one record is stored.
      do {
        Object[] hasNextArgs = il.d();
        Method hasNextMethod = il.d(3757887172116540443L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This is the normal exit of the constructor; an empty container returns here before any
        // record is stored.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = il.d();
        Method nextMethod = il.d(3758078061705610553L, seed);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // If an element is not a Ct, the cast raises ClassCastException, which the outer catch
        // rethrows unchanged.
        Ct record = (Ct) next;
        // The target container is read again from this on every pass rather than once before the
        // loop.
        Object cache = il.c(3964308701953541237L, seed).get(this);
        Object[] keyArgs = il.a(keySeed);
        Method keyMethod = il.d(3803525184592409880L, seed);
        Object recordKey;
        try {
          recordKey = keyMethod.invoke(record, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The pair passed on is the computed key first, then the record itself.
        Object[] putArgs = il.a(recordKey, record);
        Method putMethod = il.d(3761988439168706713L, seed);
        try {
          putMethod.invoke(cache, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard == null);
    } catch (Throwable thrown) {
      // Every Throwable, including checked ones unwrapped above, leaves the constructor through
      // rethrow, so construction fails with the original exception.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a stored F read from this when it is non-null; otherwise it asks another method of
   * this for one, passing parentSeed. When guard is non-null, the stored value is returned even if
   * it is null.
   */
  @Override
  public com.intellij.ide.C.F u(long seed) {
    try {
      // parentSeed is used only on the fallback path below.
      long parentSeed = seed ^ 0x44cad70f1e4L;
      int[] guard = CZ.C();
      com.intellij.ide.C.F stored = (com.intellij.ide.C.F) il.c(4743806449770881465L, seed).get(this);
      int[] guardCopy = guard;
      com.intellij.ide.C.F result;
      try {
        result = stored;
        if (guardCopy != null) {
          return result;
        }
        if (result != null) {
          return stored;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] parentArgs = il.a(parentSeed);
      Method parentMethod = il.d(4743701260224989821L, seed);
      try {
        result = (com.intellij.ide.C.F) parentMethod.invoke(this, parentArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the settings object read from a field of this; the three parameters serve only to
   * rebuild the seed used for that lookup.
   */
  @Override
  @NotNull
  public com.intellij.ide.C.u.Cn C_5(int seedHigh, char seedMid, int seedLow) {
    try {
      // the three arguments are packed back into one 64-bit seed
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      try {
        com.intellij.ide.C.u.Cn settings = (com.intellij.ide.C.u.Cn) il.c(-6773755667457787402L, seed).get(this);
        return settings;
      } catch (IllegalArgumentException e) {
        // An IllegalArgumentException is rethrown as is through passThrough, and the outer catch
        // then hands it to rethrow.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always returns null; the seed is ignored.
   */
  @Override
  public com.intellij.ide.C.F C_6(long seed) {
    return null;
  }

  /**
   * Builds the result in two reflective steps: a no-argument call on the record container read
   * from this, then a static call that turns that result into the returned Collection.
   */
  @Override
  public Collection C_7(long seed) {
    try {
      Object records = il.c(3691939437473906765L, seed).get(this);
      Object[] valuesArgs = il.d();
      Method valuesMethod = il.d(3507678075745989725L, seed);
      Object values;
      try {
        values = valuesMethod.invoke(records, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = il.a(values);
      Method copyMethod = il.d(3526949898783940297L, seed);
      try {
        // Method.invoke accepts a null receiver only for a static method, so this key must resolve
        // to a static one.
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up the record for item and, if there is one, builds a U from the record's component, a
   * flag read from the record's state, and seed parts derived for the U constructor; with no
   * record it returns null.
   */
  @Override
  public com.intellij.ide.C.U C(com.intellij.ide.C.F item, int seedHigh, char seedMid, int seedLow) {
    try {
      // Same packing as in C_5: the high int, then the char, then the low 16 bits of seedLow.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long nodeSeed = seed ^ 0x23d047b3c6c9L;
      // Splits nodeSeed back into three parts, the inverse of the packing above. For nodeSeed
      // 0x0000000100020003, nodeHigh is 1, nodeMid is 2 and nodeLow is 3; nodeMid keeps bits 16 to
      // 31 and nodeLow bits 0 to 15.
      int nodeHigh = (int) (nodeSeed >>> 32);
      int nodeMid = (int) (nodeSeed << 32 >>> 48);
      int nodeLow = (int) (nodeSeed << 48 >>> 48);
      // stateSeed and flagSeed are passed whole, unlike nodeSeed and descriptorSeed, which are
      // split into int, char and int parts.
      long stateSeed = seed ^ 0x5685338872b8L;
      long flagSeed = seed ^ 0x220b0b5ffea9L;
      long descriptorSeed = seed ^ 0x5f79c48e8308L;
      int descriptorHigh = (int) (descriptorSeed >>> 32);
      int descriptorMid = (int) (descriptorSeed << 32 >>> 48);
      int descriptorLow = (int) (descriptorSeed << 48 >>> 48);
      // The item's record comes from one reflective call on a container read from this, with item
      // as its only argument; a null result leads to the null return below.
      Object records = il.c(7593452262068328976L, seed).get(this);
      Object[] getArgs = il.a(item);
      Method getMethod = il.d(7709868878665089908L, seed);
      Object found;
      try {
        found = getMethod.invoke(records, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ct record = (Ct) found;
      try {
        if (record != null) {
          char descriptorMidChar = (char) descriptorMid;
          Object[] nodeArgs = il.a(nodeHigh, (char) nodeMid, nodeLow);
          Method nodeMethod = il.d(7676635343345824338L, seed);
          com.intellij.ide.C.A component;
          try {
            // The component comes from the record, which receives the three parts of nodeSeed.
            component = (com.intellij.ide.C.A) nodeMethod.invoke(record, nodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = il.a(stateSeed);
          Method stateMethod = il.d(7676110737750085846L, seed);
          Object state;
          try {
            // The flag is read in two hops: first a state object from the record for stateSeed,
            // then a Boolean from that state for flagSeed.
            state = stateMethod.invoke(record, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = il.a(flagSeed);
          Method flagMethod = il.d(7681189395209306393L, seed);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(state, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The arguments mix the descriptor seed parts with item, component, a fixed true and the
          // flag; their order must match U's constructor, which is called directly here rather
          // than through reflection.
          return new com.intellij.ide.C.U(descriptorHigh, descriptorMidChar, item, component, true, descriptorLow, flag);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reports whether item has a record that passes a check. With a non-negative seed and a null
   * guard, an item with no record gives false; otherwise the check method is invoked on the record
   * with checkSeed split into three parts, and its Boolean result is returned.
   */
  @Override
  public boolean C(long seed, com.intellij.ide.C.F item) {
    try {
      long checkSeed = seed ^ 0x708fa5affae1L;
      // Split as elsewhere: checkHigh takes bits 32 to 63, checkMid bits 16 to 31, and checkLow
      // bits 0 to 15.
      int checkHigh = (int) (checkSeed >>> 32);
      int checkMid = (int) (checkSeed << 32 >>> 48);
      int checkLow = (int) (checkSeed << 48 >>> 48);
      int[] guard = CZ.C();
      Object records = il.c(4179155617654196878L, seed).get(this);
      Object[] getArgs = il.a(item);
      Method getMethod = il.d(4206643081766720490L, seed);
      Object found;
      try {
        found = getMethod.invoke(records, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ct record = (Ct) found;
      int[] guardCopy = guard;
      InvocationTargetException invocationFailure;
      IllegalArgumentException argumentFailure;
      failed: {
        Object value;
        boolean result;
        evaluated: {
          try {
            value = record;
            if (seed < 0L) {
              break evaluated;
            }
            // The null test runs only when guard is null; with a non-null guard the check is
            // invoked on the record directly.
            if (guardCopy == null) {
              if (value == null) {
                result = false;
                return result;
              }
              value = record;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          try {
            Object[] checkArgs = il.a(checkHigh, (char) checkMid, checkLow);
            Method checkMethod = il.d(4182463854444194773L, seed);
            Object target = value;
            try {
              value = checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
              // An exception from the check is kept and rethrown after the labelled block through
              // getTargetException, so callers see the check's own exception.
              invocationFailure = e;
              break failed;
            }
          } catch (IllegalArgumentException e) {
            argumentFailure = e;
            throw passThrough(argumentFailure);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            result = (Boolean) value;
          } catch (InvocationTargetException e) {
            invocationFailure = e;
            break failed;
          }
          // With a non-null guard the Boolean is returned as it is; otherwise false and true are
          // returned explicitly, which gives the same value.
          if (guardCopy != null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
          return true;
        } catch (IllegalArgumentException e) {
          argumentFailure = e;
          throw passThrough(argumentFailure);
        }
      }
      // Rethrows the cause of the stored failure; only an IllegalArgumentException cause is caught
      // again here, and it goes on through passThrough, so every cause reaches the outer catch
      // unchanged.
      try {
        throw invocationFailure.getTargetException();
      } catch (IllegalArgumentException e) {
        argumentFailure = e;
      }
      throw passThrough(argumentFailure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a collection for item from a CW group looked up in a container read from this. When
   * the group is present, the result is what the group returns for childSeed; when it is null, the
   * result is a List from a static no-argument call.
   */
  @Override
  @NotNull
  public Collection C_8(com.intellij.ide.C.F item, long seed) {
    try {
      long childSeed = seed ^ 0x41ed90d0aa01L;
      int[] guard = CZ.C();
      Object groups = il.c(-3468000824183767890L, seed).get(this);
      Object[] getArgs = il.a(item);
      Method getMethod = il.d(-3728831078893902390L, seed);
      Object found;
      try {
        found = getMethod.invoke(groups, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CW group = (CW) found;
      int[] guardCopy = guard;
      Collection collection;
      done: {
        Object value;
        InvocationTargetException invocationFailure;
        fetched: {
          present: {
            try {
              value = group;
              if (seed < 0L) {
                break fetched;
              }
              // With a non-null guard the null check is skipped and the group is asked for its
              // collection directly.
              if (guardCopy != null) {
                break present;
              }
              if (value != null) {
                value = group;
                break present;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            Object[] emptyArgs = il.d();
            Method emptyMethod = il.d(-3732328685606320457L, seed);
            try {
              // The call is invoked with a null receiver, so it must be static; its result is cast
              // to List, which also makes it a Collection.
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break done;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] childArgs = il.a(childSeed);
          Method childMethod = il.d(-3745002687221387467L, seed);
          Object target = value;
          try {
            // childSeed is the only argument to the group's method, and its result is cast to
            // Collection after the labelled block.
            value = childMethod.invoke(target, childArgs);
          } catch (InvocationTargetException e) {
            invocationFailure = e;
            throw invocationFailure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          collection = (Collection) value;
          break done;
        } catch (InvocationTargetException e) {
          invocationFailure = e;
        }
        throw invocationFailure.getTargetException();
      }
      return collection;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds a string for item: first from a detail object taken from the item's record, then, if
   * that yields null or there is no record, from a method called on item itself. With a non-null
   * guard the record path always runs, and its result is returned even if it is null.
   */
  @Override
  public String C(com.intellij.ide.C.F item) {
    try {
      // This method has no seed parameter, so it uses a fixed one, from which detailSeed, nameSeed
      // and fallbackSeed are derived by XOR.
      long seed = 84882824915282L;
      long detailSeed = seed ^ 0xe0dff7770c3L;
      long nameSeed = seed ^ 0x42697e77b54fL;
      long fallbackSeed = seed ^ 0x5b3a53a82c66L;
      int[] guard = CZ.C();
      // Starts as null, so the no-record path falls through to the fallback below.
      String name = null;
      int[] guardCopy = guard;
      Object records = il.c(7717485384519063659L, seed).get(this);
      Object[] getArgs = il.a(item);
      Method getMethod = il.d(7531615537295720719L, seed);
      Object found;
      try {
        found = getMethod.invoke(records, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ct record = (Ct) found;
      resolved: {
        Ct target;
        try {
          target = record;
          if (guardCopy == null) {
            if (target == null) {
              break resolved;
            }
            target = record;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] detailArgs = il.a(detailSeed);
        Method detailMethod = il.d(7565025391226180269L, seed);
        Ct receiver = target;
        Object detail;
        try {
          // Two hops: the record yields a detail object for detailSeed, and the detail yields the
          // name for nameSeed.
          detail = detailMethod.invoke(receiver, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = il.a(nameSeed);
        Method nameMethod = il.d(7558891725447524384L, seed);
        try {
          name = (String) nameMethod.invoke(detail, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        if (guardCopy != null) {
          return result;
        }
        // A non-null name is returned; only a null one reaches the fallback.
        if (result != null) {
          return name;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] fallbackArgs = il.a(fallbackSeed);
      Method fallbackMethod = il.d(7554738385187556045L, seed);
      try {
        // The fallback is invoked on item rather than on a record, so it also covers items that
        // have no record.
        result = (String) fallbackMethod.invoke(item, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Attaches component to item's record when there is one, then returns the U that another method
   * of this builds for item. On the normal path (a record, a non-negative seed and a null guard),
   * an attach call on an owner read from this yields a Cb change. Only if that change reports
   * acceptance is the record updated with the component, followed by two further calls on the same
   * owner.
   */
  @Override
  public com.intellij.ide.C.U C(long seed, com.intellij.ide.C.F item, com.intellij.ide.C.A component) {
    try {
      // Six derived seeds: attach, accept, fire and flush are passed whole, while update and
      // create are split into int, char and int parts.
      long attachSeed = seed ^ 0x509cf0e3217aL;
      long acceptSeed = seed ^ 0x16f89b462a1aL;
      long updateSeed = seed ^ 0x1ab4ee9a677cL;
      int updateHigh = (int) (updateSeed >>> 32);
      int updateMid = (int) (updateSeed << 32 >>> 48);
      int updateLow = (int) (updateSeed << 48 >>> 48);
      long fireSeed = seed ^ 0x2c0c73d9611dL;
      long flushSeed = seed ^ 0x16eea0ca2d78L;
      long createSeed = seed ^ 0x764d53599f5cL;
      int createHigh = (int) (createSeed >>> 32);
      int createMid = (int) (createSeed << 32 >>> 48);
      int createLow = (int) (createSeed << 48 >>> 48);
      int[] guard = CZ.C();
      Object records = il.c(-703358872883985076L, seed).get(this);
      Object[] getArgs = il.a(item);
      Method getMethod = il.d(-746890926584652760L, seed);
      Object found;
      try {
        found = getMethod.invoke(records, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ct record = (Ct) found;
      int[] guardCopy = guard;
      Object value;
      InvocationTargetException invocationFailure;
      created: {
        create: {
          attached: {
            try {
              // With no record there is nothing to attach, so control jumps straight to the create
              // call with this as receiver.
              if (record == null) {
                break attached;
              }
              value = this;
              if (seed < 0L) {
                break created;
              }
              // A non-null guard skips attaching and goes straight to creating the result.
              if (guardCopy != null) {
                break create;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // The owner is read again from this before each of its three uses: attach, fire and
            // flush.
            Object attachOwner = il.c(-703128039615705590L, seed).get(value);
            // The arguments are the record, attachSeed, the component, and a null fourth argument.
            Object[] attachArgs = il.a(record, attachSeed, component, null);
            Method attachMethod = il.d(-736917655743959226L, seed);
            Cb change;
            try {
              change = (Cb) attachMethod.invoke(attachOwner, attachArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              Object[] acceptArgs = il.a(acceptSeed);
              Method acceptMethod = il.d(-720968859954427122L, seed);
              boolean accepted;
              try {
                accepted = (Boolean) acceptMethod.invoke(change, acceptArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // When the change is not accepted, the record is left unchanged and neither the fire
              // nor the flush call is made, but the result is still created below.
              if (accepted) {
                // The component sits between the split parts of updateSeed and is followed by a
                // fixed true.
                Object[] updateArgs = il.a(updateHigh, (char) updateMid, component, updateLow, true);
                Method updateMethod = il.d(-730805758904551158L, seed);
                try {
                  updateMethod.invoke(record, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object fireOwner = il.c(-703128039615705590L, seed).get(this);
                // The fire call receives fireSeed, a fixed true and a null; it comes before the
                // flush call on the same owner, and both run only after the record update above.
                Object[] fireArgs = il.a(fireSeed, true, null);
                Method fireMethod = il.d(-723316229477339777L, seed);
                try {
                  fireMethod.invoke(fireOwner, fireArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object flushOwner = il.c(-703128039615705590L, seed).get(this);
                Object[] flushArgs = il.a(flushSeed);
                Method flushMethod = il.d(-737362141052323563L, seed);
                try {
                  flushMethod.invoke(flushOwner, flushArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
          }
          // Both the attach path and the no-record path set the receiver back to this for the
          // create call.
          value = this;
        }
        // The create call receives item and the split parts of createSeed; its return value is
        // cast to U and returned.
        Object[] createArgs = il.a(item, createHigh, (char) createMid, createLow);
        Method createMethod = il.d(-703464061140783486L, seed);
        Object target = value;
        try {
          value = createMethod.invoke(target, createArgs);
        } catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (com.intellij.ide.C.U) value;
      } catch (InvocationTargetException e) {
        invocationFailure = e;
      }
      throw invocationFailure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Works over the children that another method of this returns for item. The first pass calls a
   * mark method on each child and ignores any exception it throws. With a null guard and a
   * positive seed, the second pass resets each child in turn and reads its origin; the first child
   * whose origin is non-null and whose state check is false is refreshed together with item, and
   * the walk stops. A finishing call on a tracker read from this runs whether the walk ends
   * normally or by an exception.
   */
  @Override
  public void C(com.intellij.ide.C.F item, long seed) {
    try {
      long childSeed = seed ^ 0x39e3fd2497c7L;
      long markSeed = seed ^ 0x7046c0f7ac94L;
      int markHigh = (int) (markSeed >>> 32);
      int markMid = (int) (markSeed << 32 >>> 48);
      int markLow = (int) (markSeed << 48 >>> 48);
      long resetSeed = seed ^ 0x26aae7c14925L;
      long stateSeed = seed ^ 0xcb1ce4dc30aL;
      long refreshSeed = seed ^ 0x3ca8fcc6ae25L;
      long finishSeed = seed ^ 0x2a465c0c835dL;
      int[] guard = CZ.C();
      // childSeed travels with item to the method of this that supplies the children.
      Object[] childArgs = il.a(item, childSeed);
      Method childrenMethod = il.d(6347994758257402397L, seed);
      Collection children;
      int[] guardCopy;
      try {
        children = (Collection) childrenMethod.invoke(this, childArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      walked: {
        try {
          Object[] iteratorArgs = il.d();
          Method iteratorMethod = il.d(6616475900245227578L, seed);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass: each iteration fetches one child while the iterator has more and marks it;
          // once the iterator runs out, phase 1 starts the second pass.
          while (true) {
            Object receiver = iterator;
            Object[] hasNextArgs = il.d();
            Method hasNextMethod = il.d(6573753281267991303L, seed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(receiver, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object current = null;
            int phase;
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = il.d();
              Method nextMethod = il.d(6573984045266348581L, seed);
              try {
                current = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              phase = 0;
            } else {
              phase = 1;
            }
            while (true) {
              Object pending = null;
              int state;
              stepped: {
                if (phase == 0) {
                  com.intellij.ide.C.A child = (com.intellij.ide.C.A) current;
                  skipped: {
                    try {
                      Object[] markArgs = il.a(markHigh, (char) markMid, markLow);
                      Method markMethod = il.d(6594873839460492585L, seed);
                      try {
                        markMethod.invoke(child, markArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break skipped;
                    }
                    pending = guardCopy;
                    if (seed < 0L) {
                      state = 1;
                      break stepped;
                    }
                    if (pending != null) {
                      state = 0;
                      break stepped;
                    }
                  }
                  // With a null guard, control breaks back to the outer loop to fetch the next
                  // child; a non-null guard moves straight to the second pass after the first
                  // child.
                  if (guardCopy != null) {
                    phase = 1;
                    continue;
                  }
                  break;
                }
                // The second pass starts with a fresh iterator from the same children collection,
                // using the same method key as the first iterator, so it begins again from the
                // first child.
                Object[] restartArgs = il.d();
                Method restartMethod = il.d(6616475900245227578L, seed);
                try {
                  current = (Iterator) restartMethod.invoke(children, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (seed <= 0L) {
                  phase = 0;
                  continue;
                }
                iterator = current;
                state = 0;
              }
              // Two states alternate here: state 0 asks the iterator whether it has more and
              // stores the answer in pending; state 1 reads pending and, if it is true, handles
              // the next child.
              while (true) {
                InvocationTargetException invocationFailure;
                if (state != 0) {
                  boolean hasMore;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    hasMore = (Boolean) pending;
                  } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                  }
                  if (hasMore) {
                    Object source = iterator;
                    Object[] nextArgs = il.d();
                    Method nextMethod = il.d(6573984045266348581L, seed);
                    Object next;
                    try {
                      next = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.C.A child = (com.intellij.ide.C.A) next;
                    Object[] resetArgs = il.a(resetSeed);
                    Method resetMethod = il.d(6611556338331025069L, seed);
                    try {
                      // Each visited child is reset before its origin is read, including children
                      // that end up skipped.
                      resetMethod.invoke(child, resetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] originArgs = il.d();
                    Method originMethod = il.d(6619455720495123495L, seed);
                    com.intellij.C.g.q origin;
                    try {
                      origin = (com.intellij.C.g.q) originMethod.invoke(child, originArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable failure;
                    failed: {
                      nextItem: {
                        Throwable wrappedFailure;
                        wrapped: {
                          InvocationTargetException targetFailure;
                          unwrapped: {
                            Object originState;
                            evaluated: {
                              query: {
                                present: {
                                  Throwable checkFailure;
                                  try {
                                    if (guardCopy != null) {
                                      return;
                                    }
                                    try {
                                      originState = origin;
                                      if (seed > 0L) {
                                        if (guardCopy == null) {
                                          // A null origin sends the child to nextItem, which moves
                                          // on to the next child without a refresh.
                                          if (originState != null) {
                                            break present;
                                          }
                                          break nextItem;
                                        }
                                        break query;
                                      }
                                      break evaluated;
                                    } catch (Throwable e) {
                                      checkFailure = e;
                                    }
                                  } catch (Throwable e) {
                                    try {
                                      throw passThrough(e);
                                    } catch (Throwable e2) {
                                      checkFailure = e2;
                                    }
                                  }
                                  throw passThrough(checkFailure);
                                }
                                originState = origin;
                              }
                              try {
                                Object[] stateArgs = il.a(stateSeed);
                                Method stateMethod = il.d(6620359491995452091L, seed);
                                Object target = originState;
                                try {
                                  // The origin's state method, given stateSeed, returns the
                                  // Boolean tested next.
                                  originState = stateMethod.invoke(target, stateArgs);
                                } catch (InvocationTargetException e) {
                                  targetFailure = e;
                                  break unwrapped;
                                }
                              } catch (Throwable e) {
                                wrappedFailure = e;
                                break wrapped;
                              }
                            }
                            try {
                              boolean busy;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                busy = (Boolean) originState;
                              } catch (InvocationTargetException e) {
                                targetFailure = e;
                                break unwrapped;
                              }
                              // Only a false result leads to a refresh; a true result skips the
                              // child.
                              if (!busy) {
                                try {
                                  // The refresh call on this receives refreshSeed, the original
                                  // item and the current child, in that order.
                                  Object[] refreshArgs = il.a(refreshSeed, item, child);
                                  Method refreshMethod = il.d(6348219531757680237L, seed);
                                  try {
                                    refreshMethod.invoke(this, refreshArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (seed >= 0L) {
                                    if (guardCopy != null) {
                                      break nextItem;
                                    }
                                    // This unlabelled break leaves the state loop, after which the
                                    // walk ends, so on this path only one child is refreshed per
                                    // call.
                                    break;
                                  }
                                  return;
                                } catch (Throwable e) {
                                  failure = e;
                                  break failed;
                                }
                              }
                              break nextItem;
                            } catch (Throwable e) {
                              wrappedFailure = e;
                              break wrapped;
                            }
                          }
                          try {
                            throw targetFailure.getTargetException();
                          } catch (Throwable e) {
                            wrappedFailure = e;
                          }
                        }
                        try {
                          throw passThrough(wrappedFailure);
                        } catch (Throwable e) {
                          failure = e;
                          break failed;
                        }
                      }
                      try {
                        if (guardCopy != null) {
                          break;
                        }
                        state = 0;
                        continue;
                      } catch (Throwable e) {
                        failure = e;
                      }
                    }
                    // Failures from the second pass are collected in failure and thrown here; the
                    // catch around the walk then makes the finishing call before passing them on.
                    throw passThrough(failure);
                  }
                  // No more children: the walk ends without refreshing any child.
                  break;
                }
                Object source = iterator;
                Object[] moreArgs = il.d();
                Method moreMethod = il.d(6573753281267991303L, seed);
                try {
                  // The result of the has-more call is kept as an Object and unboxed only in state
                  // 1.
                  pending = moreMethod.invoke(source, moreArgs);
                  state = 1;
                  continue;
                } catch (InvocationTargetException e) {
                  invocationFailure = e;
                }
                throw invocationFailure.getTargetException();
              }
              break walked;
            }
          }
        } catch (Throwable e) {
          // Finishing call on failure: the tracker read from this receives finishSeed, then the
          // original Throwable is rethrown. If the finishing call itself fails, its exception
          // replaces the original one.
          Object tracker = il.c(6348035249360887855L, seed).get(this);
          Object[] finishArgs = il.a(finishSeed);
          Method finishMethod = il.d(6620680279567079216L, seed);
          try {
            finishMethod.invoke(tracker, finishArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          throw e;
        }
      }
      // Finishing call on the normal path, with the same tracker, method key and finishSeed as in
      // the catch above.
      Object tracker = il.c(6348035249360887855L, seed).get(this);
      Object[] finishArgs = il.a(finishSeed);
      Method finishMethod = il.d(6620680279567079216L, seed);
      try {
        finishMethod.invoke(tracker, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Submits a task to the application executor from AppExecutorUtil and returns at once; the task
   * runs updateAll with skipScan later on a pool thread, so exceptions inside it do not reach this
   * caller.
   */
  @Override
  public void C(long seed, boolean skipScan) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // skipScan is captured in the lambda, and the Runnable is the only argument to the reflected
      // submission call.
      Object[] submitArgs = il.a((Runnable) () -> updateAll(skipScan));
      Method submitMethod = il.d(-3722052162249124043L, seed);
      try {
        submitMethod.invoke(appExecutorService, submitArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs a sequence on an owner read from this, the same field that is later cast to CZ. A begin
   * call yields an object that receives a start call. Then either a quick call is made when
   * skipScan is true, or a scan filtered by isLeafNode is applied, with a fallback call when the
   * applied result reports false. On the scan path, a finishing call given finishSeed and another
   * field of this runs after both success and failure.
   */
  private void updateAll(boolean skipScan) {
    try {
      // Fixed seed, since this method takes none; every derived seed below comes from it by XOR.
      long seed = 12111024403414L;
      long beginSeed = seed ^ 0x5308577205dL;
      long startSeed = seed ^ 0x395fd73014cfL;
      int startHigh = (int) (startSeed >>> 32);
      int startMid = (int) (startSeed << 32 >>> 48);
      int startLow = (int) (startSeed << 48 >>> 48);
      long quickSeed = seed ^ 0x374853d5a3f5L;
      int quickHigh = (int) (quickSeed >>> 32);
      int quickMid = (int) (quickSeed << 32 >>> 48);
      int quickLow = (int) (quickSeed << 48 >>> 48);
      long scanSeed = seed ^ 0x44f96f9126beL;
      long applySeed = seed ^ 0x36fde795afb0L;
      long fallbackSeed = seed ^ 0x620946e66ed3L;
      long finishSeed = seed ^ 0x5f8a149c57d3L;
      int[] guard = CZ.C();
      Object owner = il.c(-5647913944847840855L, seed).get(this);
      Object[] beginArgs = il.a(beginSeed);
      Method beginMethod = il.d(-5590286672963993111L, seed);
      Object progress;
      try {
        // The begin call on the owner returns the object that receives the start call with the
        // split parts of startSeed.
        progress = beginMethod.invoke(owner, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = il.a(startHigh, (char) startMid, startLow);
      Method startMethod = il.d(-5590188296309573170L, seed);
      int[] guardCopy;
      try {
        startMethod.invoke(progress, startArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CZ finisher;
      Ci source;
      finished: {
        Throwable failure;
        failed: {
          boolean done;
          decided: {
            scan: {
              IllegalArgumentException argumentFailure;
              try {
                // done starts as skipScan. With a non-null guard, control goes straight to the
                // fallback check, so a true skipScan skips the fallback and a false one runs it.
                done = skipScan;
                if (guardCopy != null) {
                  break decided;
                }
                try {
                  // When skipScan is true and guard is null, only the quick call with the split
                  // parts of quickSeed is made, and the method returns.
                  if (done) {
                    Object quickOwner = il.c(-5647913944847840855L, seed).get(this);
                    Object[] quickArgs = il.a(quickHigh, (char) quickMid, quickLow);
                    Method quickMethod = il.d(-5599215193546525601L, seed);
                    try {
                      quickMethod.invoke(quickOwner, quickArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (guardCopy == null) {
                      return;
                    }
                  }
                  break scan;
                } catch (IllegalArgumentException e) {
                  argumentFailure = e;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException e2) {
                  argumentFailure = e2;
                }
              }
              throw passThrough(argumentFailure);
            }
            try {
              try {
                // The owner field is cast to CZ here and serves as the receiver of both the apply
                // call and the finishing call.
                finisher = (CZ) il.c(-5647913944847840855L, seed).get(this);
                source = this;
                if (guardCopy != null) {
                  break finished;
                }
                Object scanOwner = il.c(-5647913944847840855L, seed).get(source);
                // The scan receives scanSeed, a fixed false, and isLeafNode as a Predicate over
                // origins.
                Object[] scanArgs = il.a(scanSeed, false, (Predicate<com.intellij.C.g.q>) Ci::isLeafNode);
                Method scanMethod = il.d(-5596519349441385764L, seed);
                Object scanned;
                try {
                  scanned = scanMethod.invoke(scanOwner, scanArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] applyArgs = il.a(scanned, applySeed);
                Method applyMethod = il.d(-5587272504180411907L, seed);
                CZ applyTarget = finisher;
                Object applied;
                try {
                  // The scan result goes to the apply call on the same CZ, followed by applySeed.
                  applied = applyMethod.invoke(applyTarget, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = il.d();
                Method resultMethod = il.d(-5613027945329203950L, seed);
                try {
                  // The Boolean from the applied result's no-argument call decides whether the
                  // fallback runs.
                  done = (Boolean) resultMethod.invoke(applied, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
          }
          try {
            try {
              // The fallback runs only when the apply result reports false; a true result goes
              // straight to the finishing call.
              if (!done) {
                Object fallbackOwner = il.c(-5647913944847840855L, seed).get(this);
                Object[] fallbackArgs = il.a(fallbackSeed);
                Method fallbackMethod = il.d(-5612939596904079979L, seed);
                try {
                  fallbackMethod.invoke(fallbackOwner, fallbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          finisher = (CZ) il.c(-5647913944847840855L, seed).get(this);
          source = this;
          break finished;
        }
        // On failure the finishing call still runs with the same arguments as on success, and the
        // original Throwable is then rethrown; an exception from the finishing call replaces it.
        Object finishOwner = il.c(-5647913944847840855L, seed).get(this);
        Object[] finishArgs = il.a(finishSeed, il.c(-5647537549524510684L, seed).get(this));
        Method finishMethod = il.d(-5596415989408691825L, seed);
        try {
          finishMethod.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // Success path: finishSeed and a value read from a second field of source, which is this,
      // are passed to the finishing call on finisher.
      Object[] finishArgs = il.a(finishSeed, il.c(-5647537549524510684L, seed).get(source));
      Method finishMethod = il.d(-5596415989408691825L, seed);
      CZ finishTarget = finisher;
      try {
        finishMethod.invoke(finishTarget, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Predicate for the scan. With a null guard, an origin that is not a k, including null, yields
   * true, and a k yields the Boolean its check method returns for checkSeed. With a non-null
   * guard, the instanceof result is returned directly, so only k instances pass.
   */
  private static boolean isLeafNode(com.intellij.C.g.q origin) {
    try {
      long seed = 84156339873108L;
      long checkSeed = seed ^ 0x22af208048b0L;
      int[] guard = CZ.C();
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      checked: {
        boolean result;
        try {
          // instanceof is false for null, so a null origin takes the not-a-k branch.
          result = origin instanceof k;
          if (guard != null) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException e2) {
            failure = e2;
            break checked;
          }
        }
        try {
          try {
            // On this path the cast cannot fail, because the instanceof test above was true.
            k candidate = (k) origin;
            Object[] checkArgs = il.a(checkSeed);
            Method checkMethod = il.d(7260300849340066697L, seed);
            try {
              result = (Boolean) checkMethod.invoke(candidate, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard != null) {
              return result;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            break checked;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException e) {
          rethrown = e;
          throw passThrough(rethrown);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw passThrough(rethrown);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw sites can write throw passThrough(e) and the thrown
   * object is the same instance.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // No cast happens at runtime because T is erased; callers infer T as RuntimeException, so
    // checked throwables pass without being declared. The RuntimeException return type lets
    // callers write throw rethrow(x), yet the method never returns normally.
    throw (T) thrown;
  }
}
