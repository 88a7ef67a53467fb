/*
 * Tracks plugin load and unload events, gathers the affected plugin ids, and schedules a deferred
 * pass that applies them through the owning sync service, retrying when that service can't take
 * them yet. Both listener callbacks turn the descriptor's id into an argument object and hand it,
 * with a derived key, to an instance method on this listener. updateLoadedPlugins adds the ids to
 * a field object and may schedule syncPluginSet after a looked-up delay. syncPluginSet resets a
 * marker, copies and clears a set under its lock, and passes the copy to applyPluginChange, which
 * guards on a running flag and requeues ids it could not apply. Checked exceptions leave every
 * method unchecked through sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

// Members are reached through ReflectionBridge, which resolves them from encoded keys.
public class PluginStateListener implements DynamicPluginListener {

  /**
   * Set to false in the constructor; no other shown code writes it.
   */
  private final AtomicBoolean loading;
  private final AtomicBoolean unloading;
  /**
   * Holds whatever the wrapping call in the constructor returns for a fresh HashSet, not the
   * HashSet itself.
   */
  private final Set<PluginId> pluginIds;
  /**
   * The sync service passed in at construction; package-private, so other classes in this package
   * can read it.
   */
  final PluginSyncService owner;

  /**
   * Builds the two flags and the id set, with the id set taken from a static method that
   * ReflectionBridge resolves from the key and the given data value. Any failure, including the
   * real cause inside an InvocationTargetException, leaves the constructor unchecked. The final
   * fields are all assigned inside the try, which compiles only because the catch block always
   * throws and never lets the constructor finish.
   */
  protected PluginStateListener(long data, PluginSyncService owner) {
    try {
      this.owner = owner;
      loading = new AtomicBoolean(false);
      unloading = new AtomicBoolean(false);
      Object[] wrapArgs = ReflectionBridge.args(new HashSet<>());
      Method wrap = ReflectionBridge.method(-9220857058583776741L, data);
      Set<PluginId> wrapped;
      try {
        wrapped = (Set<PluginId>) wrap.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so callers see the exception the invoked method actually
        // threw; every reflective call below repeats this step for the same reason.
        throw e.getTargetException();
      }
      pluginIds = wrapped;
    }
    catch (Throwable e) {
      // sneakyThrow never returns; writing it as a throw statement only tells the compiler that
      // this path ends here.
      throw sneakyThrow(e);
    }
  }

  /**
   * Entry point for a loaded plugin. It converts the plugin id through a static resolved method,
   * then invokes a resolved instance method on this listener with that result and updateKey.
   * pluginUnloaded follows the same steps with its own constants.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      // Selects which members ReflectionBridge returns in this method; the same value also feeds
      // the key derivation on the next line.
      final long data = 120445419565112L;
      long updateKey = data ^ 0x654805951d01L;
      // The annotation is not enforced at runtime, so a null descriptor is still checked here and
      // reported as an IllegalArgumentException instead of a NullPointerException on the next
      // call.
      if (pluginDescriptor == null) {
        // Kind 0 takes the default branch in throwFormattedError, which picks the third message
        // argument used for the loaded case.
        throwFormattedError(0);
      }

      Object[] idArgs = ReflectionBridge.args(pluginDescriptor.getPluginId());
      Method toSet = ReflectionBridge.method(-5614377685522208589L, data);
      Object changedIds;
      try {
        changedIds = toSet.invoke(null, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The argument object from the static call and the derived key travel together, so the
      // receiving method gets both the ids and a key it can derive its own values from.
      Object[] updateArgs = ReflectionBridge.args(changedIds, updateKey);
      Method update = ReflectionBridge.method(-5614190647717873126L, data);
      try {
        update.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Mirrors pluginLoaded for an unloaded plugin, using its own data constant, key mask and member
   * keys. isUpdate does not enter any of the calls shown here, so updates and plain unloads take
   * the same path.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      final long data = 72564249258787L;
      long updateKey = data ^ 0x493c49ab461aL;
      if (pluginDescriptor == null) {
        // Kind 1 selects the other third format argument in throwFormattedError, so the message
        // differs from the loaded case.
        throwFormattedError(1);
      }

      Object[] idArgs = ReflectionBridge.args(pluginDescriptor.getPluginId());
      Method toSet = ReflectionBridge.method(-1653219870022569048L, data);
      Object changedIds;
      try {
        changedIds = toSet.invoke(null, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Same hand-off as in pluginLoaded: the static call's result and updateKey are invoked
      // together on this listener.
      Object[] updateArgs = ReflectionBridge.args(changedIds, updateKey);
      Method update = ReflectionBridge.method(-1653578430642724607L, data);
      try {
        update.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Queues ids and decides whether to schedule a deferred syncPluginSet run. Whether it schedules
   * depends on three things: the Boolean returned when the ids are added to a field object, a
   * control flag, and the sign of data. When it does schedule, the delay comes either from a
   * lookup on another field or, when that lookup is skipped, from the value left in delay. The run
   * itself is handed to a static scheduler.
   */
  void updateLoadedPlugins(Set<PluginId> pluginIds, long data) {
    try {
      long delayKey = data ^ 0x2a8e3167530fL;
      // Splits the 64-bit key into three parts for the delay lookup. For example, delayKey
      // 0x0000123456789ABC gives high 0x00001234, mid 0x5678 from bits 16 to 31, and low 0x9ABC
      // from bits 0 to 15.
      int delayKeyHigh = (int) (delayKey >>> 32);
      int delayKeyMid = (int) (delayKey << 32 >>> 48);
      int delayKeyLow = (int) (delayKey << 48 >>> 48);
      long scheduleKey = data ^ 0x70d75fa948f5L;
      // Read once per call, so every branch below sees the same value even if the flag changes
      // while the method runs.
      int flag = PluginSyncService.controlFlag();

      Object pending = ReflectionBridge.field(-5772444179210651040L, data).get(this);
      Object[] addArgs = ReflectionBridge.args(pluginIds);
      Method add = ReflectionBridge.method(-5772357869495910810L, data);
      boolean added;
      try {
        // The add result decides below whether this call goes on to schedule anything.
        added = (Boolean) add.invoke(pending, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // with a non-positive key the delay lookup is skipped and the listener itself is unboxed below
      Object delay = this;
      boolean lookUpDelay = true;
      // With the flag set, a true add result ends the call. A false one falls through to the delay
      // lookup and the scheduling step.
      if (flag != 0) {
        if (added) {
          return;
        }
      }
      else {
        // With the flag clear, a false add result ends the call without scheduling.
        if (!added) {
          return;
        }
        if (data <= 0L) {
          lookUpDelay = false;
        }
        else {
          // getAndSet(true) on this field both reads and claims the marker. Only the caller that
          // sees a false previous value goes on to schedule; callers that come later return until
          // syncPluginSet resets the marker to false.
          Object scheduled = ReflectionBridge.field(-5772328262474417896L, data).get(this);
          Object[] flagArgs = ReflectionBridge.args(true);
          Method getAndSet = ReflectionBridge.method(-6013986273056256705L, data);
          boolean alreadyScheduled;
          try {
            alreadyScheduled = (Boolean) getAndSet.invoke(scheduled, flagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (alreadyScheduled) {
            return;
          }
        }
      }

      if (lookUpDelay) {
        Object source = ReflectionBridge.field(-5772133177539045798L, data).get(this);
        // The middle part is narrowed to short here. Values of 0x8000 and above become negative,
        // for example 0x9000 becomes -28672.
        Object[] delayArgs = ReflectionBridge.args(pluginIds, delayKeyHigh, (short) delayKeyMid, delayKeyLow);
        Method delayLookup = ReflectionBridge.method(-5772254493465052434L, data);
        try {
          delay = delayLookup.invoke(source, delayArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Whichever object delay holds at this point is unboxed to a primitive long for the
      // scheduler.
      long delayValue = (Long) delay;
      // The method reference binds this listener, so when the scheduled Runnable later fires it
      // runs syncPluginSet on the same instance that scheduled it.
      Object[] scheduleArgs = ReflectionBridge.args(delayValue, scheduleKey, (Runnable) this::syncPluginSet);
      Method schedule = ReflectionBridge.method(-5804210612634466610L, data);
      try {
        schedule.invoke(null, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Tries to apply a set of plugin ids through the service and requeues them when it can't. A
   * running flag is claimed with getAndSet(true) so two passes never apply at once. A readiness
   * check and a comparison of the service's state with a static value must both pass before the
   * apply call runs. The final result depends on branchFlag and on the sign of data.
   */
  private void applyPluginChange(long data,
                                 Set<PluginId> targetPluginIds) {
    try {
      long readyKey = data ^ 0x3fda690b7c50L;
      long applyKey = data ^ 0x13ba6079ab3fL;
      long retryKey = data ^ 0x6f54fc6c096bL;
      // Read once so that the empty check, the lock branch and the retry decision all use the same
      // value.
      int flag = PluginSyncService.branchFlag();

      Object[] emptyArgs = ReflectionBridge.noArgs();
      Method isEmpty = ReflectionBridge.method(-6516480404380303957L, data);
      boolean empty;
      try {
        empty = (Boolean) isEmpty.invoke(targetPluginIds, emptyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only with the flag set does an empty set end the call early. With the flag clear, an empty
      // set still goes through the lock step.
      if (flag != 0 && empty) {
        return;
      }

      // Starts as the empty result. With the flag clear it is overwritten at the lock step;
      // otherwise it keeps this value only if a later step throws before reassigning it.
      boolean retry = empty;
      boolean forceRetry = false;
      try {
        Object running = ReflectionBridge.field(-6444973540081133729L, data).get(this);
        Object[] lockArgs = ReflectionBridge.args(true);
        Method lock = ReflectionBridge.method(-6493794778855766956L, data);
        boolean wasRunning;
        try {
          // getAndSet returns the flag's previous value, so true means another pass already holds
          // it.
          wasRunning = (Boolean) lock.invoke(running, lockArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With the flag clear, retry just copies the previous running value. No readiness check,
        // state comparison or apply happens on this path.
        if (flag == 0) {
          retry = wasRunning;
        }
        else if (wasRunning) {
          // This call did not take the flag, so the finally block below, which clears it, is
          // deliberately not reached here; the pass that holds the flag keeps it.
          retry = true;
        }
        else {
          // The finally clears the running flag even when the readiness check, the state read or
          // the apply call throws. Without it, one failure would leave every later pass seeing the
          // flag as held.
          try {
            Object[] readyArgs = ReflectionBridge.args(readyKey);
            Method readyCheck = ReflectionBridge.method(-6445141996977639019L, data);
            boolean ready;
            try {
              ready = (Boolean) readyCheck.invoke(null, readyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (!ready) {
              retry = true;
            }
            else {
              // The service is read through a field lookup on this listener rather than taken from
              // owner.
              PluginSyncService service = (PluginSyncService) ReflectionBridge.field(-6445165492299243727L, data).get(this);
              if (data > 0L) {
                Object stateHolder = ReflectionBridge.field(-6509775005804887950L, data).get(service);
                Object[] stateArgs = ReflectionBridge.noArgs();
                Method getState = ReflectionBridge.method(-6486724807273781531L, data);
                Object state;
                try {
                  state = getState.invoke(stateHolder, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // Compared by identity against a static field value; any other state, including
                // null, leaves the ids for a later retry instead of applying them now.
                if (state != (SyncState) ReflectionBridge.field(-6509720374625213965L, data).get(null)) {
                  retry = true;
                }
                else {
                  // Read again just before the apply call, so the call uses the field's current
                  // value.
                  service = (PluginSyncService) ReflectionBridge.field(-6445165492299243727L, data).get(this);
                  Object[] applyArgs = ReflectionBridge.args(applyKey, targetPluginIds);
                  Method apply = ReflectionBridge.method(-6445024624842425471L, data);
                  try {
                    apply.invoke(service, applyArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              else if (data < 0L) {
                retry = true;
              }
            }
          }
          finally {
            Object runningFlag = ReflectionBridge.field(-6444973540081133729L, data).get(this);
            Object[] unlockArgs = ReflectionBridge.args(false);
            Method unlock = ReflectionBridge.method(-6544533894151152181L, data);
            try {
              unlock.invoke(runningFlag, unlockArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Set after the flag has been cleared, so a requeue for non-positive data happens
          // outside the locked section.
          if (data <= 0L) {
            forceRetry = true;
          }
        }
      }
      catch (Throwable e) {
        // Requeues the ids before rethrowing when data is non-negative and a retry was already
        // decided, so one failure does not drop them. With a negative data value, they are not
        // requeued on failure.
        if (data >= 0L && retry) {
          Object[] retryArgs = ReflectionBridge.args(targetPluginIds, retryKey);
          Method requeue = ReflectionBridge.method(-6450164820748685712L, data);
          try {
            requeue.invoke(this, retryArgs);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        throw e;
      }

      // When forceRetry is still false, a negative data value ends the call here. Otherwise the
      // earlier retry decision decides whether to requeue.
      if (!forceRetry) {
        if (data < 0L) {
          return;
        }
        forceRetry = retry;
      }
      // hand the ids back to be scheduled again
      if (forceRetry) {
        // The ids are passed on as received, not copied, together with retryKey.
        Object[] retryArgs = ReflectionBridge.args(targetPluginIds, retryKey);
        Method requeue = ReflectionBridge.method(-6450164820748685712L, data);
        try {
          requeue.invoke(this, retryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Body of the scheduled Runnable. It first resets the scheduled marker, then moves the pending
   * ids into a local copy and hands that copy to a resolved method on this listener. Resetting
   * first means ids added while this run is in progress can schedule a new run rather than being
   * missed.
   */
  private void syncPluginSet() {
    try {
      final long data = 123319102797936L;
      long applyKey = data ^ 0x17bfecdb5c22L;

      Object scheduled = ReflectionBridge.field(-383392092498105263L, data).get(this);
      Object[] resetArgs = ReflectionBridge.args(false);
      Method reset = ReflectionBridge.method(-500125341071277591L, data);
      try {
        reset.invoke(scheduled, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      HashSet<PluginId> serverPluginIds;
      // Copying and clearing inside one synchronized block makes them a single step for any code
      // that locks the same set object. Without the lock, an id added between the copy and the
      // clear would be lost.
      synchronized ((Set<?>) ReflectionBridge.field(-383561945437442263L, data).get(this)) {
        // The copy is a new HashSet, so clearing the shared set next does not empty the ids this
        // run is about to apply.
        serverPluginIds = new HashSet<>((Set<PluginId>) ReflectionBridge.field(-383561945437442263L, data).get(this));
        Object pending = ReflectionBridge.field(-383561945437442263L, data).get(this);
        Object[] clearArgs = ReflectionBridge.noArgs();
        Method clear = ReflectionBridge.method(-383240591986503021L, data);
        try {
          clear.invoke(pending, clearArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The copy goes to a resolved method on this listener together with applyKey; errors from it
      // leave through sneakyThrow.
      Object[] applyArgs = ReflectionBridge.args(applyKey, serverPluginIds);
      Method apply = ReflectionBridge.method(-383345909804855244L, data);
      try {
        apply.invoke(this, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Always ends in an IllegalArgumentException. The message is formatted from a decoded format
   * string and three decoded arguments. kind 1 picks one third argument and any other kind picks
   * the other, unless the control flag is set.
   */
  private static void throwFormattedError(int kind) {
    final long data = 109124843460307L;
    int flag = PluginSyncService.controlFlag();
    String fmt = decodeString(1685609956, -1685616943, (int) data);
    Object[] arr = new Object[3];
    arr[0] = decodeString(1685609957, -1685615518, (int) data);
    arr[1] = decodeString(1685609958, 1685595905, (int) data);

    // the last argument is left empty while the flag is set
    if (flag == 0) {
      switch (kind) {
        case 1:
          arr[2] = decodeString(1685609952, -1685592972, (int) data);
          break;
        default:
          arr[2] = decodeString(1685609959, 1685602375, (int) data);
          break;
      }
    }

    // String.format fills in the arguments by position. With the flag set, arr[2] stays null and
    // is passed to the format as null.
    throw new IllegalArgumentException(String.format(fmt, arr));
  }

  /**
   * Returns the string stored at a cache slot, decoding and interning it on first use. The slot is
   * the low 16 bits of data0 XOR data2 XOR a constant, so callers must pass values that land in 0
   * to 4, or the array access throws. Later calls for the same slot skip decoding and return the
   * cached string.
   */
  private static String decodeString(int data0, int data1, int data2) {
    int cacheIndex = (data0 ^ data2 ^ -0x74c9) & 0xffff;

    if (decodedStrings[cacheIndex] == null) {
      char[] temp = encodedStrings[cacheIndex].toCharArray();
      // Only the low byte of the first stored character selects a value from the switch; that
      // value then offsets both starting keys below.
      int oldHash = temp[0];

      switch (oldHash & 255) {
        case 0:
          oldHash = 171;
          break;
        case 1:
          oldHash = 146;
          break;
        case 2:
          oldHash = 175;
          break;
        case 3:
          oldHash = 195;
          break;
        case 4:
          oldHash = 114;
          break;
        case 5:
          oldHash = 87;
          break;
        case 6:
          oldHash = 84;
          break;
        case 7:
          oldHash = 83;
          break;
        case 8:
          oldHash = 133;
          break;
        case 9:
          oldHash = 56;
          break;
        case 10:
          oldHash = 208;
          break;
        case 11:
          oldHash = 99;
          break;
        case 12:
          oldHash = 200;
          break;
        case 13:
          oldHash = 102;
          break;
        case 14:
          oldHash = 19;
          break;
        case 15:
          oldHash = 70;
          break;
        case 16:
          oldHash = 49;
          break;
        case 17:
          oldHash = 183;
          break;
        case 18:
          oldHash = 35;
          break;
        case 19:
          oldHash = 251;
          break;
        case 20:
          oldHash = 198;
          break;
        case 21:
          oldHash = 199;
          break;
        case 22:
          oldHash = 105;
          break;
        case 23:
          oldHash = 212;
          break;
        case 24:
          oldHash = 13;
          break;
        case 25:
          oldHash = 25;
          break;
        case 26:
          oldHash = 241;
          break;
        case 27:
          oldHash = 76;
          break;
        case 28:
          oldHash = 174;
          break;
        case 29:
          oldHash = 107;
          break;
        case 30:
          oldHash = 163;
          break;
        case 31:
          oldHash = 2;
          break;
        case 32:
          oldHash = 46;
          break;
        case 33:
          oldHash = 137;
          break;
        case 34:
          oldHash = 54;
          break;
        case 35:
          oldHash = 217;
          break;
        case 36:
          oldHash = 202;
          break;
        case 37:
          oldHash = 243;
          break;
        case 38:
          oldHash = 244;
          break;
        case 39:
          oldHash = 128;
          break;
        case 40:
          oldHash = 247;
          break;
        case 41:
          oldHash = 7;
          break;
        case 42:
          oldHash = 236;
          break;
        case 43:
          oldHash = 31;
          break;
        case 44:
          oldHash = 172;
          break;
        case 45:
          oldHash = 15;
          break;
        case 46:
          oldHash = 47;
          break;
        case 47:
          oldHash = 156;
          break;
        case 48:
          oldHash = 79;
          break;
        case 49:
          oldHash = 104;
          break;
        case 50:
          oldHash = 226;
          break;
        case 51:
          oldHash = 190;
          break;
        case 52:
          oldHash = 144;
          break;
        case 53:
          oldHash = 22;
          break;
        case 54:
          oldHash = 50;
          break;
        case 55:
          oldHash = 231;
          break;
        case 56:
          oldHash = 65;
          break;
        case 57:
          oldHash = 211;
          break;
        case 58:
          oldHash = 192;
          break;
        case 59:
          oldHash = 250;
          break;
        case 60:
          oldHash = 57;
          break;
        case 61:
          oldHash = 161;
          break;
        case 62:
          oldHash = 113;
          break;
        case 63:
          oldHash = 235;
          break;
        case 64:
          oldHash = 196;
          break;
        case 65:
          oldHash = 80;
          break;
        case 66:
          oldHash = 43;
          break;
        case 67:
          oldHash = 253;
          break;
        case 68:
          oldHash = 210;
          break;
        case 69:
          oldHash = 118;
          break;
        case 70:
          oldHash = 53;
          break;
        case 71:
          oldHash = 225;
          break;
        case 72:
          oldHash = 197;
          break;
        case 73:
          oldHash = 158;
          break;
        case 74:
          oldHash = 5;
          break;
        case 75:
          oldHash = 131;
          break;
        case 76:
          oldHash = 88;
          break;
        case 77:
          oldHash = 116;
          break;
        case 78:
          oldHash = 170;
          break;
        case 79:
          oldHash = 55;
          break;
        case 80:
          oldHash = 154;
          break;
        case 81:
          oldHash = 28;
          break;
        case 82:
          oldHash = 194;
          break;
        case 83:
          oldHash = 14;
          break;
        case 84:
          oldHash = 61;
          break;
        case 85:
          oldHash = 201;
          break;
        case 86:
          oldHash = 240;
          break;
        case 87:
          oldHash = 34;
          break;
        case 88:
          oldHash = 100;
          break;
        case 89:
          oldHash = 152;
          break;
        case 90:
          oldHash = 204;
          break;
        case 91:
          oldHash = 63;
          break;
        case 92:
          oldHash = 179;
          break;
        case 93:
          oldHash = 159;
          break;
        case 94:
          oldHash = 136;
          break;
        case 95:
          oldHash = 0;
          break;
        case 96:
          oldHash = 23;
          break;
        case 97:
          oldHash = 186;
          break;
        case 98:
          oldHash = 30;
          break;
        case 99:
          oldHash = 134;
          break;
        case 100:
          oldHash = 238;
          break;
        case 101:
          oldHash = 124;
          break;
        case 102:
          oldHash = 10;
          break;
        case 103:
          oldHash = 41;
          break;
        case 104:
          oldHash = 167;
          break;
        case 105:
          oldHash = 143;
          break;
        case 106:
          oldHash = 140;
          break;
        case 107:
          oldHash = 227;
          break;
        case 108:
          oldHash = 26;
          break;
        case 109:
          oldHash = 71;
          break;
        case 110:
          oldHash = 86;
          break;
        case 111:
          oldHash = 178;
          break;
        case 112:
          oldHash = 187;
          break;
        case 113:
          oldHash = 62;
          break;
        case 114:
          oldHash = 21;
          break;
        case 115:
          oldHash = 151;
          break;
        case 116:
          oldHash = 126;
          break;
        case 117:
          oldHash = 153;
          break;
        case 118:
          oldHash = 45;
          break;
        case 119:
          oldHash = 60;
          break;
        case 120:
          oldHash = 176;
          break;
        case 121:
          oldHash = 77;
          break;
        case 122:
          oldHash = 94;
          break;
        case 123:
          oldHash = 9;
          break;
        case 124:
          oldHash = 51;
          break;
        case 125:
          oldHash = 110;
          break;
        case 126:
          oldHash = 207;
          break;
        case 127:
          oldHash = 111;
          break;
        case 128:
          oldHash = 188;
          break;
        case 129:
          oldHash = 149;
          break;
        case 130:
          oldHash = 97;
          break;
        case 131:
          oldHash = 239;
          break;
        case 132:
          oldHash = 249;
          break;
        case 133:
          oldHash = 213;
          break;
        case 134:
          oldHash = 233;
          break;
        case 135:
          oldHash = 218;
          break;
        case 136:
          oldHash = 101;
          break;
        case 137:
          oldHash = 4;
          break;
        case 138:
          oldHash = 3;
          break;
        case 139:
          oldHash = 228;
          break;
        case 140:
          oldHash = 32;
          break;
        case 141:
          oldHash = 180;
          break;
        case 142:
          oldHash = 48;
          break;
        case 143:
          oldHash = 209;
          break;
        case 144:
          oldHash = 141;
          break;
        case 145:
          oldHash = 123;
          break;
        case 146:
          oldHash = 39;
          break;
        case 147:
          oldHash = 252;
          break;
        case 148:
          oldHash = 245;
          break;
        case 149:
          oldHash = 93;
          break;
        case 150:
          oldHash = 69;
          break;
        case 151:
          oldHash = 29;
          break;
        case 152:
          oldHash = 72;
          break;
        case 153:
          oldHash = 248;
          break;
        case 154:
          oldHash = 181;
          break;
        case 155:
          oldHash = 168;
          break;
        case 156:
          oldHash = 103;
          break;
        case 157:
          oldHash = 234;
          break;
        case 158:
          oldHash = 108;
          break;
        case 159:
          oldHash = 184;
          break;
        case 160:
          oldHash = 82;
          break;
        case 161:
          oldHash = 98;
          break;
        case 162:
          oldHash = 129;
          break;
        case 163:
          oldHash = 193;
          break;
        case 164:
          oldHash = 64;
          break;
        case 165:
          oldHash = 16;
          break;
        case 166:
          oldHash = 162;
          break;
        case 167:
          oldHash = 58;
          break;
        case 168:
          oldHash = 17;
          break;
        case 169:
          oldHash = 216;
          break;
        case 170:
          oldHash = 120;
          break;
        case 171:
          oldHash = 37;
          break;
        case 172:
          oldHash = 229;
          break;
        case 173:
          oldHash = 222;
          break;
        case 174:
          oldHash = 40;
          break;
        case 175:
          oldHash = 8;
          break;
        case 176:
          oldHash = 6;
          break;
        case 177:
          oldHash = 18;
          break;
        case 178:
          oldHash = 73;
          break;
        case 179:
          oldHash = 36;
          break;
        case 180:
          oldHash = 155;
          break;
        case 181:
          oldHash = 148;
          break;
        case 182:
          oldHash = 119;
          break;
        case 183:
          oldHash = 230;
          break;
        case 184:
          oldHash = 66;
          break;
        case 185:
          oldHash = 246;
          break;
        case 186:
          oldHash = 160;
          break;
        case 187:
          oldHash = 95;
          break;
        case 188:
          oldHash = 122;
          break;
        case 189:
          oldHash = 138;
          break;
        case 190:
          oldHash = 224;
          break;
        case 191:
          oldHash = 44;
          break;
        case 192:
          oldHash = 221;
          break;
        case 193:
          oldHash = 112;
          break;
        case 194:
          oldHash = 215;
          break;
        case 195:
          oldHash = 135;
          break;
        case 196:
          oldHash = 20;
          break;
        case 197:
          oldHash = 203;
          break;
        case 198:
          oldHash = 182;
          break;
        case 199:
          oldHash = 242;
          break;
        case 200:
          oldHash = 12;
          break;
        case 201:
          oldHash = 91;
          break;
        case 202:
          oldHash = 142;
          break;
        case 203:
          oldHash = 96;
          break;
        case 204:
          oldHash = 219;
          break;
        case 205:
          oldHash = 169;
          break;
        case 206:
          oldHash = 59;
          break;
        case 207:
          oldHash = 109;
          break;
        case 208:
          oldHash = 232;
          break;
        case 209:
          oldHash = 42;
          break;
        case 210:
          oldHash = 205;
          break;
        case 211:
          oldHash = 164;
          break;
        case 212:
          oldHash = 173;
          break;
        case 213:
          oldHash = 27;
          break;
        case 214:
          oldHash = 157;
          break;
        case 215:
          oldHash = 237;
          break;
        case 216:
          oldHash = 255;
          break;
        case 217:
          oldHash = 85;
          break;
        case 218:
          oldHash = 147;
          break;
        case 219:
          oldHash = 92;
          break;
        case 220:
          oldHash = 145;
          break;
        case 221:
          oldHash = 220;
          break;
        case 222:
          oldHash = 117;
          break;
        case 223:
          oldHash = 75;
          break;
        case 224:
          oldHash = 11;
          break;
        case 225:
          oldHash = 165;
          break;
        case 226:
          oldHash = 121;
          break;
        case 227:
          oldHash = 139;
          break;
        case 228:
          oldHash = 81;
          break;
        case 229:
          oldHash = 106;
          break;
        case 230:
          oldHash = 33;
          break;
        case 231:
          oldHash = 166;
          break;
        case 232:
          oldHash = 115;
          break;
        case 233:
          oldHash = 1;
          break;
        case 234:
          oldHash = 78;
          break;
        case 235:
          oldHash = 189;
          break;
        case 236:
          oldHash = 132;
          break;
        case 237:
          oldHash = 223;
          break;
        case 238:
          oldHash = 185;
          break;
        case 239:
          oldHash = 38;
          break;
        case 240:
          oldHash = 177;
          break;
        case 241:
          oldHash = 52;
          break;
        case 242:
          oldHash = 74;
          break;
        case 243:
          oldHash = 68;
          break;
        case 244:
          oldHash = 127;
          break;
        case 245:
          oldHash = 130;
          break;
        case 246:
          oldHash = 214;
          break;
        case 247:
          oldHash = 89;
          break;
        case 248:
          oldHash = 125;
          break;
        case 249:
          oldHash = 67;
          break;
        case 250:
          oldHash = 24;
          break;
        case 251:
          oldHash = 191;
          break;
        case 252:
          oldHash = 206;
          break;
        case 253:
          oldHash = 150;
          break;
        case 254:
          oldHash = 90;
          break;
        default:
          oldHash = 254;
          break;
      }
      int seed = data1 ^ data2;
      // Key bytes are kept in 0 to 255 by adding 256 after subtracting. For example, a seed low
      // byte of 10 and a table value of 20 give -10, which becomes 246.
      int key1 = (seed & 255) - oldHash;
      if (key1 < 0) {
        key1 = key1 + 256;
      }
      int key2 = ((seed & 65535) >>> 8) - oldHash;
      if (key2 < 0) {
        key2 = key2 + 256;
      }
      // Even positions use key1 and odd positions use key2. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so each character
      // depends on every earlier one on its side. Decoding therefore has to run in order from
      // index 0.
      for (int index = 0; index < temp.length; index++) {
        if (index % 2 == 0) {
          temp[index] = (char) (temp[index] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ temp[index]) & 255;
        }
        else {
          temp[index] = (char) (temp[index] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ temp[index]) & 255;
        }
      }
      // Interning means repeated decodes of one slot share a single String instance. The cache is
      // written without locking, so two threads may both decode the same slot; each stores the
      // same string.
      decodedStrings[cacheIndex] = new String(temp).intern();
    }
    return decodedStrings[cacheIndex];
  }

  /**
   * The unchecked cast to the type parameter lets a checked Throwable be thrown without a throws
   * clause. T is inferred as RuntimeException at call sites, and the RuntimeException return type
   * lets callers write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer and then only read, as input to decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Starts as a null-filled array and is filled slot by slot by decodeString.
   */
  private static final String[] decodedStrings;

  static
  {
    // Sized for five strings. The loop writes one entry per chunk, so more than five chunks in
    // total would overrun it.
    String[] parts = new String[5];
    int count = 0;
    String[] packedSegments = {"", ""};
    char[] firstLengths = {'>', '\f'};
    int[] segmentKeys = {116, 108};
    int[] masks = {30, 72, 58, 110, 38, 113, 125};
    for (int segment = 0; segment < packedSegments.length; segment++) {
      String delim = packedSegments[segment];
      int delimLength = delim.length();
      // The first chunk's length comes from firstLengths. Each later length is read from the
      // character just after the previous chunk.
      char range = firstLengths[segment];
      int index = -1;
      do {
        // On the first pass this moves index from -1 to 0. On later passes it steps past the
        // length character that index was left pointing at.
        index++;
        char[] chars = delim.substring(index, index + range).toCharArray();
        int position = 0;
        // the first character is always decoded, even for an empty chunk
        do {
          // Each character is XORed with the segment key combined with a mask that cycles every 7
          // positions. For example, position 8 in segment 0 uses 116 XOR 72, which is 60.
          chars[position] = (char) (chars[position] ^ (segmentKeys[segment] ^ masks[position % 7]));
          position++;
        } while (position < chars.length);
        // Each chunk becomes one entry of parts, in order across both segments, and those entries
        // become the stored strings that decodeString reads.
        parts[count++] = new String(chars).intern();
        index += range;
        if (index < delimLength) {
          range = delim.charAt(index);
        }
      } while (index < delimLength);
    }
    encodedStrings = parts;
    // Sized to match parts, so each stored string has a cache slot of its own.
    decodedStrings = new String[5];
  }

}
