// Stand-in for Forge's ServerStartingEvent: the server is starting.
package net.minecraftforge.event.server;

public class ServerStartingEvent {}
