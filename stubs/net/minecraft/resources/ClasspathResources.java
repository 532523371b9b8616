// Stand-in for Minecraft 1.20.1.
package net.minecraft.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/** Stand-in only: reads the json files of the resource folders (class path directories), as resource packs do. */
public final class ClasspathResources {
    /** Calls the action for every root/namespace/folder/name.json, with the id namespace:name. */
    public static void forEachJson(String root, String folder, BiConsumer<ResourceLocation, JsonObject> action) {
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(root))) {
                // Resource roots inside jars are skipped, unlike resource packs; only directory
                // roots are read.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path base = Path.of(url.toURI());
                // The glob matches only files directly in namespace/folder, so json files in
                // subfolders are not found, unlike resource pack listing.
                PathMatcher matcher = base.getFileSystem().getPathMatcher("glob:*/" + folder + "/*.json");
                List<Path> files;
                try (var walk = Files.walk(base)) {
                    files = walk.map(base::relativize).filter(matcher::matches).toList();
                }
                for (Path file : files) {
                    try (Reader reader = Files.newBufferedReader(base.resolve(file))) {
                        action.accept(new ResourceLocation(file.getName(0).toString(), file.getFileName().toString().replace(".json", "")),
                            JsonParser.parseReader(reader).getAsJsonObject());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the " + root + " resources", e);
        }
    }
}
