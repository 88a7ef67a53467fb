/*
 * Runs a remote connection task: it builds a runner and a tracker, creates one client entry per
 * stored handle, notifies the listener, and then acts on the outcome. On one path it prompts for
 * feedback consent; on the other it schedules a delayed call with this task and asks for the
 * result to be shown with an optional host and message. Long keys passed between methods are often
 * split into 16-, 32- and 16-bit parts and rejoined by the receiver, and each call site derives
 * its own key by XOR with a constant. Consent answers reach a consumer on the UI queue once a live
 * project is available, and fetched license values that are LicensingFacade instances are handed
 * on with a project. Text lives in a static table of 13 stored strings that decrypt decodes on
 * first use, and cleanup releases the tracker and another field before the base class cleans up.
 */
package com.intellij.ide.remote;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.remote.FeedbackTaskGroup;
import com.intellij.ide.remote.RemoteHost;
import com.intellij.ide.remote.TaskListener;
import com.intellij.ide.remote.TaskRunner;
import com.intellij.ide.D.H.ClientHandle;
import com.intellij.ide.remote.client.HostLabel;
import com.intellij.ide.dialogs.ApplicationCallback;
import com.intellij.ide.remote.steps.HostFeedbackTaskGroup;
import com.intellij.ide.remote.steps.ResolveStep;
import com.intellij.ide.remote.steps.StepOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.remote.state.ConnectionResult;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.remote.util.ValuePair;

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

import static com.jetbrains.codeWithMe.model.ReflectionLookup.args;
import static com.jetbrains.codeWithMe.model.ReflectionLookup.field;
import static com.jetbrains.codeWithMe.model.ReflectionLookup.method;
import static com.jetbrains.codeWithMe.model.ReflectionLookup.noArgs;

// Fields and methods are mostly reached through keyed reflective lookups.
public class ConsentFeedbackTask extends FeedbackTaskBase {
  /**
   * Set once in the static initializer by joining a decoded string with a suffix returned by a
   * reflective call; any failure there makes the class fail to initialize.
   */
  private static final String headerText;
  private final FeedbackTaskGroup feedbackGroup;
  private final BiConsumer<? super Project, Boolean> onConsent;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicensing;
  private final Future<? extends Project> projectFuture;
  private final RemoteHost host;
  private final Date date;
  private final int index;
  private final String title;
  /**
   * Holds whatever the looked-up static method in the constructor returns for the entries
   * argument, not the argument itself.
   */
  private final Collection<ClientHandle> entries;
  private final String label;
  private final String tag;
  /**
   * Volatile, so a write on one thread is seen by readers on other threads without extra locking.
   */
  private volatile boolean initialized;
  /**
   * Unlike the other instance fields it is not final, so it can change after construction;
   * checkedContext rejects a null file before the super call.
   */
  @NotNull
  private File outputFile;
  /**
   * Filled by the static initializer with the 13 decoded chunks; decrypt reads a slot here the
   * first time that slot is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null slot means not yet decoded, and decrypt fills it on
   * first request.
   */
  private static final String[] decryptedStrings;

  static {
    try {
      // Base key for the static lookups below, passed as the second argument to each field and
      // method lookup.
      long seed = 118689711202049L;
      long headerKey = seed ^ 0x76aab36c4da1L;
      // Splits headerKey into its top 16 bits, middle 32 bits and bottom 16 bits;
      // 0x0001_00000002_0003 yields 1, 2 and 3. Receivers undo the split with high << 48 | mid <<
      // 32 >>> 16 | low << 48 >>> 48.
      int headerKeyHigh = (int) (headerKey >>> 48);
      int headerKeyMid = (int) (headerKey << 16 >>> 32);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      // Room for 13 chunks; count is the next free index, so more chunks than that would overflow
      // the array.
      String[] strings = new String[13];
      int count = 0;
      String blob = "";
      int blobLength = ""
        .length();
      // Length of the first chunk; each later length is read from the character right after the
      // previous chunk.
      char chunkLength = '\u001a';
      // Starts at -1 because every chunk read first advances offset by one.
      int offset = -1;
      // Each blob holds length-prefixed chunks, XOR-ed with a per-blob key and a seven-entry table
      chunks:
      while (true) {
        // Key for the first blob; the second blob uses 104, set just before stage switches to 0.
        int xorKey = 78;
        offset++;
        String chunk = blob.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int position = 0;
          do {
            int mask;
            // The applied mask is xorKey XOR a value chosen by position modulo 7, so the pattern
            // repeats every seven characters.
            switch (position % 7) {
              case 0:
                mask = 66;
                break;
              case 1:
                mask = 73;
                break;
              case 2:
                mask = 9;
                break;
              case 3:
                mask = 120;
                break;
              case 4:
                mask = 11;
                break;
              case 5:
                mask = 22;
                break;
              default:
                mask = 2;
                break;
            }
            chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
            position++;
          }
          while (position < chars.length);
          // Interned so that equal decoded strings share one instance.
          String decoded = new String(chars).intern();
          strings[count++] = decoded;
          offset += chunkLength;
          // stage -1 marks the first blob and 0 the second. Running out of data in the second blob
          // ends all decoding, while running out in the first switches to the second blob.
          if (stage == 0) {
            if (offset >= blobLength) {
              break chunks;
            }
            chunkLength = blob.charAt(offset);
          }
          else {
            if (offset < blobLength) {
              chunkLength = blob.charAt(offset);
              continue chunks;
            }
            // Switches to the second blob with its own first chunk length; offset goes back to -1
            // for the same reason as at the start.
            blob = "";
            blobLength = ""
              .length();
            chunkLength = '\u0019';
            offset = -1;
          }
          xorKey = 104;
          offset++;
          chunk = blob.substring(offset, offset + chunkLength);
          stage = 0;
        }
      }
      // Published only after both blobs are read, so nothing in this block sees a partly filled
      // table.
      encryptedStrings = strings;
      decryptedStrings = new String[13];
      // Reads a static field by lookup and calls a looked-up method on it with the split headerKey
      // to obtain the suffix.
      Object holder = field(2219582951124301827L, seed).get(null);
      String suffix = (String) call(holder, args((char) headerKeyHigh, headerKeyMid, headerKeyLow),
                                    method(2188459930693426056L, seed));
      // The first two arguments choose the slot and the decoding key; passing seed as the salt
      // ties the slot index to it.
      headerText = decrypt(-1710070290 - -(char) -25703, 1710070290 - (char) -5752, (int) seed) + suffix + "";
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public ConsentFeedbackTask(RemoteHost host,
                             Date date,
                             int index,
                             String title,
                             String tag,
                             Collection entries,
                             PageCache parentCache,
                             String label,
                             Future projectFuture,
                             BiConsumer onConsent,
                             BiConsumer onLicensing,
                             @NotNull File file,
                             long key) {
    // checkedContext runs inside the super argument list, so a null file is rejected before the
    // base constructor runs.
    super(checkedContext(file, title, host), key ^ 0x469a1f29a91bL, parentCache);
    try {
      // Each derived key is the caller's key XOR a fixed constant, one per use below.
      long hostNameKey = key ^ 0x6dc3a40859a9L;
      long labelKey = key ^ 0x6d53935cce05L;
      long groupKey = key ^ 0x7e866ded24b6L;
      // Sets a boolean field, found by lookup, to true before any other field is assigned.
      field(-7973782654520825608L, key).setBoolean(this, true);
      this.host = host;
      // a missing date means "now"
      this.date = date != null ? date : new Date();
      this.index = index;
      this.title = title;
      this.tag = tag;
      this.label = label;
      // Stores the value the looked-up static method returns for entries, so later iteration sees
      // that result rather than the raw argument.
      this.entries = (Collection) call(null, args(entries), method(-7930691389563683494L, key));
      this.projectFuture = projectFuture;
      // The host name is obtained from host through a looked-up method keyed by hostNameKey.
      String hostName = (String) call(host, args(hostNameKey), method(-7930801937293925496L, key));
      // Built once per task from that host name, paired with labelKey, and given groupKey.
      this.feedbackGroup = new HostFeedbackTaskGroup(new HostLabel(labelKey, hostName), groupKey);
      this.onConsent = onConsent;
      this.onLicensing = onLicensing;
      // The file is stored through a field lookup rather than by direct assignment.
      field(-7975404615490933386L, key).set(this, file);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Lets the null check on file run inside the super(...) argument list; reportNull(0) takes its
   * default branches and throws IllegalArgumentException, so a context is built only for a
   * non-null file.
   */
  private static FeedbackTaskContext checkedContext(File file, String title, RemoteHost host) {
    if (file == null) {
      reportNull(0);
    }
    return new FeedbackTaskContext(title, host);
  }

  /**
   * Rejoins the three key parts into one long and reads a boolean field found with it; parts (1,
   * 2, 3) give the key 0x0001_00000002_0003.
   */
  @Override
  protected boolean isActive(char keyHigh, int keyMid, int keyLow) {
    try {
      return field(-8708831776158220661L,
                   (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the group through a field lookup keyed by the caller's key; any lookup failure surfaces
   * unchecked through sneakyThrow.
   */
  @Override
  public FeedbackTaskGroup getFeedbackGroup(long key) {
    try {
      return (FeedbackTaskGroup) field(8734572799761656423L, key).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  protected TaskRunner createRunner(long key) {
    try {
      // runnerKey is split into three parts that are interleaved with the runner's other arguments
      // in high, middle, low order.
      long runnerKey = key ^ 0x2740e20f182cL;
      // The same int field is read twice, once passed as is and once as its decimal String form;
      // this task is also passed twice.
      return new ConsentTaskRunner(this,
                                   (RemoteHost) field(7893272511470091512L, key).get(this),
                                   field(7893366973336438365L, key).getInt(this),
                                   (char) (int) (runnerKey >>> 48),
                                   String.valueOf(field(7893366973336438365L, key).getInt(this)),
                                   (int) (runnerKey << 16 >>> 32),
                                   (String) field(7894221804495506778L, key).get(this),
                                   (int) (runnerKey << 48 >>> 48),
                                   this,
                                   (File) field(7894155491756413354L, key).get(this));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  protected ResolveStep createResolveStep(RemoteHost host,
                                          @NotNull StepOptions options,
                                          TaskListener listener,
                                          long key,
                                          @Nullable String text) {
    try {
      long stepKey = key ^ 0x387938ff2002L;
      // A null options value triggers a looked-up static call with index 1; if that call returns
      // normally, the step is still constructed.
      if (options == null) {
        call(null, args(1), method(-1510630467972174603L, key));
      }
      // The step receives this task, a String field read by lookup, stepKey, and the caller's
      // remaining arguments unchanged.
      return new ConsentResolveStep(this, (String) field(-1510407681548813359L, key).get(this), stepKey, host,
                                    options, listener, text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Works in two phases: setup and the listener call run first, and result handling runs in a
   * finally block. The outcome is therefore evaluated and dispatched even if the listener call
   * throws, and that exception propagates afterwards.
   */
  @Override
  public void start(@NotNull TaskListener listener, long key) {
    try {
      // Each step below uses its own key derived from key; split keys go to methods that rejoin
      // the three parts.
      long runnerKey = key ^ 0x1a5b4ef8b040L;
      long trackerKey = key ^ 0x7c3ff949e1b4L;
      long entryKey = key ^ 0x7e35d0af8758L;
      int entryKeyHigh = (int) (entryKey >>> 48);
      int entryKeyMid = (int) (entryKey << 16 >>> 32);
      int entryKeyLow = (int) (entryKey << 48 >>> 48);
      long outcomeKey = key ^ 0x7847832b6d41L;
      long entriesKey = key ^ 0x3cb131a109deL;
      long resultKey = key ^ 0x4d1f8a49d415L;
      long stampKey = key ^ 0xe2cdca1ab5L;
      int stampKeyHigh = (int) (stampKey >>> 48);
      int stampKeyMid = (int) (stampKey << 16 >>> 32);
      int stampKeyLow = (int) (stampKey << 48 >>> 48);
      long recordKey = key ^ 0x6a2172aea71eL;
      long successKey = key ^ 0x69e1f966544dL;
      long markKey = key ^ 0x2b302e0243afL;
      long dispatchKey = key ^ 0x6ff462f28dbbL;
      long delayKey = key ^ 0x518886419e73L;
      long timerKey = key ^ 0x22eac5b1c12eL;
      // A null listener triggers a looked-up static call with index 2 before setup continues.
      if (listener == null) {
        call(null, args(2), method(7591753230915235495L, key));
      }
      // Creates the runner through a looked-up method on this and wraps it in a tracker, which is
      // stored in a field before any client entry is built.
      TaskRunner runner = (TaskRunner) call(this, args(runnerKey), method(7633251294898533937L, key));
      ConsentTracker tracker = new ConsentTracker(trackerKey, this, runner);
      field(7632569285473004704L, key).set(this, tracker);
      // Walks the collection field with explicit iterator calls, building one ClientEntry per
      // handle and passing it to a looked-up method on another field. Each entry gets the split
      // entryKey, a String field and a File field.
      Iterator iterator = (Iterator) call(field(7591699279696550662L, key).get(this), noArgs(),
                                          method(7624814242663561106L, key));
      while ((Boolean) call(iterator, noArgs(), method(7624679324042158173L, key))) {
        ClientHandle handle = (ClientHandle) call(iterator, noArgs(), method(7624662582278495603L, key));
        call(field(7635502620796586864L, key).get(this),
             args(new ClientEntry(this, (char) entryKeyHigh, handle, entryKeyMid, entryKeyLow,
                                  (String) field(7591548181160331661L, key).get(this),
                                  (File) field(7591622729650738557L, key).get(this))),
             method(7635110953305927683L, key));
      }
      // Only the listener call is guarded here; a failure during setup above skips the finally
      // block entirely.
      try {
        call(listener, noArgs(), method(7635611117691795312L, key));
      }
      finally {
        // Computes the outcome from a looked-up static call's result, collects entries with true
        // and a null third argument, then sets a boolean field to true before asking the tracker
        // for its result.
        LaunchOutcome outcome = (LaunchOutcome) call(this, args(call(null, noArgs(), method(7635155678071550408L, key)),
                                                                outcomeKey), method(7572329670167540720L, key));
        Collection clientEntries = (Collection) call(this, args(entriesKey, true, null), method(7635777087717310303L, key));
        field(7635223356363758907L, key).setBoolean(this, true);
        // Uses the same lookup id and key as the store above, so this reads the tracker created in
        // this call; its result may be null, which skips the recording step.
        ConnectionResult result = (ConnectionResult) call(field(7632569285473004704L, key).get(this), args(resultKey),
                                                          method(7632527591011642967L, key));
        // The result is recorded, together with a stamp from the tracker and the current time,
        // only when the outcome is identical (==) to a looked-up static constant.
        if (outcome == (LaunchOutcome) field(7572300448746926959L, key).get(null) && result != null) {
          call(field(7636102951198495588L, key).get(this),
               args(call(field(7632569285473004704L, key).get(this), args((char) stampKeyHigh, stampKeyMid, stampKeyLow),
                         method(7572489377014831115L, key)), recordKey, result, new Date()),
               method(7630756497127922697L, key));
        }
        // The consent path needs both a success-style check on the outcome and a boolean check on
        // the collected entries; otherwise the else branch schedules a delayed call and shows the
        // result.
        if ((Boolean) call(outcome, args(successKey), method(7632696542557025720L, key))
            && (Boolean) call(clientEntries, noArgs(), method(7635074218336763009L, key))) {
          // Marks this task with a static value, then dispatches a callback through a looked-up
          // static method, passing a field read from this and dispatchKey.
          call(this, args(field(7635959926782362527L, key).get(null), markKey), method(7571242177257417288L, key));
          call(null, args(field(7591927382897787301L, key).get(this), dispatchKey, (ApplicationCallback) application -> {
            try {
              // The callback builds its keys from a fixed base of its own instead of the enclosing
              // key.
              long lambdaKey = 135581862284480L;
              long enabledKey = lambdaKey ^ 0x3a5585da0371L;
              long settingsKey = lambdaKey ^ 0x67a9e5579e2fL;
              long optionKey = lambdaKey ^ 0x5e3539bb40f6L;
              long doneKey = lambdaKey ^ 0x7414a42ae405L;
              int doneKeyHigh = (int) (doneKey >>> 48);
              int doneKeyMid = (int) (doneKey << 16 >>> 32);
              int doneKeyLow = (int) (doneKey << 48 >>> 48);
              try {
                // Three checks must all pass: an enabled check on this, an option on the settings
                // object, and the Boolean second element of the EAP feedback consent lookup. Only
                // then is a Runnable posted to the application with ModalityState.nonModal().
                if ((Boolean) call(this, args(enabledKey), method(5601275979939888276L, lambdaKey))) {
                  Object settings = call(this, args(settingsKey), method(5601522487607158673L, lambdaKey));
                  boolean optionEnabled = (Boolean) call(settings, args(optionKey), method(5601729867093175948L, lambdaKey));
                  if (optionEnabled
                      && (Boolean) ConsentOptions.getInstance()
                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                        .getSecond()) {
                    call(application, args((Runnable) () -> {
                      try {
                        long runnableKey = 102703419184239L;
                        // Calls a looked-up method on this with a derived key and true, the same
                        // argument shape onAccepted uses.
                        call(this, args(runnableKey ^ 0x101d0759aed9L, true), method(6130209523753171640L, runnableKey));
                      }
                      catch (Throwable t) {
                        throw sneakyThrow(t);
                      }
                    }, ModalityState.nonModal()), method(5596375518882882660L, lambdaKey));
                  }
                }
              }
              finally {
                // Runs in finally, so the completion call with the split doneKey happens whether
                // the checks fail, pass or throw.
                call(this, args((char) doneKeyHigh, doneKeyMid, doneKeyLow), method(5552067731822805452L, lambdaKey));
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }), method(7636312150924297780L, key));
        }
        else {
          // Clamps the looked-up delay to the range 5000 to 900000 before scheduling: 100 becomes
          // 5000, 60000 stays 60000, and 2000000 becomes 900000.
          Object scheduler = field(7636102951198495588L, key).get(this);
          long delay = (Long) call(null, args(delayKey), method(7636039552117388925L, key));
          call(scheduler, args(Math.min(Math.max(5000L, delay), 900000L), timerKey, this),
               method(7636209234669946022L, key));
          // The failure callback takes the first matching case: a special outcome goes to a
          // failure handler, a passing check on the outcome and entries goes to a report, and
          // otherwise the result is shown.
          call(null, args(field(7591927382897787301L, key).get(this), dispatchKey, (ApplicationCallback) application -> {
            try {
              long lambdaKey = 109303349494058L;
              long failureKey = lambdaKey ^ 0x549622c4d8c6L;
              long checkKey = lambdaKey ^ 0x163db777bd9eL;
              long reportKey = lambdaKey ^ 0x1e09ca4aea15L;
              long outcomeFlagKey = lambdaKey ^ 0x5cd81d2efdf7L;
              long failedFlagKey = lambdaKey ^ 0x546312b806c0L;
              long entryResultKey = lambdaKey ^ 0x78266e017dafL;
              long entryHostKey = lambdaKey ^ 0x35798c1c06caL;
              long messageFlagKey = lambdaKey ^ 0x227332368e9bL;
              long messageKey = lambdaKey ^ 0x7cd3986ed052L;
              long showKey = lambdaKey ^ 0x54b78dec1595L;
              // Compared by identity with a looked-up static constant; the early return skips the
              // show step.
              if (outcome == (LaunchOutcome) field(-4563440171644875883L, lambdaKey).get(null)) {
                call(this, args(application, failureKey), method(-4564203673728923202L, lambdaKey));
                return;
              }
              if ((Boolean) call(this, args(outcome, clientEntries, checkKey), method(-4564020134034374500L, lambdaKey))) {
                call(this, args(field(-4593016167933433307L, lambdaKey).get(null), reportKey),
                     method(-4564326081793195022L, lambdaKey));
                return;
              }
              RemoteHost targetHost = null;
              boolean flagged = (Boolean) call(outcome, args(outcomeFlagKey), method(-4587201916513149950L, lambdaKey));
              // A host is searched for only when the outcome is flagged and the result either is
              // not a FailedConnectionResult or passes its own check; a null result also
              // qualifies, because instanceof is false for null.
              if (flagged
                  && (!(result instanceof FailedConnectionResult)
                      || (Boolean) call((FailedConnectionResult) result, args(failedFlagKey),
                                        method(-4563366557202497179L, lambdaKey)))) {
                // the first entry without a result names the host
                Iterator entryIterator = (Iterator) call(clientEntries, noArgs(), method(-4581571364665401816L, lambdaKey));
                while ((Boolean) call(entryIterator, noArgs(), method(-4581717406044075545L, lambdaKey))) {
                  ClientEntry entry = (ClientEntry) call(entryIterator, noArgs(), method(-4581837570754431799L, lambdaKey));
                  // Entries that already have a result are skipped; if every entry has one,
                  // targetHost stays null.
                  if ((ConnectionResult) call(entry, args(entryResultKey), method(-4587450177843542035L, lambdaKey)) != null) {
                    continue;
                  }
                  targetHost = (RemoteHost) call(entry, args(entryHostKey), method(-4592807237621606190L, lambdaKey));
                  break;
                }
              }
              // message stays null unless the outcome is unflagged and a check on this passes. In
              // that case its text is a decoded format string filled with a String field, paired
              // with a null first element.
              ValuePair message = null;
              boolean flaggedAgain = (Boolean) call(outcome, args(outcomeFlagKey), method(-4587201916513149950L, lambdaKey));
              if (!flaggedAgain && (Boolean) call(this, args(messageFlagKey), method(-4588707372048699010L, lambdaKey))) {
                String text = (String) call(null, args(decrypt(726783150 + 2815, 726783150 + 3241, (int) lambdaKey), messageKey,
                                                       new Object[]{(String) field(-4548147653861912519L, lambdaKey).get(this)}),
                                            method(-4577288886655310088L, lambdaKey));
                message = new ValuePair<>(null, text);
              }
              // targetHost and message are passed even when null, leaving null handling to the
              // show method.
              call(this, args(showKey, application, targetHost, message), method(-4592445215445602612L, lambdaKey));
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }), method(7636312150924297780L, key));
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejoins the split key and passes false, where onAccepted passes true; each goes through its
   * own looked-up method.
   */
  @Override
  protected final void onDeclined(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      call(this, args(key ^ 0xc4fa78b0fcdL, false), method(7936009582880683733L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the key whole, unlike onDeclined, and passes a derived key and true to a looked-up
   * method on this.
   */
  @Override
  protected final void onAccepted(long key) {
    try {
      call(this, args(key ^ 0x1bc33e955dd4L, true), method(4340143100449825996L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Waits at most 10 milliseconds on a looked-up field. If that yields null or anything throws,
   * the consumer is not called and any Throwable is swallowed, so the caller never sees a failure.
   */
  private void notifyProjectConsumer(long key, boolean accepted) {
    try {
      Project project = (Project) call(field(7055656752361507092L, key).get(this), args(10L, TimeUnit.MILLISECONDS),
                                       method(7010821582385916886L, key));
      if (project == null) {
        return;
      }
      // Disposal is checked here and again inside the Runnable, because the project can be
      // disposed between posting and running.
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (application == null) {
          return;
        }
        // Posted through a looked-up method on the application with ModalityState.nonModal(); the
        // consumer receives the project and the accepted flag boxed as a Boolean.
        call(application, args((Runnable) () -> {
          try {
            long lambdaKey = 50249579586101L;
            if (!project.isDisposed()) {
              call(field(7203589479752183414L, lambdaKey).get(this), args(project, Boolean.valueOf(accepted)),
                   method(7162773172938642527L, lambdaKey));
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, ModalityState.nonModal()), method(7010757895451560069L, key));
      }
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Starts from the base class's Deferred with the same key, since superKey is key XOR 0. It wraps
   * that Deferred only when a looked-up field passes the first check and fails the second;
   * otherwise the base Deferred is returned unchanged.
   */
  @Override
  @NotNull
  public Deferred fetchLicense(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long superKey = key ^ 0L;
      int superKeyHigh = (int) (superKey >>> 48);
      int superKeyMid = (int) (superKey << 16 >>> 32);
      int superKeyLow = (int) (superKey << 48 >>> 48);
      long mapKey = key ^ 0x11754a27f587L;
      int mapKeyHigh = (int) (mapKey >>> 48);
      int mapKeyMid = (int) (mapKey << 16 >>> 32);
      int mapKeyLow = (int) (mapKey << 48 >>> 48);
      Deferred deferred = super.fetchLicense((char) superKeyHigh, superKeyMid, superKeyLow);
      if ((Boolean) call(field(-6264884554173922832L, key).get(this), noArgs(), method(-6229912364298474469L, key))
          && !((Boolean) call(field(-6264884554173922832L, key).get(this), noArgs(), method(-6221348327688099790L, key)))) {
        // The mapping returns each value unchanged. For a LicensingFacade it also posts, with
        // ModalityState.any() so it can run even while a modal dialog is open, a Runnable that
        // hands a project and the facade to a looked-up consumer; errors while posting are
        // swallowed.
        Deferred mapped = (Deferred) call(null, args(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
          try {
            long lambdaKey = 297839107776L;
            if (value instanceof LicensingFacade) {
              try {
                Project project = (Project) call(field(2237066008733841397L, lambdaKey).get(this), noArgs(),
                                                 method(2281845953494500786L, lambdaKey));
                Application application = ApplicationManager.getApplication();
                call(application, args((Runnable) () -> {
                  try {
                    long runnableKey = 24759753961629L;
                    call(field(-1058338760604025607L, runnableKey).get(this), args(project, (LicensingFacade) value),
                         method(-1022471634315573513L, runnableKey));
                  }
                  catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                }, ModalityState.any()), method(2281683341240546916L, lambdaKey));
              }
              catch (Throwable ignored) {
              }
            }
            return value;
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, (char) mapKeyHigh, mapKeyMid, mapKeyLow), method(-6221240066320320223L, key));
        // A null mapped Deferred triggers a looked-up static call with index 4, and a null base
        // Deferred one with index 3, the indices reportNull treats as return values.
        if (mapped == null) {
          call(null, args(4), method(-6265058638139838734L, key));
        }
        return mapped;
      }
      if (deferred == null) {
        call(null, args(3), method(-6265058638139838734L, key));
      }
      return deferred;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Does its work in an inner try whose finally always calls super.cleanup with the same key, so
   * base cleanup runs even if a step here throws.
   */
  @Override
  protected void cleanup(long key) {
    try {
      long resetKey = key ^ 0x59d265b9fc88L;
      long disposeKey = key ^ 0x5f5f6a6b1fbbL;
      long superKey = key ^ 0L;
      try {
        // Clears a boolean field, then passes null and resetKey to a looked-up method on another
        // field.
        field(5667813000599222023L, key).setBoolean(this, false);
        call(field(5687059006029453950L, key).get(this), args(null, resetKey), method(5685840451079138547L, key));
        // A null tracker is left out of the list; the second field is added through a different
        // looked-up method without a null check, and the whole list goes to one static dispose
        // call with disposeKey.
        SmartList<Object> list = new SmartList<>();
        ConsentTracker tracker = (ConsentTracker) field(5627337057891568468L, key).get(this);
        if (tracker != null) {
          call(list, args(tracker), method(5620871236559460343L, key));
        }
        call(list, args(field(5621272178965949572L, key).get(this)), method(5667884592037300648L, key));
        call(null, args(disposeKey, list), method(5622943730759243897L, key));
      }
      finally {
        super.cleanup(superKey);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws the exception for a violated @NotNull contract; 3 and 4 stand for return values.
  private static void reportNull(int index) {
    try {
      long key = 70122352309985L;
      String format;
      // Indices 3 and 4 get one format and a two-slot argument array; every other index gets the
      // other format and three slots.
      switch (index) {
        case 3:
        case 4:
          format = decrypt(-1578738150 - -2635, 1578738150 - 4363, (int) key);
          break;
        default:
          format = decrypt(-1578738150 - -2634, 1578738150 + 9291, (int) key);
          break;
      }
      int size;
      switch (index) {
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
      Object[] formatArgs = new Object[size];
      // Indices 1 and 2 have their own first and third arguments, while 0 and any index outside 1
      // to 4 share the defaults.
      switch (index) {
        case 1:
          formatArgs[0] = decrypt(-1578738150 - -2633, 1578738150 + 6135, (int) key);
          break;
        case 2:
          formatArgs[0] = decrypt(-1578738150 - -2630, -1578738150 - -3250, (int) key);
          break;
        case 3:
        case 4:
          formatArgs[0] = decrypt(-1578738150 - -2631, 1578738150 + 1915, (int) key);
          break;
        default:
          formatArgs[0] = decrypt(-1578738150 - -2632, -1578738150 - 14762, (int) key);
          break;
      }
      switch (index) {
        case 3:
        case 4:
          formatArgs[1] = decrypt(-1578738150 - -2645, 1578738150 + 19786, (int) key);
          break;
        default:
          formatArgs[1] = decrypt(-1578738150 - -2644, -1578738150 - 12013, (int) key);
          break;
      }
      // For 3 and 4 the array has only two slots, so no third argument is set.
      switch (index) {
        case 1:
          formatArgs[2] = decrypt(-1578738150 - -2643, -1578738150 - 18648, (int) key);
          break;
        case 2:
          formatArgs[2] = decrypt(-1578738150 - -2640, 1578738150 + 12596, (int) key);
          break;
        case 3:
        case 4:
          break;
        default:
          formatArgs[2] = decrypt(-1578738150 - -2642, -1578738150 - 1153, (int) key);
          break;
      }
      String message = String.format(format, formatArgs);
      RuntimeException exception;
      // Return-value indices throw IllegalStateException and all others IllegalArgumentException;
      // the catch below rethrows it unchanged through sneakyThrow.
      switch (index) {
        case 3:
        case 4:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
      throw exception;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes a looked-up method and rethrows what the target threw.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Strings are kept encrypted and decoded on first use.
  private static String decrypt(int selector, int keyBits, int salt) {
    // The slot is selector XOR salt XOR 0x1e87, kept to 16 bits, and must fall in 0 to 12 or the
    // array access throws. For example, if selector XOR salt were 0x1e85, the slot would be 2.
    int slot = (selector ^ salt ^ 0x1e87) & 0xffff;
    // Each slot is decoded only once and later calls return the cached string; there is no
    // locking, so concurrent first calls may each decode the same slot.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored character selects shift from a table covering all 256
      // byte values.
      switch (chars[0] & 0xff) {
        case 0: shift = 213; break;
        case 1: shift = 189; break;
        case 2: shift = 195; break;
        case 3: shift = 57; break;
        case 4: shift = 181; break;
        case 5: shift = 83; break;
        case 6: shift = 191; break;
        case 7: shift = 100; break;
        case 8: shift = 108; break;
        case 9: shift = 107; break;
        case 10: shift = 166; break;
        case 11: shift = 239; break;
        case 12: shift = 121; break;
        case 13: shift = 62; break;
        case 14: shift = 14; break;
        case 15: shift = 105; break;
        case 16: shift = 190; break;
        case 17: shift = 131; break;
        case 18: shift = 187; break;
        case 19: shift = 1; break;
        case 20: shift = 155; break;
        case 21: shift = 29; break;
        case 22: shift = 30; break;
        case 23: shift = 252; break;
        case 24: shift = 63; break;
        case 25: shift = 143; break;
        case 26: shift = 203; break;
        case 27: shift = 200; break;
        case 28: shift = 223; break;
        case 29: shift = 249; break;
        case 30: shift = 2; break;
        case 31: shift = 47; break;
        case 32: shift = 33; break;
        case 33: shift = 24; break;
        case 34: shift = 93; break;
        case 35: shift = 219; break;
        case 36: shift = 246; break;
        case 37: shift = 67; break;
        case 38: shift = 198; break;
        case 39: shift = 20; break;
        case 40: shift = 125; break;
        case 41: shift = 192; break;
        case 42: shift = 227; break;
        case 43: shift = 12; break;
        case 44: shift = 99; break;
        case 45: shift = 126; break;
        case 46: shift = 228; break;
        case 47: shift = 75; break;
        case 48: shift = 101; break;
        case 49: shift = 49; break;
        case 50: shift = 23; break;
        case 51: shift = 46; break;
        case 52: shift = 238; break;
        case 53: shift = 115; break;
        case 54: shift = 48; break;
        case 55: shift = 133; break;
        case 56: shift = 88; break;
        case 57: shift = 215; break;
        case 58: shift = 243; break;
        case 59: shift = 153; break;
        case 60: shift = 109; break;
        case 61: shift = 110; break;
        case 62: shift = 11; break;
        case 63: shift = 0; break;
        case 64: shift = 222; break;
        case 65: shift = 51; break;
        case 66: shift = 202; break;
        case 67: shift = 136; break;
        case 68: shift = 17; break;
        case 69: shift = 161; break;
        case 70: shift = 27; break;
        case 71: shift = 56; break;
        case 72: shift = 145; break;
        case 73: shift = 201; break;
        case 74: shift = 80; break;
        case 75: shift = 196; break;
        case 76: shift = 91; break;
        case 77: shift = 158; break;
        case 78: shift = 22; break;
        case 79: shift = 123; break;
        case 80: shift = 68; break;
        case 81: shift = 36; break;
        case 82: shift = 199; break;
        case 83: shift = 106; break;
        case 84: shift = 104; break;
        case 85: shift = 25; break;
        case 86: shift = 118; break;
        case 87: shift = 172; break;
        case 88: shift = 147; break;
        case 89: shift = 53; break;
        case 90: shift = 211; break;
        case 91: shift = 214; break;
        case 92: shift = 146; break;
        case 93: shift = 45; break;
        case 94: shift = 119; break;
        case 95: shift = 216; break;
        case 96: shift = 95; break;
        case 97: shift = 44; break;
        case 98: shift = 186; break;
        case 99: shift = 37; break;
        case 100: shift = 225; break;
        case 101: shift = 157; break;
        case 102: shift = 96; break;
        case 103: shift = 242; break;
        case 104: shift = 245; break;
        case 105: shift = 130; break;
        case 106: shift = 50; break;
        case 107: shift = 77; break;
        case 108: shift = 132; break;
        case 109: shift = 152; break;
        case 110: shift = 134; break;
        case 111: shift = 116; break;
        case 112: shift = 230; break;
        case 113: shift = 183; break;
        case 114: shift = 35; break;
        case 115: shift = 232; break;
        case 116: shift = 170; break;
        case 117: shift = 41; break;
        case 118: shift = 168; break;
        case 119: shift = 66; break;
        case 120: shift = 254; break;
        case 121: shift = 234; break;
        case 122: shift = 151; break;
        case 123: shift = 159; break;
        case 124: shift = 39; break;
        case 125: shift = 85; break;
        case 126: shift = 149; break;
        case 127: shift = 84; break;
        case 128: shift = 135; break;
        case 129: shift = 7; break;
        case 130: shift = 10; break;
        case 131: shift = 233; break;
        case 132: shift = 165; break;
        case 133: shift = 60; break;
        case 134: shift = 248; break;
        case 135: shift = 38; break;
        case 136: shift = 174; break;
        case 137: shift = 185; break;
        case 138: shift = 207; break;
        case 139: shift = 112; break;
        case 140: shift = 244; break;
        case 141: shift = 18; break;
        case 142: shift = 117; break;
        case 143: shift = 175; break;
        case 144: shift = 237; break;
        case 145: shift = 113; break;
        case 146: shift = 15; break;
        case 147: shift = 73; break;
        case 148: shift = 208; break;
        case 149: shift = 13; break;
        case 150: shift = 150; break;
        case 151: shift = 210; break;
        case 152: shift = 148; break;
        case 153: shift = 137; break;
        case 154: shift = 4; break;
        case 155: shift = 90; break;
        case 156: shift = 164; break;
        case 157: shift = 65; break;
        case 158: shift = 122; break;
        case 159: shift = 163; break;
        case 160: shift = 180; break;
        case 161: shift = 240; break;
        case 162: shift = 43; break;
        case 163: shift = 58; break;
        case 164: shift = 182; break;
        case 165: shift = 171; break;
        case 166: shift = 209; break;
        case 167: shift = 103; break;
        case 168: shift = 8; break;
        case 169: shift = 5; break;
        case 170: shift = 71; break;
        case 171: shift = 59; break;
        case 172: shift = 128; break;
        case 173: shift = 89; break;
        case 174: shift = 94; break;
        case 175: shift = 79; break;
        case 176: shift = 9; break;
        case 177: shift = 76; break;
        case 178: shift = 72; break;
        case 179: shift = 193; break;
        case 180: shift = 204; break;
        case 181: shift = 21; break;
        case 182: shift = 120; break;
        case 183: shift = 179; break;
        case 184: shift = 86; break;
        case 185: shift = 162; break;
        case 186: shift = 78; break;
        case 187: shift = 127; break;
        case 188: shift = 154; break;
        case 189: shift = 221; break;
        case 190: shift = 206; break;
        case 191: shift = 184; break;
        case 192: shift = 52; break;
        case 193: shift = 32; break;
        case 194: shift = 229; break;
        case 195: shift = 139; break;
        case 196: shift = 241; break;
        case 197: shift = 111; break;
        case 198: shift = 129; break;
        case 199: shift = 224; break;
        case 200: shift = 236; break;
        case 201: shift = 64; break;
        case 202: shift = 141; break;
        case 203: shift = 82; break;
        case 204: shift = 176; break;
        case 205: shift = 140; break;
        case 206: shift = 16; break;
        case 207: shift = 177; break;
        case 208: shift = 197; break;
        case 209: shift = 42; break;
        case 210: shift = 31; break;
        case 211: shift = 114; break;
        case 212: shift = 26; break;
        case 213: shift = 138; break;
        case 214: shift = 231; break;
        case 215: shift = 40; break;
        case 216: shift = 144; break;
        case 217: shift = 61; break;
        case 218: shift = 70; break;
        case 219: shift = 102; break;
        case 220: shift = 169; break;
        case 221: shift = 6; break;
        case 222: shift = 167; break;
        case 223: shift = 251; break;
        case 224: shift = 124; break;
        case 225: shift = 156; break;
        case 226: shift = 54; break;
        case 227: shift = 220; break;
        case 228: shift = 55; break;
        case 229: shift = 235; break;
        case 230: shift = 87; break;
        case 231: shift = 97; break;
        case 232: shift = 28; break;
        case 233: shift = 81; break;
        case 234: shift = 98; break;
        case 235: shift = 188; break;
        case 236: shift = 142; break;
        case 237: shift = 19; break;
        case 238: shift = 205; break;
        case 239: shift = 194; break;
        case 240: shift = 160; break;
        case 241: shift = 217; break;
        case 242: shift = 69; break;
        case 243: shift = 74; break;
        case 244: shift = 178; break;
        case 245: shift = 250; break;
        case 246: shift = 255; break;
        case 247: shift = 253; break;
        case 248: shift = 218; break;
        case 249: shift = 212; break;
        case 250: shift = 173; break;
        case 251: shift = 226; break;
        case 252: shift = 34; break;
        case 253: shift = 92; break;
        case 254: shift = 247; break;
        default: shift = 3; break;
      }
      // Both running keys start as a byte of keyBits XOR salt minus shift, wrapped into 0 to 255.
      // With a low byte of 16 and a shift of 20, evenKey is -4 + 256 = 252.
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by three within eight bits and mixed with the decoded character, so each output depends on
      // all earlier ones of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned before caching, so repeated requests return the same instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The cast to T is erased, so any Throwable, checked ones included, is thrown as is; the
   * RuntimeException return type only lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
