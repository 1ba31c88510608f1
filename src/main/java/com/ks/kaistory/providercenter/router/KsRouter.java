/*
 * Sets up ARouter once and lets callers build postcards by path. On first use it initialises
 * ARouter, then reads the raw class files beside this class, from a directory or a jar. It parses
 * their constant pools and class attributes by hand to find @Route classes. Each route found is
 * typed by its class, grouped, and handed to ARouter one group at a time. Later calls only swap in
 * a new Application when the bridge reports one.
 */
package com.ks.kaistory.providercenter.router;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.ks.kaishustory.BridgeDelegate;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 路由入口，基于 ARouter。
 * ARouter 只会从 dex 中找路由表，在 JVM 上找不到，所以这里再从类路径上各类的 @Route 注解建表，按分组加入 ARouter。
 */
public class KsRouter {

    /**
     * The annotation's type as written in a class file, an L-prefixed internal name ending in a
     * semicolon. It serves both as a raw byte pattern and to match an annotation's type entry.
     */
    private static final String ROUTE_DESC = "L" + Route.class.getName().replace('.', '/') + ";";

    private static volatile KsRouter instance;
    private static Application sApplication;

    private KsRouter() {
    }

    public static KsRouter getInstance() {
        // Read before locking, on every call. A later null application never replaces the current
        // one, but the first call passes it to ARouter as it is.
        Application application = BridgeDelegate.getInstance().getApplication();
        synchronized (KsRouter.class) {
            if (instance == null) {
                init(application);
                sApplication = application;
                instance = new KsRouter();
            } else if (application != null && application != sApplication) {
                useApplication(application);
            }
        }
        return instance;
    }

    /**
     * ARouter 只能初始化一次；宿主 Application 重建（如在测试中）时，让它改用新的来启动页面
     */
    private static void useApplication(Application application) {
        try {
            // Sets the static mContext field of ARouter's internal launcher by reflection. If that
            // fails, the error is printed and sApplication keeps the old value, so the next
            // getInstance call tries again.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, application);
            sApplication = application;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ARouter getThirdRouter() {
        getInstance();
        return ARouter.getInstance();
    }

    public KsPostcard build(String path) {
        return new KsPostcard(path);
    }

    private static void init(Application application) {
        try {
            //ARouter 自带的拦截器服务路由
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(application);
        // The scan runs after ARouter.init; each group's loader copies the prebuilt routes into
        // ARouter's table.
        Map<String, Map<String, RouteMeta>> groups = scanRoutes();
        for (final Map.Entry<String, Map<String, RouteMeta>> group : groups.entrySet()) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(group.getValue()));
        }
    }

    /**
     * 分组名 -> (路径 -> 路由)
     */
    private static Map<String, Map<String, RouteMeta>> scanRoutes() {
        Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
        ClassLoader loader = KsRouter.class.getClassLoader();
        // This class's own resource path locates the classpath entry that holds it; only that
        // directory or jar is scanned.
        String self = KsRouter.class.getName().replace('.', '/') + ".class";
        URL url = loader.getResource(self);
        if (url == null) {
            return groups;
        }
        try {
            if ("file".equals(url.getProtocol())) {
                String path = new File(url.toURI()).getPath();
                // Cutting the relative path off the file path leaves the root, so
                // /out/classes/com/.../KsRouter.class becomes /out/classes.
                File root = new File(path.substring(0, path.length() - self.length()));
                scanDir(root, root.getPath().length() + 1, loader, groups);
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            addRoute(readAll(in), loader, groups);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the scan; the groups collected so far are still returned.
            e.printStackTrace();
        }
        return groups;
    }

    private static void scanDir(File dir, int rootLength, ClassLoader loader, Map<String, Map<String, RouteMeta>> groups) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDir(file, rootLength, loader, groups);
            } else if (file.getName().endsWith(".class")) {
                try (InputStream in = new FileInputStream(file)) {
                    addRoute(readAll(in), loader, groups);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void addRoute(byte[] classBytes, ClassLoader loader, Map<String, Map<String, RouteMeta>> groups) {
        // A class whose bytes never contain the descriptor cannot carry @Route and is not parsed.
        // A hit only means the descriptor appears somewhere, which readRoute then confirms.
        if (!contains(classBytes, ROUTE_DESC.getBytes())) {
            return;
        }
        try {
            String[] route = readRoute(classBytes);
            // A class whose path is absent, not a string constant or lacking a leading slash is
            // skipped.
            if (route == null || route[1] == null || !route[1].startsWith("/")) {
                return;
            }
            String path = route[1];
            // Without an explicit group, the first path segment is used: "/user/login" gives
            // indexOf('/', 1) = 5 and group "user". A single-segment path such as "/login" has no
            // second slash, so substring throws and the catch below drops that class.
            String group = route[2] != null && route[2].length() > 0 ? route[2] : path.substring(1, path.indexOf('/', 1));
            // Loads the class without running its static initialisers, only to test what it
            // extends.
            Class<?> clazz = Class.forName(route[0], false, loader);
            RouteType type;
            // The checks run in this order and the first match sets the type; any other kind of
            // class gets no route.
            if (Activity.class.isAssignableFrom(clazz)) {
                type = RouteType.ACTIVITY;
            } else if (IProvider.class.isAssignableFrom(clazz)) {
                type = RouteType.PROVIDER;
            } else if (Service.class.isAssignableFrom(clazz)) {
                type = RouteType.SERVICE;
            } else if (android.app.Fragment.class.isAssignableFrom(clazz)
                    || android.support.v4.app.Fragment.class.isAssignableFrom(clazz)) {
                type = RouteType.FRAGMENT;
            } else {
                return;
            }
            Map<String, RouteMeta> routes = groups.get(group);
            if (routes == null) {
                routes = new HashMap<>();
                groups.put(group, routes);
            }
            // A second class with the same path in the same group replaces the first.
            routes.put(path, RouteMeta.build(type, clazz, path, group, -1, Integer.MIN_VALUE));
        } catch (Throwable e) {
            // Catching Throwable also covers classes that fail to load or link, so one such class
            // never ends the scan.
            e.printStackTrace();
        }
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 读 class 文件，返回 {类名, path, group}；类上没有 @Route 时返回 null
     */
    private static String[] readRoute(byte[] classBytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(classBytes));
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        // Slot 0 of the pool is never used, so the loop starts at 1 and stops below count.
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1:
                    // Utf8 entry: readUTF reads the same two-byte length and modified UTF-8 that
                    // the class file uses.
                    pool[i] = in.readUTF();
                    break;
                case 7:
                case 8:
                case 16:
                case 19:
                case 20:
                    // Class, String, MethodType, Module and Package entries hold one two-byte
                    // index, kept as an Integer.
                    pool[i] = in.readUnsignedShort();
                    break;
                case 5:
                case 6:
                    in.skipBytes(8);
                    // Long and Double take two slots: a Long at index 5 fills 5 and 6, so the next
                    // entry is 7.
                    i++;
                    break;
                case 15:
                    in.skipBytes(3);
                    break;
                default:
                    // Integer, Float, the member references, NameAndType, Dynamic and
                    // InvokeDynamic are four bytes each.
                    in.skipBytes(4);
                    break;
            }
        }
        in.readUnsignedShort();
        // this_class names a Class entry, whose Integer is the index of the Utf8 name, so
        // com/ks/Foo becomes com.ks.Foo.
        String className = ((String) pool[(Integer) pool[in.readUnsignedShort()]]).replace('/', '.');
        in.readUnsignedShort();
        in.skipBytes(2 * in.readUnsignedShort());
        // Fields first, then methods: each entry is six bytes of flags, name and descriptor
        // followed by its attributes.
        for (int member = 0; member < 2; member++) {
            int members = in.readUnsignedShort();
            for (int m = 0; m < members; m++) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int a = 0; a < attributes; a++) {
            String name = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            // Both annotation attributes are read, so @Route is found whether it is kept only in
            // the class file or at run time too.
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int n = 0; n < annotations; n++) {
                // Every annotation is read to its end, even one that is not @Route, so the stream
                // stays aligned for the next.
                String type = (String) pool[in.readUnsignedShort()];
                String[] route = new String[]{className, null, null};
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String key = (String) pool[in.readUnsignedShort()];
                    String value = readElementValue(in, pool);
                    if ("path".equals(key)) {
                        route[1] = value;
                    } else if ("group".equals(key)) {
                        route[2] = value;
                    }
                }
                // The first @Route is returned; its path or group stays null when that element was
                // absent or not a string.
                if (ROUTE_DESC.equals(type)) {
                    return route;
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int attributes = in.readUnsignedShort();
        for (int a = 0; a < attributes; a++) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    /**
     * 读注解的一个元素值，字符串常量返回其值，其它返回 null
     */
    private static String readElementValue(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 's':
                return (String) pool[in.readUnsignedShort()];
            case 'e':
                in.skipBytes(4);
                return null;
            case '@':
                // A nested annotation: its type index, then pairs of a name index and a value,
                // read recursively.
                in.skipBytes(2);
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    in.skipBytes(2);
                    readElementValue(in, pool);
                }
                return null;
            case '[':
                int values = in.readUnsignedShort();
                for (int v = 0; v < values; v++) {
                    readElementValue(in, pool);
                }
                return null;
            default:
                // The remaining tags, the primitive constants and 'c' class values, each hold one
                // two-byte index.
                in.skipBytes(2);
                return null;
        }
    }
}
