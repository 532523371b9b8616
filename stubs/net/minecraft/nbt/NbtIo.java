// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** The binary tag format, as the game writes it. */
public final class NbtIo {
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        write(tag, out);
    }

    public static CompoundTag m_128928_(DataInput in) throws IOException {
        if (in.readByte() != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (CompoundTag) read(10, in);
    }

    private static void write(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            Number v = n.value();
            switch (n.m_7060_()) {
                case 1 -> out.writeByte(v.byteValue());
                case 2 -> out.writeShort(v.shortValue());
                case 3 -> out.writeInt(v.intValue());
                case 4 -> out.writeLong(v.longValue());
                case 5 -> out.writeFloat(v.floatValue());
                default -> out.writeDouble(v.doubleValue());
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.m_128648_().length);
            for (int v : a.m_128648_()) {
                out.writeInt(v);
            }
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.m_7264_());
            out.writeInt(list.size());
            for (Tag element : list) {
                write(element, out);
            }
        } else {
            CompoundTag compound = (CompoundTag) tag;
            for (String key : compound.m_128431_()) {
                Tag element = compound.m_128423_(key);
                out.writeByte(element.m_7060_());
                out.writeUTF(key);
                write(element, out);
            }
            out.writeByte(0);
        }
    }

    /**
     * Reads only numbers, strings, lists, compounds and int arrays; the game also reads byte and
     * long arrays and caps nesting depth, which this does not.
     */
    private static Tag read(int type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> new NumericTag(1, in.readByte());
            case 2 -> new NumericTag(2, in.readShort());
            case 3 -> new NumericTag(3, in.readInt());
            case 4 -> new NumericTag(4, in.readLong());
            case 5 -> new NumericTag(5, in.readFloat());
            case 6 -> new NumericTag(6, in.readDouble());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> {
                byte elementType = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(read(elementType, in));
                }
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    compound.m_128365_(in.readUTF(), read(t, in));
                }
                yield compound;
            }
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                yield new IntArrayTag(values);
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
