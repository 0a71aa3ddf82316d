// Stand-in for Minecraft's client Main: the short Fabric client launcher of the stand-in host.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.server.Main.Session;

/**
 * Start with the loader's agent: {@code java -javaagent:stub-fabric-loader.jar=client -cp ... net.minecraft.client.main.Main [gameDir]}
 * ({@code bash stubs/run.sh 003_mod net.minecraft.client.main.Main}). As the server launcher (an in-process server with
 * the operator "Player"), plus the client entrypoints and a client showing the title screen, whose "Mods" button leads
 * to each mod's config screen. After each input line it prints the open screen's title and its numbered widgets.
 * Input: {@code click N} presses button N, {@code type N TEXT} sets text field N, {@code esc} closes the screen,
 * {@code /command} runs as the player; the end of input stops. With no screen open the title screen opens again, as a client with no world does.
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Session session = Session.start(EnvType.CLIENT, args);
        class_310 client = session.call(() -> new class_310(854, 480));
        act(session, client, "");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (!line.isBlank()) act(session, client, line.strip());
        }
        session.stop();
    }

    private static void act(Session session, class_310 client, String line) throws Exception {
        if (line.startsWith("/")) { session.command(line); return; }
        session.call(() -> {
            String[] words = line.split(" ", 3);
            List<class_339> widgets = client.field_1755 == null ? List.of() : client.field_1755.method_25396();
            int n = words.length > 1 && words[1].matches("\\d+") ? Integer.parseInt(words[1]) : 0;
            class_339 widget = n >= 1 && n <= widgets.size() ? widgets.get(n - 1) : null;
            if (words[0].equals("esc") && client.field_1755 != null) client.field_1755.method_25419();
            else if (words[0].equals("click") && widget instanceof class_4185 button) button.method_25306();
            else if (words[0].equals("type") && widget instanceof class_342 field) field.method_1852(words.length > 2 ? words[2] : "");
            else if (!line.isEmpty() && !words[0].equals("esc")) System.out.println("Use: click N | type N TEXT | esc | /command");
            if (client.field_1755 == null) client.method_1507(new class_442());
            print(client.field_1755);
            return null;
        });
    }

    private static void print(class_437 screen) {
        System.out.println("Screen: " + screen.method_25440().getString());
        List<class_339> widgets = screen.method_25396();
        for (int i = 0; i < widgets.size(); i++) {
            class_339 w = widgets.get(i);
            System.out.println("  " + (i + 1) + (w instanceof class_342 field
                ? " text field \"" + w.method_25369().getString() + "\": " + field.method_1882()
                : " button: " + w.method_25369().getString()));
        }
    }
}
