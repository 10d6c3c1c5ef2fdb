// Stand-in for the host (Brigadier): not the real class.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

/** One literal (the root's name is ""), its command and its children. */
public class CommandNode<S> {
    private final String name;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, Command<S> command) {
        this.name = name;
        this.command = command;
    }

    public Command<S> getCommand() { return command; }

    public CommandNode<S> getChild(String name) { return children.get(name); }

    /** A child with the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.putIfAbsent(node.name, node);
        if (child == null) return;
        if (node.command != null) child.command = node.command;
        node.children.values().forEach(child::addChild);
    }
}
