/*
 * Builds a file-based index over PHP files that maps a signature string for a function, method,
 * parameter, field, class constant or global constant to the shape entries declared for it. The
 * indexer walks each file's top-level definitions. It collects entries from ArrayShape and
 * ObjectShape attributes, from parameter doc tags, and from the keys of array literals assigned to
 * constants. Attribute arguments are turned into a tree of PhpShapeEntry values by createShapes,
 * and the externalizer stores that tree recursively. Lookups read every file's value for the
 * signature, split array from object entries, and replace constant-reference placeholders with the
 * shapes stored for that constant.
 */
package com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.resolve.types.shapes.PhpDocArrayShapeProvider;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpConstantNameIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpGeneratorsOperandsTypeIndex;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpShapeEntriesIndex extends FileBasedIndexExtension<String, Collection<PhpShapeEntriesIndex.PhpShapeEntry>> {
  /**
   * Fully qualified attribute name whose first argument is parsed as an array shape by
   * getArrayShapes(PhpAttributesOwner).
   */
  @ApiStatus.Internal
  public static final String ARRAY_SHAPE_ATTRIBUTE_FQN = "\\JetBrains\\PhpStorm\\ArrayShape";
  /**
   * Fully qualified attribute name whose first argument is parsed by
   * getObjectShapes(PhpAttributesOwner), with keys naming properties.
   */
  @ApiStatus.Internal
  public static final String OBJECT_SHAPE_ATTRIBUTE_FQN = "\\JetBrains\\PhpStorm\\ObjectShape";

  /**
   * Index identifier shared by getName and both lookup methods, so they all address the same
   * stored data.
   */
  @NonNls private static final ID<String, Collection<PhpShapeEntry>> KEY = ID.create("php.array.shapes.entries");

  @ApiStatus.Internal
  public static final DataExternalizer<Collection<PhpShapeEntry>> MY_EXTERNALIZER = new DataExternalizer<Collection<PhpShapeEntry>>() {
    @Override
    public void save(@NotNull DataOutput out, Collection<PhpShapeEntry> value) throws IOException {
      out.writeInt(value.size());
      for (PhpShapeEntry entry : value) {
        PhpExpectedFunctionArgumentsIndex.EXTERNALIZER.save(out, entry.myKey);
        PhpGeneratorsOperandsTypeIndex.saveType(out, entry.myType);
        out.writeBoolean(entry.myIsObjectShape);
        out.writeBoolean(entry.myIsUnsealedShape);
        out.writeBoolean(entry.myIsExplicitlyDeclared);
        out.writeBoolean(entry.myIsOptional);

        // Children are written last, so a leaf entry ends with a count of zero; children must be
        // non-null because save calls size() on them.
        PhpShapeEntriesIndex.MY_EXTERNALIZER.save(out, entry.myChildren);
      }
    }

    @Override
    public Collection<PhpShapeEntry> read(@NotNull DataInput in) throws IOException {
      final int size = in.readInt();
      Collection<PhpShapeEntry> res = new ArrayList<>();
      for (int i = 0; i < size; i++) {
        PhpExpectedFunctionArgument key = PhpExpectedFunctionArgumentsIndex.EXTERNALIZER.read(in);
        PhpType type = PhpGeneratorsOperandsTypeIndex.readType(in);
        boolean isObjectShape = in.readBoolean();
        boolean isUnsealedShape = in.readBoolean();
        boolean isExplicitlyDeclared = in.readBoolean();
        boolean isOptional = in.readBoolean();
        Collection<PhpShapeEntry> children = PhpShapeEntriesIndex.MY_EXTERNALIZER.read(in);
        // The constructor takes children third, although they were read last from the stream.
        res.add(new PhpShapeEntry(key, type, children, isObjectShape, isUnsealedShape, isExplicitlyDeclared, isOptional));
      }
      return res;
    }
  };

  @ApiStatus.Internal
  @Override
  public @NotNull ID<String, Collection<PhpShapeEntry>> getName() {
    return KEY;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataIndexer<String, Collection<PhpShapeEntry>, FileContent> getIndexer() {
    // Files that do not parse to a PhpFile contribute nothing to the index.
    return inputData -> {
      PhpFile phpFile = ObjectUtils.tryCast(inputData.getPsiFile(), PhpFile.class);
      if (phpFile == null) {
        return Collections.emptyMap();
      }
      Map<String, Collection<PhpShapeEntry>> map = new HashMap<>();

      // Only top-level definitions are visited; class members are reached through the class, and
      // getOwnFields/getOwnMethods skip inherited members.
      for (PhpNamedElement value : phpFile.getTopLevelDefs().values()) {
        if (value instanceof Function) {
          processFunction(map, (Function)value);
        }
        else if (value instanceof PhpClass) {
          for (Field field : ((PhpClass)value).getOwnFields()) {
            process(map, field);
            // A class constant first gets attribute shapes through process and then keys from its
            // array default value. Both use the same signature, so when the literal yields keys
            // its entries replace the attribute entries in the map.
            if (field.isConstant()) {
              processArrayValue(map, field.getDefaultValue(), field);
            }
          }
          for (Method method : ((PhpClass)value).getOwnMethods()) {
            processFunction(map, method);
          }
        }
        else if (value instanceof Constant) {
          processArrayValue(map, ((Constant)value).getValue(), value);
        }
      }

      return map;
    };
  }

  private static void processArrayValue(Map<String, Collection<PhpShapeEntry>> map,
                                        PsiElement value,
                                        PhpNamedElement element) {
    if (value instanceof ArrayCreationExpression) {
      // Keeps only keyed elements, each with type MIXED, and applies the cap after filtering. For
      // example, ['a' => 1, 'b' => [2], 3] yields entries for a and b, and the unkeyed 3 is
      // dropped.
      List<PhpShapeEntry> arguments = StreamEx.of(ArrayCreationExpressionImpl.children((ArrayCreationExpression)value).iterator())
        .select(ArrayHashElement.class)
        .map(e -> createShapeKey(e))
        .nonNull()
        .map(key -> new PhpShapeEntry(key, PhpType.MIXED))
        .limit(PhpTypeAnalyserVisitor.MAX_ARRAY_VALUES)
        .toList();
      // An array with no usable keys leaves any earlier map value for this signature in place.
      if (!arguments.isEmpty()) {
        map.put(getSignature(element), arguments);
      }
    }
  }

  /**
   * Indexes the function's own attributes and then each parameter under a signature that also
   * carries the parameter name.
   */
  private static void processFunction(Map<String, Collection<PhpShapeEntry>> map, Function function) {
    process(map, function);

    for (Parameter parameter : function.getParameters()) {
      process(map, parameter);
    }
  }

  @ApiStatus.Internal
  public static List<PhpShapeEntry> getArrayShapes(Project project, PhpNamedElement element) {
    if (element == null) {
      return Collections.emptyList();
    }
    return FileBasedIndex.getInstance().getValues(KEY, getSignature(element), GlobalSearchScope.allScope(project)).stream()
      .flatMap(Collection::stream)
      .filter(s -> !s.isObjectShape())
      .flatMap(e -> inlineConstants(project, e))
      .collect(Collectors.toList());
  }

  /**
   * Mirrors the array-shape lookup but keeps only object-shape entries.
   */
  private static List<PhpShapeEntry> getObjectShapes(Project project, PhpNamedElement element) {
    if (element == null) {
      return Collections.emptyList();
    }
    return FileBasedIndex.getInstance().getValues(KEY, getSignature(element), GlobalSearchScope.allScope(project)).stream()
      .flatMap(Collection::stream)
      .filter(s -> s.isObjectShape())
      .flatMap(e -> inlineConstants(project, e))
      .collect(Collectors.toList());
  }

  private static Stream<PhpShapeEntry> inlineConstants(Project project, PhpShapeEntry entry) { // inline referenced constants
    // A placeholder is replaced by whatever the constants' default-value index holds for the
    // resolved constant; an unresolvable constant removes the entry.
    if (isConstantToBeInlined(entry)) {
      PhpNamedElement element = entry.getKey().getNamedElement(project);
      if (element == null) {
        return Stream.empty();
      }
      return PhpConstantsArrayShapesDefaultValuesIndex.shapes(project, element);
    }
    return Stream.of(entry);
  }

  @ApiStatus.Internal
  public static boolean isConstantToBeInlined(@NotNull PhpShapeEntry entry) {
    PhpExpectedFunctionArgument key = entry.getKey();
    // Both conditions are needed. An attribute argument naming a constant is stored with an EMPTY
    // type and must be inlined, whereas a literal such as [Foo::KEY => 'int'] has a constant key
    // but a parsed type, so it stays as it is.
    return (key instanceof PhpExpectedFunctionClassConstantArgument ||
            key instanceof PhpExpectedFunctionConstantArgument) &&
           entry.getType().isEmpty();
  }

  private static void process(Map<String, Collection<PhpShapeEntry>> map,
                              PhpNamedElement value) {
    // The casts assume each element handed to process is an attribute owner; the indexer passes
    // fields, functions, methods and parameters.
    Collection<PhpShapeEntry> shapes = getArrayShapes((PhpAttributesOwner)value);
    shapes.addAll(getObjectShapes((PhpAttributesOwner)value));

    // Shapes written in doc tags are read only for parameters.
    if (value instanceof Parameter) {
      PhpDocTag tag = ((Parameter)value).getDocTag();
      shapes.addAll(PhpDocArrayShapeProvider.getArrayShapesFromDoc(tag));
    }

    if (!shapes.isEmpty()) {
      map.put(getSignature(value), shapes);
    }
  }

  @ApiStatus.Internal
  public static List<PhpShapeEntry> getArrayShapes(@Nullable PhpAttributesOwner owner) {
    if (owner == null) {
      return Collections.emptyList();
    }
    // Every ArrayShape attribute contributes, and each is parsed from its first argument as an
    // explicitly declared shape.
    return owner.getAttributes(ARRAY_SHAPE_ATTRIBUTE_FQN).stream()
      .map(attr -> attr.getParameter(0))
      .flatMap(array -> createShapes(array, false))
      .collect(Collectors.toList());
  }

  @ApiStatus.Internal
  public static List<PhpShapeEntry> getObjectShapes(@Nullable PhpAttributesOwner owner) {
    if (owner == null) {
      return Collections.emptyList();
    }
    // Same as the array-shape reader, but entries are flagged as object shapes.
    return owner.getAttributes(OBJECT_SHAPE_ATTRIBUTE_FQN).stream()
      .map(attr -> attr.getParameter(0))
      .flatMap(array -> createShapes(array, true))
      .collect(Collectors.toList());
  }

  @ApiStatus.Internal
  public static Stream<PhpShapeEntry> createShapes(ArrayCreationExpression array,
                                                   boolean isObjectShape,
                                                   boolean isExplicitlyDeclared) {
    List<PhpShapeEntry> res = new ArrayList<>();
    int i = 0;
    for (Iterator<PhpPsiElement> iterator = ArrayCreationExpressionImpl.children(array).iterator(); iterator.hasNext(); i++) {
      PhpPsiElement child = iterator.next();
      // An unkeyed child is a plain value element, so its value is its first PSI child.
      PsiElement value = child instanceof ArrayHashElement ? ((ArrayHashElement)child).getValue() : child.getFirstPsiChild();
      PhpExpectedFunctionArgument key;
      if(isObjectShape) {
        key = createKeyForObjectShape(child);
      }
      else if(!(child instanceof ArrayHashElement) && value instanceof ArrayCreationExpression) {
        key = PhpAnyExpressionArgument.INSTANCE;
      }
      else {
        key = createShapeKeyFromArrayChild(child, i);
      }

      boolean isOptional = parseAttributeOptionalFlag(child);
      // String literals of 1000 characters or more skip parsing, fall through to the final branch
      // and discard the whole array.
      if (value instanceof StringLiteralExpression && value.getTextRange().getLength() < 1000) { // do not try shape parsing for long strings
        PhpType type = PhpStringLiteralTypeParser.parse((StringLiteralExpression)value);
        res.add(
          new PhpShapeEntry(key, type, Collections.emptyList(), isObjectShape, false, isExplicitlyDeclared, isOptional)
        );
      }
      else if (value instanceof ClassConstantReference &&
               PhpLangUtil.equalsConstantNames(((ClassConstantReference)value).getName(), "class")) {
        // A Foo::class value becomes the type Foo. When the class part is not a ClassReference,
        // only this child is skipped and the loop continues.
        ClassReference classReference = ObjectUtils.tryCast(((ClassConstantReference)value).getClassReference(), ClassReference.class);
        if (classReference != null) {
          res.add(
            new PhpShapeEntry(key, new PhpType().add(classReference), Collections.emptyList(), isObjectShape, false, isExplicitlyDeclared, isOptional)
          );
        }
      }
      else if (value instanceof ArrayCreationExpression) {
        // The nested array is parsed recursively and becomes the children of an entry whose own
        // type is ARRAY.
        List<PhpShapeEntry> shapes = createShapes((ArrayCreationExpression)value, isObjectShape, isExplicitlyDeclared).collect(Collectors.toList());
        // A nested array entry and its children keep the caller's object-shape flag.
        res.add(
          new PhpShapeEntry(key, PhpType.ARRAY, shapes, isObjectShape, false, isExplicitlyDeclared, isOptional)
        );
      }
      else {
        return Stream.empty();
      }
    }
    return res.stream();
  }

  /**
   * Optional only when the node right after the key is "?". Whitespace between the key and the
   * mark makes the next sibling a different node, so the flag stays false.
   */
  private static boolean parseAttributeOptionalFlag(PhpPsiElement element) {
    if (element instanceof ArrayHashElement && ((ArrayHashElement)element).getKey() != null) {
      PsiElement sibling = ((ArrayHashElement)element).getKey().getNextSibling();
      if (sibling != null && "?".equals(sibling.getText())) {
        return true;
      }
    }
    return false;
  }

  @ApiStatus.Internal
  public static @NotNull PhpExpectedFunctionArgument createShapeKeyFromArrayChild(PhpPsiElement child, int index) {
    // Keyed children use their key, and a keyed child whose key can't be read falls back to the
    // position. For example, index 2 yields the scalar argument "2" with type \int.
    if (child instanceof ArrayHashElement) {
      PhpExpectedFunctionArgument key = createShapeKey((ArrayHashElement)child);
      if (key != null) {
        return key;
      }
    }
    return new PhpExpectedFunctionScalarArgument(String.valueOf(index), 0, 0, null, false, "\\int", true);
  }

  @ApiStatus.Internal
  public static @Nullable PhpExpectedFunctionArgument createShapeKey(ArrayHashElement child) {
    PhpPsiElement key = child.getKey();
    return key != null ? PhpExpectedFunctionArgumentsIndex.getExpectedArgument(key, 0, 0, null, false) : null;
  }

  @ApiStatus.Internal
  public static @NotNull PhpExpectedFunctionArgument createKeyForObjectShape(@NotNull PhpPsiElement child) {
    // For an unkeyed child the whole element is used as the key.
    if (child instanceof ArrayHashElement) {
      // in an object shape the hash keys name properties rather than array elements
      PhpPsiElement key = ((ArrayHashElement)child).getKey();

      if (key != null) {
        child = key;
      }
    }

    // Unlike the other key builders, this call passes two extra flags to getExpectedArgument.
    return PhpExpectedFunctionArgumentsIndex.getExpectedArgument(child, 0, 0, null, false, false, true);
  }

  private static Stream<PhpShapeEntry> createShapes(PsiElement array, boolean isObjectShape) {
    // Attribute arguments that are array literals are marked as explicitly declared.
    if (array instanceof ArrayCreationExpression) {
      return createShapes((ArrayCreationExpression)array, isObjectShape, true);
    }
    else if (array instanceof ConstantReference || array instanceof ClassConstantReference) {
      PhpExpectedFunctionArgument argument = PhpExpectedFunctionArgumentsIndex.getExpectedArgument(array, 0, 0, null, false);
      return Stream.of(new PhpShapeEntry(argument, PhpType.EMPTY, Collections.emptyList(), isObjectShape, false, true, false));
    }
    return Stream.empty();
  }

  /**
   * Prefixes the fully qualified name with a kind-specific signature key, so a field and a class
   * constant with the same name get different index keys.
   */
  private static String getSignature(PhpNamedElement value) {
    String fqn = value.getFQN();
    if (value instanceof Field) {
      if (((Field)value).isConstant()) return PhpTypeSignatureKey.CLASS_CONSTANT.sign(fqn);
      else return PhpTypeSignatureKey.FIELD.sign(fqn);
    }
    else if (value instanceof Parameter) {
      // Parameter keys take the signed name of the parameter's fully qualified name, followed by a
      // dot and the parameter's name.
      return PhpTypeSignatureKey.PARAMETER.sign(fqn) + "." + value.getName();
    }
    else if (value instanceof Constant) {
      return PhpTypeSignatureKey.CONSTANT.sign(fqn);
    }
    else {
      // Functions and methods, the remaining kinds passed in, share the FUNCTION key.
      return PhpTypeSignatureKey.FUNCTION.sign(fqn);
    }
  }

  @ApiStatus.Internal
  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    // Index keys are the signature strings produced by getSignature.
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Collection<PhpShapeEntry>> getValueExternalizer() {
    return MY_EXTERNALIZER;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // This value has to change whenever the externalizer layout or the indexing rules change, so
    // that existing index data is rebuilt.
    return 13;
  }

  @ApiStatus.Internal
  @Override
  public FileBasedIndex.@NotNull InputFilter getInputFilter() {
    // Restricts indexing to the files accepted by the PHP constant-name index filter.
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @ApiStatus.Internal
  @Override
  public boolean dependsOnFileContent() {
    // The indexer reads each file's PSI, so the index must be rebuilt when file content changes.
    return true;
  }

  /**
   * One key of an array or object shape with its value type, its nested entries and flags telling
   * whether it belongs to an object shape, was explicitly declared, or is optional.
   */
  public static class PhpShapeEntry {
    private final Collection<PhpShapeEntry> myChildren;
    private final @NotNull PhpExpectedFunctionArgument myKey;
    private final @NotNull PhpType myType;
    private final boolean myIsObjectShape;
    /**
     * Every entry built in this file passes false here; a true value arrives only through other
     * constructor callers or from stored data.
     */
    private final boolean myIsUnsealedShape;
    private final boolean myIsExplicitlyDeclared;
    private final boolean myIsOptional;

    @ApiStatus.Internal
    public PhpShapeEntry(@NotNull PhpExpectedFunctionArgument key, @NotNull PhpType type) {
      this(key, type, Collections.emptyList());
    }

    @ApiStatus.Internal
    public PhpShapeEntry(@NotNull PhpExpectedFunctionArgument key,
                         @NotNull PhpType type,
                         @NonNls Collection<PhpShapeEntry> children) {
      // Shorthand constructors default all four flags to false.
      this(key, type, children, false, false, false, false);
    }

    @ApiStatus.Internal
    public PhpShapeEntry(@NotNull PhpExpectedFunctionArgument key,
                         @NotNull PhpType type,
                         @NonNls Collection<PhpShapeEntry> children,
                         boolean isObjectShape) {
      this(key, type, children, isObjectShape, false, false, false);
    }

    @ApiStatus.Internal
    public PhpShapeEntry(@NotNull PhpExpectedFunctionArgument key,
                         @NotNull PhpType type,
                         @NonNls Collection<PhpShapeEntry> children,
                         boolean isObjectShape,
                         boolean isUnsealedShape,
                         boolean isExplicitlyDeclared,
                         boolean isOptional) {
      myKey = key;
      myType = type;
      myChildren = children;
      myIsObjectShape = isObjectShape;
      myIsUnsealedShape = isUnsealedShape;
      myIsExplicitlyDeclared = isExplicitlyDeclared;
      myIsOptional = isOptional;
    }

    @ApiStatus.Internal
    public @NotNull PhpExpectedFunctionArgument getKey() {
      return myKey;
    }

    @ApiStatus.Internal
    public @NotNull PhpType getType() {
      return myType;
    }

    @ApiStatus.Internal
    public Collection<PhpShapeEntry> getChildren() {
      return myChildren;
    }

    @ApiStatus.Internal
    public boolean isObjectShape() {
      return myIsObjectShape;
    }

    @ApiStatus.Internal
    public boolean isUnsealedShape() {
      return myIsUnsealedShape;
    }

    @ApiStatus.Internal
    public boolean isExplicitlyDeclared() {
      return myIsExplicitlyDeclared;
    }

    @ApiStatus.Internal
    public boolean isOptional() {
      return myIsOptional;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      PhpShapeEntry entry = (PhpShapeEntry)o;
      // Equality compares children recursively, so two shapes are equal only if their whole nested
      // trees match.
      return myChildren.equals(entry.myChildren) &&
             myKey.equals(entry.myKey) &&
             myType.equals(entry.myType) &&
             myIsObjectShape == entry.myIsObjectShape &&
             myIsUnsealedShape == entry.myIsUnsealedShape &&
             myIsExplicitlyDeclared == entry.isExplicitlyDeclared() &&
             myIsOptional == entry.myIsOptional;
    }

    @Override
    public int hashCode() {
      return Objects.hash(myChildren, myKey, myType, myIsObjectShape, myIsUnsealedShape, myIsExplicitlyDeclared, myIsOptional);
    }

    @Override
    public String toString() {
      // Renders the key value, then "?" for optional or "!" for required, then the type, and
      // finally the children joined by ", " inside brackets, recursively.
      return String.format("%s<%s>%s[%s]",
                           myKey.getValue(),
                           myIsOptional ? "?" : "!",
                           myType,
                           getChildren().stream().map(x -> x.toString()).collect(Collectors.joining(", ")));
    }
  }
}
