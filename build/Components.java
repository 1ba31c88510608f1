// Lists the Activity, Service, Receiver and Provider subclasses among compiled classes (build/manifest.py runs it).
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Prints one line "kind name" for each concrete top-level class under the classes directory
 * (args[0]) whose name starts with the prefix args[2]. Each class is sorted into one of four
 * Android component kinds by checking it against base classes found on the colon-separated class
 * path args[1].
 */
public class Components {
    public static void main(String[] args) throws Exception {
        String classes = args[0];
        List<URL> urls = new ArrayList<>();
        urls.add(new File(classes).toURI().toURL());
        for (String p : args[1].split(":")) urls.add(new File(p).toURI().toURL());
        // With a null parent only the bootstrap classes sit above this loader. The Android base
        // classes and the scanned classes therefore load through the same loader, so
        // isAssignableFrom compares like with like.
        URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), null);
        Class<?> act = cl.loadClass("android.app.Activity"), svc = cl.loadClass("android.app.Service"),
                rcv = cl.loadClass("android.content.BroadcastReceiver"), prv = cl.loadClass("android.content.ContentProvider");
        Path root = Paths.get(classes);
        List<String> names;
        try (Stream<Path> s = Files.walk(root)) {
            // Names containing $ are skipped. A path such as com/x/Main.class becomes com.x.Main,
            // and sorting fixes the order of the output.
            names = s.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$")).map(p -> root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "")).filter(n -> n.startsWith(args[2])).sorted().collect(Collectors.toList());
        }
        for (String n : names) {
            try {
                // Passing false loads the class without running its static initialisers. If the
                // class cannot load, the catch passes over it and prints nothing.
                Class<?> c = Class.forName(n, false, cl);
                if (java.lang.reflect.Modifier.isAbstract(c.getModifiers())) continue;
                // The first match wins, checked in the order activity, service, receiver,
                // provider. A class that matches none of them prints nothing.
                String kind = act.isAssignableFrom(c) ? "activity" : svc.isAssignableFrom(c) ? "service" : rcv.isAssignableFrom(c) ? "receiver" : prv.isAssignableFrom(c) ? "provider" : null;
                if (kind != null) System.out.println(kind + " " + n);
            } catch (Throwable t) { }
        }
    }
}
