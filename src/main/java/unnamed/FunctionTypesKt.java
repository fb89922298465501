/*
 * Builds and inspects function types in the Kotlin reflection type model. createFunctionType lays
 * out type arguments as an optional receiver, then the parameters, then the return type. It picks
 * a plain or suspend function class for that arity and marks receiver-carrying types with the
 * extension-function annotation. The readers rely on that layout: the receiver is the first
 * argument only when the annotation is present, and the return type is always last. A type counts
 * as a function type through getFunctionClassKind, which classifies its class descriptor by fully
 * qualified name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.JvmOverloads;
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FunctionTypesKt {

    /**
     * Arity counts the receiver. A receiver String with parameters (Int, Int) selects the arity-3
     * class with arguments [String, Int, Int, R]. When a receiver is given, the extension
     * annotation is added so the readers below can find it again.
     */
    @JvmOverloads
    @NotNull
    public static final SimpleType createFunctionType(
            @NotNull kotlin.reflect.jvm.internal.impl.builtins.r2YV builtIns,
            @NotNull Annotations annotations,
            @Nullable KotlinType receiverType,
            @NotNull List<? extends KotlinType> parameterTypes,
            @Nullable List<Name> parameterNames,
            @NotNull KotlinType returnType,
            boolean suspendFunction) {
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(parameterTypes, "parameterTypes");
        Intrinsics.checkNotNullParameter(returnType, "returnType");

        List<TypeProjection> parameterTypesWithReceiver = createParameterProjections(receiverType, parameterTypes, parameterNames, returnType, builtIns);
        int parameterCount = parameterTypes.size() + (receiverType != null ? 1 : 0);
        KotlinClassDescriptor functionClass = getFunctionClassDescriptor(builtIns, parameterCount, suspendFunction);

        Annotations extendedAnnotations = receiverType != null ?
                addExtensionFunctionAnnotation(annotations, builtIns) : annotations;

        return KotlinTypeFactory.YrZC(extendedAnnotations, functionClass, parameterTypesWithReceiver);
    }

    /**
     * Default-argument entry point. Only bit 0x40, the seventh parameter suspendFunction, is
     * honoured: when it is set, suspendFunction becomes false. Every other parameter is passed as
     * given.
     */
    public static SimpleType createFunctionType$default(kotlin.reflect.jvm.internal.impl.builtins.r2YV builtIns,
            Annotations annotations, KotlinType receiverType, List parameterTypes, List parameterNames,
            KotlinType returnType, boolean suspendFunction, int mask, Object marker) {
        return createFunctionType(builtIns, annotations, receiverType, parameterTypes, parameterNames, returnType,
                (mask & 0x40) != 0 ? false : suspendFunction);
    }

    /**
     * Returns null for anything that is not a class descriptor or that fails the r2YV.PGP check.
     * Otherwise the kind comes from the descriptor's name as returned by DescriptorUtilsKt.vAS.
     */
    @Nullable
    public static final FunctionClassKind getFunctionClassKind(@NotNull DeclarationDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        if (!(descriptor instanceof KotlinClassDescriptor)) return null;
        if (!kotlin.reflect.jvm.internal.impl.builtins.r2YV.PGP(descriptor)) return null;
        return getFunctionClassKindOfDescriptor(DescriptorUtilsKt.vAS(descriptor));
    }

    /**
     * Produces receiver, parameter and return projections in that order. The capacity is the
     * argument count plus one for the return type.
     */
    @NotNull
    public static final List<TypeProjection> createParameterProjections(@Nullable KotlinType receiverType, @NotNull List<? extends KotlinType> parameterTypes,
                                                             @Nullable List<Name> parameterNames, @NotNull KotlinType returnType, @NotNull kotlin.reflect.jvm.internal.impl.builtins.r2YV builtIns) {
        Intrinsics.checkNotNullParameter(parameterTypes, "parameterTypes");
        Intrinsics.checkNotNullParameter(returnType, "returnType");
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        int extensionSize = parameterTypes.size() + (receiverType != null ? 1 : 0);
        ArrayList<TypeProjection> pp = new ArrayList<>(extensionSize + 1);

        // addIfNotNull adds the receiver projection only when a receiver type exists.
        CollectionUtils.addIfNotNull(pp, receiverType == null ? null : TypeUtilsKt.BGq(receiverType));

        int i = 0;
        for (final Object next : parameterTypes) {
            final int i2 = i + 1;
            if (i < 0) {
                CollectionsKt__CollectionsKt.vYyQ();
            }
            KotlinType type = (KotlinType) next;
            // see if we have any index-matching name
            Name name;
            // Names are matched to types by index, so a non-null parameterNames must have at least
            // as many entries as parameterTypes, or get throws. Special names count as no name.
            if (parameterNames == null || (name = parameterNames.get(i)).isSpecial()) {
                name = null;
            }
            // A usable name is stored on the parameter type as an annotation, with fq name q7U and
            // a single "name" string argument. getParameterNameFromAnnotation reads it back.
            if (name != null) {
                FqName parameterNameFqName = kotlin.reflect.jvm.internal.impl.builtins.PKU.BGq.q7U;
                Name nameKey = Name.identifier("name");
                String nameString = name.asString();
                Intrinsics.checkNotNullExpressionValue(nameString, "name.asString()");
                Map argumentMap = MapUtils.mapOf(Pairs.of(nameKey, new StringValue(nameString)));
                BuiltInAnnotationDescriptor parameterNameAnnotation = new BuiltInAnnotationDescriptor(builtIns, parameterNameFqName, argumentMap);
                type = TypeUtilsKt.J1Sr4(type,
                        Annotations.Companion.create(CollectionsKt___CollectionsKt.S2(type.getAnnotations(), parameterNameAnnotation)));
            }
            pp.add(TypeUtilsKt.BGq(type));
            i = i2;
        }
        // The return type is always appended last, and the return and parameter readers depend on
        // that.
        pp.add(TypeUtilsKt.BGq(returnType));
        return pp;
    }

    /**
     * True only for the Function and SuspendFunction kinds; other kinds and null give false.
     */
    public static final boolean isFunctionOrSuspendFunction(@NotNull DeclarationDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        FunctionClassKind functionClassKind = getFunctionClassKind(
                descriptor
        );
        return functionClassKind == FunctionClassKind.Function ||
                functionClassKind == FunctionClassKind.SuspendFunction;
    }

    /**
     * Reads the name annotation attached by createParameterProjections. Returns null if the
     * annotation is absent, its value is not a StringValue, or the string is not a valid
     * identifier.
     */
    @Nullable
    public static final Name getParameterNameFromAnnotation(@NotNull KotlinType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        AnnotationDescriptor annotation = type.getAnnotations().findAnnotation(kotlin.reflect.jvm.internal.impl.builtins.PKU.BGq.q7U);
        if (annotation == null) return null;
        Object value = CollectionsKt___CollectionsKt.z3(annotation.getAllValueArguments().values());
        StringValue stringValue = value instanceof StringValue ? (StringValue) value : null;
        String s;
        if (stringValue == null || !Name.isValidIdentifier(s = (String) stringValue.getValue())) {
            s = null;
        }
        if (s == null) return null;
        return Name.identifier(s);
    }

    /**
     * The isFunctionType result is ignored; the return type is read as the last type argument,
     * where createParameterProjections puts it.
     */
    @NotNull
    public static final KotlinType getReturnTypeFromFunctionType(@NotNull KotlinType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        isFunctionType(type);
        KotlinType returnType = CollectionsKt___CollectionsKt.G1(type.getArguments()).getType();
        Intrinsics.checkNotNullExpressionValue(returnType, "arguments.last().type");
        return returnType;
    }

    /**
     * Returns null for unsafe or root names. Otherwise the short name and the parent package are
     * passed to the companion to find the kind.
     */
    public static final FunctionClassKind getFunctionClassKindOfDescriptor(FqNameUnsafe fqName) {
        if (!fqName.isSafe() || fqName.isRoot()) return null;
        FunctionClassKind.BGq companion = FunctionClassKind.Companion;
        String asString = fqName.shortName().asString();
        Intrinsics.checkNotNullExpressionValue(asString, "shortName().asString()");
        FqName parent = fqName.toSafe().parent();
        Intrinsics.checkNotNullExpressionValue(parent, "toSafe().parent()");
        return companion.r2YV(asString, parent);
    }

    /**
     * The first type argument is treated as the receiver only when the extension annotation is
     * present.
     */
    @Nullable
    public static final KotlinType getReceiverTypeFromFunctionType(@NotNull KotlinType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        isFunctionType(type);
        return hasExtensionFunctionAnnotation(type) ? CollectionsKt___CollectionsKt.S0(type.getArguments()).getType() : null;
    }

    /**
     * Leaves the annotations unchanged if the extension annotation is already there, so the
     * annotation is never added twice.
     */
    @NotNull
    public static final Annotations addExtensionFunctionAnnotation(@NotNull Annotations annotations, @NotNull kotlin.reflect.jvm.internal.impl.builtins.r2YV builtIns) {
        Intrinsics.checkNotNullParameter(annotations, "<this>");
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        FqName fqName = kotlin.reflect.jvm.internal.impl.builtins.PKU.BGq.kNCA;
        return !annotations.hasAnnotation(fqName) ? Annotations.Companion.create(CollectionsKt___CollectionsKt.S2(annotations, new BuiltInAnnotationDescriptor(builtIns, fqName, kotlin.collections.r2YV.D53()))) : annotations;
    }

    public static final boolean hasExtensionFunctionAnnotation(KotlinType type) {
        return type.getAnnotations().findAnnotation(kotlin.reflect.jvm.internal.impl.builtins.PKU.BGq.kNCA) != null;
    }

    /**
     * Drops the receiver if there is one and always drops the return type. For [String, Int, Int,
     * R] on an extension type the result is [Int, Int]. subList returns a view of the argument
     * list.
     */
    @NotNull
    public static final List<TypeProjection> getValueParameterTypes(@NotNull KotlinType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        isFunctionType(type);
        List<TypeProjection> arguments = type.getArguments();
        int startOffset = isExtensionFunctionType(type) ? 1 : 0; // Skip receiver argument
        return arguments.subList(startOffset, arguments.size() - 1);
    }

    /**
     * Matches only the Function kind; suspend function types give false here.
     */
    public static final boolean isBuiltinFunctionalType(@NotNull KotlinType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        ClassifierDescriptor declarationDescriptor = type.getConstructor().getDeclarationDescriptor();
        return (declarationDescriptor == null ? null : getFunctionClassKind(declarationDescriptor)) == FunctionClassKind.Function;
    }

    /**
     * Chooses the suspend or plain function class for the given arity; parameterCount must already
     * include any receiver.
     */
    @NotNull
    public static final KotlinClassDescriptor getFunctionClassDescriptor(@NotNull kotlin.reflect.jvm.internal.impl.builtins.r2YV builtIns, int parameterCount, boolean suspendFunction) {
        Intrinsics.checkNotNullParameter(builtIns, "builtIns");
        KotlinClassDescriptor functionClass;
        if (suspendFunction)
            functionClass = builtIns.vYyQ(parameterCount);
        else functionClass = builtIns.kNCA(parameterCount);
        Intrinsics.checkNotNullExpressionValue(functionClass, "if (isSuspendFunction) b\u2026tFunction(parameterCount)");
        return functionClass;
    }

    /**
     * Both conditions are needed: the class must be a function class and the type must carry the
     * extension annotation.
     */
    public static final boolean isExtensionFunctionType(@NotNull KotlinType type){
        Intrinsics.checkNotNullParameter(type, "<this>");
        return isFunctionType(type) && hasExtensionFunctionAnnotation(type);
    }

    public static final boolean isSuspendFunctionType(@NotNull KotlinType $this$isSuspendFunctionType) {
        Intrinsics.checkNotNullParameter($this$isSuspendFunctionType, "<this>");
        ClassifierDescriptor declarationDescriptor = $this$isSuspendFunctionType.getConstructor().getDeclarationDescriptor();
        return (declarationDescriptor == null ? null : getFunctionClassKind(declarationDescriptor)) == FunctionClassKind.SuspendFunction;
    }

    /**
     * False when the constructor has no declaration descriptor; true for plain and suspend
     * function classes.
     */
    public static final boolean isFunctionType(@NotNull KotlinType $this$isFunctionType) {
        Intrinsics.checkNotNullParameter($this$isFunctionType, "<this>");
        ClassifierDescriptor declarationDescriptor = $this$isFunctionType.getConstructor().getDeclarationDescriptor();
        return declarationDescriptor != null && isFunctionOrSuspendFunction(declarationDescriptor);
    }
}
