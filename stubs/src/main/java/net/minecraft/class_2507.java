/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtIo (intermediary class_2507): a compound
 * written to and read from a gzip file as a named root tag, the layout of the game's .dat files.
 */
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {
    }

    public static void writeCompressed(class_2487 nbt, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try (OutputStream raw = Files.newOutputStream(temp);
             // The fastest level, as a world's blocks make large files.
             GZIPOutputStream gzip = new GZIPOutputStream(raw) { { def.setLevel(Deflater.BEST_SPEED); } };
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(gzip))) {
            out.writeByte(class_2520.TYPE_COMPOUND);
            out.writeUTF("");
            nbt.write(out);
        }
        Files.move(temp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    public static class_2487 readCompressed(Path file) throws IOException {
        try (InputStream raw = Files.newInputStream(file);
             DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(raw)))) {
            if (in.readByte() != class_2520.TYPE_COMPOUND) {
                throw new IOException("Root tag of " + file + " is not a compound");
            }
            in.readUTF();
            return class_2487.readBody(in);
        }
    }
}
