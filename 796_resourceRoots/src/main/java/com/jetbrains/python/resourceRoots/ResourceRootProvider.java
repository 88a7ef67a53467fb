package com.jetbrains.python.resourceRoots;

import com.google.common.collect.FluentIterable;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.actions.ContentEntryEditingAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.python.PythonProBundle;
import com.jetbrains.python.h;
import com.jetbrains.python.module.PyContentEntriesEditor;
import com.jetbrains.python.module.PyRootTypeProvider;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ResourceRootProvider extends PyRootTypeProvider {
  private static final JBColor rootsGroupColor = new JBColor(13532419, 13532419);
  private final MultiMap<ContentEntry, VirtualFilePointer> roots = new MultiMap<>();
  public static int r;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table: chunks of the packed text, each xor-masked by position.
  static {
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0015';
    int index = -1;
    boolean secondPart = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 7) {
          case 0: mask = 62; break;
          case 1: mask = 29; break;
          case 2: mask = 54; break;
          case 3: mask = 77; break;
          case 4: mask = 121; break;
          case 5: mask = 22; break;
          default: mask = 33; break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      strings[count++] = new String(chars).intern();
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0005';
      index = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  public void reset(@NotNull Disposable disposable, PyContentEntriesEditor entriesEditor, @NotNull Module module) {
    long flowKey = 35122060300188L;
    long findKey = flowKey ^ 0x6400f7b5d2e0L;
    int flowFlag = resetFlag(-8097906785708178752L, flowKey);
    roots.clear();
    MultiMap<String, String> resourceRoots = getResourceRoots(module);
    if (flowFlag == 0 && resourceRoots == null) {
      return;
    }
    outer:
    for (String url : resourceRoots.keySet()) {
      ContentEntry contentEntry = findEntry(url, entriesEditor, findKey);
      if (contentEntry != null) {
        for (String root : resourceRoots.get(url)) {
          roots.putValue(contentEntry,
                         VirtualFilePointerManager.getInstance().create(root, disposable, DUMMY_LISTENER));
          if (flowFlag != 0) {
            continue outer;
          }
        }
      }
      if (flowFlag != 0) {
        break;
      }
    }
    if (resetCheck(-8097994948678173119L, flowKey)) {
      flowFlag++;
      resetStore(flowFlag, -8097906785708178752L, flowKey);
    }
  }

  public void apply(Module module) {
    setResourceRoots(collectRoots(0x10315b008deeL ^ 0x4d57837e1df0L), module);
  }

  @Nullable
  public CustomShortcutSet getShortcut() {
    return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));
  }

  public boolean isModified(Module module) {
    long flowKey = 3542199997570L;
    int flowFlag = modifiedFlag(-7746076567153108514L, flowKey);
    MultiMap<String, String> resourceRoots = getResourceRoots(module);
    if (flowFlag == 0 && resourceRoots == null) {
      return false;
    }
    MultiMap<String, String> currentRoots = flowFlag != 0 ? resourceRoots : collectRoots(flowKey ^ 0x5e5e63ec049cL);
    if (flowFlag == 0 && !Comparing.haveEqualElements(resourceRoots.keySet(), currentRoots.keySet())) return true;
    for (String url : resourceRoots.keySet()) {
      boolean sameRoots = Comparing.haveEqualElements(resourceRoots.get(url), currentRoots.get(url));
      if (flowFlag != 0) {
        return sameRoots;
      }
      if (!sameRoots) return true;
    }
    return false;
  }

  @Nullable
  protected abstract MultiMap<String, String> getResourceRoots(Module module);

  protected abstract void setResourceRoots(MultiMap<String, String> roots, Module module);

  public MultiMap<ContentEntry, VirtualFilePointer> getRoots() {
    return roots;
  }

  public Icon getIcon() {
    return AllIcons.Modules.ResourcesRoot;
  }

  @NotNull
  public String getName() {
    long callerKey = 58585743249401L;
    return PythonProBundle.message(decryptString(1905626730 + 15949, -1905626730 - 13179, (int) callerKey));
  }

  @NotNull
  public String getDescription() {
    long callerKey = 26961747891203L;
    return PythonProBundle.message(decryptString(2056750440 + (char) -11804, 2056750440 + (char) -20331, (int) callerKey));
  }

  @NotNull
  public String getRootsGroupTitle() {
    long callerKey = 76604505746670L;
    return PythonProBundle.message(decryptString(530964570 + 3912, -530964570 - 4715, (int) callerKey));
  }

  @NotNull
  public Color getRootsGroupColor() {
    return rootsGroupColor;
  }

  public ContentEntryEditingAction createRootEntryEditingAction(JTree tree,
                                                                Disposable disposable,
                                                                PyContentEntriesEditor entriesEditor,
                                                                ModifiableRootModel model) {
    return new PyRootTypeProvider.RootEntryEditingAction(this, tree, disposable, entriesEditor, model);
  }

  private MultiMap collectRoots(long flowKey) {
    MultiMap<String, String> currentRoots = new MultiMap<>();
    int flowFlag = collectFlag(-8062509612576760510L, flowKey);
    Iterator<ContentEntry> iterator = roots.keySet().iterator();
    while (iterator.hasNext()) {
      ContentEntry contentEntry = iterator.next();
      List<String> urls = new ArrayList<>();
      if (flowFlag != 0) {
        return roots;
      }
      for (VirtualFilePointer rootPointer : roots.get(contentEntry)) {
        urls.add(rootPointer.getUrl());
      }
      currentRoots.put(contentEntry.getUrl(), urls);
    }
    return currentRoots;
  }

  @NotNull
  public static Set<String> getAllResourceRoots(@NotNull Module module) {
    long flowKey = 21436446677510L;
    int flowFlag = allRootsFlag(1874755426537707354L, flowKey);
    Set<String> result = new HashSet<>();
    List<ResourceRootProvider> providers = FluentIterable.from(EP_NAME.getExtensionList()).filter(ResourceRootProvider.class).toList();
    for (ResourceRootProvider provider : providers) {
      MultiMap<String, String> resourceRoots = provider.getResourceRoots(module);
      if (resourceRoots != null) {
        final Collection<String> paths = resourceRoots.values().stream().map(VfsUtilCore::urlToPath).collect(Collectors.toSet());
        result.addAll(paths);
      }
      if (flowFlag != 0) {
        allRootsStore(!allRootsCheck(1874668363549420507L, flowKey), 1874668363549420507L, flowKey);
        break;
      }
    }
    return result;
  }

  @Nullable
  private static ContentEntry findEntry(String url, PyContentEntriesEditor entriesEditor, long flowKey) {
    int flowFlag = findFlag(6736840432675082272L, flowKey);
    for (ContentEntry contentEntry : entriesEditor.getContentEntries()) {
      if (flowFlag != 0) {
        break;
      }
      if (contentEntry.getUrl().equals(url)) return contentEntry;
    }
    return null;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decryptString(int indexKey, int maskKey, int callerKey) {
    int index = (indexKey ^ callerKey ^ 0xffff834e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 130; break;
        case 1: shift = 125; break;
        case 2: shift = 249; break;
        case 3: shift = 48; break;
        case 4: shift = 42; break;
        case 5: shift = 251; break;
        case 6: shift = 250; break;
        case 7: shift = 205; break;
        case 8: shift = 246; break;
        case 9: shift = 209; break;
        case 10: shift = 174; break;
        case 11: shift = 119; break;
        case 12: shift = 239; break;
        case 13: shift = 56; break;
        case 14: shift = 66; break;
        case 15: shift = 234; break;
        case 16: shift = 83; break;
        case 17: shift = 255; break;
        case 18: shift = 75; break;
        case 19: shift = 187; break;
        case 20: shift = 144; break;
        case 21: shift = 9; break;
        case 22: shift = 24; break;
        case 23: shift = 136; break;
        case 24: shift = 181; break;
        case 25: shift = 81; break;
        case 26: shift = 152; break;
        case 27: shift = 115; break;
        case 28: shift = 89; break;
        case 29: shift = 15; break;
        case 30: shift = 248; break;
        case 31: shift = 2; break;
        case 32: shift = 199; break;
        case 33: shift = 22; break;
        case 34: shift = 34; break;
        case 35: shift = 80; break;
        case 36: shift = 146; break;
        case 37: shift = 84; break;
        case 38: shift = 126; break;
        case 39: shift = 131; break;
        case 40: shift = 140; break;
        case 41: shift = 215; break;
        case 42: shift = 163; break;
        case 43: shift = 237; break;
        case 44: shift = 102; break;
        case 45: shift = 100; break;
        case 46: shift = 211; break;
        case 47: shift = 216; break;
        case 48: shift = 121; break;
        case 49: shift = 194; break;
        case 50: shift = 238; break;
        case 51: shift = 193; break;
        case 52: shift = 224; break;
        case 53: shift = 112; break;
        case 54: shift = 151; break;
        case 55: shift = 16; break;
        case 56: shift = 67; break;
        case 57: shift = 175; break;
        case 58: shift = 98; break;
        case 59: shift = 28; break;
        case 60: shift = 137; break;
        case 61: shift = 63; break;
        case 62: shift = 6; break;
        case 63: shift = 90; break;
        case 64: shift = 242; break;
        case 65: shift = 21; break;
        case 66: shift = 29; break;
        case 67: shift = 61; break;
        case 68: shift = 78; break;
        case 69: shift = 156; break;
        case 70: shift = 145; break;
        case 71: shift = 128; break;
        case 72: shift = 3; break;
        case 73: shift = 233; break;
        case 74: shift = 45; break;
        case 75: shift = 226; break;
        case 76: shift = 58; break;
        case 77: shift = 73; break;
        case 78: shift = 95; break;
        case 79: shift = 164; break;
        case 80: shift = 38; break;
        case 81: shift = 149; break;
        case 82: shift = 176; break;
        case 83: shift = 117; break;
        case 84: shift = 147; break;
        case 85: shift = 223; break;
        case 86: shift = 108; break;
        case 87: shift = 225; break;
        case 88: shift = 214; break;
        case 89: shift = 185; break;
        case 90: shift = 241; break;
        case 91: shift = 227; break;
        case 92: shift = 17; break;
        case 93: shift = 113; break;
        case 94: shift = 170; break;
        case 95: shift = 101; break;
        case 96: shift = 142; break;
        case 97: shift = 230; break;
        case 98: shift = 133; break;
        case 99: shift = 217; break;
        case 100: shift = 35; break;
        case 101: shift = 96; break;
        case 102: shift = 25; break;
        case 103: shift = 129; break;
        case 104: shift = 33; break;
        case 105: shift = 37; break;
        case 106: shift = 92; break;
        case 107: shift = 1; break;
        case 108: shift = 189; break;
        case 109: shift = 162; break;
        case 110: shift = 153; break;
        case 111: shift = 202; break;
        case 112: shift = 203; break;
        case 113: shift = 240; break;
        case 114: shift = 254; break;
        case 115: shift = 93; break;
        case 116: shift = 19; break;
        case 117: shift = 64; break;
        case 118: shift = 60; break;
        case 119: shift = 182; break;
        case 120: shift = 32; break;
        case 121: shift = 179; break;
        case 122: shift = 7; break;
        case 123: shift = 207; break;
        case 124: shift = 212; break;
        case 125: shift = 188; break;
        case 126: shift = 8; break;
        case 127: shift = 57; break;
        case 128: shift = 159; break;
        case 129: shift = 77; break;
        case 130: shift = 132; break;
        case 131: shift = 186; break;
        case 132: shift = 192; break;
        case 133: shift = 72; break;
        case 134: shift = 210; break;
        case 135: shift = 23; break;
        case 136: shift = 169; break;
        case 137: shift = 143; break;
        case 138: shift = 166; break;
        case 139: shift = 173; break;
        case 140: shift = 150; break;
        case 141: shift = 54; break;
        case 142: shift = 109; break;
        case 143: shift = 148; break;
        case 144: shift = 41; break;
        case 145: shift = 103; break;
        case 146: shift = 40; break;
        case 147: shift = 232; break;
        case 148: shift = 36; break;
        case 149: shift = 231; break;
        case 150: shift = 69; break;
        case 151: shift = 184; break;
        case 152: shift = 177; break;
        case 153: shift = 44; break;
        case 154: shift = 197; break;
        case 155: shift = 247; break;
        case 156: shift = 116; break;
        case 157: shift = 85; break;
        case 158: shift = 4; break;
        case 159: shift = 79; break;
        case 160: shift = 178; break;
        case 161: shift = 180; break;
        case 162: shift = 74; break;
        case 163: shift = 229; break;
        case 164: shift = 168; break;
        case 165: shift = 11; break;
        case 166: shift = 111; break;
        case 167: shift = 105; break;
        case 168: shift = 106; break;
        case 169: shift = 222; break;
        case 170: shift = 10; break;
        case 171: shift = 47; break;
        case 172: shift = 12; break;
        case 173: shift = 157; break;
        case 174: shift = 31; break;
        case 175: shift = 13; break;
        case 176: shift = 154; break;
        case 177: shift = 191; break;
        case 178: shift = 71; break;
        case 179: shift = 139; break;
        case 180: shift = 122; break;
        case 181: shift = 190; break;
        case 182: shift = 52; break;
        case 183: shift = 245; break;
        case 184: shift = 124; break;
        case 185: shift = 206; break;
        case 186: shift = 200; break;
        case 187: shift = 94; break;
        case 188: shift = 135; break;
        case 189: shift = 49; break;
        case 190: shift = 43; break;
        case 191: shift = 171; break;
        case 192: shift = 53; break;
        case 193: shift = 118; break;
        case 194: shift = 141; break;
        case 195: shift = 165; break;
        case 196: shift = 110; break;
        case 197: shift = 198; break;
        case 198: shift = 87; break;
        case 199: shift = 88; break;
        case 200: shift = 30; break;
        case 201: shift = 46; break;
        case 202: shift = 253; break;
        case 203: shift = 228; break;
        case 204: shift = 183; break;
        case 205: shift = 138; break;
        case 206: shift = 204; break;
        case 207: shift = 86; break;
        case 208: shift = 155; break;
        case 209: shift = 20; break;
        case 210: shift = 70; break;
        case 211: shift = 104; break;
        case 212: shift = 134; break;
        case 213: shift = 244; break;
        case 214: shift = 218; break;
        case 215: shift = 5; break;
        case 216: shift = 97; break;
        case 217: shift = 236; break;
        case 218: shift = 50; break;
        case 219: shift = 158; break;
        case 220: shift = 195; break;
        case 221: shift = 160; break;
        case 222: shift = 172; break;
        case 223: shift = 220; break;
        case 224: shift = 252; break;
        case 225: shift = 14; break;
        case 226: shift = 161; break;
        case 227: shift = 27; break;
        case 228: shift = 221; break;
        case 229: shift = 219; break;
        case 230: shift = 0; break;
        case 231: shift = 208; break;
        case 232: shift = 243; break;
        case 233: shift = 114; break;
        case 234: shift = 68; break;
        case 235: shift = 107; break;
        case 236: shift = 26; break;
        case 237: shift = 55; break;
        case 238: shift = 99; break;
        case 239: shift = 91; break;
        case 240: shift = 120; break;
        case 241: shift = 235; break;
        case 242: shift = 65; break;
        case 243: shift = 59; break;
        case 244: shift = 201; break;
        case 245: shift = 123; break;
        case 246: shift = 127; break;
        case 247: shift = 62; break;
        case 248: shift = 167; break;
        case 249: shift = 51; break;
        case 250: shift = 213; break;
        case 251: shift = 39; break;
        case 252: shift = 18; break;
        case 253: shift = 196; break;
        case 254: shift = 76; break;
        default: shift = 82; break;
      }
      int seed = maskKey ^ callerKey;
      int evenMask = (seed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[k]) & 0xff;
        }
        else {
          chars[k] = (char) (chars[k] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[k]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Flow-state call sites, linked on first use through the bootstrap method of h.
  private static int resetFlag(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        linked = Linkage.keep(0, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToInt()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(0, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodHandle bootstrap() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked = Linkage.keep(1, MethodHandles.lookup().findStatic(h.class, "", bootstrapType()), null);
      }
      catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      }
      catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  private static MethodType bootstrapType() {
    Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
    return MethodType.methodType(CallSite.class, parameters);
  }

  private static MethodType longsToInt() {
    Class<?>[] parameters = {long.class, long.class};
    return MethodType.methodType(int.class, parameters);
  }

  private static boolean resetCheck(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked = Linkage.keep(2, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToBoolean()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType longsToBoolean() {
    Class<?>[] parameters = {long.class, long.class};
    return MethodType.methodType(boolean.class, parameters);
  }

  private static void resetStore(int value, long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked = Linkage.keep(3, Linkage.site(bootstrap(), MethodHandles.lookup(), "", intLongsToVoid()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(value, siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType intLongsToVoid() {
    Class<?>[] parameters = {int.class, long.class, long.class};
    return MethodType.methodType(void.class, parameters);
  }

  private static int modifiedFlag(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked = Linkage.keep(4, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToInt()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static int collectFlag(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked = Linkage.keep(5, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToInt()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static int allRootsFlag(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked = Linkage.keep(6, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToInt()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static boolean allRootsCheck(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
        linked = Linkage.keep(7, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToBoolean()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(7, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static void allRootsStore(boolean value, long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
      try {
        linked = Linkage.keep(8, Linkage.site(bootstrap(), MethodHandles.lookup(), "", booleanLongsToVoid()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(8, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(value, siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType booleanLongsToVoid() {
    Class<?>[] parameters = {boolean.class, long.class, long.class};
    return MethodType.methodType(void.class, parameters);
  }

  private static int findFlag(long siteKey, long flowKey) {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
      try {
        linked = Linkage.keep(9, Linkage.site(bootstrap(), MethodHandles.lookup(), "", longsToInt()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(9, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(siteKey, flowKey);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }

    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      }
      catch (Error error) {
        throw error;
      }
      catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static LinkageError failure(ReflectiveOperationException thrown) {
      if (thrown.getCause() instanceof LinkageError) {
        return (LinkageError) thrown.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
      if (thrown instanceof IllegalAccessException) {
        error = new IllegalAccessError(thrown.getMessage());
      }
      if (thrown instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(thrown.getMessage());
      }
      if (thrown instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(thrown.getMessage());
      }
      error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
      return error;
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
