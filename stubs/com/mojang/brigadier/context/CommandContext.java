// Stand-in for the host (Brigadier): not the real class.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
