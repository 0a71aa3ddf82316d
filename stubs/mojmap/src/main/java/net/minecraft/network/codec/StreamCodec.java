// Stand-in for Minecraft's StreamCodec: writes a value to, and reads it from, a byte buffer.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(Encoder<B, V> encoder, Decoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.decode(buffer); }
            @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }
        };
    }

    /** Writes a value given the buffer first. */
    @FunctionalInterface interface Encoder<B, V> { void encode(B buffer, V value); }

    /** Writes a value given the value first. */
    @FunctionalInterface interface MemberEncoder<B, V> { void encode(V value, B buffer); }

    @FunctionalInterface interface Decoder<B, V> { V decode(B buffer); }
}
