// Stand-in for Mojang's brigadier (not the real library): a double argument with optional minimum and maximum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg() { return doubleArg(-Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min) { return doubleArg(min, Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (value >= minimum && value <= maximum) return value;
        reader.setCursor(start);
        String bound = value < minimum ? "less than " + minimum : "more than " + maximum;
        // Unlike brigadier, which raises its built-in too-low or too-high error with the reader's
        // input and cursor attached, this stub throws an error that carries only a message.
        throw new SimpleCommandExceptionType(new LiteralMessage("Double must not be " + bound + ", found " + value)).create();
    }
}
