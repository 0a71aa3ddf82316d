// Stand-in for Minecraft's BossBar (intermediary class_1259): a titled bar with a fill, colour and style; not the game.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;
    protected float percent = 1.0f;
    protected class_1260 color;
    protected class_1261 style;
    protected boolean darkenSky, thickenFog;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) { this.name = name; this.color = color; this.style = style; }

    public class_2561 method_5414() { return name; }
    public void method_5413(class_2561 name) { this.name = name; }
    public float method_5412() { return percent; }
    public void method_5408(float percent) { this.percent = percent; }
    public void method_5406(boolean darkenSky) { this.darkenSky = darkenSky; }
    public void method_5411(boolean thickenFog) { this.thickenFog = thickenFog; }
    public boolean method_5417() { return darkenSky; }
    public boolean method_5419() { return thickenFog; }

    /** Stand-in for BossBar.Color. */
    public enum class_1260 { field_5788, field_5782, field_5784, field_5785, field_5780, field_5783, field_5786 }

    /** Stand-in for BossBar.Style. */
    public enum class_1261 { field_5795, field_5796, field_5791, field_5793, field_5790 }
}
