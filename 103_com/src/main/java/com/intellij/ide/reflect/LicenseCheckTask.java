/*
 * Runs a license check session for a product build and decides whether, and how, to prompt the
 * user afterwards. The constructor stores product, build and license data and derives a feedback
 * session. scheduleFeedbackPrompt may build an EventRouter, lets the listener act, and then hands
 * over to completePrompt. completePrompt maps each feature license to a FeatureCheck, evaluates a
 * status, and schedules a feedback prompt, a timed check plus a dialog action, or both. Almost
 * every field access and method call goes through ReflectionHelper lookups chosen by a numeric id
 * and a 64-bit key, and keys pass between methods split into an int, a byte and a 24-bit int that
 * combineKey joins again. Display text comes from a 14-entry table that the static initializer
 * builds once and decodeString decodes lazily.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.ActionListener2;
import com.intellij.ide.licensing.ActionSession;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.ComponentView;
import com.intellij.ide.licensing.consent.ApplicationAction;
import com.intellij.ide.consent2.ExitCode;
import com.intellij.ide.consent2.LicenseEntry;
import com.intellij.ide.consent2.LicenseTaskOptions;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.licensing.license.CrashReporting;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.licensing.state.LicenseProblem;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.licensing.license.MessagePair;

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
 * Each override below derives its own per-call keys by XORing constants into the key it receives,
 * and passes those keys on, so a caller has to supply the key the base class hands it.
 */
public class LicenseCheckTask extends LicenseSessionBase {
   /**
    * Assigned once in the static initializer: a table string followed by a value obtained
    * reflectively from a static source object.
    */
   private static final String COMPOSITE_LABEL;
   private final ComponentView feedbackSession;
   private final BiConsumer<? super Project, Boolean> projectCallback;
   private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;
   private final Future<? extends Project> projectFuture;
   private final ActionSession productInfo;
   private final Date creationDate;
   private final int buildNumber;
   private final String productCode;
   private final Collection<ActionContext> featureLicenses;
   private final String vendorName;
   private final String edition;
   private volatile boolean active;
   @NotNull
   private File storageFile;
   /**
    * encodedStrings holds the 14 chunk-decoded entries from both blobs; decodedStrings caches
    * decodeString's output per slot and stays null at a slot until that slot is first requested.
    */
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Builds the encoded string table from two blobs of length-prefixed chunks.
   static {
      try {
         long seed = 10105197559584L;
         // labelKey is the seed with a constant XORed in; below it is passed on in the three-part
         // form rather than whole.
         long labelKey = seed ^ 0x7cc927588d9L;
         String[] strings = new String[14];
         int count = 0;
         String blob = "";
         int blobLength = blob.length();
         // The length of the first chunk is fixed here. The length of every later chunk is read
         // from the char that follows the previous chunk.
         char chunkLength = '\u001a';
         int position = -1;
         // Layout is chunk, length char, chunk, length char, and so on. With position starting at
         // -1 and a first length of 26, the first pass reads chars 0 to 25 and moves position to
         // 26. It reads the next length there, and the next pass starts at 27.
         while (true) {
            position++;
            // Entries from this blob are decoded with key 67 and entries from the second blob with
            // 80; count keeps running, so the second blob's entries follow the first's in the same
            // array.
            strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), 67);
            if ((position += chunkLength) >= blobLength) {
               break;
            }
            chunkLength = blob.charAt(position);
         }
         blob = "";
         blobLength = blob.length();
         // The second blob has the same layout, with a first chunk length of 25.
         chunkLength = '\u0019';
         position = -1;
         while (true) {
            position++;
            strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), 80);
            if ((position += chunkLength) >= blobLength) {
               break;
            }
            chunkLength = blob.charAt(position);
         }
         encodedStrings = strings;
         // Same size as encodedStrings, so a slot index is valid for both arrays.
         decodedStrings = new String[14];
         // A null target reads a static field; its value becomes the receiver of the reflective
         // call below.
         Object source = ReflectionHelper.field(-80040972067523378L, seed).get(null);
         String value = (String) invoke(
            ReflectionHelper.method(-95223359228995518L, seed),
            source,
            ReflectionHelper.args((int) (labelKey >>> 32), (byte) (int) (labelKey << 32 >>> 56), (int) (labelKey << 40 >>> 40))
         );
         // decodeString reads both string arrays, so this line has to run after they are assigned.
         COMPOSITE_LABEL = decodeString(860474550 + 28189, -860474550 + -(char) -32670, (int) seed) + value + "";
      } catch (Throwable t) {
         // Any failure leaves class initialization with the original throwable; the JVM reports a
         // non-Error as ExceptionInInitializerError.
         throw sneakyThrow(t);
      }
   }

   /**
    * key is not stored. It only seeds the keys handed to the superclass and to the reflective
    * lookups in the body.
    */
   public LicenseCheckTask(
      ActionSession productInfo,
      Date date,
      int buildNumber,
      String productCode,
      String edition,
      Collection licenses,
      String vendorName,
      long key,
      Future projectFuture,
      BiConsumer projectCallback,
      BiConsumer licenseCallback,
      @NotNull File file
   ) {
      // The superclass gets key XOR a constant, in three parts, plus a SeparatorResizeListener
      // built from productCode and productInfo.
      super(
         (int) ((key ^ 0x373e354427bcL) >>> 32),
         new SeparatorResizeListener(productCode, productInfo),
         (byte) (int) ((key ^ 0x373e354427bcL) << 32 >>> 56),
         (int) ((key ^ 0x373e354427bcL) << 40 >>> 40)
      );
      // One derived key per purpose: nameKey for the name lookup, entryKey for CrashReporting,
      // sessionKey for building the feedback session.
      long nameKey = key ^ 0x2f122babba68L;
      long entryKey = key ^ 0x5de95460d393L;
      long sessionKey = key ^ 0x2e6bc617a0daL;
      // Read once, so every branch of this constructor sees the same value.
      boolean enabled = RuntimeFlags.isEnabled();
      try {
         // A boolean field of this instance is set to true before any other field is assigned.
         ReflectionHelper.field(6026966926614779811L, key).setBoolean(this, true);
         this.productInfo = productInfo;
         Date created = date;
         // A null date falls back to the current time only when enabled; otherwise creationDate
         // can stay null.
         if (enabled) {
            created = created != null ? date : new Date();
         }
         this.creationDate = created;
         this.buildNumber = buildNumber;
         this.productCode = productCode;
         this.edition = edition;
         this.vendorName = vendorName;
         // featureLicenses holds whatever the static reflective call returns for the passed
         // collection, not necessarily that collection itself.
         this.featureLicenses = (Collection) invoke(ReflectionHelper.method(6044240978460934978L, key), null, ReflectionHelper.args(licenses));
         this.projectFuture = projectFuture;
         // The name obtained from productInfo only feeds the CrashReporting passed in the next
         // step.
         String name = (String) invoke(ReflectionHelper.method(6044651473319849618L, key), productInfo, ReflectionHelper.args(nameKey));
         // This method runs on the partly built object. projectCallback and licenseCallback are
         // assigned after it, so they are still null while it runs.
         this.feedbackSession = (ComponentView) invoke(
            ReflectionHelper.method(6027142470360937789L, key),
            this,
            ReflectionHelper.args(
               (int) (sessionKey >>> 32), (byte) (int) (sessionKey << 32 >>> 56), new CrashReporting(name, entryKey), (int) (sessionKey << 40 >>> 40)
            )
         );
         this.projectCallback = projectCallback;
         this.licenseCallback = licenseCallback;
         // The file is stored last, through a reflective field write.
         ReflectionHelper.field(6026800935105108355L, key).set(this, file);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Rebuilds the 64-bit key from its three parts and reads a boolean field of this instance
    * selected by that key.
    */
   @Override
   protected boolean isFeedbackEnabled(int keyHigh, byte keyMiddle, int keyLow) {
      try {
         return ReflectionHelper.field(3504926886044939427L, combineKey(keyHigh, keyMiddle, keyLow)).getBoolean(this);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Unlike most hooks, this one takes the key whole rather than split.
    */
   @Override
   public ComponentView getFeedbackSession(long key) {
      try {
         return (ComponentView) ReflectionHelper.field(-221309377267114367L, key).get(this);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private ComponentView createChildSession(int keyHigh, byte keyMiddle, LicenseEntry entry, int keyLow) {
      // No reflective call is involved, so the result is returned without the catch-and-rethrow
      // wrapper the other methods use.
      return new ChildSession(combineKey(keyHigh, keyMiddle, keyLow) ^ 0x78c25b840d37L, this, entry);
   }

   @Override
   @NotNull
   protected BuildInfoSource buildRecord(long key) {
      try {
         // this is passed twice, once as owner and once in a later slot. The same int field is
         // read twice, once as an int and once as its decimal string, so a value 7 also arrives as
         // "7".
         return new RecordState(
            this,
            key ^ 0x3ff43d46d7b8L,
            (ActionSession) ReflectionHelper.field(113439592439614115L, key).get(this),
            ReflectionHelper.field(112600249814500032L, key).getInt(this),
            String.valueOf(ReflectionHelper.field(112600249814500032L, key).getInt(this)),
            (String) ReflectionHelper.field(112818851089649402L, key).get(this),
            this,
            (File) ReflectionHelper.field(113263481006312370L, key).get(this)
         );
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @NotNull
   protected TipsSource createRequest(
      int keyHigh,
      ActionSession session,
      @NotNull ExitCode exitCode,
      @NotNull LicenseTaskOptions options,
      @Nullable byte keyMiddle,
      ActionListener2 listener,
      int keyLow,
      @Nullable String message
   ) {
      try {
         // The combined key selects the String field; requestKey is that key XOR a constant and is
         // handed to RequestState.
         long key = combineKey(keyHigh, keyMiddle, keyLow);
         long requestKey = key ^ 0x1492db414212L;
         return new RequestState(
            this, (String) ReflectionHelper.field(1523772907566422686L, key).get(this), session, exitCode, options, requestKey, listener, message
         );
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * The key arrives split; the same combined key is later passed whole to completePrompt.
    */
   @Override
   public void scheduleFeedbackPrompt(@NotNull int keyHigh, byte keyMiddle, int keyLow, @NotNull ActionListener2 listener) {
      try {
         long key = combineKey(keyHigh, keyMiddle, keyLow);
         long recordKey = key ^ 0x5612bf2f2fa9L;
         long routerKey = key ^ 0x3eae2e89aefdL;
         long listenerKey = key ^ 0x76d19d928a39L;
         // Read once and passed to completePrompt, so both methods act on the same value.
         boolean enabled = RuntimeFlags.isEnabled();
         if (enabled) {
            // A record is built through a reflective method on this instance with recordKey and
            // then wrapped in an EventRouter.
            BuildInfoSource record = (BuildInfoSource) invoke(
               ReflectionHelper.method(-3112027491854651226L, key), this, ReflectionHelper.args(recordKey)
            );
            EventRouter router = new EventRouter(
               (int) (routerKey >>> 32), this, (byte) (int) (routerKey << 32 >>> 56), (int) (routerKey << 40 >>> 40), record
            );
            // The router is stored under the same field id and key that completePrompt uses to
            // read it back. When not enabled nothing is stored, and completePrompt reads whatever
            // the field already holds.
            ReflectionHelper.field(-3113656701512000076L, key).set(this, router);
         }
         try {
            // If the listener call throws, completePrompt still runs before the error propagates,
            // much like a finally block.
            invoke(ReflectionHelper.method(-3115484774661038451L, key), listener, ReflectionHelper.args(listenerKey));
         } catch (Throwable e) {
            // On the failure path the sign of keyMiddle chooses skipStatusCheck; on the normal
            // path the sign of keyLow does.
            completePrompt(key, enabled, keyMiddle < 0);
            throw e;
         }
         completePrompt(key, enabled, keyLow < 0);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Evaluates the license status after the listener ran and schedules the matching prompt.
   private void completePrompt(long key, boolean enabled, boolean skipStatusCheck) throws Throwable {
      // Each later step gets its own key, derived by XORing a constant into the shared key.
      long iteratorKey = key ^ 0x7ee5c2e0913L;
      long collectKey = key ^ 0xd22a19bc202L;
      long problemKey = key ^ 0x7f461554c27L;
      long recordKey = key ^ 0x25dd08710d9fL;
      long statusKey = key ^ 0x24032d72777bL;
      long notifyKey = key ^ 0x101a06a5e512L;
      long scheduleKey = key ^ 0x1bbeb7f1f3f0L;
      long delayKey = key ^ 0x54659d291251L;
      long timerKey = key ^ 0x980f5590bf0L;
      // The Iterable is lazy. Every iterator() call reads the license field again and maps entries
      // one at a time, so the callee can iterate it more than once and sees current data.
      NodeLoader status = (NodeLoader) invoke(
         ReflectionHelper.method(-3108796481203781102L, key),
         this,
         ReflectionHelper.args((Iterable<Object>) () -> {
            try {
               // The lambda runs independently of this call, so its lookups use a fixed key
               // instead of the method's key.
               long listKey = 3469766525670L;
               Object licenses = invoke(
                  ReflectionHelper.method(-8975691777636111003L, listKey),
                  null,
                  ReflectionHelper.args(listKey ^ 0x5c14b151379eL, ReflectionHelper.field(-8997294086533072101L, listKey).get(this))
               );
               return (Iterator) invoke(
                  ReflectionHelper.method(-8976770830747673591L, listKey),
                  null,
                  ReflectionHelper.args(licenses, (Function<ActionContext, FeatureCheck>) license -> {
                     try {
                        long checkKey = 118131779195434L;
                        long infoKey = checkKey ^ 0x495128e43418L;
                        // Each license becomes a FeatureCheck that pairs it with a LicenseInfo,
                        // built from the license, a String field, the parts of infoKey and a File
                        // field.
                        return new FeatureCheck(
                           this,
                           checkKey ^ 0x6c46e2be0378L,
                           license,
                           new LicenseInfo(
                              license,
                              (int) (infoKey >>> 32),
                              (String) ReflectionHelper.field(6047441179179342982L, checkKey).get(this),
                              (byte) (int) (infoKey << 32 >>> 56),
                              (int) (infoKey << 40 >>> 40),
                              (File) ReflectionHelper.field(6047884713878657486L, checkKey).get(this)
                           )
                        );
                     } catch (Throwable t) {
                        throw sneakyThrow(t);
                     }
                  })
               );
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         }, iteratorKey)
      );
      // The collected feature checks are used both to narrow the prompt decision and, in the
      // dialog action, to find a session.
      Collection checks = (Collection) invoke(ReflectionHelper.method(-3115890474427247224L, key), this, ReflectionHelper.args(true, null, collectKey));
      // A boolean field is set to true only after the checks have been collected.
      ReflectionHelper.field(-3116229635789383626L, key).setBoolean(this, true);
      Object router = ReflectionHelper.field(-3113656701512000076L, key).get(this);
      // problem can be null. It is recorded only when non-null, and it changes the dialog flow
      // only when it is an ExtendedLicenseProblem.
      LicenseProblem problem = (LicenseProblem) invoke(ReflectionHelper.method(-3113548355617635775L, key), router, ReflectionHelper.args(problemKey));
      Object statusResult = status;
      // When skipStatusCheck is true nothing is recorded, and statusResult keeps the status object
      // itself.
      if (!skipStatusCheck) {
         // Recording needs all three conditions: enabled, status identical to a particular static
         // NodeLoader (reference comparison), and a non-null problem.
         if (enabled && status == (NodeLoader) ReflectionHelper.field(-3108737997206004280L, key).get(null) && problem != null) {
            Object recorder = ReflectionHelper.field(-3115661037989384815L, key).get(this);
            Object routerState = invoke(
               ReflectionHelper.method(-3113465564975672485L, key), ReflectionHelper.field(-3113656701512000076L, key).get(this), ReflectionHelper.noArgs()
            );
            // The recorder receives recordKey, the router's state, the problem and the current
            // time.
            invoke(ReflectionHelper.method(-3109175609794740494L, key), recorder, ReflectionHelper.args(recordKey, routerState, problem, new Date()));
         }
         statusResult = invoke(ReflectionHelper.method(-3113446822061979434L, key), status, ReflectionHelper.args(statusKey));
      }
      boolean prompt = (Boolean) statusResult;
      // When enabled, a true status is narrowed further by a no-argument call on the checks; when
      // not enabled, the status alone decides.
      if (enabled && prompt) {
         prompt = (Boolean) invoke(ReflectionHelper.method(-3116348396942685557L, key), checks, ReflectionHelper.noArgs());
      }
      if (prompt) {
         // The notify call gets notifyKey in three parts and a value read from a static field.
         invoke(
            ReflectionHelper.method(-3109848678849532229L, key),
            this,
            ReflectionHelper.args(
               (int) (notifyKey >>> 32),
               (byte) (int) (notifyKey << 32 >>> 56),
               (int) (notifyKey << 40 >>> 40),
               ReflectionHelper.field(-3115818299226778392L, key).get(null)
            )
         );
         // A static scheduling method receives a field of this instance, scheduleKey and the
         // action. The action runs on its own later, so it reads its flags and keys itself.
         invoke(
            ReflectionHelper.method(-3114826805233371726L, key),
            null,
            ReflectionHelper.args(ReflectionHelper.field(-3133606270311906499L, key).get(this), scheduleKey, (ApplicationAction) application -> {
               try {
                  long actionKey = 48889742718522L;
                  long checkKey = actionKey ^ 0x73eb5c132b83L;
                  long sourceKey = actionKey ^ 0x5bce979974a3L;
                  long consentKey = actionKey ^ 0x4b4ce96fca01L;
                  long finishKey = actionKey ^ 0x23a6be98318cL;
                  // Read when the action runs, not when it is scheduled.
                  boolean skip = RuntimeFlags.isActive();
                  try {
                     // When skip is true, or the check returns false, the body is bypassed but the
                     // finally call still runs.
                     if (!skip && (Boolean) invoke(ReflectionHelper.method(8624607006392576558L, actionKey), this, ReflectionHelper.args(checkKey))) {
                        Object source = invoke(ReflectionHelper.method(8626143934259727087L, actionKey), this, ReflectionHelper.args(sourceKey));
                        boolean eligible = (Boolean) invoke(
                           ReflectionHelper.method(8626169219835833905L, actionKey),
                           source,
                           ReflectionHelper.args((int) (consentKey >>> 32), (byte) (int) (consentKey << 32 >>> 56), (int) (consentKey << 40 >>> 40))
                        );
                        // The reflective eligibility result and the second value of the EAP
                        // feedback consent must both be true.
                        if (eligible && ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getSecond()) {
                           // A Runnable is handed, together with ModalityState.nonModal(), to a
                           // method of the application passed into the action.
                           invoke(
                              ReflectionHelper.method(8598417150620666576L, actionKey),
                              application,
                              ReflectionHelper.args((Runnable) () -> {
                                 try {
                                    long promptKey = 42794418142775L;
                                    long showKey = promptKey ^ 0x18e6a9316bc2L;
                                    invoke(
                                       ReflectionHelper.method(9204217297067166171L, promptKey),
                                       this,
                                       ReflectionHelper.args((int) (showKey >>> 32), true, (byte) (int) (showKey << 32 >>> 56), (int) (showKey << 40 >>> 40))
                                    );
                                 } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                 }
                              }, ModalityState.nonModal())
                           );
                        }
                     }
                  } finally {
                     // The finish call runs whether the checks pass, fail or throw.
                     invoke(ReflectionHelper.method(8644740669236942878L, actionKey), this, ReflectionHelper.args(finishKey));
                  }
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            })
         );
         // When enabled, a prompt ends the method here. Otherwise execution falls through, and the
         // timed check and the dialog action below are scheduled as well.
         if (enabled) {
            return;
         }
      }
      // Same field id and key as the recorder used for the problem record above.
      Object recorder = ReflectionHelper.field(-3115661037989384815L, key).get(this);
      long delay = (Long) invoke(
         ReflectionHelper.method(-3115070250350206578L, key),
         null,
         ReflectionHelper.args((int) (delayKey >>> 32), (byte) (int) (delayKey << 32 >>> 56), (int) (delayKey << 40 >>> 40))
      );
      // The delay is clamped to between 5000 and 900000. A value of 1200 becomes 5000, 60000 stays
      // 60000 and 2000000 becomes 900000; the clamped value goes to the recorder with this and
      // timerKey.
      invoke(ReflectionHelper.method(-3114945511662186701L, key), recorder, ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), this, timerKey));
      // Scheduled through the same static method, field and scheduleKey as the prompt action
      // above.
      invoke(
         ReflectionHelper.method(-3114826805233371726L, key),
         null,
         ReflectionHelper.args(ReflectionHelper.field(-3133606270311906499L, key).get(this), scheduleKey, (ApplicationAction) application -> {
            try {
               long flowKey = 135943726191633L;
               long promptCheckKey = flowKey ^ 0x243f862e09a8L;
               long showKey = flowKey ^ 0x41b46dea331eL;
               long featureKey = flowKey ^ 0x6b6bf80924f1L;
               long warnKey = flowKey ^ 0x774e989d6442L;
               long requestKey = flowKey ^ 0x4357b34af62bL;
               long detailKey = flowKey ^ 0x6a0462489b7eL;
               long featureProblemKey = flowKey ^ 0x60a0ff6dcd77L;
               long sessionKey = flowKey ^ 0x3f96e5e1ad9bL;
               long messageKey = flowKey ^ 0x5bb0a3ab2f19L;
               long dialogKey = flowKey ^ 0x7d69216daf9eL;
               // With skip set, the early returns guarded by !skip are bypassed, so execution
               // continues to later steps it would otherwise not reach.
               boolean skip = RuntimeFlags.isActive();
               // Identity comparison with a static NodeLoader. For that status, unless skip is
               // set, the action ends before the show call when the prompt check fails, and right
               // after the show call otherwise.
               if (status == (NodeLoader) ReflectionHelper.field(6162503564864493370L, flowKey).get(null)) {
                  if (!skip && !(Boolean) invoke(ReflectionHelper.method(6168688716373215237L, flowKey), this, ReflectionHelper.args(promptCheckKey))) {
                     return;
                  }
                  invoke(ReflectionHelper.method(6162857681832462152L, flowKey), this, ReflectionHelper.args(application, showKey));
                  if (!skip) {
                     return;
                  }
               }
               // With skip set this branch is always taken and execution continues past it.
               // Otherwise a true feature check issues the warning and ends the action.
               if (skip || (Boolean) invoke(ReflectionHelper.method(6162796220334251300L, flowKey), this, ReflectionHelper.args(status, checks, featureKey))) {
                  invoke(
                     ReflectionHelper.method(6163174230097407979L, flowKey),
                     this,
                     ReflectionHelper.args(
                        (int) (warnKey >>> 32),
                        (byte) (int) (warnKey << 32 >>> 56),
                        (int) (warnKey << 40 >>> 40),
                        ReflectionHelper.field(6165995888554907064L, flowKey).get(null)
                     )
                  );
                  if (!skip) {
                     return;
                  }
               }
               ActionSession session = null;
               boolean searchFeatures = (Boolean) invoke(ReflectionHelper.method(6168444713315977606L, flowKey), status, ReflectionHelper.args(requestKey));
               // An ExtendedLicenseProblem can replace the status-based answer, and only when that
               // answer was true.
               if (!skip && searchFeatures && problem instanceof ExtendedLicenseProblem) {
                  searchFeatures = (Boolean) invoke(
                     ReflectionHelper.method(6162284339916964576L, flowKey), (ExtendedLicenseProblem) problem, ReflectionHelper.args(detailKey)
                  );
               }
               if (searchFeatures) {
                  // picks the first feature check without a problem of its own
                  Iterator iterator = (Iterator) invoke(ReflectionHelper.method(6166374577302128801L, flowKey), checks, ReflectionHelper.noArgs());
                  // hasNext and next are reached through argument-free reflective calls. If every
                  // check reports a problem, session stays null and the dialog receives null.
                  while ((Boolean) invoke(ReflectionHelper.method(6159718179599831791L, flowKey), iterator, ReflectionHelper.noArgs())) {
                     FeatureCheck check = (FeatureCheck) invoke(ReflectionHelper.method(6159332265083180491L, flowKey), iterator, ReflectionHelper.noArgs());
                     // With skip set, the action ends at the first element and the dialog is never
                     // opened.
                     if (skip) {
                        return;
                     }
                     LicenseProblem featureProblem = (LicenseProblem) invoke(
                        ReflectionHelper.method(6168263602539086609L, flowKey), check, ReflectionHelper.args(featureProblemKey)
                     );
                     if (featureProblem != null) {
                        continue;
                     }
                     session = (ActionSession) invoke(ReflectionHelper.method(6167068161237159917L, flowKey), check, ReflectionHelper.args(sessionKey));
                     break;
                  }
               }
               LicenseTaskOptions options;
               NodeLoader reference = (NodeLoader) ReflectionHelper.field(6161641440361995255L, flowKey).get(null);
               // Without skip, a status equal to the first reference picks one options value, a
               // status equal to a second reference picks another, and any other status picks a
               // third. With skip, the first reference is compared again and chooses between the
               // latter two.
               if (!skip && status == reference) {
                  options = (LicenseTaskOptions) ReflectionHelper.field(6163528132846262159L, flowKey).get(null);
               } else {
                  if (!skip) {
                     reference = (NodeLoader) ReflectionHelper.field(6162722193656208035L, flowKey).get(null);
                  }
                  options = status == reference
                     ? (LicenseTaskOptions) ReflectionHelper.field(6162203214775785378L, flowKey).get(null)
                     : (LicenseTaskOptions) ReflectionHelper.field(6163002913493527735L, flowKey).get(null);
               }
               // The exit code always comes from the same static field, whichever options were
               // chosen.
               ExitCode exitCode = (ExitCode) ReflectionHelper.field(6162941496278416063L, flowKey).get(null);
               // Same call and key as the searchFeatures lookup, evaluated again.
               boolean showMessage = (Boolean) invoke(ReflectionHelper.method(6168444713315977606L, flowKey), status, ReflectionHelper.args(requestKey));
               // Without skip, the message is shown only when that status call returns false and
               // the same prompt check used at the start returns true. With skip, the raw status
               // result decides.
               if (!skip) {
                  showMessage = !showMessage
                     && (Boolean) invoke(ReflectionHelper.method(6168688716373215237L, flowKey), this, ReflectionHelper.args(promptCheckKey));
               }
               MessagePair message = null;
               if (showMessage) {
                  // The text comes from a static formatting call with messageKey, a table entry,
                  // and a String field as the single element of the argument array.
                  String text = (String) invoke(
                     ReflectionHelper.method(6166689680886638878L, flowKey),
                     null,
                     ReflectionHelper.args(
                        messageKey,
                        decodeString(578674050 - 19359, -578674050 - -11226, (int) flowKey),
                        new Object[]{(String) ReflectionHelper.field(6184567122183068264L, flowKey).get(this)}
                     )
                  );
                  // Only the second slot of the pair is filled; the first is null.
                  message = new MessagePair<>(null, text);
               }
               // The dialog call receives the application, the session found above (possibly
               // null), the exit code, the options, dialogKey and the message (null unless shown).
               invoke(
                  ReflectionHelper.method(6163671072038119637L, flowKey),
                  this,
                  ReflectionHelper.args(application, session, exitCode, options, dialogKey, message)
               );
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         })
      );
   }

   @Override
   @Nullable
   protected NodeLoader resolveOrCreate(BuildInfoSource record, int keyHigh, byte keyMiddle, boolean requested, int keyLow) {
      try {
         long key = combineKey(keyHigh, keyMiddle, keyLow);
         long sessionKey = key ^ 0x7424b50f48d0L;
         long stateKey = key ^ 0x5c5520435decL;
         long checkKey = key ^ 0x3c15986da85dL;
         long scheduleKey = key ^ 0x64c0378ad355L;
         // XOR with 0 leaves the key unchanged, so the superclass receives the same key, split
         // again.
         long superKey = key ^ 0L;
         boolean skip = RuntimeFlags.isActive();
         // The session comes from the record, and its state decides whether this class handles the
         // request or defers to the superclass.
         ActionSession session = (ActionSession) invoke(ReflectionHelper.method(-834964594625657858L, key), record, ReflectionHelper.args(sessionKey));
         boolean proceed = (Boolean) invoke(ReflectionHelper.method(-855674158512275756L, key), session, ReflectionHelper.args(stateKey));
         // Without skip, a false session state delegates straight to the superclass, and a true
         // one is checked again against this instance. With skip, the session state alone decides.
         if (!skip) {
            if (!proceed) {
               return super.resolveOrCreate(
                  record, (int) (superKey >>> 32), (byte) (int) (superKey << 32 >>> 56), requested, (int) (superKey << 40 >>> 40)
               );
            }
            proceed = (Boolean) invoke(ReflectionHelper.method(-833573170012132880L, key), this, ReflectionHelper.args(checkKey));
         }
         // When not proceeding, a UI action is scheduled and a static NodeLoader is returned at
         // once, without waiting for that action.
         if (!proceed) {
            invoke(
               ReflectionHelper.method(-837503536357436137L, key),
               null,
               ReflectionHelper.args(ReflectionHelper.field(-853908434273934440L, key).get(this), scheduleKey, (ApplicationAction) application -> {
                  try {
                     long invokeKey = 117993973509786L;
                     // The inner Runnable captures session and requested, and runs through a
                     // method of the application passed to the action.
                     invoke(ReflectionHelper.method(8024593040906888319L, invokeKey), application, ReflectionHelper.args((Runnable) () -> {
                        try {
                           long runKey = 52427748064033L;
                           long targetKey = runKey ^ 0x3eef6f0e460aL;
                           long callKey = runKey ^ 0x4a4f6d895223L;
                           Object target = invoke(ReflectionHelper.method(-4978941823290672142L, runKey), this, ReflectionHelper.args(targetKey));
                           // The target is fetched from this instance when the Runnable runs, then
                           // called with the session, false, callKey and requested.
                           invoke(ReflectionHelper.method(-4979613247311129633L, runKey), target, ReflectionHelper.args(session, false, callKey, requested));
                        } catch (Throwable t) {
                           throw sneakyThrow(t);
                        }
                     }));
                  } catch (Throwable t) {
                     throw sneakyThrow(t);
                  }
               })
            );
            return (NodeLoader) ReflectionHelper.field(-833020256098175281L, key).get(null);
         }
         return super.resolveOrCreate(record, (int) (superKey >>> 32), (byte) (int) (superKey << 32 >>> 56), requested, (int) (superKey << 40 >>> 40));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   protected final void reset(int keyHigh, byte keyMiddle, int keyLow) {
      try {
         long key = combineKey(keyHigh, keyMiddle, keyLow);
         // Passes false with a derived key; markInactive below passes true to its own lookup.
         invoke(ReflectionHelper.method(-6660164485248655229L, key), this, ReflectionHelper.args(false, key ^ 0x72377eadd293L));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   protected final void markInactive(long key) {
      try {
         invoke(ReflectionHelper.method(3407365426791214168L, key), this, ReflectionHelper.args(true, key ^ 0x414a0a6f5e48L));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * state is handed unchanged to the callback, which runs only if the project is still alive.
    */
   private void showWhenReady(boolean state, long key) {
      boolean skip = RuntimeFlags.isActive();
      try {
         Object future = ReflectionHelper.field(8143638067241871034L, key).get(this);
         // The call is given a 10 millisecond limit. Any exception from it ends the method quietly
         // through the catch below.
         Project project = (Project) invoke(ReflectionHelper.method(8162554102942260489L, key), future, ReflectionHelper.args(10L, TimeUnit.MILLISECONDS));
         if (!skip && project == null) {
            return;
         }
         if (!project.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            // A non-positive key ends the method without scheduling anything.
            if (key <= 0L) {
               return;
            }
            if (!skip && application == null) {
               return;
            }
            // The Runnable is handed, with ModalityState.nonModal(), to a method of the
            // application.
            invoke(ReflectionHelper.method(8191964468809894956L, key), application, ReflectionHelper.args((Runnable) () -> {
               try {
                  long callbackKey = 127499286997570L;
                  // Disposal is checked again because the project can be disposed between
                  // scheduling and running.
                  if (!project.isDisposed()) {
                     Object callback = ReflectionHelper.field(-1475311330259685155L, callbackKey).get(this);
                     invoke(ReflectionHelper.method(-1458016262228992793L, callbackKey), callback, ReflectionHelper.args(project, Boolean.valueOf(state)));
                  }
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            }, ModalityState.nonModal()));
         }
      } catch (Throwable ignored) {
         // any failure while waiting for the project is ignored
      }
   }

   @Override
   @NotNull
   public Deferred launchAsync(long key) {
      try {
         long superKey = key ^ 0L;
         long mapKey = key ^ 0x18018fa1ebc1L;
         boolean skip = RuntimeFlags.isActive();
         // The superclass deferred is always created first; the rest only decides whether to wrap
         // it.
         Deferred deferred = super.launchAsync(superKey);
         boolean check = (Boolean) invoke(
            ReflectionHelper.method(5057886724602854377L, key), ReflectionHelper.field(5076720706964869578L, key).get(this), ReflectionHelper.noArgs()
         );
         // Without skip, a false first check returns the deferred unchanged and a true one leads
         // to a second check. A true final result also returns it unchanged, and only a false one
         // wraps it.
         if (!skip) {
            if (!check) {
               return deferred;
            }
            check = (Boolean) invoke(
               ReflectionHelper.method(5057906614785922637L, key), ReflectionHelper.field(5076720706964869578L, key).get(this), ReflectionHelper.noArgs()
            );
         }
         if (check) {
            return deferred;
         }
         // A static call in GlobalScope wraps the deferred with a mapping function keyed by
         // mapKey.
         return (Deferred) invoke(
            ReflectionHelper.method(5058011881312285933L, key),
            null,
            ReflectionHelper.args(GlobalScope.INSTANCE, deferred, mapKey, (Function<Object, Object>) result -> {
               try {
                  long resultKey = 18730527409544L;
                  boolean skipResult = RuntimeFlags.isActive();
                  if (skipResult) {
                     return result;
                  }
                  // Every result is returned unchanged. A LicensingFacade result also triggers the
                  // license callback, so a callback failure cannot change what callers receive.
                  if (result instanceof LicensingFacade) {
                     try {
                        Object future = ReflectionHelper.field(-4302560190814006284L, resultKey).get(this);
                        // The project is fetched with no time limit, unlike in showWhenReady.
                        Project project = (Project) invoke(ReflectionHelper.method(-4320839336430526578L, resultKey), future, ReflectionHelper.noArgs());
                        Application application = ApplicationManager.getApplication();
                        // This Runnable is passed with ModalityState.any(), whereas showWhenReady
                        // passes ModalityState.nonModal().
                        invoke(ReflectionHelper.method(-4259970211990554270L, resultKey), application, ReflectionHelper.args((Runnable) () -> {
                           try {
                              long callbackKey = 113167237333144L;
                              Object callback = ReflectionHelper.field(4709899550246946042L, callbackKey).get(this);
                              invoke(
                                 ReflectionHelper.method(4692188919475189309L, callbackKey), callback, ReflectionHelper.args(project, (LicensingFacade) result)
                              );
                           } catch (Throwable t) {
                              throw sneakyThrow(t);
                           }
                        }, ModalityState.any()));
                     } catch (Throwable ignored) {
                        // the license callback is best effort
                     }
                  }
                  return result;
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            })
         );
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   protected void releaseComponents(int keyHigh, byte keyMiddle, int keyLow) {
      try {
         long key = combineKey(keyHigh, keyMiddle, keyLow);
         long clearKey = key ^ 0x262fa947c1d3L;
         long disposeKey = key ^ 0x2ba73f9706afL;
         long superKey = key ^ 0L;
         boolean skip = RuntimeFlags.isActive();
         try {
            // A boolean field is cleared first, then a holder field receives null through a
            // three-part-key call.
            ReflectionHelper.field(-3729175757093976008L, key).setBoolean(this, false);
            Object holder = ReflectionHelper.field(-3719392962257629092L, key).get(this);
            invoke(
               ReflectionHelper.method(-3719241253602346347L, key),
               holder,
               ReflectionHelper.args((int) (clearKey >>> 32), (byte) (int) (clearKey << 32 >>> 56), (int) (clearKey << 40 >>> 40), null)
            );
            // Collects the components handed to the dispose call below.
            SmartList<Object> components = new SmartList<>();
            EventRouter router = (EventRouter) ReflectionHelper.field(-3713456799081773815L, key).get(this);
            // With skip set, this return also skips the superclass release, because that call sits
            // after the try block rather than in a finally.
            if (skip) {
               return;
            }
            // Only a positive keyLow adds the router (when non-null) and a second field value to
            // the list; otherwise the dispose call gets an empty list.
            if (keyLow > 0) {
               if (router != null) {
                  invoke(ReflectionHelper.method(-3723719584568463962L, key), components, ReflectionHelper.args(router));
               }
               invoke(
                  ReflectionHelper.method(-3729223972520446866L, key), components, ReflectionHelper.args(ReflectionHelper.field(-3712120956106445787L, key).get(this))
               );
            }
            // A static dispose call receives the list between the key parts.
            invoke(
               ReflectionHelper.method(-3714283287327716133L, key),
               null,
               ReflectionHelper.args((int) (disposeKey >>> 32), components, (byte) (int) (disposeKey << 32 >>> 56), (int) (disposeKey << 40 >>> 40))
            );
         } catch (Throwable e) {
            // On failure the superclass release still runs before the error propagates, just as on
            // the normal path below.
            super.releaseComponents((int) (superKey >>> 32), (byte) (int) (superKey << 32 >>> 56), (int) (superKey << 40 >>> 40));
            throw e;
         }
         super.releaseComponents((int) (superKey >>> 32), (byte) (int) (superKey << 32 >>> 56), (int) (superKey << 40 >>> 40));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   protected boolean isApplicable(long key) {
      try {
         long superKey = key ^ 0L;
         long stateKey = key ^ 0x2aaa4cd44cccL;
         long checkKey = key ^ 0x6a41c7d38f4dL;
         boolean enabled = RuntimeFlags.isEnabled();
         // The superclass is always asked first.
         boolean result = super.isApplicable(superKey);
         // When not enabled, the superclass answer is final. When enabled, a true answer is final
         // too, and only a false one is reconsidered.
         if (!enabled) {
            return result;
         }
         if (result) {
            return true;
         }
         result = (Boolean) invoke(
            ReflectionHelper.method(-1945416373740769292L, key), ReflectionHelper.field(-1945140382260400591L, key).get(this), ReflectionHelper.args(stateKey)
         );
         // For a negative key, the field-based result is returned as is. For a non-negative key it
         // must be true and the check on this instance must be false, and then a static
         // no-argument call gives the final answer.
         if (key >= 0L) {
            if (!result) {
               return false;
            }
            if ((Boolean) invoke(ReflectionHelper.method(-1913324154734505922L, key), this, ReflectionHelper.args(checkKey))) {
               return false;
            }
            result = (Boolean) invoke(ReflectionHelper.method(-1945111181793548555L, key), null, ReflectionHelper.noArgs());
         }
         return result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Inverse of the split used at the call sites: high gives bits 32 to 63, middle bits 24 to 31
    * and low bits 0 to 23. Shifting middle left by 56 and then right by 32 drops its sign
    * extension. Example: 0x00001234ABCDEF01 splits into 0x1234, (byte) 0xAB and 0xCDEF01; the
    * terms 0x0000123400000000, 0x00000000AB000000 and 0x0000000000CDEF01 OR back to the original.
    */
   private static long combineKey(int high, byte middle, int low) {
      return (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
   }

   // Calls the method and rethrows whatever the call itself threw.
   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      // A null target invokes a static method. Other reflective exceptions, such as
      // IllegalAccessException, propagate unchanged.
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   /**
    * XORs each char with key ^ mask, where mask cycles through seven values by index mod 7. With
    * key 67, index 0 and index 7 both use 67 ^ 92 = 31. The loop body runs before the length test,
    * so the chunk must hold at least one char. The result is interned.
    */
   private static String decodeChunk(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 92;
               break;
            case 1:
               mask = 5;
               break;
            case 2:
               mask = 52;
               break;
            case 3:
               mask = 107;
               break;
            case 4:
               mask = 123;
               break;
            case 5:
               mask = 35;
               break;
            default:
               mask = 21;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }

   // Decodes an entry of the string table once and caches it.
   private static String decodeString(int id, int salt, int seed) {
      // Only the low 16 bits survive, and the slot has to be below 14 to index the table, so
      // callers must pass an id and seed that combine to a valid slot.
      int slot = (id ^ seed ^ 0xffffc5f2) & 0xffff;
      // No locking: two threads can decode the same slot at once, but decoding is deterministic,
      // so both store equal interned strings.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // The low 8 bits of the still-encoded first char choose the offset. Each of the 256
         // values maps to one case, and 255 falls to default.
         switch (chars[0] & 0xff) {
            case 0: offset = 210; break;
            case 1: offset = 248; break;
            case 2: offset = 172; break;
            case 3: offset = 180; break;
            case 4: offset = 85; break;
            case 5: offset = 178; break;
            case 6: offset = 225; break;
            case 7: offset = 4; break;
            case 8: offset = 92; break;
            case 9: offset = 253; break;
            case 10: offset = 37; break;
            case 11: offset = 150; break;
            case 12: offset = 120; break;
            case 13: offset = 6; break;
            case 14: offset = 234; break;
            case 15: offset = 40; break;
            case 16: offset = 216; break;
            case 17: offset = 70; break;
            case 18: offset = 20; break;
            case 19: offset = 88; break;
            case 20: offset = 66; break;
            case 21: offset = 76; break;
            case 22: offset = 60; break;
            case 23: offset = 43; break;
            case 24: offset = 18; break;
            case 25: offset = 249; break;
            case 26: offset = 161; break;
            case 27: offset = 189; break;
            case 28: offset = 44; break;
            case 29: offset = 100; break;
            case 30: offset = 175; break;
            case 31: offset = 128; break;
            case 32: offset = 75; break;
            case 33: offset = 19; break;
            case 34: offset = 49; break;
            case 35: offset = 82; break;
            case 36: offset = 158; break;
            case 37: offset = 116; break;
            case 38: offset = 22; break;
            case 39: offset = 53; break;
            case 40: offset = 245; break;
            case 41: offset = 152; break;
            case 42: offset = 14; break;
            case 43: offset = 233; break;
            case 44: offset = 67; break;
            case 45: offset = 208; break;
            case 46: offset = 23; break;
            case 47: offset = 2; break;
            case 48: offset = 167; break;
            case 49: offset = 164; break;
            case 50: offset = 197; break;
            case 51: offset = 94; break;
            case 52: offset = 16; break;
            case 53: offset = 57; break;
            case 54: offset = 90; break;
            case 55: offset = 32; break;
            case 56: offset = 195; break;
            case 57: offset = 115; break;
            case 58: offset = 190; break;
            case 59: offset = 136; break;
            case 60: offset = 28; break;
            case 61: offset = 160; break;
            case 62: offset = 168; break;
            case 63: offset = 113; break;
            case 64: offset = 101; break;
            case 65: offset = 8; break;
            case 66: offset = 218; break;
            case 67: offset = 162; break;
            case 68: offset = 204; break;
            case 69: offset = 159; break;
            case 70: offset = 91; break;
            case 71: offset = 84; break;
            case 72: offset = 38; break;
            case 73: offset = 77; break;
            case 74: offset = 138; break;
            case 75: offset = 106; break;
            case 76: offset = 112; break;
            case 77: offset = 7; break;
            case 78: offset = 27; break;
            case 79: offset = 147; break;
            case 80: offset = 68; break;
            case 81: offset = 202; break;
            case 82: offset = 72; break;
            case 83: offset = 205; break;
            case 84: offset = 156; break;
            case 85: offset = 35; break;
            case 86: offset = 95; break;
            case 87: offset = 33; break;
            case 88: offset = 36; break;
            case 89: offset = 93; break;
            case 90: offset = 124; break;
            case 91: offset = 215; break;
            case 92: offset = 232; break;
            case 93: offset = 12; break;
            case 94: offset = 89; break;
            case 95: offset = 157; break;
            case 96: offset = 240; break;
            case 97: offset = 30; break;
            case 98: offset = 83; break;
            case 99: offset = 223; break;
            case 100: offset = 227; break;
            case 101: offset = 54; break;
            case 102: offset = 125; break;
            case 103: offset = 98; break;
            case 104: offset = 237; break;
            case 105: offset = 188; break;
            case 106: offset = 96; break;
            case 107: offset = 198; break;
            case 108: offset = 176; break;
            case 109: offset = 52; break;
            case 110: offset = 246; break;
            case 111: offset = 193; break;
            case 112: offset = 134; break;
            case 113: offset = 235; break;
            case 114: offset = 59; break;
            case 115: offset = 255; break;
            case 116: offset = 183; break;
            case 117: offset = 114; break;
            case 118: offset = 196; break;
            case 119: offset = 110; break;
            case 120: offset = 39; break;
            case 121: offset = 169; break;
            case 122: offset = 55; break;
            case 123: offset = 165; break;
            case 124: offset = 140; break;
            case 125: offset = 241; break;
            case 126: offset = 45; break;
            case 127: offset = 51; break;
            case 128: offset = 63; break;
            case 129: offset = 244; break;
            case 130: offset = 10; break;
            case 131: offset = 104; break;
            case 132: offset = 209; break;
            case 133: offset = 151; break;
            case 134: offset = 17; break;
            case 135: offset = 109; break;
            case 136: offset = 149; break;
            case 137: offset = 171; break;
            case 138: offset = 41; break;
            case 139: offset = 185; break;
            case 140: offset = 217; break;
            case 141: offset = 80; break;
            case 142: offset = 144; break;
            case 143: offset = 184; break;
            case 144: offset = 117; break;
            case 145: offset = 111; break;
            case 146: offset = 78; break;
            case 147: offset = 56; break;
            case 148: offset = 250; break;
            case 149: offset = 135; break;
            case 150: offset = 130; break;
            case 151: offset = 214; break;
            case 152: offset = 238; break;
            case 153: offset = 206; break;
            case 154: offset = 252; break;
            case 155: offset = 3; break;
            case 156: offset = 25; break;
            case 157: offset = 131; break;
            case 158: offset = 201; break;
            case 159: offset = 242; break;
            case 160: offset = 155; break;
            case 161: offset = 87; break;
            case 162: offset = 221; break;
            case 163: offset = 173; break;
            case 164: offset = 203; break;
            case 165: offset = 81; break;
            case 166: offset = 65; break;
            case 167: offset = 5; break;
            case 168: offset = 121; break;
            case 169: offset = 219; break;
            case 170: offset = 50; break;
            case 171: offset = 42; break;
            case 172: offset = 236; break;
            case 173: offset = 15; break;
            case 174: offset = 199; break;
            case 175: offset = 13; break;
            case 176: offset = 211; break;
            case 177: offset = 102; break;
            case 178: offset = 163; break;
            case 179: offset = 0; break;
            case 180: offset = 1; break;
            case 181: offset = 243; break;
            case 182: offset = 21; break;
            case 183: offset = 145; break;
            case 184: offset = 194; break;
            case 185: offset = 73; break;
            case 186: offset = 226; break;
            case 187: offset = 143; break;
            case 188: offset = 207; break;
            case 189: offset = 254; break;
            case 190: offset = 108; break;
            case 191: offset = 174; break;
            case 192: offset = 86; break;
            case 193: offset = 247; break;
            case 194: offset = 166; break;
            case 195: offset = 119; break;
            case 196: offset = 251; break;
            case 197: offset = 126; break;
            case 198: offset = 74; break;
            case 199: offset = 230; break;
            case 200: offset = 231; break;
            case 201: offset = 103; break;
            case 202: offset = 31; break;
            case 203: offset = 107; break;
            case 204: offset = 69; break;
            case 205: offset = 154; break;
            case 206: offset = 212; break;
            case 207: offset = 61; break;
            case 208: offset = 46; break;
            case 209: offset = 146; break;
            case 210: offset = 142; break;
            case 211: offset = 118; break;
            case 212: offset = 11; break;
            case 213: offset = 47; break;
            case 214: offset = 122; break;
            case 215: offset = 129; break;
            case 216: offset = 99; break;
            case 217: offset = 177; break;
            case 218: offset = 34; break;
            case 219: offset = 187; break;
            case 220: offset = 182; break;
            case 221: offset = 29; break;
            case 222: offset = 192; break;
            case 223: offset = 141; break;
            case 224: offset = 220; break;
            case 225: offset = 26; break;
            case 226: offset = 186; break;
            case 227: offset = 71; break;
            case 228: offset = 229; break;
            case 229: offset = 133; break;
            case 230: offset = 200; break;
            case 231: offset = 191; break;
            case 232: offset = 239; break;
            case 233: offset = 181; break;
            case 234: offset = 153; break;
            case 235: offset = 58; break;
            case 236: offset = 224; break;
            case 237: offset = 179; break;
            case 238: offset = 148; break;
            case 239: offset = 222; break;
            case 240: offset = 123; break;
            case 241: offset = 64; break;
            case 242: offset = 105; break;
            case 243: offset = 170; break;
            case 244: offset = 24; break;
            case 245: offset = 48; break;
            case 246: offset = 213; break;
            case 247: offset = 132; break;
            case 248: offset = 62; break;
            case 249: offset = 79; break;
            case 250: offset = 139; break;
            case 251: offset = 9; break;
            case 252: offset = 97; break;
            case 253: offset = 127; break;
            case 254: offset = 228; break;
            default: offset = 137; break;
         }
         // Example: if the low byte of salt ^ seed is 16 and the offset is 20, evenKey becomes -4
         // + 256 = 252. oddKey is derived the same way from the second byte.
         int mixed = salt ^ seed;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even positions use evenKey and odd positions use oddKey. After each char its key is
         // rotated right by 3 within 8 bits and XORed with the decoded char, so 252 (0b11111100)
         // rotates to 159 (0b10011111) before that XOR. Each output therefore depends on all
         // earlier chars of the same parity.
         for (int position = 0; position < chars.length; position++) {
            char c = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Stored interned, so repeated requests for the slot return the identical String
         // instance.
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased at run time, so the throwable leaves unchanged and keeps its
      // original type. The declared RuntimeException return type lets call sites write throw
      // sneakyThrow(t), so the compiler sees the branch end.
      throw (T) thrown;
   }
}
