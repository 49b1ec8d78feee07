/*
 * Adapts a Kotlin one-argument function to an AndroidX lifecycle Observer, so that a lambda can
 * observe LiveData. Equality and the hash code depend only on the wrapped function. As a result,
 * two wrappers of the same function compare equal, and observer lookups treat them as the same
 * observer.
 */
package corp.logistics.matrix.transport;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

// Observer that hands every value to a Kotlin function.
public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function1) {
        // Fails at once on a null function, instead of failing later when onChanged invokes it.
        Intrinsics.checkNotNullParameter(function1, "function");
        this.function = function1;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object t) {
        this.function.invoke(t);
    }

    @Override
    public final boolean equals(Object other) {
        // Any object that is both an Observer and a FunctionAdapter can be equal to this one, not
        // only another FunctionObserver.
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(this.function, ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
