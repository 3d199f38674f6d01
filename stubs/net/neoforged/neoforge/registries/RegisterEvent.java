// Stand-in for NeoForge's registration event, posted once for every register.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.*;

public class RegisterEvent extends Event {}
