// Stand-in for Forge's FMLCommonSetupEvent: the mod's common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {}
