/*
 * Stand-in for Fabric Loader's transforming class loader (Knot's): defines the game, host and mod
 * classes itself from the classpath, each after the Mixin transformer has seen its bytes; the JDK
 * and the libraries come from the parent.
 */
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
        "org.slf4j.", "io.netty.", "com.google.", "org.lwjgl.", "net.fabricmc.loader.launch."
    };

    private volatile IMixinTransformer transformer;

    GameClassLoader(URL[] classPath, ClassLoader parent) {
        super("game", classPath, parent);
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return getParent().loadClass(name);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = readClass(name, false);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                IMixinTransformer current = transformer;
                if (current != null) {
                    // With no bytes, Mixin generates the class if it is one of its synthetic ones.
                    bytes = current.transformClassBytes(name, name, bytes);
                }
                if (bytes == null) {
                    return getParent().loadClass(name);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    /**
     * The untransformed bytes of a class, or null. Only the classpath entries are searched unless
     * withJdk is set (Mixin reads JDK classes too, which this loader never defines).
     */
    byte[] readClass(String name, boolean withJdk) throws IOException {
        String path = name.replace('.', '/') + ".class";
        URL url = withJdk ? getResource(path) : findResource(path);
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }
}
