// Stand-in for Minecraft's MutableText (intermediary class_5250): a literal or translatable part, its formatting and appended parts; not the game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    /**
     * Accepts %d as well as %s and %%, unlike Minecraft, which accepts only s and % and treats any
     * other letter as an error.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> language;
    private final String literal, key;
    private final Object[] args;
    private final List<class_124> formatting = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    public class_5250 method_27692(class_124 formatting) { this.formatting.add(formatting); return this; }
    public class_5250 method_27695(class_124... formatting) { Collections.addAll(this.formatting, formatting); return this; }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String literal) { return method_10852(class_2561.method_43470(literal)); }

    public String key() { return key; }
    public Object[] args() { return args; }
    public List<class_2561> siblings() { return siblings; }
    @Override public List<class_124> formatting() { return formatting; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = lang().getOrDefault(key, key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String repl;
            if (m.group(2).equals("%")) repl = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the last argument gives an empty string here, while Minecraft then
                // shows the whole translated pattern without substituting anything.
                Object a = i < args.length ? args[i] : "";
                repl = a instanceof class_2561 t ? t.getString() : String.valueOf(a);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(repl));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Merges every assets/NAMESPACE/lang/en_us.json found on the class path (read once). */
    static synchronized Map<String, String> lang() {
        if (language != null) return language;
        Map<String, String> map = new HashMap<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = class_5250.class.getClassLoader();
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    java.util.jar.JarFile jar = ((java.net.JarURLConnection) root.openConnection()).getJarFile();
                    for (var e : Collections.list(jar.entries()))
                        if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) readInto(map, new URL("jar:" + root.getPath().replaceFirst("!/assets$", "!/") + e.getName()));
                    continue;
                }
                java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (java.io.File ns : namespaces) readInto(map, new java.io.File(ns, "lang/en_us.json").toURI().toURL());
            }
        } catch (Exception e) {
            throw new IllegalStateException("reading lang files", e);
        }
        language = map;
        return map;
    }

    private static void readInto(Map<String, String> map, URL url) {
        try (InputStream in = url.openStream()) {
            Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
            if (read != null) map.putAll(read);
        } catch (java.io.FileNotFoundException e) {
            // this namespace has no en_us.json
        } catch (java.io.IOException e) {
            throw new IllegalStateException("reading " + url, e);
        }
    }

    @Override public String toString() { return getString(); }
}
