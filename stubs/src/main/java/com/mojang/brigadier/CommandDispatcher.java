// Stand-in for Mojang's brigadier (not the real library): holds the command tree and executes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = error("Unknown command");
    private static final SimpleCommandExceptionType INCOMPLETE = error("Unknown or incomplete command");
    private static final SimpleCommandExceptionType TRAILING = error("Expected whitespace to end one argument, but found trailing data");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> end = parse(root, new StringReader(input), source, arguments);
        // Runs only the end node's command with a context of the source and arguments; Brigadier's
        // own dispatcher also follows redirects and forks and reports results to a result
        // consumer, none of which happens in this stub.
        return end.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Finds the node the input ends at (trying literals, then arguments, backtracking); fills in parsed arguments. */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor(), candidates = 0;
        CommandSyntaxException error = null;
        // Here the first child that parses to a runnable end wins, whereas Brigadier parses every
        // relevant child and keeps the best result.
        for (CommandNode<S> child : usableChildren(node, source)) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (!consume(child, reader, childArguments)) continue; // a literal that does not match
                CommandNode<S> end = child;
                if (reader.canRead(2)) {
                    reader.skip();
                    end = parse(child, reader, source, childArguments);
                } else if (reader.canRead() || child.getCommand() == null) {
                    throw INCOMPLETE.create();
                }
                arguments.putAll(childArguments);
                return end;
            } catch (CommandSyntaxException e) {
                error = e;
            }
            candidates++;
        }
        throw candidates == 1 ? error : (node == root ? UNKNOWN : INCOMPLETE).create();
    }

    /** Reads one child at the cursor; false if a literal does not match, throws if an argument does not parse. */
    private static <S> boolean consume(CommandNode<S> child, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (child instanceof ArgumentCommandNode<S, ?> argument) {
            arguments.put(argument.getName(), argument.getType().parse(reader));
            if (reader.canRead() && reader.peek() != ' ') throw TRAILING.create();
            return true;
        }
        String input = reader.getString(), name = child.getName();
        int end = reader.getCursor() + name.length();
        if (!input.startsWith(name, reader.getCursor()) || end < input.length() && input.charAt(end) != ' ') return false;
        reader.setCursor(end);
        return true;
    }

    /** Children whose requirement passes for the source, literals first. */
    private static <S> List<CommandNode<S>> usableChildren(CommandNode<S> node, S source) {
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.removeIf(child -> !child.canUse(source));
        children.sort(Comparator.comparing(child -> child instanceof ArgumentCommandNode));
        return children;
    }

    private static SimpleCommandExceptionType error(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message));
    }
}
