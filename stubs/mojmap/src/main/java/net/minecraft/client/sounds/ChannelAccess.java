// Stand-in for Minecraft's ChannelAccess: hands out the channels sounds play on, each behind a handle.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    public ChannelHandle createHandle(Channel channel) {
        return new ChannelHandle(channel);
    }

    public static final class ChannelHandle {
        private final Channel channel;

        ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        /** Runs the task on the channel (at once: there is no sound thread). */
        public void execute(Consumer<Channel> task) {
            task.accept(channel);
        }
    }
}
