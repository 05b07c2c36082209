package de.bellevik.ccrates;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

/**
 * Starts the stand-in server with the built plugin in a folder of its own, as the README's start
 * command does, with time standing still but for "tick" lines. Each run types the given console
 * lines, then stops the server and returns all it printed. The folder's data stays between runs.
 */
final class StandIn {

    final Path folder;
    String version = "1.8.8-R0.1-SNAPSHOT";

    StandIn() throws IOException {
        this.folder = Files.createTempDirectory("ccrates");
    }

    String run(String... lines) throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dstandin.manualTicks=true",
                "-Djdk.net.hosts.file=" + new File("stubs/hosts").getAbsolutePath(), "-Dbukkit.version=" + version,
                "-jar", new File("stubs/target/server.jar").getAbsolutePath(), new File("target/classes").getAbsolutePath())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner out = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String printed = out.hasNext() ? out.next() : "";
            process.waitFor();
            return printed;
        }
    }

    String file(String name) throws IOException {
        return new String(Files.readAllBytes(folder.resolve("plugins/CCrates/" + name)), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws IOException {
        Files.write(folder.resolve("plugins/CCrates/" + name), text.getBytes(StandardCharsets.UTF_8));
    }
}
