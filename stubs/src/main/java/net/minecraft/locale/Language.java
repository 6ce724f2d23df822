// Stand-in for Minecraft's Language: en_us translations of every mod on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public final class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = load();
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    /** Reads assets/<namespace>/lang/en_us.json from every class-path root, folders and jars alike. */
    private static Language load() {
        Map<String, String> translations = new HashMap<>();
        try {
            for (Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets"); roots.hasMoreElements(); ) {
                URL root = roots.nextElement();
                List<String> files = new ArrayList<>();
                if (root.getProtocol().equals("jar")) {
                    // The connection's jar is shared through the URL cache, so it stays open.
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    jar.stream().map(JarEntry::getName).filter(name -> LANG_FILE.matcher(name).matches()).forEach(files::add);
                    String base = root.toString().substring(0, root.toString().length() - "assets".length());
                    for (String file : files) {
                        read(new URL(base + file), translations);
                    }
                } else {
                    try (var folders = Files.list(Path.of(root.toURI()))) {
                        for (Path folder : folders.toList()) {
                            Path file = folder.resolve("lang/en_us.json");
                            if (Files.isRegularFile(file)) {
                                read(file.toUri().toURL(), translations);
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Could not read the language files", exception);
        }
        return new Language(translations);
    }

    private static void read(URL file, Map<String, String> translations) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Values are kept as written, whereas the game rewrites %d and %f style placeholders
            // to %s when loading.
            json.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }
}
