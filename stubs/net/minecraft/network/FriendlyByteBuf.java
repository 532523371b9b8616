// Stand-in for Minecraft 1.20.1.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** A byte buffer: everything is written first, then read back in order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteArrayInputStream in;

    /**
     * Reads take a snapshot of the bytes written so far, so anything written after the first read
     * is never read back in this stub, unlike the game's buffer.
     */
    private ByteArrayInputStream in() {
        if (in == null) {
            in = new ByteArrayInputStream(out.toByteArray());
        }
        return in;
    }

    public FriendlyByteBuf m_130130_(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) {
            out.write(value & 0x7F | 0x80);
        }
        out.write(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            b = in().read();
            if (b < 0) {
                throw new IndexOutOfBoundsException("No bytes left to read");
            }
            value |= (b & 0x7F) << shift;
        }
        return value;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // Writes three varints in this stub, where the game writes one packed long.
        return m_130130_(pos.m_123341_()).m_130130_(pos.m_123342_()).m_130130_(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(m_130242_(), m_130242_(), m_130242_());
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        try {
            if (tag == null) {
                out.write(0);
            } else {
                NbtIo.m_128941_(tag, new DataOutputStream(out));
            }
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public CompoundTag m_130260_() {
        in().mark(1);
        if (in.read() == 0) {
            return null;
        }
        in.reset();
        try {
            return NbtIo.m_128928_(new DataInputStream(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
