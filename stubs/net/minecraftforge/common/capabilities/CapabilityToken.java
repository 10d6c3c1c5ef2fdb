// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously, new CapabilityToken<Foo>(){}, so that Foo survives erasure. */
public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (type instanceof ParameterizedType p ? p.getRawType() : type).getTypeName();
    }
}
