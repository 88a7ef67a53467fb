/*
 * Keeps the state of one remote client session on top of CacheEntry: a project future, a
 * transport, a listener, a connection state, pending items, a project file and two callbacks for
 * project and licensing events. Nearly every field read and method call goes through
 * ReflectionBridge, which resolves a Field or Method from a constant id plus a long key that each
 * caller passes in; call then invokes it and unwraps the exception. startPlugins turns pending
 * items into breakpoint locations and hands off to the application, and stop later detaches
 * targets before the base teardown runs. User-visible text comes from decryptString, which decodes
 * and caches entries of a static table built at class load.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.BreakpointTarget;
import com.intellij.ide.remote.BuildInfoSource;
import com.intellij.ide.remote.ClientHandler;
import com.intellij.ide.remote.ConnectionState;
import com.intellij.ide.remote.SessionConfig;
import com.intellij.ide.collab.ApplicationCallback;
import com.intellij.ide.collab.ErrorDialogs;
import com.intellij.ide.remote.session.PendingItem;
import com.intellij.ide.remote.session.ProjectRequest;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

/**
 * Overrides take a key, sometimes split into a top byte and the low 56 bits, and rebuild it as
 * (long) keyHigh << 56 | keyLow << 8 >>> 8; e.g. key 0x0102030405060708 splits as (byte) (int) (k
 * >>> 56) = 0x01 and k << 8 >>> 8 = 0x02030405060708, and recombining gives the same key back.
 */
public class ThinClientSessionHandler extends CacheEntry {
  /**
   * Assigned once in the constructor; other methods read fields through ReflectionBridge rather
   * than by name.
   */
  private final Future<? extends Project> projectFuture;
  private final BuildInfoSource transport;
  private final String projectName;
  private final Collection<PendingItem> pendingItems;
  private final SessionConfig listener;
  private final ConnectionState connectionState;
  private final String clientId;
  private final ActionContext connection;
  private final File projectFile;
  private final BiConsumer<? super Project, Boolean> onProjectOpened;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicenseReceived;
  /**
   * Volatile, so a value written on one thread is seen by later reads on any other thread.
   */
  private volatile boolean active;
  /**
   * Filled once by the static initializer and afterwards only read, by decryptString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same length and indexes as encodedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from its two packed segments.
  static {
    // Twelve slots, matching decodedStrings, since decryptString indexes both arrays with the same
    // value.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 21;
    int position = -1;
    int mask = 119;
    boolean lastSegment = false;
    // Each pass decodes one chunk; when the first segment is used up the second is loaded with its
    // own first length and mask, and the loop ends when that one is used up too.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period seven over the chunk, and each character is XORed with mask
        // ^ salt; with mask 119, index 0 uses 119 ^ 73 = 62.
        switch (index % 7) {
          case 0: salt = 73; break;
          case 1: salt = 16; break;
          case 2: salt = 31; break;
          case 3: salt = 104; break;
          case 4: salt = 22; break;
          case 5: salt = 6; break;
          default: salt = 127; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After a chunk, position points just past it; if that is still inside the segment, the
      // character there holds the next chunk's length, e.g. a 21-character chunk starting at 0
      // leaves position 21 and charAt(21) gives the next length.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSegment) {
        break;
      }
      // The second segment starts with a different first chunk length and mask, and lastSegment
      // makes its exhaustion end the loop.
      data = "";
      dataLength = data.length();
      chunkLength = 6;
      position = -1;
      mask = 112;
      lastSegment = true;
    }
    encodedStrings = strings;
    // Decoded slots stay null until decryptString first asks for them.
    decodedStrings = new String[12];
  }

  public ThinClientSessionHandler(ActionContext connection,
                                  int sessionId,
                                  long key,
                                  String projectName,
                                  Collection pendingItems,
                                  ThinClientAuth auth,
                                  String clientId,
                                  Future projectFuture,
                                  BiConsumer onProjectOpened,
                                  @NotNull BiConsumer onLicenseReceived,
                                  @NotNull File projectFile) {
    // The base class receives the key XORed with a constant, split into top byte and low 56 bits;
    // e.g. key 0x0100000000000000 becomes 0x010010133D9302B3, passed as byte 0x01 and
    // 0x0010133D9302B3.
    super((byte) (int) ((key ^ 0x10133d9302b3L) >>> 56), new ClientSession2(() -> null), auth,
          (key ^ 0x10133d9302b3L) << 8 >>> 8);
    // Each collaborator gets its own key, derived by XOR with a distinct constant, so none of them
    // receives the constructor's key directly.
    long transportKey = key ^ 0x573a5aaf3b7L;
    long listenerKey = key ^ 0x3a81491549d8L;
    long pathKey = key ^ 0x51bd152bf42L;
    long requestKey = key ^ 0x33c10bf424afL;
    long stateKey = key ^ 0x26d0cd574588L;
    try {
      // A boolean field resolved for this key is set to true before any other field is assigned.
      ReflectionBridge.resolveField(445743535461238186L, key).setBoolean(this, true);
      this.connection = connection;
      this.clientId = clientId;
      // The stored collection is what a static resolved method returns for the argument, not the
      // argument itself.
      this.pendingItems = (Collection) call(ReflectionBridge.resolveMethod(445140342929510146L, key), null,
                                            ReflectionBridge.args(pendingItems));
      this.projectFuture = projectFuture;
      this.projectName = projectName;
      this.projectFile = projectFile;
      // The transport gets the split transport key, the connection, the project name and the
      // session id.
      this.transport = new RemoteHandlerImpl((byte) (int) (transportKey >>> 56), connection, transportKey << 8 >>> 8,
                                             projectName, sessionId);
      this.listener = new SessionConfig(listenerKey, connection);
      // The path comes from a resolved method on connection called with pathKey, and is wrapped
      // with requestKey in the ProjectRequest that feeds the connection state.
      String projectPath = (String) call(ReflectionBridge.resolveMethod(447761386183256886L, key), connection,
                                         ReflectionBridge.args(pathKey));
      this.connectionState = new ErrorDialogs(new ProjectRequest(requestKey, projectPath), stateKey);
      this.onProjectOpened = onProjectOpened;
      this.onLicenseReceived = onLicenseReceived;
    }
    catch (Throwable t) {
      // Any throwable, checked or not, leaves the constructor with its own type through
      // sneakyThrow, including one from a failed reflective lookup.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected boolean isActive(long key) {
    try {
      // Reads a boolean field of this handler that ReflectionBridge resolves from the constant id
      // and the given key.
      return ReflectionBridge.resolveField(-1764412258539346938L, key).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ConnectionState getConnectionState(byte keyHigh, long keyLow) {
    try {
      // The key is rebuilt from its two halves before the lookup, and the field value is cast to
      // ConnectionState.
      return (ConnectionState) ReflectionBridge.resolveField(8475671839500621287L,
                                                             (long) keyHigh << 56 | keyLow << 8 >>> 8).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public SessionConfig getListener(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      // Same key rebuild as getConnectionState, with the resolved field cast to SessionConfig.
      return (SessionConfig) ReflectionBridge.resolveField(-8876157200618380873L, key).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getLabel(long key) {
    try {
      // The label comes from a static resolved method given the split labelKey, a decoded string,
      // and a one-element array holding a String field of this handler followed by a second
      // decoded string.
      long labelKey = key ^ 0x40d09b14ebf7L;
      return (String) call(ReflectionBridge.resolveMethod(3903194574432515641L, key), null,
                           ReflectionBridge.args((byte) (int) (labelKey >>> 56),
                                                 decryptString(356510400 - 19569, 356510400 - 18215, (int) key),
                                                 labelKey << 8 >>> 8,
                                                 new Object[]{
                                                   (String) ReflectionBridge.resolveField(3903103547099895155L, key).get(this)
                                                   + decryptString(356510400 - 19570, 356510400 - 22347, (int) key)}));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public BuildInfoSource getTransport(long key) {
    try {
      // Returns the resolved field's current value cast to BuildInfoSource; Field.get returns the
      // reference itself.
      return (BuildInfoSource) ReflectionBridge.resolveField(7729027453799687727L, key).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void startPlugins(@NotNull ClientHandler handler, long key) {
    try {
      // Seven sub-keys, one per later call, are derived up front so the loop and the finally block
      // share them.
      long locationKey = key ^ 0x308fdb851dcL;
      long resetKey = key ^ 0x533b8d11667cL;
      long collectKey = key ^ 0x296636f37c82L;
      long emptyKey = key ^ 0x287cc68bf007L;
      long scheduleKey = key ^ 0x5d41471a88abL;
      long contextKey = key ^ 0x14f4fcd69a8eL;
      long dispatchKey = key ^ 0x6eb8d3870e54L;
      // An iterator over a field's collection drives the loop; its hasNext and next are also
      // resolved methods called with no arguments.
      Iterator items = (Iterator) call(ReflectionBridge.resolveMethod(5122021063820341212L, key),
                                       ReflectionBridge.resolveField(5122173981318788795L, key).get(this),
                                       ReflectionBridge.emptyArgs());
      while ((Boolean) call(ReflectionBridge.resolveMethod(5118933502170123810L, key), items, ReflectionBridge.emptyArgs())) {
        PendingItem item = (PendingItem) call(ReflectionBridge.resolveMethod(5119183679037447975L, key), items,
                                              ReflectionBridge.emptyArgs());
        // Each pending item becomes a BreakpointLocation built from this handler, the item,
        // locationKey, a String field and a File field, and is handed to a resolved method on
        // another field; with no items nothing is registered.
        call(ReflectionBridge.resolveMethod(5116336714351183315L, key),
             ReflectionBridge.resolveField(5121853427668438884L, key).get(this),
             ReflectionBridge.args(new BreakpointLocation(this, item, locationKey,
                                                          (String) ReflectionBridge.resolveField(5121731565162754803L, key).get(this),
                                                          (File) ReflectionBridge.resolveField(5121982281516765696L, key).get(this))));
      }
      // The handler's method runs inside try so the finally steps still run when it throws; its
      // exception then propagates after them.
      try {
        call(ReflectionBridge.resolveMethod(5121865158440891272L, key), handler, ReflectionBridge.emptyArgs());
      }
      finally {
        // The value a static resolved method returns is passed back to this handler together with
        // the split resetKey.
        Object current = call(ReflectionBridge.resolveMethod(5122081573621834665L, key), null, ReflectionBridge.emptyArgs());
        call(ReflectionBridge.resolveMethod(5122673416997937140L, key), this,
             ReflectionBridge.args(current, (byte) (int) (resetKey >>> 56), resetKey << 8 >>> 8));
        // Collects a Collection from this handler with true, null and collectKey; it decides which
        // branch below runs.
        Collection locations = (Collection) call(ReflectionBridge.resolveMethod(5122567457396293919L, key), this,
                                                 ReflectionBridge.args(true, null, collectKey));
        // Set before branching, so this boolean field is true whichever branch runs or fails.
        ReflectionBridge.resolveField(5119108093181491135L, key).setBoolean(this, true);
        // When a no-argument check on the collection returns true, a static field value is passed
        // with emptyKey and nothing is scheduled or dispatched.
        if ((Boolean) call(ReflectionBridge.resolveMethod(5122786076579083274L, key), locations, ReflectionBridge.emptyArgs())) {
          call(ReflectionBridge.resolveMethod(5122395750835088206L, key), this,
               ReflectionBridge.args(ReflectionBridge.resolveField(5122718400557229134L, key).get(null), emptyKey));
        }
        else {
          // Otherwise a method on a field receives the split scheduleKey, the value 900000 and
          // this handler.
          call(ReflectionBridge.resolveMethod(5122560967743926833L, key),
               ReflectionBridge.resolveField(5122314231719029415L, key).get(this),
               ReflectionBridge.args((byte) (int) (scheduleKey >>> 56), 900000L, this, scheduleKey << 8 >>> 8));
          // Only the first element is taken, through a fresh iterator; its ActionContext, obtained
          // with contextKey, is captured by the callback below.
          Object locationIterator = call(ReflectionBridge.resolveMethod(5122021063820341212L, key), locations,
                                         ReflectionBridge.emptyArgs());
          BreakpointLocation first = (BreakpointLocation) call(ReflectionBridge.resolveMethod(5119183679037447975L, key),
                                                               locationIterator, ReflectionBridge.emptyArgs());
          ActionContext context = (ActionContext) call(ReflectionBridge.resolveMethod(5122452849781555711L, key), first,
                                                       ReflectionBridge.args(contextKey));
          // A static resolved method receives a field value, the split dispatchKey and a callback
          // that later calls back into this handler with the application, a split key, the
          // captured context and null.
          call(ReflectionBridge.resolveMethod(5120890650599270324L, key), null,
               ReflectionBridge.args(ReflectionBridge.resolveField(5120965934412691423L, key).get(this),
                                     (byte) (int) (dispatchKey >>> 56),
                                     (ApplicationCallback) application -> {
                                       try {
                                         // The callback only receives the application, so it works
                                         // with a fixed constant key instead of the caller's key.
                                         long lambdaKey = 5916292005415L;
                                         long callbackKey = lambdaKey ^ 0x41ad4a1e1d38L;
                                         call(ReflectionBridge.resolveMethod(-4666121937388207600L, lambdaKey), this,
                                              ReflectionBridge.args(application, (byte) (int) (callbackKey >>> 56),
                                                                    callbackKey << 8 >>> 8, context, null));
                                       }
                                       catch (Throwable t) {
                                         throw sneakyThrow(t);
                                       }
                                     },
                                     dispatchKey << 8 >>> 8));
        }
      }
    }
    catch (Throwable t) {
      // Rethrows anything from the reflective chain with its original type.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final void flush(long key) {
    try {
      // Passes a derived key and false to a resolved method of this handler; setClosing makes the
      // same kind of call with true.
      call(ReflectionBridge.resolveMethod(-1738851870218169591L, key), this,
           ReflectionBridge.args(key ^ 0x76529fca2e29L, false));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final void setClosing(byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      // Rebuilds the key from its halves, then passes a derived key and true to a resolved method
      // of this handler.
      call(ReflectionBridge.resolveMethod(-3650897880166794878L, key), this,
           ReflectionBridge.args(key ^ 0x4a85ec3b04a2L, true));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the project and, if it is present and not disposed, schedules a Runnable through a
   * resolved Application method that hands the project and the flag to a collaborator field.
   */
  private void notifyProject(long key, boolean enabled) {
    // Any throwable raised while finding the project or scheduling is caught and dropped, so
    // callers never see it; one thrown later inside the Runnable is outside this catch.
    try {
      // The result of a resolved method on a field, called with 10 and TimeUnit.MILLISECONDS, is
      // taken as the project; a null result means nothing is notified.
      Project project = (Project) call(ReflectionBridge.resolveMethod(-3893133674103155136L, key),
                                       ReflectionBridge.resolveField(-3892725127212959436L, key).get(this),
                                       ReflectionBridge.args(10L, TimeUnit.MILLISECONDS));
      if (project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        // Without an Application instance there is nothing to schedule on, so the method returns
        // quietly.
        if (application == null) {
          return;
        }
        call(ReflectionBridge.resolveMethod(-3893312188776602824L, key), application,
             ReflectionBridge.args((Runnable) () -> {
               try {
                 long runnableKey = 71239825937932L;
                 // Disposal is checked again when the Runnable runs, since the project can be
                 // disposed between scheduling and running.
                 if (!project.isDisposed()) {
                   call(ReflectionBridge.resolveMethod(-2946638456229806087L, runnableKey),
                        ReflectionBridge.resolveField(-2946509103595210792L, runnableKey).get(this),
                        ReflectionBridge.args(project, Boolean.valueOf(enabled)));
                 }
               }
               catch (Throwable t) {
                 throw sneakyThrow(t);
               }
             }, ModalityState.nonModal()));
      }
    }
    catch (Throwable e) {}
  }

  @Override
  @NotNull
  public Deferred startAsync(long key) {
    try {
      long mapKey = key ^ 0x27c49fae2acaL;
      // key ^ 0L leaves the key unchanged, so the base class gets the same key.
      Deferred deferred = super.startAsync(key ^ 0L);
      // Two no-argument checks run on the same field; wrapping happens only when the first returns
      // true and the second false, otherwise the base Deferred is returned as is.
      if ((Boolean) call(ReflectionBridge.resolveMethod(-2677513003002277351L, key),
                         ReflectionBridge.resolveField(-2678432776773572070L, key).get(this), ReflectionBridge.emptyArgs())
          && !((Boolean) call(ReflectionBridge.resolveMethod(-2677310571173841151L, key),
                              ReflectionBridge.resolveField(-2678432776773572070L, key).get(this), ReflectionBridge.emptyArgs()))) {
        // A static resolved method receives GlobalScope.INSTANCE, mapKey, the base Deferred and a
        // mapping function, and its result replaces the Deferred handed to the caller.
        return (Deferred) call(ReflectionBridge.resolveMethod(-2677352241742431964L, key), null,
                               ReflectionBridge.args(GlobalScope.INSTANCE, mapKey, deferred, (Function<Object, Object>) value -> {
                                 long lambdaKey = 90115634187058L;
                                 // Only a LicensingFacade value triggers the side effect; any
                                 // other value passes through untouched.
                                 if (value instanceof LicensingFacade) {
                                   // A failure while fetching the project or scheduling is
                                   // swallowed, so the mapped value still comes back.
                                   try {
                                     // The project comes from a field through a no-argument
                                     // resolved method, then project and facade go to a
                                     // collaborator in a Runnable scheduled with
                                     // ModalityState.any().
                                     Project project = (Project) call(ReflectionBridge.resolveMethod(5342580532914605754L, lambdaKey),
                                                                      ReflectionBridge.resolveField(5343045819685370600L, lambdaKey).get(this),
                                                                      ReflectionBridge.emptyArgs());
                                     Application application = ApplicationManager.getApplication();
                                     call(ReflectionBridge.resolveMethod(5342432387416793316L, lambdaKey), application,
                                          ReflectionBridge.args((Runnable) () -> {
                                            try {
                                              long runnableKey = 48388992254021L;
                                              call(ReflectionBridge.resolveMethod(-4516544009205732944L, runnableKey),
                                                   ReflectionBridge.resolveField(-4516428091793995377L, runnableKey).get(this),
                                                   ReflectionBridge.args(project, (LicensingFacade) value));
                                            }
                                            catch (Throwable t) {
                                              throw sneakyThrow(t);
                                            }
                                          }, ModalityState.any()));
                                   }
                                   catch (Throwable ignored) {}
                                 }
                                 // Returns the input unchanged in every case, so consumers of the
                                 // wrapped Deferred see the same value as the base one.
                                 return value;
                               }));
      }
      return deferred;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void stop(long key) {
    try {
      long targetsKey = key ^ 0x6cb1963554a0L;
      long detachKey = key ^ 0x5e666f03758cL;
      try {
        // A boolean field is cleared first, before any detaching.
        ReflectionBridge.resolveField(6628879037116471419L, key).setBoolean(this, false);
        // Walks every SessionProxy from a field's iterator and, for each, every BreakpointTarget
        // in what a resolved method returns for targetsKey.
        Iterator proxies = (Iterator) call(ReflectionBridge.resolveMethod(6628999645731885786L, key),
                                           ReflectionBridge.resolveField(6627967314921477003L, key).get(this),
                                           ReflectionBridge.emptyArgs());
        while ((Boolean) call(ReflectionBridge.resolveMethod(6621739785783497421L, key), proxies, ReflectionBridge.emptyArgs())) {
          SessionProxy proxy = (SessionProxy) call(ReflectionBridge.resolveMethod(6621911894909322184L, key), proxies,
                                                   ReflectionBridge.emptyArgs());
          Object targets = call(ReflectionBridge.resolveMethod(6629106063113287081L, key), proxy,
                                ReflectionBridge.args(targetsKey));
          Iterator targetIterator = (Iterator) call(ReflectionBridge.resolveMethod(6627658881664578355L, key), targets,
                                                    ReflectionBridge.emptyArgs());
          while ((Boolean) call(ReflectionBridge.resolveMethod(6621739785783497421L, key), targetIterator,
                                ReflectionBridge.emptyArgs())) {
            BreakpointTarget breakpoint = (BreakpointTarget) call(ReflectionBridge.resolveMethod(6621911894909322184L, key),
                                                                  targetIterator, ReflectionBridge.emptyArgs());
            // Each target receives the split detachKey through a resolved method.
            call(ReflectionBridge.resolveMethod(6629022279529761567L, key), breakpoint,
                 ReflectionBridge.args((byte) (int) (detachKey >>> 56), detachKey << 8 >>> 8));
          }
        }
      }
      finally {
        // Runs the base stop with the unchanged key even when detaching throws; that exception
        // then propagates after it.
        super.stop(key ^ 0L);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes the method and rethrows the exception it raised instead of the reflective wrapper.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // A null target is used for static methods, as several callers pass; IllegalAccessException
      // and lookup failures pass through unwrapped.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // getTargetException yields the throwable the invoked method itself threw.
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int id, int seed, int key) {
    // The slot is id ^ key ^ 0xffffa970 kept to 16 bits, and must fall in 0..11 or the array
    // access throws; e.g. when id ^ key has low bits 0xa973 the slot is 0xa973 ^ 0xa970 = 3.
    int index = (id ^ key ^ 0xffffa970) & 0xffff;
    // Each slot is decoded only on first use; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first encoded character selects one offset from a fixed 256-entry
      // table; the default arm covers 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 126; break;
        case 1: offset = 156; break;
        case 2: offset = 58; break;
        case 3: offset = 182; break;
        case 4: offset = 157; break;
        case 5: offset = 230; break;
        case 6: offset = 139; break;
        case 7: offset = 220; break;
        case 8: offset = 86; break;
        case 9: offset = 148; break;
        case 10: offset = 198; break;
        case 11: offset = 212; break;
        case 12: offset = 227; break;
        case 13: offset = 106; break;
        case 14: offset = 210; break;
        case 15: offset = 75; break;
        case 16: offset = 213; break;
        case 17: offset = 228; break;
        case 18: offset = 81; break;
        case 19: offset = 69; break;
        case 20: offset = 71; break;
        case 21: offset = 50; break;
        case 22: offset = 251; break;
        case 23: offset = 120; break;
        case 24: offset = 243; break;
        case 25: offset = 88; break;
        case 26: offset = 205; break;
        case 27: offset = 163; break;
        case 28: offset = 89; break;
        case 29: offset = 127; break;
        case 30: offset = 73; break;
        case 31: offset = 140; break;
        case 32: offset = 45; break;
        case 33: offset = 79; break;
        case 34: offset = 4; break;
        case 35: offset = 150; break;
        case 36: offset = 64; break;
        case 37: offset = 178; break;
        case 38: offset = 100; break;
        case 39: offset = 93; break;
        case 40: offset = 11; break;
        case 41: offset = 72; break;
        case 42: offset = 48; break;
        case 43: offset = 105; break;
        case 44: offset = 158; break;
        case 45: offset = 47; break;
        case 46: offset = 53; break;
        case 47: offset = 183; break;
        case 48: offset = 142; break;
        case 49: offset = 185; break;
        case 50: offset = 62; break;
        case 51: offset = 253; break;
        case 52: offset = 177; break;
        case 53: offset = 6; break;
        case 54: offset = 32; break;
        case 55: offset = 169; break;
        case 56: offset = 14; break;
        case 57: offset = 12; break;
        case 58: offset = 15; break;
        case 59: offset = 118; break;
        case 60: offset = 204; break;
        case 61: offset = 128; break;
        case 62: offset = 146; break;
        case 63: offset = 214; break;
        case 64: offset = 231; break;
        case 65: offset = 96; break;
        case 66: offset = 31; break;
        case 67: offset = 85; break;
        case 68: offset = 91; break;
        case 69: offset = 176; break;
        case 70: offset = 80; break;
        case 71: offset = 225; break;
        case 72: offset = 129; break;
        case 73: offset = 179; break;
        case 74: offset = 21; break;
        case 75: offset = 223; break;
        case 76: offset = 194; break;
        case 77: offset = 208; break;
        case 78: offset = 40; break;
        case 79: offset = 244; break;
        case 80: offset = 28; break;
        case 81: offset = 124; break;
        case 82: offset = 36; break;
        case 83: offset = 61; break;
        case 84: offset = 240; break;
        case 85: offset = 70; break;
        case 86: offset = 78; break;
        case 87: offset = 123; break;
        case 88: offset = 24; break;
        case 89: offset = 130; break;
        case 90: offset = 181; break;
        case 91: offset = 229; break;
        case 92: offset = 180; break;
        case 93: offset = 44; break;
        case 94: offset = 145; break;
        case 95: offset = 170; break;
        case 96: offset = 19; break;
        case 97: offset = 216; break;
        case 98: offset = 241; break;
        case 99: offset = 7; break;
        case 100: offset = 112; break;
        case 101: offset = 197; break;
        case 102: offset = 199; break;
        case 103: offset = 2; break;
        case 104: offset = 23; break;
        case 105: offset = 0; break;
        case 106: offset = 137; break;
        case 107: offset = 206; break;
        case 108: offset = 16; break;
        case 109: offset = 196; break;
        case 110: offset = 29; break;
        case 111: offset = 60; break;
        case 112: offset = 219; break;
        case 113: offset = 247; break;
        case 114: offset = 147; break;
        case 115: offset = 167; break;
        case 116: offset = 135; break;
        case 117: offset = 234; break;
        case 118: offset = 154; break;
        case 119: offset = 153; break;
        case 120: offset = 166; break;
        case 121: offset = 171; break;
        case 122: offset = 250; break;
        case 123: offset = 1; break;
        case 124: offset = 232; break;
        case 125: offset = 51; break;
        case 126: offset = 113; break;
        case 127: offset = 99; break;
        case 128: offset = 160; break;
        case 129: offset = 162; break;
        case 130: offset = 114; break;
        case 131: offset = 84; break;
        case 132: offset = 13; break;
        case 133: offset = 245; break;
        case 134: offset = 92; break;
        case 135: offset = 200; break;
        case 136: offset = 187; break;
        case 137: offset = 173; break;
        case 138: offset = 224; break;
        case 139: offset = 121; break;
        case 140: offset = 236; break;
        case 141: offset = 5; break;
        case 142: offset = 26; break;
        case 143: offset = 217; break;
        case 144: offset = 102; break;
        case 145: offset = 107; break;
        case 146: offset = 82; break;
        case 147: offset = 190; break;
        case 148: offset = 195; break;
        case 149: offset = 97; break;
        case 150: offset = 103; break;
        case 151: offset = 203; break;
        case 152: offset = 115; break;
        case 153: offset = 119; break;
        case 154: offset = 202; break;
        case 155: offset = 235; break;
        case 156: offset = 242; break;
        case 157: offset = 175; break;
        case 158: offset = 221; break;
        case 159: offset = 193; break;
        case 160: offset = 83; break;
        case 161: offset = 144; break;
        case 162: offset = 188; break;
        case 163: offset = 165; break;
        case 164: offset = 159; break;
        case 165: offset = 49; break;
        case 166: offset = 10; break;
        case 167: offset = 122; break;
        case 168: offset = 133; break;
        case 169: offset = 46; break;
        case 170: offset = 249; break;
        case 171: offset = 152; break;
        case 172: offset = 116; break;
        case 173: offset = 104; break;
        case 174: offset = 39; break;
        case 175: offset = 255; break;
        case 176: offset = 201; break;
        case 177: offset = 108; break;
        case 178: offset = 239; break;
        case 179: offset = 209; break;
        case 180: offset = 76; break;
        case 181: offset = 252; break;
        case 182: offset = 65; break;
        case 183: offset = 42; break;
        case 184: offset = 138; break;
        case 185: offset = 215; break;
        case 186: offset = 218; break;
        case 187: offset = 191; break;
        case 188: offset = 155; break;
        case 189: offset = 254; break;
        case 190: offset = 101; break;
        case 191: offset = 74; break;
        case 192: offset = 66; break;
        case 193: offset = 68; break;
        case 194: offset = 136; break;
        case 195: offset = 27; break;
        case 196: offset = 222; break;
        case 197: offset = 56; break;
        case 198: offset = 52; break;
        case 199: offset = 184; break;
        case 200: offset = 164; break;
        case 201: offset = 149; break;
        case 202: offset = 189; break;
        case 203: offset = 131; break;
        case 204: offset = 20; break;
        case 205: offset = 186; break;
        case 206: offset = 248; break;
        case 207: offset = 238; break;
        case 208: offset = 33; break;
        case 209: offset = 95; break;
        case 210: offset = 22; break;
        case 211: offset = 77; break;
        case 212: offset = 109; break;
        case 213: offset = 43; break;
        case 214: offset = 151; break;
        case 215: offset = 87; break;
        case 216: offset = 90; break;
        case 217: offset = 98; break;
        case 218: offset = 134; break;
        case 219: offset = 3; break;
        case 220: offset = 55; break;
        case 221: offset = 172; break;
        case 222: offset = 9; break;
        case 223: offset = 125; break;
        case 224: offset = 37; break;
        case 225: offset = 25; break;
        case 226: offset = 161; break;
        case 227: offset = 67; break;
        case 228: offset = 117; break;
        case 229: offset = 226; break;
        case 230: offset = 38; break;
        case 231: offset = 233; break;
        case 232: offset = 211; break;
        case 233: offset = 35; break;
        case 234: offset = 41; break;
        case 235: offset = 30; break;
        case 236: offset = 141; break;
        case 237: offset = 132; break;
        case 238: offset = 237; break;
        case 239: offset = 168; break;
        case 240: offset = 34; break;
        case 241: offset = 8; break;
        case 242: offset = 54; break;
        case 243: offset = 57; break;
        case 244: offset = 110; break;
        case 245: offset = 174; break;
        case 246: offset = 17; break;
        case 247: offset = 207; break;
        case 248: offset = 143; break;
        case 249: offset = 246; break;
        case 250: offset = 192; break;
        case 251: offset = 63; break;
        case 252: offset = 18; break;
        case 253: offset = 111; break;
        case 254: offset = 94; break;
        default: offset = 59; break;
      }
      // seed ^ key supplies two mask bytes, the low one for even positions and the next for odd
      // ones, each reduced by offset modulo 256; e.g. mixed 0x1234 with offset 64 gives evenMask
      // 0x34 - 64 + 256 = 244 and oddMask 0x12 - 64 + 256 = 210.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions keep separate running masks; after each XOR the mask is rotated
      // right by three bits within one byte and XORed with the decoded character, so each output
      // depends on earlier ones of the same parity; e.g. mask 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so every later call for this slot returns the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each throw sneakyThrow(t) site, so checked throwables
   * leave methods that do not declare them; the return type only lets callers write throw so the
   * compiler treats the path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at run time, so the original throwable is thrown as is.
    throw (T) thrown;
  }
}
