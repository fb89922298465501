/*
 * Gives a LazyJavaScope whose OqF hook leaves the result collection untouched and whose SFO hook
 * yields null. sxUY wraps a method's return type, value parameters and type parameters in a
 * LazyJavaScope.BGq, so subclasses only supply the remaining abstract members.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * OqF 에서 아무것도 추가하지 않고 SFO 는 null 을 반환하는 LazyJavaScope.
 */
public abstract class EmptyLazyJavaScope extends LazyJavaScope{
    public EmptyLazyJavaScope(@NotNull sf2 c){
        // Every subclass reaches LazyJavaScope with c and the same fixed arguments null, 2 and
        // null.
        super(c, null, 2,null);
        v32.f7avP(c,"c");

    }

    @Override
    public void OqF(@NotNull xz2 name, @NotNull Collection<ip3> result){
        v32.f7avP(name, "name");
        v32.f7avP(result, "result");


    }

    @Nullable
    @Override
    public lu3 SFO(){
        return null;
    }

    @NotNull
    @Override
    public LazyJavaScope.BGq sxUY(@NotNull v62 method, @NotNull List<? extends q05> methodTypeParameters, @NotNull id2 returnType, @NotNull List<? extends h75> valueParameters){
        v32.f7avP(method, "method");
        v32.f7avP(methodTypeParameters, "methodTypeParameters");
        v32.f7avP(returnType, "returnType");
        v32.f7avP(valueParameters, "valueParameters");
        // Only the four parameters vary; the fifth BGq argument is always false and the last comes
        // from CollectionsKt__CollectionsKt.Xs0.
        return new LazyJavaScope.BGq(returnType, null, valueParameters, methodTypeParameters, false,CollectionsKt__CollectionsKt.Xs0());
    }
}
