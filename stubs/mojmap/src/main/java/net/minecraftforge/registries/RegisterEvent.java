// Stand-in for Forge's RegisterEvent: posted once on the mod bus when registries take their entries; not Forge.
package net.minecraftforge.registries;

public class RegisterEvent {
}
