// Build step: rewrites the old support-library references of the AARs given to androidx, in place.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // Each input is paired with a sibling output named by appending ".jetified", so the
        // processor reads the original and writes a separate file beside it.
        Set<FileMapping> files = new HashSet<>();
        for (String name : args) {
            files.add(new FileMapping(new File(name), new File(name + ".jetified")));
        }
        // All mappings are transformed in one call, using jetifier's default config for the
        // support-library to androidx rewrite.
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null).transform(files, true);
        // Each output is moved over its input only after every file has been transformed, which
        // makes the rewrite in place.
        for (String name : args) {
            new File(name + ".jetified").renameTo(new File(name));
        }
    }
}
