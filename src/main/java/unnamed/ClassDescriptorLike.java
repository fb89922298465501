/*
 * Describes a class-like classifier through its default type, fully qualified name and member
 * scope, each declared non-null.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptorLike extends ClassifierLike {
    @NotNull
    DefaultType getDefaultType();

    @NotNull
    FqName getFqName();

    @NotNull
    MemberScope getMemberScope();
}
