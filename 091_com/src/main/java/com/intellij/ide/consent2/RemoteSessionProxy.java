/*
 * Connects consent handling to an account session, reaching its own state and its collaborators
 * through Reflect field and method lookups keyed by pairs of long ids rather than by direct
 * access. dispatch and startTask may check a ConsentAnswer read through Reflect and reset it when
 * it reports invalid, then obtain a ConsentService, wrap or start it, and register values taken
 * from this object on it. startTask performs its service request on the application executor pool,
 * then builds, starts and stores a ReflectiveSession on the Swing event thread. flush, getState,
 * getSession, setHandler and removeListener each forward to one or two reflective calls, and flush
 * also walks a collection to notify each element. Every InvocationTargetException is unwrapped and
 * its cause rethrown unchecked through sneakyThrow; fail builds its message from a string table
 * that the static initializer decodes and decrypt caches.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.licensing.AccountSessionProxy;
import com.intellij.ide.licensing.ConsentKey;
import com.intellij.ide.licensing.ConsentService;
import com.intellij.ide.licensing.RemoteTask;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.ConfigEntry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Session host whose fields and methods are reached through {@link Reflect} by encoded ids.
 */
public final class RemoteSessionProxy implements ConsentHost {
  /**
   * Set once in the constructor; no method below names it directly, and each method reads state
   * only through Reflect field lookups.
   */
  private final AccountSessionProxy session;
  /**
   * Package-private mutable list created empty at construction; no method shown here names it, so
   * anything it holds is added from elsewhere.
   */
  final Collection<SessionHandler> entries = new ArrayList<>();
  /**
   * Package-private and created empty, like entries; it is not named by any method in this class.
   */
  final Collection<ConsentStateConsumer> listeners = new ArrayList<>();
  /**
   * Starts null and is never assigned by name in this class; writes to fields go through
   * Reflect.field(...).set.
   */
  private ConsentAnswer handle;

  /**
   * Stored unchanged from the constructor argument; the constructor does no null check.
   */
  private final ConsentKey context;

  /**
   * Holds the four entries produced by the static initializer; decrypt indexes it with the same
   * slot number it uses for cacheDecrypt.
   */
  private static final String[] DECRYPTION;
  /**
   * Same length as DECRYPTION; each slot stays null until decrypt first fills it, and after that
   * it is reused.
   */
  private static final String[] cacheDecrypt;

  // Decodes the packed string table.
  static {
    // Fills a four-slot table in two passes, one per packed text; each pass reads chunks whose
    // length comes from the character just before them, and XORs every character with the pass key
    // combined with a seven-step cycle of shift values.
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '*';
    int position = -1;
    int key = 75;
    boolean secondPart = false;
    while (true) {
      // position starts at -1 and is pre-incremented, so the first chunk begins at index 0; later
      // it sits on a length character, and the increment steps past it to the chunk body.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int shift;
        // The shift depends only on the character's place in its chunk, index mod 7, so index 8
        // uses case 1 (66), and the value XORed in is key ^ 66.
        switch (index % 7) {
          case 0: shift = 51; break;
          case 1: shift = 66; break;
          case 2: shift = 66; break;
          case 3: shift = 82; break;
          case 4: shift = 55; break;
          case 5: shift = 118; break;
          default: shift = 16;
        }
        chars[index] = (char) (chars[index] ^ (key ^ shift));
        index++;
      } while (index < chars.length);
      // count grows by one per chunk across both passes, so both texts together must supply no
      // more than four chunks or the store into decoded fails.
      decoded[count++] = new String(chars).intern();
      // After a chunk, position moves to the character that follows it; if that is still inside
      // the packed text, it gives the length of the next chunk and the loop goes on.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reaching the end of the first text switches to the second one with key 13 and a new first
      // length; reaching the end of the second ends the loop.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001b';
      position = -1;
      key = 13;
      secondPart = true;
    }
    DECRYPTION = decoded;
    // Sized to match DECRYPTION so the index decrypt computes addresses both arrays.
    cacheDecrypt = new String[4];
  }

  /**
   * Stores both arguments and does nothing else; all session work starts later in dispatch or
   * startTask.
   */
  public RemoteSessionProxy(AccountSessionProxy session, ConsentKey context) {
    this.session = session;
    this.context = context;
  }

  @Override
  public @NotNull CompletableFuture request(final char context, final int serviceID, final int taskID) {
    try {
      // Packs context into bits 48 to 63, serviceID into bits 16 to 47, and the low 16 bits of
      // taskID into bits 0 to 15. For example, context 1, serviceID 2 and taskID 3 give
      // 0x0001000000020003, and a taskID of 0x12345 contributes only 0x2345.
      long key = (long) context << 48 | (long) serviceID << 32 >>> 16 | (long) taskID << 48 >>> 48;
      // The packed key picks the field and method through Reflect, while this XORed copy is built
      // into the argument list passed to the invoked method.
      long requestKey = key ^ 0x7d771fc6d225L;
      try {
        // Reads a field of this chosen by the fixed id and the packed key, then invokes a method,
        // also chosen by Reflect, on that object.
        Object target = Reflect.field(6241960088520183908L, key).get(this);
        Object[] requestArgs = Reflect.args(requestKey);
        Method method = Reflect.method(6238418185323638526L, key);
        CompletableFuture temp;
        try {
          temp = (CompletableFuture) method.invoke(target, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null result with a positive taskID triggers a static method resolved through Reflect
        // with argument 0; if that call throws, its exception replaces the null return, otherwise
        // null is returned.
        if (taskID > 0 && temp == null) {
          Object[] failArgs = Reflect.args(0);
          Method fail = Reflect.method(6237677222153473054L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return temp;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so the throw here is never reached; it only lets the method end
      // without a return statement.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatch(final long id, final ConfigEntry request) {
    try {
      // Each key is id XORed with its own constant; the request and start keys are then split the
      // reverse way from the packing in request: 16 high bits as a char, 32 middle bits, 16 low
      // bits.
      long checkKey = id ^ 0x5eb84c173af0L;
      long resetKey = id ^ 0x2e4fbe218488L;
      long requestKey = id ^ 0x44a68e241dffL;
      int requestHigh = (int) (requestKey >>> 48);
      // Shifting left 16 drops the top 16 bits and shifting right 32 keeps bits 16 to 47, so a
      // requestKey of 0x0001000000020003 gives high 1, mid 2 and low 3.
      int requestMid = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long startKey = id ^ 0x9b4c961c35bL;
      int startHigh = (int) (startKey >>> 48);
      int startMid = (int) (startKey << 16 >>> 32);
      int startLow = (int) (startKey << 48 >>> 48);
      // When this is null the validity check below is skipped, but a new service is still
      // requested and started.
      String flag = ConsentContext.first();
      Object created = this;
      // Leaving this block early with break skips the service request, so created keeps its
      // initial value this for the cast and the steps that follow.
      create:
      {
        try {
          // An existing answer is consulted only when flag is set and the field is non-null; a
          // negative id leaves the block at once, before any check.
          if (flag != null && (ConsentAnswer) Reflect.field(-8146962536529757171L, id).get(this) != null) {
            if (id < 0L) {
              break create;
            }
            Object current = Reflect.field(-8146962536529757171L, id).get(this);
            Object[] checkArgs = Reflect.args(checkKey);
            Method check = Reflect.method(-8146875993441958510L, id);
            boolean valid;
            try {
              // The check method receives the id-derived checkKey and must return a Boolean; a
              // false result leads to a reset on the same field value.
              valid = (Boolean) check.invoke(current, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!valid) {
              // The field is read again rather than reusing current, so the reset acts on whatever
              // the field holds at this point.
              Object stale = Reflect.field(-8146962536529757171L, id).get(this);
              Object[] resetArgs = Reflect.args(resetKey);
              Method reset = Reflect.method(-8146845575814245128L, id);
              try {
                reset.invoke(stale, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        // The session call receives the unpacked request-key parts, the incoming ConfigEntry and a
        // further field of this, in the order the Reflect argument list builds them.
        Object proxy = Reflect.field(-8146800465000495093L, id).get(this);
        Object[] sessionArgs = Reflect.args((char) requestHigh, request, requestMid, requestLow,
            Reflect.field(-8142736679682575266L, id).get(this));
        Method requestSession = Reflect.method(-8159939600045078355L, id);
        try {
          created = requestSession.invoke(proxy, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentService service = (ConsentService) created;
      ConsentServiceHandler serviceHandler = new ConsentServiceHandler(this, service);
      // The handler is stored with the same field id and key that are read back on the next lines,
      // so the registration and start steps all act on this new handler.
      Reflect.field(-8146962536529757171L, id).set(this, serviceHandler);

      Object current = Reflect.field(-8146962536529757171L, id).get(this);
      // Two fields of the new handler each receive a value read from this, through the same method
      // id for both calls; the second is only done once the first has returned.
      Object first = Reflect.field(-8142891804383798762L, id).get(current);
      Object[] firstArgs = Reflect.args(Reflect.field(-8146495451809787380L, id).get(this));
      Method register = Reflect.method(-8142854011706127066L, id);
      try {
        register.invoke(first, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object next = Reflect.field(-8146962536529757171L, id).get(this);
      Object second = Reflect.field(-8142950124820538454L, id).get(next);
      Object[] secondArgs = Reflect.args(Reflect.field(-8146524590403387718L, id).get(this));
      Method registerSecond = Reflect.method(-8142854011706127066L, id);
      try {
        registerSecond.invoke(second, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object last = Reflect.field(-8146962536529757171L, id).get(this);
      // The start call takes the unpacked startKey parts and runs last, after both registrations.
      Object[] startArgs = Reflect.args((char) startHigh, startMid, startLow);
      Method start = Reflect.method(-8143295630865298940L, id);
      try {
        start.invoke(last, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void startTask(final boolean background, @Nullable final long hash, @Nullable final String obj) {
    try {
      // Both keys come from hash by XOR and are passed to the check and reset calls, in the same
      // pattern as dispatch.
      long checkKey = hash ^ 0x6db6808cdf6eL;
      long resetKey = hash ^ 0x1d4172ba6116L;
      String flag = ConsentContext.first();
      try {
        if (flag == null) {
          return;
        }
        ConsentAnswer current = (ConsentAnswer) Reflect.field(7741159658980743571L, hash).get(this);
        if (hash < 0L) {
          return;
        }
        // A non-null answer is checked, and if the check reports false it is reset before the
        // background work is queued; a null answer skips straight to submission.
        if (current != null) {
          current = (ConsentAnswer) Reflect.field(7741159658980743571L, hash).get(this);
          Object[] checkArgs = Reflect.args(checkKey);
          Method check = Reflect.method(7741204508539609100L, hash);
          boolean valid;
          try {
            valid = (Boolean) check.invoke(current, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!valid) {
            current = (ConsentAnswer) Reflect.field(7741159658980743571L, hash).get(this);
            Object[] resetArgs = Reflect.args(resetKey);
            Method reset = Reflect.method(7741305207136121190L, hash);
            try {
              reset.invoke(current, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }

      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The Runnable runs on an executor thread, so the service request and startAsync call below
      // do not block the caller; its keys are fixed constants, not derived from hash.
      Object[] submitArgs = Reflect.args((Runnable) () -> {
        try {
          long taskKey = 114339693518531L;
          long serviceKey = taskKey ^ 0x4fad48cedd9bL;
          Object proxy = Reflect.field(-2529731545019393505L, taskKey).get(this);
          // The service request gets serviceKey, a null second argument and a field value of this;
          // its result is cast to ConsentService.
          Object[] serviceArgs = Reflect.args(serviceKey, null,
              Reflect.field(-2527813972039195062L, taskKey).get(this));
          Method requestService = Reflect.method(-2527883502306759232L, taskKey);
          ConsentService service;
          try {
            service = (ConsentService) requestService.invoke(proxy, serviceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The method invoked on the service receives 1000 milliseconds as a time limit; its
          // result is cast to RemoteTask for the session built on the Swing thread.
          Object[] waitArgs = Reflect.args(1000L, TimeUnit.MILLISECONDS);
          Method startAsync = Reflect.method(-2371252118017914827L, taskKey);
          Object result;
          try {
            result = startAsync.invoke(service, waitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final RemoteTask task = (RemoteTask) result;

          // Everything inside this block runs later on the Swing event thread, after the executor
          // task has produced the RemoteTask.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 82642881232121L;
              long sessionKey = uiKey ^ 0xc47fdee8862L;
              int sessionHigh = (int) (sessionKey >>> 48);
              int sessionMid = (int) (sessionKey << 16 >>> 32);
              int sessionLow = (int) (sessionKey << 48 >>> 48);
              long startKey = uiKey ^ 0x73d4d3897375L;
              int startHigh = (int) (startKey >>> 48);
              int startMid = (int) (startKey << 16 >>> 32);
              int startLow = (int) (startKey << 48 >>> 48);
              long finishKey = uiKey ^ 0x27553a314181L;
              // The session is built from the unpacked session-key parts, this, the task, and the
              // background flag and obj passed to startTask.
              final ReflectiveSession temp =
                  new ReflectiveSession((char) sessionHigh, sessionMid, this, task, background, obj, sessionLow);

              // Two fields of the new session each receive a value read from this, through one
              // method id, before the session is started.
              Object first = Reflect.field(4526356682878167608L, uiKey).get(temp);
              Object[] firstArgs = Reflect.args(Reflect.field(4530533180257755682L, uiKey).get(this));
              Method register = Reflect.method(4526327681025637640L, uiKey);
              try {
                register.invoke(first, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object second = Reflect.field(4526140033034480516L, uiKey).get(temp);
              Object[] secondArgs = Reflect.args(Reflect.field(4530552419925216916L, uiKey).get(this));
              Method registerSecond = Reflect.method(4526327681025637640L, uiKey);
              try {
                registerSecond.invoke(second, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] startArgs = Reflect.args((char) startHigh, startMid, startLow);
              Method start = Reflect.method(4526975411869588629L, uiKey);
              try {
                start.invoke(temp, startArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // finish runs only after start has returned, and receives finishKey as its argument.
              Object[] finishArgs = Reflect.args(finishKey);
              Method finish = Reflect.method(4527201812674168717L, uiKey);
              try {
                finish.invoke(temp, finishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The session is stored on this only after registration, start and finish all
              // succeed; if any step throws, the field keeps its previous value.
              Reflect.field(4530153781585955875L, uiKey).set(this, temp);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method submit = Reflect.method(7497646655402087849L, hash);
      try {
        submit.invoke(executor, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the message from the string table and throws it; reached through reflection.
  private static void fail(int flags) {
    // Only the low 32 bits of seed take part, through the (int) casts passed to decrypt.
    long seed = 86899368645570L;
    String flag = ConsentContext.first();
    String format;
    Object[] args;
    try {
      format = decrypt(-704632320 + -(char) -31651, 704632320 + 18890, (int) seed);
      args = new Object[2];
      args[0] = decrypt(-704632320 + -(char) -31650, 704632320 + (char) -25313, (int) seed);
      // args[1] is filled only when ConsentContext.first() is non-null, choosing one entry when
      // flags is 1 and another for any other value; otherwise it stays null and String.format
      // prints it as "null".
      if (flag != null) {
        if (flags == 1) {
          args[1] = decrypt(-704632320 + -(char) -31648, 704632320 + 16868, (int) seed);
        } else {
          args[1] = decrypt(-704632320 + -(char) -31649, -704632320 - 20148, (int) seed);
        }
      }
    } catch (IllegalStateException e) {
      throw passThrough(e);
    }
    // Every normal path ends in this throw, so a caller that reaches this method never gets
    // control back normally.
    throw new IllegalStateException(String.format(format, args));
  }

  @Override
  public void flush(final long taskId) {
    try {
      // First invokes one method on a field of this with an id-derived key; the notifications
      // below run only after that call returns.
      long changedKey = taskId ^ 0x43bd02cafd64L;
      Object target = Reflect.field(-8453614399111984043L, taskId).get(this);
      Object[] changedArgs = Reflect.args(changedKey);
      Method changed = Reflect.method(-8457682580636218196L, taskId);
      try {
        changed.invoke(target, changedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((Collection) Reflect.field(-8453344641122576814L, taskId).get(this))
          .forEach((Consumer<ConsentStateConsumer>) listener -> {
            try {
              // Inside the lambda the key is a fixed constant, so the state lookup does not depend
              // on taskId.
              long stateKey = 39888737042746L;
              Object[] stateArgs = Reflect.args(stateKey ^ 0xcb77376b725L);
              Method getState = Reflect.method(-9002356426907584265L, stateKey);
              Object state;
              try {
                state = getState.invoke(this, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] notifyArgs = Reflect.args(state);
              Method notifyListener = Reflect.method(-9002445850349945981L, stateKey);
              try {
                notifyListener.invoke(listener, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ConsentContext getSession(long request) {
    try {
      // Invokes a method on this with an id-derived key, then a no-argument method on its result
      // to get a String.
      long sessionKey = request ^ 0x3db7d732c35fL;
      try {
        Object[] sessionArgs = Reflect.args(sessionKey);
        Method current = Reflect.method(3762698439917891952L, request);
        Object temp;
        try {
          temp = current.invoke(this, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = Reflect.noArgs();
        Method value = Reflect.method(3976196330505081809L, request);
        String text;
        try {
          text = (String) value.invoke(temp, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null string selects one static ConsentContext field and a non-null string another;
        // both are read with get(null), so they must be static fields.
        if (text == null) {
          return (ConsentContext) Reflect.field(4005622367186203128L, request).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      return (ConsentContext) Reflect.field(4005167768980942447L, request).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ConnectionState getState(long state) {
    try {
      // Mirrors request: it reads a field of this, invokes a method on it with an id-derived key,
      // and casts the result to ConnectionState.
      long stateKey = state ^ 0x2b8e4d1abed1L;
      try {
        Object target = Reflect.field(-619275554086915684L, state).get(this);
        Object[] stateArgs = Reflect.args(stateKey);
        Method getState = Reflect.method(-862793223545421763L, state);
        ConnectionState entry;
        try {
          entry = (ConnectionState) getState.invoke(target, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null state with a non-negative argument triggers the static failure call with argument
        // 1; with a negative argument the null is returned as is.
        if (state >= 0L && entry == null) {
          Object[] failArgs = Reflect.args(1);
          Method fail = Reflect.method(-619051530330739226L, state);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return entry;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setHandler(final long entry, final SessionHandler handler) {
    try {
      // Forwards the handler as the only argument of one reflective call on a field of this;
      // nothing else is done here.
      Object target = Reflect.field(1959815649191127929L, entry).get(this);
      Object[] handlerArgs = Reflect.args(handler);
      Method method = Reflect.method(1758432678927767911L, entry);
      try {
        method.invoke(target, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void removeListener(final long entry, final ConsentStateConsumer listener) {
    try {
      // Forwards the listener as the single argument of one reflective call on a field of this.
      Object target = Reflect.field(-2005569076278478633L, entry).get(this);
      Object[] listenerArgs = Reflect.args(listener);
      Method method = Reflect.method(-1765626789838559617L, entry);
      try {
        method.invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the exception unchanged.
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes the string table entry selected by the arguments and caches it.
  private static String decrypt(int bindValue2, final int b, final int iv) {
    // Only the low 16 bits of the XOR are kept, and only values 0 to 3 fall inside the four-slot
    // arrays.
    int ctx = (bindValue2 ^ iv ^ 0x7661) & 0xffff;
    // The cache is keyed on the slot alone, so once a slot is filled, later calls return that
    // string whatever b and iv they pass.
    if (cacheDecrypt[ctx] == null) {
      char rawKey[] = DECRYPTION[ctx].toCharArray();

      int modifier;
      // The modifier comes from a fixed 256-way substitution on the low eight bits of the entry's
      // first character; a value of 0xFF falls to the default case.
      switch (rawKey[0] & 0xff) {
        case 0x00: modifier=223; break;
        case 0x01: modifier=164; break;
        case 0x02: modifier=208; break;
        case 0x03: modifier=121; break;
        case 0x04: modifier=188; break;
        case 0x05: modifier=1; break;
        case 0x06: modifier=64; break;
        case 0x07: modifier=89; break;
        case 0x08: modifier=105; break;
        case 0x09: modifier=190; break;
        case 0x0A: modifier=2; break;
        case 0x0B: modifier=149; break;
        case 0x0C: modifier=220; break;
        case 0x0D: modifier=106; break;
        case 0x0E: modifier=122; break;
        case 0x0F: modifier=141; break;
        case 0x10: modifier=70; break;
        case 0x11: modifier=145; break;
        case 0x12: modifier=218; break;
        case 0x13: modifier=26; break;
        case 0x14: modifier=226; break;
        case 0x15: modifier=178; break;
        case 0x16: modifier=51; break;
        case 0x17: modifier=4; break;
        case 0x18: modifier=109; break;
        case 0x19: modifier=174; break;
        case 0x1A: modifier=212; break;
        case 0x1B: modifier=172; break;
        case 0x1C: modifier=185; break;
        case 0x1D: modifier=95; break;
        case 0x1E: modifier=97; break;
        case 0x1F: modifier=236; break;
        case 0x20: modifier=189; break;
        case 0x21: modifier=5; break;
        case 0x22: modifier=221; break;
        case 0x23: modifier=205; break;
        case 0x24: modifier=43; break;
        case 0x25: modifier=139; break;
        case 0x26: modifier=168; break;
        case 0x27: modifier=150; break;
        case 0x28: modifier=245; break;
        case 0x29: modifier=61; break;
        case 0x2A: modifier=96; break;
        case 0x2B: modifier=15; break;
        case 0x2C: modifier=134; break;
        case 0x2D: modifier=179; break;
        case 0x2E: modifier=54; break;
        case 0x2F: modifier=184; break;
        case 0x30: modifier=157; break;
        case 0x31: modifier=219; break;
        case 0x32: modifier=216; break;
        case 0x33: modifier=182; break;
        case 0x34: modifier=194; break;
        case 0x35: modifier=162; break;
        case 0x36: modifier=173; break;
        case 0x37: modifier=199; break;
        case 0x38: modifier=137; break;
        case 0x39: modifier=72; break;
        case 0x3A: modifier=131; break;
        case 0x3B: modifier=91; break;
        case 0x3C: modifier=211; break;
        case 0x3D: modifier=58; break;
        case 0x3E: modifier=63; break;
        case 0x3F: modifier=135; break;
        case 0x40: modifier=116; break;
        case 0x41: modifier=59; break;
        case 0x42: modifier=71; break;
        case 0x43: modifier=170; break;
        case 0x44: modifier=62; break;
        case 0x45: modifier=133; break;
        case 0x46: modifier=75; break;
        case 0x47: modifier=222; break;
        case 0x48: modifier=92; break;
        case 0x49: modifier=254; break;
        case 0x4A: modifier=79; break;
        case 0x4B: modifier=247; break;
        case 0x4C: modifier=241; break;
        case 0x4D: modifier=46; break;
        case 0x4E: modifier=239; break;
        case 0x4F: modifier=237; break;
        case 0x50: modifier=11; break;
        case 0x51: modifier=67; break;
        case 0x52: modifier=74; break;
        case 0x53: modifier=180; break;
        case 0x54: modifier=12; break;
        case 0x55: modifier=249; break;
        case 0x56: modifier=197; break;
        case 0x57: modifier=248; break;
        case 0x58: modifier=203; break;
        case 0x59: modifier=20; break;
        case 0x5A: modifier=201; break;
        case 0x5B: modifier=69; break;
        case 0x5C: modifier=151; break;
        case 0x5D: modifier=101; break;
        case 0x5E: modifier=143; break;
        case 0x5F: modifier=125; break;
        case 0x60: modifier=14; break;
        case 0x61: modifier=158; break;
        case 0x62: modifier=253; break;
        case 0x63: modifier=18; break;
        case 0x64: modifier=175; break;
        case 0x65: modifier=163; break;
        case 0x66: modifier=94; break;
        case 0x67: modifier=214; break;
        case 0x68: modifier=192; break;
        case 0x69: modifier=228; break;
        case 0x6A: modifier=186; break;
        case 0x6B: modifier=227; break;
        case 0x6C: modifier=112; break;
        case 0x6D: modifier=16; break;
        case 0x6E: modifier=107; break;
        case 0x6F: modifier=118; break;
        case 0x70: modifier=202; break;
        case 0x71: modifier=193; break;
        case 0x72: modifier=33; break;
        case 0x73: modifier=22; break;
        case 0x74: modifier=25; break;
        case 0x75: modifier=130; break;
        case 0x76: modifier=210; break;
        case 0x77: modifier=65; break;
        case 0x78: modifier=52; break;
        case 0x79: modifier=17; break;
        case 0x7A: modifier=230; break;
        case 0x7B: modifier=7; break;
        case 0x7C: modifier=217; break;
        case 0x7D: modifier=8; break;
        case 0x7E: modifier=19; break;
        case 0x7F: modifier=166; break;
        case 0x80: modifier=234; break;
        case 0x81: modifier=243; break;
        case 0x82: modifier=250; break;
        case 0x83: modifier=132; break;
        case 0x84: modifier=32; break;
        case 0x85: modifier=206; break;
        case 0x86: modifier=187; break;
        case 0x87: modifier=165; break;
        case 0x88: modifier=55; break;
        case 0x89: modifier=73; break;
        case 0x8A: modifier=83; break;
        case 0x8B: modifier=225; break;
        case 0x8C: modifier=76; break;
        case 0x8D: modifier=13; break;
        case 0x8E: modifier=50; break;
        case 0x8F: modifier=29; break;
        case 0x90: modifier=113; break;
        case 0x91: modifier=57; break;
        case 0x92: modifier=204; break;
        case 0x93: modifier=82; break;
        case 0x94: modifier=161; break;
        case 0x95: modifier=177; break;
        case 0x96: modifier=142; break;
        case 0x97: modifier=68; break;
        case 0x98: modifier=111; break;
        case 0x99: modifier=40; break;
        case 0x9A: modifier=213; break;
        case 0x9B: modifier=229; break;
        case 0x9C: modifier=140; break;
        case 0x9D: modifier=100; break;
        case 0x9E: modifier=242; break;
        case 0x9F: modifier=147; break;
        case 0xA0: modifier=30; break;
        case 0xA1: modifier=115; break;
        case 0xA2: modifier=34; break;
        case 0xA3: modifier=246; break;
        case 0xA4: modifier=9; break;
        case 0xA5: modifier=28; break;
        case 0xA6: modifier=169; break;
        case 0xA7: modifier=56; break;
        case 0xA8: modifier=255; break;
        case 0xA9: modifier=119; break;
        case 0xAA: modifier=232; break;
        case 0xAB: modifier=209; break;
        case 0xAC: modifier=35; break;
        case 0xAD: modifier=23; break;
        case 0xAE: modifier=37; break;
        case 0xAF: modifier=120; break;
        case 0xB0: modifier=24; break;
        case 0xB1: modifier=49; break;
        case 0xB2: modifier=86; break;
        case 0xB3: modifier=38; break;
        case 0xB4: modifier=155; break;
        case 0xB5: modifier=154; break;
        case 0xB6: modifier=60; break;
        case 0xB7: modifier=181; break;
        case 0xB8: modifier=45; break;
        case 0xB9: modifier=156; break;
        case 0xBA: modifier=93; break;
        case 0xBB: modifier=136; break;
        case 0xBC: modifier=200; break;
        case 0xBD: modifier=3; break;
        case 0xBE: modifier=21; break;
        case 0xBF: modifier=104; break;
        case 0xC0: modifier=80; break;
        case 0xC1: modifier=10; break;
        case 0xC2: modifier=183; break;
        case 0xC3: modifier=44; break;
        case 0xC4: modifier=196; break;
        case 0xC5: modifier=117; break;
        case 0xC6: modifier=138; break;
        case 0xC7: modifier=152; break;
        case 0xC8: modifier=27; break;
        case 0xC9: modifier=167; break;
        case 0xCA: modifier=31; break;
        case 0xCB: modifier=128; break;
        case 0xCC: modifier=171; break;
        case 0xCD: modifier=146; break;
        case 0xCE: modifier=191; break;
        case 0xCF: modifier=98; break;
        case 0xD0: modifier=153; break;
        case 0xD1: modifier=47; break;
        case 0xD2: modifier=129; break;
        case 0xD3: modifier=215; break;
        case 0xD4: modifier=77; break;
        case 0xD5: modifier=198; break;
        case 0xD6: modifier=123; break;
        case 0xD7: modifier=127; break;
        case 0xD8: modifier=148; break;
        case 0xD9: modifier=235; break;
        case 0xDA: modifier=78; break;
        case 0xDB: modifier=84; break;
        case 0xDC: modifier=81; break;
        case 0xDD: modifier=231; break;
        case 0xDE: modifier=39; break;
        case 0xDF: modifier=233; break;
        case 0xE0: modifier=159; break;
        case 0xE1: modifier=108; break;
        case 0xE2: modifier=176; break;
        case 0xE3: modifier=90; break;
        case 0xE4: modifier=102; break;
        case 0xE5: modifier=144; break;
        case 0xE6: modifier=252; break;
        case 0xE7: modifier=224; break;
        case 0xE8: modifier=85; break;
        case 0xE9: modifier=66; break;
        case 0xEA: modifier=6; break;
        case 0xEB: modifier=42; break;
        case 0xEC: modifier=103; break;
        case 0xED: modifier=36; break;
        case 0xEE: modifier=126; break;
        case 0xEF: modifier=87; break;
        case 0xF0: modifier=110; break;
        case 0xF1: modifier=207; break;
        case 0xF2: modifier=99; break;
        case 0xF3: modifier=53; break;
        case 0xF4: modifier=48; break;
        case 0xF5: modifier=238; break;
        case 0xF6: modifier=41; break;
        case 0xF7: modifier=160; break;
        case 0xF8: modifier=244; break;
        case 0xF9: modifier=124; break;
        case 0xFA: modifier=251; break;
        case 0xFB: modifier=195; break;
        case 0xFC: modifier=114; break;
        case 0xFD: modifier=88; break;
        case 0xFE: modifier=0; break;
        default: modifier=240; break;
      }

      // v1 takes the low byte of iv ^ b and v2 the next byte, each minus modifier and wrapped into
      // 0 to 255. For iv ^ b of 0x1234 and modifier 64, v1 is 52 - 64 + 256 = 244 and v2 is 18 -
      // 64 + 256 = 210.
      int v1 = ((iv ^ b) & 0xff) - modifier;
      if (v1 < 0) v1 += 256;
      int v2 = (((iv ^ b) & 0xffff) >>> 8) - modifier;
      if (v2 < 0) v2 += 256;

      // Even positions are XORed with v1 and odd ones with v2; after each step that running value
      // becomes its eight-bit left rotation by 5 XORed with the character just produced, so each
      // output depends on every earlier one in its half.
      for (int i = 0; i < rawKey.length; i++) {
        int modConst = (i % 2);
        if (modConst == 0) {
          rawKey[i] = (char) (rawKey[i] ^ v1);
          v1 = (((v1 << 5 | v1 >>> 3)) ^ rawKey[i]) & 0xff;
        } else {
          rawKey[i] = (char) (rawKey[i] ^ v2);
          v2 = (((v2 << 5 | v2 >>> 3)) ^ rawKey[i]) & 0xff;
        }
      }

      // Interning and caching make repeated calls for the same slot return the same String
      // instance.
      cacheDecrypt[ctx] = new String(rawKey).intern();
    }

    return cacheDecrypt[ctx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and has no effect at run time, so the throwable leaves with its
    // real type, checked or not, without this method declaring it.
    throw (T) thrown;
  }
}
