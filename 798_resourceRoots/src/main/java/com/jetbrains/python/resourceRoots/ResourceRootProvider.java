/*
 * Keeps the resource roots of each content entry in the module editor as file pointers, loading
 * them from the module in reset and writing them back in apply. Concrete subclasses own the stored
 * form through getResourceRoots and setResourceRoots, which both use a map from content-entry URL
 * to resource-root URLs; this class converts between that URL map and the pointer map in
 * contentEntryRoots. isModified compares the stored map with a fresh copy of the in-memory state,
 * and until reset has filled contentEntryRoots, apply writes an empty map. Display texts come from
 * the bundle with keys produced by the private decryptString routine, and a static helper gathers
 * resource paths across every registered provider of this kind.
 */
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
import com.jetbrains.python.module.PyContentEntriesEditor;
import com.jetbrains.python.module.PyRootTypeProvider;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for the resource-root type in the content-entries editor; a subclass only has to read and
 * write the URL map for a module.
 */
public abstract class ResourceRootProvider extends PyRootTypeProvider {
  /**
   * State shared by reset, apply, isModified and getRoots: each content entry maps to pointers for
   * its resource roots, and apply writes whatever this map holds at that moment.
   */
  private final MultiMap<ContentEntry, VirtualFilePointer> contentEntryRoots = new MultiMap<>();

  @Override
  public void reset(@NotNull Disposable parentDisposable,
                    PyContentEntriesEditor editor,
                    @NotNull Module module) {
    // Cleared first so that a repeated reset replaces the earlier pointers instead of adding to
    // them.
    contentEntryRoots.clear();
    MultiMap<String, String> resourceRoots = getResourceRoots(module);
    // A null result from the subclass means nothing is stored, so the in-memory state stays empty.
    if (resourceRoots == null) return;
    for (String url : resourceRoots.keySet()) {
      // Keys are content-entry URLs; a URL with no matching entry in the editor is skipped, so its
      // roots are absent from the in-memory state and from the map the next apply writes.
      ContentEntry entry = findContentEntry(url, editor);
      if (entry != null) {
        for (String resourceUrl : resourceRoots.get(url)) {
          // Each pointer is registered with parentDisposable, so it lives only as long as that
          // disposable does.
          VirtualFilePointer pointer =
            VirtualFilePointerManager.getInstance().create(resourceUrl, parentDisposable, DUMMY_LISTENER);
          contentEntryRoots.putValue(entry, pointer);
        }
      }
    }
  }

  @Override
  public void apply(Module module) {
    setResourceRoots(copyRoots(), module);
  }

  @Nullable
  @Override
  public CustomShortcutSet getShortcut() {
    // Alt+R toggles this root type in the editor.
    return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
  }

  @Override
  public boolean isModified(Module module) {
    final MultiMap<String, String> resourceRoots = getResourceRoots(module);
    // When the subclass has nothing stored the provider reports no change, even if roots were
    // added in memory.
    if (resourceRoots == null) return false;
    MultiMap<String, String> map = copyRoots();
    final Set<String> keySet = resourceRoots.keySet();
    final Set<String> keySet1 = map.keySet();
    // Content-entry URLs must match as collections first; if one side has an entry the other
    // lacks, the provider is modified.
    if (!Comparing.haveEqualElements(keySet, keySet1)) return true;
    // The key sets are equal here, so walking the stored keys covers every entry; e.g. stored [a,
    // b] against in-memory [b, a] for one entry gives no change, while adding c makes it modified.
    for (String key : keySet) {
      Collection<String> list1 = resourceRoots.get(key);
      Collection<String> list2 = map.get(key);
      if (!Comparing.haveEqualElements(list1, list2)) return true;
    }
    return false;
  }

  @Override
  public MultiMap<ContentEntry, VirtualFilePointer> getRoots() {
    // Returns the live map, not a copy, so callers that change it change what apply writes and
    // what isModified compares.
    return contentEntryRoots;
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Modules.ResourcesRoot;
  }

  @Override
  @NotNull
  public String getName() {
    // The bundle key comes from decryptString, whose three arguments combine into a table index
    // and a mask.
    return PythonProBundle.message(
      decryptString(-1576772100 - -(char) -12242, -1576772100 - -(char) -15873, (int) 39967388951031L));
  }

  @NotNull
  @Override
  public String getDescription() {
    // Same lookup scheme as getName, with a different table index and mask.
    return PythonProBundle.message(
      decryptString(974243310 + (char) -26002, -974243310 - 23306, (int) 138049813098368L));
  }

  @NotNull
  @Override
  public String getRootsGroupTitle() {
    // Same lookup scheme as getName, with a different table index and mask.
    return PythonProBundle.message(
      decryptString(-386918640 - -(char) -24250, -386918640 - -(char) -28688, (int) 73130021287817L));
  }

  @NotNull
  @Override
  public Color getRootsGroupColor() {
    return rootsGroupColor;
  }


  /**
   * The same orange is used for light and dark themes.
   */
  private final static JBColor rootsGroupColor = new JBColor(0xCE7D03, 0xCE7D03);

  public static boolean enabled;

  /**
   * Returns content-entry URL to resource-root URLs for the module, or null when nothing is
   * available.
   */
  @Nullable
  protected abstract MultiMap<String, String> getResourceRoots(Module module);

  /**
   * Receives the same URL shape that getResourceRoots returns.
   */
  protected abstract void setResourceRoots(MultiMap<String, String> map, Module module);

  @Override
  public ContentEntryEditingAction createRootEntryEditingAction(JTree tree,
                                                                Disposable parentDisposable,
                                                                PyContentEntriesEditor editor,
                                                                ModifiableRootModel model) {
    // The action gets this provider so it can reach the shared root map.
    return new RootEntryEditingAction(this, tree, parentDisposable, editor, model);
  }

  /**
   * Builds the URL map from the pointer map; only entries that have at least one pointer appear as
   * keys.
   */
  private MultiMap copyRoots() {
    MultiMap<String, String> map = new MultiMap<>();
    Collection<String> urls;
    Set<ContentEntry> contentEntries = contentEntryRoots.keySet();
    for (ContentEntry entry : contentEntries) {
      urls = new ArrayList<>();
      for (VirtualFilePointer pointer : contentEntryRoots.get(entry)) {
        urls.add(pointer.getUrl());
      }
      // put replaces any collection already held for that URL, so two entries with the same URL
      // keep only the last one's roots.
      map.put(entry.getUrl(), urls);
    }
    return map;
  }

  @NotNull
  public static Set<String> getAllResourceRoots(@NotNull Module module) {
    // Paths are collected into a set, so a root listed by several providers or entries appears
    // once.
    Set<String> result = new HashSet<>();
    final List<PyRootTypeProvider> providers = PyRootTypeProvider.EP_NAME.getExtensionList();
    // Only the registered root-type providers that extend this class are consulted.
    final List<ResourceRootProvider> resourceRootProviders =
      FluentIterable.from(providers).filter(ResourceRootProvider.class).toList();
    for (ResourceRootProvider provider : resourceRootProviders) {
      final MultiMap<String, String> roots = provider.getResourceRoots(module);
      if (roots != null) {
        // URLs are turned into local paths with urlToPath before being added; providers returning
        // null are skipped.
        result.addAll(roots.values().stream().map(VfsUtilCore::urlToPath).collect(Collectors.toSet()));
      }
    }
    return result;
  }

  @Nullable
  private static ContentEntry findContentEntry(String url, PyContentEntriesEditor editor) {
    // Linear search by exact URL string; the first matching entry wins.
    ContentEntry[] entries = editor.getContentEntries();
    for (ContentEntry entry : entries) {
      if (entry.getUrl().equals(url)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Filled once by the static initializer; each slot holds a masked string that decryptString
   * decodes.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache of decoded strings, indexed like encryptedStrings and filled on first request.
   */
  private static final String[] decryptedStrings;

  static {
    // Holds up to 16 segments; count advances once per segment read.
    String[] strings = new String[16];
    int count = 0;
    // The string table is packed into two blobs of length-prefixed, masked segments
    String blob = "";
    int blobLength = "".length();
    int segmentLength = 21;
    int offset = -1;
    boolean lastBlob = false;
    while (true) {
      // offset starts at -1 so the first increment lands on 0; on later rounds the increment steps
      // past the length character read below, e.g. with a first segment of 21 characters the
      // length sits at 21 and the next segment starts at 22.
      offset++;
      String segment = blob.substring(offset, offset + segmentLength);
      char[] chars = segment.toCharArray();
      int pos = 0;
      do {
        int key;
        // The XOR key repeats every seven positions, so position 7 uses the same key as position
        // 0.
        switch (pos % 7) {
          case 0: { key = 51; break; }
          case 1: { key = 33; break; }
          case 2: { key = 16; break; }
          case 3: { key = 79; break; }
          case 4: { key = 27; break; }
          case 5: { key = 41; break; }
          default: key = 33;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      // Each unmasked segment becomes one table entry, in the order the segments appear.
      strings[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < blobLength) {
        // The character right after a segment gives the length of the next one.
        segmentLength = blob.charAt(offset);
        continue;
      }
      // The second blob ends the loop; after the first one, the fields below switch to the second
      // blob.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      // The second blob's first segment is five characters long and is read from offset 0 after
      // the increment.
      segmentLength = 5;
      offset = -1;
      lastBlob = true;
    }
    encryptedStrings = strings;
    // Sized like the table so an index into one is valid for the other.
    decryptedStrings = new String[16];
  }

  /**
   * Turns the three arguments into a table index and a 16-bit mask, decodes that entry once and
   * returns the cached result afterwards.
   */
  static private String decryptString(int indexKey, int maskKey, int salt) {
    // Only the low 16 bits form the index, and it has to land in 0..15 or the array access fails.
    int index = (indexKey ^ salt ^ 0x4fdd) & 0xFFFF;
    // Decoding happens only on the first request for an index; later calls return the cached
    // string.
    if (decryptedStrings[index] == null) {
      char[] ch = encryptedStrings[index].toCharArray();
      int n;
      // The low byte of the entry's first character selects a value n from a fixed 256-entry
      // table; n is subtracted from both starting keys below.
      switch (ch[0] & 0xFF) {
        case 0: { n = 68; break; }
        case 1: { n = 38; break; }
        case 2: { n = 45; break; }
        case 3: { n = 247; break; }
        case 4: { n = 13; break; }
        case 5: { n = 152; break; }
        case 6: { n = 201; break; }
        case 7: { n = 192; break; }
        case 8: { n = 35; break; }
        case 9: { n = 148; break; }
        case 10: { n = 30; break; }
        case 11: { n = 17; break; }
        case 12: { n = 22; break; }
        case 13: { n = 134; break; }
        case 14: { n = 233; break; }
        case 15: { n = 37; break; }
        case 16: { n = 203; break; }
        case 17: { n = 44; break; }
        case 18: { n = 46; break; }
        case 19: { n = 32; break; }
        case 20: { n = 216; break; }
        case 21: { n = 250; break; }
        case 22: { n = 98; break; }
        case 23: { n = 173; break; }
        case 24: { n = 245; break; }
        case 25: { n = 176; break; }
        case 26: { n = 234; break; }
        case 27: { n = 222; break; }
        case 28: { n = 156; break; }
        case 29: { n = 11; break; }
        case 30: { n = 50; break; }
        case 31: { n = 27; break; }
        case 32: { n = 214; break; }
        case 33: { n = 71; break; }
        case 34: { n = 4; break; }
        case 35: { n = 47; break; }
        case 36: { n = 237; break; }
        case 37: { n = 191; break; }
        case 38: { n = 205; break; }
        case 39: { n = 207; break; }
        case 40: { n = 181; break; }
        case 41: { n = 244; break; }
        case 42: { n = 96; break; }
        case 43: { n = 126; break; }
        case 44: { n = 61; break; }
        case 45: { n = 16; break; }
        case 46: { n = 109; break; }
        case 47: { n = 28; break; }
        case 48: { n = 43; break; }
        case 49: { n = 166; break; }
        case 50: { n = 56; break; }
        case 51: { n = 246; break; }
        case 52: { n = 114; break; }
        case 53: { n = 171; break; }
        case 54: { n = 153; break; }
        case 55: { n = 41; break; }
        case 56: { n = 55; break; }
        case 57: { n = 119; break; }
        case 58: { n = 14; break; }
        case 59: { n = 169; break; }
        case 60: { n = 15; break; }
        case 61: { n = 164; break; }
        case 62: { n = 59; break; }
        case 63: { n = 200; break; }
        case 64: { n = 18; break; }
        case 65: { n = 65; break; }
        case 66: { n = 72; break; }
        case 67: { n = 106; break; }
        case 68: { n = 107; break; }
        case 69: { n = 240; break; }
        case 70: { n = 254; break; }
        case 71: { n = 143; break; }
        case 72: { n = 124; break; }
        case 73: { n = 19; break; }
        case 74: { n = 229; break; }
        case 75: { n = 90; break; }
        case 76: { n = 241; break; }
        case 77: { n = 142; break; }
        case 78: { n = 20; break; }
        case 79: { n = 10; break; }
        case 80: { n = 127; break; }
        case 81: { n = 224; break; }
        case 82: { n = 86; break; }
        case 83: { n = 103; break; }
        case 84: { n = 182; break; }
        case 85: { n = 160; break; }
        case 86: { n = 3; break; }
        case 87: { n = 187; break; }
        case 88: { n = 1; break; }
        case 89: { n = 147; break; }
        case 90: { n = 209; break; }
        case 91: { n = 255; break; }
        case 92: { n = 70; break; }
        case 93: { n = 117; break; }
        case 94: { n = 87; break; }
        case 95: { n = 33; break; }
        case 96: { n = 29; break; }
        case 97: { n = 193; break; }
        case 98: { n = 184; break; }
        case 99: { n = 123; break; }
        case 100: { n = 2; break; }
        case 101: { n = 219; break; }
        case 102: { n = 92; break; }
        case 103: { n = 60; break; }
        case 104: { n = 64; break; }
        case 105: { n = 94; break; }
        case 106: { n = 74; break; }
        case 107: { n = 51; break; }
        case 108: { n = 159; break; }
        case 109: { n = 238; break; }
        case 110: { n = 66; break; }
        case 111: { n = 62; break; }
        case 112: { n = 78; break; }
        case 113: { n = 179; break; }
        case 114: { n = 67; break; }
        case 115: { n = 228; break; }
        case 116: { n = 125; break; }
        case 117: { n = 226; break; }
        case 118: { n = 113; break; }
        case 119: { n = 129; break; }
        case 120: { n = 40; break; }
        case 121: { n = 189; break; }
        case 122: { n = 144; break; }
        case 123: { n = 9; break; }
        case 124: { n = 220; break; }
        case 125: { n = 194; break; }
        case 126: { n = 82; break; }
        case 127: { n = 253; break; }
        case 128: { n = 12; break; }
        case 129: { n = 163; break; }
        case 130: { n = 202; break; }
        case 131: { n = 210; break; }
        case 132: { n = 104; break; }
        case 133: { n = 81; break; }
        case 134: { n = 221; break; }
        case 135: { n = 212; break; }
        case 136: { n = 162; break; }
        case 137: { n = 236; break; }
        case 138: { n = 230; break; }
        case 139: { n = 165; break; }
        case 140: { n = 122; break; }
        case 141: { n = 146; break; }
        case 142: { n = 208; break; }
        case 143: { n = 53; break; }
        case 144: { n = 150; break; }
        case 145: { n = 34; break; }
        case 146: { n = 95; break; }
        case 147: { n = 231; break; }
        case 148: { n = 227; break; }
        case 149: { n = 190; break; }
        case 150: { n = 196; break; }
        case 151: { n = 140; break; }
        case 152: { n = 75; break; }
        case 153: { n = 42; break; }
        case 154: { n = 84; break; }
        case 155: { n = 239; break; }
        case 156: { n = 175; break; }
        case 157: { n = 88; break; }
        case 158: { n = 120; break; }
        case 159: { n = 25; break; }
        case 160: { n = 39; break; }
        case 161: { n = 26; break; }
        case 162: { n = 85; break; }
        case 163: { n = 57; break; }
        case 164: { n = 170; break; }
        case 165: { n = 49; break; }
        case 166: { n = 89; break; }
        case 167: { n = 52; break; }
        case 168: { n = 93; break; }
        case 169: { n = 157; break; }
        case 170: { n = 108; break; }
        case 171: { n = 79; break; }
        case 172: { n = 5; break; }
        case 173: { n = 154; break; }
        case 174: { n = 217; break; }
        case 175: { n = 58; break; }
        case 176: { n = 8; break; }
        case 177: { n = 188; break; }
        case 178: { n = 138; break; }
        case 179: { n = 116; break; }
        case 180: { n = 215; break; }
        case 181: { n = 36; break; }
        case 182: { n = 251; break; }
        case 183: { n = 31; break; }
        case 184: { n = 172; break; }
        case 185: { n = 151; break; }
        case 186: { n = 132; break; }
        case 187: { n = 69; break; }
        case 188: { n = 48; break; }
        case 189: { n = 199; break; }
        case 190: { n = 183; break; }
        case 191: { n = 174; break; }
        case 192: { n = 77; break; }
        case 193: { n = 102; break; }
        case 194: { n = 137; break; }
        case 195: { n = 168; break; }
        case 196: { n = 155; break; }
        case 197: { n = 225; break; }
        case 198: { n = 115; break; }
        case 199: { n = 76; break; }
        case 200: { n = 211; break; }
        case 201: { n = 178; break; }
        case 202: { n = 100; break; }
        case 203: { n = 83; break; }
        case 204: { n = 101; break; }
        case 205: { n = 110; break; }
        case 206: { n = 7; break; }
        case 207: { n = 252; break; }
        case 208: { n = 111; break; }
        case 209: { n = 204; break; }
        case 210: { n = 0; break; }
        case 211: { n = 118; break; }
        case 212: { n = 145; break; }
        case 213: { n = 161; break; }
        case 214: { n = 63; break; }
        case 215: { n = 218; break; }
        case 216: { n = 105; break; }
        case 217: { n = 23; break; }
        case 218: { n = 24; break; }
        case 219: { n = 206; break; }
        case 220: { n = 6; break; }
        case 221: { n = 167; break; }
        case 222: { n = 243; break; }
        case 223: { n = 249; break; }
        case 224: { n = 235; break; }
        case 225: { n = 99; break; }
        case 226: { n = 197; break; }
        case 227: { n = 121; break; }
        case 228: { n = 141; break; }
        case 229: { n = 136; break; }
        case 230: { n = 131; break; }
        case 231: { n = 73; break; }
        case 232: { n = 97; break; }
        case 233: { n = 21; break; }
        case 234: { n = 133; break; }
        case 235: { n = 242; break; }
        case 236: { n = 180; break; }
        case 237: { n = 91; break; }
        case 238: { n = 135; break; }
        case 239: { n = 248; break; }
        case 240: { n = 112; break; }
        case 241: { n = 232; break; }
        case 242: { n = 223; break; }
        case 243: { n = 177; break; }
        case 244: { n = 128; break; }
        case 245: { n = 158; break; }
        case 246: { n = 185; break; }
        case 247: { n = 139; break; }
        case 248: { n = 80; break; }
        case 249: { n = 195; break; }
        case 250: { n = 54; break; }
        case 251: { n = 149; break; }
        case 252: { n = 186; break; }
        case 253: { n = 198; break; }
        case 254: { n = 213; break; }
        default: n = 130;
      }
      // The low byte of the mask seeds the key for even positions and the second byte the key for
      // odd positions.
      int mask = maskKey ^ salt;
      int evenKey = (mask & 0xFF) - n;
      // Wraps the difference into 0..255, e.g. a low byte of 10 with n = 30 gives -20, then 236.
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mask & 0xFFFF) >>> 8) - n;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate rolling keys
      for (int cnt = 0; cnt < ch.length; cnt++) {
        if (cnt % 2 == 0) {
          ch[cnt] = (char) (ch[cnt] ^ evenKey);
          // The key rotates right by three within eight bits and is XORed with the character just
          // decoded, e.g. 236 rotates to 157 before that XOR; each key therefore depends on all
          // earlier characters at its parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ch[cnt]) & 0xFF;
        } else {
          ch[cnt] = (char) (ch[cnt] ^ oddKey);
          // Odd positions follow the same rotate-and-XOR rule with their own key.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ch[cnt]) & 0xFF;
        }
      }
      // Interned and cached so repeated lookups return the same instance.
      decryptedStrings[index] = new String(ch).intern();
    }
    return decryptedStrings[index];
  }
}
