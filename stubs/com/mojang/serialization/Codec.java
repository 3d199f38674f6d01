// Stand-in for DataFixerUpper's codec: turns a value into stored data and back.
package com.mojang.serialization;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);
}
