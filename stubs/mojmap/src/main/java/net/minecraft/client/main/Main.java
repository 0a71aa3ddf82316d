// Stand-in for Minecraft's client Main: the short Fabric client launcher of the stand-in host, driven by text lines.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Start with the loader's agent: {@code java -javaagent:stub-fabric-loader.jar=client -cp ... net.minecraft.client.main.Main [gameDir]}.
 * Loads the mods (mixins, then main and client entrypoints), freezes the registries and shows the title screen;
 * its Singleplayer button opens gameDir/saves/World on an integrated server with the player "Player". The client
 * ticks 20 times a second; whenever the screen changes it prints the screen's title, its numbered widgets and the
 * other text drawn. Each standard input line is one of {@code click N}, {@code type N TEXT}, {@code esc} or a
 * {@code /command} run as the player; a line is taken once the screen has been still for a quarter second (or after two seconds). The
 * end of input leaves the world (saving it) and stops.
 */
public final class Main {
    private static final String END = "\0end";

    private Main() {}

    public static void main(String[] args) throws Exception {
        Minecraft client = start(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath());
        drive(client, client::tick, line -> command(client, line));
    }

    /**
     * The launchers' console loop: {@code tick} 20 times a second, the view printed whenever it changes, and each
     * input line handed to {@code run} once the view has been still; the end of input leaves the world and exits.
     */
    public static void drive(Minecraft client, Runnable tick, Function<String, String> run) {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = input.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        String shown = "";
        int still = 0, waited = 0;
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            tick.run();
            String view = view(client);
            if (!view.equals(shown)) {
                System.out.print(view);
                shown = view;
                still = 0;
            } else {
                still++;
            }
            if ((still >= 5 || ++waited >= 40) && !lines.isEmpty()) {
                String line = lines.poll();
                if (line.equals(END)) break;
                System.out.println("> " + line);
                String reply = run.apply(line);
                if (!reply.isEmpty()) System.out.println(reply);
                still = 0;
                waited = 0;
            }
            LockSupport.parkNanos(next + 50_000_000L - System.nanoTime());
        }
        client.disconnect();
        System.exit(0);
    }

    /** Loads the mods for the client side and opens the title screen. */
    public static Minecraft start(Path gameDir) {
        ModLoading.start(EnvType.CLIENT, gameDir);
        BuiltInRegistries.freeze();
        Minecraft client = new Minecraft(gameDir.toFile(), new Window(640, 360));
        client.gui.setScreen(new TitleScreen());
        return client;
    }

    /** Runs one console line; returns what to tell the user (empty when all went well). */
    public static String command(Minecraft client, String line) {
        String text = line.strip();
        if (text.startsWith("/")) {
            if (client.getConnection() == null) return "Not in a world: click Singleplayer first";
            client.getConnection().sendCommand(text.substring(1));
            return "";
        }
        String[] parts = text.split(" ", 3);
        Screen screen = client.gui.screen();
        if (parts[0].equals("esc")) return client.keyPress(Screen.KEY_ESCAPE) ? "" : "Escape did nothing";
        if (!(parts[0].equals("click") && parts.length == 2 || parts[0].equals("type") && parts.length == 3)) {
            return "Commands: click N, type N TEXT, esc, /command";
        }
        if (screen == null) return "No screen is open";
        List<AbstractWidget> widgets = screen.widgets();
        int n;
        try {
            n = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n < 0 || n >= widgets.size()) return "No widget " + parts[1];
        AbstractWidget widget = widgets.get(n);
        if (parts[0].equals("click")) {
            return client.click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0) ? "" : "Nothing took the click";
        }
        for (char c : parts[2].toCharArray()) {
            if (!widget.charTyped(c)) return "Widget " + n + " takes no text";
        }
        return "";
    }

    /** The open screen (or the HUD in a world) as text: title, numbered widgets, then the other text drawn. */
    public static String view(Minecraft client) {
        GuiGraphicsExtractor frame = client.extractFrame();
        Screen screen = client.gui.screen();
        StringBuilder out = new StringBuilder("== ").append(screen == null ? "In game" : screen.getTitle().getString()).append(" ==\n");
        Set<String> labels = new HashSet<>();
        List<AbstractWidget> widgets = screen == null ? List.of() : screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            labels.add(widget.getMessage().getString());
            out.append("  [").append(i).append("] ").append(widget.getMessage().getString())
                    .append(!widget.visible ? " (hidden)" : !widget.active ? " (inactive)" : "").append('\n');
        }
        for (String text : frame.texts) {
            if (!labels.contains(text)) out.append("  | ").append(text).append('\n');
        }
        return out.toString();
    }
}
