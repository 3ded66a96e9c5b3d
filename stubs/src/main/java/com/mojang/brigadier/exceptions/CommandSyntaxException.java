// Stand-in for Mojang's brigadier (not the real library): the checked error thrown for bad command input.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(CommandExceptionType type, Message message) {
        // The type is dropped here; Brigadier keeps it.
        super(message.getString());
    }
}
