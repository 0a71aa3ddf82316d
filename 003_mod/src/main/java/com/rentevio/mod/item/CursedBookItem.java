/*
 * Using the book on the server plays a whisper at the user and sends a fixed sequence of chat
 * lines. It sends the title, a divider, three translated pages each followed by a blank line, a
 * fourth page, then a closing divider. The client side just returns success, and there is no
 * cooldown or item cost, so it can be read again at once.
 */
package com.rentevio.mod.item;

import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3419;

/**
 * Cursed Book — the lore item. Right-clicking it sends flavour-lore to
 * the player's chat and plays a whispered sound.
 */
public class CursedBookItem extends class_1792 {
    public CursedBookItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_22427(stack);

        // A null player here means every nearby player hears the whisper, the user included.
        world.method_8396(null, user.method_24515(), ModSounds.WHISPER,
                class_3419.field_15248, 0.7f, 0.7f);

        // Send lore lines
        user.method_43496(class_2561.method_43471("herobrinemod.book.title")
                .method_27695(class_124.field_1079, class_124.field_1067));
        // A literal, not a translation key, so the divider looks the same in every language.
        user.method_43496(class_2561.method_43470("\u2014\u2014 ").method_27692(class_124.field_1063));

        String[] lines = {
            "herobrinemod.book.page1",
            "herobrinemod.book.page2",
            "herobrinemod.book.page3"
        };
        // Each page is followed by an empty literal line, which shows as a gap between pages.
        for (String key : lines) {
            user.method_43496(class_2561.method_43471(key).method_27695(class_124.field_1064, class_124.field_1056));
            user.method_43496(class_2561.method_43470(""));
        }
        // The last page uses a different colour from the three body pages.
        user.method_43496(class_2561.method_43471("herobrinemod.book.page4")
                .method_27695(class_124.field_1079, class_124.field_1056));
        user.method_43496(class_2561.method_43470("\u2014\u2014 ").method_27692(class_124.field_1063));
        return class_1271.method_22427(stack);
    }
}
