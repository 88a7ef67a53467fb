/*
 * Drives a confirmation and feedback flow on top of Registry2. The constructor takes a descriptor,
 * a date, a generation number, several strings, a license collection, a project future, two
 * callbacks and a pending file, and builds a ConfirmDialog session. submitFeedback may build an
 * EventRouter, then starts the host and hands off to completeSubmission. completeSubmission
 * decides whether to schedule a notification callback, a clamped timer and a submission callback
 * that ends in an AppHandler request. findState, getDeferredTask, reset and isChangeContext adjust
 * the Registry2 behaviour, and notifyConfirmation passes a project and a flag to a consumer on the
 * UI thread. Instance fields are read through ReflectionHelper handles picked by a numeric id plus
 * a long key, and many branches depend on whether Guard.markers() returns null.
 */
package com.intellij.ide.access.cache;

import com.intellij.account.record.AccountRecord;
import com.intellij.ide.access.BasicBootstrapContext;
import com.intellij.ide.access.ConfirmDialog;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.access.FeedbackHost;
import com.intellij.ide.access.Marker;
import com.intellij.ide.access.flow.AppHandler;
import com.intellij.ide.consent2.ApplicationCallback;
import com.intellij.ide.access.flow.CreateDefaultJsonView;
import com.intellij.ide.access.flow.SessionRequest;
import com.intellij.ide.access.flow.TreeFilter;
import com.intellij.ide.access.license.LicenseEntry;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseRequest;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.common.util.ValuePair;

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

public class EapFeedbackNotifier extends Registry2 {
  /**
   * Built once in the static initializer by joining a decoded table entry with the string returned
   * by a reflective call on a static field's value.
   */
  private static final String endpoint;

  private final ConfirmDialog session;
  private final BiConsumer<? super Project, Boolean> finishConfirmation;
  private final BiConsumer<? super Project, ? super LicensingFacade> onResult;
  private final Future<? extends Project> projectFuture;
  private final Descriptor descriptor;
  private final Date date;
  private final int applyFrom;
  private final String pendingFeedbackDirName;
  private final Collection<LicenseInfo> infos;
  private final String descriptorJson;
  private final String feedbackMessage;
  /**
   * Volatile, so a write made on one thread is seen by readers on other threads without locking.
   */
  private volatile boolean pending;
  @NotNull
  private File myPendingFile;
  /**
   * Holds the 14 packed table entries in the order the static initializer produced them; decrypt
   * decodes them by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, with the same length, where a null slot means the entry
   * has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Any failure here is passed on through rethrow, so class initialization fails with the
    // original exception; the JVM wraps a non-Error in ExceptionInInitializerError.
    try {
      long key = 53093434695310L;
      // Derived key that is handed as the only argument to the reflective call that yields the
      // endpoint suffix.
      long methodKey = key ^ 0x6085cc6514feL;
      String[] strings = new String[14];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk; the length of each later chunk is read from the character that
      // follows the chunk before it.
      char chunkLength = '\u001a';
      // Starts at -1 because each pass first increments index past a length character; on the
      // first pass there is none, so reading starts at 0.
      int index = -1;
      int xorKey = 34;
      boolean lastPart = false;
      // The string table is packed in two parts, each made of length-prefixed chunks.
      while (true) {
        index++;
        char[] chars = data.substring(index, index + chunkLength).toCharArray();
        int position = 0;
        do {
          int mask;
          // The mask cycles with period 7, so position 9 uses the same mask as position 2; each
          // character is XORed with the part key combined with that mask.
          switch (position % 7) {
            case 0:
              mask = 123;
              break;
            case 1:
              mask = 117;
              break;
            case 2:
              mask = 65;
              break;
            case 3:
              mask = 48;
              break;
            case 4:
              mask = 85;
              break;
            case 5:
              mask = 28;
              break;
            default:
              mask = 63;
              break;
          }
          chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
          position++;
        } while (position < chars.length);
        // Interning lets equal decoded strings share one instance; count advances once per chunk
        // across both parts.
        strings[count++] = new String(chars).intern();
        // Moves index onto the character that follows the chunk. If that is still inside the data,
        // it gives the next chunk length, and the next pass steps past it.
        if ((index += chunkLength) < dataLength) {
          chunkLength = data.charAt(index);
          continue;
        }
        // Set only after the switch to the second part, so reaching this point a second time ends
        // decoding.
        if (lastPart) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0019';
        index = -1;
        xorKey = 49;
        lastPart = true;
      }
      encryptedStrings = strings;
      decryptedStrings = new String[14];
      // The value of a static field is the receiver for the reflective call that produces the
      // suffix.
      Object target = ReflectionHelper.getField(-6968721176028489247L, key).get(null);
      String suffix = (String) call(target, ReflectionHelper.wrapArgs(methodKey), -6988516358565308310L, key);
      // The first two arguments are constant expressions that decrypt turns into a table slot and
      // a decoding seed; the key narrowed to int takes part in both.
      endpoint = decrypt(951043920 - (char) -17462, -951043920 - -29609, (int) key) + suffix + "";
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public EapFeedbackNotifier(Descriptor descriptor, Date date, int generation, String title, String summary, Collection list,
      String pendingDir, Future future, BiConsumer onDetails, long key, @NotNull BiConsumer onComplete,
      @NotNull File pendingFile) {
    // The title and descriptor go into a ContextKey passed to Registry2, next to a key derived by
    // XOR for the superclass.
    super(key ^ 0x7fdf8df99aabL, new ContextKey(title, descriptor));
    long descriptorKey = key ^ 0x6cf649260b4L;
    long requestKey = key ^ 0x7239e5c4fa3bL;
    // Splits a 64-bit key into the value without its low 16 bits and the low 16 bits alone. For
    // 0x123456789ABC the high part is 0x12345678 and the low part is 0x9ABC; the shift pair << 48
    // >>> 48 keeps only those 16 bits.
    long requestKeyHigh = requestKey >>> 16;
    int requestKeyLow = (int) (requestKey << 48 >>> 48);
    long sessionKey = key ^ 0x5371ff301ae7L;
    Marker[] markers = Guard.markers();
    try {
      // A boolean field is set to true through a handle before any of the final fields are
      // assigned.
      ReflectionHelper.getField(2469522990878420876L, key).setBoolean(this, true);
      this.descriptor = descriptor;
      Date startDate = date;
      // When Guard.markers() returns a non-null array, a null date is replaced by the current
      // time; otherwise the given date is stored as is, even null.
      if (markers != null) {
        startDate = startDate != null ? date : new Date();
      }
      this.date = startDate;
      this.applyFrom = generation;
      // The stored strings follow the argument order as written: title, summary and pendingDir go
      // to these fields in turn.
      this.pendingFeedbackDirName = title;
      this.feedbackMessage = summary;
      this.descriptorJson = pendingDir;
      // The stored collection is the result of a static reflective call on the given list, not the
      // list itself.
      this.infos = (Collection) call(null, ReflectionHelper.wrapArgs(list), 2449979406379354889L, key);
      this.projectFuture = future;
      // The request name comes from the descriptor, and the LicenseRequest carries the split
      // requestKey so that the called code can rebuild the full key.
      String requestName = (String) call(descriptor, ReflectionHelper.wrapArgs(descriptorKey), 2450965219134018172L, key);
      Object[] sessionArgs = ReflectionHelper.wrapArgs(sessionKey,
          new LicenseRequest(requestKeyHigh, requestName, (short) requestKeyLow));
      // The session is produced by a reflective call on this instance with the session key and the
      // request; the remaining fields are assigned after it.
      this.session = (ConfirmDialog) call(this, sessionArgs, 2468566905963816311L, key);
      this.finishConfirmation = onDetails;
      this.onResult = onComplete;
      // The pending file is stored through a field handle instead of a direct assignment.
      ReflectionHelper.getField(2468774257299703843L, key).set(this, pendingFile);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean isPending(long key) {
    try {
      return ReflectionHelper.getField(3948481312793230082L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ConfirmDialog getSession(long key) {
    try {
      return (ConfirmDialog) ReflectionHelper.getField(-6013065582515022070L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds an EapConfirmDialog tied to this instance, with a key derived by XOR.
   */
  private ConfirmDialog createSession(long key, SessionRequest request) {
    return new EapConfirmDialog(key ^ 0x74e46dba4a67L, this, request);
  }

  @Override
  @NotNull
  protected BasicBootstrapContext createRequest(long key) {
    try {
      return new EapBootstrapContext(this, (Descriptor) ReflectionHelper.getField(-8191784053428242630L, key).get(this),
          key ^ 0x3d6f132f330L,
          ReflectionHelper.getField(-8190936848442135787L, key).getInt(this),
          String.valueOf(ReflectionHelper.getField(-8190936848442135787L, key).getInt(this)),
          (String) ReflectionHelper.getField(-8191451905376233519L, key).get(this), this,
          (File) ReflectionHelper.getField(-8191563143808818128L, key).get(this));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  protected AppHandler createSubmission(Descriptor target, @NotNull CreateDefaultJsonView view,
      @NotNull TreeFilter filter, long key, @Nullable FeedbackHost host, @Nullable String message) {
    try {
      long handlerKey = key ^ 0x659f496fe53dL;
      return new EapAppHandler(this, (String) ReflectionHelper.getField(-8259571723299676392L, key).get(this), handlerKey,
          target, view, filter, host, message);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void submitFeedback(@NotNull FeedbackHost host, long key) {
    try {
      long requestKey = key ^ 0x3f9131b47f07L;
      long routerKey = key ^ 0x2883bfbdcb91L;
      long startKey = key ^ 0x572cb45b3dfcL;
      Marker[] markers = Guard.markers();
      if (markers != null) {
        // The request comes from a reflective call on this instance, and the router built from it
        // is stored in a field that completeSubmission reads back later.
        BasicBootstrapContext request = (BasicBootstrapContext) call(this, ReflectionHelper.wrapArgs(requestKey),
            5173829459289979463L, key);
        EventRouter router = new EventRouter(routerKey, this, request);
        ReflectionHelper.getField(5172772094546457274L, key).set(this, router);
      }
      try {
        call(host, ReflectionHelper.wrapArgs(startKey), 5170405082794717624L, key);
      } catch (Throwable t) {
        completeSubmission(key, key >= 0L, markers);
        throw t;
      }
      completeSubmission(key, key > 0L, markers);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a Binding from a lazily mapped license view, collects items, marks a boolean field,
   * gets an AccountRecord from the router field and may store it. Then it decides whether to
   * schedule a notification callback. When it is not shown, or when Guard.markers() returns null,
   * it also starts a timer and schedules the submission callback.
   */
  private void completeSubmission(long key, boolean keyValid, Marker[] markers) throws Throwable {
    long iteratorKey = key ^ 0x5bec83288f4fL;
    long collectKey = key ^ 0x587b86c6e595L;
    long recordKey = key ^ 0x4329cfe60e9bL;
    long storeKey = key ^ 0x5f438814c9bbL;
    long checkKey = key ^ 0x3869f82b8263L;
    // Each key that needs it is split into high and low parts in the same way as in the
    // constructor, and every split is passed as a long followed by a short.
    long checkKeyHigh = checkKey >>> 16;
    int checkKeyLow = (int) (checkKey << 48 >>> 48);
    long stateKey = key ^ 0x5e6f0c9e5b7cL;
    long scheduleKey = key ^ 0x59c14c308bacL;
    long delayKey = key ^ 0x3571646c7dfbL;
    long timerKey = key ^ 0x499d5010b58fL;
    long timerKeyHigh = timerKey >>> 16;
    int timerKeyLow = (int) (timerKey << 48 >>> 48);
    // Each call to iterator() looks the source up again from a field and maps each LicenseInfo to
    // a LicenseInfoItem on demand, so iteration reflects the state at that time. The lambdas use
    // fixed keys of their own rather than the method's key parameter.
    Object[] bindingArgs = ReflectionHelper.wrapArgs((Iterable<Object>) () -> {
      try {
        long lambdaKey = 113258640921309L;
        Object[] sourceArgs = ReflectionHelper.wrapArgs(lambdaKey ^ 0x3d11a8cee035L,
            ReflectionHelper.getField(5987805786931282289L, lambdaKey).get(this));
        Object source = call(null, sourceArgs, 6005362148087933226L, lambdaKey);
        Object[] mapArgs = ReflectionHelper.wrapArgs(source, (Function<LicenseInfo, LicenseInfoItem>) info -> {
          try {
            long itemKey = 37118341609817L;
            // Each item pairs the info with a LicenseEntry built from the same info, a string
            // field, the file field and a derived key.
            return new LicenseInfoItem(this, itemKey ^ 0x735d6d5ded21L, info,
                new LicenseEntry(info,
                    (String) ReflectionHelper.getField(-531985293909941987L, itemKey).get(this),
                    (File) ReflectionHelper.getField(-532085093267041540L, itemKey).get(this), itemKey ^ 0x7c1da912490eL));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        return (Iterator) call(null, mapArgs, 6005309575164007060L, lambdaKey);
      } catch (Throwable t) {
        throw rethrow(t);
      }
    }, iteratorKey);
    final Binding binding = (Binding) call(this, bindingArgs, 5177065217347914663L, key);
    // Items are collected by a call on this instance with the arguments collectKey, true and null.
    final Collection items = (Collection) call(this, ReflectionHelper.wrapArgs(collectKey, true, null),
        5170547844015456610L, key);
    ReflectionHelper.getField(5170167278831195497L, key).setBoolean(this, true);
    Object router = ReflectionHelper.getField(5172772094546457274L, key).get(this);
    final AccountRecord record = (AccountRecord) call(router, ReflectionHelper.wrapArgs(recordKey),
        5172835796113100609L, key);
    // When keyValid is false, this stays the markers array, and the binding check below uses it as
    // its argument list; otherwise the split checkKey is used.
    Object[] checkArgs = markers;
    if (keyValid) {
      if (markers != null) {
        // The record is stored only when the binding is the same instance as a static Binding
        // constant and the record is non-null; the store gets the router's value, the record, a
        // key and the current date.
        if (binding == (Binding) ReflectionHelper.getField(5177109056448374132L, key).get(null) && record != null) {
          Object store = ReflectionHelper.getField(5171873841562134856L, key).get(this);
          Object routerValue = call(ReflectionHelper.getField(5172772094546457274L, key).get(this),
              ReflectionHelper.emptyArgs(), 5172897137153775119L, key);
          call(store, ReflectionHelper.wrapArgs(routerValue, record, storeKey, new Date()), 5177744683188458285L, key);
        }
      }
      checkArgs = ReflectionHelper.wrapArgs(checkKeyHigh, (short) checkKeyLow);
    }
    boolean show = (Boolean) call(binding, checkArgs, 5174083269082553857L, key);
    // With a non-null markers array the binding check is further ANDed with a check on the
    // collected items.
    if (markers != null && show) {
      show = (Boolean) call(items, ReflectionHelper.emptyArgs(), 5171233372344482492L, key);
    }
    if (show) {
      // Before scheduling, a state value taken from a static field is applied to this instance.
      call(this, ReflectionHelper.wrapArgs(stateKey, ReflectionHelper.getField(5170624295447263547L, key).get(null)),
          5175996905655321186L, key);
      Object[] showArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5152314394546248338L, key).get(this),
          scheduleKey, (ApplicationCallback) application -> {
        try {
          long lambdaKey = 56325274396929L;
          long enabledKey = lambdaKey ^ 0x524c91bcb752L;
          long enabledKeyHigh = enabledKey >>> 16;
          int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
          long stateValueKey = lambdaKey ^ 0x12357d2b6c42L;
          long stateValueKeyHigh = stateValueKey >>> 16;
          int stateValueKeyLow = (int) (stateValueKey << 48 >>> 48);
          long eapKey = lambdaKey ^ 0x75c4693a7c96L;
          long finishKey = lambdaKey ^ 0x1955e82e2d69L;
          Marker[] lambdaMarkers = Guard.markers();
          // The finishing call in finally runs whether the checks pass, fail or throw.
          try {
            if (lambdaMarkers != null && (Boolean) call(this,
                ReflectionHelper.wrapArgs(enabledKeyHigh, (short) enabledKeyLow), -1690521852053081494L, lambdaKey)) {
              Object state = call(this, ReflectionHelper.wrapArgs(stateValueKeyHigh, (short) stateValueKeyLow),
                  -1689603326117269489L, lambdaKey);
              boolean eap = (Boolean) call(state, ReflectionHelper.wrapArgs(eapKey), -1689504379849231499L, lambdaKey);
              // The callback queues work only when the state check passes and the second element
              // of the EAP feedback consent pair from ConsentOptions is true.
              if (eap && (Boolean) ConsentOptions.getInstance()
                  .getConsents(ConsentOptions.condEAPFeedbackConsent())
                  .getSecond()) {
                Object[] laterArgs = ReflectionHelper.wrapArgs((Runnable) () -> {
                  try {
                    long runKey = 126356305887367L;
                    long feedbackKey = runKey ^ 0x298456942780L;
                    call(this, ReflectionHelper.wrapArgs(feedbackKey >>> 16,
                        (short) (int) (feedbackKey << 48 >>> 48), true), 4686643318674131041L, runKey);
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, ModalityState.nonModal());
                call(application, laterArgs, -1699829518455199050L, lambdaKey);
              }
            }
          } finally {
            call(this, ReflectionHelper.wrapArgs(finishKey), -1674250781452106409L, lambdaKey);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      call(null, showArgs, 5172135877249811783L, key);
      // With a non-null markers array, showing the notification ends the method; with null it also
      // falls through to the timer and the submission callback below.
      if (markers != null) {
        return;
      }
    }
    Object scheduler = ReflectionHelper.getField(5171873841562134856L, key).get(this);
    long delay = (Long) call(null, ReflectionHelper.wrapArgs(delayKey), 5171942076805721301L, key);
    // The delay is clamped into the range 5000 to 900000: 1200 becomes 5000, 60000 stays 60000 and
    // 3600000 becomes 900000.
    call(scheduler, ReflectionHelper.wrapArgs(Math.min(Math.max(5000L, delay), 900000L), timerKeyHigh, this,
        (short) timerKeyLow), 5172000297698276200L, key);
    Object[] submitArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5152314394546248338L, key).get(this),
        scheduleKey, (ApplicationCallback) application -> {
      try {
        long lambdaKey = 56576674162352L;
        long enabledKey = lambdaKey ^ 0x520266d4b8e3L;
        long enabledKeyHigh = enabledKey >>> 16;
        int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
        long expireKey = lambdaKey ^ 0x604763ea6761L;
        long expireKeyHigh = expireKey >>> 16;
        int expireKeyLow = (int) (expireKey << 48 >>> 48);
        long changedKey = lambdaKey ^ 0x68e4b8c342f0L;
        long changedKeyHigh = changedKey >>> 16;
        int changedKeyLow = (int) (changedKey << 48 >>> 48);
        long updateKey = lambdaKey ^ 0x4bd8d633fb8eL;
        long searchKey = lambdaKey ^ 0x2dde22862291L;
        long searchKeyHigh = searchKey >>> 16;
        int searchKeyLow = (int) (searchKey << 48 >>> 48);
        long recordCheckKey = lambdaKey ^ 0x39e69f9c7fddL;
        long itemRecordKey = lambdaKey ^ 0x569e154bae69L;
        long itemDescriptorKey = lambdaKey ^ 0x784e6fee5c80L;
        long messageKey = lambdaKey ^ 0x19a519134c83L;
        long submitKey = lambdaKey ^ 0x22d27665ab10L;
        Marker[] lambdaMarkers = Guard.markers();
        // When the binding is a given static constant, the callback may return early: it returns
        // if the enabled check fails, and with a non-null markers array it returns after the
        // expire call.
        if (binding == (Binding) ReflectionHelper.getField(-1790955654955288969L, lambdaKey).get(null)) {
          if (lambdaMarkers != null && !((Boolean) call(this,
              ReflectionHelper.wrapArgs(enabledKeyHigh, (short) enabledKeyLow), -1784816214854386213L, lambdaKey))) {
            return;
          }
          call(this, ReflectionHelper.wrapArgs(application, expireKeyHigh, (short) expireKeyLow),
              -1790186400768551697L, lambdaKey);
          if (lambdaMarkers != null) {
            return;
          }
        }
        // When Guard.markers() returns null, or the binding, items and key show a change, an
        // update value from a static field is applied; with a non-null markers array the callback
        // ends there.
        if (lambdaMarkers == null || (Boolean) call(this,
            ReflectionHelper.wrapArgs(binding, changedKeyHigh, items, (short) changedKeyLow),
            -1790149983837331596L, lambdaKey)) {
          call(this, ReflectionHelper.wrapArgs(updateKey,
              ReflectionHelper.getField(-1786896812115830327L, lambdaKey).get(null)), -1790532194117688688L, lambdaKey);
          if (lambdaMarkers != null) {
            return;
          }
        }
        Descriptor found = null;
        boolean search = (Boolean) call(binding, ReflectionHelper.wrapArgs(searchKeyHigh, (short) searchKeyLow),
            -1784519578154909965L, lambdaKey);
        // For a CachedRecord, the search is allowed only if the record's own check also passes.
        if (lambdaMarkers != null && search && record instanceof CachedRecord) {
          search = (Boolean) call((CachedRecord) record, ReflectionHelper.wrapArgs(recordCheckKey),
              -1790757370492889503L, lambdaKey);
        }
        if (search) {
          Iterator iterator = (Iterator) call(items, ReflectionHelper.emptyArgs(), -1787258448655426566L, lambdaKey);
          while ((Boolean) call(iterator, ReflectionHelper.emptyArgs(), -1739766211603748147L, lambdaKey)) {
            LicenseInfoItem item = (LicenseInfoItem) call(iterator, ReflectionHelper.emptyArgs(),
                -1739686427278949990L, lambdaKey);
            if (lambdaMarkers == null) {
              return;
            }
            // Items that already have an account record are skipped; the first item without one
            // supplies the descriptor, so found stays null when every item has a record or no
            // search runs.
            AccountRecord itemRecord = (AccountRecord) call(item, ReflectionHelper.wrapArgs(itemRecordKey),
                -1784675561892565069L, lambdaKey);
            if (itemRecord != null) {
              continue;
            }
            found = (Descriptor) call(item, ReflectionHelper.wrapArgs(itemDescriptorKey), -1786588654548167434L,
                lambdaKey);
            break;
          }
        }
        TreeFilter filter;
        Binding compared = (Binding) ReflectionHelper.getField(-1791261443397357721L, lambdaKey).get(null);
        // The filter is one of three static TreeFilter values, chosen by comparing the binding
        // with one static constant, or with a second constant when Guard.markers() returns
        // non-null.
        if (lambdaMarkers != null && binding == compared) {
          filter = (TreeFilter) ReflectionHelper.getField(-1790077870798574729L, lambdaKey).get(null);
        } else {
          if (lambdaMarkers != null) {
            compared = (Binding) ReflectionHelper.getField(-1790342304880846134L, lambdaKey).get(null);
          }
          filter = binding == compared
              ? (TreeFilter) ReflectionHelper.getField(-1790698730151977248L, lambdaKey).get(null)
              : (TreeFilter) ReflectionHelper.getField(-1790630647914581831L, lambdaKey).get(null);
        }
        CreateDefaultJsonView view = (CreateDefaultJsonView) ReflectionHelper.getField(-1790543771908596588L, lambdaKey)
            .get(null);
        // This repeats the search check; with a non-null markers array the message is then added
        // only when that check fails and the enabled check passes.
        boolean withMessage = (Boolean) call(binding, ReflectionHelper.wrapArgs(searchKeyHigh, (short) searchKeyLow),
            -1784519578154909965L, lambdaKey);
        if (lambdaMarkers != null) {
          withMessage = !withMessage && (Boolean) call(this,
              ReflectionHelper.wrapArgs(enabledKeyHigh, (short) enabledKeyLow), -1784816214854386213L, lambdaKey);
        }
        ValuePair message = null;
        if (withMessage) {
          Object[] messageArgs = ReflectionHelper.wrapArgs(messageKey,
              decrypt(930072720 - 21719, -930072720 - -(char) -16485, (int) lambdaKey),
              new Object[]{(String) ReflectionHelper.getField(-1769020677304814325L, lambdaKey).get(this)});
          String text = (String) call(null, messageArgs, -1786416052378020842L, lambdaKey);
          // The message is a pair whose first element is null and whose second is the text
          // produced by a static call from a decoded template with one string field as its
          // argument.
          message = new ValuePair<>(null, text);
        }
        // found and message may both be null when the submission call receives them.
        call(this, ReflectionHelper.wrapArgs(application, found, view, submitKey, filter, message),
            -1789916813158219622L, lambdaKey);
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
    call(null, submitArgs, 5172135877249811783L, key);
  }

  @Override
  @Nullable
  protected Binding findState(BasicBootstrapContext request, boolean force, long key) {
    try {
      long descriptorKey = key ^ 0x281f4b41dffeL;
      long checkKey = key ^ 0x2aafa1ea37ccL;
      long stateKey = key ^ 0x75f61a6d4cebL;
      long stateKeyHigh = stateKey >>> 16;
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long scheduleKey = key ^ 0x6b82ea24df56L;
      long superKey = key ^ 0L;
      Marker[] markers = Guard.markers();
      final Descriptor requestDescriptor = (Descriptor) call(request, ReflectionHelper.wrapArgs(descriptorKey),
          1384297105648103003L, key);
      boolean ready = (Boolean) call(requestDescriptor, ReflectionHelper.wrapArgs(checkKey), 1404270995854777414L, key);
      if (markers != null) {
        if (!ready) {
          return super.findState(request, force, superKey);
        }
        ready = (Boolean) call(this, ReflectionHelper.wrapArgs(stateKeyHigh, (short) stateKeyLow), 1383494520054139347L,
            key);
      }
      if (!ready) {
        Object[] args = ReflectionHelper.wrapArgs(ReflectionHelper.getField(1403575965318893160L, key).get(this),
            scheduleKey, (ApplicationCallback) application -> {
          try {
            long lambdaKey = 15015439255040L;
            // Unlike the other queued runnables, this one is passed without a ModalityState.
            Object[] laterArgs = ReflectionHelper.wrapArgs((Runnable) () -> {
              try {
                long runKey = 138563745741689L;
                long targetKey = runKey ^ 0x716782385633L;
                long openKey = runKey ^ 0x14c5df8e6ba8L;
                Object target = call(this, ReflectionHelper.wrapArgs(targetKey), -378355922001572179L, runKey);
                // The descriptor is final so that the nested lambda can capture it; the call
                // receives it with false, a key and the caller's force flag.
                call(target, ReflectionHelper.wrapArgs(requestDescriptor, false, openKey, force), -378572784236056603L,
                    runKey);
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
            call(application, laterArgs, 5172324148328266130L, lambdaKey);
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        call(null, args, 1386313115478725053L, key);
        return (Binding) ReflectionHelper.getField(1381787763616006783L, key).get(null);
      }
      return super.findState(request, force, superKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void clearState(long key) {
    try {
      call(this, ReflectionHelper.wrapArgs(false, key ^ 0x6bc247412534L), 7919854766333757879L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void notifyChanged(long key, short salt) {
    try {
      // Rebuilds the full key from the split form: key 0x1234 with salt -1 gives 0x1234FFFF, since
      // the salt is reduced to its low 16 bits before the OR.
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      call(this, ReflectionHelper.wrapArgs(true, fullKey ^ 0xf362235c6faL), -8203697019941361031L, fullKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the project through the future field with a 10 ms timeout argument, then, for a positive
   * key, queues a runnable that hands the project and the flag to a consumer field. With a key of
   * 0 or less, the application call gets the markers array as its arguments.
   */
  private void notifyConfirmation(boolean confirmed, long key) {
    Marker[] markers = Guard.markers();
    try {
      Object future = ReflectionHelper.getField(5249390691275544011L, key).get(this);
      Project project = (Project) call(future, ReflectionHelper.wrapArgs(10L, TimeUnit.MILLISECONDS),
          5231615402337811162L, key);
      // Only a non-null markers array leads to the early return for a missing project; any
      // throwable in this method is ignored by the catch below.
      if (markers != null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Object[] args = markers;
        if (key > 0L) {
          if (markers != null && application == null) {
            return;
          }
          args = ReflectionHelper.wrapArgs((Runnable) () -> {
            try {
              long runKey = 52833351988132L;
              // The disposed check is made again because the project can be disposed between
              // queueing and running.
              if (!project.isDisposed()) {
                Object consumer = ReflectionHelper.getField(8241965712875358337L, runKey).get(this);
                call(consumer, ReflectionHelper.wrapArgs(project, Boolean.valueOf(confirmed)), 8224305432155337065L,
                    runKey);
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
        }
        call(application, args, 5220459594437069484L, key);
      }
    } catch (Throwable ignored) {
      // a project that is not available yet is simply not notified
    }
  }

  @Override
  @NotNull
  public Deferred getDeferredTask(long key) {
    try {
      long superKey = key ^ 0L;
      long transformKey = key ^ 0xf132f919b48L;
      long transformKeyHigh = transformKey >>> 16;
      int transformKeyLow = (int) (transformKey << 48 >>> 48);
      Marker[] markers = Guard.markers();
      Deferred deferred = super.getDeferredTask(superKey);
      boolean ready = (Boolean) call(ReflectionHelper.getField(-4203338360361314120L, key).get(this),
          ReflectionHelper.emptyArgs(), -4184034984506639257L, key);
      if (markers != null) {
        if (!ready) {
          return deferred;
        }
        ready = (Boolean) call(ReflectionHelper.getField(-4203338360361314120L, key).get(this),
            ReflectionHelper.emptyArgs(), -4183940809874739679L, key);
      }
      if (ready) {
        return deferred;
      }
      Object[] args = ReflectionHelper.wrapArgs(GlobalScope.INSTANCE, transformKeyHigh, (short) transformKeyLow, deferred,
          (Function<Object, Object>) value -> {
        try {
          long lambdaKey = 3970578804862L;
          Marker[] lambdaMarkers = Guard.markers();
          // With no markers array the value passes through untouched, and no listener is called.
          if (lambdaMarkers == null) {
            return value;
          }
          if (value instanceof LicensingFacade) {
            try {
              Object future = ReflectionHelper.getField(8195592528897158318L, lambdaKey).get(this);
              // Unlike notifyConfirmation, the project is read here with no timeout argument; any
              // failure is swallowed, so the value is still returned.
              Project project = (Project) call(future, ReflectionHelper.emptyArgs(), 8214443089725451097L, lambdaKey);
              Application application = ApplicationManager.getApplication();
              Object[] laterArgs = ReflectionHelper.wrapArgs((Runnable) () -> {
                try {
                  long runKey = 70599677009578L;
                  Object listener = ReflectionHelper.getField(6876835587238118199L, runKey).get(this);
                  call(listener, ReflectionHelper.wrapArgs(project, (LicensingFacade) value), 6858113685448629351L,
                      runKey);
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }, ModalityState.any());
              call(application, laterArgs, 8149209277518164937L, lambdaKey);
            } catch (Throwable ignored) {
              // the license listener is only informed when the project is available
            }
          }
          return value;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      return (Deferred) call(null, args, -4183862184325247325L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void reset(long key) {
    try {
      long sessionKey = key ^ 0x1455f7947cf8L;
      long releaseKey = key ^ 0x503f953b5ceeL;
      long superKey = key ^ 0L;
      Marker[] markers = Guard.markers();
      try {
        ReflectionHelper.getField(2901397494778684810L, key).setBoolean(this, false);
        Object target = ReflectionHelper.getField(2890867670910375238L, key).get(this);
        call(target, ReflectionHelper.wrapArgs(sessionKey, null), 2890998339351880259L, key);
        SmartList list = new SmartList();
        EventRouter router = (EventRouter) ReflectionHelper.getField(2885485826386091384L, key).get(this);
        if (markers == null) {
          return;
        }
        // Only a key of 0 or more adds the router, when it is non-null, and the second field value
        // to the list; a negative key releases an empty list.
        if (key >= 0L) {
          if (router != null) {
            call(list, ReflectionHelper.wrapArgs(router), 2895485382448258407L, key);
          }
          call(list, ReflectionHelper.wrapArgs(ReflectionHelper.getField(2884605245885583102L, key).get(this)),
              2901318652216959412L, key);
        }
        call(null, ReflectionHelper.wrapArgs(list, releaseKey), 2884631739220127941L, key);
      } catch (Throwable t) {
        super.reset(superKey);
        throw t;
      }
      super.reset(superKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean isChangeContext(long key, short salt) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long superKey = fullKey ^ 0L;
      long superKeyHigh = superKey >>> 16;
      int superKeyLow = (int) (superKey << 48 >>> 48);
      long doneKey = fullKey ^ 0x7f4c2b28ad39L;
      long confirmKey = fullKey ^ 0x10451e72344eL;
      Marker[] markers = Guard.markers();
      boolean result = super.isChangeContext(superKeyHigh, (short) superKeyLow);
      if (markers == null) {
        return result;
      }
      if (result) {
        return true;
      }
      result = (Boolean) call(ReflectionHelper.getField(-8536413962217574174L, fullKey).get(this),
          ReflectionHelper.wrapArgs(doneKey), -8536101521865292109L, fullKey);
      // For a salt of zero or less: not done gives false, done with the confirm check passing
      // gives false, and done with it failing gives the result of a static check. For a positive
      // salt the done result is returned.
      if (salt <= 0) {
        if (!result) {
          return false;
        }
        result = (Boolean) call(this, ReflectionHelper.wrapArgs(confirmKey), -8504045405570864874L, fullKey);
        if (result) {
          return false;
        }
        result = (Boolean) call(null, ReflectionHelper.emptyArgs(), -8535607327083010806L, fullKey);
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Invokes a reflectively resolved method and unwraps the exception it throws.
  private static Object call(Object target, Object[] args, long methodId, long key) throws Throwable {
    Method method = ReflectionHelper.getMethod(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int slotSeed, int keySeed, int key) {
    int slot = (slotSeed ^ key ^ 0xffff9509) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first character selects an offset from a fixed 256-entry table; the
      // first character is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0: offset = 114; break;
        case 1: offset = 70; break;
        case 2: offset = 63; break;
        case 3: offset = 160; break;
        case 4: offset = 134; break;
        case 5: offset = 226; break;
        case 6: offset = 208; break;
        case 7: offset = 60; break;
        case 8: offset = 36; break;
        case 9: offset = 164; break;
        case 10: offset = 32; break;
        case 11: offset = 40; break;
        case 12: offset = 174; break;
        case 13: offset = 216; break;
        case 14: offset = 67; break;
        case 15: offset = 182; break;
        case 16: offset = 135; break;
        case 17: offset = 138; break;
        case 18: offset = 75; break;
        case 19: offset = 69; break;
        case 20: offset = 195; break;
        case 21: offset = 159; break;
        case 22: offset = 109; break;
        case 23: offset = 88; break;
        case 24: offset = 179; break;
        case 25: offset = 218; break;
        case 26: offset = 91; break;
        case 27: offset = 194; break;
        case 28: offset = 76; break;
        case 29: offset = 115; break;
        case 30: offset = 189; break;
        case 31: offset = 181; break;
        case 32: offset = 205; break;
        case 33: offset = 122; break;
        case 34: offset = 112; break;
        case 35: offset = 105; break;
        case 36: offset = 100; break;
        case 37: offset = 185; break;
        case 38: offset = 50; break;
        case 39: offset = 124; break;
        case 40: offset = 184; break;
        case 41: offset = 19; break;
        case 42: offset = 247; break;
        case 43: offset = 222; break;
        case 44: offset = 61; break;
        case 45: offset = 151; break;
        case 46: offset = 46; break;
        case 47: offset = 254; break;
        case 48: offset = 127; break;
        case 49: offset = 117; break;
        case 50: offset = 214; break;
        case 51: offset = 113; break;
        case 52: offset = 156; break;
        case 53: offset = 20; break;
        case 54: offset = 64; break;
        case 55: offset = 80; break;
        case 56: offset = 9; break;
        case 57: offset = 87; break;
        case 58: offset = 149; break;
        case 59: offset = 82; break;
        case 60: offset = 255; break;
        case 61: offset = 154; break;
        case 62: offset = 180; break;
        case 63: offset = 238; break;
        case 64: offset = 178; break;
        case 65: offset = 68; break;
        case 66: offset = 58; break;
        case 67: offset = 65; break;
        case 68: offset = 228; break;
        case 69: offset = 191; break;
        case 70: offset = 103; break;
        case 71: offset = 111; break;
        case 72: offset = 0; break;
        case 73: offset = 244; break;
        case 74: offset = 217; break;
        case 75: offset = 161; break;
        case 76: offset = 206; break;
        case 77: offset = 55; break;
        case 78: offset = 211; break;
        case 79: offset = 120; break;
        case 80: offset = 96; break;
        case 81: offset = 89; break;
        case 82: offset = 227; break;
        case 83: offset = 153; break;
        case 84: offset = 237; break;
        case 85: offset = 146; break;
        case 86: offset = 25; break;
        case 87: offset = 246; break;
        case 88: offset = 130; break;
        case 89: offset = 197; break;
        case 90: offset = 26; break;
        case 91: offset = 56; break;
        case 92: offset = 31; break;
        case 93: offset = 14; break;
        case 94: offset = 141; break;
        case 95: offset = 142; break;
        case 96: offset = 62; break;
        case 97: offset = 193; break;
        case 98: offset = 77; break;
        case 99: offset = 250; break;
        case 100: offset = 150; break;
        case 101: offset = 23; break;
        case 102: offset = 72; break;
        case 103: offset = 92; break;
        case 104: offset = 221; break;
        case 105: offset = 242; break;
        case 106: offset = 158; break;
        case 107: offset = 27; break;
        case 108: offset = 213; break;
        case 109: offset = 131; break;
        case 110: offset = 52; break;
        case 111: offset = 66; break;
        case 112: offset = 29; break;
        case 113: offset = 236; break;
        case 114: offset = 249; break;
        case 115: offset = 225; break;
        case 116: offset = 123; break;
        case 117: offset = 71; break;
        case 118: offset = 219; break;
        case 119: offset = 210; break;
        case 120: offset = 24; break;
        case 121: offset = 177; break;
        case 122: offset = 133; break;
        case 123: offset = 48; break;
        case 124: offset = 188; break;
        case 125: offset = 241; break;
        case 126: offset = 190; break;
        case 127: offset = 17; break;
        case 128: offset = 140; break;
        case 129: offset = 53; break;
        case 130: offset = 209; break;
        case 131: offset = 202; break;
        case 132: offset = 37; break;
        case 133: offset = 207; break;
        case 134: offset = 10; break;
        case 135: offset = 34; break;
        case 136: offset = 231; break;
        case 137: offset = 95; break;
        case 138: offset = 16; break;
        case 139: offset = 163; break;
        case 140: offset = 155; break;
        case 141: offset = 15; break;
        case 142: offset = 204; break;
        case 143: offset = 148; break;
        case 144: offset = 3; break;
        case 145: offset = 93; break;
        case 146: offset = 11; break;
        case 147: offset = 187; break;
        case 148: offset = 28; break;
        case 149: offset = 22; break;
        case 150: offset = 229; break;
        case 151: offset = 98; break;
        case 152: offset = 90; break;
        case 153: offset = 108; break;
        case 154: offset = 248; break;
        case 155: offset = 1; break;
        case 156: offset = 38; break;
        case 157: offset = 126; break;
        case 158: offset = 132; break;
        case 159: offset = 234; break;
        case 160: offset = 165; break;
        case 161: offset = 78; break;
        case 162: offset = 5; break;
        case 163: offset = 147; break;
        case 164: offset = 106; break;
        case 165: offset = 175; break;
        case 166: offset = 4; break;
        case 167: offset = 42; break;
        case 168: offset = 230; break;
        case 169: offset = 21; break;
        case 170: offset = 129; break;
        case 171: offset = 198; break;
        case 172: offset = 137; break;
        case 173: offset = 84; break;
        case 174: offset = 33; break;
        case 175: offset = 97; break;
        case 176: offset = 171; break;
        case 177: offset = 200; break;
        case 178: offset = 45; break;
        case 179: offset = 47; break;
        case 180: offset = 107; break;
        case 181: offset = 13; break;
        case 182: offset = 203; break;
        case 183: offset = 59; break;
        case 184: offset = 243; break;
        case 185: offset = 86; break;
        case 186: offset = 94; break;
        case 187: offset = 220; break;
        case 188: offset = 224; break;
        case 189: offset = 54; break;
        case 190: offset = 183; break;
        case 191: offset = 139; break;
        case 192: offset = 186; break;
        case 193: offset = 99; break;
        case 194: offset = 157; break;
        case 195: offset = 145; break;
        case 196: offset = 41; break;
        case 197: offset = 12; break;
        case 198: offset = 176; break;
        case 199: offset = 167; break;
        case 200: offset = 35; break;
        case 201: offset = 101; break;
        case 202: offset = 252; break;
        case 203: offset = 8; break;
        case 204: offset = 166; break;
        case 205: offset = 83; break;
        case 206: offset = 30; break;
        case 207: offset = 144; break;
        case 208: offset = 73; break;
        case 209: offset = 192; break;
        case 210: offset = 196; break;
        case 211: offset = 2; break;
        case 212: offset = 118; break;
        case 213: offset = 215; break;
        case 214: offset = 235; break;
        case 215: offset = 119; break;
        case 216: offset = 168; break;
        case 217: offset = 136; break;
        case 218: offset = 173; break;
        case 219: offset = 223; break;
        case 220: offset = 245; break;
        case 221: offset = 253; break;
        case 222: offset = 81; break;
        case 223: offset = 121; break;
        case 224: offset = 152; break;
        case 225: offset = 43; break;
        case 226: offset = 6; break;
        case 227: offset = 116; break;
        case 228: offset = 49; break;
        case 229: offset = 240; break;
        case 230: offset = 51; break;
        case 231: offset = 85; break;
        case 232: offset = 74; break;
        case 233: offset = 169; break;
        case 234: offset = 232; break;
        case 235: offset = 251; break;
        case 236: offset = 104; break;
        case 237: offset = 79; break;
        case 238: offset = 201; break;
        case 239: offset = 18; break;
        case 240: offset = 102; break;
        case 241: offset = 172; break;
        case 242: offset = 233; break;
        case 243: offset = 39; break;
        case 244: offset = 7; break;
        case 245: offset = 239; break;
        case 246: offset = 199; break;
        case 247: offset = 170; break;
        case 248: offset = 125; break;
        case 249: offset = 110; break;
        case 250: offset = 162; break;
        case 251: offset = 143; break;
        case 252: offset = 128; break;
        case 253: offset = 44; break;
        case 254: offset = 212; break;
        default: offset = 57; break;
      }
      int combined = keySeed ^ key;
      // Both start keys are a byte of keySeed ^ key minus the offset, wrapped into 0 to 255: a low
      // byte of 10 with an offset of 20 gives -10, which becomes 246.
      int evenKey = (combined & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so 1 rotates to 32 before
      // the XOR.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
