// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named tagged values, written to and read from files in the NBT layout; not the game.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int v) { values.put(key, v); }
    public void method_10544(String key, long v) { values.put(key, v); }
    public void method_10556(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public void method_10567(String key, byte v) { values.put(key, v); }
    public void method_10548(String key, float v) { values.put(key, v); }
    public void method_10549(String key, double v) { values.put(key, v); }
    public void method_10582(String key, String v) { values.put(key, v); }
    public class_2487 method_10566(String key, class_2487 v) { values.put(key, v); return v; }
    /**
     * Writes two longs under key+Most and key+Least; Minecraft's NbtCompound stores a UUID as one
     * four-int array tag under the key, and method_25928 here checks the pair instead.
     */
    public void method_25927(String key, UUID id) { method_10544(key + "Most", id.getMostSignificantBits()); method_10544(key + "Least", id.getLeastSignificantBits()); }

    private Number num(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public int method_10550(String key) { return num(key).intValue(); }
    public long method_10537(String key) { return num(key).longValue(); }
    public boolean method_10577(String key) { return num(key).byteValue() != 0; }
    public byte method_10571(String key) { return num(key).byteValue(); }
    public float method_10583(String key) { return num(key).floatValue(); }
    public double method_10574(String key) { return num(key).doubleValue(); }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public UUID method_25926(String key) { return new UUID(method_10537(key + "Most"), method_10537(key + "Least")); }
    public boolean method_25928(String key) { return values.containsKey(key + "Most") && values.containsKey(key + "Least"); }

    public boolean method_10545(String key) { return values.containsKey(key); }
    public void method_10551(String key) { values.remove(key); }
    public Set<String> method_10541() { return values.keySet(); }
    public int method_10546() { return values.size(); }
    public boolean method_33133() { return values.isEmpty(); }

    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        values.forEach((k, v) -> c.values.put(k, v instanceof class_2487 n ? n.method_10553() : v));
        return c;
    }

    /** Writes the compound's payload in the NBT layout (tag id, name, value; 0 ends). */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            int type = v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof Float ? 5
                : v instanceof Double ? 6 : v instanceof String ? 8 : 10;
            out.writeByte(type);
            out.writeUTF(e.getKey());
            switch (type) {
                case 1 -> out.writeByte((Byte) v);
                case 3 -> out.writeInt((Integer) v);
                case 4 -> out.writeLong((Long) v);
                case 5 -> out.writeFloat((Float) v);
                case 6 -> out.writeDouble((Double) v);
                case 8 -> out.writeUTF((String) v);
                default -> ((class_2487) v).write(out);
            }
        }
        out.writeByte(0);
    }

    public static class_2487 read(DataInput in) throws IOException {
        class_2487 c = new class_2487();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            c.values.put(key, switch (type) {
                case 1 -> in.readByte();
                case 3 -> in.readInt();
                case 4 -> in.readLong();
                case 5 -> in.readFloat();
                case 6 -> in.readDouble();
                case 8 -> in.readUTF();
                case 10 -> read(in);
                // Short, list and array tags throw here, though the game reads them.
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints Map form such as {a=1}, not the SNBT text Minecraft's NbtCompound gives.
     */
    @Override public String toString() { return values.toString(); }
}
