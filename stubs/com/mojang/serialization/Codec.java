// Stand-in for DataFixerUpper's Codec, written from the mod's calls (only Codec.unit); not that library's code.
package com.mojang.serialization;

import java.util.function.Supplier;

/** A codec that reads and writes a value; the unit codec always gives the one value it was made with. */
public interface Codec<A> {
    /** Reads a value from its JSON form (the loot modifier files). */
    A decode(com.google.gson.JsonElement json);

    static <A> Codec<A> unit(A value) { return json -> value; }

    static <A> Codec<A> unit(Supplier<A> value) { return json -> value.get(); }
}
