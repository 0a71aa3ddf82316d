// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): a text field holding up to 32 characters; not the game.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /**
     * No text predicate or change listener runs here, unlike Minecraft, which ignores rejected
     * text and notifies its listener.
     */
    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String method_1882() { return text; }
    public void method_1880(int maxLength) { this.maxLength = maxLength; if (text.length() > maxLength) text = text.substring(0, maxLength); }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(textRenderer, class_2561.method_43470(text), x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
