// Stand-in for Mojang's brigadier (not the real library): a text message, e.g. the text of a command error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
