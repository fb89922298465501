/*
 * Looks up class descriptors in a module by ClassId or by JavaClass, returning null when the
 * module finds no match.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleClassLookupKt {

    /**
     * Resolves through the module and returns the descriptor from the lookup result, or null when
     * there is no result.
     */
    @Nullable
    public static final ClassDescriptor findClassDescriptorByClassId(@NotNull ModuleDescriptor moduleDescriptor, @NotNull ClassId classId) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(classId, "classId");
        ModuleDescriptor.ClassLookupResult classLookupResult = moduleDescriptor.resolveClass(classId);
        return classLookupResult == null ? null : classLookupResult.getDescriptor();
    }

    /**
     * Same as the ClassId lookup but resolves a JavaClass; a null lookup result gives null.
     */
    @Nullable
    public static final ClassDescriptor findClassDescriptorByJavaClass(@NotNull ModuleDescriptor moduleDescriptor, @NotNull JavaClass javaClass) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(javaClass, "javaClass");
        ModuleDescriptor.ClassLookupResult classLookupResult = moduleDescriptor.resolveJavaClass(javaClass);
        return classLookupResult == null ? null : classLookupResult.getDescriptor();
    }
}
