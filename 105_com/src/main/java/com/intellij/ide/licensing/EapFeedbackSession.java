/*
 * Runs a feedback session on top of SessionBase. The constructor stores the client, date, name,
 * token, title, converted targets, a project future, two consumers and a log file, and obtains a
 * Controller. process calls the handler, then runs one finishing sequence whether that call
 * returns or throws: it resolves a FeedbackTicket, collects items, may record the finish, and
 * schedules application callbacks that show, finish or report. complete, activate, deactivate,
 * startAsync and dispose gate or extend the SessionBase lifecycle. Most field and method access
 * goes through ReflectionAccess handles resolved from numeric ids and a caller-supplied key, and
 * strings come from a cached static table.
 */
package com.intellij.ide.licensing;

import com.intellij.account.handlers.CompletionHandler;
import com.intellij.ide.eap.ActionHandler;
import com.intellij.ide.eap.ClientInstance;
import com.intellij.ide.eap.Controller;
import com.intellij.ide.eap.FeedbackTask;
import com.intellij.ide.codewithme.ApplicationCallback;
import com.intellij.ide.codewithme.FeedbackFilter;
import com.intellij.ide.eap.codewithme.ReportCategory;
import com.intellij.ide.eap.codewithme.ReportRequest;
import com.intellij.ide.eap.codewithme.ReportSource;
import com.intellij.ide.q.s.DailyLogFile;
import com.intellij.ide.licensing.FeedbackStarter;
import com.intellij.ide.q.s.FeedbackTarget;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.codec.FeedbackPayload;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every override here, and the constructor, catches Throwable and hands it to rethrow. Checked
 * exceptions from reflective calls therefore leave these methods unwrapped and undeclared, with
 * their original type and stack trace.
 */
public class EapFeedbackSession extends SessionBase {
  /**
   * Built once, at the end of the static initializer. It joins one decoded table entry with a
   * suffix returned by a reflectively invoked method. If that initializer throws, the class fails
   * to initialize and this field is never usable.
   */
  private static final String SESSION_PREFIX;
  private final Controller controller;
  /**
   * Takes a project and a Boolean. The only call of that shape shown here is in the Runnable that
   * notifyProject queues, which passes the project and the boxed enabled flag to a consumer read
   * from a field.
   */
  private final BiConsumer<? super Project, Boolean> callback;
  /**
   * Takes a project and a LicensingFacade. The mapping function built in startAsync passes exactly
   * that pair to a consumer read from a field.
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> listener;
  /**
   * Assigned straight from the constructor argument; the constructor does not check it for null.
   */
  private final Future<? extends Project> future;
  private final ClientInstance client;
  private final Date date;
  private final int count;
  private final String name;
  /**
   * Holds whatever the static conversion in the constructor returns for the caller's targets
   * argument, not that argument directly.
   */
  private final Collection<FeedbackTarget> targets;
  private final String title;
  private final String token;
  /**
   * Volatile, so a write on one thread becomes visible to reads on other threads without extra
   * locking.
   */
  private volatile boolean active;
  @NotNull
  private File logFile;
  /**
   * Holds the strings produced by the static initializer's chunk loop, one per chunk, in the order
   * the chunks occur. decode reads from it by slot.
   */
  private static final String[] ENCODED;
  /**
   * Lazily filled cache with the same 14 slots as ENCODED. A null slot means decode has not yet
   * transformed that entry. Once a slot is filled, the cached interned string is returned on every
   * later call.
   */
  private static final String[] DECODED;

  // Decodes the string table and builds SESSION_PREFIX.
  static {
    try {
      long seed = 20454608303031L;
      // The seed XOR a constant forms a packed key, which is split into three parts: the bits from
      // 32 up, the byte in bits 24 to 31, and the low 24 bits. A packed value 0x1234_5678_9ABC
      // gives keyHigh 0x1234, keyByte 0x56 and keyLow 0x789ABC. The class uses this same int,
      // byte, int split wherever a long key travels as three arguments.
      long packedKey = seed ^ 0x42173724accbL;
      int keyHigh = (int) (packedKey >>> 32);
      int keyByte = (int) (packedKey << 32 >>> 56);
      int keyLow = (int) (packedKey << 40 >>> 40);
      // Sized to 14, matching DECODED. Each completed chunk fills the next slot through index, so
      // more chunks than slots would overflow the array.
      String[] decoded = new String[14];
      int index = 0;
      String data = "";
      int length = ""
          .length();
      // Length of the first chunk. After each chunk, the character right after it is read as the
      // length of the following chunk, and the increment at the top of the loop then steps over
      // that length character.
      char chunkLength = '\u001a';
      int offset = -1;
      // While the first string is read, each pass of this labeled loop handles one chunk and stage
      // stays at -1. Once the second string is being read, stage is 0 and its chunks are driven by
      // the inner loops instead of by continue chunks.
      chunks: while (true) {
        // Salt for the first string. It is reassigned at the top of every outer pass, so
        // first-string chunks never see the second string's salt.
        int salt = 59;
        offset++;
        String chunk = data.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          int previousStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int remaining = charCount;
          char[] buffer = chars;
          int saltValue = salt;
          int pending;
          // pending chooses the next action: 1 means test whether every character is done, 0 means
          // transform the character at position. A chunk longer than one character starts with the
          // test, which fails and sets pending to 0.
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int end = remaining;
              char[] bufferCopy = buffer;
              int saltCopy = saltValue;
              remaining = end;
              // Once position reaches the chunk length, every character has been transformed. The
              // chunk is then interned and stored according to the current stage.
              if (end <= position) {
                String value = new String(buffer).intern();
                int endCopy = remaining;
                switch (currentStage) {
                  case 0:
                    {
                      // Second-string chunk: store it and move offset past it. If data remains,
                      // read the next length and leave the switch so the next chunk starts with
                      // the second string's salt.
                      decoded[index++] = value;
                      if ((offset += chunkLength) < length) {
                        chunkLength = data.charAt(offset);
                        break;
                      }
                      // Reached only after the last chunk of the second string, so both arrays are
                      // published before anything calls decode. DECODED must be assigned before
                      // the SESSION_PREFIX line because decode indexes it.
                      ENCODED = decoded;
                      DECODED = new String[14];
                      // Reads a static field through a handle resolved from an id and the seed. It
                      // then invokes a method on that object with the packed key's three parts to
                      // get the suffix. An InvocationTargetException is unwrapped so the callee's
                      // own exception surfaces.
                      Object provider = ReflectionAccess.field(8237576362122799688L, seed)
                          .get(null);
                      Object[] suffixArgs = ReflectionAccess.args(keyHigh, (byte) keyByte, keyLow);
                      Method suffixMethod = ReflectionAccess.method(8269575846303121537L, seed);
                      String suffix;
                      try {
                        suffix = (String) suffixMethod.invoke(provider, suffixArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // decode depends on ENCODED and DECODED, which are assigned just above, so
                      // this line must stay after them.
                      SESSION_PREFIX = decode(1974045270 - 20931, 1974045270 - 24088, (int) seed) + suffix + "";
                      // Leaves every loop at once; this is the only normal exit of the
                      // initializer.
                      break chunks;
                    }
                  default:
                    // First-string chunk: it is stored, then continue chunks starts the next one,
                    // which also resets salt to 59.
                    decoded[index++] = value;
                    if ((offset += chunkLength) < length) {
                      chunkLength = data.charAt(offset);
                      continue chunks;
                    }
                    // The first string is exhausted. Switch to the second string with its own
                    // initial chunk length of 25, and reset offset to -1 so the increment below
                    // lands on index 0.
                    data = "";
                    length = ""
                        .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                // Second-string chunks use salt 80 and stage 0, so the switch above takes case 0
                // for each of them.
                salt = 80;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int step = saltValue;
            char[] target = buffer;
            int targetIndex = position;
            while (true) {
              char[] out = target;
              int outIndex = targetIndex;
              int stepKey = step;
              char current = target[targetIndex];
              int mask;
              // The mask cycles with period 7 over character positions. A character at position 9
              // uses the same mask as position 2, because 9 % 7 is 2.
              switch (position % 7) {
                case 0:
                  mask = 86;
                  break;
                case 1:
                  mask = 126;
                  break;
                case 2:
                  mask = 16;
                  break;
                case 3:
                  mask = 63;
                  break;
                case 4:
                  mask = 79;
                  break;
                case 5:
                  mask = 116;
                  break;
                default:
                  mask = 6;
                  break;
              }
              // Each character becomes itself XOR salt XOR mask. Applying the same XOR twice
              // returns the input, so for a given salt and position the routine maps both ways.
              out[outIndex] = (char) (current ^ (stepKey ^ mask));
              position++;
              // With a non-zero salt, control returns to the completion test after every
              // character. Both salts used in this initializer are non-zero.
              if (saltValue != 0) {
                pending = 1;
                break;
              }
              step = saltValue;
              target = buffer;
              targetIndex = saltValue;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      // Any failure, including checked exceptions from the reflective calls, leaves the
      // initializer unchanged through rethrow. The JVM then reports a class initialization
      // failure, and later uses of the class fail as well.
      throw rethrow(thrown);
    }
  }

  /**
   * Stores the session data and wires its Controller. The order matters: clientId must exist
   * before the FeedbackStarter is built, and the Controller is requested from this object while
   * its remaining fields are still unset.
   */
  public EapFeedbackSession(ClientInstance client, Date date, int count, String name, String token, Collection targets,
      String title, Future future, BiConsumer callback, long key, @NotNull BiConsumer listener, @NotNull File file) {
    // Each collaborator gets a key derived by XOR with its own constant. The raw key is used only
    // to resolve field and method handles in this constructor.
    super(new FeedbackContext(name, client), key ^ 0x18c12551f4b9L);
    long clientKey = key ^ 0x4c53e895672bL;
    long starterKey = key ^ 0x6a285df029e9L;
    long controllerKey = key ^ 0x667d298b3ab8L;
    // A null flags array changes one rule below: the date is then stored as given, even when it is
    // null.
    int[] flags = ControlFlags.flags();
    try {
      // A boolean field is set to true before any other field of this class is assigned.
      ReflectionAccess.field(-60636366025432450L, key).setBoolean(this, true);
      this.client = client;
      Date createdAt = date;
      // With flags present, a null date becomes the current time and a non-null date is kept
      // unchanged.
      if (flags != null) {
        createdAt = createdAt != null ? date : new Date();
      }
      this.date = createdAt;
      this.count = count;
      this.name = name;
      this.token = token;
      this.title = title;
      // The caller's targets collection goes to a static method, and only that method's return
      // value is stored.
      Object[] targetsArgs = ReflectionAccess.args(targets);
      Method targetsMethod = ReflectionAccess.method(-44359226612160420L, key);
      Collection targetList;
      try {
        targetList = (Collection) targetsMethod.invoke(null, targetsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      this.targets = targetList;
      this.future = future;
      // Gets a String id by invoking an instance method on the client with clientKey. A null
      // client makes Method.invoke throw NullPointerException, which leaves the constructor
      // through rethrow.
      Object[] clientIdArgs = ReflectionAccess.args(clientKey);
      Method clientIdMethod = ReflectionAccess.method(-50156286663623159L, key);
      String clientId;
      try {
        clientId = (String) clientIdMethod.invoke(client, clientIdArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The Controller comes from an instance method of this session. It is called with
      // controllerKey and a FeedbackStarter holding starterKey and the clientId obtained above.
      Object[] controllerArgs = ReflectionAccess.args(controllerKey, new FeedbackStarter(starterKey, clientId));
      Method controllerMethod = ReflectionAccess.method(-60483102250179934L, key);
      Controller attached;
      try {
        attached = (Controller) controllerMethod.invoke(this, controllerArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      this.controller = attached;
      this.callback = callback;
      this.listener = listener;
      // The file argument is stored last, through a field handle rather than a plain assignment.
      ReflectionAccess.field(-60384828733208427L, key).set(this, file);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean field through a handle resolved from an id and the caller's key. Any failure
   * to resolve or read the field propagates unchecked.
   */
  @Override
  protected boolean isActive(long key) {
    try {
      return ReflectionAccess.field(7607850779037725890L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a field value read through a handle and cast to Controller. A value of another type
   * would fail the cast and surface as ClassCastException.
   */
  @Override
  public Controller getController(long key) {
    try {
      return (Controller) ReflectionAccess.field(-4809535150592595425L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates a new SessionController on every call, keyed by the caller's key XOR a constant.
   * Nothing here caches the result, so two calls give two controllers.
   */
  private Controller attachController(long key, FeedbackFilter filter) {
    return new SessionController(this, filter, key ^ 0x1dfc700e185cL);
  }

  /**
   * Builds the task from this session's fields. The same int field is read twice and passed both
   * as a number and as its decimal text, so a stored 42 arrives as 42 and as "42".
   */
  @Override
  @NotNull
  protected FeedbackTask createTask(long key) {
    try {
      return new SessionTask(this,
          (ClientInstance) ReflectionAccess.field(3062354816068421901L, key).get(this),
          key ^ 0x962141c98e1L, ReflectionAccess.field(3062388046390317378L, key).getInt(this),
          String.valueOf(ReflectionAccess.field(3062388046390317378L, key).getInt(this)),
          (String) ReflectionAccess.field(3061389859490741040L, key).get(this), this,
          (File) ReflectionAccess.field(3058313422824807885L, key).get(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks source and, when keyLow is positive, category. It then builds a SessionReportRequest
   * that carries a key derived from the caller's and a String read from this session.
   */
  @Override
  @NotNull
  protected ReportRequest createReportRequest(ClientInstance client, @NotNull int keyHigh, @NotNull byte keyByte,
      @NotNull ReportSource source, @Nullable ReportCategory category, ActionHandler handler, int keyLow,
      @Nullable String details) {
    try {
      // Rebuilds the long key from its three parts: keyHigh fills the bits from 32 up, keyByte is
      // shifted into bits 24 to 31, and only the low 24 bits of keyLow are kept. keyHigh 0x1234,
      // keyByte 0x56 and keyLow 0x789ABC give 0x1234_5678_9ABC. A negative keyByte loses its sign
      // bits in the shifts.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // The request gets its own derived key, split again into the int, byte, int form its
      // constructor takes.
      long requestKey = key ^ 0x3caaaa216870L;
      int requestHigh = (int) (requestKey >>> 32);
      int requestByte = (int) (requestKey << 32 >>> 56);
      int requestLow = (int) (requestKey << 40 >>> 40);
      try {
        // A null source invokes a static method with argument 1 before anything is built. Whatever
        // that call throws propagates out of this method, and an IllegalArgumentException keeps
        // its identity through passThrough.
        if (source == null) {
          Object[] nullArgs = ReflectionAccess.args(1);
          Method reportMethod = ReflectionAccess.method(-738250548630797594L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      try {
        // Category may be null only when keyLow is zero or negative. Otherwise a null category
        // triggers the same static call, with argument 2.
        if (keyLow > 0 && category == null) {
          Object[] nullArgs = ReflectionAccess.args(2);
          Method reportMethod = ReflectionAccess.method(-738250548630797594L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      // client, handler and details are passed on as given, without a null check here.
      return new SessionReportRequest(this, requestHigh, (byte) requestByte, requestLow,
          (String) ReflectionAccess.field(-738519643160202919L, key).get(this), client, source, category, handler,
          details);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls the handler, then finishes the session with one sequence whether that call returns or
   * throws. The sequence resolves a FeedbackTicket, collects items, sets a flag, gets a
   * CompletionHandler from the router, may record the finish, tests the ticket and schedules one
   * of two application callback sets. If the handler call threw, its exception is rethrown after
   * these steps.
   */
  @Override
  public void process(@NotNull int keyHigh, @NotNull ActionHandler handler, byte keyByte, int keyLow) {
    try {
      // Same reassembly as in createReportRequest. Each later step takes its own key, derived from
      // this one by XOR with a distinct constant, and steps that take a triple get it split into
      // high int, byte and low 24 bits.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long taskKey = key ^ 0x6a380678961cL;
      long routerKey = key ^ 0x3e4a7bc41fb2L;
      long resultKey = key ^ 0x5878c253d2cdL;
      int resultHigh = (int) (resultKey >>> 32);
      int resultByte = (int) (resultKey << 32 >>> 56);
      int resultLow = (int) (resultKey << 40 >>> 40);
      long itemsKey = key ^ 0x50a7b8d1430fL;
      long handlerKey = key ^ 0x29bafa96be4eL;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerByte = (int) (handlerKey << 32 >>> 56);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long closeKey = key ^ 0x2003d98a1bd2L;
      long checkKey = key ^ 0x7536353f3e01L;
      long stateKey = key ^ 0x75658446bdd3L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateByte = (int) (stateKey << 32 >>> 56);
      int stateLow = (int) (stateKey << 40 >>> 40);
      long scheduleKey = key ^ 0x50943743dc72L;
      int scheduleHigh = (int) (scheduleKey >>> 32);
      int scheduleByte = (int) (scheduleKey << 32 >>> 56);
      int scheduleLow = (int) (scheduleKey << 40 >>> 40);
      long delayKey = key ^ 0xe33c5dad690L;
      int delayHigh = (int) (delayKey >>> 32);
      int delayByte = (int) (delayKey << 32 >>> 56);
      int delayLow = (int) (delayKey << 40 >>> 40);
      long timerKey = key ^ 0x669a1f2cf432L;
      int timerHigh = (int) (timerKey >>> 32);
      int timerByte = (int) (timerKey << 32 >>> 56);
      int timerLow = (int) (timerKey << 40 >>> 40);
      // A null flags array skips the handler null check and the creation of the task and router.
      // It also relaxes several conditions further on.
      int[] flags = ControlFlags.flags();
      ActionHandler current;
      prepared: {
        checked: {
          IllegalArgumentException nullFailure;
          try {
            current = handler;
            if (flags == null) {
              break prepared;
            }
            try {
              // A null handler triggers a static call with argument 3 before any session state
              // changes.
              if (current == null) {
                Object[] nullArgs = ReflectionAccess.args(3);
                Method reportMethod = ReflectionAccess.method(3104226933140823091L, key);
                try {
                  reportMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              break checked;
            } catch (IllegalArgumentException ex) {
              nullFailure = ex;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException inner) {
              nullFailure = inner;
            }
          }
          throw passThrough(nullFailure);
        }
        // The task comes from an instance method of this session. It is wrapped in a new
        // SessionRouter and stored in a field, and later steps read the router back through the
        // same field id.
        Object[] taskArgs = ReflectionAccess.args(taskKey);
        Method taskMethod = ReflectionAccess.method(3133502701977363602L, key);
        FeedbackTask task;
        try {
          task = (FeedbackTask) taskMethod.invoke(this, taskArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        SessionRouter router = new SessionRouter(routerKey, this, task);
        ReflectionAccess.field(3132468414204635932L, key).set(this, router);
        current = handler;
      }
      try {
        // Calls a no-argument method on the handler. A failure is caught below so the finishing
        // steps still run, and the caught exception is thrown again when they are done.
        Object[] closeArgs = ReflectionAccess.noArgs();
        Method closeMethod = ReflectionAccess.method(3128001143450144756L, key);
        ActionHandler target = current;
        try {
          closeMethod.invoke(target, closeArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable closeFailure) {
        // The Iterable is a lambda, so every iterator() call re-reads the source field, recomputes
        // the target source and maps it again. Each pass therefore produces new FeedbackItem
        // objects.
        Object[] resultArgs = ReflectionAccess.args(resultHigh, (byte) resultByte, (Iterable<Object>) () -> {
          try {
            long sourceSeed = 80674905274537L;
            long sourceKey = sourceSeed ^ 0x4ad57f9dc4fbL;
            Object[] sourceArgs = ReflectionAccess.args((int) (sourceKey >>> 32),
                ReflectionAccess.field(4125392710042705963L, sourceSeed).get(this),
                (byte) (int) (sourceKey << 32 >>> 56), (int) (sourceKey << 40 >>> 40));
            Method sourceMethod = ReflectionAccess.method(4125720827826175918L, sourceSeed);
            Object targetSource;
            try {
              targetSource = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] mapArgs = ReflectionAccess.args(targetSource,
                (Function<FeedbackTarget, FeedbackItem>) feedbackTarget -> {
              try {
                long entryKey = 134812721153219L;
                return new FeedbackItem(entryKey ^ 0x1c1f633cfe55L, this, feedbackTarget,
                    new DailyLogFile(feedbackTarget,
                    (String) ReflectionAccess.field(371960543358456933L, entryKey).get(this),
                    (File) ReflectionAccess.field(370432225393652376L, entryKey).get(this),
                    entryKey ^ 0x165be40c4ddL));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method mapMethod = ReflectionAccess.method(4110240733370997288L, sourceSeed);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, resultLow);
        // The ticket is computed by an instance method that receives the Iterable; this method
        // only hands the Iterable over and does not iterate it.
        Method resultMethod = ReflectionAccess.method(3128477559059712556L, key);
        FeedbackTicket resolved;
        try {
          resolved = (FeedbackTicket) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        FeedbackTicket result = resolved;
        // Items are collected by an instance method called with true, null and itemsKey. The
        // scheduled callbacks later test and iterate this same collection.
        Object[] itemsArgs = ReflectionAccess.args(true, null, itemsKey);
        Method itemsMethod = ReflectionAccess.method(3127948663669317412L, key);
        Collection collected;
        try {
          collected = (Collection) itemsMethod.invoke(this, itemsArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Collection items = collected;
        // A boolean field is set to true only after the ticket and the items have been computed.
        ReflectionAccess.field(3127816024731452973L, key).setBoolean(this, true);
        // Reads back the router stored earlier and asks it for a CompletionHandler. The handler
        // may be null, and a null handler prevents the finish record below.
        Object activeRouter = ReflectionAccess.field(3132468414204635932L, key).get(this);
        Object[] handlerArgs = ReflectionAccess.args(handlerHigh, (byte) handlerByte, handlerLow);
        Method handlerMethod = ReflectionAccess.method(3132416194489600592L, key);
        CompletionHandler completion;
        try {
          completion = (CompletionHandler) handlerMethod.invoke(activeRouter, handlerArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        IllegalArgumentException argumentFailure;
        IllegalArgumentException failure;
        failed: {
          InvocationTargetException pendingInvocation;
          invocationFailed: {
            Object outcome;
            evaluated: {
              resolvedOutcome: {
                recorded: {
                  IllegalArgumentException pending;
                  try {
                    outcome = result;
                    if (keyByte <= 0) {
                      break evaluated;
                    }
                    if (flags == null) {
                      break resolvedOutcome;
                    }
                    // The finish is recorded only when the ticket is the very object held in a
                    // static field, compared by reference, and the router returned a
                    // CompletionHandler. Otherwise control goes straight to the ticket check.
                    if (outcome != (FeedbackTicket) ReflectionAccess.field(3129264881880096071L, key)
                        .get(null) || completion == null) {
                      break recorded;
                    }
                  } catch (IllegalArgumentException ex) {
                    try {
                      throw passThrough(ex);
                    } catch (IllegalArgumentException inner) {
                      try {
                        throw passThrough(inner);
                      } catch (IllegalArgumentException innermost) {
                        pending = innermost;
                        throw passThrough(pending);
                      }
                    }
                  }
                  try {
                    // Records the finish on a scheduler held in a field. It passes the router's
                    // id, closeKey, the CompletionHandler and the current time.
                    Object scheduler = ReflectionAccess.field(3128666232381245784L, key)
                        .get(this);
                    Object routerInstance = ReflectionAccess.field(3132468414204635932L, key)
                        .get(this);
                    Object[] idArgs = ReflectionAccess.noArgs();
                    Method idMethod = ReflectionAccess.method(3133203352016567638L, key);
                    Object routerId;
                    try {
                      routerId = idMethod.invoke(routerInstance, idArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] finishArgs = ReflectionAccess.args(routerId, closeKey, completion, new Date());
                    Method finishMethod = ReflectionAccess.method(3138877974096705582L, key);
                    try {
                      finishMethod.invoke(scheduler, finishArgs);
                      break recorded;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    pending = ex;
                  }
                  throw passThrough(pending);
                }
                outcome = result;
              }
              try {
                // Calls a method on the ticket with checkKey; the result is treated as a Boolean
                // below.
                Object[] checkArgs = ReflectionAccess.args(checkKey);
                Method checkMethod = ReflectionAccess.method(3133160382025248779L, key);
                Object receiver = outcome;
                try {
                  outcome = checkMethod.invoke(receiver, checkArgs);
                } catch (InvocationTargetException invocation) {
                  // An InvocationTargetException is kept here rather than thrown. The code after
                  // this block throws its target exception.
                  pendingInvocation = invocation;
                  break invocationFailed;
                }
              } catch (IllegalArgumentException ex) {
                argumentFailure = ex;
                break failed;
              }
            }
            scheduled: {
              IllegalArgumentException pending;
              followUp: {
                boolean proceed;
                decided: {
                  try {
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      // The check result is unboxed, so a null return raises NullPointerException
                      // and a non-Boolean value a ClassCastException.
                      proceed = (Boolean) outcome;
                    } catch (InvocationTargetException invocation) {
                      pendingInvocation = invocation;
                      break invocationFailed;
                    }
                    if (flags == null) {
                      break decided;
                    }
                    // A false check skips the state update and the first callback, and goes
                    // straight to the follow-up timer and callback.
                    if (!proceed) {
                      break followUp;
                    }
                  } catch (IllegalArgumentException ex) {
                    argumentFailure = ex;
                    break failed;
                  }
                  try {
                    Object[] emptyArgs = ReflectionAccess.noArgs();
                    Method emptyMethod = ReflectionAccess.method(3132325646866759380L, key);
                    try {
                      // With a true check, proceed is replaced by a no-argument boolean method
                      // called on the items collection. That result alone decides which callbacks
                      // are scheduled.
                      proceed = (Boolean) emptyMethod.invoke(items, emptyArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw passThrough(failure);
                  }
                }
                try {
                  // If proceed is true, the state is updated through an instance method given a
                  // static field value, and then the first callback is scheduled.
                  if (proceed) {
                    Object[] stateArgs = ReflectionAccess.args(stateHigh, (byte) stateByte, stateLow,
                        ReflectionAccess.field(3127027263331569701L, key).get(null));
                    Method stateMethod = ReflectionAccess.method(3127138878446472299L, key);
                    try {
                      stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    // Scheduling goes through a static method that takes the key triple, a field
                    // of this session and the callback.
                    Object[] scheduleArgs = ReflectionAccess.args(scheduleHigh, (byte) scheduleByte,
                        ReflectionAccess.field(3104153626703666405L, key).get(this),
                        (ApplicationCallback) application -> {
                      // First callback. If the session passes its running check, a feedback object
                      // reports enabled, and the second element of the EAP feedback consent pair
                      // is true, a Runnable is queued on the application. Release runs on every
                      // exit, including after a failure, which is then rethrown.
                      try {
                        long lambdaKey = 125596863839198L;
                        long runningKey = lambdaKey ^ 0xebe897d1ad3L;
                        long feedbackKey = lambdaKey ^ 0x33972777fe17L;
                        long enabledKey = lambdaKey ^ 0x3d756230fd91L;
                        long releaseKey = lambdaKey ^ 0x7ebb3f5708a9L;
                        int releaseHigh = (int) (releaseKey >>> 32);
                        int releaseByte = (int) (releaseKey << 32 >>> 56);
                        int releaseLow = (int) (releaseKey << 40 >>> 40);
                        int[] innerFlags = ControlFlags.flags();
                        EapFeedbackSession self;
                        released: {
                          finished: {
                            try {
                              IllegalArgumentException outerFailure;
                              stage: {
                                IllegalArgumentException midFailure;
                                step: {
                                  IllegalArgumentException stepFailure;
                                  check: {
                                    IllegalArgumentException checkFailure;
                                    try {
                                      self = this;
                                      if (innerFlags == null) {
                                        break released;
                                      }
                                      try {
                                        Object[] runningArgs = ReflectionAccess.args(runningKey);
                                        Method runningMethod = ReflectionAccess.method(4203883448479885644L,
                                            lambdaKey);
                                        EapFeedbackSession owner = self;
                                        boolean running;
                                        try {
                                          // The running check is an instance method called with
                                          // runningKey. If it returns false, only the release step
                                          // runs.
                                          running = (Boolean) runningMethod.invoke(owner, runningArgs);
                                        } catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                        }
                                        if (running) {
                                          try {
                                            self = this;
                                            if (innerFlags != null) {
                                              try {
                                                Object[] feedbackArgs = ReflectionAccess.args(feedbackKey);
                                                Method feedbackMethod = ReflectionAccess.method(4203212387894258752L,
                                                    lambdaKey);
                                                EapFeedbackSession instance = self;
                                                Object feedback;
                                                try {
                                                  // Fetches a feedback object from this session and
                                                  // asks it for an enabled flag, each call with its
                                                  // own derived key.
                                                  feedback = feedbackMethod.invoke(instance, feedbackArgs);
                                                } catch (InvocationTargetException invocation) {
                                                  throw invocation.getTargetException();
                                                }
                                                Object[] enabledArgs = ReflectionAccess.args(enabledKey);
                                                Method enabledMethod = ReflectionAccess.method(4203165936213126727L,
                                                    lambdaKey);
                                                boolean enabled;
                                                try {
                                                  enabled = (Boolean) enabledMethod.invoke(feedback, enabledArgs);
                                                } catch (InvocationTargetException invocation) {
                                                  throw invocation.getTargetException();
                                                }
                                                try {
                                                  // Both conditions are required. If either fails,
                                                  // nothing is queued, but release still runs
                                                  // afterwards.
                                                  if (enabled
                                                      && (Boolean) ConsentOptions.getInstance()
                                                      .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                      .getSecond()) {
                                                    // The queued Runnable invokes an instance method of
                                                    // this session with true and a constant-derived key.
                                                    // ModalityState.nonModal() makes it wait until no
                                                    // modal dialog is showing.
                                                    Object[] laterArgs = ReflectionAccess.args((Runnable) () -> {
                                                      try {
                                                        long runKey = 117231267213001L;
                                                        Object[] runArgs = ReflectionAccess.args(true,
                                                            runKey ^ 0x3c51cfe257f0L);
                                                        Method runMethod = ReflectionAccess.method(-1206371597250240997L,
                                                            runKey);
                                                        try {
                                                          runMethod.invoke(this, runArgs);
                                                          return;
                                                        } catch (InvocationTargetException invocation) {
                                                          throw invocation.getTargetException();
                                                        }
                                                      } catch (Throwable thrown) {
                                                        throw rethrow(thrown);
                                                      }
                                                    }, ModalityState.nonModal());
                                                    Method laterMethod = ReflectionAccess.method(4197984542611244454L,
                                                        lambdaKey);
                                                    try {
                                                      laterMethod.invoke(application, laterArgs);
                                                    } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                    }
                                                  }
                                                  break finished;
                                                } catch (IllegalArgumentException ex) {
                                                  outerFailure = ex;
                                                  break stage;
                                                }
                                              } catch (IllegalArgumentException ex) {
                                                midFailure = ex;
                                                break step;
                                              }
                                            }
                                            break released;
                                          } catch (IllegalArgumentException ex) {
                                            stepFailure = ex;
                                            break check;
                                          }
                                        }
                                        break finished;
                                      } catch (IllegalArgumentException ex) {
                                        checkFailure = ex;
                                      }
                                    } catch (IllegalArgumentException ex) {
                                      try {
                                        throw passThrough(ex);
                                      } catch (IllegalArgumentException inner) {
                                        checkFailure = inner;
                                      }
                                    }
                                    try {
                                      throw passThrough(checkFailure);
                                    } catch (IllegalArgumentException ex) {
                                      stepFailure = ex;
                                    }
                                  }
                                  try {
                                    throw passThrough(stepFailure);
                                  } catch (IllegalArgumentException ex) {
                                    midFailure = ex;
                                  }
                                }
                                try {
                                  throw passThrough(midFailure);
                                } catch (IllegalArgumentException ex) {
                                  outerFailure = ex;
                                }
                              }
                              throw passThrough(outerFailure);
                            } catch (Throwable anyFailure) {
                              Object[] releaseArgs = ReflectionAccess.args(releaseHigh, (byte) releaseByte, releaseLow);
                              Method releaseMethod = ReflectionAccess.method(4195226800473659350L, lambdaKey);
                              try {
                                releaseMethod.invoke(this, releaseArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              throw anyFailure;
                            }
                          }
                          self = this;
                        }
                        // A normal exit from the callback also ends with release, using the same
                        // key triple.
                        Object[] releaseArgs = ReflectionAccess.args(releaseHigh, (byte) releaseByte, releaseLow);
                        Method releaseMethod = ReflectionAccess.method(4195226800473659350L, lambdaKey);
                        EapFeedbackSession owner = self;
                        try {
                          releaseMethod.invoke(owner, releaseArgs);
                          return;
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    }, scheduleLow);
                    Method scheduleMethod = ReflectionAccess.method(3104595708067762768L, key);
                    try {
                      scheduleMethod.invoke(null, scheduleArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    // With flags present and proceed true, the first callback is the only thing
                    // scheduled, and control moves to the final rethrow of closeFailure.
                    if (flags != null) {
                      break scheduled;
                    }
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    throw passThrough(pending);
                  }
                }
              }
              try {
                // Follow-up: a delay from a static method is clamped to the range 5000 to 900000,
                // then starts a timer on the scheduler together with this session. A delay of 1000
                // becomes 5000, 2000000 becomes 900000, and 60000 stays 60000.
                Object scheduler = ReflectionAccess.field(3128666232381245784L, key).get(this);
                Object[] delayArgs = ReflectionAccess.args(delayHigh, (byte) delayByte, delayLow);
                Method delayMethod = ReflectionAccess.method(3128641791785674937L, key);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] timerArgs = ReflectionAccess.args(timerHigh,
                    Math.min(Math.max(5000L, delay), 900000L), (byte) timerByte, this, timerLow);
                Method timerMethod = ReflectionAccess.method(3130324298045437151L, key);
                try {
                  timerMethod.invoke(scheduler, timerArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                // The follow-up callback is then scheduled through the same static method and key
                // triple as the first callback.
                Object[] followUpArgs = ReflectionAccess.args(scheduleHigh, (byte) scheduleByte,
                    ReflectionAccess.field(3104153626703666405L, key).get(this),
                    (ApplicationCallback) application -> {
                  // Follow-up callback. Depending on the ticket it shows, finishes, or reports
                  // with a chosen category and an optional payload, each step through an instance
                  // method of this session.
                  try {
                    long lambdaKey = 59542994285330L;
                    long runningKey = lambdaKey ^ 0x4aa32a0cd21fL;
                    long showKey = lambdaKey ^ 0x9f699bd3d5cL;
                    int showHigh = (int) (showKey >>> 32);
                    int showByte = (int) (showKey << 32 >>> 56);
                    int showLow = (int) (showKey << 40 >>> 40);
                    long retryKey = lambdaKey ^ 0x4f633cf1f7a6L;
                    int retryHigh = (int) (retryKey >>> 32);
                    int retryByte = (int) (retryKey << 32 >>> 56);
                    int retryLow = (int) (retryKey << 40 >>> 40);
                    long finishStateKey = lambdaKey ^ 0x2401fae26430L;
                    int finishStateHigh = (int) (finishStateKey >>> 32);
                    int finishStateByte = (int) (finishStateKey << 32 >>> 56);
                    int finishStateLow = (int) (finishStateKey << 40 >>> 40);
                    long consentKey = lambdaKey ^ 0x24524b9be7e2L;
                    long consentCheckKey = lambdaKey ^ 0x1ad3216333c7L;
                    long itemHandlerKey = lambdaKey ^ 0x78de843267adL;
                    int itemHandlerHigh = (int) (itemHandlerKey >>> 32);
                    int itemHandlerByte = (int) (itemHandlerKey << 32 >>> 56);
                    int itemHandlerLow = (int) (itemHandlerKey << 40 >>> 40);
                    long itemClientKey = lambdaKey ^ 0x284213f804b7L;
                    long messageKey = lambdaKey ^ 0x60e51c6ee70eL;
                    long reportKey = lambdaKey ^ 0x5441d65e0167L;
                    int[] innerFlags = ControlFlags.flags();
                    IllegalArgumentException abortFailure;
                    IllegalArgumentException finalAbort;
                    aborted: {
                      IllegalArgumentException stepFailure;
                      failedStep: {
                        notCancelled: {
                          EapFeedbackSession self;
                          showing: {
                            IllegalArgumentException guardFailure;
                            IllegalArgumentException rethrowFailure;
                            guarded: {
                              try {
                                // Only a ticket identical to one static value leads to the show
                                // step; any other ticket skips ahead to the retry check.
                                if (result != (FeedbackTicket) ReflectionAccess.field(-972435499387170463L,
                                    lambdaKey).get(null)) {
                                  break notCancelled;
                                }
                                self = this;
                                if (innerFlags == null) {
                                  break showing;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  break guarded;
                                }
                              }
                              try {
                                try {
                                  Object[] callArgs = ReflectionAccess.args(runningKey);
                                  Method callMethod = ReflectionAccess.method(-965048345679076992L, lambdaKey);
                                  EapFeedbackSession owner = self;
                                  boolean passed;
                                  try {
                                    // If the running check fails for that ticket, the callback
                                    // returns and nothing is shown or reported.
                                    passed = (Boolean) callMethod.invoke(owner, callArgs);
                                  } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                  }
                                  if (!passed) {
                                    return;
                                  }
                                  self = this;
                                  break showing;
                                } catch (IllegalArgumentException ex) {
                                  guardFailure = ex;
                                }
                              } catch (IllegalArgumentException ex) {
                                rethrowFailure = ex;
                                throw passThrough(rethrowFailure);
                              }
                            }
                            try {
                              throw passThrough(guardFailure);
                            } catch (IllegalArgumentException ex) {
                              rethrowFailure = ex;
                            }
                            throw passThrough(rethrowFailure);
                          }
                          try {
                            // Show step, given the application object. With flags present, the
                            // callback ends here.
                            Object[] callArgs = ReflectionAccess.args(showHigh, (byte) showByte, application, showLow);
                            Method callMethod = ReflectionAccess.method(-970625267240369255L, lambdaKey);
                            EapFeedbackSession owner = self;
                            try {
                              callMethod.invoke(owner, callArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            if (innerFlags != null) {
                              return;
                            }
                          } catch (IllegalArgumentException ex) {
                            stepFailure = ex;
                            break failedStep;
                          }
                        }
                        retried: {
                          EapFeedbackSession self;
                          retrying: {
                            try {
                              try {
                                self = this;
                                if (innerFlags == null) {
                                  break retrying;
                                }
                              } catch (IllegalArgumentException ex) {
                                stepFailure = ex;
                                break failedStep;
                              }
                              // Retry check with the ticket and the items. True leads to the
                              // finish-state call and a return; false falls through to the report
                              // path.
                              Object[] callArgs = ReflectionAccess.args(retryHigh, (byte) retryByte, result, items,
                                  retryLow);
                              Method callMethod = ReflectionAccess.method(-970543278247025776L, lambdaKey);
                              EapFeedbackSession owner = self;
                              boolean passed;
                              try {
                                passed = (Boolean) callMethod.invoke(owner, callArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              if (!passed) {
                                break retried;
                              }
                            } catch (IllegalArgumentException ex) {
                              abortFailure = ex;
                              break aborted;
                            }
                            try {
                              self = this;
                            } catch (IllegalArgumentException ex) {
                              finalAbort = ex;
                              throw passThrough(finalAbort);
                            }
                          }
                          // Finish-state call with a static field value. With flags present, the
                          // callback ends right after it.
                          Object[] callArgs = ReflectionAccess.args(finishStateHigh, (byte) finishStateByte,
                              finishStateLow,
                              ReflectionAccess.field(-971018446677227066L, lambdaKey).get(null));
                          Method callMethod = ReflectionAccess.method(-970942049606347384L, lambdaKey);
                          EapFeedbackSession owner = self;
                          try {
                            callMethod.invoke(owner, callArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          if (innerFlags != null) {
                            return;
                          }
                        }
                        // Stays null unless an item is selected below; if one is, the report
                        // carries that item's client.
                        ClientInstance itemClient = null;
                        lookup: {
                          boolean passed;
                          consentKnown: {
                            IllegalArgumentException guardFailure;
                            try {
                              Object[] callArgs = ReflectionAccess.args(consentKey);
                              Method callMethod = ReflectionAccess.method(-965905983814112792L, lambdaKey);
                              try {
                                // A boolean method on the ticket decides whether the items are
                                // searched at all. False leaves itemClient null.
                                passed = (Boolean) callMethod.invoke(result, callArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              if (innerFlags == null) {
                                break consentKnown;
                              }
                              if (!passed) {
                                break lookup;
                              }
                            } catch (IllegalArgumentException ex) {
                              try {
                                throw passThrough(ex);
                              } catch (IllegalArgumentException inner) {
                                guardFailure = inner;
                                throw passThrough(guardFailure);
                              }
                            }
                            try {
                              // When the ticket test passes, a CompletionHandler that is a
                              // FeedbackConsent gets the final say. A null handler is not an
                              // instance of FeedbackConsent, so it counts as any other handler.
                              passed = completion instanceof FeedbackConsent;
                              break consentKnown;
                            } catch (IllegalArgumentException ex) {
                              guardFailure = ex;
                            }
                            throw passThrough(guardFailure);
                          }
                          consentChecked: {
                            consentResolved: {
                              IllegalArgumentException guardFailure;
                              try {
                                if (innerFlags == null) {
                                  break consentResolved;
                                }
                                // If the handler is not a FeedbackConsent, the items are searched
                                // without further checks.
                                if (!passed) {
                                  break consentChecked;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  throw passThrough(guardFailure);
                                }
                              }
                              try {
                                // A FeedbackConsent's own boolean method decides; false skips the
                                // search and leaves itemClient null.
                                FeedbackConsent consent = (FeedbackConsent) completion;
                                Object[] callArgs = ReflectionAccess.args(consentCheckKey);
                                Method callMethod = ReflectionAccess.method(-972241824145307367L, lambdaKey);
                                try {
                                  passed = (Boolean) callMethod.invoke(consent, callArgs);
                                  break consentResolved;
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                              } catch (IllegalArgumentException ex) {
                                guardFailure = ex;
                              }
                              throw passThrough(guardFailure);
                            }
                            if (!passed) {
                              break lookup;
                            }
                          }
                          // Walks the items with reflectively invoked no-argument calls that
                          // return an Iterator, a boolean for more elements, and the next element.
                          Object[] callArgs = ReflectionAccess.noArgs();
                          Method callMethod = ReflectionAccess.method(-987041522117306923L, lambdaKey);
                          Iterator iterator;
                          try {
                            iterator = (Iterator) callMethod.invoke(items, callArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          while (true) {
                            Object[] hasNextArgs = ReflectionAccess.noArgs();
                            Method hasNextMethod = ReflectionAccess.method(-988653634260152153L, lambdaKey);
                            boolean hasNext;
                            try {
                              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            if (!hasNext) {
                              break;
                            }
                            Object[] nextArgs = ReflectionAccess.noArgs();
                            Method nextMethod = ReflectionAccess.method(-988604550287091088L, lambdaKey);
                            Object next;
                            try {
                              next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            FeedbackItem item = (FeedbackItem) next;
                            FeedbackItem candidate;
                            selected: {
                              IllegalArgumentException guardFailure;
                              IllegalArgumentException rethrowFailure;
                              selectFailed: {
                                try {
                                  // With flags absent, the callback returns at the first item
                                  // without reporting.
                                  if (innerFlags == null) {
                                    return;
                                  }
                                  candidate = item;
                                  if (innerFlags == null) {
                                    break selected;
                                  }
                                } catch (IllegalArgumentException ex) {
                                  try {
                                    throw passThrough(ex);
                                  } catch (IllegalArgumentException inner) {
                                    guardFailure = inner;
                                    break selectFailed;
                                  }
                                }
                                try {
                                  try {
                                    Object[] itemArgs = ReflectionAccess.args(itemHandlerHigh,
                                        (byte) itemHandlerByte, itemHandlerLow);
                                    Method itemMethod = ReflectionAccess.method(-964963793964690509L,
                                        lambdaKey);
                                    FeedbackItem chosen = candidate;
                                    CompletionHandler itemCompletion;
                                    try {
                                      // Items whose handler call returns a non-null
                                      // CompletionHandler are skipped; the first item returning
                                      // null is selected.
                                      itemCompletion = (CompletionHandler) itemMethod.invoke(chosen,
                                          itemArgs);
                                    } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                    if (itemCompletion != null) {
                                      continue;
                                    }
                                    candidate = item;
                                    break selected;
                                  } catch (IllegalArgumentException ex) {
                                    guardFailure = ex;
                                  }
                                } catch (IllegalArgumentException ex) {
                                  rethrowFailure = ex;
                                  throw passThrough(rethrowFailure);
                                }
                              }
                              try {
                                throw passThrough(guardFailure);
                              } catch (IllegalArgumentException ex) {
                                rethrowFailure = ex;
                              }
                              throw passThrough(rethrowFailure);
                            }
                            Object[] itemArgs = ReflectionAccess.args(itemClientKey);
                            Method itemMethod = ReflectionAccess.method(-970974716874499688L, lambdaKey);
                            FeedbackItem chosen = candidate;
                            try {
                              // The selected item's client becomes the report client and the loop
                              // stops. With items A, B and C where only B returns null, B's client
                              // is used and C is never visited.
                              itemClient = (ClientInstance) itemMethod.invoke(chosen, itemArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            break;
                          }
                        }
                        // Category is one of three static values: one when the ticket is a first
                        // static ticket, another when it is a second, and a third otherwise. Every
                        // comparison is by reference.
                        ReportCategory category;
                        categorized: {
                          FeedbackTicket actual;
                          FeedbackTicket expected;
                          compared: {
                            otherCategory: {
                              IllegalArgumentException guardFailure;
                              try {
                                actual = result;
                                expected = (FeedbackTicket) ReflectionAccess.field(-972768901457811604L,
                                    lambdaKey).get(null);
                                // With flags absent, the first static ticket is checked by the
                                // later comparison, so a match there yields a different category
                                // value.
                                if (innerFlags == null) {
                                  break compared;
                                }
                                if (actual != expected) {
                                  break otherCategory;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  throw passThrough(guardFailure);
                                }
                              }
                              try {
                                category = (ReportCategory) ReflectionAccess.field(-971608846938102680L,
                                    lambdaKey).get(null);
                                break categorized;
                              } catch (IllegalArgumentException ex) {
                                guardFailure = ex;
                              }
                              throw passThrough(guardFailure);
                            }
                            actual = result;
                            expected = (FeedbackTicket) ReflectionAccess.field(-970742364067834958L,
                                lambdaKey).get(null);
                          }
                          try {
                            if (actual == expected) {
                              category = (ReportCategory) ReflectionAccess.field(-966131494421817626L,
                                  lambdaKey).get(null);
                              break categorized;
                            }
                          } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                          }
                          category = (ReportCategory) ReflectionAccess.field(-966060163394783477L,
                              lambdaKey).get(null);
                        }
                        ReportCategory selectedCategory = category;
                        ClientInstance reportClient;
                        ReportSource source;
                        FeedbackPayload payload;
                        payloadBuilt: {
                          noPayload: {
                            boolean passed;
                            payloadDecided: {
                              IllegalArgumentException guardFailure;
                              try {
                                // The report source is a static value. The ticket's boolean test
                                // is asked again to decide whether a payload is built.
                                reportClient = itemClient;
                                source = (ReportSource) ReflectionAccess.field(-967131271200325503L,
                                    lambdaKey).get(null);
                                Object[] callArgs = ReflectionAccess.args(consentKey);
                                Method callMethod = ReflectionAccess.method(-965905983814112792L, lambdaKey);
                                try {
                                  passed = (Boolean) callMethod.invoke(result, callArgs);
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                                if (innerFlags == null) {
                                  break payloadDecided;
                                }
                                // A passing ticket test means the report is sent without a
                                // payload.
                                if (passed) {
                                  break noPayload;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  throw passThrough(guardFailure);
                                }
                              }
                              try {
                                // Otherwise a payload is built only if this session's running
                                // check also passes.
                                Object[] callArgs = ReflectionAccess.args(runningKey);
                                Method callMethod = ReflectionAccess.method(-965048345679076992L, lambdaKey);
                                try {
                                  passed = (Boolean) callMethod.invoke(this, callArgs);
                                  break payloadDecided;
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                              } catch (IllegalArgumentException ex) {
                                guardFailure = ex;
                              }
                              throw passThrough(guardFailure);
                            }
                            try {
                              if (passed) {
                                // The payload text comes from a static method given messageKey, a
                                // decoded format and an empty argument array. The payload's first
                                // component is left null.
                                Object[] callArgs = ReflectionAccess.args(messageKey,
                                    decode(1862635770 + 10045, 1862635770 + 8726, (int) lambdaKey),
                                    new Object[]{});
                                Method callMethod = ReflectionAccess.method(-975590161942009685L, lambdaKey);
                                String message;
                                try {
                                  message = (String) callMethod.invoke(null, callArgs);
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                                payload = new FeedbackPayload<>(null, message);
                                break payloadBuilt;
                              }
                            } catch (IllegalArgumentException ex) {
                              throw passThrough(ex);
                            }
                          }
                          // Any path that does not build a payload reports with null.
                          payload = null;
                        }
                        FeedbackPayload finalPayload = payload;
                        // Sends the report through an instance method with the application, the
                        // selected client (possibly null), reportKey, the source, the category and
                        // the payload; this ends the callback.
                        Object[] callArgs = ReflectionAccess.args(application, reportClient, reportKey, source,
                            selectedCategory, finalPayload);
                        Method callMethod = ReflectionAccess.method(-971488923585623174L, lambdaKey);
                        try {
                          callMethod.invoke(this, callArgs);
                          return;
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      }
                      try {
                        throw passThrough(stepFailure);
                      } catch (IllegalArgumentException ex) {
                        abortFailure = ex;
                      }
                    }
                    try {
                      throw passThrough(abortFailure);
                    } catch (IllegalArgumentException ex) {
                      finalAbort = ex;
                    }
                    throw passThrough(finalAbort);
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }, scheduleLow);
                Method followUpMethod = ReflectionAccess.method(3104595708067762768L, key);
                try {
                  followUpMethod.invoke(null, followUpArgs);
                  break scheduled;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
              throw passThrough(pending);
            }
            // The finishing steps are done; the handler's original failure is thrown again
            // unchanged.
            throw closeFailure;
          }
          try {
            // A failure inside the ticket's check surfaces as its own target exception, not
            // wrapped.
            throw pendingInvocation.getTargetException();
          } catch (IllegalArgumentException ex) {
            argumentFailure = ex;
          }
        }
        try {
          throw passThrough(argumentFailure);
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      // Success path: the same ticket, items, flag and CompletionHandler steps as in the failure
      // block, run here because the handler call returned normally.
      Object[] resultArgs = ReflectionAccess.args(resultHigh, (byte) resultByte, (Iterable<Object>) () -> {
        try {
          long sourceSeed = 80674905274537L;
          long sourceKey = sourceSeed ^ 0x4ad57f9dc4fbL;
          Object[] sourceArgs = ReflectionAccess.args((int) (sourceKey >>> 32),
              ReflectionAccess.field(4125392710042705963L, sourceSeed).get(this),
              (byte) (int) (sourceKey << 32 >>> 56), (int) (sourceKey << 40 >>> 40));
          Method sourceMethod = ReflectionAccess.method(4125720827826175918L, sourceSeed);
          Object targetSource;
          try {
            targetSource = sourceMethod.invoke(null, sourceArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] mapArgs = ReflectionAccess.args(targetSource,
              (Function<FeedbackTarget, FeedbackItem>) feedbackTarget -> {
            try {
              long entryKey = 134812721153219L;
              return new FeedbackItem(entryKey ^ 0x1c1f633cfe55L, this, feedbackTarget,
                  new DailyLogFile(feedbackTarget,
                  (String) ReflectionAccess.field(371960543358456933L, entryKey).get(this),
                  (File) ReflectionAccess.field(370432225393652376L, entryKey).get(this),
                  entryKey ^ 0x165be40c4ddL));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method mapMethod = ReflectionAccess.method(4110240733370997288L, sourceSeed);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, resultLow);
      Method resultMethod = ReflectionAccess.method(3128477559059712556L, key);
      FeedbackTicket resolved;
      try {
        resolved = (FeedbackTicket) resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      FeedbackTicket result = resolved;
      Object[] itemsArgs = ReflectionAccess.args(true, null, itemsKey);
      Method itemsMethod = ReflectionAccess.method(3127948663669317412L, key);
      Collection collected;
      try {
        collected = (Collection) itemsMethod.invoke(this, itemsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Collection items = collected;
      ReflectionAccess.field(3127816024731452973L, key).setBoolean(this, true);
      Object activeRouter = ReflectionAccess.field(3132468414204635932L, key).get(this);
      Object[] handlerArgs = ReflectionAccess.args(handlerHigh, (byte) handlerByte, handlerLow);
      Method handlerMethod = ReflectionAccess.method(3132416194489600592L, key);
      CompletionHandler completion;
      try {
        completion = (CompletionHandler) handlerMethod.invoke(activeRouter, handlerArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      IllegalArgumentException failure;
      broken: {
        IllegalArgumentException argumentFailure;
        argumentFailed: {
          InvocationTargetException pendingInvocation;
          invocationError: {
            Object outcome;
            outcomeReady: {
              outcomeResolved: {
                closeRecorded: {
                  IllegalArgumentException pending;
                  recordClose: {
                    IllegalArgumentException guardFailure;
                    try {
                      outcome = result;
                      // Here a negative keyHigh sends control straight to the Boolean conversion,
                      // skipping both the finish record and the check call.
                      if (keyHigh < 0) {
                        break outcomeReady;
                      }
                      if (flags == null) {
                        break outcomeResolved;
                      }
                      try {
                        // Same rule as in the failure path: record the finish only for the static
                        // ticket with a non-null CompletionHandler.
                        if (outcome == (FeedbackTicket) ReflectionAccess.field(3129264881880096071L,
                            key).get(null) && completion != null) {
                          break recordClose;
                        }
                        break closeRecorded;
                      } catch (IllegalArgumentException ex) {
                        guardFailure = ex;
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw passThrough(ex);
                      } catch (IllegalArgumentException inner) {
                        guardFailure = inner;
                      }
                    }
                    try {
                      throw passThrough(guardFailure);
                    } catch (IllegalArgumentException ex) {
                      pending = ex;
                      throw passThrough(pending);
                    }
                  }
                  try {
                    Object scheduler = ReflectionAccess.field(3128666232381245784L, key)
                        .get(this);
                    Object routerInstance = ReflectionAccess.field(3132468414204635932L, key)
                        .get(this);
                    Object[] idArgs = ReflectionAccess.noArgs();
                    Method idMethod = ReflectionAccess.method(3133203352016567638L, key);
                    Object routerId;
                    try {
                      routerId = idMethod.invoke(routerInstance, idArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] finishArgs = ReflectionAccess.args(routerId, closeKey, completion, new Date());
                    Method finishMethod = ReflectionAccess.method(3138877974096705582L, key);
                    try {
                      finishMethod.invoke(scheduler, finishArgs);
                      break closeRecorded;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    pending = ex;
                  }
                  throw passThrough(pending);
                }
                outcome = result;
              }
              try {
                Object[] checkArgs = ReflectionAccess.args(checkKey);
                Method checkMethod = ReflectionAccess.method(3133160382025248779L, key);
                Object receiver = outcome;
                try {
                  outcome = checkMethod.invoke(receiver, checkArgs);
                } catch (InvocationTargetException invocation) {
                  pendingInvocation = invocation;
                  break invocationError;
                }
              } catch (IllegalArgumentException ex) {
                argumentFailure = ex;
                break argumentFailed;
              }
            }
            IllegalArgumentException pending;
            scheduleFailed: {
              scheduleFollowUp: {
                boolean proceed;
                try {
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    proceed = (Boolean) outcome;
                  } catch (InvocationTargetException invocation) {
                    pendingInvocation = invocation;
                    break invocationError;
                  }
                  // With flags absent, the check result alone decides proceed, and the items are
                  // not consulted.
                  if (flags != null) {
                    try {
                      if (!proceed) {
                        break scheduleFollowUp;
                      }
                      Object[] emptyArgs = ReflectionAccess.noArgs();
                      Method emptyMethod = ReflectionAccess.method(3132325646866759380L, key);
                      try {
                        proceed = (Boolean) emptyMethod.invoke(items, emptyArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (IllegalArgumentException ex) {
                      failure = ex;
                      break broken;
                    }
                  }
                } catch (IllegalArgumentException ex) {
                  argumentFailure = ex;
                  break argumentFailed;
                }
                try {
                  if (proceed) {
                    try {
                      Object[] stateArgs = ReflectionAccess.args(stateHigh, (byte) stateByte, stateLow,
                          ReflectionAccess.field(3127027263331569701L, key)
                          .get(null));
                      Method stateMethod = ReflectionAccess.method(3127138878446472299L, key);
                      try {
                        stateMethod.invoke(this, stateArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] scheduleArgs = ReflectionAccess.args(scheduleHigh, (byte) scheduleByte,
                          ReflectionAccess.field(3104153626703666405L, key)
                          .get(this), (ApplicationCallback) application -> {
                        // Same first callback as in the failure path: the running check, the
                        // enabled flag and consent gate the queued Runnable, and release runs on
                        // every exit.
                        try {
                          long lambdaKey = 125596863839198L;
                          long runningKey = lambdaKey ^ 0xebe897d1ad3L;
                          long feedbackKey = lambdaKey ^ 0x33972777fe17L;
                          long enabledKey = lambdaKey ^ 0x3d756230fd91L;
                          long releaseKey = lambdaKey ^ 0x7ebb3f5708a9L;
                          int releaseHigh = (int) (releaseKey >>> 32);
                          int releaseByte = (int) (releaseKey << 32 >>> 56);
                          int releaseLow = (int) (releaseKey << 40 >>> 40);
                          int[] innerFlags = ControlFlags.flags();
                          EapFeedbackSession self;
                          released: {
                            finished: {
                              try {
                                IllegalArgumentException outerFailure;
                                stage: {
                                  IllegalArgumentException midFailure;
                                  step: {
                                    IllegalArgumentException stepFailure;
                                    check: {
                                      IllegalArgumentException checkFailure;
                                      try {
                                        self = this;
                                        if (innerFlags == null) {
                                          break released;
                                        }
                                        try {
                                          Object[] runningArgs = ReflectionAccess.args(runningKey);
                                          Method runningMethod = ReflectionAccess.method(4203883448479885644L,
                                              lambdaKey);
                                          EapFeedbackSession owner = self;
                                          boolean running;
                                          try {
                                            running = (Boolean) runningMethod.invoke(owner, runningArgs);
                                          } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                          }
                                          if (running) {
                                            try {
                                              self = this;
                                              if (innerFlags != null) {
                                                try {
                                                  Object[] feedbackArgs = ReflectionAccess.args(feedbackKey);
                                                  Method feedbackMethod = ReflectionAccess.method(4203212387894258752L,
                                                      lambdaKey);
                                                  EapFeedbackSession instance = self;
                                                  Object feedback;
                                                  try {
                                                    feedback = feedbackMethod.invoke(instance, feedbackArgs);
                                                  } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                  }
                                                  Object[] enabledArgs = ReflectionAccess.args(enabledKey);
                                                  Method enabledMethod = ReflectionAccess.method(4203165936213126727L,
                                                      lambdaKey);
                                                  boolean enabled;
                                                  try {
                                                    enabled = (Boolean) enabledMethod.invoke(feedback, enabledArgs);
                                                  } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                  }
                                                  try {
                                                    if (enabled
                                                        && (Boolean) ConsentOptions.getInstance()
                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                        .getSecond()) {
                                                      Object[] laterArgs = ReflectionAccess.args((Runnable) () -> {
                                                        try {
                                                          long runKey = 117231267213001L;
                                                          Object[] runArgs = ReflectionAccess.args(true,
                                                              runKey ^ 0x3c51cfe257f0L);
                                                          Method runMethod = ReflectionAccess.method(-1206371597250240997L,
                                                              runKey);
                                                          try {
                                                            runMethod.invoke(this, runArgs);
                                                            return;
                                                          } catch (InvocationTargetException invocation) {
                                                            throw invocation.getTargetException();
                                                          }
                                                        } catch (Throwable thrown) {
                                                          throw rethrow(thrown);
                                                        }
                                                      }, ModalityState.nonModal());
                                                      Method laterMethod = ReflectionAccess.method(4197984542611244454L,
                                                          lambdaKey);
                                                      try {
                                                        laterMethod.invoke(application, laterArgs);
                                                      } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                      }
                                                    }
                                                    break finished;
                                                  } catch (IllegalArgumentException ex) {
                                                    outerFailure = ex;
                                                    break stage;
                                                  }
                                                } catch (IllegalArgumentException ex) {
                                                  midFailure = ex;
                                                  break step;
                                                }
                                              }
                                              break released;
                                            } catch (IllegalArgumentException ex) {
                                              stepFailure = ex;
                                              break check;
                                            }
                                          }
                                          break finished;
                                        } catch (IllegalArgumentException ex) {
                                          checkFailure = ex;
                                        }
                                      } catch (IllegalArgumentException ex) {
                                        try {
                                          throw passThrough(ex);
                                        } catch (IllegalArgumentException inner) {
                                          checkFailure = inner;
                                        }
                                      }
                                      try {
                                        throw passThrough(checkFailure);
                                      } catch (IllegalArgumentException ex) {
                                        stepFailure = ex;
                                      }
                                    }
                                    try {
                                      throw passThrough(stepFailure);
                                    } catch (IllegalArgumentException ex) {
                                      midFailure = ex;
                                    }
                                  }
                                  try {
                                    throw passThrough(midFailure);
                                  } catch (IllegalArgumentException ex) {
                                    outerFailure = ex;
                                  }
                                }
                                throw passThrough(outerFailure);
                              } catch (Throwable anyFailure) {
                                Object[] releaseArgs = ReflectionAccess.args(releaseHigh, (byte) releaseByte,
                                    releaseLow);
                                Method releaseMethod = ReflectionAccess.method(4195226800473659350L, lambdaKey);
                                try {
                                  releaseMethod.invoke(this, releaseArgs);
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                                throw anyFailure;
                              }
                            }
                            self = this;
                          }
                          Object[] releaseArgs = ReflectionAccess.args(releaseHigh, (byte) releaseByte,
                              releaseLow);
                          Method releaseMethod = ReflectionAccess.method(4195226800473659350L, lambdaKey);
                          EapFeedbackSession owner = self;
                          try {
                            releaseMethod.invoke(owner, releaseArgs);
                            return;
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                        } catch (Throwable thrown) {
                          throw rethrow(thrown);
                        }
                      }, scheduleLow);
                      Method scheduleMethod = ReflectionAccess.method(3104595708067762768L, key);
                      try {
                        scheduleMethod.invoke(null, scheduleArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (flags != null) {
                        // The success path returns after scheduling the first callback, so neither
                        // the timer nor the follow-up callback is set up.
                        return;
                      }
                    } catch (IllegalArgumentException ex) {
                      pending = ex;
                      break scheduleFailed;
                    }
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                    break scheduleFailed;
                  }
                }
              }
              try {
                Object scheduler = ReflectionAccess.field(3128666232381245784L, key).get(this);
                Object[] delayArgs = ReflectionAccess.args(delayHigh, (byte) delayByte, delayLow);
                Method delayMethod = ReflectionAccess.method(3128641791785674937L, key);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                // Same clamp as in the failure path: the timer value stays between 5000 and
                // 900000.
                Object[] timerArgs = ReflectionAccess.args(timerHigh,
                    Math.min(Math.max(5000L, delay), 900000L), (byte) timerByte, this, timerLow);
                Method timerMethod = ReflectionAccess.method(3130324298045437151L, key);
                try {
                  timerMethod.invoke(scheduler, timerArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] followUpArgs = ReflectionAccess.args(scheduleHigh, (byte) scheduleByte,
                    ReflectionAccess.field(3104153626703666405L, key).get(this),
                    (ApplicationCallback) application -> {
                  // Same follow-up callback as in the failure path: show, finish, or report with a
                  // category and an optional payload.
                  try {
                    long lambdaKey = 59542994285330L;
                    long runningKey = lambdaKey ^ 0x4aa32a0cd21fL;
                    long showKey = lambdaKey ^ 0x9f699bd3d5cL;
                    int showHigh = (int) (showKey >>> 32);
                    int showByte = (int) (showKey << 32 >>> 56);
                    int showLow = (int) (showKey << 40 >>> 40);
                    long retryKey = lambdaKey ^ 0x4f633cf1f7a6L;
                    int retryHigh = (int) (retryKey >>> 32);
                    int retryByte = (int) (retryKey << 32 >>> 56);
                    int retryLow = (int) (retryKey << 40 >>> 40);
                    long finishStateKey = lambdaKey ^ 0x2401fae26430L;
                    int finishStateHigh = (int) (finishStateKey >>> 32);
                    int finishStateByte = (int) (finishStateKey << 32 >>> 56);
                    int finishStateLow = (int) (finishStateKey << 40 >>> 40);
                    long consentKey = lambdaKey ^ 0x24524b9be7e2L;
                    long consentCheckKey = lambdaKey ^ 0x1ad3216333c7L;
                    long itemHandlerKey = lambdaKey ^ 0x78de843267adL;
                    int itemHandlerHigh = (int) (itemHandlerKey >>> 32);
                    int itemHandlerByte = (int) (itemHandlerKey << 32 >>> 56);
                    int itemHandlerLow = (int) (itemHandlerKey << 40 >>> 40);
                    long itemClientKey = lambdaKey ^ 0x284213f804b7L;
                    long messageKey = lambdaKey ^ 0x60e51c6ee70eL;
                    long reportKey = lambdaKey ^ 0x5441d65e0167L;
                    int[] innerFlags = ControlFlags.flags();
                    IllegalArgumentException abortFailure;
                    IllegalArgumentException finalAbort;
                    aborted: {
                      IllegalArgumentException stepFailure;
                      failedStep: {
                        notCancelled: {
                          EapFeedbackSession self;
                          showing: {
                            IllegalArgumentException guardFailure;
                            IllegalArgumentException rethrowFailure;
                            guarded: {
                              try {
                                if (result != (FeedbackTicket) ReflectionAccess.field(-972435499387170463L,
                                    lambdaKey).get(null)) {
                                  break notCancelled;
                                }
                                self = this;
                                if (innerFlags == null) {
                                  break showing;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  break guarded;
                                }
                              }
                              try {
                                try {
                                  Object[] callArgs = ReflectionAccess.args(runningKey);
                                  Method callMethod = ReflectionAccess.method(-965048345679076992L, lambdaKey);
                                  EapFeedbackSession owner = self;
                                  boolean passed;
                                  try {
                                    passed = (Boolean) callMethod.invoke(owner, callArgs);
                                  } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                  }
                                  // A ticket that matches the static value but fails the running
                                  // check ends the callback silently.
                                  if (!passed) {
                                    return;
                                  }
                                  self = this;
                                  break showing;
                                } catch (IllegalArgumentException ex) {
                                  guardFailure = ex;
                                }
                              } catch (IllegalArgumentException ex) {
                                rethrowFailure = ex;
                                throw passThrough(rethrowFailure);
                              }
                            }
                            try {
                              throw passThrough(guardFailure);
                            } catch (IllegalArgumentException ex) {
                              rethrowFailure = ex;
                            }
                            throw passThrough(rethrowFailure);
                          }
                          try {
                            Object[] callArgs = ReflectionAccess.args(showHigh, (byte) showByte, application, showLow);
                            Method callMethod = ReflectionAccess.method(-970625267240369255L, lambdaKey);
                            EapFeedbackSession owner = self;
                            try {
                              callMethod.invoke(owner, callArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            if (innerFlags != null) {
                              return;
                            }
                          } catch (IllegalArgumentException ex) {
                            stepFailure = ex;
                            break failedStep;
                          }
                        }
                        retried: {
                          EapFeedbackSession self;
                          retrying: {
                            try {
                              try {
                                self = this;
                                if (innerFlags == null) {
                                  break retrying;
                                }
                              } catch (IllegalArgumentException ex) {
                                stepFailure = ex;
                                break failedStep;
                              }
                              // Retry check with the ticket and the same items collection that was
                              // computed before scheduling.
                              Object[] callArgs = ReflectionAccess.args(retryHigh, (byte) retryByte, result, items,
                                  retryLow);
                              Method callMethod = ReflectionAccess.method(-970543278247025776L, lambdaKey);
                              EapFeedbackSession owner = self;
                              boolean passed;
                              try {
                                passed = (Boolean) callMethod.invoke(owner, callArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              if (!passed) {
                                break retried;
                              }
                            } catch (IllegalArgumentException ex) {
                              abortFailure = ex;
                              break aborted;
                            }
                            try {
                              self = this;
                            } catch (IllegalArgumentException ex) {
                              finalAbort = ex;
                              throw passThrough(finalAbort);
                            }
                          }
                          Object[] callArgs = ReflectionAccess.args(finishStateHigh, (byte) finishStateByte,
                              finishStateLow,
                              ReflectionAccess.field(-971018446677227066L, lambdaKey).get(null));
                          Method callMethod = ReflectionAccess.method(-970942049606347384L, lambdaKey);
                          EapFeedbackSession owner = self;
                          try {
                            callMethod.invoke(owner, callArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          if (innerFlags != null) {
                            return;
                          }
                        }
                        ClientInstance itemClient = null;
                        lookup: {
                          boolean passed;
                          consentKnown: {
                            IllegalArgumentException guardFailure;
                            try {
                              Object[] callArgs = ReflectionAccess.args(consentKey);
                              Method callMethod = ReflectionAccess.method(-965905983814112792L, lambdaKey);
                              try {
                                passed = (Boolean) callMethod.invoke(result, callArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              if (innerFlags == null) {
                                break consentKnown;
                              }
                              if (!passed) {
                                break lookup;
                              }
                            } catch (IllegalArgumentException ex) {
                              try {
                                throw passThrough(ex);
                              } catch (IllegalArgumentException inner) {
                                guardFailure = inner;
                                throw passThrough(guardFailure);
                              }
                            }
                            try {
                              // As before, only a CompletionHandler that is a FeedbackConsent adds
                              // a second test before the item search.
                              passed = completion instanceof FeedbackConsent;
                              break consentKnown;
                            } catch (IllegalArgumentException ex) {
                              guardFailure = ex;
                            }
                            throw passThrough(guardFailure);
                          }
                          consentChecked: {
                            consentResolved: {
                              IllegalArgumentException guardFailure;
                              try {
                                if (innerFlags == null) {
                                  break consentResolved;
                                }
                                if (!passed) {
                                  break consentChecked;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  throw passThrough(guardFailure);
                                }
                              }
                              try {
                                FeedbackConsent consent = (FeedbackConsent) completion;
                                Object[] callArgs = ReflectionAccess.args(consentCheckKey);
                                Method callMethod = ReflectionAccess.method(-972241824145307367L, lambdaKey);
                                try {
                                  passed = (Boolean) callMethod.invoke(consent, callArgs);
                                  break consentResolved;
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                              } catch (IllegalArgumentException ex) {
                                guardFailure = ex;
                              }
                              throw passThrough(guardFailure);
                            }
                            if (!passed) {
                              break lookup;
                            }
                          }
                          Object[] callArgs = ReflectionAccess.noArgs();
                          Method callMethod = ReflectionAccess.method(-987041522117306923L, lambdaKey);
                          Iterator iterator;
                          try {
                            iterator = (Iterator) callMethod.invoke(items, callArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          while (true) {
                            Object[] hasNextArgs = ReflectionAccess.noArgs();
                            Method hasNextMethod = ReflectionAccess.method(-988653634260152153L, lambdaKey);
                            boolean hasNext;
                            try {
                              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            if (!hasNext) {
                              break;
                            }
                            Object[] nextArgs = ReflectionAccess.noArgs();
                            Method nextMethod = ReflectionAccess.method(-988604550287091088L, lambdaKey);
                            Object next;
                            try {
                              next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            FeedbackItem item = (FeedbackItem) next;
                            FeedbackItem candidate;
                            selected: {
                              IllegalArgumentException guardFailure;
                              IllegalArgumentException rethrowFailure;
                              selectFailed: {
                                try {
                                  if (innerFlags == null) {
                                    return;
                                  }
                                  candidate = item;
                                  if (innerFlags == null) {
                                    break selected;
                                  }
                                } catch (IllegalArgumentException ex) {
                                  try {
                                    throw passThrough(ex);
                                  } catch (IllegalArgumentException inner) {
                                    guardFailure = inner;
                                    break selectFailed;
                                  }
                                }
                                try {
                                  try {
                                    Object[] itemArgs = ReflectionAccess.args(itemHandlerHigh,
                                        (byte) itemHandlerByte, itemHandlerLow);
                                    Method itemMethod = ReflectionAccess.method(-964963793964690509L,
                                        lambdaKey);
                                    FeedbackItem chosen = candidate;
                                    CompletionHandler itemCompletion;
                                    try {
                                      itemCompletion = (CompletionHandler) itemMethod.invoke(chosen,
                                          itemArgs);
                                    } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                    // Items with a non-null handler result are skipped; the search
                                    // stops at the first null one.
                                    if (itemCompletion != null) {
                                      continue;
                                    }
                                    candidate = item;
                                    break selected;
                                  } catch (IllegalArgumentException ex) {
                                    guardFailure = ex;
                                  }
                                } catch (IllegalArgumentException ex) {
                                  rethrowFailure = ex;
                                  throw passThrough(rethrowFailure);
                                }
                              }
                              try {
                                throw passThrough(guardFailure);
                              } catch (IllegalArgumentException ex) {
                                rethrowFailure = ex;
                              }
                              throw passThrough(rethrowFailure);
                            }
                            Object[] itemArgs = ReflectionAccess.args(itemClientKey);
                            Method itemMethod = ReflectionAccess.method(-970974716874499688L, lambdaKey);
                            FeedbackItem chosen = candidate;
                            try {
                              itemClient = (ClientInstance) itemMethod.invoke(chosen, itemArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            break;
                          }
                        }
                        ReportCategory category;
                        // Same three-way category choice, comparing tickets by reference.
                        categorized: {
                          FeedbackTicket actual;
                          FeedbackTicket expected;
                          compared: {
                            otherCategory: {
                              IllegalArgumentException guardFailure;
                              try {
                                actual = result;
                                expected = (FeedbackTicket) ReflectionAccess.field(-972768901457811604L,
                                    lambdaKey).get(null);
                                if (innerFlags == null) {
                                  break compared;
                                }
                                if (actual != expected) {
                                  break otherCategory;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  throw passThrough(guardFailure);
                                }
                              }
                              try {
                                category = (ReportCategory) ReflectionAccess.field(-971608846938102680L,
                                    lambdaKey).get(null);
                                break categorized;
                              } catch (IllegalArgumentException ex) {
                                guardFailure = ex;
                              }
                              throw passThrough(guardFailure);
                            }
                            actual = result;
                            expected = (FeedbackTicket) ReflectionAccess.field(-970742364067834958L,
                                lambdaKey).get(null);
                          }
                          try {
                            if (actual == expected) {
                              category = (ReportCategory) ReflectionAccess.field(-966131494421817626L,
                                  lambdaKey).get(null);
                              break categorized;
                            }
                          } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                          }
                          category = (ReportCategory) ReflectionAccess.field(-966060163394783477L,
                              lambdaKey).get(null);
                        }
                        ReportCategory selectedCategory = category;
                        ClientInstance reportClient;
                        ReportSource source;
                        FeedbackPayload payload;
                        payloadBuilt: {
                          noPayload: {
                            boolean passed;
                            payloadDecided: {
                              IllegalArgumentException guardFailure;
                              try {
                                // The client of the selected item, or null if none was selected,
                                // goes into the report.
                                reportClient = itemClient;
                                source = (ReportSource) ReflectionAccess.field(-967131271200325503L,
                                    lambdaKey).get(null);
                                Object[] callArgs = ReflectionAccess.args(consentKey);
                                Method callMethod = ReflectionAccess.method(-965905983814112792L, lambdaKey);
                                try {
                                  passed = (Boolean) callMethod.invoke(result, callArgs);
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                                if (innerFlags == null) {
                                  break payloadDecided;
                                }
                                if (passed) {
                                  break noPayload;
                                }
                              } catch (IllegalArgumentException ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (IllegalArgumentException inner) {
                                  guardFailure = inner;
                                  throw passThrough(guardFailure);
                                }
                              }
                              try {
                                Object[] callArgs = ReflectionAccess.args(runningKey);
                                Method callMethod = ReflectionAccess.method(-965048345679076992L, lambdaKey);
                                try {
                                  passed = (Boolean) callMethod.invoke(this, callArgs);
                                  break payloadDecided;
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                              } catch (IllegalArgumentException ex) {
                                guardFailure = ex;
                              }
                              throw passThrough(guardFailure);
                            }
                            try {
                              // The payload is built only when the ticket test fails and the
                              // running check passes.
                              if (passed) {
                                Object[] callArgs = ReflectionAccess.args(messageKey,
                                    decode(1862635770 + 10045, 1862635770 + 8726, (int) lambdaKey),
                                    new Object[]{});
                                Method callMethod = ReflectionAccess.method(-975590161942009685L, lambdaKey);
                                String message;
                                try {
                                  message = (String) callMethod.invoke(null, callArgs);
                                } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                                }
                                payload = new FeedbackPayload<>(null, message);
                                break payloadBuilt;
                              }
                            } catch (IllegalArgumentException ex) {
                              throw passThrough(ex);
                            }
                          }
                          payload = null;
                        }
                        FeedbackPayload finalPayload = payload;
                        // Sends the report and ends the callback; the arguments are in the same
                        // order as in the failure path.
                        Object[] callArgs = ReflectionAccess.args(application, reportClient, reportKey, source,
                            selectedCategory, finalPayload);
                        Method callMethod = ReflectionAccess.method(-971488923585623174L, lambdaKey);
                        try {
                          callMethod.invoke(this, callArgs);
                          return;
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      }
                      try {
                        throw passThrough(stepFailure);
                      } catch (IllegalArgumentException ex) {
                        abortFailure = ex;
                      }
                    }
                    try {
                      throw passThrough(abortFailure);
                    } catch (IllegalArgumentException ex) {
                      finalAbort = ex;
                    }
                    throw passThrough(finalAbort);
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }, scheduleLow);
                Method followUpMethod = ReflectionAccess.method(3104595708067762768L, key);
                try {
                  followUpMethod.invoke(null, followUpArgs);
                  // The success path ends once the follow-up callback is scheduled.
                  return;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
            }
            throw passThrough(pending);
          }
          try {
            throw pendingInvocation.getTargetException();
          } catch (IllegalArgumentException ex) {
            argumentFailure = ex;
          }
        }
        try {
          throw passThrough(argumentFailure);
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
      }
      // Reached only when an IllegalArgumentException was captured on the way; it is thrown again
      // as the same object.
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Lets SessionBase.complete run, except when the task's client passes its first test and this
   * session then fails its running check. In that case an update is queued through a scheduled
   * application callback and a static ticket is returned instead.
   */
  @Override
  @Nullable
  protected FeedbackTicket complete(FeedbackTask task, boolean force, long key) {
    try {
      long clientKey = key ^ 0x3c506480fc90L;
      long consentKey = key ^ 0x6d71802a902eL;
      long runningKey = key ^ 0x3944676209e8L;
      long scheduleKey = key ^ 0x72170489de66L;
      int scheduleHigh = (int) (scheduleKey >>> 32);
      int scheduleByte = (int) (scheduleKey << 32 >>> 56);
      int scheduleLow = (int) (scheduleKey << 40 >>> 40);
      long superKey = key ^ 0L;
      int[] flags = ControlFlags.flags();
      Object[] clientArgs = ReflectionAccess.args(clientKey);
      Method clientMethod = ReflectionAccess.method(2995011506380947094L, key);
      ClientInstance taskClient;
      int[] currentFlags;
      try {
        // The client is taken from the task through an instance method. A null task makes
        // Method.invoke throw NullPointerException.
        taskClient = (ClientInstance) clientMethod.invoke(task, clientArgs);
        currentFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      SessionBase session;
      delegated: {
        proceed: {
          boolean allowed;
          decided: {
            IllegalArgumentException failure;
            IllegalArgumentException finalFailure;
            failed: {
              try {
                Object[] consentArgs = ReflectionAccess.args(consentKey);
                Method consentMethod = ReflectionAccess.method(2955198178848069730L, key);
                try {
                  allowed = (Boolean) consentMethod.invoke(taskClient, consentArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                // With flags absent, the first test alone decides, and a failing client test then
                // queues the update instead of delegating.
                if (currentFlags == null) {
                  break decided;
                }
                // A client that fails the first test is not handled here; complete falls through
                // to the superclass.
                if (!allowed) {
                  break proceed;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                  failure = inner;
                  break failed;
                }
              }
              try {
                try {
                  session = this;
                  if (currentFlags == null) {
                    break delegated;
                  }
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                  break failed;
                }
                Object[] runningArgs = ReflectionAccess.args(runningKey);
                Method runningMethod = ReflectionAccess.method(2984767541258664567L, key);
                EapFeedbackSession self = (EapFeedbackSession) session;
                try {
                  // The running check replaces allowed, and its value decides between the queued
                  // update and delegation.
                  allowed = (Boolean) runningMethod.invoke(self, runningArgs);
                  break decided;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                finalFailure = ex;
                throw passThrough(finalFailure);
              }
            }
            try {
              throw passThrough(failure);
            } catch (IllegalArgumentException ex) {
              finalFailure = ex;
            }
            throw passThrough(finalFailure);
          }
          try {
            if (!allowed) {
              // Schedules a callback through a static method with the key triple and a field
              // value. The callback passes a Runnable to a method on the application without a
              // modality argument.
              Object[] scheduleArgs = ReflectionAccess.args(scheduleHigh, (byte) scheduleByte,
                  ReflectionAccess.field(2954372100827356913L, key).get(this),
                  (ApplicationCallback) application -> {
                try {
                  long laterKey = 139337245616668L;
                  Object[] laterArgs = ReflectionAccess.args((Runnable) () -> {
                    try {
                      long runKey = 58149237119095L;
                      long targetKey = runKey ^ 0x531f2d88e4dcL;
                      long updateKey = runKey ^ 0x316122f36673L;
                      Object[] targetArgs = ReflectionAccess.args(targetKey);
                      Method targetMethod = ReflectionAccess.method(6457682313334030431L,
                          runKey);
                      Object target;
                      try {
                        // The Runnable resolves a target from this session, then calls an update
                        // method on it with updateKey, the task's client, false, and the force
                        // flag captured from complete.
                        target = targetMethod.invoke(this, targetArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] updateArgs = ReflectionAccess.args(updateKey, taskClient, false, force);
                      Method updateMethod = ReflectionAccess.method(6480770270822297447L,
                          runKey);
                      try {
                        updateMethod.invoke(target, updateArgs);
                        return;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw rethrow(thrown);
                    }
                  });
                  Method laterMethod = ReflectionAccess.method(7780217382484555043L, laterKey);
                  try {
                    laterMethod.invoke(application, laterArgs);
                    return;
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }, scheduleLow);
              Method scheduleMethod = ReflectionAccess.method(2954818596923953220L, key);
              try {
                scheduleMethod.invoke(null, scheduleArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // Returns a ticket read from a static field instead of the superclass result.
              return (FeedbackTicket) ReflectionAccess.field(2987651232759450262L, key).get(null);
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
        }
        session = this;
      }
      // Delegates through superComplete with task and force unchanged and a derived key.
      return ((EapFeedbackSession) session).superComplete(task, force, superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes false and a derived key to an instance method of this session. The argument shape
   * matches notifyProject.
   */
  @Override
  protected final void deactivate(long key) {
    try {
      Object[] notifyArgs = ReflectionAccess.args(false, key ^ 0x6aa7880cd058L);
      Method notifyMethod = ReflectionAccess.method(-8367450791943478146L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Counterpart of deactivate, passing true and a different derived key.
   */
  @Override
  protected final void activate(long key) {
    try {
      Object[] notifyArgs = ReflectionAccess.args(true, key ^ 0xe5889b3c8aaL);
      Method notifyMethod = ReflectionAccess.method(-7849014210282718068L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Failures while notifying are ignored.
  private void notifyProject(boolean enabled, long key) {
    // With flags present, a null project or a null application ends the call early.
    int[] flags = ControlFlags.flags();
    try {
      Object projectFuture = ReflectionAccess.field(6608869202683292742L, key).get(this);
      // Calls a method on the project future with 10 and TimeUnit.MILLISECONDS, the argument shape
      // of a bounded Future.get. A timeout or any other failure lands in the empty catch at the
      // end, so nothing is notified when the project is not ready in time.
      Object[] getArgs = ReflectionAccess.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionAccess.method(6608924739774737499L, key);
      Object value;
      try {
        value = getMethod.invoke(projectFuture, getArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Project project = (Project) value;
      Project checkedProject;
      try {
        checkedProject = project;
        if (flags != null) {
          if (checkedProject == null) {
            return;
          }
          checkedProject = project;
        }
      } catch (Throwable failure) {
        throw passThrough(failure);
      }
      // A disposed project is not notified.
      if (!checkedProject.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application checkedApplication;
        try {
          checkedApplication = application;
          // A negative key ends the call before anything is queued.
          if (key < 0L) {
            return;
          }
          if (flags != null) {
            if (checkedApplication == null) {
              return;
            }
            checkedApplication = application;
          }
        } catch (Throwable failure) {
          throw passThrough(failure);
        }
        // The Runnable checks disposal again, since the project may be disposed before it runs.
        // Only a live project is passed, with the boxed flag, to a consumer read from a field.
        Object[] laterArgs = ReflectionAccess.args((Runnable) () -> {
          try {
            long runKey = 39911557833897L;
            try {
              if (!project.isDisposed()) {
                Object consumer = ReflectionAccess.field(2684455684102173152L, runKey).get(this);
                Object[] acceptArgs = ReflectionAccess.args(project, Boolean.valueOf(enabled));
                Method acceptMethod = ReflectionAccess.method(2724408796539441067L, runKey);
                try {
                  acceptMethod.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              return;
            } catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ModalityState.nonModal());
        // The Runnable goes to a method on the Application together with ModalityState.nonModal(),
        // so it waits until no modal dialog is showing.
        Method laterMethod = ReflectionAccess.method(6615340396071674922L, key);
        Application receiver = checkedApplication;
        try {
          laterMethod.invoke(receiver, laterArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
    } catch (Throwable ignored) {}
  }

  /**
   * Starts the superclass async work first. If the project future passes one check and fails
   * another, the resulting Deferred is wrapped so that a LicensingFacade value is also passed,
   * with the project, to a consumer. Otherwise the superclass Deferred is returned as is.
   */
  @Override
  @NotNull
  public Deferred startAsync(int keyHigh, byte keyByte, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long superKey = key ^ 0L;
      int superHigh = (int) (superKey >>> 32);
      int superByte = (int) (superKey << 32 >>> 56);
      int superLow = (int) (superKey << 40 >>> 40);
      long mapKey = key ^ 0x2310d67d9116L;
      int[] flags = ControlFlags.flags();
      // The superclass start runs before any check in this method.
      Deferred deferred = super.startAsync(superHigh, (byte) superByte, superLow);
      int[] currentFlags = flags;
      IllegalArgumentException failure;
      IllegalArgumentException finalFailure;
      failed: {
        plain: {
          boolean ready;
          decided: {
            IllegalArgumentException checkFailure;
            try {
              Object projectFuture = ReflectionAccess.field(3644045984266945891L, key).get(this);
              Object[] doneArgs = ReflectionAccess.noArgs();
              Method doneMethod = ReflectionAccess.method(3610501251793509039L, key);
              try {
                // First no-argument boolean on the project future; false returns the unwrapped
                // Deferred.
                ready = (Boolean) doneMethod.invoke(projectFuture, doneArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (currentFlags == null) {
                break decided;
              }
              if (!ready) {
                break plain;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException inner) {
                checkFailure = inner;
                throw passThrough(checkFailure);
              }
            }
            try {
              Object projectFuture = ReflectionAccess.field(3644045984266945891L, key).get(this);
              Object[] cancelledArgs = ReflectionAccess.noArgs();
              Method cancelledMethod = ReflectionAccess.method(3647747446271447324L, key);
              try {
                // Second no-argument boolean; true also returns the unwrapped Deferred, so
                // wrapping happens only when the first is true and the second false.
                ready = (Boolean) cancelledMethod.invoke(projectFuture, cancelledArgs);
                break decided;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              checkFailure = ex;
            }
            throw passThrough(checkFailure);
          }
          try {
            if (ready) {
              break plain;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            break failed;
          }
          try {
            // The mapping is built by a static method given GlobalScope.INSTANCE, the Deferred,
            // mapKey and a function. The function returns its input value in every branch, so
            // values passing through are not altered.
            Object[] mapArgs = ReflectionAccess.args(GlobalScope.INSTANCE, deferred, mapKey,
                (Function<Object, Object>) value -> {
              try {
                long mapSeed = 27406026713782L;
                int[] lambdaFlags = ControlFlags.flags();
                Object output;
                converted: {
                  try {
                    output = value;
                    if (lambdaFlags == null) {
                      return output;
                    }
                    // Only LicensingFacade values trigger the notification; any other value, null
                    // included, passes straight through.
                    if (!(output instanceof LicensingFacade)) {
                      break converted;
                    }
                  } catch (Throwable problem) {
                    throw passThrough(problem);
                  }
                  try {
                    // Gets the project from a field of this session through a no-argument call. It
                    // then queues a Runnable that passes the project and the facade to a consumer
                    // field; ModalityState.any() lets that Runnable run even while a modal dialog
                    // is open.
                    Object source = ReflectionAccess.field(-6101439710449361758L, mapSeed)
                        .get(this);
                    Object[] projectArgs = ReflectionAccess.noArgs();
                    Method projectMethod = ReflectionAccess.method(-6101291412711519494L, mapSeed);
                    Object resolvedProject;
                    try {
                      resolvedProject = projectMethod.invoke(source, projectArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Project project = (Project) resolvedProject;
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArgs = ReflectionAccess.args((Runnable) () -> {
                      try {
                        long runKey = 92178563488230L;
                        Object consumer = ReflectionAccess.field(6341519025408271461L, runKey)
                            .get(this);
                        Object[] acceptArgs = ReflectionAccess.args(project,
                            (LicensingFacade) value);
                        Method acceptMethod = ReflectionAccess.method(6377234257640469220L,
                            runKey);
                        try {
                          acceptMethod.invoke(consumer, acceptArgs);
                          return;
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    }, ModalityState.any());
                    // The Runnable goes to a method on the Application. Any failure while queuing
                    // it is swallowed, so the mapped Deferred still yields the value.
                    Method laterMethod = ReflectionAccess.method(-6112978551858522930L, mapSeed);
                    try {
                      laterMethod.invoke(application, laterArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (Throwable error) {}
                }
                output = value;
                return output;
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            Method mapMethod = ReflectionAccess.method(3647819320102997384L, key);
            Deferred mapped;
            try {
              mapped = (Deferred) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // A null mapped Deferred together with a non-positive keyByte triggers a static call
            // with argument 5.
            if (keyByte <= 0 && mapped == null) {
              Object[] nullArgs = ReflectionAccess.args(5);
              Method reportMethod = ReflectionAccess.method(3643981851834254773L, key);
              try {
                reportMethod.invoke(null, nullArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            return mapped;
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
        }
        try {
          try {
            // In the unwrapped case, a non-null Deferred is returned. A null one first triggers a
            // static call with argument 4, and is returned only if that call does not throw.
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            break failed;
          }
          Object[] nullArgs = ReflectionAccess.args(4);
          Method reportMethod = ReflectionAccess.method(3643981851834254773L, key);
          try {
            reportMethod.invoke(null, nullArgs);
            return deferred;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          finalFailure = ex;
          throw passThrough(finalFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException ex) {
        finalFailure = ex;
      }
      throw passThrough(finalFailure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Clears a boolean field, releases an attached object, gathers the router and another field into
   * a SmartList, and passes the list to a static cleanup. SessionBase.dispose then runs after the
   * cleanup, and also when a step throws.
   */
  @Override
  protected void dispose(long key) {
    try {
      long releaseKey = key ^ 0x2d8573177dc7L;
      long cleanupKey = key ^ 0x3db0879a2a5fL;
      long superKey = key ^ 0L;
      int[] flags = ControlFlags.flags();
      try {
        // Cleared first, before any release or cleanup call.
        ReflectionAccess.field(-668037315376944148L, key).setBoolean(this, false);
        Object attached = ReflectionAccess.field(-663439265520265831L, key).get(this);
        // The attached object's release method gets releaseKey and null.
        Object[] releaseArgs = ReflectionAccess.args(releaseKey, null);
        Method releaseMethod = ReflectionAccess.method(-665441118069787922L, key);
        try {
          releaseMethod.invoke(attached, releaseArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        SmartList disposables = new SmartList();
        SessionRouter router = (SessionRouter) ReflectionAccess.field(-660453730824898895L, key).get(this);
        collected: {
          routerAdded: {
            IllegalArgumentException failure;
            try {
              if (flags == null) {
                return;
              }
              try {
                // Only a positive key collects anything: the router when it is non-null, then
                // another field's value. With a zero or negative key the list stays empty but is
                // still passed to the cleanup.
                if (key > 0L) {
                  if (router != null) {
                    Object[] addRouterArgs = ReflectionAccess.args(router);
                    Method addRouterMethod = ReflectionAccess.method(-652099473095824517L, key);
                    try {
                      addRouterMethod.invoke(disposables, addRouterArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  break routerAdded;
                }
                break collected;
              } catch (IllegalArgumentException ex) {
                failure = ex;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException inner) {
                failure = inner;
              }
            }
            throw passThrough(failure);
          }
          Object[] addArgs = ReflectionAccess.args(ReflectionAccess.field(-665144900486920215L,
              key).get(this));
          Method addMethod = ReflectionAccess.method(-668141768252762609L, key);
          try {
            addMethod.invoke(disposables, addArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        // The static cleanup receives cleanupKey and the collected list.
        Object[] cleanupArgs = ReflectionAccess.args(cleanupKey, disposables);
        Method cleanupMethod = ReflectionAccess.method(-675776426777357144L, key);
        try {
          cleanupMethod.invoke(null, cleanupArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable error) {
        super.dispose(superKey);
        throw error;
      }
      super.dispose(superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a null argument or a null return value.
  private static void reportNull(int index) {
    try {
      long seed = 12604525234465L;
      int[] flags = ControlFlags.flags();
      String format;
      formatChosen: {
        try {
          // Indices 4 and 5 share one format with two arguments; every other index uses a second
          // format with three.
          switch (index) {
            case 4:
            case 5:
              break;
            default:
              format = decode(-1203746880 + -(char) -14918, 1203746880 + 29316, (int) seed);
              break formatChosen;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        format = decode(-1203746880 + -(char) -14919, -1203746880 - 26185, (int) seed);
      }
      int size;
      sized: {
        IllegalArgumentException failure;
        try {
          // With flags present, size follows the format: 2 for indices 4 and 5, 3 for any other
          // index.
          size = index;
          if (flags == null) {
            break sized;
          }
          switch (size) {
            case 4:
            case 5:
              size = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          size = 3;
          break sized;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      Object[] formatArgs;
      filled: {
        IllegalArgumentException returnFailure;
        returnCase: {
          IllegalArgumentException thirdFailure;
          thirdFailed: {
            thirdCase: {
              IllegalArgumentException secondFailure;
              secondFailed: {
                secondCase: {
                  IllegalArgumentException firstFailure;
                  firstFailed: {
                    firstCase: {
                      IllegalArgumentException defaultFailure;
                      defaultFailed: {
                        try {
                          formatArgs = new Object[size];
                          if (flags == null) {
                            break filled;
                          }
                          // Slot 0 gets one decoded entry per case: index 1, 2 or 3, the pair 4
                          // and 5, or a default for any other value.
                          switch (index) {
                            case 1:
                              break firstCase;
                            case 2:
                              break secondCase;
                            case 3:
                              break thirdCase;
                            case 4:
                            case 5:
                              break returnCase;
                            default:
                              break;
                          }
                        } catch (IllegalArgumentException ex) {
                          try {
                            throw passThrough(ex);
                          } catch (IllegalArgumentException inner) {
                            defaultFailure = inner;
                            break defaultFailed;
                          }
                        }
                        try {
                          try {
                            formatArgs[0] = decode(-1203746880 + -(char) -14912,
                                1203746880 + (char) -28053, (int) seed);
                            if (flags == null) {
                              break firstCase;
                            }
                            break filled;
                          } catch (IllegalArgumentException ex) {
                            defaultFailure = ex;
                          }
                        } catch (IllegalArgumentException ex) {
                          firstFailure = ex;
                          break firstFailed;
                        }
                      }
                      try {
                        throw passThrough(defaultFailure);
                      } catch (IllegalArgumentException ex) {
                        firstFailure = ex;
                        break firstFailed;
                      }
                    }
                    try {
                      try {
                        formatArgs[0] = decode(-1203746880 + -(char) -14913, -1203746880 - 30517, (int) seed);
                        if (flags == null) {
                          break secondCase;
                        }
                        break filled;
                      } catch (IllegalArgumentException ex) {
                        firstFailure = ex;
                      }
                    } catch (IllegalArgumentException ex) {
                      secondFailure = ex;
                      break secondFailed;
                    }
                  }
                  try {
                    throw passThrough(firstFailure);
                  } catch (IllegalArgumentException ex) {
                    secondFailure = ex;
                    break secondFailed;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decode(-1203746880 + -(char) -14914, -1203746880 + -(char) -18373, (int) seed);
                    if (flags == null) {
                      break thirdCase;
                    }
                    break filled;
                  } catch (IllegalArgumentException ex) {
                    secondFailure = ex;
                  }
                } catch (IllegalArgumentException ex) {
                  thirdFailure = ex;
                  break thirdFailed;
                }
              }
              try {
                throw passThrough(secondFailure);
              } catch (IllegalArgumentException ex) {
                thirdFailure = ex;
                break thirdFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decode(-1203746880 + -(char) -14915, -1203746880 - 20254, (int) seed);
                if (flags == null) {
                  break returnCase;
                }
                break filled;
              } catch (IllegalArgumentException ex) {
                thirdFailure = ex;
              }
            } catch (IllegalArgumentException ex) {
              returnFailure = ex;
              throw passThrough(returnFailure);
            }
          }
          try {
            throw passThrough(thirdFailure);
          } catch (IllegalArgumentException ex) {
            returnFailure = ex;
            throw passThrough(returnFailure);
          }
        }
        try {
          formatArgs[0] = decode(-1203746880 + -(char) -14924, 1203746880 + (char) -19719, (int) seed);
          break filled;
        } catch (IllegalArgumentException ex) {
          returnFailure = ex;
        }
        throw passThrough(returnFailure);
      }
      secondArgument: {
        IllegalArgumentException failure;
        try {
          // Slot 1 depends only on whether the index is 4 or 5.
          switch (index) {
            case 4:
            case 5:
              break;
            default:
              formatArgs[1] = decode(-1203746880 + -(char) -14925, -1203746880 - 21682, (int) seed);
              if (flags == null) {
                break;
              }
              break secondArgument;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        try {
          formatArgs[1] = decode(-1203746880 + -(char) -14926, -1203746880 + -(char) -27124, (int) seed);
          break secondArgument;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      thirdArgument: {
        IllegalArgumentException failure;
        IllegalArgumentException finalFailure;
        methodFailed: {
          methodCase: {
            IllegalArgumentException caseFailure;
            paramFailed: {
              try {
                // Slot 2 exists only for the three-argument format. Indices 1 and 2 share one
                // entry, 3 has its own, and any other index takes a third.
                switch (index) {
                  case 1:
                  case 2:
                    break;
                  case 3:
                    break methodCase;
                  case 4:
                  case 5:
                    break thirdArgument;
                  default:
                    formatArgs[2] = decode(-1203746880 + -(char) -14927, 1203746880 + 22323, (int) seed);
                    if (flags == null) {
                      break;
                    }
                    break thirdArgument;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException inner) {
                  caseFailure = inner;
                  break paramFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = decode(-1203746880 + -(char) -14920, -1203746880 + -(char) -29261, (int) seed);
                  if (flags == null) {
                    break methodCase;
                  }
                  break thirdArgument;
                } catch (IllegalArgumentException ex) {
                  caseFailure = ex;
                }
              } catch (IllegalArgumentException ex) {
                failure = ex;
                break methodFailed;
              }
            }
            try {
              throw passThrough(caseFailure);
            } catch (IllegalArgumentException ex) {
              failure = ex;
              break methodFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decode(-1203746880 + -(char) -14921, 1203746880 + (char) -14583, (int) seed);
              break thirdArgument;
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
          } catch (IllegalArgumentException ex) {
            finalFailure = ex;
            throw passThrough(finalFailure);
          }
        }
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException ex) {
          finalFailure = ex;
        }
        throw passThrough(finalFailure);
      }
      RuntimeException exception;
      created: {
        String message;
        try {
          // The formatted message becomes an IllegalStateException for indices 4 and 5 and an
          // IllegalArgumentException for all others.
          message = String.format(format, formatArgs);
          switch (index) {
            case 4:
            case 5:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break created;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        exception = new IllegalStateException(message);
      }
      // reportNull has no normal return: this exception leaves through the outer catch and rethrow
      // unchanged.
      throw exception;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns the given exception unchanged.
  private static Throwable passThrough(Throwable exception) {
    // Used as throw passThrough(e), so the thrown object is the same instance with its original
    // stack trace.
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decode(int index, int mask, int seed) {
    // Maps the arguments to a slot by XOR and keeps the low 16 bits. With index 0x4b26 and seed 1,
    // the slot is 0x4b26 ^ 1 ^ 0x4b25 = 2.
    int slot = (index ^ seed ^ 0x4b25) & 0xffff;
    // Each slot is transformed only once; later calls return the cached interned string without
    // reading ENCODED again.
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int shift;
      // The low byte of the first stored character picks a per-string offset from a 256-entry
      // table; values above 254 take the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 72; break;
        case 1: shift = 95; break;
        case 2: shift = 20; break;
        case 3: shift = 51; break;
        case 4: shift = 50; break;
        case 5: shift = 34; break;
        case 6: shift = 52; break;
        case 7: shift = 200; break;
        case 8: shift = 36; break;
        case 9: shift = 12; break;
        case 10: shift = 37; break;
        case 11: shift = 121; break;
        case 12: shift = 24; break;
        case 13: shift = 141; break;
        case 14: shift = 82; break;
        case 15: shift = 236; break;
        case 16: shift = 131; break;
        case 17: shift = 147; break;
        case 18: shift = 183; break;
        case 19: shift = 240; break;
        case 20: shift = 181; break;
        case 21: shift = 222; break;
        case 22: shift = 209; break;
        case 23: shift = 43; break;
        case 24: shift = 213; break;
        case 25: shift = 98; break;
        case 26: shift = 110; break;
        case 27: shift = 175; break;
        case 28: shift = 27; break;
        case 29: shift = 158; break;
        case 30: shift = 196; break;
        case 31: shift = 171; break;
        case 32: shift = 79; break;
        case 33: shift = 255; break;
        case 34: shift = 106; break;
        case 35: shift = 68; break;
        case 36: shift = 59; break;
        case 37: shift = 21; break;
        case 38: shift = 230; break;
        case 39: shift = 118; break;
        case 40: shift = 157; break;
        case 41: shift = 212; break;
        case 42: shift = 97; break;
        case 43: shift = 193; break;
        case 44: shift = 214; break;
        case 45: shift = 192; break;
        case 46: shift = 46; break;
        case 47: shift = 61; break;
        case 48: shift = 111; break;
        case 49: shift = 199; break;
        case 50: shift = 151; break;
        case 51: shift = 245; break;
        case 52: shift = 116; break;
        case 53: shift = 219; break;
        case 54: shift = 143; break;
        case 55: shift = 3; break;
        case 56: shift = 30; break;
        case 57: shift = 191; break;
        case 58: shift = 250; break;
        case 59: shift = 208; break;
        case 60: shift = 142; break;
        case 61: shift = 7; break;
        case 62: shift = 103; break;
        case 63: shift = 100; break;
        case 64: shift = 123; break;
        case 65: shift = 173; break;
        case 66: shift = 55; break;
        case 67: shift = 203; break;
        case 68: shift = 104; break;
        case 69: shift = 238; break;
        case 70: shift = 117; break;
        case 71: shift = 220; break;
        case 72: shift = 101; break;
        case 73: shift = 231; break;
        case 74: shift = 112; break;
        case 75: shift = 247; break;
        case 76: shift = 78; break;
        case 77: shift = 249; break;
        case 78: shift = 58; break;
        case 79: shift = 132; break;
        case 80: shift = 210; break;
        case 81: shift = 233; break;
        case 82: shift = 18; break;
        case 83: shift = 107; break;
        case 84: shift = 253; break;
        case 85: shift = 124; break;
        case 86: shift = 26; break;
        case 87: shift = 176; break;
        case 88: shift = 66; break;
        case 89: shift = 186; break;
        case 90: shift = 155; break;
        case 91: shift = 138; break;
        case 92: shift = 156; break;
        case 93: shift = 76; break;
        case 94: shift = 242; break;
        case 95: shift = 167; break;
        case 96: shift = 246; break;
        case 97: shift = 229; break;
        case 98: shift = 48; break;
        case 99: shift = 179; break;
        case 100: shift = 218; break;
        case 101: shift = 127; break;
        case 102: shift = 162; break;
        case 103: shift = 74; break;
        case 104: shift = 163; break;
        case 105: shift = 204; break;
        case 106: shift = 195; break;
        case 107: shift = 60; break;
        case 108: shift = 53; break;
        case 109: shift = 211; break;
        case 110: shift = 201; break;
        case 111: shift = 6; break;
        case 112: shift = 197; break;
        case 113: shift = 207; break;
        case 114: shift = 11; break;
        case 115: shift = 135; break;
        case 116: shift = 206; break;
        case 117: shift = 148; break;
        case 118: shift = 109; break;
        case 119: shift = 178; break;
        case 120: shift = 92; break;
        case 121: shift = 205; break;
        case 122: shift = 70; break;
        case 123: shift = 139; break;
        case 124: shift = 17; break;
        case 125: shift = 31; break;
        case 126: shift = 71; break;
        case 127: shift = 96; break;
        case 128: shift = 45; break;
        case 129: shift = 1; break;
        case 130: shift = 159; break;
        case 131: shift = 32; break;
        case 132: shift = 120; break;
        case 133: shift = 248; break;
        case 134: shift = 105; break;
        case 135: shift = 77; break;
        case 136: shift = 164; break;
        case 137: shift = 235; break;
        case 138: shift = 93; break;
        case 139: shift = 47; break;
        case 140: shift = 13; break;
        case 141: shift = 182; break;
        case 142: shift = 254; break;
        case 143: shift = 73; break;
        case 144: shift = 150; break;
        case 145: shift = 62; break;
        case 146: shift = 144; break;
        case 147: shift = 180; break;
        case 148: shift = 65; break;
        case 149: shift = 251; break;
        case 150: shift = 136; break;
        case 151: shift = 39; break;
        case 152: shift = 221; break;
        case 153: shift = 174; break;
        case 154: shift = 130; break;
        case 155: shift = 185; break;
        case 156: shift = 227; break;
        case 157: shift = 44; break;
        case 158: shift = 169; break;
        case 159: shift = 194; break;
        case 160: shift = 113; break;
        case 161: shift = 202; break;
        case 162: shift = 146; break;
        case 163: shift = 184; break;
        case 164: shift = 33; break;
        case 165: shift = 69; break;
        case 166: shift = 234; break;
        case 167: shift = 161; break;
        case 168: shift = 75; break;
        case 169: shift = 14; break;
        case 170: shift = 63; break;
        case 171: shift = 128; break;
        case 172: shift = 115; break;
        case 173: shift = 16; break;
        case 174: shift = 19; break;
        case 175: shift = 187; break;
        case 176: shift = 119; break;
        case 177: shift = 41; break;
        case 178: shift = 85; break;
        case 179: shift = 228; break;
        case 180: shift = 188; break;
        case 181: shift = 170; break;
        case 182: shift = 153; break;
        case 183: shift = 216; break;
        case 184: shift = 114; break;
        case 185: shift = 90; break;
        case 186: shift = 64; break;
        case 187: shift = 0; break;
        case 188: shift = 198; break;
        case 189: shift = 189; break;
        case 190: shift = 29; break;
        case 191: shift = 4; break;
        case 192: shift = 252; break;
        case 193: shift = 168; break;
        case 194: shift = 91; break;
        case 195: shift = 217; break;
        case 196: shift = 38; break;
        case 197: shift = 10; break;
        case 198: shift = 94; break;
        case 199: shift = 40; break;
        case 200: shift = 87; break;
        case 201: shift = 102; break;
        case 202: shift = 89; break;
        case 203: shift = 232; break;
        case 204: shift = 99; break;
        case 205: shift = 133; break;
        case 206: shift = 145; break;
        case 207: shift = 5; break;
        case 208: shift = 9; break;
        case 209: shift = 83; break;
        case 210: shift = 84; break;
        case 211: shift = 224; break;
        case 212: shift = 67; break;
        case 213: shift = 225; break;
        case 214: shift = 88; break;
        case 215: shift = 81; break;
        case 216: shift = 160; break;
        case 217: shift = 241; break;
        case 218: shift = 8; break;
        case 219: shift = 243; break;
        case 220: shift = 172; break;
        case 221: shift = 22; break;
        case 222: shift = 165; break;
        case 223: shift = 129; break;
        case 224: shift = 86; break;
        case 225: shift = 140; break;
        case 226: shift = 28; break;
        case 227: shift = 244; break;
        case 228: shift = 80; break;
        case 229: shift = 215; break;
        case 230: shift = 56; break;
        case 231: shift = 152; break;
        case 232: shift = 126; break;
        case 233: shift = 122; break;
        case 234: shift = 15; break;
        case 235: shift = 2; break;
        case 236: shift = 23; break;
        case 237: shift = 54; break;
        case 238: shift = 223; break;
        case 239: shift = 149; break;
        case 240: shift = 166; break;
        case 241: shift = 134; break;
        case 242: shift = 125; break;
        case 243: shift = 49; break;
        case 244: shift = 25; break;
        case 245: shift = 35; break;
        case 246: shift = 177; break;
        case 247: shift = 137; break;
        case 248: shift = 108; break;
        case 249: shift = 42; break;
        case 250: shift = 154; break;
        case 251: shift = 190; break;
        case 252: shift = 57; break;
        case 253: shift = 237; break;
        case 254: shift = 226; break;
        default: shift = 239; break;
      }
      int offset = shift;
      int mixed;
      // Two starting keys come from the low and high bytes of mask XOR seed, each reduced by the
      // offset and wrapped into 0 to 255. With mask XOR seed 0x1234 and an offset of 20, evenKey
      // is 52 - 20 = 32 and oddKey is 18 - 20 + 256 = 254.
      int evenKey = ((mixed = mask ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and each key changes after use: its 8 bits
      // rotate right by 3, then it is XORed with the character just produced and masked to a byte.
      // With evenKey 32 and an output of 65, the next evenKey is 4 XOR 65 = 69.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned before caching, so equal decoded strings share one instance.
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  /**
   * Throws its argument as the type parameter T. Because T is inferred as an unchecked type at
   * each call site, checked exceptions pass through without a throws clause. The RuntimeException
   * return type only lets callers write throw rethrow(t); no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Calls the superclass implementation of complete.
  private FeedbackTicket superComplete(FeedbackTask task, boolean force, long key) {
    return super.complete(task, force, key);
  }
}
