/*
 * Drives a panel whose properties, component list, stored selection and links are set up and acted
 * on through members that ReflectionHelper resolves from a fixed long selector plus a per-call
 * key. Most methods take that key as one long, or split into a char (bits 48–63), a short (bits
 * 32–47) and an int (bits 0–31). They rebuild it, derive further keys by XOR with constants and
 * pass those on, so each reflective call gets its own key. The constructor runs two such calls on
 * the new instance. applyLinkUpdates fills properties, registers a handler factory and listeners,
 * works out the list and selection, and may build the panel; openLink and openSelectedLink end in
 * BrowserUtil.browse. An InvocationTargetException is unwrapped and its cause rethrown unchecked
 * through sneakyThrow, and decode serves cached strings from a twelve-entry table filled in the
 * static initializer.
 */
package com.intellij.ide.licensing.ui.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ComponentHost;
import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.Project2;
import com.intellij.ide.background.ConfigStore;
import com.intellij.ide.licensing.events.StatusUpdate;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.licensing.ui.PanelBuilder;
import com.intellij.ide.dialogs.PluginState;
import com.intellij.ide.licensing.ui.Presentation;
import com.intellij.ide.licensing.ui.Style;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.shared.model.Details;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved by numeric keys through ReflectionHelper.
public class ConsentDialogPresenter extends Bindings implements PanelController {

  private static final Logger LOG;

  private final @NotNull Project2 context;
  private final ConfigStore registry;

  /**
   * Keeps the map passed to the constructor by reference, as a raw Map, so later changes made
   * through either reference are seen by both.
   */
  private final Map<ComponentHost, Handler> bindings;

  private final PluginState settings;

  /**
   * Taken once per instance from the application-wide executor service when the object is
   * constructed.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();

  /**
   * Twelve entries filled by the static initializer; decode reads an entry only when that slot is
   * not yet in DECODED_STRINGS.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Per-slot cache for decode, the same size as ENCODED_STRINGS; a slot stays null until its first
   * decode.
   */
  private static final String[] DECODED_STRINGS;

  // Builds the encoded string table used by decode.
  static {
    // Twelve slots; count advances by one for every chunk turned into a string across both passes.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // A char used as a number: '+' is 43, so the first chunk in the first pass is 43 chars long.
    char chunkLength = '+';
    int position = -1;
    int key = 102;
    boolean lastPart = false;
    while (true) {
      // Starts at -1 so this increment lands on index 0 the first time; on later rounds it steps
      // over the length char that was just read.
      position++;
      // Copies the chars of the current chunk so they can be changed in place before they become a
      // String.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars, and each char is XORed with key ^ mask, so the same char
        // value yields different output at different offsets within a chunk.
        switch (index % 7) {
          case 0: mask = 52; break;
          case 1: mask = 23; break;
          case 2: mask = 101; break;
          case 3: mask = 31; break;
          case 4: mask = 16; break;
          case 5: mask = 74; break;
          default: mask = 53; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the char at that index gives the next chunk length,
      // and the next round's position++ skips over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 9;
      lastPart = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[12];
    // Assigned after both string arrays, as the last step of the static initializer.
    LOG = Logger.getInstance(ConsentDialogPresenter.class);
  }

  ConsentDialogPresenter(@NotNull Project2 context,
                         @NotNull ConfigStore registry,
                         @NotNull PluginState settings,
                         @NotNull Map map,
                         long id) throws IllegalAccessException {
    // The superclass receives the three parts of id ^ 0x41fac194f859L. For example, a value
    // 0x0001_0002_00000003L splits into char 1 (>>> 48), short 2 (<< 16 >>> 48) and int 3 (<< 32
    // >>> 32), plus a Style read from a static field.
    super((char) ((id ^ 0x41fac194f859L) >>> 48), (short) ((id ^ 0x41fac194f859L) << 16 >>> 48),
          (Style) ReflectionHelper.field(6405659013265780996L, id).get(null), (int) ((id ^ 0x41fac194f859L) << 32 >>> 32));

    // All four fields are set before either reflective call below runs on this.
    this.context = context;
    this.bindings = map;
    this.settings = settings;
    this.registry = registry;

    try {
      // Each call gets its own key: the constructor id XORed with a constant, then split into
      // char, short and int in the same way as for the superclass.
      long initKey = id ^ 0x19e53eab6d8dL;
      Object[] initArgs = ReflectionHelper.args((char) (initKey >>> 48), (short) (initKey << 16 >>> 48), (int) (initKey << 32 >>> 32));
      Method init = ReflectionHelper.method(6480605325031320885L, id);
      try {
        // Runs the first resolved method on this; it comes before the second call, and a failure
        // here stops construction before that call.
        init.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        // The reflective wrapper is removed so the caller sees the exception that the invoked
        // method threw.
        throw e.getTargetException();
      }
      // The second call uses a different XOR constant from the first, so the two methods receive
      // different keys.
      long updateKey = id ^ 0x68b692cf0911L;
      Object[] updateArgs = ReflectionHelper.args((char) (updateKey >>> 48), (short) (updateKey << 16 >>> 48), (int) (updateKey << 32 >>> 32));
      Method update = ReflectionHelper.method(6479634990675412815L, id);
      try {
        update.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Rethrows whatever failed, including the unwrapped cause, without wrapping it in another
      // exception.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key, reads the target object from a field of this, and invokes a resolved method
   * on it with a null first argument and a key derived by XOR.
   */
  @Override
  public void dispatchAction(char keyHigh, short keyMid, int keyLow) {
    try {
      // Reverses the split used elsewhere: the char fills bits 48–63, the short is shifted to bits
      // 32–47 (the << 48 >>> 16 drops its sign extension), and the int fills bits 0–31 without
      // sign extension. Parts 1, 2 and 3 give 0x0001_0002_00000003L.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long actionKey = key ^ 0x162d07129f5aL;
      Object target = ReflectionHelper.field(-7932483548623717178L, key).get(this);
      Object[] actionArgs = ReflectionHelper.args(null, actionKey);
      Method action = ReflectionHelper.method(-8050416761301010307L, key);
      try {
        // An exception thrown by the invoked method is unwrapped and rethrown below.
        action.invoke(target, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a static method, hence the null target, with a field value of this, the constant true,
   * null and a derived key.
   */
  @Override
  public void show(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(451212016263080815L, key).get(this), true, null, key ^ 0x49be50e15d6aL);
      Method showMethod = ReflectionHelper.method(567574032697623496L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses a PluginState taken from a field. When Application2.projects() returns null, a check on
   * that state must report true before a reload runs; in every case that gets past the check, an
   * apply call on the state finishes the work.
   */
  @Override
  public void refreshState(long key) {
    try {
      // Three keys are derived from the one passed in, one for each reflective call made on the
      // way.
      long checkKey = key ^ 0x6f09e6626dc5L;
      long reloadKey = key ^ 0x15a7d11d5875L;
      long applyKey = key ^ 0x7783adfcaf44L;
      Project2[] projects = Application2.projects();
      PluginState state = (PluginState) ReflectionHelper.field(2669119032342004272L, key).get(this);
      // Only a null array from Application2.projects() leads to the check-and-reload step; a
      // non-null array goes straight to apply with the state read above.
      if (projects == null) {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method check = ReflectionHelper.method(2670206707069463441L, key);
        boolean changed;
        try {
          // The check's Boolean result is unboxed, so a null return would fail here with a
          // NullPointerException.
          changed = (Boolean) check.invoke(state, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With the check reporting false, the method returns without reloading or applying.
        if (!changed) {
          return;
        }
        Object target = ReflectionHelper.field(2669081776661891110L, key).get(this);
        Object[] reloadArgs = ReflectionHelper.args((char) (reloadKey >>> 48), (short) (reloadKey << 16 >>> 48), (int) (reloadKey << 32 >>> 32));
        Method reload = ReflectionHelper.method(2640923573254186848L, key);
        try {
          // The reload is invoked on a different field of this than the state, with the reload key
          // split into char, short and int.
          reload.invoke(target, reloadArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The state field is read again after the reload, so apply acts on whatever the field
        // holds at that point, not on the instance read first.
        state = (PluginState) ReflectionHelper.field(2669119032342004272L, key).get(this);
      }
      Object[] applyArgs = ReflectionHelper.args(applyKey);
      Method apply = ReflectionHelper.method(2670229498722587516L, key);
      try {
        // Reached either directly (projects non-null) or after a successful check and reload.
        apply.invoke(state, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Registers a Runnable on an object held in a field of this; nothing is opened until that object
   * runs it.
   */
  @Override
  public void openLink(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object target = ReflectionHelper.field(-4447713775156876476L, key).get(this);
      // The Runnable asks a static method for a URL and opens it with BrowserUtil.browse.
      Object[] linkArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          // The key inside the Runnable is a fixed constant, not derived from the key passed to
          // openLink, so every registered Runnable resolves the same members.
          long lambdaKey = 62662162876677L;
          long urlKey = lambdaKey ^ 0x4ff407a9c321L;
          try {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            Method urlMethod = ReflectionHelper.method(-8386216102317832827L, lambdaKey);
            String url;
            try {
              // An Exception from this call or from browse below is caught and passed to the error
              // method of a Logger read from a static field; any other Throwable is rethrown.
              url = (String) urlMethod.invoke(null, urlArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          }
          catch (Exception e) {
            ((Logger) ReflectionHelper.field(-8486948141189424664L, lambdaKey).get(null)).error(e);
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The resolved method is invoked on the field's object with the Runnable as its only
      // argument.
      Method addLink = ReflectionHelper.method(-4342670560341324979L, key);
      try {
        addLink.invoke(target, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a ComponentHost from a field of this and, for a positive keyMid, passes it to a
   * resolver. The result must be Boolean.TRUE; otherwise an IllegalStateException is thrown with a
   * message from decode.
   */
  private void resolveDescriptor(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x30f841a29e73L;
      Object source = ReflectionHelper.field(3775640041086243679L, key).get(this);
      Object[] lookupArgs = ReflectionHelper.args(lookupKey);
      Method lookup = ReflectionHelper.method(3835667034859273353L, key);
      ComponentHost target;
      try {
        target = (ComponentHost) lookup.invoke(source, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object resolved = target;
      // The short's sign depends on bit 47 of the rebuilt key, so the key alone decides whether
      // the resolver step runs.
      if (keyMid > 0) {
        if (resolved == null) {
          // On the positive-keyMid path a null lookup result ends the method quietly, without the
          // resolver and without the exception.
          return;
        }
        Object resolver = ReflectionHelper.field(3775615344580187393L, key).get(this);
        Object[] resolveArgs = ReflectionHelper.args(target);
        Method resolve = ReflectionHelper.method(3844457870915018186L, key);
        try {
          resolved = resolve.invoke(resolver, resolveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing means the value must be a Boolean; true returns normally.
      if ((Boolean) resolved) {
        return;
      }
      // The two int arguments are sums of constants and the third is the low 32 bits of the key;
      // decode turns these into a table slot and a seed.
      throw new IllegalStateException(decode(569368080 + 14857, 569368080 + 17617, (int) key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Each step resolves a member with a fixed selector and the rebuilt key. Properties are set
   * through one setter selector, a handler factory and two listeners are registered, the list and
   * selection properties are set, and the panel and a finishing static call follow unless
   * Application2.projects() returned non-null.
   */
  private void applyLinkUpdates(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // propertyKey and expandKey use the same constant and so are equal, as are updateKey and
      // panelKey.
      long firstKey = key ^ 0x298920e7af6bL;
      long propertyKey = key ^ 0x23242a76fab2L;
      long secondKey = key ^ 0xe8dad451afL;
      long factoryKey = key ^ 0xc9e24207a35L;
      long hostKey = key ^ 0x41abedc6faefL;
      long pairKey = key ^ 0x627b629a2e4bL;
      long updateKey = key ^ 0x17cb516c1995L;
      long selectionKey = key ^ 0x6b5f2a479b85L;
      long pluginKey = key ^ 0x1d97c89f3edbL;
      long presentationKey = key ^ 0x7efb45c627bbL;
      long handlerKey = key ^ 0x200a4c5b96a9L;
      long expandKey = key ^ 0x23242a76fab2L;
      long panelKey = key ^ 0x17cb516c1995L;
      long finishKey = key ^ 0x110f7478103dL;
      // Read once here; its nullness steers the branches below, while the lambdas read
      // Application2.projects() again when they run.
      Project2[] projects = Application2.projects();

      // A store value is read with its own getter, converted by a static method and written
      // through the setter on this together with a property object taken from a static field.
      Object firstProperty = ReflectionHelper.field(5836700815585140827L, key).get(null);
      Object firstStore = ReflectionHelper.field(5834787070066294229L, key).get(this);
      Object[] firstArgs = ReflectionHelper.args(firstKey);
      Method firstMethod = ReflectionHelper.method(5861219393003610509L, key);
      Object firstRaw;
      try {
        firstRaw = firstMethod.invoke(firstStore, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArgs = ReflectionHelper.args(firstRaw);
      Method firstConvert = ReflectionHelper.method(5869602868605352749L, key);
      Object firstValue;
      try {
        firstValue = firstConvert.invoke(null, firstConvertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same setter selector and propertyKey are used for every property write in this method:
      // both values here, the mark, the list and the selection.
      Object[] firstSetArgs = ReflectionHelper.args(firstProperty, firstValue, propertyKey);
      Method firstSetter = ReflectionHelper.method(5905658524021564249L, key);
      try {
        firstSetter.invoke(this, firstSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Same three steps as the first property, with a different getter and property object but
      // the same store field and the same converter.
      Object secondProperty = ReflectionHelper.field(5870009377455076721L, key).get(null);
      Object secondStore = ReflectionHelper.field(5834787070066294229L, key).get(this);
      Object[] secondArgs = ReflectionHelper.args(secondKey);
      Method secondMethod = ReflectionHelper.method(5887709340792223707L, key);
      Object secondRaw;
      try {
        secondRaw = secondMethod.invoke(secondStore, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = ReflectionHelper.args(secondRaw);
      Method secondConvert = ReflectionHelper.method(5869602868605352749L, key);
      Object secondValue;
      try {
        secondValue = secondConvert.invoke(null, secondConvertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArgs = ReflectionHelper.args(secondProperty, secondValue, propertyKey);
      Method secondSetter = ReflectionHelper.method(5905658524021564249L, key);
      try {
        secondSetter.invoke(this, secondSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a factory that makes one Handler per ComponentHost, passed with two static field
      // values and factoryKey.
      Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.field(5834426111001338718L, key).get(null), factoryKey,
        ReflectionHelper.field(5834497649687489841L, key).get(null), (Function<ComponentHost, Handler>) component -> {
          try {
            // A fixed key, independent of the one given to applyLinkUpdates, so the factory
            // resolves the same members whenever it runs.
            long createKey = 2772941916883L;
            long expandHandlerKey = createKey ^ 0x38e9b9e956f4L;
            Project2[] createProjects = Application2.projects();
            Object handlerStore = ReflectionHelper.field(-3897346811333924723L, createKey).get(this);
            Object[] createArgs = ReflectionHelper.args(component);
            Method create = ReflectionHelper.method(-3815925996050031358L, createKey);
            Object created;
            try {
              created = create.invoke(handlerStore, createArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Handler createdHandler = (Handler) created;
            // With a non-null projects array the new handler is returned at once, without the
            // expand step.
            if (createProjects != null) {
              return createdHandler;
            }
            // Only handlers that are Foldable get the expand call; any other handler is returned
            // unchanged.
            if (createdHandler instanceof Foldable) {
              Foldable foldable = (Foldable) createdHandler;
              Object[] expandArgs = ReflectionHelper.args(expandHandlerKey);
              Method expand = ReflectionHelper.method(-3895714966268493125L, createKey);
              try {
                expand.invoke(foldable, expandArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return createdHandler;
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method factory = ReflectionHelper.method(5842334828507287311L, key);
      try {
        factory.invoke(this, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The host read here feeds two later decisions: whether listeners are attached, and which
      // component the selection falls back to.
      Object hostSource = ReflectionHelper.field(5834894694320682947L, key).get(this);
      Object[] hostArgs = ReflectionHelper.args(hostKey);
      Method hostMethod = ReflectionHelper.method(5883802878091597845L, key);
      ComponentHost host;
      try {
        host = (ComponentHost) hostMethod.invoke(hostSource, hostArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object listSource;
      // Works out listSource. With projects null and host non-null, listeners are attached and the
      // list comes from listOwner. With both null, the mark property is set true before the list
      // fetch. With projects non-null and keyLow positive, the projects array itself is kept and
      // the fetch is skipped; otherwise the mark is set and the fetch replaces it.
      collect: {
        fetch: {
          if (projects != null || host != null) {
            Object hostHandler = host;
            // When projects is null, the host is first mapped to its handler by a field of this;
            // otherwise the host itself is used.
            if (projects == null) {
              Object handlerOwner = ReflectionHelper.field(5834940487757410717L, key).get(this);
              Object[] hostHandlerArgs = ReflectionHelper.args(host);
              Method hostHandlerMethod = ReflectionHelper.method(5916343744464012306L, key);
              try {
                hostHandler = hostHandlerMethod.invoke(handlerOwner, hostHandlerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The object used here must be a Foldable, since both listeners are registered on it.
            Foldable foldable = (Foldable) hostHandler;
            // The listener takes each Pair and reports, through a method on this, whether either
            // part of it is usable.
            Object[] pairArgs = ReflectionHelper.args(pairKey, ReflectionHelper.field(5870430964219798959L, key).get(null),
              ReflectionHelper.field(5871645451247948088L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                  long pairLambdaKey = 57570400522868L;
                  long emptyKey = pairLambdaKey ^ 0x574a09536d55L;
                  long valueKey = pairLambdaKey ^ 0x1c074e06f5b7L;
                  long availableKey = pairLambdaKey ^ 0x1d3180a77b05L;
                  Project2[] pairProjects = Application2.projects();
                  // The first part is treated as an Item and the second as Details.
                  Item first = (Item) pair.first;
                  Details second = (Details) pair.second;
                  Application2 application = (Application2) ReflectionHelper.field(-3396199941369938856L, pairLambdaKey).get(null);
                  boolean hasFirst;
                  // With projects non-null, a non-null first part counts. Otherwise the first part
                  // counts only if it reports not empty and its value call returns non-null.
                  if (pairProjects != null) {
                    hasFirst = first != null;
                  }
                  else {
                    Object[] emptyArgs = ReflectionHelper.args(emptyKey);
                    Method emptyMethod = ReflectionHelper.method(-3403899018668007589L, pairLambdaKey);
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(first, emptyArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (empty) {
                      hasFirst = false;
                    }
                    else {
                      Object[] valueArgs = ReflectionHelper.args(valueKey);
                      Method valueMethod = ReflectionHelper.method(-3404436013715057267L, pairLambdaKey);
                      Object value;
                      try {
                        value = valueMethod.invoke(first, valueArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      hasFirst = value != null;
                    }
                  }
                  // For example, an empty first part with a non-null Details still reports true;
                  // an empty first part with null Details reports false.
                  boolean available = hasFirst || second != null;
                  Object[] availableArgs = ReflectionHelper.args(application, Boolean.valueOf(available), availableKey);
                  Method availableMethod = ReflectionHelper.method(-3440148446432877842L, pairLambdaKey);
                  try {
                    availableMethod.invoke(this, availableArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            Method pairMethod = ReflectionHelper.method(5845567973686212970L, key);
            try {
              pairMethod.invoke(foldable, pairArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Registers a second listener that forwards each StatusUpdate to a method on this,
            // along with a value from a static field.
            Object[] updateArgs = ReflectionHelper.args((char) (updateKey >>> 48), (short) (updateKey << 16 >>> 48),
              ReflectionHelper.field(5866364440983180484L, key).get(null), (int) (updateKey << 32 >>> 32),
              (Consumer<StatusUpdate>) update -> {
                try {
                  long updateLambdaKey = 126540764080854L;
                  Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-1694204208370700847L, updateLambdaKey).get(null), update,
                    updateLambdaKey ^ 0x5a7b36a843a7L);
                  Method forward = ReflectionHelper.method(-1666221377217193396L, updateLambdaKey);
                  try {
                    forward.invoke(this, forwardArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            Method updateMethod = ReflectionHelper.method(5868033529234656090L, key);
            try {
              updateMethod.invoke(foldable, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // projects is null whenever this line follows a null check on it, so from here on the
            // choice depends on keyLow and on projects.
            listSource = projects;
            if (keyLow > 0) {
              break collect;
            }
            if (listSource == null) {
              break fetch;
            }
          }
          // Sets a property to true through the same setter and propertyKey as the other writes.
          Object[] markArgs = ReflectionHelper.args(ReflectionHelper.field(5866352137291742703L, key).get(null), Boolean.valueOf(true), propertyKey);
          Method markMethod = ReflectionHelper.method(5905658524021564249L, key);
          try {
            markMethod.invoke(this, markArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // listSource is replaced by the result of a no-argument call on the object that also maps
        // hosts to handlers.
        Object listOwner = ReflectionHelper.field(5834940487757410717L, key).get(this);
        Object[] listArgs = ReflectionHelper.noArgs();
        Method listMethod = ReflectionHelper.method(5915794152467613409L, key);
        try {
          listSource = listMethod.invoke(listOwner, listArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A static call turns listSource into the List that is stored as a property and used for the
      // selection below.
      Object[] wrapArgs = ReflectionHelper.args(listSource);
      Method wrap = ReflectionHelper.method(5834597974080197472L, key);
      List list;
      try {
        list = (List) wrap.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listPropertyArgs = ReflectionHelper.args(ReflectionHelper.field(5834655041285765535L, key).get(null), list, propertyKey);
      Method listPropertySetter = ReflectionHelper.method(5905658524021564249L, key);
      try {
        listPropertySetter.invoke(this, listPropertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The currently selected ComponentHost is read from the same field that supplied the host.
      Object selectionSource = ReflectionHelper.field(5834894694320682947L, key).get(this);
      Object[] selectionArgs = ReflectionHelper.args((char) (selectionKey >>> 48), (short) (selectionKey << 16 >>> 48), (int) (selectionKey << 32 >>> 32));
      Method selectionMethod = ReflectionHelper.method(5884502446140654065L, key);
      ComponentHost selected;
      try {
        selected = (ComponentHost) selectionMethod.invoke(selectionSource, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Picks the selection to store: the saved one, the current host or the first listed entry.
      apply: {
        // The cases below assume projects is null, and keyHigh < '\0' never holds because char is
        // unsigned. With keyMid positive and a selection present, that selection goes to the
        // contains check; otherwise a non-null selection or host is replaced by the host and
        // stored.
        store: {
          verify: {
            ComponentHost candidate = selected;
            if (keyMid > 0 && projects == null) {
              if (candidate != null) {
                break verify;
              }
              candidate = host;
            }
            lookup: {
              // A null candidate goes on to pickFirst; a non-null candidate is replaced by the
              // host, so the host is stored.
              if (projects == null) {
                if (candidate == null) {
                  break lookup;
                }
                candidate = host;
              }
              selected = candidate;
              if (keyHigh < '\0') {
                break apply;
              }
              if (projects == null) {
                break store;
              }
            }
            pickFirst: {
              // A negative keyMid skips picking, so the selection stays as it is, null on this
              // path, when it is stored.
              if (keyMid < 0) {
                break pickFirst;
              }
              Object firstEntry = list;
              // For an empty list the current selection, null here, is stored. Otherwise entry 0
              // becomes the selection: with list [a, b], a is stored.
              if (projects == null) {
                Object[] isEmptyArgs = ReflectionHelper.noArgs();
                Method isEmptyMethod = ReflectionHelper.method(5937881231397926410L, key);
                boolean listEmpty;
                try {
                  listEmpty = (Boolean) isEmptyMethod.invoke(list, isEmptyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (listEmpty) {
                  break store;
                }
                Object[] getArgs = ReflectionHelper.args(0);
                Method getMethod = ReflectionHelper.method(5957927640016973852L, key);
                try {
                  firstEntry = getMethod.invoke(list, getArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              selected = (ComponentHost) firstEntry;
            }
            if (keyHigh < '\0') {
              break apply;
            }
            if (projects == null) {
              break store;
            }
          }
          // A selection that the list contains is stored as it is.
          Object[] containsArgs = ReflectionHelper.args(selected);
          Method containsMethod = ReflectionHelper.method(5916071679910462198L, key);
          boolean listed;
          try {
            listed = (Boolean) containsMethod.invoke(list, containsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (projects == null) {
            if (listed) {
              break store;
            }
            // For a selection that the list does not contain, a static check runs next, presumably
            // hasMatchingPlugin given its argument types. When it returns false the selection is
            // stored unchanged.
            Object[] pluginArgs = ReflectionHelper.args(selected, pluginKey);
            Method pluginMethod = ReflectionHelper.method(5836406449986137167L, key);
            try {
              listed = (Boolean) pluginMethod.invoke(null, pluginArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!listed) {
            break store;
          }
          // Reached only when the selection is not in the list but the static check matched; the
          // selection is replaced by a value from a static field.
          selected = (ComponentHost) ReflectionHelper.field(5884608378156486884L, key).get(null);
        }
        // Every path through store ends here, so a selection (possibly null) is written unless
        // apply was left early.
        Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(5834497649687489841L, key).get(null), selected, propertyKey);
        Method selectedSetter = ReflectionHelper.method(5905658524021564249L, key);
        try {
          selectedSetter.invoke(this, selectedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The presentation is read here but used only in the expand call on the keyLow-negative
      // path.
      Object presentationSource = ReflectionHelper.field(5834894694320682947L, key).get(this);
      Object[] presentationArgs = ReflectionHelper.args(presentationKey);
      Method presentationMethod = ReflectionHelper.method(5836457350367931946L, key);
      Presentation presentation;
      try {
        presentation = (Presentation) presentationMethod.invoke(presentationSource, presentationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler is looked up through a method on this with handlerKey and the same static
      // field passed to the factory registration.
      Object[] handlerArgs = ReflectionHelper.args(handlerKey, ReflectionHelper.field(5834426111001338718L, key).get(null));
      Method handlerLookup = ReflectionHelper.method(5859326559373629349L, key);
      Object handlerResult;
      try {
        handlerResult = handlerLookup.invoke(this, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Handler handler = (Handler) handlerResult;
      // A non-null projects array ends the method here, so neither the panel nor the finishing
      // call runs.
      if (projects != null) {
        return;
      }
      // Only a negative int part of the key builds the panel; zero or positive skips straight to
      // the finishing call.
      if (keyLow < 0) {
        // A handler that is not Foldable skips the expand call, but the panel is still built.
        if (handler instanceof Foldable) {
          Foldable foldable = (Foldable) handler;
          Object[] expandArgs = ReflectionHelper.args(ReflectionHelper.field(5844163746206523983L, key).get(null), presentation, expandKey);
          Method expand = ReflectionHelper.method(5867907689746194843L, key);
          try {
            expand.invoke(foldable, expandArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The panel callback first applies a style, then lets each bound handler attach itself to
        // the builder.
        Object[] panelArgs = ReflectionHelper.args((char) (panelKey >>> 48), (short) (panelKey << 16 >>> 48),
          ReflectionHelper.field(5865949712177694664L, key).get(null), (int) (panelKey << 32 >>> 32),
          (Consumer<PanelBuilder>) builder -> {
            try {
              long panelLambdaKey = 14111212365683L;
              long styleKey = panelLambdaKey ^ 0x43f67ebf1696L;
              // The Supplier reads a Style from a static field each time it is asked, rather than
              // capturing one value.
              Object[] styleArgs = ReflectionHelper.args((char) (styleKey >>> 48), ReflectionHelper.field(-1893643026541589932L, panelLambdaKey).get(null),
                (short) (styleKey << 16 >>> 48), (int) (styleKey << 32 >>> 32), (Supplier<Style>) () -> {
                  try {
                    return (Style) ReflectionHelper.field(5694017587737618148L, 49219910651186L).get(null);
                  }
                  catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                });
              Method styleMethod = ReflectionHelper.method(-1884573884946058255L, panelLambdaKey);
              try {
                styleMethod.invoke(builder, styleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The handlers come from a no-argument call on a field of this, and every element of
              // the resulting Collection is visited.
              Object handlerSource = ReflectionHelper.field(-1996825362963921619L, panelLambdaKey).get(this);
              Object[] valuesArgs = ReflectionHelper.noArgs();
              Method valuesMethod = ReflectionHelper.method(-1832180395218138328L, panelLambdaKey);
              Collection handlers;
              try {
                handlers = (Collection) valuesMethod.invoke(handlerSource, valuesArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Handlers are visited in the collection's own iteration order; a failure in one
              // stops the loop, and the remaining handlers are not attached.
              handlers.forEach((Consumer<Handler>) boundHandler -> {
                try {
                  long attachKey = 103840776381957L;
                  Object[] attachArgs = ReflectionHelper.args(ReflectionHelper.field(-1968532529981246962L, attachKey).get(null), builder,
                    attachKey ^ 0x771cf7744f74L);
                  Method attach = ReflectionHelper.method(-1970137041356696483L, attachKey);
                  try {
                    attach.invoke(boundHandler, attachArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        Method panelMethod = ReflectionHelper.method(5859082801831025331L, key);
        try {
          panelMethod.invoke(this, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A static call receives this, the store field and the split finishKey; it runs last, after
      // every property write above.
      Object[] finishArgs = ReflectionHelper.args(this, ReflectionHelper.field(5834787070066294229L, key).get(this),
        (char) (finishKey >>> 48), (short) (finishKey << 16 >>> 48), (int) (finishKey << 32 >>> 32));
      Method finish = ReflectionHelper.method(5834735184693735162L, key);
      try {
        finish.invoke(null, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches a list of plugin descriptors through a static call and returns true as soon as one
   * descriptor's product code matches the component's code under a static comparison. An empty
   * list yields false.
   */
  private static boolean hasMatchingPlugin(@NotNull ComponentHost component, long key) {
    try {
      long listKey = key ^ 0x5ec5341292c5L;
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.method(8029927352620504716L, key);
      List plugins;
      try {
        plugins = (List) listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.exists stops at the first element for which the predicate returns true.
      return ContainerUtil.exists(plugins, candidate -> {
        try {
          // The predicate uses a fixed key, so it resolves the same members for every candidate.
          long productKey = 70943199473135L;
          long codeKey = productKey ^ 0x3009e8f88ba3L;
          // Each element must be an IdeaPluginDescriptor, or the cast fails.
          String productCode = ((IdeaPluginDescriptor) candidate).getProductCode();
          Object[] codeArgs = ReflectionHelper.args(codeKey);
          Method codeMethod = ReflectionHelper.method(3198289299187504991L, productKey);
          Object code;
          try {
            code = codeMethod.invoke(component, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = ReflectionHelper.args(productCode, code);
          Method compare = ReflectionHelper.method(3189141629357166661L, productKey);
          try {
            // The comparison is a static call taking the descriptor's product code first and the
            // component's code second.
            return (Boolean) compare.invoke(null, compareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets LicenseInfo from a field, the selected ComponentHost through a method on this, and a flag
   * from isSameTarget. LicenseInfo then builds the URL that BrowserUtil.browse opens.
   */
  @Override
  public void openSelectedLink(long key) {
    try {
      long infoKey = key ^ 0x57ed63102556L;
      long selectionKey = key ^ 0x43b94aa950e7L;
      long sameTargetKey = key ^ 0x656c6b82069L;
      long urlKey = key ^ 0x5cc79332363dL;
      // Read only to decide below whether the flag is inverted.
      Project2[] projects = Application2.projects();
      Object infoSource = ReflectionHelper.field(-7588126917224720742L, key).get(this);
      Object[] infoArgs = ReflectionHelper.args(infoKey);
      Method infoMethod = ReflectionHelper.method(-7775833684959680063L, key);
      LicenseInfo info;
      try {
        info = (LicenseInfo) infoMethod.invoke(infoSource, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The selection comes from a method on this called with selectionKey and a static field
      // value; the selection passed to the setter earlier in applyLinkUpdates is also tied to a
      // static field.
      Object[] selectionArgs = ReflectionHelper.args(selectionKey, ReflectionHelper.field(-7586824844498719873L, key).get(null));
      Method selectionMethod = ReflectionHelper.method(-7557354887574924821L, key);
      Object selection;
      try {
        selection = selectionMethod.invoke(this, selectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentHost host = (ComponentHost) selection;
      Object[] sameTargetArgs = ReflectionHelper.args(host, sameTargetKey);
      Method sameTargetMethod = ReflectionHelper.method(-7588485231849045716L, key);
      boolean targetFlag;
      try {
        // Presumably a call to isSameTarget given its arguments: true when the selection equals
        // the target held in a field.
        targetFlag = (Boolean) sameTargetMethod.invoke(this, sameTargetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null projects array the flag is inverted, so the URL call receives true when the
      // selection differs from the current target.
      if (projects == null) {
        targetFlag = !targetFlag;
      }
      // The URL call gets the selection, the flag and urlKey split into char, short and int.
      Object[] urlArgs = ReflectionHelper.args(host, targetFlag, (char) (urlKey >>> 48), (short) (urlKey << 16 >>> 48), (int) (urlKey << 32 >>> 32));
      Method urlMethod = ReflectionHelper.method(-7526649465478334083L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(info, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The URL string is passed to BrowserUtil.browse unchanged.
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the current target ComponentHost from a field and compares it with the given component.
   */
  private boolean isSameTarget(@NotNull ComponentHost component,
                               long key) {
    try {
      long targetKey = key ^ 0x244e2d8c1cc8L;
      Object source = ReflectionHelper.field(-5269545632678194716L, key).get(this);
      Object[] targetArgs = ReflectionHelper.args(targetKey);
      Method targetMethod = ReflectionHelper.method(-5224155299843604942L, key);
      ComponentHost current;
      try {
        current = (ComponentHost) targetMethod.invoke(source, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on the non-null argument, so a null current target gives false rather
      // than an exception.
      return component.equals(current);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0x2f46 and must fall in 0–11, the table size, or
    // the array access throws.
    int slot = (id ^ key ^ 0x2f46) & 0xffff;
    // Decoding happens only on the first request for a slot; later calls return the cached String.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char chooses a shift from this 256-case table; any value
      // of 255 or above after masking uses the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 40; break;
        case 1: shift = 132; break;
        case 2: shift = 196; break;
        case 3: shift = 54; break;
        case 4: shift = 68; break;
        case 5: shift = 207; break;
        case 6: shift = 181; break;
        case 7: shift = 57; break;
        case 8: shift = 62; break;
        case 9: shift = 114; break;
        case 10: shift = 182; break;
        case 11: shift = 11; break;
        case 12: shift = 71; break;
        case 13: shift = 120; break;
        case 14: shift = 255; break;
        case 15: shift = 161; break;
        case 16: shift = 19; break;
        case 17: shift = 115; break;
        case 18: shift = 24; break;
        case 19: shift = 88; break;
        case 20: shift = 122; break;
        case 21: shift = 70; break;
        case 22: shift = 156; break;
        case 23: shift = 32; break;
        case 24: shift = 200; break;
        case 25: shift = 105; break;
        case 26: shift = 100; break;
        case 27: shift = 149; break;
        case 28: shift = 98; break;
        case 29: shift = 239; break;
        case 30: shift = 95; break;
        case 31: shift = 163; break;
        case 32: shift = 229; break;
        case 33: shift = 202; break;
        case 34: shift = 90; break;
        case 35: shift = 108; break;
        case 36: shift = 224; break;
        case 37: shift = 27; break;
        case 38: shift = 151; break;
        case 39: shift = 138; break;
        case 40: shift = 160; break;
        case 41: shift = 31; break;
        case 42: shift = 25; break;
        case 43: shift = 179; break;
        case 44: shift = 186; break;
        case 45: shift = 30; break;
        case 46: shift = 191; break;
        case 47: shift = 5; break;
        case 48: shift = 22; break;
        case 49: shift = 93; break;
        case 50: shift = 248; break;
        case 51: shift = 240; break;
        case 52: shift = 20; break;
        case 53: shift = 91; break;
        case 54: shift = 61; break;
        case 55: shift = 48; break;
        case 56: shift = 137; break;
        case 57: shift = 134; break;
        case 58: shift = 189; break;
        case 59: shift = 155; break;
        case 60: shift = 67; break;
        case 61: shift = 230; break;
        case 62: shift = 212; break;
        case 63: shift = 166; break;
        case 64: shift = 126; break;
        case 65: shift = 117; break;
        case 66: shift = 39; break;
        case 67: shift = 74; break;
        case 68: shift = 232; break;
        case 69: shift = 183; break;
        case 70: shift = 195; break;
        case 71: shift = 247; break;
        case 72: shift = 172; break;
        case 73: shift = 204; break;
        case 74: shift = 55; break;
        case 75: shift = 18; break;
        case 76: shift = 123; break;
        case 77: shift = 84; break;
        case 78: shift = 29; break;
        case 79: shift = 119; break;
        case 80: shift = 251; break;
        case 81: shift = 15; break;
        case 82: shift = 21; break;
        case 83: shift = 218; break;
        case 84: shift = 142; break;
        case 85: shift = 143; break;
        case 86: shift = 169; break;
        case 87: shift = 176; break;
        case 88: shift = 209; break;
        case 89: shift = 249; break;
        case 90: shift = 170; break;
        case 91: shift = 83; break;
        case 92: shift = 82; break;
        case 93: shift = 221; break;
        case 94: shift = 58; break;
        case 95: shift = 75; break;
        case 96: shift = 73; break;
        case 97: shift = 228; break;
        case 98: shift = 167; break;
        case 99: shift = 139; break;
        case 100: shift = 110; break;
        case 101: shift = 43; break;
        case 102: shift = 233; break;
        case 103: shift = 97; break;
        case 104: shift = 17; break;
        case 105: shift = 77; break;
        case 106: shift = 104; break;
        case 107: shift = 243; break;
        case 108: shift = 244; break;
        case 109: shift = 66; break;
        case 110: shift = 116; break;
        case 111: shift = 152; break;
        case 112: shift = 227; break;
        case 113: shift = 140; break;
        case 114: shift = 13; break;
        case 115: shift = 50; break;
        case 116: shift = 147; break;
        case 117: shift = 201; break;
        case 118: shift = 94; break;
        case 119: shift = 246; break;
        case 120: shift = 146; break;
        case 121: shift = 92; break;
        case 122: shift = 33; break;
        case 123: shift = 102; break;
        case 124: shift = 12; break;
        case 125: shift = 222; break;
        case 126: shift = 225; break;
        case 127: shift = 10; break;
        case 128: shift = 236; break;
        case 129: shift = 185; break;
        case 130: shift = 125; break;
        case 131: shift = 193; break;
        case 132: shift = 28; break;
        case 133: shift = 150; break;
        case 134: shift = 7; break;
        case 135: shift = 238; break;
        case 136: shift = 157; break;
        case 137: shift = 128; break;
        case 138: shift = 106; break;
        case 139: shift = 141; break;
        case 140: shift = 76; break;
        case 141: shift = 79; break;
        case 142: shift = 127; break;
        case 143: shift = 211; break;
        case 144: shift = 124; break;
        case 145: shift = 145; break;
        case 146: shift = 118; break;
        case 147: shift = 56; break;
        case 148: shift = 109; break;
        case 149: shift = 60; break;
        case 150: shift = 168; break;
        case 151: shift = 231; break;
        case 152: shift = 87; break;
        case 153: shift = 198; break;
        case 154: shift = 171; break;
        case 155: shift = 99; break;
        case 156: shift = 113; break;
        case 157: shift = 199; break;
        case 158: shift = 252; break;
        case 159: shift = 136; break;
        case 160: shift = 178; break;
        case 161: shift = 64; break;
        case 162: shift = 180; break;
        case 163: shift = 235; break;
        case 164: shift = 131; break;
        case 165: shift = 51; break;
        case 166: shift = 219; break;
        case 167: shift = 205; break;
        case 168: shift = 164; break;
        case 169: shift = 0; break;
        case 170: shift = 129; break;
        case 171: shift = 162; break;
        case 172: shift = 250; break;
        case 173: shift = 86; break;
        case 174: shift = 237; break;
        case 175: shift = 4; break;
        case 176: shift = 52; break;
        case 177: shift = 6; break;
        case 178: shift = 206; break;
        case 179: shift = 80; break;
        case 180: shift = 107; break;
        case 181: shift = 65; break;
        case 182: shift = 148; break;
        case 183: shift = 210; break;
        case 184: shift = 130; break;
        case 185: shift = 49; break;
        case 186: shift = 9; break;
        case 187: shift = 234; break;
        case 188: shift = 59; break;
        case 189: shift = 112; break;
        case 190: shift = 16; break;
        case 191: shift = 214; break;
        case 192: shift = 2; break;
        case 193: shift = 174; break;
        case 194: shift = 47; break;
        case 195: shift = 159; break;
        case 196: shift = 208; break;
        case 197: shift = 135; break;
        case 198: shift = 35; break;
        case 199: shift = 45; break;
        case 200: shift = 187; break;
        case 201: shift = 44; break;
        case 202: shift = 1; break;
        case 203: shift = 26; break;
        case 204: shift = 41; break;
        case 205: shift = 81; break;
        case 206: shift = 188; break;
        case 207: shift = 177; break;
        case 208: shift = 203; break;
        case 209: shift = 242; break;
        case 210: shift = 69; break;
        case 211: shift = 215; break;
        case 212: shift = 36; break;
        case 213: shift = 85; break;
        case 214: shift = 89; break;
        case 215: shift = 254; break;
        case 216: shift = 173; break;
        case 217: shift = 217; break;
        case 218: shift = 23; break;
        case 219: shift = 213; break;
        case 220: shift = 197; break;
        case 221: shift = 165; break;
        case 222: shift = 101; break;
        case 223: shift = 154; break;
        case 224: shift = 78; break;
        case 225: shift = 184; break;
        case 226: shift = 8; break;
        case 227: shift = 38; break;
        case 228: shift = 3; break;
        case 229: shift = 96; break;
        case 230: shift = 223; break;
        case 231: shift = 153; break;
        case 232: shift = 14; break;
        case 233: shift = 111; break;
        case 234: shift = 133; break;
        case 235: shift = 37; break;
        case 236: shift = 46; break;
        case 237: shift = 144; break;
        case 238: shift = 241; break;
        case 239: shift = 190; break;
        case 240: shift = 194; break;
        case 241: shift = 121; break;
        case 242: shift = 34; break;
        case 243: shift = 192; break;
        case 244: shift = 103; break;
        case 245: shift = 42; break;
        case 246: shift = 158; break;
        case 247: shift = 253; break;
        case 248: shift = 72; break;
        case 249: shift = 216; break;
        case 250: shift = 53; break;
        case 251: shift = 226; break;
        case 252: shift = 63; break;
        case 253: shift = 220; break;
        case 254: shift = 245; break;
        default: shift = 175; break;
      }
      // The two start values come from seed ^ key: its low byte and its second byte, each reduced
      // by the shift and wrapped into 0–255.
      int mix = seed ^ key;
      // For example, mix 0x1234 with shift 40 gives low = 0x34 - 40 = 52 - 40 = 12.
      int low = (mix & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      // With the same numbers, high = 0x12 - 40 = 18 - 40 = -22, which wraps to 234.
      int high = ((mix & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low chain and odd positions the high chain, so each char depends on
      // earlier chars of the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ low);
          // The chain value is rotated right by 3 within 8 bits and XORed with the char just
          // produced. For example, 12 (00001100) rotates to 129 (10000001) before that XOR.
          low = ((low >>> 3 | low << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes every caller of a slot share the same String instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original throwable is thrown as it is, checked or
    // not. The method never returns; its RuntimeException return type only lets callers write
    // throw sneakyThrow(t).
    throw (T) thrown;
  }
}
