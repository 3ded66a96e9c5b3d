// Stand-in for Mojang's brigadier (not the real library): the nameless root of the command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() { return ""; }
}
